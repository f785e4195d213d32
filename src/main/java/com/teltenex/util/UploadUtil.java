/*
 * Wraps calls to named web-service methods so each one runs off the UI thread and reports back on
 * it. Every public method declares a local WSRunnable that fills two parallel lists, parameter
 * names and values paired by position, and calls WebServiceUtil.webServiceTools. It then stores
 * the reply and posts it to the WSListener through Activity.runOnUiThread. The caller returns at
 * once, and the listener later runs on the UI thread once per call, receiving an empty string when
 * the request failed.
 */
package com.teltenex.util;

import android.app.Activity;
import android.util.Log;

import com.teltenex.bean.User;
import com.teltenex.bean.UserComplaint;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UploadUtil {

	
	/**
	 * 修改用户头像
	 */
	public static void doUserPhotoUpdate(String userId, byte[] userpic,
			Activity context,WSListener l) {
		// The result field carries the reply from the worker thread to the UI runnable; it is
		// written before runOnUiThread is called, so the posted code sees it.
		class WSRunnable implements Runnable {
			private String result;
			@Override
			public void run() {
				List<String> paraNames = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				
				// Names and values are matched by index, so every add to paraNames needs a
				// matching add to values in the same order.
				paraNames.add("userid");
				values.add(userId);
				paraNames.add("userpic");
				values.add(userpic);
				
				String methodName = "uploadUserPic";
				result = WebServiceUtil.webServiceTools(paraNames, values, methodName);

				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.i("getAllQuestionListJson:", "更新用户头像:" + result);
						l.onWSResult(result);
					}
				});
			}
		}
		// The anonymous subclass adds nothing, and no reference to the thread is kept.
		new Thread(new WSRunnable() {
		}).start();
	}
	
	/**
	 * 获取用户json对象
	 */
	public static void getUserBeanById(String userId,
			Activity context,WSListener l) {
		class WSRunnable implements Runnable {
			private String result;
			@Override
			public void run() {
				List<String> paraNames = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				
				paraNames.add("userJson");
				// Only the id is set on the query User; it goes to the service as JSON, with every
				// other field as a new User leaves it.
				User user = new User();
				user.setUserId(userId);
				values.add(JsonUtil.getInstance().toJSON(user));
				
				String methodName = "getUserListJson";
				result = WebServiceUtil.webServiceTools(paraNames, values, methodName);

				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.i("getUserBeanById:", "获取用户信息:" + result);
						l.onWSResult(result);
					}
				});
			}
		}
		new Thread(new WSRunnable() {
		}).start();
	}
	
	/**
	 * 增加悬赏金额
	 */
	public static void addRewardMoney(int type,String taskId,String userId,
			float addMoney, Activity context,WSListener l) {
		class WSRunnable implements Runnable {
			private String result;
			@Override
			public void run() {
				List<String> paraNames = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				
				paraNames.add("type");
				paraNames.add("taskid");
				paraNames.add("userid");
				paraNames.add("addmoney");
				values.add(type);
				values.add(taskId);
				values.add(userId);
				// The amount is sent as text, so 2.5f goes as "2.5", while type stays an Integer.
				values.add(addMoney+"");
				
				String methodName = "addRewardMoney";
				result = WebServiceUtil.webServiceTools(paraNames, values, methodName);

				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.i("getUserBeanById:", "获取用户信息:" + result);
						l.onWSResult(result);
					}
				});
			}
		}
		new Thread(new WSRunnable() {
		}).start();
	}
	/**
	 * 任务举报
	 */
	public static void uploadTaskComplaint(UserComplaint userComplaint, Activity context,WSListener l){
		class WSRunnable implements Runnable {
			private String result;
			@Override
			public void run() {
				List<String> paraNames = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				// A fresh random complaint id is written into the caller's object on every call,
				// so resubmitting the same object sends a new id each time.
				userComplaint.setComplaintid(UUID.randomUUID().toString());
				
				paraNames.add("type");
				paraNames.add("userComplaintEntity");
				values.add(0);
				values.add(JsonUtil.getInstance().toJSON(userComplaint));
				
				String methodName = "manageUserComplaint";
				result = WebServiceUtil.webServiceTools(paraNames, values, methodName);

				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.i("uploadTaskComplaint:", "获取用户信息:" + result);
						l.onWSResult(result);
					}
				});
			}
		}
		new Thread(new WSRunnable() {
		}).start();
	}

	/**
	 * 获取推送消息列表
	 */
	public static void getPushInfoListJsonByUserid(String userId,int pagecrrent,int pagesize,
	 Activity context,WSListener l){
		class WSRunnable implements Runnable {
			private String result;
			@Override
			public void run() {
				List<String> paraNames = new ArrayList<String>();
				List<Object> values = new ArrayList<Object>();
				
				paraNames.add("userId");
				paraNames.add("pagecurrent");
				paraNames.add("pagesize");
				values.add(userId);
				// The page number goes out under the name pagecurrent, whatever the Java parameter
				// is spelled as.
				values.add(pagecrrent);
				values.add(pagesize);
				
				String methodName = "getPushInfoListJsonByUserid";
				result = WebServiceUtil.webServiceTools(paraNames, values, methodName);
				
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Log.i("uploadTaskComplaint:", "获取推送信息列表:" + result);
						l.onWSResult(result);
					}
				});
			}
		}
		new Thread(new WSRunnable() {
		}).start();
	}
	
	/**
	 * Task type codes that index the method and parameter-name arrays in updateTaskEntity, so
	 * their values must stay 0, 1 and 2 in this order.
	 */
	public static final int TASKTYPE_OBJECT=0;
	public static final int TASKTYPE_FAMILYTEACHER=1;
	public static final int TASKTYPE_RELATIONSHIP=2;
	/**
	 * 更新任务
	 */
	public static void updateTaskEntity(String taskJson,int taskType,Activity context,WSListener l) {
			class WSRunnable implements Runnable {
				private String result;
				@Override
				public void run() {
					// the task's own update method and parameter, by TASKTYPE_OBJECT, _FAMILYTEACHER, _RELATIONSHIP
					String methodName = new String[] {"manageObjectEntity", "manageFamilyTeacherEntity", "manageRelationEntity"}[taskType];
					// For example, TASKTYPE_FAMILYTEACHER (1) selects manageFamilyTeacherEntity
					// with parameter familyteacherEntity; a taskType outside 0 to 2 throws
					// ArrayIndexOutOfBoundsException on the worker thread, and then the listener
					// is never called.
					String jsonParamName = new String[] {"objectEntity", "familyteacherEntity", "relationEntity"}[taskType];
					List<String> paraNames = new ArrayList<String>();
					List<Object> values = new ArrayList<Object>();
					
					// The task JSON is passed through exactly as the caller built it, alongside
					// type 1.
					paraNames.add("type");
					values.add(1);
					paraNames.add(jsonParamName);
					values.add(taskJson);
					
					result = WebServiceUtil.webServiceTools(paraNames, values, methodName);
	
					context.runOnUiThread(new Runnable() {
	
						@Override
						public void run() {
							Log.i("updateTask:", "更新任务:" + result);
							l.onWSResult(result);
						}
					});
				}
			}
			new Thread(new WSRunnable() {
			}).start();
		}
	

    /**
     * Receives the raw service reply on the UI thread; an empty string means the call failed.
     */
    public interface WSListener {  
        public void onWSResult(String result);  
    }  
	
}
