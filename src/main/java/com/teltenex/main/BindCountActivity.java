/*
 * Lets the user link or unlink three ShareSDK platforms (Sina Weibo, Tencent Weibo, WeChat
 * Moments), with each button labelled by whether its platform currently holds a valid
 * authorization. onCreate builds the loading dialog, wires the buttons, initializes the SDK,
 * registers one shared listener on all three platforms and then sets the labels. A click removes
 * the account or starts authorization. Each listener callback is packed into a Message and posted
 * through UIHandler to callback, which shows a toast, hides the dialog and relabels every button.
 */
package com.teltenex.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.teltenex.util.ToastUtil;
import com.teltenex.view.mProgressDialog;

import java.util.HashMap;

/**
 * ClassName:BindCountActivity
 * ClassDescription:我的账户
 */
public class BindCountActivity extends BaseRightLeftTitleActivity implements View.OnClickListener {
	
	private Button btn_sina,btn_tencent,btn_weixin;
	private Platform sinaweibo,tencentWeibo,wechatMoments;
	
	private mProgressDialog dialog = new mProgressDialog();
	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center,ImageButton btn_right, TextView tv_right_divider) {
		tv_right_divider.setVisibility(View.INVISIBLE);
		btn_right.setVisibility(View.INVISIBLE);
		tv_center.setText(getResources().getString(R.string.bindcount_title));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindcount);
		// The dialog is created once here through the static helper. swapBindState only shows it
		// and callback only hides it, so it must exist before any button can be clicked.
		mProgressDialog.createLoadingDialog(BindCountActivity.this, "正在绑定……");
		findId();
		// This must run after findId, because checkAllcountState reads the button fields and would
		// hit null buttons otherwise.
		aboutShareSDK();
	}
	private void findId(){
		btn_sina = (Button)findViewById(R.id.bindcount_btn_sina);
		btn_tencent = (Button)findViewById(R.id.bindcount_btn_tencent);
		btn_weixin = (Button)findViewById(R.id.bindcount_btn_weixin);
		
		btn_sina.setOnClickListener(this);
		btn_tencent.setOnClickListener(this);
		btn_weixin.setOnClickListener(this);
	}
	
	
	private void aboutShareSDK(){
		ShareSDK.initSDK(this);
		//新浪微博
		sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		// All three platforms share one listener; callback tells them apart only through msg.obj
		// on completion.
		sinaweibo.setPlatformActionListener(listener);
		//腾讯微博
		tencentWeibo = ShareSDK.getPlatform(TencentWeibo.NAME);
		tencentWeibo.setPlatformActionListener(listener);
		//微信朋友圈
		wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
		wechatMoments.setPlatformActionListener(listener);
		
		// Sets the initial Bind/Unbind labels from the authorization state the SDK already holds.
		checkAllcountState();
	}
	
	
	
	private void checkState(Platform platform, Button btn) {
		if (platform.isValid()) {
			btn.setText(getString(R.string.bindcount_action_unbind));
		} else {
			btn.setText(getString(R.string.bindcount_action_bind));
		}
	}
	
	
	private void checkAllcountState() {
		// Posted to the UI thread so it can be called from click handling and from callback alike.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				checkState(sinaweibo, btn_sina);
				checkState(tencentWeibo, btn_tencent);
				checkState(wechatMoments, btn_weixin);
			}
		});
	}
	
	
	
	/**
	 * An authorized platform is unlinked straight away with no dialog. Otherwise the dialog is
	 * shown and authorize() starts; its outcome arrives later through listener, and callback hides
	 * the dialog and refreshes the labels again.
	 */
	private void swapBindState(Platform platform) {
		if (platform.isValid()) {
			platform.removeAccount();
		} else {
			mProgressDialog.showDialog();
			platform.authorize();
			
		}
		
		// This refresh sees only the immediate state: it is correct after removeAccount, but
		// during authorization the button keeps its Bind label until callback runs.
		checkAllcountState();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bindcount_btn_sina:
			swapBindState(sinaweibo);
			break;
		case R.id.bindcount_btn_tencent:
			swapBindState(tencentWeibo);
			break;
		case R.id.bindcount_btn_weixin:
			swapBindState(wechatMoments);
			break;
		}
	}
	
	
	private PlatformActionListener listener = new PlatformActionListener() {
		@Override
		public void onError(Platform plat, int action, Throwable t) {
			Message msg = Message.obtain();
			msg.what = ACTION_ERROR;
			msg.arg1 = action;
			msg.obj = t;
			// The Throwable travels in obj, but callback ignores it and shows a fixed message.
			UIHandler.sendMessage(msg, callback);
		}

		@Override
		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			Message msg = Message.obtain();
			msg.what = ACTION_COMPLETE;
			msg.arg1 = action;
			msg.obj = plat;
			UIHandler.sendMessage(msg, callback);
		}

		@Override
		public void onCancel(Platform plat, int action) {
			Message msg = Message.obtain();
			msg.what = ACTION_CANCEL;
			msg.arg1 = action;
			// No obj is set here; callback reads obj only for ACTION_COMPLETE.
			UIHandler.sendMessage(msg, callback);
		}
	};
	
	private Handler.Callback callback = new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			int action = msg.arg1;
			// Only authorization results show a toast and hide the dialog; any other action just
			// falls through to the label refresh.
			if (Platform.ACTION_AUTHORIZING == action) {
				switch (msg.what) {
				case ACTION_COMPLETE: {
					Platform platform = (Platform) msg.obj;
					ToastUtil.tip(BindCountActivity.this, platform.getName() + "绑定成功");
				}
					break;
				case ACTION_ERROR: {
					ToastUtil.tip(BindCountActivity.this, "授权失败");
				}
					break;
				case ACTION_CANCEL: {
					ToastUtil.tip(BindCountActivity.this, "取消授权");
				}
					break;
				}
				mProgressDialog.HideDialog();
			}
			checkAllcountState();
			return false;
		}
	};
	
	/**
	 * Private message codes for msg.what. They only need to be distinct from each other inside
	 * callback.
	 */
	private static final int ACTION_COMPLETE = 1;
	private static final int ACTION_ERROR = 0;
	private static final int ACTION_CANCEL = 2; 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared dialog so it does not outlive the activity.
		mProgressDialog.dismissDialog();
	}
}
