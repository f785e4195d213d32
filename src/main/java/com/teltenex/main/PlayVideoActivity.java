/*
 * Shows a full-screen portrait VideoView fed from either a File or a URL string, chosen in
 * onCreate by the PlayType.Type extra that the two static launch helpers set. Both helpers start
 * it for result with request code 302, which onPlayVideoActivityResult checks when the caller
 * forwards its activity result. Only local playback can allow deletion: the title bar's confirm
 * dialog deletes the file and reports isVideoDeleted back, and the static result handler then
 * resets the caller's image and recording flag.
 */
package com.teltenex.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays a video passed by the launch helpers below: a local file or a URL.
 */
public class PlayVideoActivity extends BaseRightLeftTitleActivity {

	private VideoView videoView;
	private String videoPath;
	private static final int REQUEST_CODE_PLAYVIDEO = 302;
	private File toPlayVideoPath;
	/**
	 * Set only from the local launch extra; URL playback leaves it false, so updateTitle shows no
	 * delete button.
	 */
	private boolean canDeleteVideo;

	/**
	 * Extra key and its two values. onCreate compares them with equals, so an absent or different
	 * value plays nothing.
	 */
	public interface PlayType {
		String Type = "PlayType";
		String PathFromLocal = "PathFromLocal";
		String PathFromNet = "PathFromNet";

	}
	
	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center, ImageButton btn_right, TextView tv_right_divider){
		
		// 设置title
		tv_center.setText("视频播放");

		// 是否可以显示删除按钮
		if (canDeleteVideo) {
			btn_right.setVisibility(View.VISIBLE);		// 显示
			tv_right_divider.setVisibility(View.VISIBLE);
			btn_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancel closes the dialog with no action. Confirming deletes the file, flags
					// isVideoDeleted on the launching intent and returns RESULT_OK.
					AlertDialog dlg = new AlertDialog.Builder(PlayVideoActivity.this).setTitle("是否删除视频").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									toPlayVideoPath.delete();
									
									Intent data = getIntent();
									data.putExtra("isVideoDeleted", true);
									setResult(RESULT_OK, data);
									finish();
								}
							}).create();
					dlg.show();
					
				}
			});
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_playvideo);
		Intent preIntent = getIntent();
		String pathType = preIntent.getStringExtra(PlayType.Type);

		if (PlayType.PathFromLocal.equals(pathType)) {
			playVideoWithPathFromLocal(preIntent);
		} else if (PlayType.PathFromNet.equals(pathType)) {
			playVideoWithPathFromNet(preIntent);
		}

	}

	private void playVideoWithPathFromNet(Intent preIntent) {
		String videoURL = preIntent.getStringExtra("videoURL");
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVideoURI(Uri.parse(videoURL));
		videoView.setMediaController(new MediaController(this));
		videoView.start();
	}

	private void playVideoWithPathFromLocal(Intent preIntent) {

		// The File arrives as a Serializable extra put by launchVideoPlayActivity; getAbsolutePath
		// below requires it to be non-null.
		toPlayVideoPath = (File) preIntent.getSerializableExtra("toPlayVideoPath");
		canDeleteVideo = preIntent.getBooleanExtra("canDeleteVideo", false);
		
		videoPath = toPlayVideoPath.getAbsolutePath();
		
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setVideoPath(videoPath);
		videoView.resolveAdjustedSize(0, 0);
		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		videoView.start();
	}

	public static void launchVideoPlayActivity(Activity context, File recordedVideoFile, boolean canVideoDelete ){
		Intent playVideoIntent = new Intent(context, PlayVideoActivity.class);
		// File is Serializable, so it travels in the intent and is read back with
		// getSerializableExtra.
		playVideoIntent.putExtra("toPlayVideoPath", recordedVideoFile);
		playVideoIntent.putExtra("canDeleteVideo", canVideoDelete);
		playVideoIntent.putExtra(PlayType.Type, PlayType.PathFromLocal);
		// Same request code as the URL helper, so one result check covers both launch paths.
		context.startActivityForResult(playVideoIntent, REQUEST_CODE_PLAYVIDEO);
	}
	
	public static void launchVideoPlayActivityWithUrl(Activity context, String videoURL) {
		Intent playVideoIntent = new Intent(context, PlayVideoActivity.class);
		playVideoIntent.putExtra("videoURL", videoURL);
		playVideoIntent.putExtra(PlayType.Type, PlayType.PathFromNet);
		context.startActivityForResult(playVideoIntent, REQUEST_CODE_PLAYVIDEO);
	}
	
	
	/**
	 * Assigning isVideoRecord does not reach the caller, so the caller must use the return value.
	 * For example, RESULT_OK with isVideoDeleted true returns false; anything else returns the
	 * argument unchanged, null as false.
	 */
	public static boolean onPlayVideoActivityResult(int requestCode, int resultCode, Intent data, Boolean isVideoRecord, ImageView iv, int notVedioRecordResId ){
		
		// Only RESULT_OK for request 302 with non-null data can change the image; every other
		// combination just converts the argument to a boolean.
		switch (resultCode) {
		
		case RESULT_OK:
			if (requestCode == REQUEST_CODE_PLAYVIDEO) {
				if (data != null) {
					boolean isDeleted = data.getBooleanExtra("isVideoDeleted", false);
					if (isDeleted) {
						isVideoRecord = false;
						iv.setBackgroundResource(notVedioRecordResId);
					}
				}
			}
			break;
		}
		return isVideoRecord != null && isVideoRecord;
	}
	
}
