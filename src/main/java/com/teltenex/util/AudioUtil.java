/*
 * Records a voice note, converts it to MP3 and plays it back, driving each step from dialogs on
 * the given Activity. A session starts at showPublishRecordView, which derives three paths from
 * one save path. baseShowRecordView then opens either the recording dialog or, once a recording
 * has been kept, the play/delete window. While recording, a MediaRecorder writes a 3GPP file whose
 * amplitude drives the volume meter, and an AudioRecord feeds 16-bit PCM to a writer thread; a
 * polling thread sends levels through handler to the meter image. Confirming stops both recorders,
 * waits for the writer, encodes the PCM to MP3 and deletes the 3GPP file.
 */
package com.teltenex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.main.R;
import com.pocketdigi.utils.FLameUtils;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioUtil {
	/**
	 * Used both for AudioRecord capture and for the MP3 encoder, so the two always agree.
	 */
	private static final int SAMPLE_RATE = 8000;
	private AudioRecord mAudioRecorder;
	private short[] mBuffer;
	
	/**
	 * 上下文环境对象
	 */
	private Activity context;
	
	/**
	 * 是否录制完成
	 */
	private boolean isRecord = false;
	
	/**
	 * 录音文件
	 */
	private File tempFile;
	
	/**
	 * 录音对象
	 */
	private MediaRecorder mRecorder;
	
	/**
	 * Meter image of the current recording dialog; it is replaced each time createVoiceDialog
	 * builds a dialog.
	 */
	private ImageView	volumeImage;
	
	/** 幅度偏移 */
	private float mCurrentAngle = 0;
	
	/** 重置偏移 */
	private final float	DROPOFF_STEP = .18f;
	
	/**
	 * Static, so one recording dialog is shared by every AudioUtil instance, and dismissDialog
	 * closes whichever was created last.
	 */
	private static Dialog loadingDialog;
	/**
	 * Keeps the amplitude polling thread alive; createVoiceDialog sets it true and stopRec sets it
	 * false.
	 */
	private boolean isstart=true;
	
	private RecordListener recordListener;
	
	private int bufferSize;
	
	private File mRecAudioPath;
	/**
	 * Path of the raw PCM file; it stays empty until showPublishRecordView sets it, as does
	 * mp3str.
	 */
	String wavStr="";
	String mp3str="";
	/**
	 * Volatile because the writer thread reads it in its loop while the UI thread clears it to end
	 * capture.
	 */
	private volatile boolean isRecording=false;
	private String filePath;
	
	private  boolean isRun=false;
	
	private boolean convertOk=false;
	
	/** writes the raw PCM file; conversion waits for it to close the file */
	private Thread writer;
	
	public AudioUtil(Activity context){
		this.context = context;
	}
	
	/**
	 *录音操作 
	 */
	public void recording(){			
			// Writes to tempFile, so baseShowRecordView must have set tempFile first.
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); //设置声音来源
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);// 设置输出格式
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			mRecorder.setOutputFile(tempFile.getAbsolutePath());
			mRecorder.getMaxAmplitude();
			// If prepare or start fails, stopRec releases the recorder and clears mRecorder, so
			// getMaxAmplitude falls back to the resting angle.
			try {
				mRecorder.prepare();
				mRecorder.start();//开始录音，从音频捕获到编码与文件写入由底层异步进行处理。
			} catch (RuntimeException e) {
				e.printStackTrace();
				stopRec();
			} catch (IOException e) {
				e.printStackTrace();
				stopRec();
			}
	}
	
	/**
	 * 停止录音
	 */
	public synchronized void stopRec(){
		// Clearing isstart first ends the polling loop even when no recorder exists. The method is
		// synchronized with getMaxAmplitude, so the recorder cannot be released while it is being
		// read.
		isstart = false;
		// Stops nothing unless recording started; mRecorder is cleared afterwards, so a second call
		// is a no-op.
		if(mRecorder!=null){
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// nothing was captured yet
				e.printStackTrace();
			}
			tempFile.getName();
			mRecorder.release();
			mRecorder = null;
		}
	}
	
	/**
	 * 判断sd是否可用
	 * @return
	 */
	public boolean checkSDCard(){
		return	Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/**
	 * 录音对话框
	 * @param tempFile
	 */
	public void createVoiceDialog(final File tempFile){
		// Reset because stopRec from an earlier session left it false, which would end the new
		// polling thread at once.
		isstart = true;
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_voice, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		volumeImage = (ImageView) v.findViewById(R.id.img);
		Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
		Button btn_quxiao = (Button) v.findViewById(R.id.btn_quxiao);
		btn_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// stopRec runs first to end polling and free the MediaRecorder. Conversion then
				// blocks the UI thread until the writer has finished and encoding is done.
				// isRecord makes the next baseShowRecordView open the playback window.
				stopRec();
				stopRecordingAndConvertFile(wavStr, mp3str);
				isRecord = true;
				dismissDialog();
				if(recordListener != null){
					recordListener.onRecordFinished(new File(AudioUtil.this.mp3str));
				}
			}

		});
		btn_quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stopRec();
				// ends the PCM recording too, so that the next one starts afresh
				isRecording = false;
				mAudioRecorder.stop();
				if(tempFile.exists()){
					tempFile.delete();
				}
				dismissDialog();
			}
		});

		loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		if(loadingDialog != null){
			loadingDialog.show();
		}
		// Both recorders take the microphone at once: the MediaRecorder into tempFile for the
		// meter and the AudioRecord into wavStr for the MP3.
		recording();
		File WavFile=new File(wavStr);
		startRecording(WavFile);
		
		ThreadAmplitude();
	}

	/**
	 * Bound to the looper of the thread that constructs AudioUtil; setImageView touches a view, so
	 * construct it on the UI thread. Message 1000 carries a boxed Float angle.
	 */
	Handler handler =new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000:
				float size = (Float) msg.obj;
				System.out.println("size = " + size);
				setImageView(size,volumeImage);					
				break;
			default:
				break;
			}
		};
	};
	
	
	/**
	 * Posts one reading every 50 ms until stopRec clears isstart.
	 */
	public void ThreadAmplitude(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				while (true) {
					//通过判断 isstart 来判断  要不要继续执行
					if (!isstart) {   //false 
						break;
					}

					try {   
						Message message = new Message();
						message.what = 1000;
						message.obj = getMaxAmplitude();
						handler.sendMessage(message);
						Thread.sleep(50);  //  50 ms 检测一次
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}		
			}
		}).start();
	}
	
	
	/**
	 * 获取录音音量
	 * @return
	 */
	public synchronized float getMaxAmplitude() {
		// Maps the recorder amplitude (0 to 32767) linearly onto π/8 to 7π/8. The value rises at
		// once but falls by at most DROPOFF_STEP per call. Example: amplitude 16384 gives π/8 +
		// 6π/8 × 0.5 = π/2 ≈ 1.571; if the next reading is 0, the target is ≈ 0.393 and the angle
		// steps to 1.391, then 1.211, one step per 50 ms poll.
		float targetAngle = (float) (Math.PI / 8); // 22.5 degrees
		if (mRecorder != null) {
			targetAngle += (float) (Math.PI * 7 / 8 - Math.PI / 8) * mRecorder.getMaxAmplitude() / 32768;
		}
		if (targetAngle > mCurrentAngle) {
			mCurrentAngle = targetAngle;
		} else {
			mCurrentAngle = Math.max(targetAngle, mCurrentAngle - DROPOFF_STEP);
		}
		mCurrentAngle = Math.min((float) Math.PI * 7 / 8, mCurrentAngle); // Do not overshoot
		return mCurrentAngle;
	}
	
	/**
	 * 设置提示音量对应大小图片
	 */
	public void setImageView(float size,ImageView imageView){
		// Angles arrive between π/8 ≈ 0.393 and 7π/8 ≈ 2.749, so silence picks amp1 and full scale
		// picks amp7; for example, 1.571 falls in 1.5–2.0 and shows amp6.
		if(size < 0.5){
			imageView.setBackgroundResource(R.drawable.amp1);
		}else if(0.5 <= size && size <0.6){
			imageView.setBackgroundResource(R.drawable.amp2);
		}else if(0.6 <= size && size <0.8){
			imageView.setBackgroundResource(R.drawable.amp3);
		}else if(0.8 <= size && size <1.2){
			imageView.setBackgroundResource(R.drawable.amp4);
		}else if(1.0 <= size && size <1.5){
			imageView.setBackgroundResource(R.drawable.amp5);
		}else if(1.5 <= size && size <2.0){
			imageView.setBackgroundResource(R.drawable.amp6);
		}else{
			imageView.setBackgroundResource(R.drawable.amp7);
		}
	}
	
	/**
	 * 录音播放
	 */
	public void Player() {
		// Plays tempFile with a player that the method keeps no reference to; any failure is only
		// printed.
		MediaPlayer mMediaPlayer = new MediaPlayer();
		
		try {
			mMediaPlayer.setDataSource(tempFile.getPath());// 指定音频文件的路径
			mMediaPlayer.prepare();// 让MediaPlayer进入到准备状态
			mMediaPlayer.start();// 开始播放
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示播放
	 */
	public void showManageRecordedAudioWindow(File recoredAudioFile,boolean canDelete){
		try {
			//----校验文件是否存在----
			String filePath = recoredAudioFile.getPath();
			// Whenever the path contains "acc", its last three characters are cut, so a path P +
			// "acc" from showPublishRecordView becomes P, the MP3 written by conversion.
			if(filePath.contains("acc")){
				recoredAudioFile = new File(filePath.substring(0, filePath.length()-3));
			}
			// tempFile now points at the file being played, so Delete removes that file.
			tempFile = recoredAudioFile;
			if(recoredAudioFile == null || !recoredAudioFile.exists()){
				ToastUtil.tip(context, "音频文件不存在");
				return;
			}
			
			//----初始化界面----
			View view = context.getLayoutInflater().inflate(R.layout.dialog_voice_manage, null);
			final MediaPlayer	player = new MediaPlayer();
			final Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
			final Timer	timer = new Timer();
			final TextView tv_audiolength = (TextView) view.findViewById(R.id.tv_audiolength);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			Button btn_delete = (Button) view.findViewById(R.id.btn_delete);
			LinearLayout ll_manmage = (LinearLayout) view.findViewById(R.id.ll_manmage);
			
			final ImageView iv_play = (ImageView) view.findViewById(R.id.iv_play);
			if(!canDelete){
				// Without delete rights, the bar holding the management buttons is squeezed to 1
				// pixel high.
				ll_manmage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
			}
			//----响应事件----
			OnClickListener l = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_delete:
						// Clearing isRecord makes the next showPublishRecordView record anew; the
						// listener is told only when a file existed.
						isRecord = false;
						if(tempFile.exists()){
							tempFile.delete();
							if(recordListener != null){
								recordListener.onRecordDeleted(tempFile);
							}
						}
						dialog.dismiss();
						break;
					case R.id.btn_cancel:
						dialog.dismiss();
						break;

					case R.id.iv_play:
						if(player.isPlaying()){
							player.pause();
							iv_play.setImageResource(R.drawable.icon_music_circle_play);
						}else{
							player.start();
							iv_play.setImageResource(R.drawable.icon_music_circle_pause);
						}
						break;
					default:
						break;
					}
				}
			};
			iv_play.setOnClickListener(l);
			btn_cancel.setOnClickListener(l);
			btn_delete.setOnClickListener(l);
			//----初始化计时器----
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if(player.isPlaying()){
								tv_audiolength.setText(getCurrentPlayTime(player.getCurrentPosition()));
							}
						}
					});
				}
			}, 0, 1000);
			//----播放器设置----
			player.setDataSource(recoredAudioFile.getAbsolutePath());
			// prepare is synchronous, so getDuration below already has the length.
			player.prepare();
			player.start();
			iv_play.setImageResource(R.drawable.icon_music_circle_pause);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
		        @Override
		        public void onCompletion(MediaPlayer mp) {
		        	// At the end of playback the label shows the full length instead of the last
		        	// elapsed tick.
		        	int duationTime = player.getDuration();
		        	tv_audiolength.setText(getCurrentPlayTime(duationTime));
					iv_play.setImageResource(R.drawable.icon_music_circle_play);
		        }
		    });
			int duationTime = player.getDuration();
			tv_audiolength.setText(getCurrentPlayTime(duationTime));
			
			
			//----显示----
			dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			final Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			final WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = -1;
			wl.y = context.getWindowManager().getDefaultDisplay().getHeight();
			dialog.onWindowAttributesChanged(wl);
			dialog.setCanceledOnTouchOutside(true);
			// Every way out (Cancel, Delete, touching outside) ends here, stopping further timer
			// ticks and releasing the player.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					timer.cancel();
					player.release();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected String getCurrentPlayTime(int currentTimeMillis) {
		// Truncates to whole seconds: 125900 ms gives 125 s, so 2 min 5 s and "02:05"; minutes are
		// not capped, so 6000000 ms gives "100:00".
		currentTimeMillis = currentTimeMillis / 1000;
		int second = currentTimeMillis;
		int minute = second /60;
		second = second % 60;
		String mm = minute < 10 ? "0" + minute : minute + "";
		String ss = second < 10 ? "0" + second : second + "";
		return mm + ":" + ss;
	}
	
	/**
	 *取消loadding 
	 */
	public static void dismissDialog(){
		// Does nothing when no recording dialog has been created yet.
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
	}
	

	
	/**
	 * 显示作品说明提示界面
	 */
	public void showPublishRecordView(String TaskId){
        	//----获取录音文件路径名称----
			String accfileURL = FileUtil.getSavePath(FileUtil.SaveType_Audio,TaskId);
			// For a save path P: recording file P + "acc", raw PCM P + "acctmp", MP3 P.
			accfileURL=accfileURL+"acc";
			wavStr=accfileURL+"tmp";
			mp3str=FileUtil.getSavePath(FileUtil.SaveType_Audio,TaskId);
			File recordFile = new File(accfileURL);
			showExplainRecordView(recordFile);
	}
	
	/**
	 * 展示说明录音界面
	 * @param explainRecordFile
	 */
	public void showExplainRecordView(File explainRecordFile){
		baseShowRecordView(explainRecordFile);
	}
	
	private void baseShowRecordView(File recordFile){
		if(FileUtil.checkSDCard()){
			tempFile = recordFile;
			// isRecord picks the window: true after a kept recording, false at start or after a
			// delete.
			if(isRecord){
				showManageRecordedAudioWindow(tempFile,true);
			}else{
				createVoiceDialog(tempFile);
			}
		}else{
			Toast.makeText(context, "请插入SDcard", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 展示播放录音界面
	 * @param recordFile
	 */
	public void showPlayRecordView(File recordFile){
		showManageRecordedAudioWindow(recordFile, false);
	}
	
	/**
	 * 设置录音结果侦器
	 * @param recordListener
	 */
	public void setRecordListener(RecordListener recordListener) {
		this.recordListener = recordListener;
	}
	public interface RecordListener{ 
		void onRecordFinished(File recordedFile);
		void onRecordDeleted(File deletedFile);
	}
	
	
	/**
	 * 获取声音文件
	 * @return
	 */
	public File getVciFile(){
		// Returns tempFile, or null when no session has set it.
		return tempFile!=null?tempFile:null;
	}
	

	public boolean startRecording(File file) {
		// A second call while capturing returns true without starting another writer.
		if (isRecording) {
			return isRecording;
		}
		// The AudioRecord is built once and reused by later sessions.
		if (mAudioRecorder == null) {
			initRecorder();
		}
		mAudioRecorder.startRecording();
		isRecording = true;
		startBufferedWrite(file);
		return isRecording;
	}

	private void initRecorder() {
		// Mono 16-bit at SAMPLE_RATE; mBuffer gets that many shorts, and each read asks for the
		// whole array.
		bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		mBuffer = new short[bufferSize];
		mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
				SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT,
				bufferSize);
	}

	// 停止录音并将原始PCM数据转换为mp3
	public boolean stopRecordingAndConvertFile(String raw,String mp3) {
		//Change the status to not recording
		isRecording = false;
		// Clearing isRecording lets the writer leave its loop, stop ends any pending read, and
		// join waits for the flush and close, so the encoder reads the complete file.
		mAudioRecorder.stop();
		try {
			writer.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		//Now we are going to convert raw to MP3
		FLameUtils lameUtils = new FLameUtils(1, SAMPLE_RATE, 96);
		convertOk=lameUtils.raw2mp3(raw, mp3);
		// The 3GPP file is deleted whether or not conversion succeeded.
		cleanFile();
		return convertOk;
	}

	private void startBufferedWrite(final File file) {
		writer = new Thread(new Runnable() {
			
			@Override
			public void run() {
					DataOutputStream output = null;
				try {
					output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
					while (isRecording) {
						// A negative error code from read writes nothing, and the loop reads
						// again.
						int readSize = mAudioRecorder.read(mBuffer, 0, mBuffer.length);
						
						for (int i = 0; i < readSize; i++) {
							// DataOutputStream writes high byte first, so each sample is swapped
							// to give the little-endian 16-bit PCM that the encoder reads.
							output.writeShort(Short.reverseBytes(mBuffer[i]));
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Close runs even when flush fails, so the file handle is released before join
					// returns.
					if (output != null) {
						try {
							output.flush();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								output.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		});
		writer.start();
	}
	
	public void cleanFile(){
		new File(wavStr);
		// During a session, tempFile is the 3GPP meter recording.
		if(tempFile.exists()){
			tempFile.delete();
		}
	}
	
}
