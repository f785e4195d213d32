/*
 * Home screen that hosts HomeFragment as content and MenuFragment in a sliding side menu, then
 * publishes that menu through Constants.sm. onCreate also seeds the sound and flag preferences and
 * makes sure a user record exists, building a default one when UserInfo has none. Back presses are
 * counted in Constants.isMenuShowingNum, so a logged-in user sees the menu before the exit dialog.
 */
package com.teltenex.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.teltenex.bean.User;
import com.teltenex.bean.WsResult;
import com.teltenex.fragment.HomeFragment;
import com.teltenex.fragment.MenuFragment;
import com.teltenex.util.Constants;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.NetWorkUtil;
import com.teltenex.util.SharedPreferencesUtil;
import com.teltenex.util.UserInfo;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingActivity;

@SuppressLint("NewApi")
public class MainActivity extends SlidingActivity {

	private static int HTTP_200 = 200;
	public FragmentTransaction fraTra = null;
	public MenuFragment menuFra = null;
	public HomeFragment contentFra = null;
	private View main_rl;

	private UserInfo userInfo;

	SharedPreferencesUtil preferencesUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		setBehindContentView(R.layout.menu_layout);

		// Both fragments are swapped into their containers in one transaction.
		fraTra = getSupportFragmentManager().beginTransaction();
		menuFra = new MenuFragment(this);
		contentFra = new HomeFragment();

		fraTra.replace(R.id.menu_fl, menuFra);
		fraTra.replace(R.id.main_rl, contentFra);

		fraTra.commit();

		Display mDisplay = getWindowManager().getDefaultDisplay();
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidth(0);
		// The content keeps one fifth of the screen width visible while the menu is open; on a
		// display 1080 px wide the offset is 216 px.
		sm.setBehindOffset(mDisplay.getWidth() / 5);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// Stored statically so other screens can open or close the same menu.
		Constants.sm = sm;

		// 设置是否有声音
		preferencesUtil = new SharedPreferencesUtil(this);
		String result = preferencesUtil.getSharedPreference("configure",
				"IsSound");
		// Only a missing IsSound value is filled in, so a choice the user has already saved is
		// kept.
		if (TextUtils.isEmpty(result)) {
			preferencesUtil.setSharedPreferences("configure", "IsSound", "true");
			preferencesUtil.ONButtonPlay();
		}
		// Written on every start, so after MainActivity has run, LogoActivity.setIntentType reads
		// Geopwd as "true".
		preferencesUtil.setSharedPreferences("UserInfo", "Geopwd", "true");
		// 获取用户信息
		userInfo = new UserInfo(this);
		if (userInfo != null) {
			if (userInfo.getUser() == null) {
				// 默认用户
				User user = userInfo.defultUserInfo("", "");
				// The default user built from two empty strings is added only when it has a user
				// name, but it is downloaded and saved as JSON in either case.
				if (user != null && !TextUtils.isEmpty(user.getUserName())) {
					userInfo.addUserInfo(user);
				}
				userInfo.downloadUserInfo(user);
				userInfo.setUser(JsonUtil.getInstance().toJSON(user));
			} else {
				Constants.user = userInfo.getUser();
				if (Constants.user != null
						&& !TextUtils.isEmpty(Constants.user.getUserName())) {
					// Only the id is copied into a fresh User for the download.
					User u = new User();
					u.setUserId(Constants.user.getUserId());
					userInfo.downloadUserInfo(u);
				}
			}
		} else {
			Constants.user = userInfo.getUser();
		}

		WsResult wsResult = NetWorkUtil.manageUserAppOperation();
		if (wsResult != null) {
			if (wsResult.getResult().equals("0")) {
			}
		}

		// 设置程序是第一次进来
		preferencesUtil.setSharedPreferences("configure", "isFirstIn", "true");

	}

	// 判断按下按钮
	@Override
	public void onBackPressed() {

		UserInfo userInfo = new UserInfo(this);
		if (userInfo.IsLoginYanZ()) {
			// 如果是登录状态的话，则先打开菜单
			if (Constants.isMenuShowingNum == 2) {
				Constants.isMenuShowingNum = 1;
				ExitDlg();
			} else {
				Constants.isMenuShowingNum++;
				Constants.sm.showMenu();
			}
		} else {
			// 如果未登录的话，则直接退出
			ExitDlg();
		}

	}

	/**
	 * 退出系统
	 */
	void ExitDlg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("退出");
		builder.setMessage("是否退出豆豆?");

		// Cancel only closes the dialog.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exitSystem();
			}
		});
		builder.show();
	}

	private void exitSystem() {
		// Exiting only finishes this activity.
		finish();
	}

}
