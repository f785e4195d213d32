/*
 * Shows one tutoring task, passed in as the "teacherEntity" extra, and offers the actions that fit
 * the viewer: accept, abandon, finish, stop, delete, rate, share, complain or add a reward. The
 * "type" extra picks which of three bottom panels appears, the "stus" extra refines that choice,
 * and the later reply to isRepeatUserReceptionTask may switch it again. Web calls report back by
 * posting their request code to handler, which either updates panels or forwards to msghandler for
 * toasts and button text. Adding a reward is a chain: balance query, mHandler, pay-mode dialog,
 * then either a balance debit or an Alipay payment, each ending in tellServerHadAddReward.
 */
package com.teltenex.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.alipay.android.msp.demo.PayUtil;
import com.alipay.android.msp.demo.Result;
import com.teltenex.bean.FamilyTeacherEntity;
import com.teltenex.bean.NewWsResult;
import com.teltenex.bean.User;
import com.teltenex.bean.UserComplaint;
import com.teltenex.bean.UserReceptionTask;
import com.teltenex.fragment.MenuFragment;
import com.teltenex.fragment.TaskAcceptedFragment;
import com.teltenex.fragment.WorkTimeDialogFragment;
import com.teltenex.onekeyshare.ShareUtil;
import com.teltenex.util.Constants;
import com.teltenex.util.DialogUtil;
import com.teltenex.util.DialogUtil.DialogChickedListener;
import com.teltenex.util.DialogUtil.ShareAndcomplaintListener;
import com.teltenex.util.DownLoadUtils;
import com.teltenex.util.FileUtil;
import com.teltenex.util.ImageDownLoaderUtil;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.MsgUtil;
import com.teltenex.util.MsgUtil.ExplainEditListenter;
import com.teltenex.util.MsgUtil.MessageEditListenter;
import com.teltenex.util.PhoneUtil;
import com.teltenex.util.RecordUtil;
import com.teltenex.util.TaskUtils;
import com.teltenex.util.ToastUtil;
import com.teltenex.util.UploadUtil;
import com.teltenex.util.UploadUtil.WSListener;
import com.teltenex.util.UserInfo;
import com.teltenex.view.mProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One onClick serves every button and row registered in findViews, initViews and initFieldViews;
 * it tells them apart by view id.
 */
public class CheckSeekTutorActivity extends BaseCheckActivity implements
		OnClickListener {

	private TextView tv_coachecotent;// 内容
	private TextView tv_worktime;// 工作时间
	private TextView tv_week;// 工作时间
	private TextView tv_money;// 奖励金额
	private TextView tv_endtime;// 结束时间
	private TextView tv_academic;// 学历
	private TextView tv_coachmode;// 上课方式
	private TextView tv_coachtype;// 辅导类型
	private TextView tv_sex;// 性别

	private RelativeLayout rl_coachtype;// 辅导类型
	private RelativeLayout rl_coachmode;// 上课方式
	private RelativeLayout rl_academic;// 学历
	private RelativeLayout rl_endTime;// 结束时间
	private RelativeLayout rl_money;// 奖励金额
	private RelativeLayout rl_worktime;// 工作时间
	private LinearLayout rl_coachcontent;// 内容
	private RelativeLayout rl_sex;// 性别

	/**
	 * Starts with the default icon; fillViewsWithData swaps in the play icon only when the entity
	 * has an audio URL.
	 */
	private ImageView iv_voice;
	/**
	 * Whether the tel and sms rows respond is decided by getPublisherInfo once the publisher
	 * lookup replies.
	 */
	private LinearLayout ll_tel;
	private LinearLayout ll_sms;

	/**
	 * Only the ids that onClick has a case for do anything beyond the click sound.
	 */
	private Button btn_object_fangqi, btn_object_wancheng, btn_object_jieshou, btn_object_zhuijia, btn_object_zhongzhi,
			btn_object_chuli, btn_object_huiping;// 给评价
	/**
	 * The three bottom panels exclude each other: every branch that sets one VISIBLE sets the
	 * other two GONE, in onCreate as well as in handler codes 40, 41 and 42.
	 */
	private RelativeLayout fangqilayout, jieshoulayout, layout_zhuijia;
	private TextView othervalue;

	/**
	 * Read from the "type" extra with a default of 0 and compared with Constants.INIT_TYPE_CHECK,
	 * INIT_TYPE_JIESHOU and INIT_TYPE_ZHUIJIA; it picks the first panel and decides whether delete
	 * removes a reception record or the whole task.
	 */
	private int type;
	/**
	 * Sent as the task type in the list, accept, delete and reward calls; tellServerHadAddReward
	 * runs Integer.parseInt on it, so it must stay a numeric string.
	 */
	protected String taskType = "1";// 0: 找对象 1: 找家教 2: 找关系
	/**
	 * layoutId goes to setContentView; titleId names the task in the title bar, the share text,
	 * the SMS text and the payment subject.
	 */
	protected int layoutId = R.layout.activity_checktutor, titleId = R.string.seek_tutor;
	/**
	 * Taken from the "stus" extra in onCreate and read again on every onResume by
	 * updateHuiPingView, so both always see the value the activity was started with.
	 */
	private String stus;

	/**
	 * Both request codes end the same way: close the progress dialog and finish the activity.
	 */
	private static final int ADDFAMILYTEACHER_MESSAGECODE = 0;
	private static final int JIESHOU_MESSAGECODE = 1;
	/**
	 * Read once in onCreate; findpublishBottomView, updateHuiPingView, updateBottomCommentView and
	 * several onClick branches use it without a null check, so the intent has to carry it.
	 */
	private FamilyTeacherEntity teacherEntity;
	private MsgUtil msgUtil;

	/**
	 * Stays null until getPublisherInfo gets a user with a phone number, so a call or SMS tapped
	 * earlier gets null.
	 */
	private String publisherPhoneNum;

	private WorkTimeDialogFragment.OpenTimeBean openTimeBean;

	/**
	 * Being static, the list is shared by every instance of this activity and outlives it;
	 * onCreate empties it before the request, and handler code 1000 swaps in the parsed reply.
	 */
	private static List<UserReceptionTask> datas = new ArrayList<UserReceptionTask>();

	/**
	 * Shows a placeholder text when the acceptor list comes back empty.
	 */
	private TextView tv_usetjslist;
	private Task2HandleItemAdapter adapter;
	private ListView xListView;
	/**
	 * Holds the viewer's own reception record parsed from the reply to code 20000.
	 */
	private UserReceptionTask receptionTask;
	/**
	 * Hidden once the task status is TASK_STUS_WCRW or TASK_STUS_RWYSC; findpublishBottomView
	 * shows ll_publish_bottom on the same test, so only one of the two is visible.
	 */
	private LinearLayout layout_buttom;

	/**
	 * 查看任务或做返回
	 */
	private int CAUOZUO_TYPE = 1;

	/**
	 * 删除任务
	 */
	private final int DELETE_MESSAGECODE = 4000;

	/**
	 * Passed to DownLoadUtils.downFile, so a finished download comes back to handler under this
	 * code and the file is then played.
	 */
	private static final int DOWNLOAD_AUDIO = 751;

	private long setDate = System.currentTimeMillis();

	private final int DELETE_TASK_MESSAGECODE = 4100;

	/**
	 * Created without a looper, so it binds to the main thread that builds the activity and every
	 * case may touch views. msg.what is the request code a TaskUtils call was given and msg.obj
	 * the raw reply text. Overriding dispatchMessage means messages are handled here instead of
	 * going through handleMessage.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			NewWsResult setresult;
			String audiopath;
			File file;

			switch (msg.what) {
			case ADDFAMILYTEACHER_MESSAGECODE:
				mProgressDialog.dismissDialog();
				finish();
				break;
			// 放弃任务
			case 40:
				fangqilayout.setVisibility(View.VISIBLE);
				jieshoulayout.setVisibility(View.GONE);
				layout_zhuijia.setVisibility(View.GONE);
				break;
			// 已完成待确认
			case 41:
				fangqilayout.setVisibility(View.GONE);
				layout_zhuijia.setVisibility(View.GONE);
				jieshoulayout.setVisibility(View.VISIBLE);
				msghandler.sendEmptyMessage(3000);
				btn_object_jieshou.setClickable(false);
				break;
			// 可删除任务
			case 42:
				fangqilayout.setVisibility(View.GONE);
				layout_zhuijia.setVisibility(View.GONE);
				jieshoulayout.setVisibility(View.VISIBLE);
				msghandler.sendEmptyMessage(2000);
				CAUOZUO_TYPE = 2;
				btn_object_jieshou.setClickable(true);

				break;
			case JIESHOU_MESSAGECODE:
				mProgressDialog.dismissDialog();
				finish();
				break;
			// Reply to manageAccountBalance from showPayDialog. A result above 0 means the debit
			// went through and code 32 reports the added reward; anything else posts 31. Example:
			// result "1" leads to 32, while "0" or JSON that does not parse leads to 31. The
			// result must be an integer string for Integer.valueOf.
			case 20:
				mProgressDialog.dismissDialog();
				// String.valueOf turns a null obj into the text "null", so parsing is done before
				// the null check below.
				setresult = JsonUtil.getInstance().fromJSON(NewWsResult.class, String.valueOf(msg.obj));

				if (msg.obj != null) {
					if (setresult != null) {
						int count = Integer.valueOf(setresult.getResult());
						if (count > 0) {
							handler.sendEmptyMessage(32);
						} else {
							handler.sendEmptyMessage(31);
						}
					} else {
						handler.sendEmptyMessage(31);
					}
				} else {
					handler.sendEmptyMessage(31);
				}
				break;

			case 31:
				ToastUtil.tip(CheckSeekTutorActivity.this, "追加赏金失败");
				break;
			case 32:
				tellServerHadAddReward();
				break;
			// Reply to the stop request sent by doTaskStop; obj is read directly as an integer,
			// where above 0 gives code 11 (toast and finish) and anything else gives 12.
			case 10:
				mProgressDialog.dismissDialog();
				if (msg.obj != null) {
					if (Integer.valueOf(String.valueOf(msg.obj)) > 0) {
						handler.sendEmptyMessage(11);
					} else {
						handler.sendEmptyMessage(12);
					}
				} else {
					handler.sendEmptyMessage(12);
				}
				break;
			case 13:
				ToastUtil.tip(mContext, "任务删除失败");
				break;
			case 11:
				ToastUtil.tip(mContext, "任务已终止");
				finish();
				break;
			case 12:
				ToastUtil.tip(mContext, "任务终止失败");
				break;

			// 获取接受这的信息
			case 20000:
				mProgressDialog.dismissDialog();
				if (msg.obj != null) {

					NewWsResult wsResult = JsonUtil.getInstance().fromJSON(NewWsResult.class, String.valueOf(msg.obj));
					// A reply that does not parse gives a null record, and the null check below
					// then skips every branch.
					receptionTask = wsResult == null ? null : JsonUtil.getInstance().fromJSON(UserReceptionTask.class, wsResult.getContent());
					if (receptionTask != null && !TextUtils.isEmpty(receptionTask.getIsremoved())) {
						int Isremoved = Integer.valueOf(receptionTask.getIsremoved());

						if (wsResult.getResult().equals("-1") && Isremoved != 1) {

							if (wsResult.getResult().equals("-1") && Isremoved != 1) {

								if (receptionTask != null && !TextUtils.isEmpty(receptionTask.getStatus())) {

									if (receptionTask.getStatus().equals("0")) {
										handler.sendEmptyMessage(40);
									} else if (receptionTask.getStatus().equals("1")) {
										handler.sendEmptyMessage(41);
									} else if (!receptionTask.getStatus().equals("11")) {
										handler.sendEmptyMessage(42);
									}
								}
							}
						}
					}
				}
				break;
			// 下载语音完成
			case DOWNLOAD_AUDIO:

				try {
					Toast.makeText(CheckSeekTutorActivity.this, "语音下载完成", Toast.LENGTH_SHORT).show();
					mProgressDialog.dismissDialog();
					playVoice();
				} catch (Exception e) {
				}
				break;
			// 放弃任务提交完成
			case 100000:
				try {
					mProgressDialog.dismissDialog();
					msghandler.sendEmptyMessage(5000);
				} catch (Exception e) {
				}
				finish();
				break;
			// 完成任务提交完成
			case 200000:
				mProgressDialog.dismissDialog();

				try {
					msghandler.sendEmptyMessage(6000);
				} catch (Exception e) {
				}
				finish();
				break;
			// Reply to either delete call made from onClick; msghandler closes the progress dialog
			// and shows the toast without looking at the reply.
			case DELETE_MESSAGECODE:
				msghandler.sendEmptyMessage(DELETE_MESSAGECODE);
				break;
			case 10000:
				 audiopath =
				 FileUtil.getSavePath(FileUtil.SaveType_Audio,
				 teacherEntity.getTeacherid());
				 file = new File(audiopath);
				file.exists();
				mProgressDialog.dismissDialog();
				break;
			case DELETE_TASK_MESSAGECODE:
				mProgressDialog.dismissDialog();
				NewWsResult nresult = JsonUtil.getInstance().fromJSON(NewWsResult.class, String.valueOf(msg.obj));
				if (nresult != null && !nresult.equals("null")) {
					finish();
				} else {
					handler.sendEmptyMessage(13);
				}

				break;
			// 获取接受任务的list------------------
			case 1000:
				datas = new ArrayList<UserReceptionTask>();
				if (msg.obj != null && datas != null) {
					String jsonStr = String.valueOf(msg.obj);
					if (jsonStr != null) {
						NewWsResult wsResult = JsonUtil.getInstance().fromJSON(NewWsResult.class, jsonStr);
						if (wsResult != null) {
							int count = Integer.valueOf(wsResult.getResult());
							if (count > 0) {
								String content = wsResult.getContent();

								if (!TextUtils.isEmpty(content)) {
									// The TypeToken captures the generic type
									// List<UserReceptionTask>, which a plain Class literal cannot
									// express, so Gson builds the right element type.
									List<UserReceptionTask> andReceptionTask = (List<UserReceptionTask>) JsonUtil
											.getInstance().fromJSON(new TypeToken<List<UserReceptionTask>>() {
											}.getType(), wsResult.getContent());

									datas = andReceptionTask;
								}
							}
						}
					}
				}
				// Posted on every path, failures included, so msghandler either refreshes the rows
				// or shows the "no one accepted yet" text.
				msghandler.sendEmptyMessage(500);
				break;
				
			}
		};
	};
	/**
	 * Handles only UI follow-ups: toasts, the text and mode of btn_object_jieshou, and the list
	 * refresh. Its codes are separate from handler's, so 1000 here is not the list reply that
	 * handler gets under 1000.
	 */
	Handler msghandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {

			switch (msg.what) {
			case DELETE_MESSAGECODE:
				mProgressDialog.dismissDialog();
				Toast.makeText(CheckSeekTutorActivity.this, "任务已删除", Toast.LENGTH_SHORT).show();
				break;

			case 5000:
				Toast.makeText(CheckSeekTutorActivity.this, "任务已放弃", Toast.LENGTH_SHORT).show();

				break;
			case 6000:
				Toast.makeText(CheckSeekTutorActivity.this, "任务已完成", Toast.LENGTH_SHORT).show();
				break;
			// Codes 2000 and 1000 do the same thing: put btn_object_jieshou into delete mode.
			case 2000:
				CAUOZUO_TYPE = 2;
				btn_object_jieshou.setText("删除任务");
				break;
			case 1000:
				CAUOZUO_TYPE = 2;
				btn_object_jieshou.setText("删除任务");
				break;
			case 3000:
				btn_object_jieshou.setText("已完成待确认评价");
				btn_object_jieshou.setClickable(false);
				break;
			// With rows, the adapter redraws and the ListView is then sized to the height of all
			// its rows; without rows, the placeholder text is shown instead.
			case 500:
				if (datas.size() > 0) {
					adapter.notifyDataSetChanged();
					// Must come after notifyDataSetChanged so the measuring pass sees the new
					// rows.
					setListViewHeightBasedOnChildren(xListView);
				} else {
					tv_usetjslist.setText("还没有人接受此任务,赶快接受抢占先机吧");
				}
				break;
			}
		};
	};

	/**
	 * Sets the static MenuFragment.switchFragmentPos to 2; onClick calls it after an accept made
	 * from the INIT_TYPE_JIESHOU type.
	 */
	protected void turnToTaskAcceptFragment() {
		MenuFragment.switchFragmentPos = 2;
	}

	/**
	 * Order matters: the layout must be set before findViews, and the entity must be read before
	 * findViews because findpublishBottomView reads its task status. Panels are first chosen by
	 * type, then refined by stus, and the async replies requested at the end may change them
	 * again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		teacherEntity = readTeacherEntity();

		findViews();
		initViews();
		tv_usetjslist = (TextView) findViewById(R.id.tv_usetjslist);
		xListView = (ListView) findViewById(R.id.handletask_listview);
		// 0 when the extra is missing, which matches none of the constants tested first and so
		// falls into the last else.
		type = getIntent().getIntExtra("type", 0);

		// First pass by type alone; the stus checks below may override it.
		if (type == Constants.INIT_TYPE_CHECK) {
			fangqilayout.setVisibility(View.VISIBLE);
			jieshoulayout.setVisibility(View.GONE);
			layout_zhuijia.setVisibility(View.GONE);
		} else if (type == Constants.INIT_TYPE_JIESHOU) {
			fangqilayout.setVisibility(View.GONE);
			layout_zhuijia.setVisibility(View.GONE);
			jieshoulayout.setVisibility(View.VISIBLE);
			hideTelAndSms();
		} else {
			fangqilayout.setVisibility(View.GONE);
			layout_zhuijia.setVisibility(View.VISIBLE);
			jieshoulayout.setVisibility(View.GONE);
			hideTelAndSms();

			tv_usetjslist.setVisibility(View.GONE);
			xListView.setVisibility(View.GONE);
		}

		stus = getIntent().getStringExtra("stus");

		// Second pass by status. For JIESHOU: "0" shows fangqilayout, "1" locks the button with
		// RECEPTED_TASK_TYPE[1], and any other value switches to delete mode. An empty stus keeps
		// the first pass.
		if (type == Constants.INIT_TYPE_JIESHOU) {
			if (!TextUtils.isEmpty(stus)) {

				if (stus.equals("0")) {
					fangqilayout.setVisibility(View.VISIBLE);
					jieshoulayout.setVisibility(View.GONE);
					layout_zhuijia.setVisibility(View.GONE);

				} else if (stus.equals("1")) {
					fangqilayout.setVisibility(View.GONE);
					layout_zhuijia.setVisibility(View.GONE);
					jieshoulayout.setVisibility(View.VISIBLE);
					btn_object_jieshou.setText(Constants.RECEPTED_TASK_TYPE[1]);
					btn_object_jieshou.setClickable(false);
				} else {
					fangqilayout.setVisibility(View.GONE);
					layout_zhuijia.setVisibility(View.GONE);
					jieshoulayout.setVisibility(View.VISIBLE);
					btn_object_jieshou.setText("删除任务");
					CAUOZUO_TYPE = 2;
					btn_object_jieshou.setClickable(true);

				}

			}
		} else if (type == Constants.INIT_TYPE_ZHUIJIA) {
			if (!TextUtils.isEmpty(stus)) {

				if (stus.equals("0") || stus.equals("1") || stus.equals("2") || stus.equals("3")) {
					fangqilayout.setVisibility(View.GONE);
					jieshoulayout.setVisibility(View.GONE);
					layout_zhuijia.setVisibility(View.VISIBLE);
				} else if (stus.equals(Constants.PUBLISH_TASK_TYPE_FBSH)) {
					fangqilayout.setVisibility(View.GONE);
					layout_zhuijia.setVisibility(View.GONE);
					jieshoulayout.setVisibility(View.VISIBLE);
					btn_object_jieshou.setText("发布任务审核中");
					btn_object_jieshou.setClickable(false);
				} else if (stus.equals(Constants.PUBLISH_TASK_TYPE_ZZSH)) {
					fangqilayout.setVisibility(View.GONE);
					layout_zhuijia.setVisibility(View.GONE);
					jieshoulayout.setVisibility(View.VISIBLE);
					btn_object_jieshou.setText("终止任务审核中");
					btn_object_jieshou.setClickable(false);
				} else {
					fangqilayout.setVisibility(View.GONE);
					layout_zhuijia.setVisibility(View.GONE);
					jieshoulayout.setVisibility(View.VISIBLE);
					btn_object_jieshou.setText("删除任务");
					CAUOZUO_TYPE = 2;
					btn_object_jieshou.setClickable(true);

				}

			}
		} else if (type == Constants.INIT_TYPE_CHECK) {
			if (stus.equals(Constants.PUBLISH_TASK_TYPE_FQSH)) {
				fangqilayout.setVisibility(View.GONE);
				layout_zhuijia.setVisibility(View.GONE);
				jieshoulayout.setVisibility(View.VISIBLE);
				btn_object_jieshou.setText("放弃任务审核中");
				btn_object_jieshou.setClickable(false);
			} else {
				fangqilayout.setVisibility(View.VISIBLE);
				jieshoulayout.setVisibility(View.GONE);
				layout_zhuijia.setVisibility(View.GONE);
			}
		}

		layout_buttom = (LinearLayout) findViewById(R.id.ll_list);
		// Only the two viewer types ask for their own reception record; that reply comes back
		// later as code 20000 and can replace the panel chosen above.
		if (type == Constants.INIT_TYPE_JIESHOU || type == Constants.INIT_TYPE_CHECK) {
			isRepeatUserReceptionTask(teacherEntity.getTeacherid());
		}

		fillViewsWithData();

		// Emptied before the request because the static list may still hold rows left by an
		// earlier instance.
		datas = new ArrayList<UserReceptionTask>();
		if (teacherEntity != null) {
			// The reply arrives in handler under code 1000 and ends in msghandler code 500.
			TaskUtils.getTaskListByUserReception(taskType, teacherEntity.getTeacherid(), handler, 1000);
		}

		// Same status test as findpublishBottomView, with the opposite result, so the action list
		// and the rating panel never show together.
		if (Constants.TASK_STUS_WCRW.equals(teacherEntity.getTaskStatus())
				|| Constants.TASK_STUS_RWYSC.equals(teacherEntity.getTaskStatus())) {
			layout_buttom.setVisibility(View.GONE);
		} else {
			layout_buttom.setVisibility(View.VISIBLE);
		}
		// this.new makes the inner adapter bound to this activity, so it reads the shared datas
		// list directly.
		adapter = this.new Task2HandleItemAdapter();
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(adapter);

	}

	/**
	 * Returns the Serializable "teacherEntity" extra, or null when the intent lacks it.
	 */
	protected FamilyTeacherEntity readTeacherEntity() {
		return (FamilyTeacherEntity) getIntent().getSerializableExtra("teacherEntity");
	}

	/**
	 * Fills the fields, then starts the async publisher lookup that enables calling and texting.
	 */
	private void fillViewsWithData() {
		iv_voice.setImageResource(R.drawable.zhaonvy_voice);
		if (teacherEntity != null) {
			setFamilyTeacherEntity(teacherEntity);
			getPublisherInfo(teacherEntity.getUserid());
			if (!TextUtils.isEmpty(teacherEntity.getOtherauddio())) {
				iv_voice.setImageResource(R.drawable.ic_check_turtor_playvoice);
			}
		}
	}

	/**
	 * The cache path comes from the teacher id, so every task has its own audio file; the progress
	 * dialog opened here is closed by the DOWNLOAD_AUDIO case. Each tap starts a new download.
	 */
	private void downLoadAudio() {
		if (teacherEntity != null && teacherEntity.getOtherauddio() != null) {
			String audiopath = FileUtil.getSavePath(FileUtil.SaveType_Audio,
					teacherEntity.getTeacherid());
			mProgressDialog.createLoadingDialog(this, "正在加载语音文件", true);
			DownLoadUtils.downFile(teacherEntity.getOtherauddio(), audiopath, handler, DOWNLOAD_AUDIO, true, this,
					"下载语音", "正在下载语音文件……");
		}
	}

	/**
	 * Uses the same path as downLoadAudio; if nothing is at that path, a toast says there is no
	 * voice yet.
	 */
	private void playVoice() {
		if (teacherEntity != null && teacherEntity.getOtherauddio() != null) {
			String audiopath = FileUtil.getSavePath(FileUtil.SaveType_Audio,
					teacherEntity.getTeacherid());
			File file = new File(audiopath);
			if (file.exists()) {
				RecordUtil recordUtil = new RecordUtil(this);
				recordUtil.showManageRecordedAudioWindow(file, false);
			} else
				Toast.makeText(this, "还没有语音", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Used for every type except CHECK, so only that type keeps the rows for contacting the
	 * publisher.
	 */
	private void hideTelAndSms() {
		RelativeLayout rl_tel_bit_title = (RelativeLayout) findViewById(R.id.layout_contact_publisher);
		RelativeLayout rl_tel_sms = (RelativeLayout) findViewById(R.id.layout_click_tel);
		rl_tel_bit_title.setVisibility(View.GONE);
		rl_tel_sms.setVisibility(View.GONE);
	}

	/**
	 * Only btn_object_jieshou, the tel and sms rows, the voice icon and btn_object_huiping get the
	 * listener here; the other buttons get it in initViews. findpublishBottomView is called last
	 * and needs teacherEntity already set.
	 */
	private void findViews() {
		rl_coachcontent = (LinearLayout) findViewById(R.id.layout_seektuyor_coachcontent);
		tv_coachecotent = (TextView) findViewById(R.id.seek_tutor_tv_coachecotent);

		rl_worktime = (RelativeLayout) findViewById(R.id.layout_seek_tutor_rl_worktime);
		tv_worktime = (TextView) findViewById(R.id.seek_tutor_tv_worktime);
		tv_week = (TextView) findViewById(R.id.seek_tutor_tv_week);

		rl_money = (RelativeLayout) findViewById(R.id.layout_seek_money);
		tv_money = (TextView) findViewById(R.id.seek_relationship_tv_money);

		rl_endTime = (RelativeLayout) findViewById(R.id.layout_taskovertime);
		tv_endtime = (TextView) findViewById(R.id.tv_endTime);

		rl_academic = (RelativeLayout) findViewById(R.id.layout_academic);
		tv_academic = (TextView) findViewById(R.id.tv_academic);

		rl_coachtype = (RelativeLayout) findViewById(R.id.layout_coachtype);
		tv_coachtype = (TextView) findViewById(R.id.tv_coachtype);

		rl_sex = (RelativeLayout) findViewById(R.id.layout_sex);
		tv_sex = (TextView) findViewById(R.id.tv_sex);

		rl_coachmode = (RelativeLayout) findViewById(R.id.layout_coachmode);
		tv_coachmode = (TextView) findViewById(R.id.tv_coachmode);

		btn_object_fangqi = (Button) findViewById(R.id.btn_object_fangqi); // 放弃
		btn_object_wancheng = (Button) findViewById(R.id.btn_object_wancheng); // 完成
		btn_object_jieshou = (Button) findViewById(R.id.btn_object_jieshou); // 接收
		btn_object_jieshou.setOnClickListener(this);

		fangqilayout = (RelativeLayout) findViewById(R.id.layout_publish);
		jieshoulayout = (RelativeLayout) findViewById(R.id.layout_jieshou);
		layout_zhuijia = (RelativeLayout) findViewById(R.id.layout_zhuijia);

		btn_object_zhongzhi = (Button) findViewById(R.id.btn_object_zhongzhi);// 终止
		btn_object_zhuijia = (Button) findViewById(R.id.btn_object_zhuijia); // 追加赏金
		btn_object_chuli = (Button) findViewById(R.id.btn_object_chuli); // 处理任务

		// 备注
		othervalue = (TextView) findViewById(R.id.othervalue);
		othervalue.setClickable(false);

		ll_tel = (LinearLayout) findViewById(R.id.ll_tel);
		ll_sms = (LinearLayout) findViewById(R.id.ll_sms);
		iv_voice = (ImageView) findViewById(R.id.iv_voice);

		ll_tel.setOnClickListener(this);
		ll_sms.setOnClickListener(this);
		iv_voice.setOnClickListener(this);

		btn_object_huiping = (Button) findViewById(R.id.btn_object_huiping);

		btn_object_huiping.setOnClickListener(this);

		findpublishBottomView();

	}

	/**
	 * Points the field rows at the shared onClick.
	 */
	protected void initFieldViews() {
		rl_coachcontent.setOnClickListener(this);
		rl_worktime.setOnClickListener(this);
		rl_money.setOnClickListener(this);
		rl_endTime.setOnClickListener(this);
		rl_academic.setOnClickListener(this);
		rl_coachtype.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_coachmode.setOnClickListener(this);
	}

	/**
	 * msgUtil is made once here and reused by the abandon and finish dialogs; doTaskStop makes its
	 * own.
	 */
	private void initViews() {
		initFieldViews();
		btn_object_fangqi.setOnClickListener(this);
		btn_object_wancheng.setOnClickListener(this);
		btn_object_zhongzhi.setOnClickListener(this);
		btn_object_zhuijia.setOnClickListener(this);
		btn_object_chuli.setOnClickListener(this);
		msgUtil = new MsgUtil(this);
	}

	/**
	 * A reply longer than 20 characters is parsed as a User; if it has a phone, that number is
	 * stored and both rows become clickable. A shorter or empty reply disables them, and a parsed
	 * user without a phone leaves them as they were.
	 */
	private void getPublisherInfo(String userId) {

		UploadUtil.getUserBeanById(userId, mContext, new WSListener() {

			@Override
			public void onWSResult(String result) {
				if (!TextUtils.isEmpty(result) && result.length() > 20) {
					User user = JsonUtil.getInstance().fromJSON(User.class, result);
					if (user != null && user.getPhone() != null) {
						publisherPhoneNum = user.getPhone();
						ll_sms.setClickable(true);
						ll_tel.setClickable(true);
					}
				} else {
					ll_sms.setClickable(false);
					ll_tel.setClickable(false);
				}
			}
		});
	}

	/**
	 * Sets the title from titleId and adds the share-and-complaint text at the right, which is
	 * hidden for INIT_TYPE_ZHUIJIA.
	 */
	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center, ImageButton btn_right, TextView tv_right_divider) {
		tv_center.setText(getResources().getString(titleId));

		// The right-hand text view is not passed in, so it is found through the parent of
		// btn_right.
		TextView tv_right = (TextView) ((View) btn_right.getParent()).findViewById(R.id.common_title_right_tv);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("分享与投诉");

		if (type == Constants.INIT_TYPE_ZHUIJIA) {
			tv_right.setVisibility(View.GONE);
		}
		tv_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pop-up window reports which of its two buttons was tapped through the two
				// callbacks below.
				DialogUtil.showRaisingWindow(mContext, new ShareAndcomplaintListener() {
					@Override
					public void onShareButtonClick(View sharebtn) {
						// 开始分享
						String contentString = getString(R.string.share_template);

						// String.replace swaps every MONEY, TASKTYPE and CONTENT in the template;
						// a reward of 50 becomes "50元".
						contentString = contentString.replace("MONEY", teacherEntity.getRewardmoney() + "元");
						contentString = contentString.replace("TASKTYPE",
								getString(titleId));
						contentString = contentString.replace("CONTENT", teacherEntity.getFtother());
						ShareUtil.showShare(contentString);
					}

					@Override
					public void onComplaintButtonClick(View complaintBtn) {
						// 开始投诉
						new MsgUtil(mContext).showComplaintEditMsgDialog("", "输入投诉内容", new MessageEditListenter() {

							@Override
							public void onMsgEditFinished(String inputMsg) {
								// 点击确定后
								if (!TextUtils.isEmpty(inputMsg)) {
									// The complaint names the viewer, the task id and the
									// publisher; its task type is the literal "2", not the
									// taskType field.
									UserComplaint userComplaint = new UserComplaint();
									User user = Constants.user;
									if (user != null) {
										userComplaint.setUserid(user.getUserId());
										userComplaint.setContent(inputMsg);
										userComplaint.setTasktype("2");
										userComplaint.setComplainttaskid(teacherEntity.getTeacherid());
										userComplaint.setComplaintuserid(teacherEntity.getUserid());

										mProgressDialog.createLoadingDialog(mContext, "正在上传数据");
										mProgressDialog.showDialog();

										UploadUtil.uploadTaskComplaint(userComplaint, mContext, new WSListener() {

											@Override
											public void onWSResult(String result) {
												mProgressDialog.dismissDialog();
												// Only digit strings are parsed; 0 shows the failure
												// toast and every other code the success toast,
												// while an empty or non-numeric reply shows failure.
												if (!TextUtils.isEmpty(result) && TextUtils.isDigitsOnly(result)) {
													int retCode = Integer.parseInt(result);
													switch (retCode) {
													case -1:
														ToastUtil.tip(mContext, "投诉成功，我们将尽快处理");
														break;
													case 0:
														ToastUtil.tip(mContext, "投诉失败");
														break;
													case 1:
													default:
														ToastUtil.tip(mContext, "投诉成功，我们将尽快处理");
														break;
													}
												} else {
													ToastUtil.tip(mContext, "投诉失败");
												}
											}
										});
									} else {
										// A complaint needs Constants.user, so without it the
										// login screen opens.
										ToastUtil.tip(mContext, "请先登录再投诉");
										startActivity(new Intent(mContext, LoginActivity.class));
									}
								} else {
									ToastUtil.tip(mContext, "投诉内容不能为空");
								}
							}
						});
					}
				});
			}
		});

	}

	/**
	 * The click sound plays first for every id, including ids with no case below.
	 */
	@Override
	public void onClick(View v) {
		SoundPoolstartplay();
		switch (v.getId()) {
		case R.id.iv_voice:
			ToastUtil("处理");
			downLoadAudio();
			break;
		case R.id.ll_tel:
			ToastUtil("打电话");
			PhoneUtil.doCall(mContext, publisherPhoneNum);
			break;
		case R.id.ll_sms:
			ToastUtil("发短信");
			// The SMS text is filled in beforehand and names the task type from titleId.
			PhoneUtil.sendSMS(mContext, publisherPhoneNum, "您好，我从[豆豆]上看到您发布的" + getString(titleId) + "任务，想再详细向您了解下。");
			break;
		case R.id.btn_object_fangqi:
			// The abandon dialog records to its own file and accepts an empty explanation, unlike
			// the finish dialog below.
			msgUtil.showExplainEditDialog("放弃说明", "", new File(FileUtil.baseDir, "explainRecordAbandon.vic"),
					new ExplainEditListenter() {

						@Override
						public void onExplainFinished(String inputMsg, File explainedRecordFile) {
							doTaskAbandon(inputMsg, explainedRecordFile);
						}
					});
			break;
		case R.id.btn_object_wancheng:
			// A finish explanation must be non-empty; otherwise only a toast is shown and nothing
			// is sent.
			msgUtil.showExplainEditDialog("完成说明", "", new File(FileUtil.baseDir, "explainRecordFinished.vic"),
					new ExplainEditListenter() {

						@Override
						public void onExplainFinished(String inputMsg, File explainedRecordFile) {
							if (TextUtils.isEmpty(inputMsg)) {
								Toast.makeText(CheckSeekTutorActivity.this, "完成说明不能为空", Toast.LENGTH_SHORT).show();
							} else {
								doTaskFinished(inputMsg, explainedRecordFile);
							}
						}
					});
			break;
		case R.id.btn_object_zhongzhi:
			// Stopping is allowed only while the task status is "0"; any other status means
			// someone accepted it, and an empty status gives the failure toast.
			if (!TextUtils.isEmpty(teacherEntity.getTaskStatus())) {
				if (teacherEntity.getTaskStatus().equals("0")) {
					doTaskStop();
				} else {
					ToastUtil.tip(mContext, "已经有人接受了此任务,不能终止此任务");
				}
			} else {
				ToastUtil.tip(mContext, "任务终止失败");
			}
			break;
		case R.id.btn_object_zhuijia:
			// 追加赏金
			doAddReward();
			break;
		// dohandleTask opens HandleTaskActivity with the entity's reception list and closes this
		// screen.
		case R.id.btn_object_chuli:
			// 处理任务
			dohandleTask();
			finish();
			break;
		// Does nothing without a login. In delete mode, the viewer types remove their reception
		// record and ZHUIJIA removes the whole task. Otherwise it accepts, which needs IsUserStus
		// and a task published by someone else.
		case R.id.btn_object_jieshou:
			UserInfo userInfo = new UserInfo(this);
			if (userInfo.IsLogin()) {
				if (teacherEntity != null) {
					if (CAUOZUO_TYPE == 2) {
						// 删除任务
						if (type == Constants.INIT_TYPE_JIESHOU || type == Constants.INIT_TYPE_CHECK) {
							TaskUtils.deleteUserReceptionTask(teacherEntity.getTeacherid(), handler, DELETE_MESSAGECODE);

						} else if (type == Constants.INIT_TYPE_ZHUIJIA) {
							TaskUtils.deleteTask(taskType, teacherEntity.getTeacherid(), handler, DELETE_MESSAGECODE);
						}

					} else {
						// 接受任务
						if (userInfo.IsUserStus()) {
							if (!teacherEntity.getUserid().equals(Constants.user.getUserId())) {
								UserReceptionTask userReceptionTask = new UserReceptionTask();
								userReceptionTask.setTaskid(teacherEntity.getTeacherid());
								userReceptionTask.setAccepteduserid(Constants.user.getUserId());
								userReceptionTask.setTasktype(taskType);
								userReceptionTask.setStatus("0");
								// A new reception record starts with status "0"; its reply code,
								// JIESHOU_MESSAGECODE, closes the progress dialog and finishes.
								TaskUtils.addUserReceptionTask(0, userReceptionTask, handler, JIESHOU_MESSAGECODE);

								if (type == Constants.INIT_TYPE_JIESHOU) {
									turnToTaskAcceptFragment();
								}
							} else {
								// return skips the finish() below, so the screen stays open after
								// this toast.
								Toast.makeText(this, "不能接受自己发布的任务", Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
				}
				// Runs on every logged-in path except one's own task, so the activity closes right
				// after sending the request, without waiting for the reply.
				finish();
			}
			break;

		case R.id.btn_object_huiping:
			doHuiPingPublisher();
			break;

		default:
			break;
		}
	}

	/**
	 * Passes the viewer's record picked by getMyReceptionTask, the task itself and dataType 1 to
	 * AssessmentPublisherActivity, then finishes this screen.
	 */
	private void doHuiPingPublisher() {

		if (teacherEntity != null) {
			Intent assessmentIntent = new Intent(this, AssessmentPublisherActivity.class);
			assessmentIntent.putExtra("data", TaskAcceptedFragment.getMyReceptionTask(
					teacherEntity.getUserReceptionTaskList(), teacherEntity.getTeacherid()));
			assessmentIntent.putExtra("task", teacherEntity);
			assessmentIntent.putExtra("dataType", 1);
			startActivityForResult(assessmentIntent, Constants.REQUESTCODE_FORASSESSEM);
			finish();
		}

	}

	/**
	 * On RESULT_OK the rating is stored as text in useraudioshow (4.5 becomes "4.5") and the
	 * comment in usermsgshow; since both are then non-empty, updateHuiPingView hides the rating
	 * button.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && requestCode == Constants.REQUESTCODE_FORASSESSEM && resultCode == Activity.RESULT_OK) {
			String huiping = data.getStringExtra("huiping");
			float rating = data.getFloatExtra("rating", 0.0f);
			teacherEntity.setUseraudioshow(rating + "");
			teacherEntity.setUsermsgshow(huiping);

			// 更新点评信息
			updateHuiPingView();

		}
	}

	/**
	 * 通知服务器终止任务
	 */
	private void doTaskStop() {
		// Uses its own MsgUtil and a temp.record file; an empty explanation is refused, and the
		// request carries status "1" with the recording stream and replies to handler under code
		// 10.
		MsgUtil msgUtil = new MsgUtil(mContext);
		final File explainRecordFile = new File(FileUtil.baseDir + File.separator + "temp.record");
		msgUtil.showExplainEditDialog("终止说明", "", explainRecordFile, new ExplainEditListenter() {

			@Override
			public void onExplainFinished(String inputMsg, File explainedRecordFile) {
				if (TextUtils.isEmpty(inputMsg)) {
					ToastUtil.tip(mContext, "终止说明不能为空");
				} else {
					mProgressDialog.createLoadingDialog(mContext, "正在提交终止请求");
					mProgressDialog.showDialog();

					TaskUtils.createOrUpdateUserRTaskByutidPublish(Constants.user.getUserId(),
							teacherEntity.getTeacherid(), "1", inputMsg, TaskUtils.getFileStream(explainedRecordFile),
							handler, 10);
				}
			}
		});
	}

	private void publishFindTeacher() {

	}

	/**
	 * Each field is written only when its value is non-empty, so an empty value keeps the layout's
	 * default text. Reward and end time are joined to "" first, and that text is never empty, so
	 * those two are always written.
	 */
	private void setFamilyTeacherEntity(FamilyTeacherEntity teacherEntity) {
		if (!TextUtils.isEmpty(teacherEntity.getEducationid())) {
			tv_academic.setText(teacherEntity.getEducationid()); // 学历
		}
		if (!TextUtils.isEmpty(teacherEntity.getFtcontent())) {
			tv_coachecotent.setText(teacherEntity.getFtcontent()); // 内容
		}
		if (!TextUtils.isEmpty(teacherEntity.getFtmethod())) {
			tv_coachmode.setText(teacherEntity.getFtmethod()); // 上课方式
		}

		if (!TextUtils.isEmpty(teacherEntity.getFttype())) {
			tv_coachtype.setText(teacherEntity.getFttype()); // 辅导类型
		}

		if (!TextUtils.isEmpty("" + teacherEntity.getRewardmoney())) {
			tv_money.setText(teacherEntity.getRewardmoney() + "");
		}

		if (!TextUtils.isEmpty("" + teacherEntity.getEndtime())) {
			tv_endtime.setText(getDateText(teacherEntity.getEndtime()));
		}

		if (!TextUtils.isEmpty(teacherEntity.getSex())) {
			tv_sex.setText(teacherEntity.getSex());
		}
		// Shown as the start time, "-", then the end time; only the end time is tested.
		if (!TextUtils.isEmpty(teacherEntity.getWorkendtime())) {
			tv_worktime.setText(teacherEntity.getWorkstarttime() + "-" + teacherEntity.getWorkendtime());
		}
		if (!TextUtils.isEmpty(teacherEntity.getWorkweeknum())) {
			tv_week.setText(teacherEntity.getWorkweeknum());
		}

		if (!TextUtils.isEmpty(teacherEntity.getFtother())) {
			othervalue.setText(teacherEntity.getFtother().toString().trim());
		}

	}

	/**
	 * Formats with the device's default time zone; for example 0 becomes "1970-01-01" in UTC and
	 * in any zone ahead of it.
	 */
	protected String getDateText(long timeInMillis) {
		Date date = new Date(timeInMillis);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = sdf.format(date);

		return dateString;
	}

	/**
	 * Shares its name with the imported ToastUtil class: ToastUtil.tip(...) goes to the class,
	 * while ToastUtil("...") calls this method. Appending "" prints a null message as "null".
	 */
	public void ToastUtil(String msg) {
		Toast.makeText(this, msg + "", Toast.LENGTH_SHORT).show();
	}

	private void setFangqiDialog() {
		Dialog dlg = new Dialog(this);
		dlg.requestWindowFeature((Window.FEATURE_NO_TITLE));
		View v = View.inflate(mContext, R.layout.dialog_checkseekobject_fangqi, null);

		Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
		btn_ok.setBackgroundResource(R.drawable.selecter_seekobject_fangqi);
		Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		btn_cancel.setBackgroundResource(R.drawable.selecter_seekobject_wancheng);

		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_ok:
					SoundPoolstartplay();
					ToastUtil("放弃");
					finish();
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

	/**
	 * 通知服务器，用户点击了放弃任务
	 */
	private void doTaskAbandon(String inputMsg, File explainedAbandonRecordFile) {
		// Shares one server call with doTaskFinished; the two differ only in the status sent ("5"
		// here, "1" there) and the reply code (100000 here, 200000 there).
		mProgressDialog.createLoadingDialog(this, "正在提交放弃任务");
		mProgressDialog.showDialog();

		TaskUtils.createOrUpdateUserRTaskByutid(Constants.user.getUserId(), teacherEntity.getTeacherid(), inputMsg,
				TaskUtils.getFileStream(explainedAbandonRecordFile), "5", handler, 100000);
	}

	/**
	 * Sends status "1" with the explanation and recording; handler code 200000 shows the toast and
	 * finishes.
	 */
	private void doTaskFinished(String inputMsg, File explainedFinishedRecordFile) {
		mProgressDialog.createLoadingDialog(this, "正在提交完成任务");
		mProgressDialog.showDialog();

		TaskUtils.createOrUpdateUserRTaskByutid(Constants.user.getUserId(), teacherEntity.getTeacherid(), inputMsg,
				TaskUtils.getFileStream(explainedFinishedRecordFile), "1", handler, 200000);
	}

	/**
	 * Set by doAddReward; read later by the Alipay worker thread in pay() and by
	 * tellServerHadAddReward, so it must not change between payment and report.
	 */
	private float addMoney = 0;

	/**
	 * Only digit strings are taken, so "12.5" or "-3" are silently ignored. Example: "20" gives
	 * addMoney 20.0 and zhuijiamoery "20.0"; being above 0, it opens a progress dialog and asks
	 * for the balance, whose reply reaches mHandler under code 2000.
	 */
	private void doAddReward() {
		DialogUtil.shiowSetMoneyRewardDialog(mContext, "设置赏金", new DialogChickedListener() {

			@Override
			public void onDialogConfirmedListener(String editText) {
				if (!TextUtils.isEmpty(editText) && TextUtils.isDigitsOnly(editText)) {
					addMoney = Float.parseFloat(editText);

					// The text form used by showPayModeDialog's balance check and by the debit in
					// showPayDialog, e.g. "20.0".
					zhuijiamoery = String.valueOf(addMoney);

					if (addMoney > 0) {
						mProgressDialog.createLoadingDialog(CheckSeekTutorActivity.this, "正在追加赏金...");
						mProgressDialog.showDialog();
						TaskUtils.getAccountBalance(Constants.user.getUserId(), mHandler, 2000);
					} else {
						pay();
					}
				}
			}
		});
	}

	/**
	 * Built on the main thread; pay()'s worker thread posts the Alipay result here under code 1.
	 * The result is shown as a toast, and only a payok code reports the reward to the server.
	 */
	private Handler payHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: {
				Result result = new Result((String) msg.obj);
				Toast.makeText(CheckSeekTutorActivity.this, result.returnResult(), Toast.LENGTH_SHORT).show();
				if (result.returnResultCode().equals(result.payok)) {
					tellServerHadAddReward();
				}
			}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * alipay.pay returns its result text only when the payment ends, so it runs on a new thread
	 * and sends the text back through payHandler to the main thread.
	 */
	public void pay() {
		final Thread t = new Thread() {
			public void run() {
				AliPay alipay = new AliPay(CheckSeekTutorActivity.this, payHandler);
				PayUtil payUtil = new PayUtil(CheckSeekTutorActivity.this);
				// addMoney is read when the thread runs, not when pay() is called.
				double mony = addMoney;
				String text = alipay.pay(payUtil.getInfo("豆豆", getString(titleId), mony));
				System.out.println("result = " + text);
				Message msg = new Message();
				msg.what = 1;
				msg.obj = text;
				payHandler.sendMessage(msg);
			}
		};
		t.start();
	}

	/**
	 * Reached from a successful balance debit (handler code 32) and from a successful Alipay
	 * payment. The reply content must be an integer: above 0 opens the confirm dialog, while 0 or
	 * less shows nothing. An empty or "null" reply shows the failure toast with the raw text.
	 */
	private void tellServerHadAddReward() {
		User user = Constants.user;
		UploadUtil.addRewardMoney(Integer.parseInt(taskType), teacherEntity.getTeacherid(), user.getUserId(), addMoney, this, new WSListener() {

			@Override
			public void onWSResult(String result) {
				if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
					NewWsResult newWsResult = JsonUtil.getInstance().fromJSON(NewWsResult.class, result);
					int returnCode = Integer.parseInt(newWsResult.getContent());
					if (returnCode > 0) {
						showQuerenDialog("您已经成功追加" + addMoney + "元赏金");
					}
				} else {
					ToastUtil.tip(mContext, "追加赏金失败：" + result);
				}
			}
		});
	}

	/**
	 * Hands the entity's reception list to HandleTaskActivity and closes this screen.
	 */
	private void dohandleTask() {
		HandleTaskActivity.launch(this, teacherEntity.getUserReceptionTaskList());
		finish();
	}

	/**
	 * Asks whether the current user already has a reception record for this task; the reply
	 * arrives in handler under code 20000.
	 */
	public void isRepeatUserReceptionTask(String taskid) {
		TaskUtils.isRepeatUserReceptionTask(Constants.user.getUserId(), taskid, handler, 20000);
	}

	/**
	 * Reads the static datas list on every call, so the rows follow whatever list handler code
	 * 1000 stored last; item clicks are accepted but do nothing.
	 */
	private class Task2HandleItemAdapter extends BaseAdapter implements OnItemClickListener {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the row's ViewHolder when one is recycled. Status "11" shows the pending-abandon
		 * text; any other status is an index into RECEPTED_TASK_TYPE, so it must be within that
		 * array. An award that is not a number leaves the rating unchanged.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (null == convertView) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(CheckSeekTutorActivity.this, R.layout.listitem_handletask, null);

				viewHolder.iv_userImg = (ImageView) convertView.findViewById(R.id.handletask_iv_userImg);
				viewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.handletask_tv_nickname);
				viewHolder.tv_status = (TextView) convertView.findViewById(R.id.handletask_tv_status);
				viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.handletask_ratingbar);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			UserReceptionTask userReceptionTask = datas.get(position);
			User user = userReceptionTask.getUser();
			if (null != user) {
				viewHolder.tv_nickname.setText(user.getNickname()); // 昵称
				if (!TextUtils.isEmpty(userReceptionTask.getStatus())) {
					// Example: status "2" shows RECEPTED_TASK_TYPE[2].
					int stus = Integer.valueOf(userReceptionTask.getStatus());
					if (stus == 11) {
						viewHolder.tv_status.setText("放弃任务审核中");
					} else {
						viewHolder.tv_status.setText(Constants.RECEPTED_TASK_TYPE[stus]); // 任务状态
					}
				}

				// 评分设置
				try {
					viewHolder.ratingBar.setRating(Float.valueOf(userReceptionTask.getAward()));
				} catch (NumberFormatException e) {
				}

				String userPic = user.getUserPic();
				if (!TextUtils.isEmpty(userPic)) {
					// Without a picture URL, the default photo is set as the background instead.
					ImageDownLoaderUtil.displayBitmap(userPic, viewHolder.iv_userImg);
				} else {
					viewHolder.iv_userImg.setBackgroundResource(R.drawable.ic_photo_default);
				}
			}
			convertView.setClickable(false);
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	}

	/**
	 * Holds the four child views of a row so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv_status;
		TextView tv_nickname;
		ImageView iv_userImg;
		RatingBar ratingBar;
	}

	/**
	 * Makes the ListView as tall as all its rows together. Example: 3 rows of 80 px and a 1 px
	 * divider give 240 + 2 = 242 px. msghandler calls it only when datas has rows.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
			// height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Runs on each return to the screen, so the rating button and the bottom comments follow any
	 * change in the entity.
	 */
	@Override
	protected void onResume() {
		/**
		 * 刷新评价任务的界面
		 */
		super.onResume();
		updateHuiPingView();

		updateBottomCommentView();
	}

	/**
	 * 更新点评的信息
	 */
	private void updateHuiPingView() {
		// stus is read from the intent again. "0" and "1" leave the button as it is; with no
		// stored rating or comment, "3" shows it; any stored rating or comment hides it. An empty
		// stus changes nothing.
		stus = getIntent().getStringExtra("stus");
		if (!TextUtils.isEmpty(stus)) {
			if (stus.equals("0") || stus.equals("1")) {
				// 如果任务还没有完成，就不显示点评按钮
			} else if (TextUtils.isEmpty(teacherEntity.getUseraudioshow())
					&& TextUtils.isEmpty(teacherEntity.getUsermsgshow())) {
				// 任务已经完成
				if ("3".equals(stus)) {
					// 如果还没有点评
					btn_object_huiping.setVisibility(View.VISIBLE);
				}
			} else {
				// 如果已经有点评了,就不显示点评按钮了
				btn_object_huiping.setVisibility(View.GONE);
			}

			// 如果第一条接受记录已有评价或评分,就不再显示点评按钮
			List<UserReceptionTask> userReceptionTaskList = teacherEntity.getUserReceptionTaskList();
			// Only the first reception record is checked: a task evaluation or score on it hides
			// the button even if the checks above showed it.
			if (userReceptionTaskList.size() > 0) {
				if (!TextUtils.isEmpty(userReceptionTaskList.get(0).getTaskevaluate())
						|| !TextUtils.isEmpty(userReceptionTaskList.get(0).getTaskscore())) {
					btn_object_huiping.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * moery holds the balance text from mHandler code 2000; zhuijiamoery holds the added amount as
	 * text.
	 */
	private String moery;
	private String zhuijiamoery;

	/**
	 * Compares the balance with the amount. Example: balance "15" and amount "20.0" give 15 < 20,
	 * so the balance button and the "or" text are hidden and only Alipay is offered; a balance of
	 * "30" keeps both. The extra third button is always hidden.
	 */
	private void showPayModeDialog() {

		View view = getLayoutInflater().inflate(R.layout.dialog_paymode, null);
		Dialog dialog = new Dialog(this);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button btn_xc = (Button) view.findViewById(R.id.btn_xc);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_or = (TextView) view.findViewById(R.id.tv_or);
		if (TextUtils.isEmpty(moery) || moery.equals("null")) {
			moery = "0.0";
		}

		// Only empty and "null" are turned into "0.0" above, so any other balance text must be a
		// valid number.
		float m = Float.valueOf(moery);
		float mply = Float.valueOf(zhuijiamoery);
		if (m >= mply) {
			tv_title.setText("你的账户余额为:" + moery + "元。" + "\n" + "请使用：");
		} else {
			tv_title.setText("你的账户余额为:" + moery + "元，" + "余额不够本次支付。" + "\n" + "请使用：");
			btn_xc.setVisibility(View.GONE);
			tv_or.setVisibility(View.GONE);
		}

		btn_xc.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				showPayDialog();
				dialog.dismiss();

			}
		});
		Button btn_pz = (Button) view.findViewById(R.id.btn_pz);
		btn_pz.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				pay();
				Toast.makeText(CheckSeekTutorActivity.this, "支付宝支付", 0).show();
				dialog.dismiss();

			}
		});
		Button btn_null = (Button) view.findViewById(R.id.btn_null);
		btn_null.setVisibility(View.GONE);

		btn_null.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

			}
		});

		dialog.setTitle("支付方式");
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Code 2000 closes the progress dialog opened by doAddReward, stores the balance text, then
	 * posts 2100 to open the pay-mode dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 2000:
				mProgressDialog.dismissDialog();
				moery = String.valueOf(msg.obj);
				mHandler.sendEmptyMessage(2100);
				break;
			case 2100:
				showPayModeDialog();
				break;

			}
		}

	};

	/**
	 * The typed password is compared with Constants.user.getPaypsw(); on a match the account is
	 * changed by "-" plus the amount, e.g. "-20.0", and the reply reaches handler under code 20.
	 * If no password is stored, the button does nothing and the dialog stays open; every other
	 * outcome closes it.
	 */
	private void showPayDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
		Dialog dialog = new Dialog(this);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		final EditText tv_zhifupwd = (EditText) view.findViewById(R.id.tv_zhifupwd);

		tv_title.setText("你当前即将使用账户余额支付本次悬赏任务，一共将扣除：" + zhuijiamoery + "元。" + "请输入支付密码确认！");

		btn_ok.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				String paypsw = Constants.user.getPaypsw();
				if (TextUtils.isEmpty(paypsw)) {

				} else {
					if (!TextUtils.isEmpty(zhuijiamoery)) {
						if (TextUtils.isEmpty(tv_zhifupwd.getText().toString())) {
							Toast.makeText(CheckSeekTutorActivity.this, "支付密码不能为空", 0).show();
						} else {
							if (tv_zhifupwd.getText().toString().equals(paypsw)) {

								mProgressDialog.createLoadingDialog(mContext, "正在支付");
								mProgressDialog.showDialog();
								TaskUtils.manageAccountBalance(0, Constants.user.getUserId(), "-" + zhuijiamoery,
										tv_zhifupwd.getText().toString(), handler, 20);

							} else {
								Toast.makeText(CheckSeekTutorActivity.this, "支付密码不正确", 0).show();
							}
						}
					} else {
						Toast.makeText(CheckSeekTutorActivity.this, "异常错误", 0).show();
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
	 * Reuses the payment layout with the password field hidden. It does not close on outside taps,
	 * and its button closes the whole activity.
	 */
	private void showQuerenDialog(String title) {
		View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
		Dialog dialog = new Dialog(this);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setText("确认");
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title); // 标题
		final EditText tv_zhifupwd = (EditText) view.findViewById(R.id.tv_zhifupwd);
		tv_zhifupwd.setVisibility(View.GONE);
		tv_title.setText(title);
		btn_ok.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dialog.setTitle("赏金追加成功!");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Views of the rating panel that findpublishBottomView shows only for finished tasks and
	 * updateBottomCommentView fills.
	 */
	private View ll_publish_bottom;
	private RatingBar toaccepter_ratingbar;
	private RatingBar topublisher_ratingbar;

	private TextView tv_toaccepter_comment;

	private TextView tv_topublisher_comment;

	private TextView tv_accepternickname;

	private TextView tv_publishernickname;

	private ImageView iv_accepter;

	private ImageView iv_publisher;

	/**
	 * 找到底部的布局
	 */
	private void findpublishBottomView() {
		// Visible only for the TASK_STUS_WCRW and TASK_STUS_RWYSC statuses, which is the opposite
		// of layout_buttom in onCreate.
		ll_publish_bottom = findViewById(R.id.ll_publish_bottom);

		toaccepter_ratingbar = (RatingBar) findViewById(R.id.toaccepter_ratingbar);
		topublisher_ratingbar = (RatingBar) findViewById(R.id.topublisher_ratingbar);

		tv_toaccepter_comment = (TextView) findViewById(R.id.toaccepter_comment);
		tv_topublisher_comment = (TextView) findViewById(R.id.topublisher_comment);

		tv_accepternickname = (TextView) findViewById(R.id.tv_accepternickname);
		tv_publishernickname = (TextView) findViewById(R.id.tv_publishernickname);

		iv_accepter = (ImageView) findViewById(R.id.publish_bottom_iv_accepter);
		iv_publisher = (ImageView) findViewById(R.id.publish_bottom_iv_publisher);

		if (Constants.TASK_STUS_WCRW.equals(teacherEntity.getTaskStatus())
				|| Constants.TASK_STUS_RWYSC.equals(teacherEntity.getTaskStatus())) {
			ll_publish_bottom.setVisibility(View.VISIBLE);
		} else {
			ll_publish_bottom.setVisibility(View.GONE);
			// 任务未完成就下面的评价栏就不显示
		}

	}

	/**
	 * Takes the viewer's record from the entity's reception list. Its award and msgshow fill the
	 * accepter's rating and comment, and its taskscore and taskevaluate fill the publisher's.
	 * Names and pictures come from the record's user and from the entity's user. Each view is set
	 * only when its value is non-empty, and ratings must parse as floats.
	 */
	private void updateBottomCommentView() {

		List<UserReceptionTask> userReceptionTaskList = teacherEntity.getUserReceptionTaskList();
		if (userReceptionTaskList != null) {
			UserReceptionTask myReceptionTask = TaskAcceptedFragment.getMyReceptionTask(userReceptionTaskList,
					teacherEntity.getTeacherid(), false);

			if (myReceptionTask != null) {
				if (!TextUtils.isEmpty(myReceptionTask.getAward())) {
					toaccepter_ratingbar.setRating(Float.parseFloat(myReceptionTask.getAward()));
				}

				if (!TextUtils.isEmpty(myReceptionTask.getMsgshow())) {
					tv_toaccepter_comment.setText(myReceptionTask.getMsgshow());
				}

				if (!TextUtils.isEmpty(myReceptionTask.getTaskscore())) {
					topublisher_ratingbar.setRating(Float.parseFloat(myReceptionTask.getTaskscore()));
				}

				if (!TextUtils.isEmpty(myReceptionTask.getTaskevaluate())) {
					tv_topublisher_comment.setText(myReceptionTask.getTaskevaluate());
				}

				User accepter = myReceptionTask.getUser();
				User publisher = teacherEntity.getUser();
				String accepterNickname;
				String accepterPicUrl;
				String publisherNickname;
				String publisherPicUrl;
				if (accepter != null) {
					accepterNickname = accepter.getNickname();
					accepterPicUrl = accepter.getUserPic();
					if (!TextUtils.isEmpty(accepterNickname)) {
						tv_accepternickname.setText(accepterNickname);
					}
					if (!TextUtils.isEmpty(accepterPicUrl)) {
						ImageDownLoaderUtil.displayBitmap(accepterPicUrl, iv_accepter);
					}
				}

				if (publisher != null) {

					publisherNickname = publisher.getNickname();
					publisherPicUrl = publisher.getUserPic();
					if (!TextUtils.isEmpty(publisherNickname)) {
						tv_publishernickname.setText(publisherNickname);
					}
					if (!TextUtils.isEmpty(publisherPicUrl)) {
						ImageDownLoaderUtil.displayBitmap(publisherPicUrl, iv_publisher);
					}

				}

			}

		}

	}

}
