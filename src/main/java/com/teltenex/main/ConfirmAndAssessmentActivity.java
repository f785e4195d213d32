/*
 * Shows a received task's explanation and lets the user pass or reject it with a star rating and a
 * required comment. A caller uses launch, which stores the task and the calling context in static
 * fields and then starts the activity; onCreate reads that static task to fill the explanation
 * text. Both buttons send the same TaskUtils update and differ only in the status string. The
 * handler's message 1000 then closes both this screen and the launching activity.
 */
package com.teltenex.main;

import android.app.Activity;
import android.content.Context;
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

import com.teltenex.bean.UserReceptionTask;
import com.teltenex.fragment.MenuFragment;
import com.teltenex.util.TaskUtils;
import com.teltenex.util.ToastUtil;
import com.teltenex.view.mProgressDialog;

import java.lang.ref.WeakReference;

/**
 * 任务审核及评价类
 */
public class ConfirmAndAssessmentActivity extends BaseRightLeftTitleActivity implements
		View.OnClickListener {

	private TextView confirm_tv_taskexplain;
	private EditText confirm_et_comment;
	private RatingBar confirm_ratingbar;
	private Button btn_notpass, btn_complete;
	/**
	 * Static and weak so the handler can finish the launching activity without keeping it alive;
	 * replaced on every launch.
	 */
	private static WeakReference<Context> mcontext = new WeakReference<Context>(null);

	private static int posInTaskList = -1; // 任务在任务列表中的位置
	/**
	 * Static so the task passed to launch is still there when onCreate runs; it starts as an empty
	 * task and is replaced only by a non-null argument.
	 */
	private static UserReceptionTask mReceptionTask = new UserReceptionTask();

	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center,
			ImageButton btn_right, TextView tv_right_divider) {
		btn_right.setVisibility(View.INVISIBLE);
		tv_right_divider.setVisibility(View.INVISIBLE);
		tv_center.setText(R.string.confrim_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmandassessment);
		confirm_tv_taskexplain = (TextView) findViewById(R.id.confirm_tv_taskexplain);
		confirm_et_comment = (EditText) findViewById(R.id.confirm_et_comment);
		confirm_ratingbar = (RatingBar) findViewById(R.id.confirm_ratingbar);
		btn_notpass = (Button) findViewById(R.id.confirm_notpass);
		btn_complete = (Button) findViewById(R.id.confirm_complete);
		btn_notpass.setOnClickListener(this);
		btn_complete.setOnClickListener(this);
		initViews();
	}

	private void initViews() {
		// The task evaluation wins; the stop remark is shown only when the evaluation is empty,
		// and when both are empty the label keeps its layout text.
		if (mReceptionTask != null) {
			if (!TextUtils.isEmpty(mReceptionTask.getTaskevaluate())) {
				// 取任务评价
				confirm_tv_taskexplain.setText(mReceptionTask.getTaskevaluate());
			} else {
				if (!TextUtils.isEmpty(mReceptionTask.getStopupremark())) {
					// 取中止声明
					confirm_tv_taskexplain.setText(mReceptionTask
							.getStopupremark());
				}
			}
		}
	}

	protected void turnToTaskAcceptFragment() {
		MenuFragment.switchFragmentPos = 3;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_notpass:
			doNotPass();
			break;
		case R.id.confirm_complete:
			doConformity();
			break;
		}
	}

	/**
	 * 任务审核通过
	 */
	private void doConformity() {
		if (mReceptionTask != null) {
			// A blank comment blocks submission with a tip, but the rating is not checked, so zero
			// stars is sent as "0.0".
			if (!TextUtils.isEmpty(confirm_et_comment.getText().toString())) {
				mProgressDialog.createLoadingDialog(mContext, "正在提交信息");
				mProgressDialog.showDialog();
				// Status "1" marks a pass. The float rating becomes text by concatenation, so 3.5
				// stars gives "3.5" and 4 stars gives "4.0". The reply is expected on handler as
				// message 1000.
				TaskUtils.updateUserReceptionTaskByutid(
						mReceptionTask.getAccepteduserid(),
						mReceptionTask.getTasktype(),
						mReceptionTask.getTaskid(), "1", ""
								+ confirm_ratingbar.getRating(),
						confirm_et_comment.getText().toString(), handler, 1000);
			} else {
				ToastUtil.tip(mContext, "对接受者的评价不能为空");
			}
		}
	}

	/**
	 * 任务审核不通过
	 */
	private void doNotPass() {
		if (mReceptionTask != null) {
			if (!TextUtils.isEmpty(confirm_et_comment.getText().toString())) {
				mProgressDialog.createLoadingDialog(mContext, "正在提交信息");
				mProgressDialog.showDialog();
				// Same request as the pass path, but with status "0".
				TaskUtils.updateUserReceptionTaskByutid(
						mReceptionTask.getAccepteduserid(),
						mReceptionTask.getTasktype(),
						mReceptionTask.getTaskid(), "0", ""
								+ confirm_ratingbar.getRating(),
						confirm_et_comment.getText().toString(), handler, 1000);
			} else {
				ToastUtil.tip(mContext, "对接受者的评价不能为空");
			}
		}
	}

    Handler handler = new Handler() {
        // Overriding dispatchMessage instead of handleMessage sends every message through this
        // switch, including ones posted with a Runnable.
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1000:
		        	mProgressDialog.dismissDialog();
		        	// Finishes this screen first, then the activity passed to launch if it has not
		        	// been collected.
		        	finish();
		        	if (mcontext.get() != null) {
		        		((Activity)mcontext.get()).finish();
		        	}
	            break;

                default:
                    break;
            }
        }
    };

    public static void launch(Context context, int position, UserReceptionTask task) {
	    mcontext = new WeakReference<Context>(context);
        posInTaskList = -1;
        // A null task leaves the previous static task in place, so the screen shows whatever task
        // was launched last.
        if (task != null) {
            mReceptionTask = task;
        }
	    Intent intent = new Intent(context, ConfirmAndAssessmentActivity.class);
	    context.startActivity(intent);
	}
}
