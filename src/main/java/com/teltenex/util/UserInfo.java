/*
 * Keeps the current user as JSON in the SharedPreferences file UserInfo under key userbean and
 * mirrors it into Constants.user. download fetches the user from the service and caches it, while
 * uploadUserInfo and addUserInfo send changes through manageUser on background threads and then
 * refresh or write that cache. getUser reads the cache back, and the login and status checks build
 * on it, opening the login screen or showing toasts as side effects. The remaining helpers pick a
 * device identifier, write private files and build a picture path.
 */
package com.teltenex.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.teltenex.bean.User;
import com.teltenex.main.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

/**
 *@description:用户信息
 */
public class UserInfo {

	private Context mcontext;
	private JsonUtil jsonUtil =JsonUtil.getInstance();
	private static NetWorkTools networktool=new NetWorkTools();
	public UserInfo(Context context){
		mcontext=context;
	}
	
	/**
	 * Fire-and-forget: nothing tells the caller when the cache has been refreshed.
	 */
	public void downloadUserInfo(final User user){
		new Thread(
				new Runnable() {
					
					@Override
					public void run() {
						download(user);
					}
				}
				).start();		
	}
	
	public void downloadUserInfo(final User user,final Handler handler,final int what){
		new Thread(
				new Runnable() {
					
					@Override
					public void run() {
						download(user);
						// The message is sent whether or not download stored anything, so the
						// handler must read the cache to learn the outcome.
						handler.sendEmptyMessage(what);
					
					}
				}
				).start();		
	}
	
	public void uploadUserInfo(final User user,final Handler handler,final int what){
		new Thread(new Runnable() {				
			@Override
			public void run() {
				List<String> params = new ArrayList<String>();
		        String methodName="manageUser";
				
				params.add("type");
				params.add("userJson");
				List<Object> values = new ArrayList<Object>();
				values.add(1);  
				values.add(jsonUtil.toJSON(user));
				String count="";
				count=WebServiceUtil.webServiceTools(params, values,methodName);
				if(!TextUtils.isEmpty(count)){
				// The reply is read as an integer count, so " 1 " trims to 1; above zero, the
				// cache is refreshed from the service using a User that carries only the id.
				if(Integer.valueOf(count.trim())>0){
					User u=new User();
					u.setUserId(user.getUserId());
				  download(u);
				  NetWorkUtil.manageUserAppOperation();
				}
				}
				if(handler!=null){		
				Message msg=Message.obtain();
				msg.what=what;	
				// The handler gets the raw reply as obj, an empty string when the call failed.
				msg.obj=count;
				handler.sendMessage(msg);
				}
				System.out.println("count="+count);
			}
		}).start();
	}
	
	//写入设置表
	public  void setSharedPreferences(String name,String key, String value) {
		SharedPreferences sp;
		sp = mcontext.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// commit writes synchronously and returns only after the value is stored.
		edit.commit();
	}
	//读取设置表
	public  String getSharedPreference(String name,final String key) {
		String value = "";
		SharedPreferences sp;
		try {
			sp =  mcontext.getSharedPreferences(name,Context.MODE_PRIVATE);
			// A missing key, or any exception, yields an empty string, never null.
			value = sp.getString(key, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;

	}

	public User getUser(){
		// Returns null when nothing is cached; otherwise it also resets Constants.user from the
		// same JSON, so every read refreshes the shared copy.
		String userjson=getSharedPreference("UserInfo", "userbean");
		User user = null;
		if(!TextUtils.isEmpty(userjson)){
			Constants.user=jsonUtil.fromJSON(User.class, userjson);
			 user=jsonUtil.fromJSON(User.class, userjson);
		}
		return user;
	}
	
	public void setUser(String userjson){	
		setSharedPreferences("UserInfo","userbean", userjson);
		// Reading back right away pushes the new JSON into Constants.user.
		getUser();
		
	}
	
	public void writeFileData(String fileName, byte[] pic) {
		   try {   
		       // MODE_PRIVATE replaces any existing file of that name in the app's private
		       // storage.
		       FileOutputStream fout = mcontext.openFileOutput(fileName, mcontext.MODE_PRIVATE);   
		       fout.write(pic);   
		       fout.close();   
		      }   
		     catch (Exception e) {       
		      e.printStackTrace();    
		      }   
	}  
	
	 public  String getSDPath(){   
	        File sdDir = null;   
	        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	        if(sdCardExist) {                                
	        	sdDir = Environment.getExternalStorageDirectory();//获取根目录   
	        }   
	        return sdDir != null ? sdDir.toString() : null;// null when no SD card is mounted
	 }
	
	public void download(final User user) { 
        List<String> params = new ArrayList<String>();
        String methodName="getUserListJson";
        params.add("userJson");
        if(user!=null){
        List<Object> values = new ArrayList<Object>();
     	values.add(jsonUtil.toJSON(user));
	    String result=WebServiceUtil.webServiceTools(params, values,methodName);
		    	// Only replies longer than 20 characters are cached; shorter or empty replies
		    	// leave both the stored JSON and Constants.user unchanged, and a null user sends
		    	// nothing.
		    	if(!TextUtils.isEmpty(result)&&result.length()>20){
		    		setSharedPreferences("UserInfo", "userbean", result);
		    		Constants.user=jsonUtil.fromJSON(User.class, result);

	    	}
        }
	}

	public User defultUserInfo(String phoneNum,String psw){
		
		User user=new User();
		user.setUserId(UUID.randomUUID().toString());
		user.setUserName(phoneNum);
		user.setPhone(phoneNum);
		user.setPsw(psw);
		user.setRating(0);
		user.setUserPic("");
		user.setUserLevel("游客");
		user.setDeviceImie(getDeviceImie());
		user.setSex(1);
		// This later call wins, so the default rating is 1, not 0.
		user.setRating(1);
		user.setVipType(1);
		user.setUserNature(1);
		user.setNickname("豆豆");
		return user;
	}
	
	
	public void addUserInfo(final User user){	
		new Thread(new Runnable() {				
			@Override
			public void run() {
				List<String> params = new ArrayList<String>();
		        String methodName="manageUser";
		        
				// With no nickname, the last four characters of the user name become one, so name
				// abcd1234 gives 1234; the caller's User is changed in place on the worker thread.
				if(TextUtils.isEmpty(user.getNickname())&&!TextUtils.isEmpty(user.getUserName())){
					String name=user.getUserName();
					String nickname=name.substring(name.length()-4, name.length());
					user.setNickname(""+nickname);
				}
				params.add("type");
				params.add("userJson");
				List<Object> values = new ArrayList<Object>();
				values.add(0);  
				values.add(jsonUtil.toJSON(user));
				String count="";
				count=WebServiceUtil.webServiceTools(params, values,methodName);
				if(!TextUtils.isEmpty(count)){
					if(Integer.valueOf(count.trim())>0){
						// On success the local object, not a copy from the server, is cached and
						// made current.
						setSharedPreferences("UserInfo", "userbean", jsonUtil.toJSON(user));
						Constants.user=user;
					}
				}
			}
		}).start();
	}
	
	
	public String getDeviceImie(){
		TelephonyManager tm = (TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI;
		// Falls back from the phone number to the Wi-Fi address, then to any non-loopback
		// interface address, and may still return null.
		if(!TextUtils.isEmpty(tm.getLine1Number())){
			IMEI=tm.getLine1Number();
		}else{
			IMEI=getLocalIpAddress();
		}
		return IMEI;
	}
	
	public String getLocalIpAddress() {
		String ipaddress=null;
    	WifiManager wifiManager = (WifiManager) mcontext.getSystemService(Context.WIFI_SERVICE); 
    	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    	int ip = wifiInfo.getIpAddress();
    	if(ip!=0){
    	// The Wi-Fi address is kept as the decimal text of the raw int, not in dotted form; 0
    	// means there is no Wi-Fi address.
    	ipaddress=ip+"";
    	}else{
    		ipaddress=getGprsIpAddress();
    	}
        return ipaddress;
    }
	
	public String  getGprsIpAddress(){ 
		   try {
		          for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
		          {
		              NetworkInterface intf = en.nextElement();
		              for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
		              {
		                  InetAddress inetAddress = enumIpAddr.nextElement(); 
		                  // Returns the first non-loopback address the enumeration yields on any
		                  // interface, IPv4 or IPv6; finding none, or a SocketException, gives
		                  // null.
		                  if (!inetAddress.isLoopbackAddress())
		                  {
		                      return inetAddress.getHostAddress().toString();
		                  }
		              }
		          }
		      } catch (SocketException ex){
		      }
		      return null;
		  }
	
	public String getUserPicPath(){
		String userPicPath="";
		String imgPath="/sdcard";
		User user=getUser();
		if(user!=null){
		if(!TextUtils.isEmpty(user.getUserId())){
			userPicPath="file:///"+imgPath+"/"+user.getUserId()+".jpg";
		}else{
			userPicPath="file:///"+imgPath+"/userPic.jpg";
		}
		}
		return userPicPath;
	}
	
	
	  public boolean IsLogin() {
		 User user=getUser();
		 boolean IsLogin;
		 if(user!=null){
			 if(TextUtils.isEmpty(user.getUserName())){
				 IsLogin=false;	
					// Only a cached user with an empty name opens the login screen; with no cached
					// user at all it returns false silently.
					Intent intent=new Intent(mcontext,LoginActivity.class);
					mcontext.startActivity(intent);
			 }else{
				 IsLogin=true;
			 }
		 }else{
			 IsLogin=false;
		 }
		 return IsLogin;
	 }

	  
		public boolean IsUserStus() {
			User user=getUser();
			boolean IsUserStus=false;
			try {
				if(user!=null){
					if(TextUtils.isEmpty(user.getUserstatus())){
						IsUserStus=false;
						ToastUtil.tip(mcontext, "您的用户信息还审核完成,暂时不能此操作！");
					}else{
						int stus=Integer.valueOf(user.getUserstatus());
						// Status 0 or empty shows the review toast, 1 passes, and any other value
						// fails without a message; a non-numeric status is caught below and gives
						// false.
						if(stus==0){
							IsUserStus=false;
							ToastUtil.tip(mcontext, "您的用户信息还审核完成,暂时不能此操作！");
						}else if(stus==1){
							IsUserStus=true;
						}
						try {
							// A complaint status of 1 overrides a passing status and rejects with
							// the locked toast; an unparsable complaint status is ignored.
							int complaintStatus=Integer.valueOf(user.getComplaintstatus());
							if(complaintStatus==1){
								Toast.makeText(mcontext, "用户已被锁定，请联系客服。", Toast.LENGTH_SHORT).show();	
								return false;
							}
						} catch (Exception e) {
						}
					}
				}else{
					IsUserStus=false;
				}
			} catch (Exception e) {
			IsUserStus=false;
			}
		return IsUserStus;
	}
	  
	  
	  public boolean IsLoginYanZ() {
		 User user=getUser();
		 boolean IsLogin;
		 if(user!=null){
			 if(TextUtils.isEmpty(user.getUserName())){
				 // Same test as IsLogin, but it never opens the login screen.
				 IsLogin=false;			
			 }else{
				 IsLogin=true;
			 }
		 }else{
			 IsLogin=false;
		 }
		 return IsLogin;
	 }
	
}
