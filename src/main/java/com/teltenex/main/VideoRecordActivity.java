/*
 * Records a short camera clip with sound into an MPEG-4 file and returns RESULT_OK to the activity
 * that launched it. A caller starts this screen with launchVideoRecordActivity, which keeps the
 * target File in a static field. It later passes its onActivityResult arguments to
 * onRecordVideoActivityResult, which reads that same field. Inside the screen, the record button
 * runs startRecord, which opens the camera, configures mediaRecorder and starts a one-second Timer
 * whose ticks reach the UI through handler. The stop button cancels that timer and calls
 * stopRecord, which finishes the screen.
 */
package com.teltenex.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.util.Constants;
import com.teltenex.util.DDLog;
import com.teltenex.util.DateTimeUtil;
import com.teltenex.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 录像
 * 
 */
public class VideoRecordActivity extends BaseRightLeftTitleActivity {

	/**
	 * Request code passed to startActivityForResult; onRecordVideoActivityResult only acts when
	 * the returned requestCode equals it.
	 */
	public static final int REQUEST_CODE_VIDEORECROD = 301;
	/**
	 * Static so the static result method can read the File given to launchVideoRecordActivity; it
	 * holds the value from the most recent launch.
	 */
	private static File recordedVideoFile;

	private static final String TAG = "VideoRecordActivity";
	private Button stopButton;
	private Button recordButton;
	private SurfaceView surfaceView;
	private MediaRecorder mediaRecorder;
	/**
	 * True only between a successful mediaRecorder.start() and stopRecord; stopRecord does nothing
	 * while it is false.
	 */
	private boolean record;
	private MediaRecorder.VideoEncoder encoder;
	private Timer timer;
	/**
	 * Elapsed whole seconds, incremented on the Timer thread and read by handler.
	 */
	private int recordTime = 0;
	protected static final int RECORED_TIME_INCREASE = 0;
	private long startTime;
	private Camera camera;

	/**
	 * Built on the thread that creates the activity, so Timer ticks update recordButton on that
	 * thread rather than on the Timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case RECORED_TIME_INCREASE:
				// 录制时间增加
				String recrodStr = DateTimeUtil.getRecordStr(recordTime);
				recordButton.setText(recrodStr);
				break;
			default:
				break;
			}
		}
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_videorecord);

		// 实例化mediaRecorder
		mediaRecorder = new MediaRecorder();

		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

		// One listener serves both buttons and switches on the view id.
		ButtonClickListener listener = new ButtonClickListener();

		stopButton = (Button) findViewById(R.id.stop);
		recordButton = (Button) findViewById(R.id.record);
		stopButton.setOnClickListener(listener);
		recordButton.setOnClickListener(listener);
	}

	/**
	 * Releases what startRecord acquired, so closing the screen mid-recording still frees the
	 * camera.
	 */
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		if (mediaRecorder != null) {
			mediaRecorder.release();
		}
		if (null != camera) {
			camera.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	private void startRecord() throws IOException {

		// 重置
		mediaRecorder.reset();

		// 录制视频推荐用手机摄像头
		if (null != camera) {
			// A camera from an earlier press is released before reopening, because Camera.open
			// fails while this process still holds the camera.
			camera.release();
		}
		// getCameraInstance returns null when opening fails; the calls that follow then throw, and
		// the listener reports videorecord_error.
		camera = getCameraInstance();
		camera.stopPreview();

		Camera.Parameters parameters = camera.getParameters();
		// Rotates only the preview by 90 degrees; the recorded file gets the same rotation through
		// setOrientationHint below.
		camera.setDisplayOrientation(90);

		camera.setPreviewDisplay(surfaceView.getHolder());

		camera.setParameters(parameters);
		camera.startPreview();
		// The camera must be unlocked before setCamera so MediaRecorder can take it over. The
		// setters below keep the order MediaRecorder requires: sources, output format, encoders
		// and size, output file, then prepare and start.
		camera.unlock();
		mediaRecorder.setCamera(camera);
		// (1)设置音频的采集：(MediaRecorder.AudioSource.MIC：麦克风)
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置视频源：（视频源为摄像头）
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
		// (2)设置视频、音频的输出格式：（mp4）
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

		// (3)设置音频的编码：
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		// (4)设置视频的编码：
		mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// 设置视频尺寸
		mediaRecorder.setVideoSize(320, 240);
		// (5)设置视频的采样率，每秒3帧
		mediaRecorder.setVideoFrameRate(3);
		mediaRecorder.setOrientationHint(90);

		// (7)指定录制视频输出文件
		mediaRecorder.setOutputFile(FileUtil.getSavePath(FileUtil.SaveType_Video,Constants.ObjectId));

		// (8)指定使用SurfaceView来预览视频
		mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface()); // 选择surface
		// 开始刻录
		mediaRecorder.prepare();
		// The counter starts only after start() succeeds, so a failing prepare or start leaves
		// record false and no timer running.
		mediaRecorder.start(); // 开始刻录
		startRecordTimeCount();
		record = true;

	}

	private void stopRecord() {

		// Guarded by record so a stop without a running recording neither calls stop() on an idle
		// recorder nor finishes the screen.
		if (record) {
			// 调用方法刻录停止
			mediaRecorder.stop();
			record = false;
			// 刻录结束后释放摄像头，返回结果
			if (null != camera) {
				camera.release();
			}

			Intent intent = getIntent();
			// Returns the launching Intent as data; onRecordVideoActivityResult only marks a video
			// when data is non-null.
			setResult(RESULT_OK, intent);

			finish();
		}
	}

	// 判断摄像头硬件是否存在
	private boolean checkCameraHardware(Context context) {
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			// this device has a camera 有摄像头
			return true;
		} else {
			// no camera on this device 无摄像头
			return false;
		}
	}

	public void startRecordTimeCount() {

		// Starts at -1 because the task first runs with zero delay, which makes it 0; after that
		// it counts 1, 2, 3 at one-second steps.
		recordTime = -1;
		timer = new Timer();

		startTime = System.currentTimeMillis();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				recordTime++;
				handler.sendEmptyMessage(RECORED_TIME_INCREASE);

			}
		}, 0, 1000);
	}

	// 获取摄像头实例
	public static Camera getCameraInstance() {
		Camera c = null;
		// Any failure of Camera.open is logged and turned into a null return instead of an
		// exception.
		try {
			// attempt to get a Camera instance
			c = Camera.open();
		} catch (Exception e) {

			// Camera is not available (in use or does not exist)
			Log.e(TAG, e.toString());
		}
		return c; // returns null if camera is unavailable
	}
	
	
	private final class ButtonClickListener implements View.OnClickListener {
		public void onClick(View v) {

			// 判断SDCard是否存在
			boolean exist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			// Both buttons act only if external storage is mounted and the device reports a
			// camera, checked in that order.
			if (!exist) { // sdCard不存在
				Toast.makeText(VideoRecordActivity.this,
						R.string.videorecord_sdcarderror, Toast.LENGTH_LONG)
						.show();

			} else { // sdCard存在
				// 判断是否有摄像头硬件
				boolean checkCameraHardware = checkCameraHardware(VideoRecordActivity.this);
				if (!checkCameraHardware) {// 没有摄像头
					Toast.makeText(VideoRecordActivity.this,
							R.string.videorecord_camerahardwareerror,
							Toast.LENGTH_LONG).show();
				} else {// 有摄像头

					try {
						switch (v.getId()) {
						case R.id.record:// 刻录

							// 重置
							recordButton.setText("00:00");
							startRecord();
							// Clickable is turned off only after startRecord returns, so a failed
							// start leaves the button usable.
							recordButton.setClickable(false);
							recordButton.setBackgroundResource(R.color.common_red);

							break;
						case R.id.stop:// 停止刻录
							// Any exception from either branch is caught below and shown as the
							// videorecord_error toast.
							timer.cancel();
							recordButton.setClickable(true);
							recordButton
									.setBackgroundResource(R.drawable.btn_common_selecotr);
							recordButton.setText(R.string.videorecord_record);
							stopRecord();
							break;
						}
					} catch (Exception e) {
						Toast.makeText(VideoRecordActivity.this,
								R.string.videorecord_error, Toast.LENGTH_LONG)
								.show();
						Log.e(TAG, e.toString());
					}

				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.teltenex.main.BaseRightLeftTitleActivity#updateTitle(android.widget.ImageButton, android.widget.TextView, android.widget.ImageButton, android.widget.TextView)
	 */
	@Override
	public void updateTitle(ImageButton btn_left,TextView tv_center,ImageButton btn_right,TextView tv_right_divider) {
		// Hides the right-hand title button and its divider.
		btn_right.setVisibility(View.INVISIBLE);
		tv_right_divider.setVisibility(View.INVISIBLE);
		tv_center.setText(getString(R.string.videorecord_tilte));
	}
	
	
	public static void launchVideoRecordActivity(Activity context,File toRecordedVideoFile){
		Intent videoIntent = new Intent(context,
				VideoRecordActivity.class);
		context.startActivityForResult(videoIntent,
				REQUEST_CODE_VIDEORECROD);
		// Set after the launch call, but startActivityForResult returns before the new screen
		// runs, so the field is filled before any result arrives.
		recordedVideoFile = toRecordedVideoFile;
	}
	
	
	/**
	 * Returns true when isVideoRecord was already true, or when a RESULT_OK for
	 * REQUEST_CODE_VIDEORECROD carries data and recordedVideoFile exists; in that case iv_video
	 * also gets vedioRecordResId as its background. A null isVideoRecord counts as false. Example:
	 * RESULT_CANCELED with isVideoRecord false returns false.
	 */
	public static boolean onRecordVideoActivityResult(int requestCode,int resultCode,Intent data,Boolean isVideoRecord ,ImageView iv_video,int vedioRecordResId){
		
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == REQUEST_CODE_VIDEORECROD) {
				DDLog.d("视频文件路径"+recordedVideoFile.getAbsolutePath());
				if(data!=null){
					// 存在视频文件
					if(recordedVideoFile.exists()){
						iv_video.setBackgroundResource(vedioRecordResId);
						isVideoRecord = true;
					}
				}		
			}
			break;

		case RESULT_CANCELED:

			break;
		default:
			break;
		}
		return isVideoRecord != null && isVideoRecord;
	}
	
}
