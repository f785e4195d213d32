/*
 * Lets the user compose a relationship-seeking task (description, optional voice recording, reward
 * and end date), pays any reward, then adds or updates the task through TaskUtils. Publishing
 * first turns the form into relationEntity. A zero reward publishes at once; a positive one
 * fetches the account balance and offers balance payment, Alipay or stashing. Results come back as
 * Messages: mHandler takes the balance fetch and the Alipay result, handler takes the publish and
 * deduction results, and every success path ends in publish(). TASK_STUS and INIT_TASK_STUS choose
 * update versus add and decide how the publish result is reported.
 */
package com.teltenex.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.alipay.android.msp.demo.PayUtil;
import com.alipay.android.msp.demo.Result;
import com.teltenex.bean.AccessoryEntity;
import com.teltenex.bean.NewWsResult;
import com.teltenex.bean.RelationEntity;
import com.teltenex.util.Constants;
import com.teltenex.util.DialogUtil;
import com.teltenex.util.FileUtil;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.RecordUtil;
import com.teltenex.util.TaskUtils;
import com.teltenex.util.ToastUtil;
import com.teltenex.view.mProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Both Handlers and all dialogs share the relationEntity field, so publishFamilyEducation must
 * have filled it before any payment or stash path runs.
 */
public class SeekRelationshipActivity extends BaseRightLeftTitleActivity implements
		View.OnClickListener {

	/**
	 * What value for the publish callback sent to handler by both addSeekRelationShipInfo and
	 * updateSeekRelationShipInfo.
	 */
	private static final int ADDRELATIONSHIP_MESSAGECODE = 0;
	private EditText et_othervalue;
	private ImageView iv_voice;
	private RecordUtil recordUtil;
	private TextView tv_money, tv_endtime;
	private Button btn_publish;
	private String taskid;
	private RelativeLayout rl_endtime, rl_money;
	/**
	 * Starts at the current time; the end-date check rejects it until a later date is chosen or
	 * loaded from the intent.
	 */
	private Date setDate = new Date(System.currentTimeMillis());
	/**
	 * Stays 0 unless the money dialog accepts a number or an edited task supplies one; 0 skips
	 * payment entirely.
	 */
	private Float rewardmoney = 0f;
	/** 当前任务的情况  -1 无状态    */
	private int TASK_STUS = 0;
	/**   初始任务的情况    -1无状态   */
	private int INIT_TASK_STUS = 0;
	/**
	 * 任务当前的情况实体
	 */
	private RelationEntity relationEntity;
	/**
	 * 帐户的余额
	 */
	private String moery;

	/**
	 * taskid gets a fresh UUID before fillViewWithDataFromIntent runs, so an edited task's own
	 * relationid can replace it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seek_relationship);
		findViews();
		initViews();
		// 初始化生成一次 任务编号
		taskid = UUID.randomUUID().toString();
		recordUtil = new RecordUtil(this);
		fillViewWithDataFromIntent();
	}

	/**
	 * 判断是修改任务还是新增任务
	 */
	private void fillViewWithDataFromIntent() {
		RelationEntity relationEntity = (RelationEntity) getIntent()
				.getSerializableExtra("relationEntity");
		// A non-null extra means an existing (stashed) task is being edited, so TASK_STUS switches
		// publish() from add to update.
		if (relationEntity != null) {
			// 延续任务ID
			TASK_STUS = Constants.ZHANCUN;
			if (!TextUtils.isEmpty(relationEntity.getRelationid())) {
				taskid = relationEntity.getRelationid();
			}
			CharSequence otherValue = relationEntity.getContenttext();
			et_othervalue.setText(otherValue);
			// Also copied into the field, so an unchanged reward is still charged when the edit is
			// republished.
			Float rewardmoney = relationEntity.getRewardmoney();
			tv_money.setText(rewardmoney + "");
			this.rewardmoney = rewardmoney;
			Long endtime = relationEntity.getEndtime();
			tv_endtime.setText(DialogUtil.getDateText(endtime, "yyyy-MM-dd"));
			setDate.setTime(endtime);
		}

	}

	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center,
			ImageButton btn_right, TextView tv_right_divider) {
		tv_center.setText(getResources().getString(R.string.seek_relationship));
		// The right-hand title button and its divider are hidden rather than removed, so the title
		// layout keeps its spacing.
		btn_right.setVisibility(View.INVISIBLE);
		tv_right_divider.setVisibility(View.INVISIBLE);
	}

	private void findViews() {
		et_othervalue = (EditText) findViewById(R.id.othervalue);
		iv_voice = (ImageView) findViewById(R.id.iv_voice);

		rl_money = (RelativeLayout) findViewById(R.id.seek_relationship_rl_money);
		rl_endtime = (RelativeLayout) findViewById(R.id.seek_relationship_rl_endtime);

		tv_endtime = (TextView) findViewById(R.id.seek_relationship_tv_endtime);
		tv_money = (TextView) findViewById(R.id.seek_relationship_tv_money);
		btn_publish = (Button) findViewById(R.id.seek_relationship_btn_publish);
	}

	private void initViews() {
		iv_voice.setOnClickListener(this);
		rl_money.setOnClickListener(this);
		rl_endtime.setOnClickListener(this);
		btn_publish.setOnClickListener(this);

		// Shows today's date at first, which the end-time check rejects until the user picks a
		// later one.
		String dateTxt = DialogUtil.getDateText(
				setDate.getTime(),
				"yyyy-MM-dd");
		tv_endtime.setText(dateTxt);

	}

	@Override
	public void onClick(View v) {
		SoundPoolstartplay();
		switch (v.getId()) {
		case R.id.iv_voice:
			doAudioRecord();
			break;
		case R.id.seek_relationship_rl_money:
			setMoneyReward();
			break;
		case R.id.seek_relationship_rl_endtime:
			setEndTime();
			break;
		case R.id.seek_relationship_btn_publish:
			publishFamilyEducation();
			break;
		default:
			break;
		}
	}

	private void setEndTime() {
		// The earliest selectable date is now plus 24 * 3600 * 1000 = 86,400,000 ms, passed as
		// both the minimum and the initial date.
		Date minDate = new Date(System.currentTimeMillis() + 24 * 3600 * 1000);
		DialogUtil.ShowTimeSetDialog(
				mContext,
				minDate, minDate, null, setDate,
				tv_endtime, "yyyy-MM-dd");

	}

	/** 发布任务 */
	private void publishFamilyEducation() {
		// Each click reassigns the shared field; a validation failure leaves it null and nothing
		// is published.
		if ((relationEntity = getRelationShipEntity()) != null) {
			// A positive reward asks TaskUtils for the balance, with the reply arriving in
			// mHandler as what 2000.
			if (relationEntity.getRewardmoney() > 0) {
				mProgressDialog.createLoadingDialog(this, "正在加载...");
				mProgressDialog.showDialog();
				TaskUtils.getAccountBalance(Constants.user.getUserId(),
						mHandler, 2000);
			} else {
				// With no reward there is nothing to pay, so the task is marked published and sent
				// straight away.
				relationEntity
						.setTaskstatus(Constants.TASK_STUS_YFBDJS);
				publish(relationEntity);
			}
		}
	}

	private RelationEntity getRelationShipEntity() {
		RelationEntity relationEntity = null;
		String contenttext = et_othervalue.getText().toString().trim();
		// Returns null after a toast when the text is blank, or when setDate is less than 8640000
		// ms after now. Otherwise it builds a new entity; its id and status are set later by
		// publish() or the payment paths.
		if (TextUtils.isEmpty(contenttext)) {
			ToastUtil.tip(mContext, "需求说明不能为空");
		} else if (setDate.getTime() - System.currentTimeMillis() < 8640000L) {
			ToastUtil.tip(mContext, "截至时间距发布时间不能小于一天");
		} else {
			relationEntity = new RelationEntity();
			relationEntity.setContenttext(contenttext);
			relationEntity.setRewardmoney(rewardmoney);
			relationEntity.setEndtime(setDate.getTime());
		}
		return relationEntity;
	}

	private void setMoneyReward() {
		// Builds a plain dialog for the reward; every button press dismisses it, including an
		// invalid entry.
		final Dialog dlg = new Dialog(this);
		dlg.setTitle("设置悬赏金额");
		View v = View.inflate(mContext, R.layout.dialog_seek_relationship_setmoney,
				null);
		final EditText et_money = (EditText) v.findViewById(R.id.et_money);

		Button btn_ok, btn_cancel;
		btn_ok = (Button) v.findViewById(R.id.btn_ok);
		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);

		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_ok:
					String money = et_money.getText().toString().trim();
					// Accepts forms like "12", "12.", "12.5" and ".5". Entries such as "-3" or
					// "1e2" fail and leave the previous reward and text untouched.
					if (money.matches("\\d+\\.?\\d*|\\.\\d+")) {
						tv_money.setText(money);
						rewardmoney = Float.parseFloat(money);
					}
					break;
				case R.id.btn_cancel:

					break;
				default:
					break;
				}
				dlg.dismiss();
			}
		};
		btn_ok.setOnClickListener(l);
		btn_cancel.setOnClickListener(l);
		dlg.setContentView(v);
		dlg.show();
	}

	private void doAudioRecord() {
		// The listener only swaps the microphone icon: a recorded file that exists shows one
		// image, a deletion restores the other.
		recordUtil.setRecordListener(new RecordUtil.RecordListener() {

			@Override
			public void onRecordFinished(File recordFile) {
				if (recordFile.exists()) {
					iv_voice
							.setImageResource(R.drawable.seek_relationship_voice);
				}

			}

			@Override
			public void onRecordDeleted(File recordFile) {
				iv_voice.setImageResource(R.drawable.zhaonvy_voice);
			}
		});
		// The recording is keyed by taskid, the same id publish() uses to collect attachments, so
		// the recording is sent with the task.
		recordUtil.showPublishRecordView(taskid);
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void pay() {

		// 完整的符合支付宝参数规范的订单信息

		new Thread() {
			// Runs the AliPay call off the UI thread and posts its raw result string to mHandler
			// as what 1, where a pay-ok result triggers publish().
			public void run() {
				AliPay alipay = new AliPay(SeekRelationshipActivity.this,
						mHandler);
				String result = alipay.pay(new PayUtil(SeekRelationshipActivity.this)
						.getInfo("豆豆", "找对象", relationEntity.getRewardmoney()));

				System.out.println("result = " + result);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);

			}
		}.start();

	}

	/** 发布交友信息 */
	public void publish(RelationEntity relationEntity) {
		// Stamping taskid here keeps the id used for recordings, attachments and an edited task's
		// relationid the same.
		relationEntity.setRelationid(taskid);
		ArrayList<AccessoryEntity> accessoryEntities = FileUtil
				.getGuanXiAccessoryEntities(relationEntity.getRelationid());
		mProgressDialog.createLoadingDialog(this, "正在处理");
		mProgressDialog.showDialog();
		// Editing a stashed task updates it. If the user is not stashing again, the status becomes
		// published and both flags reset to -1, so handler reports it as a normal publish.
		if(TASK_STUS == Constants.ZHANCUN){
			if(INIT_TASK_STUS != Constants.ZHANCUN){
				relationEntity
				.setTaskstatus(Constants.TASK_STUS_YFBDJS);
				INIT_TASK_STUS = -1;
				TASK_STUS = -1;
			}
			TaskUtils.updateSeekRelationShipInfo(relationEntity,
					accessoryEntities, handler,
					ADDRELATIONSHIP_MESSAGECODE);
		}else {
			// A new task, including one being stashed for the first time, is added; handler still
			// sees INIT_TASK_STUS to report a stash.
			TaskUtils.addSeekRelationShipInfo(relationEntity,
					accessoryEntities, handler,
					ADDRELATIONSHIP_MESSAGECODE);
		}

	}

	/**
	 * Receives the balance fetch (2000), the follow-up that opens the pay-mode dialog (2100) and
	 * the Alipay result (1).
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj becomes the string "null" when absent; showPayModeDialog later treats that
			// as a zero balance.
			case 2000:
				mProgressDialog.dismissDialog();
				String result2 = String.valueOf(msg.obj);
				moery = result2;
				// Opening the dialog goes through a second message, so it runs as a separate step
				// after the loading dialog is dismissed.
				mHandler.sendEmptyMessage(2100);
				break;
			case 2100:
				showPayModeDialog();
				break;
			case 1: {
				Result result = new Result((String) msg.obj);
				Toast.makeText(SeekRelationshipActivity.this,
						result.getResult(), Toast.LENGTH_SHORT).show();
				if (relationEntity != null) {
					// The Alipay result is parsed with Result. Only a pay-ok code publishes; any
					// other outcome only shows its toast text.
					if (result.returnResultCode().equals(result.payok)) {
						relationEntity.setTaskstatus(Constants.TASK_STUS_YFBDJS);
						publish(relationEntity);
					}
				}
			}
			default:
				break;
			}
		}
	};
	/**
	 * Offers balance payment (btn_xc), Alipay (btn_pz) or stashing (btn_null) for the shared
	 * relationEntity.
	 */
	private void showPayModeDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_paymode, null);
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		Button btn_xc = (Button) view.findViewById(R.id.btn_xc);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_or = (TextView) view.findViewById(R.id.tv_or);
		// An empty or "null" balance string is read as "0.0" so Float.valueOf gets a number.
		if (TextUtils.isEmpty(moery) || moery.equals("null")) {
			moery = "0.0";
		}
		float m = Float.valueOf(moery);
		// Balance pay is offered only when the balance covers the reward; for example, a balance
		// of 3.0 against a reward of 5.0 hides btn_xc and its "or" label.
		if(m>=relationEntity.getRewardmoney()){
			tv_title.setText("你的账户余额为:" + moery
					+ "元。\n请使用：");
		}else {
			tv_title.setText("你的账户余额为:" + moery
					+ "元，余额不够本次支付。\n请使用：");
			btn_xc.setVisibility(View.GONE);
			tv_or.setVisibility(View.GONE);
		}

		btn_xc.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				showPayDialog();
				dialog.dismiss();

			}
		});
		Button btn_pz = (Button) view.findViewById(R.id.btn_pz);
		btn_pz.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				pay();
				Toast.makeText(SeekRelationshipActivity.this, "支付宝支付",
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		Button btn_null = (Button) view.findViewById(R.id.btn_null);
		btn_null.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				//暂存任务
				mProgressDialog.createLoadingDialog(mContext, "正在暂存任务");
				mProgressDialog.showDialog();
				// Stashing sets INIT_TASK_STUS first, so publish() skips forcing the published
				// status and handler reports a stash instead of a publish.
				relationEntity.setTaskstatus(Constants.TASK_STUS_ZHANCUN);
				INIT_TASK_STUS = Constants.ZHANCUN;
				publish(relationEntity);
				dialog.dismiss();
				ToastUtil.tip(mContext,"暂存后，您的个人秀将无法保存");
			}
		});
		dialog.setTitle("支付方式");
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 * Asks for the payment password before debiting the balance; a correct entry leads through
	 * TASK_TK_SUCCESS to publish().
	 */
	private void showPayDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		final EditText tv_zhifupwd = (EditText) view
				.findViewById(R.id.tv_zhifupwd);
		tv_title.setText("你当前即将使用账户余额支付本次悬赏任务，一共将扣除："
				+ relationEntity.getRewardmoney() + "元。请输入支付密码确认！");
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				// When the user has no stored payment password, the press does nothing and the
				// dialog stays open.
				String paypsw = Constants.user.getPaypsw();
				if(TextUtils.isEmpty(paypsw)){
				}else{
					String rewardmoneystr = relationEntity.getRewardmoney() + "";
					if(TextUtils.isEmpty(rewardmoneystr)){
						Toast.makeText(SeekRelationshipActivity.this, "异常错误", Toast.LENGTH_SHORT).show();
					}else{
						// The typed password is compared with the one stored on Constants.user
						// before any request is sent.
						if(tv_zhifupwd.getText().toString().equals(paypsw)){
							mProgressDialog.createLoadingDialog(mContext, "正在支付");
							mProgressDialog.showDialog();
							// The amount is sent as a negated string; for example, a reward of 5.0
							// becomes "-5.0".
							TaskUtils.manageAccountBalance(0,Constants.user.getUserId(),"-"+relationEntity.getRewardmoney(),tv_zhifupwd.getText().toString(),handler,TASK_TK_SUCCESS);
						}else{
							if(TextUtils.isEmpty(tv_zhifupwd.getText().toString())){
								Toast.makeText(SeekRelationshipActivity.this, "支付密码不能为空", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(SeekRelationshipActivity.this, "支付密码不正确", Toast.LENGTH_SHORT).show();
							}
						}
					}
					
					dialog.dismiss();
				} 
				 
			}
		});
		dialog.setTitle("支付方式");
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 * Reuses the pay layout as a confirmation box with the password field hidden; its button
	 * closes the activity.
	 */
	private void showQuerenDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setText("确认");
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		final EditText tv_zhifupwd = (EditText) view
				.findViewById(R.id.tv_zhifupwd);
		tv_zhifupwd.setVisibility(View.GONE);
		tv_title.setText("恭喜您，你的任务已经发布成功，请点击确认按钮，查看与您匹配的信息！");
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog.setTitle("任务发布完成");
		// Touching outside cannot close this dialog, so the only way out is the confirm button,
		// which finishes the activity.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * Result code given to the caller via setResult after a normal publish.
	 */
	private static final int MESSAGERESULT = 3000;
	private static final int TASK_TK_SUCCESS = 20;
	private static final int SEEKRELATIONSHIP_ZHIFU = 30;
	private static final int TASK_FB_ERROR = 31;
	private static final int TASK_FB_SUCCESS = 32;
	private static final int ZHANCUNSUCCESS = 33;
	private static final int USER_FINANCE_RECORD = 50;
	private static final int ERROR = 51;

	/**
	 * Receives the publish, balance-deduction and finance callbacks and turns them into follow-up
	 * messages and toasts.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case ADDRELATIONSHIP_MESSAGECODE:
				mProgressDialog.dismissDialog();
				Intent intent = getIntent();
				// The caller's intent carries STUS 1 when the server returned something and -1
				// when msg.obj was null.
				if (msg.obj != null) {
					intent.putExtra("STUS", 1);
				} else {
					intent.putExtra("STUS", -1);
				}
				// A stash-related publish that returned nothing only shows a failure toast and
				// keeps the activity open. A successful stash toasts and finishes. All other
				// outcomes return MESSAGERESULT with STUS and finish.
				if (msg.obj == null && (INIT_TASK_STUS == Constants.ZHANCUN || TASK_STUS == Constants.ZHANCUN)) {
					handler.sendEmptyMessage(TASK_FB_ERROR);
				} else if(INIT_TASK_STUS == Constants.ZHANCUN || TASK_STUS == Constants.ZHANCUN){
					handler.sendEmptyMessage(ZHANCUNSUCCESS);
					finish();
				}else{
					setResult(MESSAGERESULT, intent);
					finish();
				}
				break;
			// The deduction reply is JSON for NewWsResult. A result count above 0 counts as paid
			// and leads to publish(); anything else shows the failure toast.
			case TASK_TK_SUCCESS:
				mProgressDialog.dismissDialog();
				NewWsResult result = JsonUtil.getInstance().fromJSON(NewWsResult.class, String.valueOf(msg.obj));
				if(msg.obj != null){
					if(result != null){
						int count = Integer.valueOf(result.getResult());
						if(count > 0){
							//支付成功
							handler.sendEmptyMessage(SEEKRELATIONSHIP_ZHIFU);
						}else {
							handler.sendEmptyMessage(TASK_FB_ERROR);
						}
					}else{
						handler.sendEmptyMessage(TASK_FB_ERROR);
					}
				}else {
					handler.sendEmptyMessage(TASK_FB_ERROR);
				}
				
				break;
			// Only failures get a toast here; a positive count dismisses the loading dialog and
			// does nothing more.
			case USER_FINANCE_RECORD:
				mProgressDialog.dismissDialog();
				NewWsResult newresult = JsonUtil.getInstance().fromJSON(NewWsResult.class, String.valueOf(msg.obj));
				if(msg.obj != null){
					if(newresult != null){
						int count = Integer.valueOf(newresult.getResult());
						if(count <= 0){
							handler.sendEmptyMessage(ERROR);
						}
					}else{
						handler.sendEmptyMessage(ERROR);
					}
				}else {
					handler.sendEmptyMessage(ERROR);
				}
				break;
			// Reached only after a successful balance deduction; the task is marked published and
			// sent.
			case SEEKRELATIONSHIP_ZHIFU:
				relationEntity.setTaskstatus(Constants.TASK_STUS_YFBDJS);
				publish(relationEntity);
				break;
			// Shows the confirmation box that closes the activity when confirmed.
			case TASK_FB_SUCCESS:
				showQuerenDialog();
				break;
			case TASK_FB_ERROR:
				ToastUtil.tip(SeekRelationshipActivity.this,"任务发布失败");
				break;
			case ZHANCUNSUCCESS:
				ToastUtil.tip(SeekRelationshipActivity.this,"任务暂存成功");
				break;
			case ERROR:
				ToastUtil.tip(SeekRelationshipActivity.this,"异常错误");
				break;
			}
		};
	};
}
