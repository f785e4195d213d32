/*
 * Base for fragments whose layout includes the common title bar. Once the activity exists it looks
 * up the bar's five views and hands them to updateTitle, which subclasses override to change icons
 * and visibility while keeping the left button's click handler.
 */
package com.teltenex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenex.main.R;
import com.teltenex.util.Constants;
import com.teltenex.util.UserInfo;

public class BaseTitleFragment extends BaseFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParent = getActivity();
		RelativeLayout rl_title = (RelativeLayout) getView().findViewById(
				R.id.rl_fragcommen_title);
		// Fails fast when the layout lacks the title include, since every later lookup depends on
		// it.
		if (rl_title == null)
			throw new RuntimeException(
					"please inlucde layout common_fragment_title in Ur layout,and make sure the include id is @+id/rl_fragcommen_title");
		ImageButton ib_left = (ImageButton) rl_title
				.findViewById(R.id.common_title_left_ib);
		ImageButton ib_right = (ImageButton) rl_title
				.findViewById(R.id.common_title_right_ib);
		TextView tv_center = (TextView) rl_title
				.findViewById(R.id.common_title_center_tv);
		ImageView iv_doudou = (ImageView) rl_title
				.findViewById(R.id.common_title_center_iv_doudou);
		TextView tv_right_divider = (TextView) rl_title
				.findViewById(R.id.common_title_tv_right_divider);

		updateTitle(ib_left, tv_center, iv_doudou, ib_right, tv_right_divider);

	}

	
	
	
	// 目前只支持标题栏三个控件全能看见
	protected void updateTitle(ImageButton ib_left, TextView tv_center,
			ImageView iv_doudou, ImageButton ib_right,
			TextView tv_right_divider) {
		// The left button plays the click sound, then toggles the shared sliding menu only when
		// the user is logged in and Constants.sm has been set.
		ib_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SoundPoolstartplay();
				UserInfo userInfo = new UserInfo(mParent);
				// 已登录时切换侧边栏
				if (userInfo.IsLogin() && Constants.sm != null) {
					Constants.sm.toggle();
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getActivity already returns the host here because onAttach runs before onCreate.
		mParent = getActivity();
		super.onCreate(savedInstanceState);
	}

}
