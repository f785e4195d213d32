/*
 * Builds the settings screen: rows that open account binding, user guide, store rating, feedback,
 * about and system-message screens, two toggle images and an exit button. Both toggles keep their
 * state as the strings "true" or "false" in the "configure" group through SharedPreferencesUtil,
 * and onResume redraws the two images from those stored values. The password toggle switches only
 * once a "Password" value exists; otherwise it opens the pattern-password screen. Exit deletes the
 * files in the app's shared_prefs folder, opens the login screen, writes reset values and then
 * ends the process.
 */
package com.teltenex.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltenex.main.AboutActvity;
import com.teltenex.main.BindCountActivity;
import com.teltenex.main.FeedbackActivity;
import com.teltenex.main.LocusPassWordActivity;
import com.teltenex.main.LoginActivity;
import com.teltenex.main.R;
import com.teltenex.main.SystemMsgActvity;
import com.teltenex.main.UserGuideActivity;
import com.teltenex.util.MyOnClickListener;
import com.teltenex.util.SharedPreferencesUtil;

import java.io.File;

public class SettingFragment extends BaseLeftBackFragment{
	 private RelativeLayout layout_bindUserName;//账号管理
	 private RelativeLayout layout_userguide;//用户引导
	 private RelativeLayout layout_softwaregrade;//软件评分
	 private RelativeLayout layout_feedback;//意见反馈
	 private RelativeLayout lyout_about;//关于豆豆
     private RelativeLayout layout_pushmsg;//系统消息
     
	 private Button btn_exit;//退出当前帐号
	 
	 private ImageView iv_yxkg;//游戏音效
	 private ImageView iv_tammkg;//每次访问都需密码
	 
	 /**
	  * Created in onCreateView, so onResume and the click listener rely on the view having been
	  * created first.
	  */
	 private SharedPreferencesUtil preferencesUtil;
	 
	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, null);
		iv_yxkg = (ImageView)view.findViewById(R.id.iv_yxkg);
		iv_yxkg.setOnClickListener(layoutOnClickListener);
		iv_tammkg = (ImageView)view.findViewById(R.id.iv_tammkg);
		iv_tammkg.setOnClickListener(layoutOnClickListener);
		preferencesUtil = new SharedPreferencesUtil(mParent);
		
		layout_bindUserName = (RelativeLayout)view.findViewById(R.id.layout_bindUserName);
		layout_userguide = (RelativeLayout)view.findViewById(R.id.layout_userguide);
		layout_softwaregrade = (RelativeLayout)view.findViewById(R.id.layout_softwaregrade);
		layout_feedback = (RelativeLayout)view.findViewById(R.id.layout_feedback);
		lyout_about = (RelativeLayout)view.findViewById(R.id.lyout_about);
		layout_pushmsg = (RelativeLayout)view.findViewById(R.id.layout_pushmsg);

		btn_exit = (Button)view.findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(layoutOnClickListener);
		
		layout_bindUserName.setOnClickListener(layoutOnClickListener);
		layout_userguide.setOnClickListener(layoutOnClickListener);
		layout_softwaregrade.setOnClickListener(layoutOnClickListener);
		layout_feedback.setOnClickListener(layoutOnClickListener);
		lyout_about.setOnClickListener(layoutOnClickListener);
		layout_pushmsg.setOnClickListener(layoutOnClickListener);
		return view;
	}
	 
	 /**
	  * One listener serves every clickable view here and dispatches on the view id; each click
	  * first calls SoundPoolstartplay.
	  */
	 MyOnClickListener layoutOnClickListener = new MyOnClickListener(){
		@Override
		public void onClick(android.view.View v) {
			SoundPoolstartplay();
			switch (v.getId()) {
				case R.id.layout_bindUserName://绑定账号
					startActivity(new Intent(getActivity(),BindCountActivity.class));
					break;
				case R.id.iv_yxkg:
					String isSound = preferencesUtil.getSharedPreference("configure", "IsSound");
					// A stored "true" switches to "false"; any other non-empty value is switched
					// to "true".
					if(!TextUtils.isEmpty(isSound)){
						if(isSound.equals("true")){
							preferencesUtil.OffButtonPlay();
							iv_yxkg.setBackgroundResource(R.drawable.checkbox_unselect);
							preferencesUtil.setSharedPreferences("configure", "IsSound", "false");
						}else{
							preferencesUtil.ONButtonPlay();
							iv_yxkg.setBackgroundResource(R.drawable.checkbox_selected_press);
							preferencesUtil.setSharedPreferences("configure", "IsSound", "true");
						}
					}else{
						// An empty value is stored as "false" with sound turned off, and the image
						// is left as it was.
						preferencesUtil.OffButtonPlay();
						preferencesUtil.setSharedPreferences("configure", "IsSound", "false");
					}
					break;
				case R.id.iv_tammkg:
					String isSetPassWord = preferencesUtil.getSharedPreference("configure", "IsSetPassWord");
					String str_pwd = preferencesUtil.getSharedPreference("configure", "Password");
					// The toggle switches only after a Password has been stored; IsSetPassWord is
					// then read as either "true" or anything else.
					if(!TextUtils.isEmpty(str_pwd)){
						if(isSetPassWord.equals("true")){
							iv_tammkg.setBackgroundResource(R.drawable.checkbox_unselect);
							preferencesUtil.setSharedPreferences("configure", "IsSetPassWord", "false");
						}else{
							iv_tammkg.setBackgroundResource(R.drawable.checkbox_selected_press);
							preferencesUtil.setSharedPreferences("configure", "IsSetPassWord", "true");
						}
					}else{
						// 尚未设置密码，先进入设置页面
						Intent intent = new Intent(mParent,LocusPassWordActivity.class);
						// The image stays unchecked because the option is not on until a password
						// exists; onResume redraws it when this fragment resumes.
						iv_tammkg.setBackgroundResource(R.drawable.checkbox_unselect);
						startActivity(intent);
					}
					break;
				case R.id.layout_userguide://引导页面
					startActivity(new Intent(getActivity(),UserGuideActivity.class));
					break;
					
				case R.id.layout_softwaregrade:
			        // The market: URI with this app's package name asks a store app for its detail
			        // page; FLAG_ACTIVITY_NEW_TASK starts that screen in its own task.
			        Uri uri = Uri.parse("market://details?id="+mParent.getPackageName()); 
			        Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					break;
					
				case R.id.layout_pushmsg:
					turntoSystemMsg();
					break;
				case R.id.layout_feedback://反馈意见
					Intent intent2 = new Intent(mParent,FeedbackActivity.class);
					startActivity(intent2);
					break;
				case R.id.lyout_about:
					doAboutDouDou();
					break;
				case R.id.btn_exit://退出当前帐号
					// Deletes every file in the shared_prefs folder before the reset values below
					// are written.
					cleanSharedPreference(mParent);
					Intent intent3 = new Intent(mParent,LoginActivity.class);
					intent3.putExtra("INIT_TYPE", 1);
					startActivity(intent3);
					// These writes set the exit flag, turn both toggles off and clear the password
					// before the process is ended.
					preferencesUtil.setSharedPreferences("configure", "Isexit", "true");
					preferencesUtil.setSharedPreferences("configure", "IsSetPassWord", "false");
					preferencesUtil.setSharedPreferences("configure", "IsSound", "false");
					preferencesUtil.setSharedPreferences("configure", "Password", "");
					// Ends this app's own process right after the login screen is started, so
					// nothing after this line in the listener runs.
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
				default:
					break;
			}
		};
	};
	
	 @Override
	protected void updateTitle(ImageButton ib_left, TextView tv_center,
			ImageView iv_doudou, ImageButton ib_right,
			TextView tv_right_divider) {
		super.updateTitle(ib_left, tv_center, iv_doudou, ib_right, tv_right_divider);
		tv_center.setText(R.string.shezhi);
	}
	 
	 /** 进入系统消息页 */
	 private void turntoSystemMsg(){
		 startActivity(new Intent(mParent,SystemMsgActvity.class));
	 }
	 
	 /**
	  * 关于豆豆
	  */
	 private void doAboutDouDou(){
		 AboutActvity.launch(getActivity());
	 }
	@Override
	public void onResume() {
		// Redraws the sound toggle from storage; an empty value is drawn as off and stored as
		// "false".
		String isSound = preferencesUtil.getSharedPreference("configure", "IsSound");
		if(!TextUtils.isEmpty(isSound)){
			if(isSound.equals("true")){
				iv_yxkg.setBackgroundResource(R.drawable.checkbox_selected_press);
			}else{
				iv_yxkg.setBackgroundResource(R.drawable.checkbox_unselect);
			}
		}else{
			iv_yxkg.setBackgroundResource(R.drawable.checkbox_unselect);
			preferencesUtil.setSharedPreferences("configure", "IsSound", "false");
		}
		
		String str_pwd = preferencesUtil.getSharedPreference("configure", "Password");
		// The password toggle is drawn checked only when a password exists and IsSetPassWord is
		// "true".
		if(!TextUtils.isEmpty(str_pwd)){
			if(preferencesUtil.getSharedPreference("configure", "IsSetPassWord").equals("true")){
				iv_tammkg.setBackgroundResource(R.drawable.checkbox_selected_press);
			}else{
				iv_tammkg.setBackgroundResource(R.drawable.checkbox_unselect);
			}
		}else{
			iv_tammkg.setBackgroundResource(R.drawable.checkbox_unselect);
		}
		super.onResume();
	}
	
	/**
	 * 清空应用程序的shareprefence数据
	 * @param context
	 */
	public static void cleanSharedPreference(Context context) {
		// Builds the path /data/data/<package>/shared_prefs from the package name, the folder
		// where Android keeps SharedPreferences XML files.
		deleteFilesByDirectory(new File("/data/data/"
				+ context.getPackageName() + "/shared_prefs"));
	}

	/**
	 * 删除方法 这里只会删除某个文件夹下的文件，如果传入的directory是个文件，将不做处理
	 * 
	 * @param directory
	 */
	private static void deleteFilesByDirectory(File directory) {
		// A null, absent or non-directory path does nothing. Only direct children are deleted and
		// the results of delete are ignored, so a subfolder that is not empty stays.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}
}
