/*
 * Runs each remote web-service call for object, relation and family-teacher entries, task
 * reception, account balance, recharge and withdrawal on its own new Thread, so the calling thread
 * never blocks. Every call builds a list of parameter names and a matching list of values, turns
 * entity beans into JSON with the shared jsonUtil, and passes both lists with a remote method name
 * to WebServiceUtil.webServiceTools. The String that comes back goes into a Message's obj under
 * the caller's what code and is sent to the caller's Handler, whose thread then parses it. Several
 * methods read Constants.user or Constants.currAddress when their thread runs, so those must be
 * set before the call.
 */
package com.teltenex.util;

import android.os.Handler;
import android.os.Message;

import com.teltenex.bean.AccessoryEntity;
import com.teltenex.bean.DrawMoney;
import com.teltenex.bean.FamilyTeacherEntity;
import com.teltenex.bean.ObjectEntity;
import com.teltenex.bean.Recharge;
import com.teltenex.bean.RelationEntity;
import com.teltenex.bean.UserReceptionTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TaskUtils {
	
	 /**
	  * One JsonUtil instance, fetched when the class loads and shared by every worker thread
	  * started here.
	  */
	 private static JsonUtil jsonUtil=JsonUtil.getInstance();
	
	 //下载所有的内容
	 public void  downloadSeekObjectInfo(final ObjectEntity objectEntity){
	    	// Runs download off the calling thread; no message is sent back, so the caller can't
	    	// tell when it has ended.
	    	new Thread(new Runnable() {
				public void run() {
						download(objectEntity);
				}
			}).start();
	 }
	
	 //下载所有的内容
	 public void  downloadSeekObjectInfo(final ObjectEntity objectEntity,final Handler handler,final int what){
	    	new Thread(new Runnable() {
				public void run() {
						download(objectEntity);
						// Sent only after download returns on this same worker thread, so
						// receiving what means the download step is over; the Message carries no
						// data.
						handler.sendEmptyMessage(what);
				}
			}).start();
	 }
	 
	 /**
	  * Runs on whatever thread calls it; both downloadSeekObjectInfo overloads call it from a new
	  * worker thread.
	  */
	 public void download(ObjectEntity objectEntity ){
		 ArrayList<AccessoryEntity> uploadFileList=new ArrayList<AccessoryEntity>();
		 ArrayList<String> downLoadFilePathList=new ArrayList<String>();
	 }
    
	 /**
	  * Creates an object entry remotely, then uploads its attachments, and reports the service's
	  * reply String to handler under what.
	  */
	 public static void addSeekObjectInfo(final ObjectEntity objectEntity,final ArrayList<AccessoryEntity> accessoryEntities,final Handler handler,final int what){
	    	new Thread(new Runnable() {
				public void run() {
					List<String> list = new ArrayList<String>();
					List<Object> vlaue = new ArrayList<Object>();
					// Create and update share one remote method; the first value, type, picks the
					// action: 0 here, 1 in updateSeekObjectInfo.
					String methodName = "manageObjectEntity";
					// Names and values are added in the same order, so the i-th name in list pairs
					// with the i-th entry in vlaue; keep both lists aligned when a parameter is
					// added.
					list.add("type");
					list.add("objectEntity");
					vlaue.add(0);
					// Location is read when the thread runs, not when the method is called; with
					// no current address the entity keeps whatever location fields the caller set.
					// Latitude and longitude each have Constants.random joined on before becoming
					// Strings.
					if(Constants.currAddress!=null){
						objectEntity.setLatitude(Constants.currAddress.getLatitude() + Constants.random+"");
						objectEntity.setLongitude(Constants.currAddress.getLongitude() + Constants.random+"");
						objectEntity.setLocalname(Constants.currAddress.getName());
						objectEntity.setDetailaddress(Constants.currAddress.getDetailAddress());
					}
					// Serialized after the location fields are stamped, so the JSON that is sent
					// includes them.
					vlaue.add(jsonUtil.toJSON(objectEntity));
					// Blocks this worker thread until the service replies.
					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
					// Attachments are uploaded only after the web-service call returns, whatever
					// its result, and the handler hears back only once this upload has also
					// finished.
					DownLoadUtils.uploadSelfShowFile(accessoryEntities);
					Message message=new Message();
							message.what=what;
							// The raw reply String; parsing is left to the handler.
							message.obj=result;
							handler.sendMessage(message);
						
				}
			}).start();
	    	
	    }
	   
	    /**
	     * Updates an object entry (type 1) and uploads its attachments; unlike addSeekObjectInfo
	     * it stamps no current location, so the entity's location fields go out as the caller set
	     * them.
	     */
	    public static void updateSeekObjectInfo(final ObjectEntity objectEntity,final ArrayList<AccessoryEntity> accessoryEntities,final Handler handler,final int what){
	    	    	new Thread(new Runnable() {
				public void run() {
					List<String> list = new ArrayList<String>();
					List<Object> vlaue = new ArrayList<Object>();
					String methodName = "manageObjectEntity";
					list.add("type");
					list.add("objectEntity");
					vlaue.add(1);
					vlaue.add(jsonUtil.toJSON(objectEntity));
					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
					DownLoadUtils.uploadSelfShowFile(accessoryEntities);
					
					Message message=new Message();
							message.what=what;
							message.obj=result;
							handler.sendMessage(message);
						
				}
			}).start();
	    }

	    /**
	     * Creates a relation entry (type 0) for the logged-in user, stamping the user id and the
	     * current location before serializing.
	     */
	    public static void addSeekRelationShipInfo(final RelationEntity relationEntity,final ArrayList<AccessoryEntity> accessoryEntities,final Handler handler,final int what){
	    	new Thread(new Runnable() {
				public void run() {
					List<String> list = new ArrayList<String>();
					List<Object> vlaue = new ArrayList<Object>();
					// Needs Constants.user set; it is read on the worker thread, so a null user
					// fails there and the handler then gets no message.
					relationEntity.setUserid(Constants.user.getUserId());
					relationEntity.setRelationid(relationEntity.getRelationid());
					if(Constants.currAddress!=null){
						relationEntity.setLatitude(Constants.currAddress.getLatitude() + Constants.random+"");
						relationEntity.setLongitude(Constants.currAddress.getLongitude() + Constants.random+"");
						relationEntity.setLocalname(Constants.currAddress.getName());
						relationEntity.setDetailaddress(Constants.currAddress.getDetailAddress());
					}
					String methodName = "manageRelationEntity";
					list.add("type");
					list.add("relationEntity");
					vlaue.add(0);
					System.out.println("relationEntity = " + jsonUtil.toJSON(relationEntity));
					vlaue.add(jsonUtil.toJSON(relationEntity));
					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
					DownLoadUtils.uploadSelfShowFile(accessoryEntities);
					Message message=new Message();
							message.what=what;
							message.obj=result;
							handler.sendMessage(message);
						
				}
			}).start();
	    }
	    /**
	     * Update counterpart of addSeekRelationShipInfo (type 1): it sets the user id but leaves
	     * the location fields untouched.
	     */
	    public static void updateSeekRelationShipInfo(final RelationEntity relationEntity,final ArrayList<AccessoryEntity> accessoryEntities,final Handler handler,final int what){
	    	    	new Thread(new Runnable() {
				public void run() {
					List<String> list = new ArrayList<String>();
					List<Object> vlaue = new ArrayList<Object>();
					relationEntity.setUserid(Constants.user.getUserId());
					relationEntity.setRelationid(relationEntity.getRelationid());
					String methodName = "manageRelationEntity";
					list.add("type");
					list.add("relationEntity");
					vlaue.add(1);
					System.out.println("relationEntity = " + jsonUtil.toJSON(relationEntity));
					vlaue.add(jsonUtil.toJSON(relationEntity));
					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
					DownLoadUtils.uploadSelfShowFile(accessoryEntities);
					
					Message message=new Message();
							message.what=what;
							message.obj=result;
							handler.sendMessage(message);
						
				}
			}).start();
	    }

	    /**
	     * Creates a family-teacher entry (type 0) with the user id and current location, sent
	     * under the parameter name familyteacherEntity.
	     */
	    public static void addSeekFamilyTeacherInfo(final FamilyTeacherEntity familyteacherEntity,final ArrayList<AccessoryEntity> accessoryEntities,final Handler handler,final int what){
	    	new Thread(new Runnable() {
				public void run() {
					List<String> list = new ArrayList<String>();
					List<Object> vlaue = new ArrayList<Object>();
					familyteacherEntity.setUserid(Constants.user.getUserId());
					familyteacherEntity.setTeacherid(familyteacherEntity.getTeacherid());
					if(Constants.currAddress!=null){
						familyteacherEntity.setLatitude(Constants.currAddress.getLatitude() + Constants.random+"");
						familyteacherEntity.setLongitude(Constants.currAddress.getLongitude() + Constants.random+"");
						familyteacherEntity.setLocalname(Constants.currAddress.getName());
						familyteacherEntity.setDetailaddress(Constants.currAddress.getDetailAddress());
					}
					String methodName = "manageFamilyTeacherEntity";
					list.add("type");
					list.add("familyteacherEntity");
					vlaue.add(0);
					vlaue.add(jsonUtil.toJSON(familyteacherEntity));
					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
					DownLoadUtils.uploadSelfShowFile(accessoryEntities);
					Message message=new Message();
							message.what=what;
							message.obj=result;
							handler.sendMessage(message);
						
				}
			}).start();
	    }
	    
	    /**
	     * Update counterpart (type 1); like the other updates, it sets the user id but stamps no
	     * location.
	     */
	    public static void updateSeekFamilyTeacherInfo(final FamilyTeacherEntity familyteacherEntity,final ArrayList<AccessoryEntity> accessoryEntities,final Handler handler,final int what){
	    	new Thread(new Runnable() {
				public void run() {
					List<String> list = new ArrayList<String>();
					List<Object> vlaue = new ArrayList<Object>();
					familyteacherEntity.setUserid(Constants.user.getUserId());
					familyteacherEntity.setTeacherid(familyteacherEntity.getTeacherid());
			
					String methodName = "manageFamilyTeacherEntity";
					list.add("type");
					list.add("familyteacherEntity");
					vlaue.add(1);
					vlaue.add(jsonUtil.toJSON(familyteacherEntity));
					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
					DownLoadUtils.uploadSelfShowFile(accessoryEntities);
					Message message=new Message();
							message.what=what;
							message.obj=result;
							handler.sendMessage(message);
						
				}
			}).start();
	    }
	    
		/**
		 * Fetches the task list; type decides whether a user id is sent with the request.
		 */
		public static void  getAllTaskList(final Handler handler,final int what,final int type){
				new Thread(new Runnable() {
					public void run() {
						List<String> list = new ArrayList<String>();
						List<Object> vlaue = new ArrayList<Object>();
						String methodName = "getAllTaskList";
						list.add("userid");
						// Only when type equals Constants.TYPE_SELECT_ONE is the logged-in user's
						// id sent, and Constants.user must then be set; any other type sends null
						// as the userid value.
						if(Constants.TYPE_SELECT_ONE == type){
							vlaue.add(Constants.user.getUserId());
						}else{
							vlaue.add(null);
						}
						String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
						
						Message message=new Message();
								message.what=what;
								message.obj=result;
								handler.sendMessage(message);
					}
				}).start();
		   }
		//通过 类型获取所有的内容
		public static void  getAllTaskListByType(final Handler handler,final int what,final int type){
						// Fetches the tasks of one type, with the int type as the only parameter.
						new Thread(new Runnable() {
							public void run() {
								List<String> list = new ArrayList<String>();
								List<Object> vlaue = new ArrayList<Object>();
								String methodName = "getAllTaskListByType";
								list.add("type");
								vlaue.add(type);
								String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
								Message message=new Message();
										message.what=what;
										// type is also echoed in arg1, so one handler serving
										// several types can tell which list a reply belongs to.
										message.arg1=type;
										message.obj=result;
										handler.sendMessage(message);

							}
						}).start();
		}
		//个人接手任务列表
		public static void  getMyJieShouTaskList(final Handler handler,final int what){
						// Asks the remote getUserReceptionTaskList for the tasks the logged-in
						// user has taken on; needs Constants.user set.
						new Thread(new Runnable() {
							public void run() {
								List<String> list = new ArrayList<String>();
								List<Object> vlaue = new ArrayList<Object>();
								String methodName = "getUserReceptionTaskList";
								list.add("userid");
								vlaue.add(Constants.user.getUserId());
								String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
								Message message=new Message();
										message.what=what;
										message.obj=result;
										handler.sendMessage(message);
										
							}
						}).start();
		}
		
	
		//承接与取消 
		   public static void addUserReceptionTask(final  int type ,final UserReceptionTask userReceptionTask,final Handler handler,final int what ){
		    	// Takes on or cancels a task; type is passed through unchanged as the action code,
		    	// and the task goes out as JSON.
		    	new Thread(new Runnable() {
					public void run() {
						List<String> list = new ArrayList<String>();
						List<Object> vlaue = new ArrayList<Object>();
						String methodName = "manageUserReceptionTask";
						list.add("type");
						list.add("userReceptionTask");
						vlaue.add(type);
						vlaue.add(jsonUtil.toJSON(userReceptionTask));
						String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
						Message message=new Message();
								message.what=what;
								message.obj=result;
								handler.sendMessage(message);
					}
				}).start();
		    }
		/**
		 * Same remote call and parameters as addUserReceptionTask, so both serve the same action
		 * codes.
		 */
		public static void manageUserReceptionTask(final  int type ,final UserReceptionTask userReceptionTask,final Handler handler,final int what ){
			new Thread(new Runnable() {
				public void run() {
					List<String> list = new ArrayList<String>();
					List<Object> vlaue = new ArrayList<Object>();
					String methodName = "manageUserReceptionTask";
					list.add("type");
					list.add("userReceptionTask");
					vlaue.add(type);
					vlaue.add(jsonUtil.toJSON(userReceptionTask));
					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
					Message message=new Message();
							message.what=what;
							message.obj=result;
							handler.sendMessage(message);
				}
			}).start();
		}
		 /**
		  * Sends one Recharge as JSON to rechargeOperation; it calls JsonUtil.getInstance()
		  * directly instead of using the jsonUtil field.
		  */
		 public static void recharge(final Recharge recharge,final Handler handler,final int what ){
		    	new Thread(new Runnable() {
					public void run() {
						List<String> list = new ArrayList<String>();
						List<Object> vlaue = new ArrayList<Object>();
						String methodName = "rechargeOperation";
						
						list.add("recharge");
						vlaue.add(JsonUtil.getInstance().toJSON(recharge));
						
						String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
						Message message=new Message();
								message.what=what;
								message.obj=result;
								handler.sendMessage(message);
					}
				}).start();
		 }
	//用户提现操作
	public static void drawMoney(final DrawMoney drawMoney,final String paypsw,final Handler handler,final int what ){
		// Withdrawal: sends the DrawMoney JSON together with the pay password, as given, in a
		// single call to manageDrawMoney.
		new Thread(new Runnable() {
			public void run() {
				List<String> list = new ArrayList<String>();
				List<Object> vlaue = new ArrayList<Object>();
				String methodName = "manageDrawMoney";
				
				// Each name is added just before its value, which keeps list and vlaue aligned in
				// the order drawMoney, paypsw.
				list.add("drawMoney");
				vlaue.add(JsonUtil.getInstance().toJSON(drawMoney));
				list.add("paypsw");
				vlaue.add(paypsw);
				
				String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
				Message message = new Message();
				message.what = what;
				message.obj = result;
				handler.sendMessage(message);
			}
		}).start();
	}
			 
		 //创建或更新任务答案列表 后台接受任务
		   public static void createOrUpdateUserRTaskByutid(final String userid,final String taskid,final String content,final byte[] audioshow,final String type,final Handler handler,final int what ){
				// Takes content and the audio bytes before type and calls
				// createOrUpdateUserRTaskByutidRelation; the byte[] is handed to the web service
				// as it is.
				new Thread(new Runnable() {
					public void run() {
						List<String> list = new ArrayList<String>();
						List<Object> vlaue = new ArrayList<Object>();
						String methodName = "createOrUpdateUserRTaskByutidRelation";
						list.add("userid");
						list.add("taskid");
						list.add("content");
						list.add("audioshow");
						list.add("type");
						vlaue.add(userid);
						vlaue.add(taskid);
						vlaue.add(content);
						// Here the audio bytes sit between content and type, matching the name
						// order above.
						vlaue.add(audioshow);
						vlaue.add(type);
						String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
						Message message=new Message();
								message.what=what;
								message.obj=result;
								handler.sendMessage(message);
					}
				}).start();
		    }
	//创建或更新任务答案列表 接手任务
			 public static void createOrUpdateUserRTaskByutid(final String userid,final String taskid,final String type,final String content,final byte[] audioshow,final Handler handler,final int what ){
					// Same kinds of parameters as the overload above but with type before content
					// and audio, and that order is what tells the two apart at compile time: a
					// call with the byte[] fourth reaches createOrUpdateUserRTaskByutidRelation,
					// one with it fifth reaches createOrUpdateUserRTaskByutid. Swapping the String
					// arguments still compiles.
					new Thread(new Runnable() {
						public void run() {
							List<String> list = new ArrayList<String>();
							List<Object> vlaue = new ArrayList<Object>();
							String methodName = "createOrUpdateUserRTaskByutid";
							list.add("userid");
							list.add("taskid");
							list.add("type");
							list.add("content");
							list.add("audioshow");
							vlaue.add(userid);
							vlaue.add(taskid);
							vlaue.add(type);
							vlaue.add(content);
							vlaue.add(audioshow);
							String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
							Message message=new Message();
									message.what=what;
									message.obj=result;
									handler.sendMessage(message);
						}
					}).start();
			    }
			 /**
			  * Sends six String fields, including score and content, to
			  * updateUserReceptionTaskByutid in the order listed; score goes as a String, so its
			  * formatting is up to the caller.
			  */
			 public static void updateUserReceptionTaskByutid(final String userid,final String tasktype,final String taskid,final String type,final String score,final String content,final Handler handler,final int what ){
						new Thread(new Runnable() {
							public void run() {
								List<String> list = new ArrayList<String>();
								List<Object> vlaue = new ArrayList<Object>();
								String methodName = "updateUserReceptionTaskByutid";
								list.add("userid");
								list.add("tasktype");
								list.add("taskid");
								list.add("type");
								list.add("score");
								list.add("content");
								vlaue.add(userid);
								vlaue.add(tasktype);
								vlaue.add(taskid);
								vlaue.add(type);
								vlaue.add(score);
								vlaue.add(content);
								String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
								Message message=new Message();
										message.what=what;
										message.obj=result;
										handler.sendMessage(message);
							}
						}).start();
			 }
	
	   /**
	    * Reads a whole file into memory on the calling thread, not a worker, sizing the array from
	    * file.length(), and prints the contents as text to standard output.
	    */
	   public static byte[] getFileStream(File file) {
		   	// Stays null if the file can't be opened, because the array is allocated only after
		   	// the stream opens; if the read itself throws, the allocated array is still returned.
		   	byte[] buffer = null;
	        try {
	            		InputStream in = new FileInputStream(file);
		                buffer = new byte[(int) file.length()];
		                in.read(buffer);
		                in.close();
		                System.out.println(new String(buffer));
	              
	        } catch (IOException e) {
	                // Errors are only printed, so callers must check the result for null.
	                e.printStackTrace();
	        }
	        return buffer;
		   }
	   
	   //得到账户可用余额总数
	   public static void  getAccountBalance(final String userid,final Handler handler,final int what){
		  // Asks getAccountBalance for the given user's available balance; here the user id is a
		  // parameter rather than read from Constants.user.
		  new Thread(new Runnable() {
				public void run() {
					List<String> list = new ArrayList<String>();
					List<Object> vlaue = new ArrayList<Object>();
					String methodName = "getAccountBalance";
					list.add("userid");
					vlaue.add(userid);
					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
					Message message=new Message();
							message.what=what;
							message.obj=result;
							handler.sendMessage(message);
				}
			}).start();
	   }
	   //得到账户冻结金额总数
	    public static void  getAccountBalanceAmountFrozen(final String userid,final Handler handler,final int what){
	    	  // Same shape as getAccountBalance, but calls getAccountBalanceAmountFrozen for the
	    	  // frozen amount.
	    	  new Thread(new Runnable() {
	  				public void run() {
	  					List<String> list = new ArrayList<String>();
	  					List<Object> vlaue = new ArrayList<Object>();
	  					String methodName = "getAccountBalanceAmountFrozen";
	  					list.add("userid");
	  					vlaue.add(userid);
	  					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
	  					Message message=new Message();
	  							message.what=what;
	  							message.obj=result;
	  							handler.sendMessage(message);
	  				}
	  			}).start();
	    }
	    //判断任务是否重复领取
	    public static void  isRepeatUserReceptionTask(final String userid,final String taskid,final Handler handler,final int what){
	    	  // Asks the service whether this user has already taken this task; the answer comes
	    	  // back only inside the reply String.
	    	  new Thread(new Runnable() {
	  				public void run() {
	  					List<String> list = new ArrayList<String>();
	  					List<Object> vlaue = new ArrayList<Object>();
	  					String methodName = "isRepeatUserReceptionTask";
	  					list.add("userid");
	  					vlaue.add(userid);
	  					list.add("taskid");
	  					vlaue.add(taskid);
	  					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
	  					Message message=new Message();
	  							message.what=what;
	  							message.obj=result;
	  							handler.sendMessage(message);
	  				}
	  			}).start();
	    }
	    
	    //得到该用户的账户冻结金额和 余额
	     public static void  getUserBalanceInfoList(final String userid,final Handler handler,final int what){
	    	  // One call, getUserBalanceInfoList, for both the frozen amount and the balance of
	    	  // the given user.
	    	  new Thread(new Runnable() {
	  				public void run() {
	  					List<String> list = new ArrayList<String>();
	  					List<Object> vlaue = new ArrayList<Object>();
	  					String methodName = "getUserBalanceInfoList";
	  					list.add("userid");
	  					vlaue.add(userid);
	  					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
	  					Message message=new Message();
	  							message.what=what;
	  							message.obj=result;
	  							handler.sendMessage(message);
	  				}
	  			}).start();
	      }
	    //不接受任务
	     public static void  deleteUserReceptionTask(final String taskid,final Handler handler,final int what){
	    	  // Declines a task: the caller gives only taskid, and the user id always comes from
	    	  // Constants.user.
	    	  new Thread(new Runnable() {
	  				public void run() {
	  					List<String> list = new ArrayList<String>();
	  					List<Object> vlaue = new ArrayList<Object>();
	  					String methodName = "deleteUserReceptionTask";
	  					list.add("taskid");
	  					list.add("userid");
					    // taskid is sent first, then userid, matching the name order above.
					    vlaue.add(taskid);
	  					vlaue.add(Constants.user.getUserId());
	  					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
	  					Message message=new Message();
	  							message.what=what;
	  							message.obj=result;
	  							handler.sendMessage(message);
	  				}
	  			}).start();
	      }
	   //通过接手任务得到任务列表中的详情：
	    public static void  getTaskListByUserReception(final String tasktype,final String taskid,final Handler handler,final int what){
	    	  // Fetches the details of a taken task; the type goes out under the parameter name
	    	  // tasktypet, whereas deleteTask uses tasktype.
	    	  new Thread(new Runnable() {
	  				public void run() {
	  					List<String> list = new ArrayList<String>();
	  					List<Object> vlaue = new ArrayList<Object>();
	  					String methodName = "getTaskListByUserReception";
	  					list.add("tasktypet");
	  					list.add("taskid");
					    vlaue.add(tasktype);
	  					vlaue.add(taskid);
	  					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
	  					Message message=new Message();
	  							message.what=what;
	  							message.obj=result;
	  							handler.sendMessage(message);
	  				}
	  			}).start();
	      }
	   //创建或更新用户账户金额信息
	     public static void manageAccountBalance(final int type,final String userid,final String balancecount,final String paypsw,final Handler handler,final int what){
				// Creates or updates the account balance; type is the int action code, and
				// balancecount and paypsw are sent as the given Strings.
				new Thread(new Runnable() {
					public void run() {
						List<String> list = new ArrayList<String>();
						List<Object> vlaue = new ArrayList<Object>();
						String methodName = "manageAccountBalance";
						list.add("type");
						list.add("userid");
						list.add("balancecount");
						list.add("paypsw");
						vlaue.add(type);
						vlaue.add(userid);
						vlaue.add(balancecount);
						vlaue.add(paypsw);
						String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
						Message message=new Message();
								message.what=what;
								message.obj=result;
								handler.sendMessage(message);
					}
				}).start();
		    }
	     //管理寻找 任务内容  type 标识任务类型
	     public static void manageObjectEntityStatus(final String tasktype,final String taskid,final String taskStatus,final Handler handler,final int what ){
				// Sets a task's status, sending the task type under the name tasktypet.
				new Thread(new Runnable() {
					public void run() {
						List<String> list = new ArrayList<String>();
						List<Object> vlaue = new ArrayList<Object>();
						String methodName = "manageObjectEntityStatus";
						list.add("tasktypet");
						list.add("taskid");
						list.add("taskStatus");
						vlaue.add(tasktype);
						vlaue.add(taskid);
						vlaue.add(taskStatus);
						String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
						Message message=new Message();
								message.what=what;
								message.obj=result;
								handler.sendMessage(message);
					}
				}).start();
		    }
	     //后台接手任务状态管理
		 public static void manageUserReceptionTaskStatus(final String tasktype,final String taskid,final String userid,final String taskStatus,final Handler handler,final int what ){
				// Status change for one user's reception of a task, keyed by task type (named
				// tasktypet), task id and user id.
				new Thread(new Runnable() {
					public void run() {
						List<String> list = new ArrayList<String>();
						List<Object> vlaue = new ArrayList<Object>();
						String methodName = "manageUserReceptionTaskStatus";
						list.add("tasktypet");
						list.add("taskid");
						list.add("userid");
						list.add("taskStatus");
						
						vlaue.add(tasktype);
						vlaue.add(taskid);
						vlaue.add(userid);
						vlaue.add(taskStatus);
						String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
						Message message=new Message();
								message.what=what;
								message.obj=result;
								handler.sendMessage(message);
					}
				}).start();
		    }
		 //反馈任务并发布新内容
		 public static void createOrUpdateUserRTaskByutidPublish(final String userid,final String taskid,final String type,final String content,final byte[] audioshow,final Handler handler,final int what ){
				// Gives feedback on a task and publishes new content; the parameter order matches
				// the second createOrUpdateUserRTaskByutid overload, but it calls
				// createOrUpdateUserRTaskByutidPublish.
				new Thread(new Runnable() {
					public void run() {
						List<String> list = new ArrayList<String>();
						List<Object> vlaue = new ArrayList<Object>();
						String methodName = "createOrUpdateUserRTaskByutidPublish";
						list.add("userid");
						list.add("taskid");
						list.add("type");
						list.add("content");
						list.add("audioshow");
						
						vlaue.add(userid);
						vlaue.add(taskid);
						vlaue.add(type);
						vlaue.add(content);
					    vlaue.add(audioshow);
						String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
						Message message=new Message();
								message.what=what;
								message.obj=result;
								handler.sendMessage(message);
					}
				}).start();
		    }
	      //个人未完成的任务列表
		public static void getTaskNoCompleteedUserReceptionList(final String userid,final Handler handler,final int what ){
			// Lists the given user's taken tasks that are not yet complete.
			new Thread(new Runnable() {
				public void run() {
					List<String> list = new ArrayList<String>();
					List<Object> vlaue = new ArrayList<Object>();
					String methodName = "getTaskNoCompleteedUserReceptionList";
					list.add("userid");
					
					vlaue.add(userid);
					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
					Message message=new Message();
							message.what=what;
							message.obj=result;
							handler.sendMessage(message);
				}
			}).start();
		}
	      //删除任务
		public static void deleteTask(final String tasktype,final String taskid,final Handler handler,final int what ){
			// Deletes a task by type and id, with the type sent under the name tasktype.
			new Thread(new Runnable() {
				public void run() {
					List<String> list = new ArrayList<String>();
					List<Object> vlaue = new ArrayList<Object>();
					String methodName = "deleteTask";
					list.add("tasktype");
					list.add("taskid");
					vlaue.add(tasktype);
					vlaue.add(taskid);
					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
					Message message=new Message();
							message.what=what;
							message.obj=result;
							handler.sendMessage(message);
				}
			}).start();
		}
		//个人承接任务平均分
		public static void getUserReceptionAllTaskAppraiseAve(final Handler handler,final int what ){
			// Gets the average rating over all tasks the logged-in user has taken; needs
			// Constants.user set.
			new Thread(new Runnable() {
				public void run() {
					List<String> list = new ArrayList<String>();
					List<Object> vlaue = new ArrayList<Object>();
					String methodName = "getUserReceptionAllTaskAppraiseAve";
					list.add("userid");
					
					vlaue.add(Constants.user.getUserId());
					String result = WebServiceUtil.webServiceTools(list, vlaue, methodName);
					Message message=new Message();
							message.what=what;
							message.obj=result;
							handler.sendMessage(message);
				}
			}).start();
		}
		
		
}
