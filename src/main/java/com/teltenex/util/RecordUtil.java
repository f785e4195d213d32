/*
 * Records voice clips from the microphone into a chosen file and plays them back in dialogs. A
 * show call sets tempFile, then uses isRecord to pick a path. One path opens the recording dialog,
 * which starts the MediaRecorder and a 50 ms polling thread that drives a volume image through the
 * Handler. The other opens the manage window for the existing clip. Confirming stops the recorder,
 * sets isRecord from whether the file exists and reports through RecordListener; cancelling
 * deletes the file. Deleting from the manage window clears isRecord, so the next show records
 * again.
 */
package com.teltenex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.main.R;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RecordUtil {
	private MediaRecorder mRecorder;
	private File mRecAudioPath;
	private File tempFile;
	private Activity context;
	/**
	 * Static, so dismissDialog works without an instance; it refers to the recording dialog most
	 * recently created by any instance.
	 */
	private static Dialog loadingDialog;
	/**
	 * Chooses between recording and managing in baseShowRecordView. The OK button sets it; delete
	 * clears it.
	 */
	private boolean isRecord = false;
	private RecordListener recordListener;
	// 表针当前角度
	private float mCurrentAngle = 0;
	// 表针每次下落的角度
	private final float DROPOFF_STEP = 180f / 1000;
	/**
	 * Keeps the polling loop in ThreadAmplitude running. createVoiceDialog sets it and stopRec
	 * clears it.
	 */
	private boolean isstart = true;
	private ImageView volumeImage;
	private String filePath;
	
	
	public RecordUtil(Activity context) {
		this.context = context;
	}

	// 创建录音文件
	public void recording() {
		mRecorder = new MediaRecorder();// 创建录音对象
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置录音的声音来源
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);// 设置录音的格式
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT); // 设置录音的编码格式
		// 声音录制到文件file这个文件里
		mRecorder.setOutputFile(tempFile.getAbsolutePath());
		mRecorder.getMaxAmplitude();
		Log.e("Jarvis", "输出文件路径:" + tempFile.getAbsolutePath());
		// If prepare or start fails, stopRec tears the recorder down at once and also ends the
		// polling loop.
		try {
			// 准备录音
			mRecorder.prepare();
			// 开始录音
			mRecorder.start();
		} catch (RuntimeException e1) {
			e1.printStackTrace();
			stopRec();
		} catch (IOException e1) {
			e1.printStackTrace();
			stopRec();
		}
	}

	// 停止录音并结束分贝刷新
	public synchronized void stopRec() {
		isstart = false;
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// nothing was recorded: the file holds no recording
				tempFile.delete();
			}
			tempFile.getName();
			mRecorder.release();
			// Once nulled, later stopRec calls skip the block and getMaxAmplitude uses the silent
			// base angle until recording() builds a new recorder.
			mRecorder = null;
		}
	}

	// 判断SDcard是否存在
	public boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	// 创建录音dialog
	public void createVoiceDialog(final File file) {
		// Reset before polling starts, because stopRec from the previous recording left it false.
		isstart = true;
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_voice,
				null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		volumeImage = (ImageView) v.findViewById(R.id.img);
		Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
		Button btn_quxiao = (Button) v.findViewById(R.id.btn_quxiao);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stopRec();
				// Makes the next show open the manage window for this recording, if there is one.
				isRecord = tempFile.exists();
				dismissDialog();
				if (recordListener != null) {
					recordListener.onRecordFinished(tempFile);
				}
			}

		});
		btn_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stopRec();
				// When opened from baseShowRecordView, file is tempFile. The cancelled clip is
				// removed and no listener is called.
				if (file.exists()) {
					file.delete();
				}
				dismissDialog();
			}
		});
		loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		// Recording starts after the dialog is shown and polling after the recorder, so the first
		// readings already see it.
		recording();
		ThreadAmplitude();
	}

	// 在异步刷新分贝值
	public void ThreadAmplitude() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Posts about 20 readings a second, and exits at the first check after stopRec
				// clears isstart.
				while (isstart) {
					try {
						Message message = new Message();
						message.what = 1000;
						message.obj = getMaxAmplitude();
						handler.sendMessage(message);
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}).start();
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs this
	 * RecordUtil, normally the UI thread, where volumeImage may be changed.
	 */
	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// 显示动态语音分贝
			case 1000:
				float size = (Float) msg.obj;
				System.out.println("size = " + size);
				setImageView(size, volumeImage);
				break;

			default:
				break;
			}
		}

	};

	/**
	 * Maps the recorder's peak amplitude since the last call onto a needle angle. The angle rises
	 * at once and falls by at most DROPOFF_STEP per call. Example: silence gives 0.3927. A reading
	 * of 16384 adds 2.3561947*16384/32768 = 1.1781, giving 1.5708. If silence follows, the next
	 * value is 1.5708-0.18 = 1.3908, not 0.3927.
	 */
	public synchronized float getMaxAmplitude() {
		float angle = 0.3926991f;
		if (mRecorder != null) {
			// 计算角度
			angle += 2.3561947f * mRecorder.getMaxAmplitude() / (1024f * 32f);
		}
		if (angle > mCurrentAngle) {
			mCurrentAngle = angle;
		} else {
			mCurrentAngle = Math.max(angle, mCurrentAngle - DROPOFF_STEP);
		}
		// A full-scale reading of 32767 gives about 2.74882, just under this cap of 2.7488937.
		mCurrentAngle = Math.min(2.7488937f, mCurrentAngle);
		return mCurrentAngle;
	}

	// 根据分贝值切换语音大小图片
	public void setImageView(float size, ImageView imageView) {
		// Thresholds apply to the angle from getMaxAmplitude. Silence (0.3927) shows amp1, 1.5708
		// shows amp6, and anything from 2 up to the cap shows amp7.
		if (size < .5) {
			imageView.setBackgroundResource(R.drawable.amp1);
		} else if (size < .6) {
			imageView.setBackgroundResource(R.drawable.amp2);
		} else if (size < .8) {
			imageView.setBackgroundResource(R.drawable.amp3);
		} else if (size < 1.2) {
			imageView.setBackgroundResource(R.drawable.amp4);
		} else if (size < 1.5) {
			imageView.setBackgroundResource(R.drawable.amp5);
		} else if (size < 2) {
			imageView.setBackgroundResource(R.drawable.amp6);
		} else {
			imageView.setBackgroundResource(R.drawable.amp7);
		}
	}

	// 播放录音文件的声音
	public void Player() {
		// A new player is built on tempFile for each call; failures are only printed.
		MediaPlayer mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(tempFile.getPath());
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 管理录制语音
	 * 
	 * @param canDelete
	 *            是否能够删除
	 */
	public void showManageRecordedAudioWindow(final File recoredAudioFile,
			final boolean canDelete) {
		// Any failure, such as a file the player cannot prepare, is printed and no window appears.
		try {
			// 判断录制文件是否存在
			if (recoredAudioFile != null && recoredAudioFile.exists()) {
				View view = context.getLayoutInflater().inflate(
						R.layout.dialog_voice_manage, null);
				final MediaPlayer player = new MediaPlayer();
				final Dialog dialog = new Dialog(context,
						R.style.transparentFrameWindowStyle);

				final Timer timer = new Timer();
				final TextView tv_audiolength = (TextView) view
						.findViewById(R.id.tv_audiolength);
				Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
				Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
				LinearLayout ll_manmage = (LinearLayout) view
						.findViewById(R.id.ll_manmage);
				final ImageView iv_play = (ImageView) view
						.findViewById(R.id.iv_play);

				if (!canDelete) {
					// With canDelete false, the ll_manmage row is squeezed to 1 px high, hiding
					// its contents while keeping the layout.
					ll_manmage.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1));
				}
				View.OnClickListener l = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.iv_play:
							if (player.isPlaying()) {
								player.pause();
								iv_play.setImageResource(R.drawable.icon_music_circle_play);
							} else {
								player.start();
								iv_play.setImageResource(R.drawable.icon_music_circle_pause);
							}
							break;
						case R.id.btn_delete:
							// Delete acts on tempFile, the file of the last show call, and clears
							// isRecord so the next show opens the recording dialog again.
							isRecord = false;
							if (tempFile.exists()) {
								tempFile.delete();
								if (recordListener != null) {
									recordListener.onRecordDeleted(tempFile);
								}
							}
							dialog.dismiss();
							break;
						case R.id.btn_cancel:
							dialog.dismiss();
							break;
						}
					}
				};

				iv_play.setOnClickListener(l);
				btn_cancel.setOnClickListener(l);
				btn_delete.setOnClickListener(l);

				// 每隔1000毫秒刷新 声音播放时间
				timer.schedule(new TimerTask() {

					public void run() {
						// The Timer runs on its own thread, so the label is set on the UI thread.
						// It only changes while playing, so the total length shown on completion
						// stays put.
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (player.isPlaying()) {
									tv_audiolength
											.setText(getCurrentPlayTime(player
													.getCurrentPosition()));
								}
							}
						});

					}
				}, 0, 1000);
				player.setDataSource(recoredAudioFile.getPath());
				player.prepare();
				// Playback starts as soon as the window is built, so the icon begins in its pause
				// state.
				player.start();
				iv_play.setImageResource(R.drawable.icon_music_circle_pause);
				// 播放完毕，显示总时长并切换图片
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						int duration = player.getDuration();
						tv_audiolength
								.setText(getCurrentPlayTime(duration));
						iv_play.setImageResource(R.drawable.icon_music_circle_play);
					}
				});
				// Before showing, the label holds the total length, e.g. 125000 ms gives "02:05";
				// while playing, the timer replaces it with elapsed time.
				int duration = player.getDuration();
				tv_audiolength
						.setText(getCurrentPlayTime(duration));

				dialog.setContentView(view, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				Window window = dialog.getWindow();
				// 设置窗口弹出动画
				window.setWindowAnimations(R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();
				// 根据x，y坐标设置窗口需要显示的位置
				wl.x = -1; // x小于0左移，大于0右移
				// The screen height as y pushes the window as low as the system allows, so it sits
				// at the bottom edge.
				wl.y = context.getWindowManager().getDefaultDisplay()
						.getHeight(); // y小于0上移，大于0下移
				dialog.onWindowAttributesChanged(wl);
				// 设置点击外围解散
				dialog.setCanceledOnTouchOutside(true);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// Cancel, delete and an outside touch all end in this dismissal, so
						// neither the timer nor the player outlives the window.
						timer.cancel();
						player.release();
					}
				});

				dialog.show();
			} else {
				ToastUtil.tip(context, "音频文件不存在");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 获得文件播放的时间
	protected String getCurrentPlayTime(int currentTimeMillis) {
		int second = currentTimeMillis / 1000;
		int minute = second / 60;
		int secondLeft = second % 60;
		String minuteStr = ((minute < 10) ? "0" + minute : minute + "");
		String secondStr = ((secondLeft < 10) ? "0" + secondLeft : secondLeft
				+ "");
		return minuteStr + ":" + secondStr;
	}

	/** 隐藏 dialog */
	public static void dismissDialog() {
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 显示发布任务录音界面
	 * 
	 * @param taskId
	 *            任务id
	 */
	public void showPublishRecordView(String taskId) {
		// The target path comes from FileUtil, for the audio save type and this task id.
		String fileURL = FileUtil.getSavePath(FileUtil.SaveType_Audio,
				taskId);
		File recordFile = new File(fileURL);
		showExplainRecordView(recordFile);
	}

	/**
	 * 显示发布任务录音界面
	 * 
	 * @param explainRecordFile
	 */
	public void showExplainRecordView(File explainRecordFile) {
		baseShowRecordView(explainRecordFile);
	}

	/**
	 * 显示录音界面
	 * 
	 * @param recordFile
	 */
	private void baseShowRecordView(File recordFile) {
		if (FileUtil.checkSDCard()) {
			// tempFile is replaced on every show, so later delete and finish callbacks refer to
			// this file.
			tempFile = recordFile;
			if (isRecord) {
				showManageRecordedAudioWindow(tempFile, true);
			} else {
				createVoiceDialog(tempFile);
			}
		} else {
			Toast.makeText(context, "请插入SDcard", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * 显示录音播放界面
	 * 
	 * @param recordFile
	 */
	public void showPlayRecordView(File recordFile) {
		showManageRecordedAudioWindow(recordFile, false);
	}

	/**
	 * 监听接口
	 */
	public interface RecordListener {
		/**
		 * 录音删除
		 * @param tempFile
		 */
		void onRecordDeleted(File tempFile);

		/**
		 * 录音完毕
		 * @param tempFile
		 */
		void onRecordFinished(File tempFile);
	}
	
	public void setRecordListener(RecordListener recordListener){
		this.recordListener = recordListener;
	}
	
	/**
	 * 返回录制的语言文件
	 * @return
	 */
	public File getVciFile(){
		// Returns tempFile as is, which is null until a show call has set it.
		return tempFile != null ? tempFile : null;
	}
}
