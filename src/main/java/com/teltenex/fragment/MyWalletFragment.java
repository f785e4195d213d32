/*
 * Shows the logged-in user's available and frozen balance and opens the top-up, bill and withdraw
 * screens. On each resume with a logged-in user, it shows a loading dialog and asks TaskUtils for
 * the balance, passing mHandler and the code 2000. The 2000 case closes the dialog, stores the
 * reply text in accmoery and posts 1000. The 1000 case splits that text on a comma, fills both
 * labels and keeps the available part in moery. The withdraw click reads moery, so it reflects the
 * last balance that reached the handler.
 */
package com.teltenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.msp.demo.Result;
import com.teltenex.main.CreditActicity;
import com.teltenex.main.MyBillActivity;
import com.teltenex.main.R;
import com.teltenex.main.WithdrawActivity;
import com.teltenex.util.Constants;
import com.teltenex.util.TaskUtils;
import com.teltenex.util.ToastUtil;
import com.teltenex.util.UserInfo;
import com.teltenex.view.mProgressDialog;

/**
 *  我的钱包
 */
public class MyWalletFragment extends BaseLeftBackFragment {

	// 我的钱包,我的可用余额，冻结金额
	private TextView tv_mybalance, tv_mydjbalance;
	// 充值，提现，账单等layout
	private RelativeLayout layout_chongzhi, layout_zhangdan, layout_withdraw;
	// 账户余额
	String moery = "0.0";
	/**
	 * Raw reply text from the balance request, set in the 2000 case; it stays "0.0" until a reply
	 * arrives.
	 */
	String accmoery = "0.0";
	// 当前登录的用户
	private UserInfo userInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mywallet, null);
		tv_mybalance = (TextView) view.findViewById(R.id.tv_mybalance);
		tv_mydjbalance = (TextView) view.findViewById(R.id.tv_myjdbalance);
		layout_chongzhi = (RelativeLayout) view
				.findViewById(R.id.layout_chongzhi);
		layout_chongzhi.setOnClickListener(clickListener);
		layout_zhangdan = (RelativeLayout) view
				.findViewById(R.id.layout_zhangdan);
		layout_zhangdan.setOnClickListener(clickListener);
		layout_withdraw = (RelativeLayout) view
				.findViewById(R.id.layout_withdraw);
		layout_withdraw.setOnClickListener(clickListener);
		userInfo = new UserInfo(mParent);
		return view;
	}

	@Override
	public void onResume() {
		// Without a logged-in user no request is sent and no dialog is shown.
		if (Constants.user != null) {
			mProgressDialog.createLoadingDialog(mParent, "正在加载...");
			mProgressDialog.showDialog();
			// 2000 is passed as the message code; mHandler's 2000 case is the one that dismisses
			// this dialog and reads msg.obj as the balance text.
			TaskUtils.getAccountBalanceAmountFrozen(Constants.user.getUserId(), mHandler, 2000);
		}
		super.onResume();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SoundPoolstartplay();
			switch (v.getId()) {
			case R.id.layout_chongzhi:
				doChongZhi();
				break;
			case R.id.layout_zhangdan:
				doZhanDan();
				break;
			case R.id.layout_withdraw:
				doWithDraw();
				break;
			default:
				break;
			}
		}
		
		private void doChongZhi(){
			Intent intent = new Intent(mParent, CreditActicity.class);
			startActivity(intent);
		}
		
		private void doZhanDan(){
			Intent billintent = new Intent(mParent, MyBillActivity.class);
			startActivity(billintent);
		}
		
		private void doWithDraw(){
			// A missing balance, or the literal text "null", is treated as zero so that
			// Float.valueOf below gets a number.
			if(TextUtils.isEmpty(moery) || moery.equals("null")){
				moery = "0.0";
			}
			// Only a balance of at least 100 opens the withdraw screen. For example, "100.0"
			// opens it, while "99.5" or the default "0.0" shows the tip instead.
			if(Float.valueOf(moery) >= 100){
				Intent txintent = new Intent(mParent, WithdrawActivity.class);
				startActivity(txintent);
			}else{
				ToastUtil.tip(mParent, "提现最低金额为100元,你账户余额不足100元.");
			}
		}
		
	};

	@Override
	protected void updateTitle(ImageButton ib_left, TextView tv_center,
			ImageView iv_doudou, ImageButton ib_right,
			TextView tv_right_divider) {
		super.updateTitle(ib_left, tv_center, iv_doudou, ib_right, tv_right_divider);
		tv_center.setText(R.string.wodeqianbao);
	}
	
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Builds a Result from the message text without keeping it, then sets the user's
				// balance count to 10.
				new Result((String) msg.obj);
				Constants.user.setUserBalanceCount(10f);
				// 继续刷新余额显示
			case 1000:
				if (!TextUtils.isEmpty(accmoery) && !accmoery.equals("null")) {
					// 格式为 "可用余额,冻结金额"
					String[] m = accmoery.split(",");
					// moery keeps only the available part, which doWithDraw compares against 100.
					// For example, "250.5,20" gives moery "250.5" and a frozen label of 20元.
					moery = m[0] + "";
					tv_mybalance.setText("" + moery + "元");
					tv_mydjbalance.setText("冻结金额:" + m[1] + "元");
				}
				break;
			case 2000:
				mProgressDialog.dismissDialog();
				// String concatenation turns a null obj into the text "null", which case 1000 then
				// skips.
				accmoery = msg.obj+"";
				// Display is left to case 1000 through a new message rather than done inline.
				mHandler.sendEmptyMessage(1000);
				break;
			default:
				break;
			}
		};
	};
}
