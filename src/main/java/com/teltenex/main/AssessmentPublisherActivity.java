/*
 * Screen where the user rates a task's publisher and leaves a comment. initViews takes the
 * serialized UserReceptionTask and a "dataType" extra from the launching Intent, shows the
 * publisher's message and presets the stars from the award. doAssessment checks the input, shows a
 * loading dialog, writes the comment and score into the task and sends it through TaskUtils, which
 * replies on the handler with what 1000. On a positive result the handler queues a success toast,
 * returns the comment and rating to the caller through setResult, and finishes.
 */
package com.teltenex.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.teltenex.bean.FamilyTeacherEntity;
import com.teltenex.bean.ObjectEntity;
import com.teltenex.bean.RelationEntity;
import com.teltenex.bean.UserReceptionTask;
import com.teltenex.bean.WsResult;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.TaskUtils;
import com.teltenex.util.ToastUtil;
import com.teltenex.view.mProgressDialog;

/**
 * 评价任务发布者界面
 */
public class AssessmentPublisherActivity extends BaseRightLeftTitleActivity implements View.OnClickListener {
	// 完成回评按钮
	private Button btn_complete;
	// 任务说明
	private TextView confirm_tv_taskexplain;
	// 回评
	private EditText confirm_et_comment;
	// 评分
	private RatingBar confirm_ratingbar;
	// 和服务器进行交互过程中使用的实例
	private UserReceptionTask userReceptionTask;
	// 传递过来的实体类
	private ObjectEntity objectEntity;
	private RelationEntity relationEntity;
	private FamilyTeacherEntity familyTeacherEntity;
	// 任务状态
	private int taskType;
	/**
	 * Set once the server reports a positive result, just before the activity finishes.
	 */
	protected boolean isSuccess = false;

	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center, ImageButton btn_right, TextView tv_right_divider) {
		btn_right.setVisibility(View.INVISIBLE);
		tv_right_divider.setVisibility(View.INVISIBLE);
		tv_center.setText(R.string.assessmentofublisher_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assessmentpublisher);
		confirm_tv_taskexplain = (TextView) findViewById(R.id.confirm_tv_taskexplain);
		confirm_et_comment = (EditText) findViewById(R.id.confirm_et_comment);
		confirm_ratingbar = (RatingBar) findViewById(R.id.confirm_ratingbar);
		btn_complete = (Button) findViewById(R.id.confirm_complete);
		btn_complete.setOnClickListener(this);
		initViews();
	}

	/** 初始化控件 */
	private void initViews() {
		// 任务状态
		taskType = getIntent().getIntExtra("dataType", 0);
		// 传递来的值
		userReceptionTask = (UserReceptionTask) getIntent().getSerializableExtra("data");

		// 任务发布者对服务者的说明
		String publisherComment = userReceptionTask.getMsgshow();
		confirm_tv_taskexplain.setText(publisherComment);

		// 根据总金额设置评分
		try {
			// The award must parse as an integer, for example "3" gives three stars. Other text
			// throws, the exception is swallowed, and the layout's rating stays in place.
			int count = Integer.valueOf(userReceptionTask.getAward());
			confirm_ratingbar.setRating(count);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_complete:
			doAssessment();
			break;

		default:
			break;
		}
	}

	/** 开始评价 */
	private void doAssessment() {
		String huiping = confirm_et_comment.getText().toString().trim();
		float rating = confirm_ratingbar.getRating();
		// 开始发送json数据请求
		if (rating == 0 || TextUtils.isEmpty(huiping)) {
			ToastUtil.tip(mContext, "回评说明和评分不能为空");
			return;
		}
		mProgressDialog.createLoadingDialog(this, "正在加载");
		mProgressDialog.showDialog();
		userReceptionTask.setTaskevaluate(huiping);
		// The float is stored as text, so four stars becomes "4.0".
		userReceptionTask.setTaskscore(rating + "");
		TaskUtils.manageUserReceptionTask(1, userReceptionTask, handler, 1000);
	}

	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// The loading dialog is closed whatever the reply contains.
				mProgressDialog.dismissDialog();
				if (msg.obj != null) {
					// 返回的json数据
					String result = String.valueOf(msg.obj);
					// A null reply, or one of 10 characters or fewer, is dropped without any
					// toast.
					if (!TextUtils.isEmpty(result) && result.length() > 10) {
						WsResult wsResult = JsonUtil.getInstance().fromJSON(WsResult.class, result);
						// Success needs the result, as text, to be a positive integer with no
						// leading zero, such as "1" or "25". Values like "0", "-1" or "null" post
						// 1002.
						if (wsResult == null || !String.valueOf(wsResult.getResult()).matches("[1-9]\\d*")) {
							handler.sendEmptyMessage(1002);
							break;
						}
						// The toast is queued as a message before finish runs.
						handler.sendEmptyMessage(1001);
						isSuccess = true;
						Intent intent = new Intent();
						intent.putExtra("huiping", userReceptionTask.getTaskevaluate());
						intent.putExtra("rating", userReceptionTask.getTaskscore());
						setResult(RESULT_OK, intent);
						finish();
					}
				}
				break;
			case 1001:
				ToastUtil.tip(mContext, "评价成功");
				break;
			case 1002:
				ToastUtil.tip(mContext, "评价失败");
				break;
			default:
				break;
			}
		};
	};
}
