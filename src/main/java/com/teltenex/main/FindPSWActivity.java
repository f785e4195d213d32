/*
 * Resets a password in two server round trips that share one background-thread pattern. A code
 * request (mode 1) asks the web service to send a verification code to the phone number from the
 * launching intent. A completion request (mode 2) submits that intent's check code. Both write the
 * reply into a shared field and post message 3000. The handler turns the reply into a toast,
 * starts a 60-second countdown on the code button after a successful send, or, when the code is
 * correct, posts the new password through manageUser and downloads the user, whose message 4000
 * closes the screen.
 */
package com.teltenex.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.bean.User;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.NetWorkTools;
import com.teltenex.util.UserInfo;
import com.teltenex.util.WebServiceUtil;
import com.teltenex.view.mProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 找回密码
 *
 */
public class FindPSWActivity extends Activity{
	
	private Button time_button,btn_login;
	private UserInfo userInfo;
	private TextView tv_title;
	private String verificationresult;
	/**
	 * Seconds left on the countdown; it is reset to 60 before each countdown and decremented by
	 * the countdown thread.
	 */
	private int time=60;
	/**
	 * True while no countdown is running; it stops a second successful send from starting a
	 * parallel countdown thread.
	 */
	private boolean TIMEBUTTON_ONCILCK=true;
	private EditText register_et_psw,txt_confirmpwd;
	private static NetWorkTools networktool=new NetWorkTools();
	/**
	 * Request mode read by the worker thread: 1 sends a code, and any other value verifies it and
	 * requires both password fields. Each button handler sets it before its request.
	 */
	private int SENDORVERIFICATIO=1;
	/**
	 * The reply is compared as text, so each of these codes is turned into a string such as "200"
	 * before matching.
	 */
	private int RESULT_SUTS_SENDOK=200;//成功返回标志
	private int RESULT_SUTS_YZC=10;
	private int RESULT_SUTS_OK=20;//验证码正确
	private int RESULT_SUTS_ERROR=30;//验证码错误
	private int RESULT_SUTS_TIMEOUT=40;//验证码超时
	private int RESULT_SUTS_ERROR2=50;
	private int RESULT_SUTS_NOTUSER=60;//找回密码时，用户手机号不存在
	
	private JsonUtil jsonUtil=JsonUtil.getInstance();
	mProgressDialog dialog=new mProgressDialog();
	private int PSW_TYPE=-1;
	/**
	 * Holds the id generated in setUserInfo so that the follow-up download looks up the same user.
	 */
	private String userId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findpsw);
		getIntent();
		
		register_et_psw=(EditText)findViewById(R.id.register_et_psw);
		txt_confirmpwd=(EditText)findViewById(R.id.txt_username);
		tv_title=(TextView)findViewById(R.id.pm_txt);
		btn_login=(Button)findViewById(R.id.btn_login);
		userInfo=new UserInfo(FindPSWActivity.this);
		
		tv_title.setText("找回密码");
		btn_login.setText("完成");
		
	}

	/**
	 * Completion button: it switches to verify mode, so getVerification checks the fields and
	 * shows the progress dialog before the request.
	 */
	public void OnRegister(View view){
		SENDORVERIFICATIO=2;
		getVerification();
	}
	public void OnVerification(View view){
		SENDORVERIFICATIO=1;
		// Keeps the pressed button so the handler and the countdown can relabel it; setTime does
		// nothing while it is null.
		time_button=(Button)view;
		getVerification();
		
	}
	
	public void OnLogin(View view){
		Intent intent=new Intent(FindPSWActivity.this,LoginActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Applies a slide transition only when the platform level read from Build.VERSION.SDK is 5 or
	 * higher.
	 */
	private void closeAnimation() {
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			overridePendingTransition(R.anim.left_translucent_enter,
					R.anim.left_translucent_exit);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		closeAnimation();
		return super.onKeyDown(keyCode, event);
	}
	
	public void getVerification(){
		// Only verify mode checks input and shows a dialog; send mode starts the request straight
		// away.
		if(SENDORVERIFICATIO!=1){
			
			if(TextUtils.isEmpty(register_et_psw.getText().toString())){
				Toast.makeText(FindPSWActivity.this, "密码不能为空",Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(txt_confirmpwd.getText().toString())){
				Toast.makeText(FindPSWActivity.this, "确认密码不能为空",Toast.LENGTH_SHORT).show();
				return;
			}
			
			final String dialogTip = "正在修改密码……";
			mProgressDialog.createLoadingDialog(FindPSWActivity.this, dialogTip);
			mProgressDialog.showDialog();
			
		}
		
		new Thread(new Runnable() {
			
			// Runs the blocking web-service call off the UI thread and hands the result back
			// through the shared field and message 3000 instead of touching views here.
			@Override
			public void run() {
				List<String> params = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				String methodName="sendVerificationCode";
				
				// The parameter names and the four values added below are matched by position and
				// must stay in the same order.
				params.add("phoneNum");// 手机号
				params.add("verificationCode");//验证码
				params.add("sendtype");
				params.add("sendorverificatio");
				
				// Phone and check code come from the launching intent; a missing extra gives null,
				// which is added to the values as it is.
				String phone=getIntent().getStringExtra("phone");
				String checkcode=getIntent().getStringExtra("checkcode");
				values.add(phone);
				if(SENDORVERIFICATIO==1){
					// 验证码由服务器生成
					values.add("");
					values.add(2);//找回密码
					values.add(1);//发送
				}else{
					values.add(checkcode);
					values.add(2);//找回密码
					values.add(2);//验证
				}
				verificationresult=WebServiceUtil.webServiceTools(params,values,methodName);
				// Posted only after the field is written, so the handler reads the new reply. If
				// the reply is empty, the handler shows nothing and only closes the dialog.
				mhandler.sendEmptyMessage(3000);
				System.out.println("verificationresult="+verificationresult);
				
			}
		}).start();
	}
	
	/**
	 * Runs on the thread that created the activity, the only place that touches views. Message
	 * 1000 updates the countdown label, 2000 restores the button, 3000 interprets a reply, 4000
	 * finishes after a successful change, and 100000 just closes the dialog.
	 */
	Handler mhandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				time_button.setText(time+"秒后重试");
				time_button.setBackgroundResource(R.drawable.btn_yanzhenma2);
				break;
			case 2000:
				time_button.setText("获取验证码");
				time_button.setBackgroundResource(R.drawable.btn_yanzhenma);
				TIMEBUTTON_ONCILCK=true;
				break;
			case 3000:
				if(!TextUtils.isEmpty(verificationresult)){
					// Example: a reply of "200" after a send shows the sent toast and, if no
					// countdown is running, starts one from 60.
					if(verificationresult.equals(RESULT_SUTS_SENDOK+"")){
						Toast.makeText(FindPSWActivity.this,"验证码已发送",Toast.LENGTH_SHORT).show();
						if(TIMEBUTTON_ONCILCK){
							TIMEBUTTON_ONCILCK=false;
							time=60;
							setTime();
						}
					}
					else if(verificationresult.equals(RESULT_SUTS_YZC+"")){
						Toast.makeText(FindPSWActivity.this,"账号不存在",Toast.LENGTH_SHORT).show();
					}else if(verificationresult.equals(RESULT_SUTS_OK+"")){
						// A correct code moves on to writing the new password; the dialog is
						// dismissed just below and created again inside userRegister.
						userRegister();
					}else if(verificationresult.equals(RESULT_SUTS_ERROR+"")
							||verificationresult.equals(RESULT_SUTS_ERROR2+"")){
						Toast.makeText(FindPSWActivity.this,"验证码错误",Toast.LENGTH_SHORT).show();
					}else if(verificationresult.equals(RESULT_SUTS_TIMEOUT+"")){
						Toast.makeText(FindPSWActivity.this,"验证码超时",Toast.LENGTH_SHORT).show();
					}else if(verificationresult.equals(RESULT_SUTS_NOTUSER+"")){
						Toast.makeText(FindPSWActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(FindPSWActivity.this,"未知错误",Toast.LENGTH_SHORT).show();
					}
					}
				mProgressDialog.dismissDialog();
				break;
			case 100000:
				mProgressDialog.dismissDialog();
				break;
			case 4000://密码修改成功
				Toast.makeText(FindPSWActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
				mProgressDialog.dismissDialog();
				finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Counts down on a background thread that sleeps one second, posts 1000 and then decrements.
	 * Starting at 60 this gives 60 label updates, from "60" down to "1", and then 2000 re-enables
	 * sending.
	 */
	public void setTime(){
		if(time_button!=null){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					while(time>0){
						try {
							Thread.sleep(1000);
							mhandler.sendEmptyMessage(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// An interrupted sleep still decrements, so the loop always ends.
						time--;
					}
					if(time<=0){
						mhandler.sendEmptyMessage(2000);
					}
					
				}
			}).start();
		}
	}
	
	/**
	 * Sends type 1 with the user JSON to manageUser. A reply that parses to a positive integer,
	 * such as "1", starts the download that later posts 4000. Message 100000 is posted in every
	 * case to close the dialog.
	 */
	public void userRegister(){
		mProgressDialog.createLoadingDialog(FindPSWActivity.this, "正在获取用户信息...");
		mProgressDialog.showDialog();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<String> params = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				String methodName="manageUser";
				
				params.add("type");
				params.add("userJson");
				
				values.add(1);
				User user=setUserInfo();
				values.add(jsonUtil.toJSON(user));
				String count=WebServiceUtil.webServiceTools(params,values,methodName);
				// The digit check runs before Integer.valueOf, so a non-numeric reply skips the
				// download instead of throwing.
				if(count!=null&&count.trim().matches("[0-9]+")&&(Integer.valueOf(count.trim())>0)){
					User u=new User();
					u.setUserId(userId);
					userInfo.downloadUserInfo(u,mhandler, 4000);
				}
				mhandler.sendEmptyMessage(100000);
			}
		}).start();
	}
	/*
	 * 设置注册时的用户信息
	 */
	public User setUserInfo(){
		// Each call makes a fresh random id and stores it in userId, so the later download asks
		// for the id that was just sent.
		User user=new User();
		user.setUserId(UUID.randomUUID().toString());
		user.setUserName(getIntent().getStringExtra("phone"));
		user.setPhone(getIntent().getStringExtra("phone"));
		user.setPsw(register_et_psw.getText().toString());
		user.setRating(0);
		user.setUserPic("");
		user.setUserLevel("草根");
		user.setDeviceImie(getDeviceImie());
		user.setVipType(1);
		user.setUserNature(1);
		userId=user.getUserId();
		return user;
	}
	
	/*
	 * 有手机号时返回手机号，否则返回空串
	 */
	public String getDeviceImie(){
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String deviceImie ="";
		deviceImie=tm.getLine1Number();
		if(TextUtils.isEmpty(deviceImie)){
			deviceImie="";
		}
		return deviceImie;
	}
	/*
	 * 获取用户信息
	 */
	public void getUserInfo(){
		new Thread(new Runnable() {
				
				@Override
				public void run() {
					List<String> params = new ArrayList<String>();
					List<Object> values = new ArrayList<Object>();
					String methodName="manageUser";
							
					params.add("type");
					params.add("userJson");
							
					values.add(0);
					User user=new User();
					values.add(jsonUtil.toJSON(user));
					String count=WebServiceUtil.webServiceTools(params,values,methodName);
					if(count!=null&&(Integer.valueOf(count.trim())>0)){
						mhandler.sendEmptyMessage(4000);
					}
					mhandler.sendEmptyMessage(100000);
					System.out.println("count="+count);
					
					}
		}).start();
	}
	
	/*
	 * 创建用户默认头像
	 */
	public byte[] getUserPoto(){
		// Encodes the bundled face drawable as PNG bytes through Bitmap2Bytes.
		Bitmap bmp=BitmapFactory.decodeResource(getResources(), R.drawable.face);
		return Bitmap2Bytes(bmp);
	}
	
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 does not change the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	/**
	 * Performs a blocking HTTP GET on the calling thread. On status 200 it decodes the body as a
	 * bitmap and stores it, re-encoded as PNG bytes, under the name userpic.jpg. Any other status
	 * stores nothing, and exceptions are only printed.
	 */
	public void getUsetPic(String imageUrl){
		HttpGet httpRequest = new HttpGet(imageUrl);
		HttpClient httpclient = new DefaultHttpClient();
		try{
			HttpResponse httpResponse = httpclient.execute(httpRequest);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();
			System.out.println(is.available());
	
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			userInfo.writeFileData("userpic.jpg", Bitmap2Bytes(bitmap));
		
			is.close();
	
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
