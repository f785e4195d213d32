/*
 * Screen that shows the app's version name under the shared title bar, with the right button and
 * its divider hidden. launch starts it from a given Context.
 */
package com.teltenex.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class AboutActvity extends BaseRightLeftTitleActivity {
	private TextView tv_version;
	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center, ImageButton btn_right, TextView tv_right_divider) {
		tv_right_divider.setVisibility(View.INVISIBLE);
		btn_right.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText(getAppVersion());
	}
	/**
	 * Looks up this app's own package info. If the lookup throws, the stack trace is printed and
	 * an empty string is returned.
	 */
	private String getAppVersion() {
		PackageManager pm = getPackageManager();
		String versionName = "";
		try {
			// 获取当前应用的包信息
			PackageInfo packinfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;

	}
	public static void launch(Context context) {
		Intent intent = new Intent(context, AboutActvity.class);
		context.startActivity(intent);
	}
}
