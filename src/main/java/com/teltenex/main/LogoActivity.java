/*
 * Launch screen that picks the first real screen from saved preferences and finishes at once. When
 * a gesture hash is stored, it opens LocusPassWordActivity if IsSetPassWord is "true" and
 * MainActivity otherwise. When no hash is stored, it resets IsSetPassWord to "false" and opens
 * LoginActivity only if Isexit is "true".
 */
package com.teltenex.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.teltenex.util.JsonUtil;
import com.teltenex.util.UserInfo;

/****
 * 
 * 开始启动页面
 *
 */
public class LogoActivity extends BaseActivity {
	protected static final String TAG = "LogoActivity";

	private JsonUtil jsonUtil = JsonUtil.getInstance();

	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logo);

		Intent intent;
		String geoPwd = getSharedPreference("configure", "IsSetPassWord");
		// The presence of the Password hash, not the flag alone, decides whether the lock screen
		// can be shown.
		if (!TextUtils.isEmpty(getSharedPreference("configure", "Password"))) {
			if (geoPwd.equals("true")) {
				intent = new Intent(LogoActivity.this,
						LocusPassWordActivity.class);
			} else {
				intent = new Intent(LogoActivity.this, MainActivity.class);
				intent.putExtra("INIT_TYPE", 1);
			}
		} else {
			// Keeps the flag consistent with the missing hash, so LocusPassWordActivity would send
			// the user to setup instead.
			this.setSharedPreferences("configure", "IsSetPassWord", "false");
			// preferencesUtil is not declared in this class, so it comes from BaseActivity; Isexit
			// is the flag LoginActivity sets to "false" after a login.
			String Isexit = preferencesUtil.getSharedPreference("configure",
					"Isexit");
			if (Isexit.equals("true")) {
				intent = new Intent(LogoActivity.this, LoginActivity.class);
				intent.putExtra("INIT_TYPE", 1);
			} else {
				intent = new Intent(LogoActivity.this, MainActivity.class);
			}
		}

		startActivity(intent);
		finish();

	}

	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// 注册结果
				if (msg.arg1 == 1) {
					setIntentType();
					Toast.makeText(LogoActivity.this, "注册成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LogoActivity.this, "注册失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置跳转类型
	 */
	public void setIntentType() {
		Intent intent;
		// Unlike onCreate, this path reads Geopwd from the UserInfo file, which MainActivity sets
		// to "true", and it treats an empty value as enabled.
		String geoPwd = getSharedPreference("UserInfo", "Geopwd");
		if (!TextUtils.isEmpty(getSharedPreference("configure", "Password"))) {
			if (geoPwd.equals("true") || TextUtils.isEmpty(geoPwd)) {
				intent = new Intent(LogoActivity.this,
						LocusPassWordActivity.class);
			} else {
				intent = new Intent(LogoActivity.this, MainActivity.class);
			}
		} else {
			intent = new Intent(LogoActivity.this, MainActivity.class);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Activity跳转效果
	 */
	private void closeAnimation() {
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			AnimationUtils
					.loadAnimation(LogoActivity.this, R.anim.translucent_exit);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		finish();
	}

	/**
	 * @return 取得SharedPreferences的值
	 */
	public String getSharedPreference(String FileName, String Key) {
		// Returns "" for a missing key or when reading the preferences throws.
		String result = "";
		try {
			SharedPreferences sp = getSharedPreferences(FileName, MODE_PRIVATE);
			result = sp.getString(Key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * SharedPreferences设置值
	 * 
	 * @param FileName
	 * @param Key
	 * @param Value
	 */
	public void setSharedPreferences(String FileName, String Key, String Value) {
		SharedPreferences sp = getSharedPreferences(FileName, MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(Key, Value);
		edit.commit();
	}
}
