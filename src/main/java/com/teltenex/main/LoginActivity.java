/*
 * Login screen that sends the entered name and password to the "userLogin" web-service method on a
 * background thread and handles the reply on the main thread. UserLogin stores the raw response in
 * result and posts message 1000. mHandler then saves the name and a hash of the password, rejects
 * blocked or removed accounts, stores the user via UserInfo, registers the user name as a JPush
 * tag and routes by INIT_TYPE. Tag registration goes through message MSG_SET_TAGS, and
 * mTagsCallback reposts it after 60 s on a timeout while the device is online.
 */
package com.teltenex.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.teltenex.bean.User;
import com.teltenex.util.ExampleUtil;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.NetWorkTools;
import com.teltenex.util.UserInfo;
import com.teltenex.util.WebServiceUtil;
import com.teltenex.view.LockPatternUtils;
import com.teltenex.view.mProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LoginActivity extends Activity implements View.OnClickListener {
	private static NetWorkTools networktool = new NetWorkTools();
	/**
	 * Written by the login worker thread and read by mHandler; a null value after the call is
	 * reported as a wrong account or password.
	 */
	private String result = null;
	private EditText txt_username;
	private EditText txt_pwd;
	private TextView tv_lostpsw;

	private UserInfo userInfo;

	// 0:空值,1:主界面,2：密码
	private int INIT_TYPE;

	// 对话框
	mProgressDialog dialog = new mProgressDialog();

	Handler mHandler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000:
				if (result != null) {
					mProgressDialog.dismissDialog();
					setSharedPreferences("UserInfo", "UserName", txt_username
							.getText().toString() + "");
					// Only a hash of the password is saved locally, made with the same
					// LockPatternUtils.hash that is applied to gesture patterns.
					setSharedPreferences("UserInfo", "UserPSW",
							LockPatternUtils.hash(txt_pwd.getText().toString()));

					User u = JsonUtil.getInstance().fromJSON(User.class, result);
					// The status checks run only when the reply parses and carries a complaint
					// status; a status that is not a number skips its check through the empty
					// catch blocks.
					if (u != null
							&& !TextUtils.isEmpty(u.getComplaintstatus())) {
						try {
							int stus = Integer
									.valueOf(u.getComplaintstatus());
							// Status 2 marks a blocked account. The break leaves the switch before
							// the user is stored or any screen is opened, so the login screen
							// stays up.
							if (stus == 2) {
								Toast.makeText(LoginActivity.this, "用户已被禁止访问，请联系客服。",
										Toast.LENGTH_SHORT).show();
								break;
							}
						} catch (Exception e) {
						}
						// 判断用户身份是否被取消
						try {
							int Isremoved = Integer
									.valueOf(u.getIsremoved());
							// An Isremoved value of 1 marks a cancelled account and stops the
							// login the same way.
							if (Isremoved == 1) {
								Toast.makeText(LoginActivity.this, "用户已被注销，请联系客服。",
										Toast.LENGTH_SHORT).show();
								break;
							}
						} catch (Exception e) {
						}
					}
					// The raw JSON is saved first and then read back, so setTag uses the user as
					// UserInfo parses it.
					userInfo.setUser(result);

					User user = userInfo.getUser();

					// 设置标签,将用户名设为标签
					setTag(user.getUserName());

					if (INIT_TYPE == 1) {
						// 打开主界面
						Intent intent = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(intent);
					} else if (INIT_TYPE == 2) {
						Intent intent = new Intent(LoginActivity.this,
								SetPasswordActivity.class);
						intent.putExtra("INIT_TYPE", 1);
						startActivity(intent);
					}

					Toast.makeText(LoginActivity.this, "登录成功",
							Toast.LENGTH_SHORT).show();
					// Clearing Isexit makes LogoActivity go straight to MainActivity on the next
					// launch when no gesture password is stored.
					setSharedPreferences("configure", "Isexit", "false");
					mProgressDialog.dismissDialog();
					finish();
				} else {
					Toast.makeText(LoginActivity.this, "账号或密码错误",
							Toast.LENGTH_SHORT).show();
					mProgressDialog.dismissDialog();
				}
				break;
			case MSG_SET_TAGS:
				// The alias argument is null, so only the tag set is sent; the cast relies on
				// every MSG_SET_TAGS message carrying a Set<String> in msg.obj.
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		txt_username = (EditText) findViewById(R.id.txt_username);
		txt_pwd = (EditText) findViewById(R.id.txt_pwd);
		tv_lostpsw = (TextView) findViewById(R.id.tv_lostpsw);
		tv_lostpsw.setOnClickListener(this);
		userInfo = new UserInfo(this);

		// When the extra is missing the value is 0, so no next screen is opened after login.
		INIT_TYPE = this.getIntent().getIntExtra("INIT_TYPE", 0);
	}

	/**
	 * 跳转至注册界面
	 * 
	 * @param view
	 */
	public void OnRegister(View view) {
		Intent intent = new Intent(this, RegisterActivity.class);
		// Only INIT_TYPE 1 is forwarded to registration; any other value starts RegisterActivity
		// without the extra.
		if (INIT_TYPE == 1)
			intent.putExtra("INIT_TYPE", 1);
		startActivity(intent);
		closeAnimation(); // 设置切换界面的动画
	}

	public void OnLogin(View view) {
		if (TextUtils.isEmpty(txt_username.getText().toString())) {
			Toast.makeText(LoginActivity.this, R.string.login_tip_namenotempty,
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(txt_pwd.getText().toString())) {
			Toast.makeText(LoginActivity.this, R.string.login_tip_pswnotempty,
					Toast.LENGTH_SHORT).show();
		} else {
			mProgressDialog.createLoadingDialog(LoginActivity.this,
					getString(R.string.login_dlg_logining));
			mProgressDialog.showDialog();
			// Both values are trimmed for the request, while the preference values saved on
			// success are read from the fields again.
			UserLogin(txt_username.getText().toString().trim(), txt_pwd
					.getText().toString().trim());
		}
	}

	/**
	 * Activity跳转效果
	 */
	private void closeAnimation() {
		// Build.VERSION.SDK is the API level as a string; the transition is applied from level 5
		// up.
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			this.overridePendingTransition(R.anim.translucent_enter,
					R.anim.translucent_exit);
		}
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

	/**
	 * @return 取得SharedPreferences的值
	 */
	public String getSharedPreference(String FileName, String Key) {
		// Returns "" both for a missing key and when reading the preferences throws.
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
	 * The reply reaches the UI only through message 1000 on mHandler, after the worker thread has
	 * written result.
	 */
	public String UserLogin(final String userName, final String pwd) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<String> params = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				String methodName = "userLogin";
				params.add("userName");
				params.add("pwd");
				values.add(userName);
				values.add(pwd);
				result = WebServiceUtil.webServiceTools(params, values,
						methodName);
				// Posted whatever the call returned, so the handler can dismiss the progress
				// dialog on failure too.
				mHandler.sendEmptyMessage(1000);
			}
		}).start();
		return result;
	}

	// 极光推送
	private static final int MSG_SET_TAGS = 1002;
	protected static final String TAG = "SET_TAG";

	// 设置标签-只设置一个userName
	private void setTag(String userName) {

		// 注册推送，并调用JPush API设置标签
		JPushInterface.init(this);
		// Exactly one tag, the user name, is registered.
		Set<String> tagSet = new LinkedHashSet<String>();
		tagSet.add(userName);
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));

	}

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// As the log texts state, 0 is success and 6002 is a timeout. Only a timeout is
			// retried, 60 s later, and only when ExampleUtil reports a connection.
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_TAGS, tags),
							1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}

		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_lostpsw:
			// 密码找回
			doFindPSW();
			break;
		default:
			break;
		}
	}

	/**
	 * 密码找回
	 */
	private void doFindPSW() {
		// Password recovery only shows a message telling the user to contact support.
		Toast.makeText(LoginActivity.this, "暂时不提供密码找回，请联系客服！",
				Toast.LENGTH_SHORT).show();
	}

}
