/*
 * Drives the first step of password recovery: the user enters a phone number, asks the web service
 * to send a code, then enters the code and moves on to FindPSWActivity, which hands the code to
 * the server. Network calls run on background threads that store their result in fields and post a
 * numeric code to mhandler, which updates views on the UI thread. A send that succeeds starts a
 * 60-second countdown thread that relabels the send button every second. A further path registers
 * a new user and downloads its info, along with helpers that turn images into PNG bytes.
 */
package com.teltenex.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.bean.User;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.NetWorkTools;
import com.teltenex.util.ToastUtil;
import com.teltenex.util.UserInfo;
import com.teltenex.util.WebServiceUtil;
import com.teltenex.view.mProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CheckCodeActivity extends Activity {
	private EditText txt_phoneNum, txt_verification;
	private Button btn_login;
	/**
	 * Seconds left in the countdown; the countdown thread decrements it and mhandler reads it.
	 */
	private int time = 60;
	/**
	 * Cleared when a countdown starts and set again when it ends, so a second successful send
	 * within 60 seconds does not start a parallel countdown thread.
	 */
	private boolean TIMEBUTTON_ONCILCK = true;
	/**
	 * Value 1 asks the service to send a code and only needs the phone number; any other value
	 * submits the typed code and shows a progress dialog.
	 */
	private int SENDORVERIFICATIO = 1;
	private String verificationresult;
	private TextView tv_title;
	/**
	 * Reply codes that case 3000 compares as strings against verificationresult; for example, a
	 * reply of "200" matches RESULT_SUTS_SENDOK + "".
	 */
	private int RESULT_SUTS_SENDOK = 200, RESULT_SUTS_YZC = 10,
			RESULT_SUTS_OK = 20, RESULT_SUTS_ERROR = 30,
			RESULT_SUTS_TIMEOUT = 40, RESULT_SUTS_ERROR2 = 50,
			RESULT_SUTS_NOTUSER = 60;
	private Button time_button;
	private JsonUtil jsonUtil = JsonUtil.getInstance();
	private UserInfo userInfo;

	private static NetWorkTools networktool = new NetWorkTools();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_checkcode);

		getIntent();
		txt_phoneNum = (EditText) findViewById(R.id.txt_phoneNum);
		txt_verification = (EditText) findViewById(R.id.txt_verification);
		tv_title = (TextView) findViewById(R.id.pm_txt);
		btn_login = (Button) findViewById(R.id.btn_login);
		userInfo = new UserInfo(this);

		tv_title.setText("找回密码");
		btn_login.setText("下一步");
	}

	/**
	 * 点击按钮
	 * 
	 * @param view
	 */
	public void OnNext(View view) {
		// The code is not checked locally; it is only required to be non-empty before it is passed
		// on.
		String checkcode = txt_verification.getText().toString().trim();
		if (TextUtils.isEmpty(checkcode)) {
			ToastUtil.tip(this, "验证码为空,请先输入验证码");
			return;
		}

		// 验证码由服务器生成，在找回密码界面提交时由服务器验证
		Intent intent = new Intent(CheckCodeActivity.this, FindPSWActivity.class);
		intent.putExtra("phone", txt_phoneNum.getText().toString().trim());
		intent.putExtra("checkcode", txt_verification.getText().toString()
				.trim());
		startActivity(intent);
		// Finishing means Back from the next screen does not return here.
		finish();
	}

	/**
	 * 发送验证码
	 * 
	 * @param view
	 */
	public void OnVerification(View view) {
		SENDORVERIFICATIO = 1;
		// Kept so that setTime and mhandler can relabel the button that was tapped.
		time_button = (Button) view;
		getVerification();
	}

	public void OnLogin(View view) {
		Intent intent = new Intent(CheckCodeActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	private void closeAnimation() {
		// Build.VERSION.SDK is a string, so it is parsed before the API level check.
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			this.overridePendingTransition(R.anim.left_translucent_enter,
					R.anim.left_translucent_exit);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		closeAnimation();
		return super.onKeyDown(keyCode, event);
	}

	public void getVerification() {
		if (SENDORVERIFICATIO == 1) {
			if (TextUtils.isEmpty(txt_phoneNum.getText().toString())) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			if (TextUtils.isEmpty(txt_verification.getText().toString())) {

				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			String dialogTip = "正在修改密码……";
			mProgressDialog.createLoadingDialog(this, dialogTip);
			mProgressDialog.showDialog();
		}
		// The web service call blocks, so it runs off the UI thread. Its reply goes into
		// verificationresult before message 3000 is posted, so the handler reads the new value.
		new Thread(new Runnable() {
			public void run() {
				List params = new ArrayList();
				List datas = new ArrayList();

				String methodName = "sendVerificationCode";
				params.add("phoneNum");
				params.add("verificationCode");
				params.add("sendtype");
				params.add("sendorverificatio");

				datas.add(txt_phoneNum.getText().toString());
				// Mode 1 sends an empty code with sendtype 2 and sendorverificatio 1; otherwise
				// the typed code is sent with 2 and 2.
				if (SENDORVERIFICATIO == 1) {
					// 验证码由服务器生成
					datas.add("");
					datas.add(2);
					datas.add(1);
				} else {
					datas.add(txt_verification.getText().toString());
					datas.add(2);
					datas.add(2);
				}
				verificationresult = WebServiceUtil.webServiceTools(params,
						datas, methodName);
				mhandler.sendEmptyMessage(3000);
				System.out.println("verificationresult=" + verificationresult);
			}
		}).start();
	}

	public void setTime() {
		// Nothing happens unless OnVerification has stored the button. Each pass sleeps one
		// second, posts 1000 and decrements, so starting from 60 gives 60 ticks and then a 2000;
		// the label shows whatever time holds when each message is handled.
		if (time_button != null) {
			new Thread(new Runnable() {
				public void run() {
					while (time > 0) {
						try {
							Thread.sleep(1000);
							mhandler.sendEmptyMessage(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						time--;
					}
					if (time <= 0) {
						mhandler.sendEmptyMessage(2000);
					}
				}
			}).start();
		}
	}

	private int PSW_TYPE = -1;
	mProgressDialog dialog = new mProgressDialog();
	/**
	 * Posts manageUser with type 1 and the JSON of a freshly built User. The reply counts as
	 * success only if it is all digits and greater than zero: "1" triggers the info download that
	 * later posts 4000, while "-1" or "" do not. Message 100000 is always sent so the dialog
	 * closes.
	 */
	public void userRegister() {
		mProgressDialog.createLoadingDialog(this, "正在获取用户信息...");
		mProgressDialog.showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				List params = new ArrayList();
				List datas = new ArrayList();

				// 添加用户
				String methodName = "manageUser";
				params.add("type");
				params.add("userJson");

				datas.add(1);

				User user = setUserInfo();
				datas.add(jsonUtil.toJSON(user));
				String count = WebServiceUtil.webServiceTools(params, datas,
						methodName);
				if (count != null && count.trim().matches("[0-9]+")
						&& Integer.valueOf(count.trim()).intValue() > 0) {

					User u = new User();
					// userId was filled in by setUserInfo during the call to it just above.
					u.setUserId(userId);
					userInfo.downloadUserInfo(u, mhandler, 4000);
				}
				mhandler.sendEmptyMessage(100000);
			}
		}).start();
	}

	private String userId = "";

	/**
	 * 设置用户信息
	 * 
	 * @return
	 */
	public User setUserInfo() {
		// Each call creates a new random id and also records it in userId as a side effect; the
		// phone number serves as both name and phone.
		User user = new User();
		user.setUserId(UUID.randomUUID().toString());
		user.setUserName(txt_phoneNum.getText().toString()); // 昵称
		user.setPhone(txt_phoneNum.getText().toString());
		user.setRating(0); // 评分
		user.setUserPic(""); // 头像名和图片名
		user.setUserLevel("草根"); // 等级
		user.setDeviceImie(getDeviceImie());
		user.setVipType(1);

		user.setUserNature(1);

		userId = user.getUserId();
		return user;
	}

	public String getDeviceImie() {
		String deviceImie = "";
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// Returns the line-1 number reported by TelephonyManager, or "" when it is empty.
		if (!TextUtils.isEmpty(tm.getLine1Number())) {
			deviceImie = tm.getLine1Number();
		}
		return deviceImie;
	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfo() {
		// Queries manageUser with type 0 and an empty User. A positive numeric reply posts 4000,
		// which shows a toast and finishes the activity, and 100000 always follows.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List params = new ArrayList();
				List datas = new ArrayList();

				String methodName = "manageUser";
				params.add("type");
				params.add("userJson");

				datas.add(0);

				User user = new User();
				datas.add(jsonUtil.toJSON(user));
				String count = WebServiceUtil.webServiceTools(params, datas,
						methodName);
				if (count != null
						&& Integer.valueOf(count.trim()).intValue() > 0) {
					mhandler.sendEmptyMessage(4000);
				}
				mhandler.sendEmptyMessage(100000);
				System.out.println("count=" + count);
			}
		}).start();

	}

	public byte[] getUserPoto() {
		byte[] pircode = null;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.face);
		pircode = Bitmap2Bytes(bmp);
		return pircode;
	}

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 获取用户头像
	 * 
	 * @param imageUrl
	 */
	public void getUsetPic(String imageUrl) {
		/* 建立HTTP Get对象 */
		HttpGet httpRequest = new HttpGet(imageUrl);
		// Runs a blocking GET. Only a 200 response is decoded and written through userInfo as PNG
		// bytes named "userpic.jpg"; other statuses do nothing, and any exception is printed and
		// swallowed.
		HttpClient httpclient = new DefaultHttpClient();
		try {
			/* 发出HTTP request，取得HTTP response */
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			/* 若状态码为200 ok */
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				/* 取出响应相应的数据流 */
				InputStream is = httpEntity.getContent();
				System.out.println(is.available());
				// 图片流转换成BitmapFactory对象
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				userInfo.writeFileData("userpic.jpg",
						Bitmap2Bytes(bitmap));
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the UI thread as a field, so handleMessage runs there: 1000 is a countdown tick,
	 * 2000 ends the countdown, 3000 is a service reply, 4000 is user info done, and 100000 only
	 * closes the dialog.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				time_button.setText(time + "秒后重试");
				time_button.setBackgroundResource(R.drawable.btn_yanzhenma2);
				break;
			case 2000:
				time_button.setText("获取验证码");
				time_button.setBackgroundResource(R.drawable.btn_yanzhenma);
				TIMEBUTTON_ONCILCK = true;
				break;
			// 3000 获取验证码 4000获取用户信息
			case 3000:
				// A null or empty reply shows no toast, but the dialog is still dismissed below.
				if (!TextUtils.isEmpty(verificationresult)) {
					if (verificationresult.equals(RESULT_SUTS_SENDOK + "")) {
						Toast.makeText(CheckCodeActivity.this, "验证码已发送", Toast.LENGTH_SHORT)
								.show();
						// Still shows "sent" even when a countdown is already running, but starts
						// no second one.
						if (TIMEBUTTON_ONCILCK) {
							TIMEBUTTON_ONCILCK = false;
							time = 60;
							setTime();
						}
					} else if (verificationresult.equals(RESULT_SUTS_YZC + "")) {
						Toast.makeText(CheckCodeActivity.this, "账号不存在", Toast.LENGTH_SHORT)
								.show();
					} else if (verificationresult.equals(RESULT_SUTS_OK + "")) { // 验证完成将用户信息插入表
						// A reply equal to RESULT_SUTS_OK goes on to register and download the
						// user instead of showing a toast.
						userRegister();
					} else if (verificationresult.equals(RESULT_SUTS_ERROR
							+ "")
							|| verificationresult.equals(RESULT_SUTS_ERROR2
									+ "")) {
						Toast.makeText(CheckCodeActivity.this, "验证码错误", Toast.LENGTH_SHORT)
								.show();
					} else if (verificationresult
							.equals(RESULT_SUTS_TIMEOUT + "")) {
						Toast.makeText(CheckCodeActivity.this, "验证码超时", Toast.LENGTH_SHORT)
								.show();
					} else if (verificationresult
							.equals(RESULT_SUTS_NOTUSER + "")) {
						Toast.makeText(CheckCodeActivity.this, "用户不存在", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(CheckCodeActivity.this, "未知错误", Toast.LENGTH_SHORT)
								.show();
					}
				}
				// Runs for every reply, including mode 1, where no dialog was shown by this
				// request.
				mProgressDialog.dismissDialog();
				break;
			case 4000:
				Toast.makeText(CheckCodeActivity.this, "密码修改成功", Toast.LENGTH_SHORT)
						.show();
				mProgressDialog.dismissDialog();
				finish();
				break;
			case 100000:
				mProgressDialog.dismissDialog();
				break;
			}
		}
	};
}
