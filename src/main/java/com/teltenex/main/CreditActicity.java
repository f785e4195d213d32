/*
 * Lets the user enter an amount, pays it through AliPay on a worker thread, and after a successful
 * payment records the recharge on the server before closing. onOk parses the entered text and
 * passes it to pay. The payment result comes back to mHandler as message 1, which calls
 * TaskUtils.recharge, and that reply arrives as message 10000.
 */
package com.teltenex.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.alipay.android.msp.demo.PayUtil;
import com.alipay.android.msp.demo.Result;
import com.teltenex.bean.Recharge;
import com.teltenex.util.Constants;
import com.teltenex.util.TaskUtils;
import com.teltenex.util.UserInfo;

import java.util.Date;

public class CreditActicity extends BaseRightLeftTitleActivity {

	private EditText et_jinge;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit);
		et_jinge = (EditText) findViewById(R.id.et_jinge);
		userInfo = new UserInfo(this);
	}

	public void onOk(View v) {
		if (TextUtils.isEmpty(et_jinge.getText().toString())) {
			Toast.makeText(this, "充值金额不能为空", 0).show();
		} else {
			// The text is parsed as a float and widened to double, so "12.5" becomes 12.5; text
			// that is not a number is caught and ignored without any message.
			try {
				double je = Float.valueOf(et_jinge.getText().toString());
				pay(je);
			} catch (NumberFormatException e) {
			}
		}
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Result result;
			switch (msg.what) {
			case 1:
				// 支付宝返回的支付结果
				result = new Result((String) msg.obj);
				Toast.makeText(CreditActicity.this, result.returnResult(), 0)
						.show();
				// Only a payok result code leads to a recharge, and the amount is read again from
				// the field rather than carried over from pay.
				if (result.returnResultCode().equals(result.payok)) {
					Float je=Float.valueOf(et_jinge.getText().toString());
					Recharge recharge=new Recharge();
					recharge.setUserid(Constants.user.getUserId());
					recharge.setOperatetime(new Date().getTime());
					recharge.setRechargebalence(je);
					recharge.setPaystatus("成功");
					TaskUtils.recharge(recharge, mHandler, 10000);
				}
				break;
			case 10000:
				finish();
				break;
			case 1000:
				if (Constants.user != null) {
                    finish();
				}
				break;
			}
		};

	};

	public void pay(double je) {

		// alipay.pay returns only when the payment flow ends, so it runs off the main thread and
		// hands its raw result string back through mHandler.
		new Thread() {

			public void run() {
				AliPay alipay = new AliPay(CreditActicity.this, mHandler);
				PayUtil pu = new PayUtil(CreditActicity.this);
				String info = pu.getInfo("豆豆充值", "充值", je);
				String result = alipay.pay(info);

				System.out.println("result = " + result);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center,
			ImageButton btn_right, TextView tv_right_divider) {
		tv_center.setText("充值");
	}

}
