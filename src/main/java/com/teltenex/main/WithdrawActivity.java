/*
 * Collects a withdrawal request in one of two modes, checks it against the stored pay password and
 * the account balance, and submits it through TaskUtils. onCreate asks TaskUtils for the balance,
 * which comes back to mHandler as message 4000 and is kept as text in moery. The mode is picked in
 * a bottom dialog and recorded only as the label of btn_tixianfangshi, which also decides which
 * input layout is visible and which fields getDrawMoney reads. On commit, getDrawMoney builds a
 * DrawMoney or returns null after a toast. The click handler then checks balance and password and
 * sends the request; its reply arrives as message 1000, shows a toast and closes the screen.
 */
package com.teltenex.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.adapter.OptionsAdapter;
import com.teltenex.bean.DrawMoney;
import com.teltenex.util.Constants;
import com.teltenex.util.TaskUtils;
import com.teltenex.util.ToastUtil;
import com.teltenex.view.mProgressDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 提现
 * 
 */
public class WithdrawActivity extends BaseRightLeftTitleActivity {
	/**
	 * Its label is the only record of the chosen mode: getDrawMoney compares it with 提现到支付宝, so
	 * the labels set in onCreate and in the dialog must match that string exactly.
	 */
	private Button btn_tixianfangshi;
	private Button btn_commit;

	private LinearLayout layout_tx_zfb;
	private LinearLayout layout_tx_yhk;
	private RelativeLayout layout_xzyhk;// 选择银行卡部分
	/**
	 * Shows the bank picked in showCommonDialog; getDrawMoney sends this text as the bank name.
	 */
	private TextView tv_yhk;

	private EditText ed_jine;// 提现金额
	private EditText ed_name;
	private EditText ed_zhanghu;
	private EditText ed_pwd;
	private EditText ed_yhpwd;

	private EditText ed_yhkzhanghu;// 银行卡
	private EditText ed_yhkname;
	private EditText ed_yhkjine;
	
	/**
	 * Set by getDrawMoney to TIAN_TYPE_ZFB or TIAN_TYPE_YHK and copied into the request as its
	 * draw type.
	 */
	private String TIAN_TYPE ="";
	private String TIAN_TYPE_ZFB = "支付宝";
	private String TIAN_TYPE_YHK = "银行卡";
	/**
	 * Balance text from message 4000; it stays null until that reply arrives.
	 */
	private String moery;//余额
	/**
	 * Filled by getDrawMoney only after the entered password matches Constants.user.getPaypsw().
	 */
	private String paypwd;//支付密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);

		btn_tixianfangshi = (Button) findViewById(R.id.btn_tixianfangshi);
		// The TIAN_TYPE_ZFB mode is the default until the dialog changes this label.
		btn_tixianfangshi.setText("提现到支付宝");
		btn_tixianfangshi.setOnClickListener(clickListener);

		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(clickListener);

		layout_tx_zfb = (LinearLayout) findViewById(R.id.layout_tx_zfb);
		layout_tx_yhk = (LinearLayout) findViewById(R.id.layout_tx_yhk);
		tv_yhk = (TextView) findViewById(R.id.tv_yhk);
		layout_xzyhk = (RelativeLayout) findViewById(R.id.layout_xzyhk);
		layout_xzyhk.setOnClickListener(clickListener);

		ed_yhpwd = (EditText) findViewById(R.id.ed_yhpwd);
		ed_pwd = (EditText) findViewById(R.id.ed_pwd);
		ed_zhanghu = (EditText) findViewById(R.id.ed_zhanghu);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_jine = (EditText) findViewById(R.id.ed_jine);

		ed_yhkzhanghu = (EditText) findViewById(R.id.ed_yhkzhanghu);
		ed_yhkname = (EditText) findViewById(R.id.ed_yhkname);
		ed_yhkjine = (EditText) findViewById(R.id.ed_yhkjine);

		// 获取账户余额
		TaskUtils.getAccountBalance(Constants.user.getUserId(), mHandler, 4000);
	}

	/* (non-Javadoc)
	 * @see com.teltenex.main.BaseRightLeftTitleActivity#updateTitle(android.widget.ImageButton, android.widget.TextView, android.widget.ImageButton, android.widget.TextView)
	 */
	@Override
	public void updateTitle(ImageButton btn_left,TextView tv_center,ImageButton btn_right,TextView tv_right_divider) {
		tv_center.setText("提现");
	}
	// 点击监听
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SoundPoolstartplay();
			switch (v.getId()) {
			case R.id.btn_commit:
				DrawMoney drawMoney = getDrawMoney();
				if(drawMoney!=null){			
					// With no balance reply yet, or an empty one, moery becomes 0.0, so any
					// positive amount fails the check below.
					if(TextUtils.isEmpty(moery)||moery.equals("null")){
						moery="0.0";
					}
					// 提现金额不能超过余额
					float m = Float.valueOf(moery);
					// Passes when the amount equals the balance. Example: balance 50.0 with amount
					// 50 proceeds, while amount 60 shows the tip.
					if(m>=drawMoney.getDrawbalance()){
						//支付密码是否正确
						if(paypwd.equals(Constants.user.getPaypsw())){
							//提交申请
							mProgressDialog.createLoadingDialog(WithdrawActivity.this, "正在提交提现申请");
							// The loading dialog is dismissed when message 1000 arrives.
							mProgressDialog.showDialog();
							// TIAN_TYPE has just been set by getDrawMoney, so the draw type
							// follows the mode of this commit.
							if(!TextUtils.isEmpty(TIAN_TYPE)){
								drawMoney.setDrawtype(TIAN_TYPE);
							}
							drawMoney.setUserid(Constants.user.getUserId());
							// The reply comes back to mHandler with what 1000.
							TaskUtils.drawMoney(drawMoney, paypwd, mHandler, 1000);
						}else{
							ToastUtil.tip(mContext, "支付密码不正确");
						}
					}else{
						ToastUtil.tip(mContext, "提现金额必须小于/等于账户余额");
					}
				}
				break;

			case R.id.btn_tixianfangshi:
				showTiXianTypeDialog();
				break;

			case R.id.layout_xzyhk:

				// Bank names come from the yinhang array resource; the pick is written into
				// tv_yhk.
				String[] banks = getResources().getStringArray(
						R.array.yinhang); // 银行
				// 转成集合
				List<String> lists = Arrays.asList(banks);
				// 选择模式
				showCommonDialog(lists, tv_yhk);

				break;
			case R.id.layout_withdraw:
				showTiXianTypeDialog();
				break;
			case R.id.layout_zhangdan:// 账单
				// Opens CreditActicity with no extras.
				Intent zdintent = new Intent(WithdrawActivity.this,
						CreditActicity.class);
				startActivity(zdintent);
				break;

			default:
				break;
			}
		}
	};

	/***
	 * 提现方式
	 */
	private void showTiXianTypeDialog() {
		// Reuses the dialog_sex_item layout and relabels its two buttons as the two withdrawal
		// modes.
		View view = getLayoutInflater().inflate(R.layout.dialog_sex_item, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();

		Button btn_xc = (Button) view.findViewById(R.id.btn_xc);
		btn_xc.setText("提现到支付宝");
		btn_xc.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				// Setting this label is what makes getDrawMoney read the TIAN_TYPE_ZFB fields; the
				// visible layout is swapped to match.
				btn_tixianfangshi.setText("提现到支付宝");
				layout_tx_zfb.setVisibility(View.VISIBLE);
				layout_tx_yhk.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});

		Button btn_pz = (Button) view.findViewById(R.id.btn_pz);
		btn_pz.setText("提现到银行卡");
		btn_pz.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Any label other than 提现到支付宝 makes getDrawMoney use the bank-card fields.
				btn_tixianfangshi.setText("提现到银行卡");
				layout_tx_zfb.setVisibility(View.GONE);
				layout_tx_yhk.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = -1;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();

		dialog.onWindowAttributesChanged(wl);

		// Touching outside closes the dialog without changing the mode.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/* 选择 */
	private void showCommonDialog(List<String> listStr, final TextView tv) {
		View view = getLayoutInflater().inflate(R.layout.dialog_academic, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight();

		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				height / 3));
		Window window = dialog.getWindow();

		ListView lv_type = (ListView) view.findViewById(R.id.lv_common);
		final OptionsAdapter adapter = new OptionsAdapter(WithdrawActivity.this,
				listStr);
		lv_type.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				String typeStr = (String) adapter.getItem(position);

				// Empty entries are ignored and leave the dialog open.
				if (!TextUtils.isEmpty(typeStr)) {
					tv.setText(typeStr);
					dialog.dismiss();
				}
			}
		});

		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = -1;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();

		dialog.onWindowAttributesChanged(wl);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	
	
	
	/**
	 * Message codes: 1000 is the submit reply, 2000 and 3000 are the success and failure toasts it
	 * queues, and 4000 is the balance reply.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:// 提现回调
				mProgressDialog.dismissDialog();
				if(msg.obj!=null){
					// The reply object is read as an integer count: above zero means success, zero
					// or below means failure. Example: obj "1" queues 2000, while obj "0" queues
					// 3000.
					int count = Integer.valueOf(String.valueOf(msg.obj));
					if(count>0){
						mHandler.sendEmptyMessage(2000);
					}else{
						mHandler.sendEmptyMessage(3000);
					}
				}else{
					mHandler.sendEmptyMessage(3000);	
				}
				
				// The screen closes after every reply, whether or not the request succeeded.
				finish();
				break;
			case 2000:
				// The duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(WithdrawActivity.this, "提现申请已提交", 0).show();
				break;
			case 3000:
				Toast.makeText(WithdrawActivity.this, "提现申请提交失败", 0).show();
				break;
			case 4000:
				// String.valueOf turns a null obj into the text null, which the commit handler
				// maps to 0.0.
				moery = String.valueOf(msg.obj);
				break;
			}
		};
	};
	
	/**
	 * Returns null after a toast at the first failing field, checked in this order: pay password,
	 * account, real name, amount. On success it also sets TIAN_TYPE and paypwd, which the commit
	 * handler reads right after this call.
	 */
	public DrawMoney getDrawMoney(){
		DrawMoney drawMoney = new DrawMoney();
		if(btn_tixianfangshi.getText().toString().equals("提现到支付宝")){
			TIAN_TYPE =TIAN_TYPE_ZFB;
			String pwd = ed_pwd.getText().toString();
			if(TextUtils.isEmpty(pwd)){
				Toast.makeText(this, "支付密码不能为空",0).show();
				return null;
			}else if(!pwd.equals(Constants.user.getPaypsw())){
				Toast.makeText(this, "支付密码不正确",0).show();
				return null;
			}else{
				paypwd = pwd;
			}
			
			if(TextUtils.isEmpty(ed_zhanghu.getText().toString())){
				Toast.makeText(this, "支付宝账户不能为空",0).show();
				return null;
			}else{
				drawMoney.setAccountcrad(ed_zhanghu.getText().toString());
			}
			
			if(TextUtils.isEmpty(ed_name.getText().toString())){
				Toast.makeText(this, "真实姓名不能为空",0).show();
				return null;
			}else{
				drawMoney.setUsername(ed_name.getText().toString());
			}
			
			if(TextUtils.isEmpty(ed_jine.getText().toString())){
				Toast.makeText(this, "充值金额不能为空",0).show();
				return null;
			}else{
				try {
					// Float.valueOf accepts forms such as 10, 10.5 or 1e2; text it cannot parse
					// ends in the 提现金额不正确 toast.
					drawMoney.setDrawbalance(Float.valueOf(ed_jine.getText().toString()));
				} catch (NumberFormatException e) {
					Toast.makeText(this, "提现金额不正确",0).show();
					return null;
				}
			}
			
		}else{//银行卡
			// Runs the same checks as the other mode, but on ed_yhpwd and the ed_yhk fields.
			TIAN_TYPE = TIAN_TYPE_YHK;	
			String pwd = ed_yhpwd.getText().toString();
			if(TextUtils.isEmpty(pwd)){
				Toast.makeText(this, "支付密码不能为空",0).show();
				return null;
			}else if(!pwd.equals(Constants.user.getPaypsw())){
				Toast.makeText(this, "支付密码不正确",0).show();	
				return null;
			}else{
				paypwd = pwd;
			}
			
			if(TextUtils.isEmpty(ed_yhkzhanghu.getText().toString())){
				Toast.makeText(this, "银行卡号不能为空",0).show();
				return null;
			}else{
				drawMoney.setAccountcrad(ed_yhkzhanghu.getText().toString());
				// The bank name is whatever text tv_yhk shows, as set by showCommonDialog.
				drawMoney.setHankname(tv_yhk.getText().toString());
			}
			
			if(TextUtils.isEmpty(ed_yhkname.getText().toString())){
				Toast.makeText(this, "真实姓名不能为空",0).show();
				return null;
			}else{
				drawMoney.setUsername(ed_yhkname.getText().toString());
			}
			
			if(TextUtils.isEmpty(ed_yhkjine.getText().toString())){
				Toast.makeText(this, "充值金额不能为空",0).show();
				return null;
			}else{
				try {
					drawMoney.setDrawbalance(Float.valueOf(ed_yhkjine.getText().toString()));
				} catch (NumberFormatException e) {
					Toast.makeText(this, "提现金额不正确",0).show();
					return null;
				}
			}	
		}
		
		return drawMoney;
	}

}
