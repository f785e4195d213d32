/*
 * Shows small dialogs on the given activity for entering or viewing a message, optionally with a
 * voice recording, and for the payment mode. Each method inflates its own layout into a new
 * Dialog, wires one click listener that switches on the clicked view's id, and shows the dialog;
 * nothing is kept between calls except the activity. The edit dialogs report the trimmed text,
 * plus the recording file in the explanation case, through a listener interface only when the
 * confirm button is pressed, and cancel just dismisses. Recording and playback are handed to a
 * RecordUtil created for each dialog.
 */
package com.teltenex.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.main.R;

import java.io.File;

/**
 * 消息工具箱
 * <p>
 * 对于特定场景的消息收、发。我们会有很多的固定的文本编辑、展示窗口。将这些窗口统一写在这里，以利于对这些窗口的维护
 * </p>
 *
 *
 */
public class MsgUtil {

	/**
	 * Used to inflate every layout and as the owner of every dialog this class shows.
	 */
	private Activity context;

	public MsgUtil(Activity context){
		this.context=context;
	}

	/**
	 * Called once per confirm press with the trimmed input and never on cancel.
	 */
	public interface MessageEditListenter {
		public void onMsgEditFinished(String editMsg);
	}

	/**
	 * 消息输入对话框
	 * <p>
	 * <dl>
	 * <dt>
	 * 本窗口实际上反应了用户能够对部分内容进行编辑。但有些内容是不能够编辑的。编辑之后需要将结果告诉使用本工具箱的对象。
	 * </dt>
	 * </dl>
	 * 
	 * @param txt
	 *            ：要展示的内容
	 * @param listenter
	 *            :结果回调函数
	 */
	public void showMsgEditDialog(String txt,MessageEditListenter listenter) {
		showMsgEditDialog(txt, "输入留言信息", "取消", "确定", listenter);
	}

	
	/**
	 * 消息输入对话框
	 * <p>
	 * <dl>
	 * <dt>
	 * 本窗口实际上反应了用户能够对部分内容进行编辑。但有些内容是不能够编辑的。编辑之后需要将结果告诉使用本工具箱的对象。
	 * </dt>
	 * </dl>
	 * 
	 * @param txt
	 *            ：要展示的内容
	 * @param title
	 *            ：标题
	 * @param listenter
	 *            :结果回调函数
	 */
	public void showMsgEditDialog(String txt,String title,MessageEditListenter listenter) {
		showMsgEditDialog(txt, title, "取消", "确定", listenter);
	}
	
	/**
	 * 投诉输入对话框
	 * <p>
	 * <dl>
	 * <dt>
	 * 本窗口实际上反应了用户能够对部分内容进行编辑。但有些内容是不能够编辑的。编辑之后需要将结果告诉使用本工具箱的对象。
	 * </dt>
	 * </dl>
	 * 
	 * @param txt
	 *            ：要展示的内容
	 * @param title
	 *            ：标题
	 * @param listenter
	 *            :结果回调函数
	 */
	public void showComplaintEditMsgDialog(String txt,String title,MessageEditListenter listenter) {
		// The same edit dialog, with the confirm button labelled for a complaint.
		showMsgEditDialog(txt, title, "取消", "投诉", listenter);
	}
	
	

	/**
	 * 信息输入窗口
	 * 
	 * @param txt
	 *            ：默认文本
	 * @param title
	 *            ：窗口标题
	 * @param cancelBtnStr
	 *            ：取消按钮字符串
	 * @param okBtnStr
	 *            ：确定按钮字符串
	 * @param listenter
	 *            :结果回调
	 */
	@SuppressWarnings("deprecation")
	public void showMsgEditDialog(String txt, String title,
			String cancelBtnStr, String okBtnStr,
			final MessageEditListenter listenter) {
		// A new view and dialog are built on each call, so several calls put several dialogs on
		// screen.
		View view = View.inflate(context, R.layout.dialog_msg_edit, null);
		final Dialog dialog=new Dialog(context);
		
		final EditText et_msginfo = (EditText) view
				.findViewById(R.id.et_msginfo);
		et_msginfo.setText(txt);
		// 设置取消按钮
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		if (!TextUtils.isEmpty(cancelBtnStr)) {
			btn_cancel.setText(cancelBtnStr);
		}
		btn_cancel.setText(cancelBtnStr);
		// 设置确定按钮
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		// An empty or null okBtnStr leaves the label defined in the layout.
		if (!TextUtils.isEmpty(okBtnStr)) {
			btn_ok.setText(okBtnStr);
		}
		//设置按钮监听。
		View.OnClickListener listner=new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_ok:
					// The dialog is dismissed before the callback, so the listener may open
					// another dialog; the text field still holds its content after dismissal.
					dialog.dismiss();
					if(listenter!=null){
						// Because of trim, input made only of whitespace is reported as an empty
						// string.
						String inputMsg = et_msginfo.getText().toString().trim();
						listenter.onMsgEditFinished(inputMsg);
					}
					break;
				case R.id.btn_cancel:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		btn_cancel.setOnClickListener(listner);
		btn_ok.setOnClickListener(listner);
		
		dialog.setTitle(title);
		dialog.setContentView(view);
		dialog.show();
	}


	/**
	 * 消息查看窗口
	 * <p>
	 * <dl>
	 * <dt>
	 * 用于展示消息，查看。字符串信息为要展示的内容。本窗口只有一个按钮。点击后关闭窗口，窗口不对消息内容做任何修改。
	 * 查看消息的详情，不点击任何文本框，不编辑等等
	 * </dt>
	 * </dl>
	 * 
	 * @param txt
	 *            ：要展示的内容
	 */
	@SuppressWarnings("deprecation")
	public void showMsgCheckDialog(String txt) {
		// Read-only variant: the text goes into a TextView, and the single back button only
		// dismisses.
		View view = View.inflate(context, R.layout.dialog_msg_justlook, null);
		final Dialog dialog=new Dialog(context);
		
		TextView tv_msginfo = (TextView) view
				.findViewById(R.id.tv_msginfo);
		tv_msginfo.setText(txt);
		Button btn_back = (Button) view.findViewById(R.id.btn_back);
		//设置按钮监听。
		View.OnClickListener listner=new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		btn_back.setOnClickListener(listner);
		
		dialog.setTitle("查看留言信息");
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * 消息回调监听器
	 * 
	 *
	 */
	public interface ExplainEditListenter {
		/**
		 * 输入回调
		 * @param editMsg 输入的信息。
		 * @param explainRecordFile 录音文件。
		 */
		public void onExplainFinished(String editMsg,File explainRecordFile);
	}
	
	
	/**
	 * 说明输入对话框
	 * <p>
	 * <dl>
	 * <dt>
	 * 本窗口实际上反应了用户能够对部分内容进行编辑。但有些内容是不能够编辑的。编辑之后需要将结果告诉使用本工具箱的对象。
	 * </dt>
	 * </dl>
	 * 
	 * @param title
	 *            ：标题
	 * @param txt
	 *            ：要展示的内容
	 * @param explainRecordFile
	 *            ：录音文件
	 * @param listener
	 *            :结果回调函数
	 */

	public void showExplainEditDialog(String title, String txt, File explainRecordFile,ExplainEditListenter listener){
		// The short form always hides the record icon.
		showExplainEditDialog(title, txt, false, explainRecordFile, listener);
	};
	public void showExplainEditDialog(String title, String txt, boolean isShowRecord,File explainRecordFile,ExplainEditListenter listener) {
		View view = View.inflate(context, R.layout.dialog_msg_explain, null);
		final Dialog dialog=new Dialog(context);
		
		final EditText et_msginfo = (EditText) view.findViewById(R.id.et_msginfo);
		et_msginfo.setText(txt);
		//设置取消按钮
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		//设置确定按钮
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		final ImageView iv_explainrecord = (ImageView) view.findViewById(R.id.iv_explainrecord);
		
		// INVISIBLE keeps the icon's space in the layout, so the dialog has the same size whether
		// or not recording is offered.
		if(isShowRecord){
			iv_explainrecord.setVisibility(View.VISIBLE);
		}else{
			iv_explainrecord.setVisibility(View.INVISIBLE);
		}
		
		// The record listener swaps the icon image: a finished recording that exists on disk shows
		// one image, and a deleted recording shows the other.
		final RecordUtil recordUtil=new RecordUtil(context);
		/*设置录制监听器，录制完成后，将按钮背景图片换成正常图片*/
		recordUtil.setRecordListener(new RecordUtil.RecordListener() {
			
			@Override
			public void onRecordFinished(File recordFile) {
				if (recordFile.exists()) {
					iv_explainrecord.setImageResource(R.drawable.seek_relationship_voice);
				}
			}
			
			@Override
			public void onRecordDeleted(File recordFile) {
				iv_explainrecord.setImageResource(R.drawable.zhaonvy_voice);
			}
		});
		
		//设置按钮监听
		View.OnClickListener listner=new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				
				case R.id.btn_ok:
					dialog.dismiss();
					if(listener!=null){
						String inputMsg = et_msginfo.getText().toString().trim();
						// The same File passed in is returned, so a caller can tell whether a
						// recording was made only by checking that file.
						listener.onExplainFinished(inputMsg,explainRecordFile);
					}
					break;
					
				case R.id.btn_cancel:
					dialog.dismiss();
					break;
					
				case R.id.iv_explainrecord:
					// Recording into the caller's file is handled by RecordUtil.
					recordUtil.showExplainRecordView(explainRecordFile);
					break;
				default:
					break;
				}
			}
		};
		btn_cancel.setOnClickListener(listner);
		btn_ok.setOnClickListener(listner);
		iv_explainrecord.setOnClickListener(listner);
		
		dialog.setTitle(title);
		dialog.setContentView(view);
		dialog.show();
	}
	
	
	/**
	 * 说明查看窗口
	 * <p>
	 * <dl>
	 * <dt>
	 * 用于展示消息，查看。字符串信息为要展示的内容。本窗口只有一个按钮。点击后关闭窗口，窗口不对消息内容做任何修改。
	 * 查看消息的详情，不点击任何文本框，不编辑等等。
	 * 由于可能含有录音文件，所以还可以点击录音文件播放
	 * </dt>
	 * </dl>
	 * 
	 * @param title
	 *            ：标题
	 * @param txt
	 *            ：要展示的内容
	 * @param explainRecordedFile
	 *            ：录音文件
	 */	
	public void showExplainLookDialog(String title, String txt, File explainRecordedFile) {
		// The record icon is shown only if the recording file already exists, so
		// explainRecordedFile must not be null, since exists() is called on it.
		View view = View.inflate(context, R.layout.dialog_msg_explain_look, null);
		final Dialog dialog=new Dialog(context);
		
		TextView tv_msginfo = (TextView) view
				.findViewById(R.id.tv_msginfo);
		tv_msginfo.setText(txt);
		Button btn_back = (Button) view.findViewById(R.id.btn_back);
		ImageView iv_explainrecord = (ImageView) view.findViewById(R.id.iv_explainrecord);
		
		//如果录音文件存在，则显示录音图标
		if(explainRecordedFile.exists()){
			iv_explainrecord.setVisibility(View.VISIBLE);
		}else{
			iv_explainrecord.setVisibility(View.INVISIBLE);
		}
		
		final RecordUtil recordUtil = new RecordUtil(context);
		
		//设置按钮监听。
		View.OnClickListener listner = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				//播放录音
				case R.id.iv_explainrecord:
					// Playback of the recording is handed to RecordUtil.
					recordUtil.showPlayRecordView(explainRecordedFile);				
					break;
				case R.id.btn_back:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
		
		btn_back.setOnClickListener(listner);
		iv_explainrecord.setOnClickListener(listner);
		
		dialog.setTitle("查看留言信息");
		dialog.setContentView(view);
		dialog.show();
	}
	@SuppressWarnings("deprecation")
	public void showPayModeDialog() {
		// No click handling is set up here; the dialog only shows the payment layout under its
		// title.
		View view = View.inflate(context, R.layout.dialog_paymode, null);
		final Dialog dialog=new Dialog(context);
		dialog.setTitle("支付方式");
		dialog.setContentView(view);
		dialog.show();
	}
}
