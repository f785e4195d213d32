/*
 * Wires up the shared title bar on the first onResume. It finds the included common_title view and
 * makes the left button play the click sound and finish the activity. It then passes the left
 * button, centre text, right button and right divider to the subclass's updateTitle. The cached
 * view field makes this setup run once, so later resumes do nothing.
 */
package com.teltenex.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 带左右按钮的标题栏
 * 
 */
public abstract class BaseRightLeftTitleActivity extends BaseFragmentActivity {
	private View view;
	protected BaseFragmentActivity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets subclasses and their anonymous handlers refer to this activity as a Context.
		mContext = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs in onResume rather than onCreate, so the layout that the subclass sets after
		// super.onCreate already exists.
		initTitleView();
	}

	private void initTitleView() {
		if (view == null) {
			view = findViewById(R.id.common_title);
			// A layout without the common_title include makes the activity throw on its first
			// resume.
			if (view == null) {
				throw new RuntimeException("please include comm_title to Ur layout,if U use the android:id attr in<include \u9225\ufe39\ufffd>,make sure attr's value is '@+id/common_title'");
			}
			ImageButton btn_left = (ImageButton) findViewById(R.id.common_title_left_ib);
			btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPoolstartplay();
					finish();
				}
			});
			ImageButton btn_right = (ImageButton) findViewById(R.id.common_title_right_ib);
			TextView tv_center = (TextView) findViewById(R.id.common_title_center_tv);
			TextView tv_right_divider = (TextView) findViewById(R.id.common_title_tv_right_divider);
			// No listener is attached to the right button here, so subclasses wire it in
			// updateTitle if they need it.
			updateTitle(btn_left, tv_center, btn_right, tv_right_divider);
		}
	}

	/**
	 * 更新标题
	 */
	public abstract void updateTitle(ImageButton btnLeft, TextView tvCenter, ImageButton btnRight,
			TextView tvRightDivider);
}
