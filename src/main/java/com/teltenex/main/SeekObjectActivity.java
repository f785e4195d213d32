/*
 * Lets a user fill in a matchmaking "seek object" task, covering their own details and the wanted
 * partner's, attach photos, video, voice and text, and publish it. Every tap goes through
 * clickListener, and date pickers are opened indirectly via messages to mHandler. Publishing
 * validates the form in getObjectEntity, then either publishes at once for a zero reward or
 * fetches the account balance and offers balance payment, Alipay, or saving as a draft. Replies
 * come back as Handler messages on mHandler and handler, which call publish again with the task
 * status set. taskid and Constants.ObjectId carry the same id, which keys every saved media file
 * and the accessories gathered at publish time.
 */
package com.teltenex.main;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.alipay.android.msp.demo.PayUtil;
import com.alipay.android.msp.demo.Result;
import com.teltenex.adapter.OptionsAdapter;
import com.teltenex.bean.AccessoryEntity;
import com.teltenex.bean.NewWsResult;
import com.teltenex.bean.ObjectEntity;
import com.teltenex.bean.User;
import com.teltenex.util.Constants;
import com.teltenex.util.DialogUtil;
import com.teltenex.util.FileUtil;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.MsgUtil;
import com.teltenex.util.RecordUtil;
import com.teltenex.util.TaskUtils;
import com.teltenex.util.ToastUtil;
import com.teltenex.util.UserInfo;
import com.teltenex.view.mProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class SeekObjectActivity extends BaseTitleActivity {
	private RelativeLayout layout_seekvy;
	private RelativeLayout layout_seekny;
	private RelativeLayout layout_seek_money;
	private RelativeLayout layout_time;

	private RelativeLayout layout_name;
	private RelativeLayout layout_birthday;
	private RelativeLayout layout_academic;
	private RelativeLayout layout_mymaritalstatus;

	private RelativeLayout layout_age;
	private RelativeLayout layout_place;
	private RelativeLayout layout_maritalstatus;//妻子的婚姻状况
	private RelativeLayout layout_click_children;
	private RelativeLayout layout_rl_video;

	private ImageView iv_video;
	private RelativeLayout seekobj_rl_pic;
	private RelativeLayout seekobj_rl_wenb;
	private RelativeLayout seekobj_rl_voice;

	private ImageView iv_msgInfo;
	private ImageView iv_voice;

	private ImageView iv_seek_friend_icon;
	private ImageView iv_seek_friend_stus;
	private ImageView iv_seekboyfriend_icon;
	private ImageView iv_seek_boyfriend_stus;
	private TextView tv_seek_friend;
	private TextView tv_seek_boyfriend;

	private TextView tv_money;//	悬赏金额
	private TextView tv_endtime;//	结束时间
	private TextView tv_sex;
	private TextView tv_name;//我的姓名
	private TextView tv_birthday;//我的生日
	private TextView tv_academic;//我的学历
	private TextView tv_mymaritalstatus;//我的婚姻状况
	private TextView tv_yplace;//她的户籍
	private TextView tv_yacademic;//她的学历
	private TextView tv_yage;//她的年龄
	private TextView tv_height;//她的身高
	private TextView tv_maritalstatus;//妻子的婚姻状况
	private TextView tv_children;//她的是否有小孩

	private Button btn_object_publish;

	/**
	 * Holds SEEK_OBJECT_VY or SEEK_OBJECT_NY; its int default of 0 equals SEEK_OBJECT_VY until a
	 * tile click or a loaded draft changes it.
	 */
	private int SEEK_OBJECT_TYPE;//挑选类型
	private int SEEK_OBJECT_VY = 0;//挑选美女
	private int SEEK_OBJECT_NY = 1;//挑选男友
	/**
	 * Message code for publish replies on handler, also used as the result code handed back to the
	 * caller by setResult.
	 */
	private final int ADDOBJECT_MESSAGECODE = 1000;

    private MsgUtil msgUtil;
	private RecordUtil recordUtil;

	/**
	 * 相册类型
	 */
	private ImageView seekobj_iv_pic;
	/**
	 * Request code shared with VideoRecordActivity, so results from its recording screen can be
	 * recognised here.
	 */
	public static final int REQUEST_CODE_VIDEORECROD = VideoRecordActivity.REQUEST_CODE_VIDEORECROD;
	/**
	 * 日历类型
	 */
	private static int SHOW_DATAPICK_TYPE = -1;
	private static final int MYDATARESULT = 10;
	private static final int SHOW_DATAPICK = 0;
	private static final int SHOW_DATAPICK_BIRTHDAY = 2;

	private static final int DATE_DIALOG_ID = 1;
	/**
	 * CAMERA and IMAGECROP are request codes checked in onActivityResult; DATE_DIALOG_ID shares
	 * the value 1 but belongs to the separate dialog-id space.
	 */
	private static final int CAMERA = 1;
	private static final int IMAGECROP = 2;
	private static final int PICTURE = 3;// 从图片列表选择图片的标记
	private static final int SIGNATURE = 5;

	/**
	 * Default end date one day ahead: 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int
	 * without overflow.
	 */
	private Date setEndDate = new Date(System.currentTimeMillis()
			+ 24 * 60 * 60 * 1000);

	/**
	 * Upper bound and initial value for the birthday picker in setBirthdayDate.
	 */
	private Date setBirthdayDate = DialogUtil.getMaxDate();

	/**
	 * Updated by the reward dialog, but getObjectEntity reads the amount back from tv_money's
	 * text, not from this field.
	 */
	private Float rewardmoney = 0f;

	/**
	 * Empty means no text message is attached; publish only copies a non-empty value into the
	 * entity.
	 */
	private String msgInfo = "";

	/**
	 * Decides whether the video tile records a new clip (false) or plays the existing one (true);
	 * reassigned from the video helpers in onActivityResult.
	 */
	private Boolean isVideoRecord = false;
	/**
	 * Built when the activity object is constructed, so it uses whatever Constants.ObjectId held
	 * before onCreate assigns a fresh id.
	 */
	private File recordedVideoFile = new File(FileUtil.getSavePath(FileUtil.SaveType_Video,
			Constants.ObjectId));

	/**
	 * Date-picker state; mMonth is zero-based like Calendar.MONTH, and updateDisplay adds 1 when
	 * formatting.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Parsed from a plain file path, so the Uri has no scheme; it is the EXTRA_OUTPUT target for
	 * camera capture and cropping.
	 */
	private Uri imageUri;
	private String taskid;
	private static String IMAGE_FILE_LOCATION; 
	private UserInfo userInfo;
	private ObjectEntity seekobject;
	/**
	 * Account balance text from the getAccountBalance reply; showPayModeDialog treats empty or
	 * "null" as 0.0.
	 */
	private String moery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seek_object);

		layout_seekvy = (RelativeLayout) findViewById(R.id.layout_seekvy);
		layout_seekny = (RelativeLayout) findViewById(R.id.layout_seekny);
		layout_seek_money = (RelativeLayout) findViewById(R.id.layout_seek_money);
		layout_time = (RelativeLayout) findViewById(R.id.layout_click_time);
		layout_name = (RelativeLayout) findViewById(R.id.layout_click_name);
		layout_birthday = (RelativeLayout) findViewById(R.id.layout_click_birthday);
		layout_academic = (RelativeLayout) findViewById(R.id.layout_click_academic);
		layout_mymaritalstatus = (RelativeLayout) findViewById(R.id.layout_click_mymaritalstatus);
		layout_age = (RelativeLayout) findViewById(R.id.layout_click_age);
		layout_place = (RelativeLayout) findViewById(R.id.layout_click_place);
		layout_maritalstatus = (RelativeLayout) findViewById(R.id.layout_click_maritalstatus);
		layout_click_children = (RelativeLayout) findViewById(R.id.layout_click_children);

        iv_msgInfo = (ImageView) findViewById(R.id.iv_msgInfo);

		layout_rl_video = (RelativeLayout) findViewById(R.id.seekobj_rl_video);
		seekobj_rl_pic = (RelativeLayout) findViewById(R.id.seekobj_rl_pic);
		seekobj_rl_wenb = (RelativeLayout) findViewById(R.id.seekobj_rl_wenb);
		seekobj_rl_voice = (RelativeLayout) findViewById(R.id.seekobj_rl_voice);
		iv_voice = (ImageView) findViewById(R.id.iv_voice);
		iv_video = (ImageView) findViewById(R.id.iv_video);

		btn_object_publish = (Button) findViewById(R.id.btn_object_publish);
		btn_object_publish.setOnClickListener(clickListener);

		layout_seekvy.setOnClickListener(clickListener);
		layout_seekny.setOnClickListener(clickListener);
		layout_seek_money.setOnClickListener(clickListener);
		layout_time.setOnClickListener(clickListener);
		layout_name.setOnClickListener(clickListener);
		layout_birthday.setOnClickListener(clickListener);
		layout_academic.setOnClickListener(clickListener);
		layout_mymaritalstatus.setOnClickListener(clickListener);
		layout_age.setOnClickListener(clickListener);
		layout_place.setOnClickListener(clickListener);
		layout_maritalstatus.setOnClickListener(clickListener);
		layout_click_children.setOnClickListener(clickListener);
		layout_rl_video.setOnClickListener(clickListener);
		seekobj_rl_pic.setOnClickListener(clickListener);
		seekobj_rl_voice.setOnClickListener(clickListener);
		seekobj_rl_wenb.setOnClickListener(clickListener);

		iv_seek_friend_icon = (ImageView) findViewById(R.id.iv_seek_friend_icon);
		iv_seek_friend_stus = (ImageView) findViewById(R.id.iv_seek_friend_stus);
		iv_seekboyfriend_icon = (ImageView) findViewById(R.id.iv_seekboyfriend_icon);
		iv_seek_boyfriend_stus = (ImageView) findViewById(R.id.iv_seek_boyfriend_stus);
		tv_seek_friend = (TextView) findViewById(R.id.tv_seek_friend);
		tv_seek_boyfriend = (TextView) findViewById(R.id.tv_seek_boyfriend);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_academic = (TextView) findViewById(R.id.tv_academic);
		tv_mymaritalstatus = (TextView) findViewById(R.id.tv_mymaritalstatus);
		tv_yplace = (TextView) findViewById(R.id.tv_yplace);
		tv_yacademic = (TextView) findViewById(R.id.tv_yacademic);
		tv_yage = (TextView) findViewById(R.id.tv_yage);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_maritalstatus = (TextView) findViewById(R.id.tv_maritalstatus);
		tv_children = (TextView) findViewById(R.id.tv_children);
		seekobj_iv_pic = (ImageView) findViewById(R.id.seekobj_iv_pic);

        msgUtil = new MsgUtil(this);
        recordUtil = new RecordUtil(this);

		// A fresh id per screen; Constants.ObjectId mirrors it because FileUtil save paths,
		// RecordUtil and publish all key media by it. fillViewWithDataFromIntent may replace both
		// with a draft's id afterwards.
		taskid = UUID.randomUUID().toString();
		Constants.ObjectId = taskid;
		userInfo = new UserInfo(this);
		// Creates the shared temp photo file up front so the camera has a target path; a failure
		// to create it is only logged.
		IMAGE_FILE_LOCATION = FileUtil.baseDir + File.separator + "temptakePhoto.png";
		File pictureFileDir = new File(IMAGE_FILE_LOCATION);
		if (!pictureFileDir.exists()) {
			try {
				pictureFileDir.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		imageUri = Uri.parse(IMAGE_FILE_LOCATION);
		// Loads today's date into mYear/mMonth/mDay; on a first launch SHOW_DATAPICK_TYPE is -1,
		// so no TextView is written.
		setDateTime(null);
		// Current-user data is filled first so that draft values loaded from the intent on the
		// next line override it.
		fillViewsWithCurrentUserData();
		fillViewWithDataFromIntent();
	}

	/**
	 * When the intent carries a serialized "objectEntity" (a stored draft), marks TASK_STUS as
	 * ZHANCUN so publish updates instead of adding, adopts the draft's id when present, and copies
	 * every field into the views.
	 */
	private void fillViewWithDataFromIntent() {
		ObjectEntity objectEntity = (ObjectEntity) getIntent().getSerializableExtra("objectEntity");
		if (objectEntity != null) {
			TASK_STUS = Constants.ZHANCUN;

			if (!TextUtils.isEmpty(objectEntity.getObjectid())) {
				taskid = objectEntity.getObjectid();
				Constants.ObjectId = taskid;
			}

			String objecttype = objectEntity.getObjecttype();
			SEEK_OBJECT_TYPE = getString(R.string.seek_object_sex_nan).equals(objecttype) ? SEEK_OBJECT_NY : SEEK_OBJECT_VY;
			SeekObjectButton();

			Float rewardmoney = objectEntity.getRewardmoney();
			// A zero reward leaves tv_money blank, so the form's empty-amount validation applies
			// again.
			if (rewardmoney != 0) {
				tv_money.setText("" + rewardmoney);
			}

			Long endtime = objectEntity.getEndtime();
			tv_endtime.setText(DialogUtil.getDateText(endtime, "yyyy-MM-dd"));

			String sex = objectEntity.getSex();
			String name = objectEntity.getName();
			tv_sex.setText(sex);
			tv_name.setText(name);

			Long birthday = objectEntity.getBirthday();
			tv_birthday.setText(DialogUtil.getDateText(birthday, "yyyy-MM-dd"));
			String educationid = objectEntity.getEducationid();
			tv_academic.setText(educationid);
			String marriagestatus = objectEntity.getMarriagestatus();
			tv_mymaritalstatus.setText(marriagestatus);

			Float height = objectEntity.getHeight();
			Integer age = objectEntity.getAge();
			// Concatenating with "" turns a null height or age into the text "null" rather than
			// throwing.
			tv_height.setText("" + height);
			tv_yage.setText("" + age);

			String objecteducation = objectEntity.getObjecteducation();
			String koseki = objectEntity.getKoseki();
			tv_yplace.setText(koseki);
			tv_yacademic.setText(objecteducation);

			String objectmarriagestatus = objectEntity.getObjectmarriagestatus();
			tv_maritalstatus.setText(objectmarriagestatus);
			String haschildren = objectEntity.getHaschildren();
			tv_children.setText(haschildren);

		}
	}

	private void fillViewsWithCurrentUserData() {
		User user = Constants.user;
		try {
			if (null != user) {
				// A sex value of 1 maps to the "nan" string and any other value to "nv"; a
				// birthday of 0 means unset and is skipped. Any exception while reading the user
				// is swallowed so the form still opens.
				tv_sex.setText(user.getSex() == 1 ? this.getString(R.string.seek_object_sex_nan) : this.getString(R.string.seek_object_sex_nv));
				Long birthdayLong = user.getBirthday();
				if (birthdayLong != 0) {
					String birthday = DialogUtil.getDateText(birthdayLong, "yyyy-MM-dd");
					tv_birthday.setText(birthday);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center, ImageButton btn_right, TextView tv_right_divider) {
		tv_center.setText(getResources().getString(R.string.seek_object));
	}

	/**
	 * With no images chosen, this opens the multi-picker; otherwise it opens the viewer, where
	 * images can be deleted. Either callback replaces imgSeletedList and refreshes the icon.
	 */
	private void doPicSelectOrShow() {
		if (!hasImgChoosen) {
			MultiPicSelectActivity.launch(mContext,new MultiPicSelectActivity.PicSelectListener() {
				@Override
				public void onMultiPicSelected(List<String> imagePathSelectedList) {
					imgSeletedList = imagePathSelectedList;
					updatePicView();
				}
			});
		} else {
			ShowPicsActivity.launch(mContext, imgSeletedList,false,new ShowPicsActivity.PicManageListener() {
				@Override
				public void onMultiPicDeleted(List<String> imagePathDeletedList, List<String> imagePathLeftList) {
					imgSeletedList = imagePathLeftList;
					updatePicView();
				}
			});
		}
	}

	private void doSelectedPicFromCamera() {
		// Every capture reuses IMAGE_FILE_LOCATION, so repeated captures add the same path again
		// and all such entries point at the latest photo.
		File tempSavePic = new File(IMAGE_FILE_LOCATION);
		if (tempSavePic.exists()) {
			imgSeletedList.add(IMAGE_FILE_LOCATION);
			updatePicView();
		}
	}

	private void updatePicView() {
		// hasImgChoosen is derived here from the list size, and doPicSelectOrShow relies on it to
		// choose picker or viewer.
		if (null != imgSeletedList && imgSeletedList.size() > 0) {
			hasImgChoosen = true;
			seekobj_iv_pic.setImageResource(R.drawable.zhaonvy_pic_selected);
		} else {
			hasImgChoosen = false;
			seekobj_iv_pic.setImageResource(R.drawable.zhaonvy_pic);
		}
	}

	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		// Asks the system crop activity for a square (1:1) crop scaled to outputX by outputY,
		// written back over the same uri as JPEG rather than returned as data. The result comes
		// back under requestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		getParent().startActivityForResult(intent, requestCode);
	}

	private void handCropImage(Intent picdata) {
		// The intent contents are ignored; the cropped image is taken from the temp file that the
		// crop overwrote.
		if (imageUri != null) {
			doSelectedPicFromCamera();
		}
	}

	private void doVideoRecord() {

		if (FileUtil.checkSDCard()) {
			// The video path is keyed by taskid, so a draft reuses its earlier recording.
			// isVideoRecord decides between playback and recording.
			String fileURL = FileUtil.getSavePath(FileUtil.SaveType_Video, taskid);
			if (fileURL != null) {
				File recordedVideoFile = new File(fileURL);
				if (isVideoRecord) {
					PlayVideoActivity.launchVideoPlayActivity(this,
							recordedVideoFile, true);
				} else {
					VideoRecordActivity.launchVideoRecordActivity(this,
							recordedVideoFile);
				}
			}
		} else {
			Toast.makeText(this, "请插入SDcard", Toast.LENGTH_SHORT).show();
		}
	}

	public void SeekObjectButton() {
		// Paints the two toggle tiles for the chosen mode and sets tv_sex, the user's own sex, to
		// the opposite of the sought one: seeking VY sets "nan", seeking NY sets "nv".
		if (SEEK_OBJECT_TYPE == SEEK_OBJECT_VY) {
			layout_seekvy.setBackgroundResource(R.drawable.seek_vy_bg);
			iv_seek_friend_icon.setBackgroundResource(R.drawable.seek_vy_icon);
			iv_seek_friend_stus.setBackgroundResource(R.drawable.seek_vy_stus);
			tv_seek_friend.setTextColor(R.color.seek_friend_select);

			layout_seekny.setBackgroundResource(R.drawable.seek_ny_bg);
			iv_seekboyfriend_icon
					.setBackgroundResource(R.drawable.seek_ny_icon);
			iv_seek_boyfriend_stus
					.setBackgroundResource(R.drawable.seek_ny_stus);
			tv_seek_boyfriend.setTextColor(Color.WHITE);
			tv_sex.setText(this.getString(R.string.seek_object_sex_nan));
		} else {
			layout_seekvy.setBackgroundResource(R.drawable.seek_ny_bg);
			iv_seek_friend_icon.setBackgroundResource(R.drawable.seek_vy_icon2);
			iv_seek_friend_stus
					.setBackgroundResource(R.drawable.seek_ny_stus);
			tv_seek_friend.setTextColor(Color.WHITE);

			layout_seekny.setBackgroundResource(R.drawable.seek_vy_bg2);
			iv_seekboyfriend_icon
					.setBackgroundResource(R.drawable.seek_ny_icon_s);
			iv_seek_boyfriend_stus
					.setBackgroundResource(R.drawable.seek_vy_stus2);
			tv_seek_boyfriend.setTextColor(R.color.seek_friend_select);
			tv_sex.setText(this.getString(R.string.seek_object_sex_nv));
		}
	}

	private void setDateTime(String date) {
		final Calendar c = Calendar.getInstance();

		// The argument is epoch milliseconds as text, split into year, month and day. For example,
		// a month formatted as "03" becomes mMonth 2, matching Calendar's zero-based months.
		if (date != null) {
			SimpleDateFormat mYearsdf = new SimpleDateFormat("yyyy");
			SimpleDateFormat mMonthsdf = new SimpleDateFormat("MM");
			SimpleDateFormat mDaysdf = new SimpleDateFormat("dd");
			mYear = Integer.valueOf(mYearsdf.format(new Date(Long
					.valueOf(date))));
			mMonth = Integer.valueOf(mMonthsdf.format(new Date(Long
					.valueOf(date)))) - 1;
			mDay = Integer.valueOf(mDaysdf.format(new Date(Long.valueOf(date))));

		} else {
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

		}
		updateDisplay();
	}

	private void updateDisplay() {

		// Zero-pads month and day: mMonth 2 and mDay 5 give "<mYear>-03-05", the same yyyy-MM-dd
		// shape that getDate parses.
		StringBuilder data = new StringBuilder()
				.append(new StringBuilder(String.valueOf(mYear)).append("-")
						.toString())
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) + "-"
						: new StringBuilder(String.valueOf(mMonth + 1))
								.append("-").toString()).append(
						(mDay < 10) ? ("0" + mDay) : mDay);
		// Writes only to the field selected by SHOW_DATAPICK_TYPE; any other value leaves both
		// texts unchanged.
		if(SHOW_DATAPICK_TYPE == SHOW_DATAPICK )
		{
			tv_endtime.setText(data);
		}else if(SHOW_DATAPICK_TYPE == SHOW_DATAPICK_BIRTHDAY){
			tv_birthday.setText(data);
		}

	}

	/*
	 * 日期
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Old showDialog API: the picker is created once for DATE_DIALOG_ID, and onPrepareDialog
		// refreshes its date each time it is reused.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Stores the picked date; updateDisplay then routes it to whichever field
			// SHOW_DATAPICK_TYPE selects.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();

			tv_endtime.getText().toString();

		}
	};

	OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Plays the click sound before dispatching on the tapped view's id.
			SoundPoolstartplay();
			switch (v.getId()) {
			case R.id.btn_object_publish:// 发布任务
				// Returns null after validation has already shown a toast for the first empty
				// field, so nothing more happens in that case.
				seekobject = getObjectEntity();
				if (null != seekobject) {
					Float rewardmoney = seekobject.getRewardmoney();
					// A positive reward first fetches the balance; the reply arrives on mHandler
					// as what 2000, which leads to the payment-mode dialog. A zero reward is
					// published immediately with status TASK_STUS_YFBDJS.
					if (rewardmoney > 0) {
                        mProgressDialog.createLoadingDialog(SeekObjectActivity.this,"正在加载...");
                        mProgressDialog.showDialog();
                        TaskUtils.getAccountBalance(Constants.user.getUserId(),mHandler, 2000);
					}else {
						seekobject.setTaskstatus(Constants.TASK_STUS_YFBDJS);
						publish(seekobject);
					}
				}
				break;

			case R.id.layout_seekvy:// 挑选女友
				SEEK_OBJECT_TYPE = SEEK_OBJECT_VY;
				SeekObjectButton();
				break;

			case R.id.layout_seekny:// 挑选男友
				SEEK_OBJECT_TYPE = SEEK_OBJECT_NY;
				SeekObjectButton();
				break;

			case R.id.layout_seek_money:// 设置悬赏金额
				setMoneyReward();
				break;

			case R.id.layout_click_time:// 设置结束时间
				// The selector is set before the message is posted so date updates land on the
				// right field; the picker itself opens from mHandler.
				SHOW_DATAPICK_TYPE = SHOW_DATAPICK;
				Message msg = new Message();
				msg.what = SHOW_DATAPICK;
				mHandler.sendMessage(msg);
				break;

			case R.id.layout_click_name:// 设置名字
				// SeekObiectCommonActivity reports back through resultCode 100, which
				// onActivityResult uses to fill the name and sex.
				Intent intent = new Intent(SeekObjectActivity.this,SeekObiectCommonActivity.class);
				intent.putExtra("name", tv_name.getText().toString());
				intent.putExtra("sex", tv_sex.getText().toString());
				intent.putExtra("code", 100);
				mContext.startActivityForResult(intent,100);
				break;

			case R.id.layout_click_birthday:// 设置生日
				SHOW_DATAPICK_TYPE = SHOW_DATAPICK_BIRTHDAY;
				Message birthdaymsg = new Message();
				birthdaymsg.what = SHOW_DATAPICK_BIRTHDAY;
				mHandler.sendMessage(birthdaymsg);
				break;

			case R.id.layout_click_academic:// 设置学历
				String[] academics = getResources().getStringArray(R.array.academic);
				List<String> lists = Arrays.asList(academics);
				showCommonDialog(lists,tv_academic);
				break;

			case R.id.layout_click_mymaritalstatus:// 设置我的婚姻状况
				String[] mymaritalstatus = getResources().getStringArray(R.array.maritalstatus);
				// Only entries 1 and 2 of the marital-status array are offered for the user's own
				// status, so the array must have at least three entries.
				String[] mymaritalstatus1 = new String[]{mymaritalstatus[1],mymaritalstatus[2]};
				List<String> mystatuss = Arrays.asList(mymaritalstatus1);
				showCommonDialog(mystatuss,tv_mymaritalstatus);
				break;

			case R.id.layout_click_age:// 设置她的身高和年龄
                Intent intent_age = new Intent(SeekObjectActivity.this,SeekObiectCommonActivity.class);
                intent_age.putExtra("height", tv_height.getText().toString());
                intent_age.putExtra("age", tv_yage.getText().toString());
                intent_age.putExtra("code", 200);
                mContext.startActivityForResult(intent_age,200);
				break;

			case R.id.layout_click_place:// 设置她的学历和家乡
                Intent intent_place = new Intent(SeekObjectActivity.this,SeekObiectCommonActivity.class);
                intent_place.putExtra("academic", tv_yacademic.getText().toString());
                intent_place.putExtra("place", tv_yplace.getText().toString());
                intent_place.putExtra("code", 300);
                mContext.startActivityForResult(intent_place,300);
				break;

			case R.id.layout_click_maritalstatus:// 设置该对象的婚姻状况
				String[] maritalstatus = getResources().getStringArray(R.array.maritalstatus);
				List<String> statuss = Arrays.asList(maritalstatus);
				showCommonDialog(statuss,tv_maritalstatus);
				break;

			case R.id.layout_click_children:// 设置是否离异带小孩
				String[] children = getResources().getStringArray(R.array.childrens);
				List<String> childrens = Arrays.asList(children);
				showCommonDialog(childrens,tv_children);
				break;

			case R.id.seekobj_rl_video:// 录制视频
				doVideoRecord();
				break;

			case R.id.seekobj_rl_pic:
				doPicSelectOrShow();
				break;

			case R.id.seekobj_rl_wenb:// 输入文字
			    // The edit dialog starts with the current text; an empty result switches the icon
			    // back to the not-edited image.
			    msgUtil.showMsgEditDialog(msgInfo, new MsgUtil.MessageEditListenter(){
                    @Override
                    public void onMsgEditFinished(String inputMsg) {
                        msgInfo = inputMsg;
                        if(TextUtils.isEmpty(msgInfo)){
                            iv_msgInfo.setImageResource(R.drawable.zhaonvy_character);
                        }else{
                            iv_msgInfo.setImageResource(R.drawable.zhaonvy_msgedited);
                        }
                    }
                });
				break;

			case R.id.seekobj_rl_voice://声音
				Toast.makeText(SeekObjectActivity.this, "语音", Toast.LENGTH_SHORT).show();
				doAudioRecord();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both video helpers see every result, and the flag is reassigned from each in turn, so
		// their order determines the final value.
		isVideoRecord = PlayVideoActivity.onPlayVideoActivityResult(requestCode,
				resultCode, data, isVideoRecord, iv_video,
				R.drawable.zhaonvy_video);

		isVideoRecord = VideoRecordActivity.onRecordVideoActivityResult(
				requestCode, resultCode, data, isVideoRecord, iv_video,
				R.drawable.ic_seekobj_videorecorded);
		// A camera capture goes on to a 180x180 crop, and a finished crop adds the temp file to
		// the image list.
		if (resultCode == RESULT_OK) // 此处的RESULT_OK是系统自定义得一个常量
		{
			switch (requestCode) {
			case CAMERA:
				cropImageUri(imageUri, 180, 180, IMAGECROP);
				break;
			case IMAGECROP:
				if (null != data) {
					handCropImage(data);
				}
				break;
			default:
				break;
			}

		}

		// Switches on resultCode, not requestCode: the shared editor screen signals which section
		// it edited with 100, 200 or 300. data is read without a null check for these codes.
		switch (resultCode) {
		case 100:
			String name = data.getStringExtra("name");
			String sex = data.getStringExtra("sex");
			if(!TextUtils.isEmpty(name)){
				tv_name.setText(name);
			}
			if(!TextUtils.isEmpty(sex)){
				tv_sex.setText(sex);
			}
			break;
		case 200:
			String height = data.getStringExtra("height");
			String age = data.getStringExtra("age");
			if(!TextUtils.isEmpty(height)){
				tv_height.setText(height);
			}
			if(!TextUtils.isEmpty(age)){
				tv_yage.setText(age);
			}
			break;
		case 300:
			String academic = data.getStringExtra("academic");
			String place = data.getStringExtra("place");
			if(!TextUtils.isEmpty(academic)){
				tv_yacademic.setText(academic);
			}
			if(!TextUtils.isEmpty(place)){
				tv_yplace.setText(place);
			}
			break;

		default:
			break;
		}
	}

    /**
     * Shows a list dialog at the bottom of the screen; tapping a non-empty option writes it into
     * tv and closes the dialog, while touching outside cancels it.
     */
    private void showCommonDialog(List<String> listStr,final TextView tv) {
        View view = this.getLayoutInflater().inflate(R.layout.dialog_academic,
                null);

        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();

        ListView lv_type = (ListView) view.findViewById(R.id.lv_common);
        final OptionsAdapter adapter = new OptionsAdapter(this, listStr);
        lv_type.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lv_type.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                String typeStr = (String) adapter.getItem(position);
                if(!TextUtils.isEmpty(typeStr)){
                    tv.setText(typeStr);
                    dialog.dismiss();
                }
            }
        });
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = -1;
        // A y offset equal to the screen height pushes the dialog against the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

	/**
	 * Builds the entity from the views' text only after verificationForm passes, otherwise
	 * returning null. Amount and height must parse as Float and age as Integer, or valueOf throws
	 * NumberFormatException. The dates must match yyyy-MM-dd, since getDate returns null for any
	 * other text.
	 */
	public ObjectEntity getObjectEntity() {
		ObjectEntity objectEntity = null;
		if (verificationForm()) {
			objectEntity = new ObjectEntity();
			// SEEK_OBJECT_VY is stored as the "nv" string and SEEK_OBJECT_NY as "nan";
			// fillViewWithDataFromIntent reverses this mapping.
			objectEntity.setObjecttype(SEEK_OBJECT_TYPE == (this.SEEK_OBJECT_VY) ? this.getResources().getString(R.string.seek_object_sex_nv) : this.getResources().getString(R.string.seek_object_sex_nan));
			objectEntity.setRewardmoney(Float.valueOf(tv_money.getText().toString()));
			objectEntity.setEndtimestr(tv_endtime.getText().toString());
			objectEntity.setEndtime(getDate(tv_endtime.getText().toString()).getTime());
			objectEntity.setName(tv_name.getText().toString());
			objectEntity.setSex(tv_sex.getText().toString());
			objectEntity.setBirthday(getDate(tv_birthday.getText().toString()).getTime());
			objectEntity.setEducationid(tv_academic.getText().toString());
			objectEntity.setMarriagestatus(tv_mymaritalstatus.getText().toString());
			objectEntity.setHeight(Float.valueOf(tv_height.getText().toString()));
			objectEntity.setAge(Integer.valueOf(tv_yage.getText().toString()));
			objectEntity.setObjecteducation(tv_yacademic.getText().toString());
			objectEntity.setKoseki(tv_yplace.getText().toString());
			objectEntity.setObjectmarriagestatus(tv_maritalstatus.getText().toString());
			objectEntity.setHaschildren(tv_children.getText().toString());

		}
		return objectEntity;
	}

	/**
	 * 信息表单验证
	 */
	public boolean verificationForm() {
		// Checks the fields in a fixed order and stops at the first empty one, so only one toast
		// is shown. tv_children is not checked.
		boolean result = true;
		if (TextUtils.isEmpty(tv_money.getText().toString())) {
			ToastUtil("悬赏金额不能为空");
			result = false;
		} else if (TextUtils.isEmpty(tv_endtime.getText().toString())) {
			ToastUtil("截止时间不能为空");
			result = false;
		} else if (TextUtils.isEmpty(tv_sex.getText().toString())) {
			ToastUtil("性别不能为空");
			result = false;
		} else if (TextUtils.isEmpty(tv_name.getText().toString())) {
			ToastUtil("姓名不能为空");
			result = false;
		} else if (TextUtils.isEmpty(tv_birthday.getText().toString())) {
			ToastUtil("生日不能为空");
			result = false;
		} else if (TextUtils.isEmpty(tv_academic.getText().toString())) {
			ToastUtil("学历不能为空");
			result = false;
		} else if (TextUtils.isEmpty(tv_mymaritalstatus.getText().toString())) {
			ToastUtil("婚姻状况不能为空");
			result = false;
		} else if (TextUtils.isEmpty(tv_yacademic.getText().toString())) {
			ToastUtil("对方学历不能为空");
			result = false;
		} else if (TextUtils.isEmpty(tv_yplace.getText().toString())) {
			ToastUtil("对方户籍不能为空");
			result = false;
		} else if (TextUtils.isEmpty(tv_yage.getText().toString())) {
			ToastUtil("对方年龄不能为空");
			result = false;
		} else if (TextUtils.isEmpty(tv_height.getText().toString())) {
			ToastUtil("对方身高不能为空");
			result = false;
		} else if (TextUtils.isEmpty(tv_maritalstatus.getText().toString())) {
			ToastUtil("对方婚姻不能为空");
			result = false;
		}

		return result;
	}

	public void ToastUtil(String msg) {
		// Short toast for validation messages; calls written ToastUtil.tip elsewhere go to the
		// imported class, not this method.
		Toast.makeText(this, new StringBuilder().append(msg).toString(),
				Toast.LENGTH_SHORT).show();
	}

	public Date getDate(String dataStr) {
		// Parses yyyy-MM-dd; unparsable text is logged and null is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(dataStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Reward dialog where both buttons dismiss it and only OK applies the value.
	 */
	private void setMoneyReward() {

		final Dialog dlg = new Dialog(this);
		dlg.setTitle("设置悬赏金额");
		View v = View.inflate(mContext, R.layout.dialog_seek_relationship_setmoney, null);
		final EditText et_money = (EditText) v.findViewById(R.id.et_money);
		Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);

		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_ok:
					String money = et_money.getText().toString().trim();
					// Accepts digits with an optional decimal part, or a leading dot: "12", "12.",
					// "12.5" and ".5" pass, while "-1", "1e3" and "" are rejected and leave the
					// previous amount unchanged.
					if (money.matches("\\d+\\.?\\d*|\\.\\d+")) {
						rewardmoney = Float.parseFloat(money);
						tv_money.setText(money);
					}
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

	/**
	 * Bottom sheet offering the album picker, a camera capture into imageUri (returning under
	 * CAMERA, which then triggers the crop), or cancel.
	 */
	private void showPotoDialog() {
		View view = getLayoutInflater().inflate(R.layout.item_poto_dialog,null);

		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();

		Button btn_xc = (Button) view.findViewById(R.id.btn_xc);
		btn_xc.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				MultiPicSelectActivity.launch(mContext, new MultiPicSelectActivity.PicSelectListener() {
							@Override
							public void onMultiPicSelected(List<String> imagePathSelectedList) {
								imgSeletedList = imagePathSelectedList;
								updatePicView();
							}
						});
				dialog.dismiss();
			}
		});

		Button btn_pz = (Button) view.findViewById(R.id.btn_pz);
		btn_pz.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(camera, CAMERA);
				dialog.dismiss();
			}
		});

		Button btn_qx = (Button) view.findViewById(R.id.btn_qx);
		btn_qx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = -1;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
	}

	/**
	 * Builds a GET_CONTENT image request with square 180x180 crop extras that writes its output
	 * into imageUri.
	 */
	private Intent getImageCropIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		return intent;
	}

	private Bitmap decodeUriAsBitmap(Uri uri) {
		// Returns null when the uri cannot be opened.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
	
	/**
	 * Paths of chosen images; pickers replace the list, camera captures append to it, and publish
	 * copies each file into the task's image folder.
	 */
	private List<String> imgSeletedList = new ArrayList<String>();
	private boolean hasImgChoosen = false;
	/**
	 * Records audio keyed by Constants.ObjectId so publish gathers it with the other accessories;
	 * the listener switches the voice icon.
	 */
	private void doAudioRecord(){
		recordUtil.setRecordListener(new RecordUtil.RecordListener(){
            @Override
            public void onRecordFinished(File recordFile) {
                if(recordFile.exists()){
                    iv_voice.setImageResource(R.drawable.zhaonvy_voice_recorded);
                }
            }

            @Override
            public void onRecordDeleted(File recordFile) {
                iv_voice.setImageResource(R.drawable.zhaonvy_voice);
            }
        });
		recordUtil.showPublishRecordView(Constants.ObjectId);
	}

	/**
	 * 支付宝
	 */
	public void pay() {
		// AliPay.pay runs on a worker thread, and its result string is posted to mHandler as what
		// 1. It reads seekobject, so that field must be set before this is called.
		new Thread() {
			public void run() {
				AliPay alipay = new AliPay(SeekObjectActivity.this, mHandler);
				String result = "";

				PayUtil payUtil = new PayUtil(SeekObjectActivity.this);
				result = alipay.pay(payUtil.getInfo("豆豆","找对象", seekobject.getRewardmoney()));
				System.out.println("result = " + result);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				mHandler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * TASK_STUS is ZHANCUN when a draft was loaded from the intent; INIT_TASK_STUS is ZHANCUN when
	 * the user chose to save as a draft on this screen. publish resets both to -1 once a loaded
	 * draft is published for real.
	 */
	private int TASK_STUS = 0;
	private int INIT_TASK_STUS = 0;

	/**
	 * 执行发布
	 */
	public void publish(ObjectEntity seekobject) {
		// The button stays disabled until the ADDOBJECT_MESSAGECODE reply re-enables it, blocking
		// duplicate submissions.
		btn_object_publish.setClickable(false);
		if (null != imgSeletedList) {
			if (imgSeletedList.size() > 0) {
				for (String img : imgSeletedList) {
					// Images are copied into the folder keyed by Constants.ObjectId so that
					// getAccessoryEntities below finds them together with the video and voice
					// saved under the same id.
					FileUtil.copyFile(img, FileUtil.getSavePath(FileUtil.SaveType_Image, Constants.ObjectId));
				}
			}
			seekobject.setObjectid(taskid);
			seekobject.setUserid(Constants.user.getUserId());
			if (!TextUtils.isEmpty(msgInfo)) {
				seekobject.setMsgshow(msgInfo);
			}

			mProgressDialog.createLoadingDialog(this, "正在处理");
			mProgressDialog.showDialog();
			ArrayList<AccessoryEntity> accessoryEntities = FileUtil.getAccessoryEntities(seekobject.getObjectid());
			
			// A loaded draft is updated, and a new task is added. For example, a new task saved as
			// a draft has TASK_STUS 0 and INIT_TASK_STUS ZHANCUN, so it is added with draft
			// status; a loaded draft that has just been paid for gets status YFBDJS and both flags
			// set to -1.
			if (TASK_STUS == Constants.ZHANCUN) {
				if (INIT_TASK_STUS != Constants.ZHANCUN) {
					seekobject.setTaskstatus(Constants.TASK_STUS_YFBDJS);
					this.INIT_TASK_STUS = -1;
					this.TASK_STUS = -1;
				}
				TaskUtils.updateSeekObjectInfo(seekobject, accessoryEntities,
						handler, ADDOBJECT_MESSAGECODE);
			} else {
				TaskUtils.addSeekObjectInfo(seekobject, accessoryEntities,
						handler, ADDOBJECT_MESSAGECODE);
			}
		}
	}


	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Handles the Alipay result (what 1), opening the two date pickers (SHOW_DATAPICK,
			// SHOW_DATAPICK_BIRTHDAY), and the balance reply (2000), which leads to the
			// payment-mode dialog (2100).
			switch (msg.what) {
			case 1: {

				Result resultObj = new Result((String) msg.obj);
				String rs = resultObj.returnResult();
				Toast.makeText(SeekObjectActivity.this, rs, Toast.LENGTH_SHORT)
						.show();
				String payResult = resultObj.returnResultCode();
				// Only a result code equal to payok publishes the task as paid; any other code
				// just shows the toast.
				if (payResult.equals(resultObj.payok)) {
					
					seekobject.setTaskstatus(Constants.TASK_STUS_YFBDJS);
					publish(seekobject);
				}

				break;
			}

			case SHOW_DATAPICK:
				setEndTime();
				break;
			case SHOW_DATAPICK_BIRTHDAY:
				setBirthdayDate();
				break;
			case 2000:
                mProgressDialog.dismissDialog();
                moery = String.valueOf(msg.obj);
                // Posting 2100 instead of calling showPayModeDialog directly defers the dialog to
                // a later loop pass, after the progress dialog has been dismissed.
                mHandler.sendEmptyMessage(2100);
                break;
			case 2100:
				showPayModeDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Offers balance payment, Alipay or save-as-draft. If the balance is below the reward, the
	 * balance option and its "or" label are hidden: a balance of "30.0" against a reward of 50
	 * leaves only Alipay and draft.
	 */
	private void showPayModeDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_paymode,null);
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

		Button btn_xc = (Button) view.findViewById(R.id.btn_xc);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_or = (TextView) view.findViewById(R.id.tv_or);
		
		if (TextUtils.isEmpty(moery)||moery.equals("null")) {
			moery="0.0";
		}
		
		// Float.valueOf throws on non-numeric balance text; only empty and "null" are replaced
		// beforehand.
		float m=Float.valueOf(moery);
		
		if (m>=seekobject.getRewardmoney()) {
			tv_title.setText("你的账户余额为:"+moery+"元。\n"+"请使用："); 
		}else {
			tv_title.setText("你的账户余额为:"+moery+"元，余额不够本次支付。\n"+"请使用："); 		
			btn_xc.setVisibility(View.GONE);
			tv_or.setVisibility(View.GONE);
		}
		
		btn_xc.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				showPayDialog();
				dialog.dismiss();
			}
		});

		Button btn_pz = (Button) view.findViewById(R.id.btn_pz);
		btn_pz.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				pay();
				Toast.makeText(SeekObjectActivity.this, "支付宝支付",Toast.LENGTH_SHORT).show();
				
				dialog.dismiss();
			}
		});
		
		Button btn_null = (Button) view.findViewById(R.id.btn_null);
		btn_null.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				mProgressDialog.createLoadingDialog(SeekObjectActivity.this.mContext, "正在暂存任务");
				mProgressDialog.showDialog();
				// Saving as a draft marks the entity with draft status and sets INIT_TASK_STUS so
				// the publish reply takes the draft path and finishes the screen.
				seekobject.setTaskstatus(Constants.TASK_STUS_ZHANCUN);
				INIT_TASK_STUS = Constants.ZHANCUN;
				publish(seekobject);
				dialog.dismiss();
				ToastUtil.tip(mContext, "暂存后，您的个人秀将无法保存");
			}
		});

		dialog.setTitle("支付方式");
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/**
	 * 余额支付
	 */
	private void showPayDialog() {
		// Checks the entered password against Constants.user.getPaypsw() on the device, then asks
		// the server to deduct the reward; the reply comes back on handler as what 20.
		View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		final EditText tv_zhifupwd = (EditText) view.findViewById(R.id.tv_zhifupwd);
		tv_title.setText("你当前即将使用账户余额支付本次悬赏任务，一共将扣除："+seekobject.getRewardmoney()+"元。请输入支付密码确认！"); 
		
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				String paypsw=Constants.user.getPaypsw();
				// When the user has no payment password, the tap does nothing and the dialog stays
				// open.
				if (!TextUtils.isEmpty(paypsw)) {
					String pay=seekobject.getRewardmoney()+"";
					if (!TextUtils.isEmpty(pay)) { 
						if (tv_zhifupwd.getText().toString().equals(paypsw)) {
							mProgressDialog.createLoadingDialog(mContext, "正在支付");
							mProgressDialog.showDialog();
							// The amount is sent as a signed string: a reward of 50.0 becomes
							// "-50.0".
							TaskUtils.manageAccountBalance(0, Constants.user.getUserId(), "-"+seekobject.getRewardmoney(), tv_zhifupwd.getText().toString(), handler, 20);
						}else {
							if (TextUtils.isEmpty(tv_zhifupwd.getText().toString())) {
								Toast.makeText(SeekObjectActivity.this, "支付密码不能为空", 0).show();
							}else {
								Toast.makeText(SeekObjectActivity.this, "支付密码不正确", 0).show();
							}
						}
					}else {
						Toast.makeText(SeekObjectActivity.this, "异常错误", 0).show();
					}
					// The dialog closes after any attempt, including a wrong or empty password.
					dialog.dismiss();
				}
			}
		});

		dialog.setTitle("支付方式");
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Overrides dispatchMessage rather than handleMessage, so every message on this handler goes
	 * through this switch directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 20:
                mProgressDialog.dismissDialog();
				NewWsResult result = JsonUtil.getInstance().fromJSON(NewWsResult.class, String.valueOf(msg.obj));
				if (msg.obj!=null) {
					if (result!=null) {
						// The server's result must parse as an integer; a count above 0 means the
						// deduction succeeded and leads to a paid publish (30), while anything
						// else shows the failure toast (31).
						int count = Integer.valueOf(result.getResult());
						if (count>0) {
							handler.sendEmptyMessage(30);
						}else {
							handler.sendEmptyMessage(31);
						} 
					}else {
						handler.sendEmptyMessage(31);
					}
				}else {
					handler.sendEmptyMessage(31);
				}
				break;
			// Re-enables publishing, then reports STUS 1 with the object type when the reply is
			// non-null, and -1 otherwise.
			case ADDOBJECT_MESSAGECODE:
				mProgressDialog.dismissDialog();
				btn_object_publish.setClickable(true);
				Intent intent = getIntent();
				if (msg.obj != null) {
					intent.putExtra("STUS", 1);
					intent.putExtra("ObjType",seekobject.getObjecttype());
				} else {
					intent.putExtra("STUS", -1);
				}

				// Draft flows never call setResult: a null reply shows the failure toast and keeps
				// the screen open, and a success shows the draft toast and finishes. All other
				// outcomes return ADDOBJECT_MESSAGECODE to the caller and finish, even when STUS
				// is -1.
				if (msg.obj == null && (INIT_TASK_STUS == Constants.ZHANCUN || TASK_STUS == Constants.ZHANCUN)) {
					handler.sendEmptyMessage(31);
				} else if (INIT_TASK_STUS == Constants.ZHANCUN || TASK_STUS == Constants.ZHANCUN) {
					handler.sendEmptyMessage(33);
					finish();
				}else {
					setResult(ADDOBJECT_MESSAGECODE, intent);
					finish();
				}
				
				break;
			case 30:
				seekobject.setTaskstatus(Constants.TASK_STUS_YFBDJS);
				publish(seekobject);
				break;
			case 31:
				ToastUtil.tip(SeekObjectActivity.this, "任务发布失败");
				break;
			case 32:
				showQuerenDialog();
				break;
			case 33:
				ToastUtil.tip(SeekObjectActivity.this, "任务暂存成功");
				break;
			case 50:
				mProgressDialog.dismissDialog();
				NewWsResult newresult = JsonUtil.getInstance().fromJSON(NewWsResult.class, String.valueOf(msg.obj));
				if (msg.obj!=null) {
					if (newresult!=null) {
						int count = Integer.valueOf(newresult.getResult());
						// Only failures are reported here: a non-positive count, an unparsable
						// reply or a null reply leads to message 51.
						if (count<=0) {
							handler.sendEmptyMessage(51);
						} 
					}else {
						handler.sendEmptyMessage(51);
					}
				}else {
					handler.sendEmptyMessage(51);
				}
				break;
			case 51:
				ToastUtil.tip(SeekObjectActivity.this, "异常错误");
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 发布完成提示
	 */
	private void showQuerenDialog() {
		// Reuses the payment layout with the password field hidden; only the OK button closes it,
		// finishing the activity, because touching outside is disabled.
		View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setText("确认");
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		EditText tv_zhifupwd = (EditText) view.findViewById(R.id.tv_zhifupwd);
		tv_zhifupwd.setVisibility(View.GONE);
		tv_title.setText("恭喜您，你的任务已经发布成功，请点击确认按钮，查看与您匹配的信息！"); 
		
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				finish();
			}
		});

		dialog.setTitle("任务发布完成");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void setEndTime() {
		// The earliest selectable end date is one day (86,400,000 ms) after now, passed as both of
		// the first two dates; the chosen value is written to tv_endtime as yyyy-MM-dd.
		Date minDate = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
		DialogUtil.ShowTimeSetDialog(mContext, minDate, minDate, null,setEndDate, tv_endtime, "yyyy-MM-dd");
	}

	private void setBirthdayDate() {
		// Passes the date from DialogUtil.getMaxDate in three of the date slots and writes the
		// chosen birthday to tv_birthday as yyyy-MM-dd.
		DialogUtil.ShowTimeSetDialog(mContext, setBirthdayDate, null,setBirthdayDate, setBirthdayDate, tv_birthday,"yyyy-MM-dd");
	}
	
}
