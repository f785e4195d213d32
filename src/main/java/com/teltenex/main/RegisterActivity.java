/*
 * Drives a two-step phone registration: the first request asks the server to send a code to the
 * entered number, and the second submits the typed code and, on a success reply, posts the new
 * user record. Each server call runs on a worker thread, stores its reply in a field and posts a
 * message code to mhandler, which reacts on the main thread. SENDORVERIFICATIO picks which step
 * getVerification performs, so the click handlers set it before calling. A registered user is then
 * loaded through UserInfo, and success closes the screen, opening MainActivity when started with
 * INIT_TYPE 1.
 */
package com.teltenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.teltenex.bean.User;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.NetWorkTools;
import com.teltenex.util.SharedPreferencesUtil;
import com.teltenex.util.UserInfo;
import com.teltenex.util.WebServiceUtil;
import com.teltenex.view.mProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RegisterActivity extends Activity{
	/**
	 * Countdown seconds, decremented by the counter thread in setTime and read by handler case
	 * 1000 to label the button.
	 */
	private int time = 60;
	/**
	 * 1 means request a code, 2 means check the code and register; read both on the main thread
	 * and inside the worker thread.
	 */
	private int SENDORVERIFICATIO = 1;
	private EditText txt_phoneNum;
	private EditText register_et_psw,register_et_zfpsw;
	private EditText txt_confirmpwd,txt_zfqrpwd;
	private EditText txt_verification;
	/**
	 * Raw reply from sendVerificationCode; the worker writes it before posting 3000, and handler
	 * case 3000 reads it.
	 */
	private String verificationresult;
	private Button time_button;
	private static NetWorkTools networktool = new NetWorkTools();
	/**
	 * Reply codes are compared as decimal strings, e.g. "200" shows "code sent" and starts the
	 * countdown, while "20" calls userRegister.
	 */
	private int RESULT_SUTS_SENDOK = 200,RESULT_SUTS_YZC=10,
			RESULT_SUTS_OK=20,RESULT_SUTS_ERROR=30,RESULT_SUTS_TIMEOUT=40,//验证码超时
			RESULT_SUTS_ERROR2=50,RESULT_SUTS_ZHUXIAO=100;
	private UserInfo userInfo;
	private JsonUtil jsonUtil = JsonUtil.getInstance();
	/**
	 * Id generated by setUserInfo, reapplied in userRegister before the user is downloaded.
	 */
	private String userId = "";
	/**
	 * Defaults to 0 when the extra is absent; only 1 opens MainActivity after a successful
	 * registration.
	 */
	private int INIT_TYPE;
	mProgressDialog dialog = new mProgressDialog();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		txt_phoneNum = (EditText) findViewById(R.id.txt_phoneNum);
		register_et_psw = (EditText) findViewById(R.id.register_et_psw);
		// Bound to the txt_username view but validated as the confirm-password field.
		txt_confirmpwd = (EditText) findViewById(R.id.txt_username);
		txt_verification = (EditText) findViewById(R.id.txt_verification);
		txt_zfqrpwd = (EditText) findViewById(R.id.txt_zfqrpwd);
		register_et_zfpsw = (EditText) findViewById(R.id.register_et_zfpsw);
		userInfo = new UserInfo(this);
		INIT_TYPE = this.getIntent().getIntExtra("INIT_TYPE", 0);
	}
	public void OnRegister(View v){
		// Step 2 leaves time_button and time untouched, so handler cases 1000 and 2000 need an
		// earlier OnVerification click to have set the button.
		SENDORVERIFICATIO = 2;
		getVerification();
	}
	
	public void OnVerification(View v){
		time = 60;
		SENDORVERIFICATIO = 1;
		// Kept so the countdown messages can relabel and re-enable the button that was clicked.
		time_button = (Button)v;
		getVerification();
	}
	
	/**
	 * Runs only on a "200" reply; disabling the button stops further clicks while the countdown
	 * thread runs.
	 */
	private void updateButtonStatus(){
		setTime();
		time_button.setClickable(false);
	}
		
	public void OnLogin(View v){
		Intent intent = new Intent(this,LoginActivity.class);
		intent.putExtra("INIT_TYPE", 1);
		startActivity(intent);
		finish();
	}

	private void closeAnimation(){
		// Build.VERSION.SDK holds the API level as a string, so it is parsed before comparing.
		int sdkVersion = Integer.valueOf(Build.VERSION.SDK).intValue();
		if(sdkVersion >= 5){
			overridePendingTransition(R.anim.left_translucent_enter, R.anim.left_translucent_exit);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		closeAnimation();
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Accepts exactly 11 digits starting with 1 and then 3 to 9, e.g. "13912345678" matches while
	 * "12912345678" and "1391234567" do not.
	 */
	public static boolean isMobile(String mobiles) {		   
        Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$");   
        Matcher m = p.matcher(mobiles);   
        return m.matches();   
    } 

	/**
	 * Returns true as soon as the worker starts, not when the server accepts; returns false with a
	 * toast at the first failed field check. Step 1 checks only the phone number, step 2 checks
	 * every field in order.
	 */
	public boolean getVerification(){
		boolean getVerificationOK = false;
		if(SENDORVERIFICATIO == 1){
			if(TextUtils.isEmpty(txt_phoneNum.getText().toString())){
				Toast.makeText(RegisterActivity.this,  "手机号不能为空", Toast.LENGTH_SHORT).show();
				return getVerificationOK;
			}
			
			if(!isMobile(txt_phoneNum.getText().toString().trim())){
				Toast.makeText(RegisterActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				return getVerificationOK;
			}
		}else{
			if(TextUtils.isEmpty(txt_phoneNum.getText().toString())){
				Toast.makeText(RegisterActivity.this,  "手机号不能为空", Toast.LENGTH_SHORT).show();
				return getVerificationOK;
			}
			
			if(!isMobile(txt_phoneNum.getText().toString().trim())){
				Toast.makeText(RegisterActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
				return getVerificationOK;
			}
			
			if(TextUtils.isEmpty(txt_verification.getText().toString())){
				Toast.makeText(RegisterActivity.this,  "验证码不能为空", Toast.LENGTH_SHORT).show();
				return getVerificationOK;
			}
			
			if(TextUtils.isEmpty(register_et_psw.getText().toString())){
				Toast.makeText(RegisterActivity.this,  "密码不能为空", Toast.LENGTH_SHORT).show();
				return getVerificationOK;
			}
			
			if(TextUtils.isEmpty(txt_confirmpwd.getText().toString())){
				Toast.makeText(RegisterActivity.this,  "确认密码不能为空", Toast.LENGTH_SHORT).show();
				return getVerificationOK;
			}
			
			// Exact, case-sensitive comparison of the untrimmed text.
			if(!register_et_psw.getText().toString().equals(txt_confirmpwd.getText().toString())){
				Toast.makeText(RegisterActivity.this,  "密码和确认密码不一致", Toast.LENGTH_SHORT).show();
				return getVerificationOK;
			}
			
			if(TextUtils.isEmpty(register_et_zfpsw.getText().toString())){
				Toast.makeText(RegisterActivity.this,  "支付密码不能为空", Toast.LENGTH_SHORT).show();
				return getVerificationOK;
			}
			
			if(TextUtils.isEmpty(txt_zfqrpwd.getText().toString())){
				Toast.makeText(RegisterActivity.this,  "确认支付密码不能为空", Toast.LENGTH_SHORT).show();
				return getVerificationOK;
			}
			
			if(!register_et_zfpsw.getText().toString().equals(txt_zfqrpwd.getText().toString())){
				Toast.makeText(RegisterActivity.this,  "支付密码和确认支付密码不一致", Toast.LENGTH_SHORT).show();
				return getVerificationOK;
			}
			// The loading dialog is shown only in step 2; handler case 3000 dismisses it for both
			// steps.
			dialog.createLoadingDialog(RegisterActivity.this,"正在注册...");
			dialog.showDialog();
		}
		
		// 启用子线程访问网络
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<String> param = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				String methodName = "sendVerificationCode";
				/** 设置参数   **/
				param.add("phoneNum");
				param.add("verificationCode");
				param.add("sendtype");
				param.add("sendorverificatio");
				/** 设置参数值  **/
				values.add(txt_phoneNum.getText().toString());
				// Values must line up with the param names above: step 1 sends an empty code so
				// the server generates one, plus 1 and 1; step 2 sends the typed code plus 2 and
				// 2.
				if(SENDORVERIFICATIO == 1){
					// 验证码由服务器生成
					values.add("");
					values.add(1);
					values.add(1);
				}else{
					values.add(txt_verification.getText().toString());
					values.add(2);
					values.add(2);
				}
				// Blocks this worker until the service replies; the field is written before the
				// message is posted so case 3000 sees it.
				verificationresult = WebServiceUtil.webServiceTools(param, values, methodName);
				mhandler.sendEmptyMessage(3000);
				Log.v("Register","verificationresult="+verificationresult);
			}
		}).start();
		getVerificationOK = true;
		return getVerificationOK;
	}

	
	/**
	 * Message codes: 1000 countdown tick, 2000 countdown finished, 3000 reply to
	 * sendVerificationCode, 4000 registration and user load done, 5000 registration failed.
	 */
	Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
				case 1000:
					time_button.setText(time+"秒后重试");
					time_button.setBackgroundResource(R.drawable.btn_yanzhenma2);
					break;
				case 2000:
					time_button.setText("获取验证码");
					time_button.setBackgroundResource(R.drawable.btn_yanzhenma);
					time_button.setClickable(true);
					break;
				case 3000:
					mProgressDialog.dismissDialog();
					// A null or empty reply only dismisses the dialog and shows nothing.
					if(!TextUtils.isEmpty(verificationresult)){
						
						if(verificationresult.equals(RESULT_SUTS_SENDOK+"")){
							Toast.makeText(RegisterActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
							updateButtonStatus();
						}else if(verificationresult.equals(RESULT_SUTS_YZC+"")){
							Toast.makeText(RegisterActivity.this, "账号已被注册", Toast.LENGTH_SHORT).show();
						}else if(verificationresult.equals(RESULT_SUTS_OK+"")){
							// Starts a second worker with its own loading dialog; its outcome
							// arrives later as 4000 or 5000.
							userRegister();//验证通过，提交注册
						}else if(verificationresult.equals(RESULT_SUTS_ZHUXIAO+"")){
							Toast.makeText(RegisterActivity.this, "账号已被注销", Toast.LENGTH_SHORT).show();
						}
						else if(verificationresult.equals(RESULT_SUTS_ERROR+"") 
								||(verificationresult.equals(RESULT_SUTS_ERROR2+""))){
							Toast.makeText(RegisterActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
						}else if(verificationresult.equals(RESULT_SUTS_TIMEOUT+"")){
							Toast.makeText(RegisterActivity.this, "验证码超时", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(RegisterActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 4000:
					//注册成功
					Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
					mProgressDialog.dismissDialog();
					SharedPreferencesUtil sp = new SharedPreferencesUtil(RegisterActivity.this);
					// Stores "false" under the Isexit key in the configure preferences before
					// leaving the screen.
					sp.setSharedPreferences("configure", "Isexit", "false");
					if(INIT_TYPE==1){
						Intent intent = new Intent(RegisterActivity.this,MainActivity.class);
						startActivity(intent);
					}
					finish();
					break;
				case 5000:
					Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
					mProgressDialog.dismissDialog();
					break;
			}
		}
	};
	
	public void setTime(){
		if(time_button!=null){
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Starting from 60, each pass sleeps one second, posts a tick and then
					// decrements, so about 60 ticks arrive over 60 seconds; an interrupt skips
					// that tick but the loop continues.
					for(;time > 0;time--){
						try {
							Thread.sleep(1000);
							mhandler.sendEmptyMessage(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// The loop only exits once time is at most 0, so this posts 2000 and the
					// button is re-enabled.
					if(time <= 0){
						mhandler.sendEmptyMessage(2000);
					}
				}
			}).start();
		}
	}
	
	public void userRegister(){
		// This dialog is dismissed by handler case 4000 or 5000.
		mProgressDialog.createLoadingDialog(RegisterActivity.this,"正在获取用户信息...");
		mProgressDialog.showDialog();
		// 启用子线程访问网络
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<String> param = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				String methodName = "manageUser";
				/** 设置参数   **/
				param.add("type");
				param.add("userJson");
				/** 设置参数值  **/
				values.add(0);
				User user = setUserInfo();
				values.add(jsonUtil.toJSON(user));
				String count = WebServiceUtil.webServiceTools(param, values, methodName);
				// The digits check runs before Integer.valueOf so a non-numeric reply goes to the
				// failure branch instead of throwing.
				if(count!=null && count.trim().matches("[0-9]+") && Integer.valueOf(count.trim())>0){
					user.setUserId(userId);
					// Case 4000 is not posted here; mhandler and the code 4000 are handed to
					// downloadUserInfo.
					userInfo.downloadUserInfo(user, mhandler, 4000);
				}else{
					mhandler.sendEmptyMessage(5000);
				}
			}
		}).start();
	}
	
	
	public User setUserInfo(){
		User user = new User();
		// Each call makes a fresh random id and overwrites userId with it.
		user.setUserId(UUID.randomUUID().toString());
		user.setUserName(txt_phoneNum.getText().toString());
		user.setPhone(txt_phoneNum.getText().toString());
		user.setPsw(register_et_psw.getText().toString());
		user.setPaypsw(register_et_zfpsw.getText().toString());
		user.setRating(0);//注册满意度为0
		user.setUserPic("");
		user.setUserLevel("游客 ");
		user.setDeviceImie(userInfo.getDeviceImie());
		user.setVipType(1);//VIP
		user.setUserNature(1);
		// Nickname is the last five characters of the phone, e.g. "13912345678" gives "45678"; the
		// isMobile check in step 2 ensures at least 11 characters.
		user.setNickname(user.getPhone().substring(user.getPhone().length()-5, user.getPhone().length()));
		userId = user.getUserId();
		return user;
	}
	
	/**
	 * Returns "" when TelephonyManager reports no line number, otherwise whatever
	 * verificationresult currently holds.
	 */
	public String getDeviceImie(){
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		if(!TextUtils.isEmpty(tm.getLine1Number())){
			return verificationresult;
		}else
			return "";
	}
	
	
	/**
	 * Sends an empty User with type 0 and posts 4000 when the reply parses to a positive count.
	 */
	public void getUserInfo(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<String> param = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				String methodName = "manageUser";
				/** 设置参数   **/
				param.add("type");
				param.add("userJson");
				/** 设置参数值  **/
				values.add(0);
				User user = new User();
				values.add(jsonUtil.toJSON(user));
				String count = WebServiceUtil.webServiceTools(param, values, methodName);
				if(count!=null && Integer.valueOf(count.trim())>0){
					mhandler.sendEmptyMessage(4000);
				}
				System.out.println("count="+count);
				
			}
		}).start();
	}
	

	/**
	 * Decodes the bundled face drawable and re-encodes it as PNG bytes.
	 */
	public byte[] getUserPoto(){
		//默认用户头像图片
	    Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.face);
	    return Bitmap2Bytes(bmp);
	    
	}
	
	public byte[] Bitmap2Bytes(Bitmap bm) { 
	  ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
	  // PNG is lossless, so the quality argument of 100 has no effect on the output.
	  bm.compress(Bitmap.CompressFormat.PNG, 100, baos); 
	  return baos.toByteArray();
	}
	
	/**
	 * Performs a blocking GET on the calling thread; only a 200 status decodes the image and
	 * writes its PNG bytes as userpic.jpg, and any exception is printed and dropped.
	 */
	public void getUsetPic(String imageUrl){
		HttpGet httpRequest=new HttpGet(imageUrl); //即利用Get方式向对应的网址发起相应的请求  
        HttpClient httpclient=new DefaultHttpClient(); //创建一个HttpClient 对象
         try{  
                HttpResponse httpResponse=httpclient.execute(httpRequest);   //利用HttpClient 对象去读取某个网址的内容
                if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK)  
                {//如果返回的httpResponse对象的状态行的状态码是正常的
                    HttpEntity httpEntity=httpResponse.getEntity(); //获取httpResponse对象的返回内容  
                    InputStream is=httpEntity.getContent(); //得到返回的数据流  
                    System.out.println(is.available());  
                    Bitmap bitmap=BitmapFactory.decodeStream(is);
                    userInfo.writeFileData("userpic.jpg", Bitmap2Bytes(bitmap));
                    is.close(); //关闭资源  
                }  
        }catch(Exception e)  
        {  
                e.printStackTrace();  
        }  
	}
}
