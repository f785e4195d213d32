/*
 * Title-bar fragment variant that shows a back icon on the left and only the center text.
 */
package com.teltenex.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.main.R;

public class BaseLeftBackFragment extends BaseTitleFragment {
	@Override
	protected void updateTitle(ImageButton ib_left, TextView tv_center,
			ImageView iv_doudou, ImageButton ib_right,
			TextView tv_right_divider) {
		// Runs first so the left button keeps its menu-toggle click handler; the lines after only
		// change the icon and visibility.
		super.updateTitle(ib_left, tv_center, iv_doudou, ib_right,
				tv_right_divider);
		ib_left.setImageResource(R.drawable.ic_back);
		iv_doudou.setVisibility(View.GONE);
		tv_center.setVisibility(View.VISIBLE);
		tv_right_divider.setVisibility(View.INVISIBLE);
		ib_right.setVisibility(View.INVISIBLE);
	}	
}
