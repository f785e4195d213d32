/*
 * Collects a suggestion or bug report, turns it into JSON and sends it to a web service, then
 * reports the outcome. The two option rows set TYPE. The submit button builds a Feedback from
 * TYPE, the current user id and the text, and updateData makes the network call on a worker
 * thread. Results return to mHandler as 1000 for success or 2000 for failure, or go straight to
 * the UI thread when no network is found; each path dismisses the loading dialog.
 */
package com.teltenex.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.bean.Feedback;
import com.teltenex.bean.WsResult;
import com.teltenex.util.Constants;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.NetWorkTools;
import com.teltenex.util.WebServiceUtil;
import com.teltenex.view.mProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseTitleActivity {
	/**
	 * 1 for the layout_jianyi row and 2 for the layout_bug row; set to 1 in onCreate.
	 */
	private int TYPE;
	private JsonUtil jsonUtil = JsonUtil.getInstance();
	private static NetWorkTools networktool = new NetWorkTools();
	mProgressDialog dialog = new mProgressDialog();

	/**
	 * Runs on the main thread, so the toasts and finish are allowed here; 1000 closes the screen,
	 * while 2000 keeps it open so the user can submit again.
	 */
	Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				mProgressDialog.dismissDialog();
				Toast.makeText(FeedbackActivity.this,
						"您的建议反馈已提交，感谢的参与", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2000:
				mProgressDialog.dismissDialog();
				Toast.makeText(FeedbackActivity.this, "提交失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		final ImageButton img_jianyi = (ImageButton) findViewById(R.id.img_jianyi);
		final ImageButton img_bug = (ImageButton) findViewById(R.id.img_bug);
		final LinearLayout layout_jianyi = (LinearLayout) findViewById(R.id.layout_jianyi);
		final LinearLayout layout_bug = (LinearLayout) findViewById(R.id.layout_bug);
		Button btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		TYPE = 1;
		layout_jianyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img_jianyi.setBackgroundResource(R.drawable.checkbox_checked);
				img_bug.setBackgroundResource(R.drawable.checkbox_unchecked);
				TYPE = 1;
			}
		});
		layout_bug.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img_bug.setBackgroundResource(R.drawable.checkbox_checked);
				img_jianyi.setBackgroundResource(R.drawable.checkbox_unchecked);
				TYPE = 2;
			}
		});
		final EditText edt_content = (EditText) findViewById(R.id.edt_content);
		btn_tijiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text is ignored without a message; Constants.user must be set by this
				// point because its user id is read directly.
				if (!TextUtils.isEmpty(edt_content.getText().toString())) {
					Feedback feedback = new Feedback();
					feedback.setType(TYPE);
					feedback.setUserid(Constants.user.getUserId());
					dialog.createLoadingDialog(FeedbackActivity.this, "正在提交。。。");
					dialog.showDialog();
					feedback.setContent(edt_content.getText().toString());
					String cont = jsonUtil.toJSON(feedback);
					updateData(cont);
				}
			}
		});
	}

	public void updateData(final String cont) {
		new Thread(new Runnable() {

			public void run() {
				// Connectivity is checked before any request; without a connection the dialog is
				// dismissed and nothing is sent.
				if (!isNetworkAvailable(FeedbackActivity.this)) {
					// Toast 只能在主线程中显示
					runOnUiThread(new Runnable() {
						public void run() {
							mProgressDialog.dismissDialog();
							Toast.makeText(FeedbackActivity.this, "无法连接网络",
									Toast.LENGTH_SHORT).show();
						}
					});
					return;
				} else {
					WsResult result = jsonUtil.fromJSON(WsResult.class,
							uploadingFeedback(cont));
					// Success needs a non-null result whose result value parses to more than zero,
					// so "1" succeeds, while "0" or a null result sends 2000.
					if (result != null) {
						if (Integer.valueOf(result.getResult()) > 0) {
							mHandler.sendEmptyMessage(1000);
						}else{
							mHandler.sendEmptyMessage(2000);

						}
					} else {
						mHandler.sendEmptyMessage(2000);

					}
				}
			}
		}).start();

	}

	/**
	 * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager, a null
	 * list or no connected entry gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Calls the insertFeedback web method with two named parameters. type is always sent as 0, so
	 * the chosen TYPE reaches the server only inside the feedback JSON.
	 */
	public String uploadingFeedback(String feedback) {
		List<String> params = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		String methodName = "insertFeedback";
		params.add("type");
		params.add("feedback");
		values.add(0);
		values.add(feedback);
		String result = WebServiceUtil.webServiceTools(params, values,
				methodName);
		return result;
	}

	public void onMenu(View v) {
		// Toggles the shared menu only when Constants.sm has been set; otherwise the tap does
		// nothing.
		if (Constants.sm != null) {
			Constants.sm.toggle();
		}
	}

	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center,
			ImageButton btn_right, TextView tv_right_divider) {
		btn_right.setVisibility(View.GONE);
		tv_center.setText("建议与反馈");
	}

}
