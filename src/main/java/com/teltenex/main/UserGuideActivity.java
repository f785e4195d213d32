/*
 * Shows the user-guide layout. onKnown has the View-parameter signature of a click handler and
 * simply closes the screen.
 */
package com.teltenex.main;

import android.os.Bundle;
import android.view.View;

/**
 * 初始化用户引导界面
 * 
 */
public class UserGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userguide);
	}

	public void onKnown(View v) {
		finish();
	}
}
