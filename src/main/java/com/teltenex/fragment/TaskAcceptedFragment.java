/*
 * Shows the tasks the current user has accepted, in an expandable list with three fixed groups
 * backed by the object, teacher and relation lists of one WsAllObject. Each time the fragment
 * resumes, getAllTaskList shows a loading dialog and asks TaskUtils to send the result to handler
 * under GETALLTASK_MESSAGECODE. The handler parses the JSON into allObject, then refreshes the
 * adapter and the total-count label. The adapter reads allObject on every call, so that field is
 * the state the handler and the list share. Tapping a child opens the matching check activity with
 * the entity, the check type and, when present, the user's reception status.
 */
package com.teltenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.bean.FamilyTeacherEntity;
import com.teltenex.bean.ObjectEntity;
import com.teltenex.bean.RelationEntity;
import com.teltenex.bean.UserReceptionTask;
import com.teltenex.bean.WsAllObject;
import com.teltenex.bean.WsObjectList;
import com.teltenex.bean.WsRelationList;
import com.teltenex.bean.WsTeacherList;
import com.teltenex.main.CheckObjectActivity;
import com.teltenex.main.CheckSeekRelationshipActivity;
import com.teltenex.main.CheckSeekTutorActivity;
import com.teltenex.main.R;
import com.teltenex.util.Constants;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.TaskUtils;
import com.teltenex.view.mProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskAcceptedFragment extends BaseTitleFragment {

	private ExpandableListView eListView;
	private BaseExpandableListAdapter adapter;
	/**
	 * The what code shared by the request in getAllTaskList and the case in handler.
	 */
	private final int GETALLTASK_MESSAGECODE = 1000;
	private List<? extends Map<String, ?>> groupData;
	private TextView tv_taskNums;
	private JsonUtil jsonUtil = JsonUtil.getInstance();
	/**
	 * Starts as an empty object so the adapter has something to read before the first reply; its
	 * getters may still return null, and the adapter guards every read.
	 */
	private WsAllObject allObject = new WsAllObject();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_taskaccepted, null);
		eListView = (ExpandableListView) view
				.findViewById(R.id.fragment_taskaccepted_expandablelistview);
		adapter = new MyListAdapter();
		eListView.setAdapter(adapter);
		tv_taskNums = (TextView) view.findViewById(R.id.tv_taskNums);
		// Group positions here follow the adapter's order: 0 objects, 1 teachers, 2 relations.
		eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = null;
				SoundPoolstartplay();
				switch (groupPosition) {
				case 0:
					// 找对象
					intent = new Intent(mParent, CheckObjectActivity.class);
					// The cast relies on getChild returning the object entity list's element for
					// group 0.
					ObjectEntity objectEntity = (ObjectEntity) adapter.getChild(groupPosition, childPosition);
					intent.putExtra("objectEntity", objectEntity);
					intent.putExtra("type", Constants.INIT_TYPE_CHECK);
					// A null task id makes the lookup match on the current user id alone, whatever
					// the task id.
					UserReceptionTask receptionTask = getMyReceptionTask(
							objectEntity.getUserReceptionTaskList(), null);
					// The "stus" extra is added only when the user has a reception entry in this
					// task.
					if (receptionTask!=null) {
						String state = receptionTask.getStatus();
						intent.putExtra("stus", state);
					}
					
					break;
				case 1:
					// 找家教
					intent = new Intent(mParent, CheckSeekTutorActivity.class);
					FamilyTeacherEntity teacherEntity = (FamilyTeacherEntity) adapter.getChild(groupPosition, childPosition);
					intent.putExtra("teacherEntity", teacherEntity);
					intent.putExtra("type", Constants.INIT_TYPE_CHECK);
					UserReceptionTask ftreceptionTask = getMyReceptionTask(
							teacherEntity.getUserReceptionTaskList(), null);
					if (ftreceptionTask!=null) {
						String state = ftreceptionTask.getStatus();
						intent.putExtra("stus", state);
					}
					
					break;
				case 2:
					// 找关系
					intent = new Intent(mParent,
							CheckSeekRelationshipActivity.class);
					
					RelationEntity relationEntity = (RelationEntity) adapter.getChild(groupPosition, childPosition);
					intent.putExtra("relationEntity", relationEntity);
					intent.putExtra("type", Constants.INIT_TYPE_CHECK);
					UserReceptionTask rereceptionTask = getMyReceptionTask(relationEntity.getUserReceptionTaskList(), null);
					if (rereceptionTask!=null) {
						String state = rereceptionTask.getStatus();
						intent.putExtra("stus", state);
					}
					break;
				default:
					return true;// 若returnfalse.则会同时响应两个时间，ChildItem和Group的事件
				}
				
				if (intent != null) {
					startActivity(intent);
				}
				// Returning true marks the child click as handled.
				return true;
			}
		});
		return view;
	}

	/**
	 * Holds the child row's views and is stored as the row's tag, so a reused row skips the
	 * findViewById calls.
	 */
	static class ChildViewHolder {
		TextView tv_title;
		TextView tv_state;
		TextView tv_reward;
		TextView tv_personInNum;
		TextView tv_createTime;
		ImageView iv_state;
	}

	class MyListAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			// The group count is fixed at three, and every switch below handles the same positions
			// 0 to 2.
			return 3;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int childCount = 0;
			if (allObject!=null) {
				switch (groupPosition) {
				case 0:
					// Any exception, such as a null wrapper or a null list, leaves the count at 0
					// and collapses that group to no children.
					try {
						childCount = allObject.getWsObjectList().getObjectEntityList().size();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1:
					try {
						childCount = allObject.getWsTeacherList().getFamilyTeacherEntityList().size();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						childCount = allObject.getWsRelationList().getRelationEntityList().size();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
			return childCount;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns the wrapper list object itself, which is null when the reply lacked that
			// section.
			Object retVal =null;
			switch (groupPosition) {
			case 0:
				retVal = allObject.getWsObjectList();
				break;
			case 1:
				retVal = allObject.getWsTeacherList();
				break;
			case 2:
				retVal = allObject.getWsRelationList();
				break;
			default:
				break;
			}
			return retVal;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Object retVal =null;
			switch (groupPosition) {
			case 0:
				// Exceptions are swallowed, so a missing list or an index out of range yields
				// null.
				try {
					retVal = allObject.getWsObjectList().getObjectEntityList().get(childPosition);
				} catch (Exception e) {
				}
				break;
			case 1:
				try {
					retVal = allObject.getWsTeacherList().getFamilyTeacherEntityList().get(childPosition);
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					retVal = allObject.getWsRelationList().getRelationEntityList().get(childPosition);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
			return retVal;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which hasStableIds false below reflects.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A new group view is inflated on every call, and convertView is not reused.
			View v = View.inflate(mParent, R.layout.extendlist_group_item,
					null);
			ImageView iv = (ImageView) v.findViewById(R.id.group_items_img);
			TextView tv = (TextView) v.findViewById(R.id.group_items_tv);
			if (allObject!=null) {
				switch (groupPosition) {
				case 0:
					WsObjectList wsObjectList = allObject.getWsObjectList();
					// The label shows the list size in parentheses, for example four entities give
					// "找对象(4)", and 0 when the wrapper or its list is null.
					int objSize = 0;
					if (wsObjectList!=null && wsObjectList.getObjectEntityList()!=null ) {
						objSize = allObject.getWsObjectList().getObjectEntityList().size();
					}
					iv.setImageResource(R.drawable.find_lover);
					tv.setText("找对象(" + objSize + ")");
					v.setBackgroundResource(R.drawable.selecotr_find_lover);
					break;
				case 1:
					WsTeacherList wsTeacherList = allObject.getWsTeacherList();
					int teacherSize = 0;
					if (wsTeacherList!= null && wsTeacherList.getFamilyTeacherEntityList()!= null) {
						teacherSize = wsTeacherList.getFamilyTeacherEntityList().size();
					}
					iv.setImageResource(R.drawable.find_teacher);
					tv.setText("找家教(" + teacherSize + ")");
					v.setBackgroundResource(R.drawable.selecotr_find_teacher);
					break;
				case 2:
					WsRelationList wsRelationList = allObject.getWsRelationList();
					int relaSize = 0;
					if (wsRelationList!=null && wsRelationList.getRelationEntityList()!=null) {
						relaSize = wsRelationList.getRelationEntityList().size();
					}
					iv.setImageResource(R.drawable.find_relationship);
					tv.setText("找关系(" + relaSize + ")");
					v.setBackgroundResource(R.drawable.selecotr_find_relationship);
					break;
				default:
					break;
				}
			}
			
			return v;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder;
			// Only a null convertView inflates a row; otherwise the holder is read back from the
			// tag.
			if (convertView == null) {
				holder = new ChildViewHolder();
				View v = View.inflate(mParent, R.layout.extendlist_child_item,
						null);
				holder.tv_title = (TextView) v
						.findViewById(R.id.etlistitem_child_tv_title);
				holder.tv_state = (TextView) v
						.findViewById(R.id.etlistitem_child_tv_state);
				holder.tv_reward = (TextView) v
						.findViewById(R.id.etlistitem_child_tv_reward);
				holder.tv_personInNum = (TextView) v
						.findViewById(R.id.etlistitem_child_tv_personInNum);
				holder.tv_createTime = (TextView) v
						.findViewById(R.id.etlistitem_child_tv_createTime);
				holder.iv_state = (ImageView) v.findViewById(R.id.etlistitem_child_iv_state);
				convertView = v;
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			// These defaults are shown when the lookup fails before assigning them: empty title,
			// no state, zero reward and today's date.
			String title = "";
			String state = "";
			float reward = 0;
			int personInNum = 0;
			long endTime = System.currentTimeMillis();
			switch (groupPosition) {
			case 0:
				try {
					ObjectEntity objectEntity = allObject.getWsObjectList().getObjectEntityList().get(childPosition);
					String objecttype = objectEntity.getObjecttype();
					// Only the exact value "女" gives the girlfriend title, and any other value,
					// null included, gives the boyfriend one.
					if ("女".equals(objecttype)) {
						title = "找女友";
					}else {
						title = "找男友";
					}
					List<UserReceptionTask> receptionTasks = objectEntity.getUserReceptionTaskList();
					// With a real task id, the match needs both the current user id and this task
					// id.
					UserReceptionTask receptionTask = getMyReceptionTask(receptionTasks, objectEntity.getObjectid());
					if (receptionTask!=null) {
						state = receptionTask.getStatus();
					}
					
					reward = objectEntity.getRewardmoney();
					// Counts every reception entry on the task, not only the current user's.
					personInNum = objectEntity.getUserReceptionTaskList().size();
					// The value is passed to new Date below, so it is read as milliseconds since
					// the epoch.
					endTime = objectEntity.getEndtime();
				} catch (Exception e) {
				}
				break;
			case 1:
				try {
					FamilyTeacherEntity familyTeacherEntity = allObject.getWsTeacherList().getFamilyTeacherEntityList().get(childPosition);
					// The title wraps the entity's content text between fixed words.
					title = "找一枚"+familyTeacherEntity.getFtcontent()+"老师";
					List<UserReceptionTask> ftreceptionTasks = familyTeacherEntity.getUserReceptionTaskList();
					UserReceptionTask ftreceptionTask = getMyReceptionTask(ftreceptionTasks, familyTeacherEntity.getTeacherid());
					if (ftreceptionTask!=null) {
						state = ftreceptionTask.getStatus();
					}
					reward = familyTeacherEntity.getRewardmoney();
					personInNum = familyTeacherEntity.getUserReceptionTaskList().size();
					endTime = familyTeacherEntity.getEndtime();
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					RelationEntity relationEntity = allObject.getWsRelationList().getRelationEntityList().get(childPosition);
					title = relationEntity.getContenttext();
					List<UserReceptionTask> rereceptionTasks = relationEntity.getUserReceptionTaskList();
					UserReceptionTask rereceptionTask = getMyReceptionTask(rereceptionTasks, relationEntity.getRelationid());
					if (rereceptionTask!=null) {
						state = rereceptionTask.getStatus();
					}
					reward = relationEntity.getRewardmoney();
					personInNum = relationEntity.getUserReceptionTaskList().size();
					endTime = relationEntity.getEndtime();
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
			holder.tv_title.setText(title);
			// An empty or null state clears the state text.
			holder.tv_state.setText("");
			if (!TextUtils.isEmpty(state)) {
				// The state string is read as an integer: 11 gets its own label, and any other
				// value indexes Constants.RECEPTED_TASK_TYPE, so "2" shows element 2.
				int stus = Integer.valueOf(state);
				if (stus == 11) {
					holder.tv_state.setText("放弃任务审核中");
				}else {
					holder.tv_state.setText(Constants.RECEPTED_TASK_TYPE[stus]);
				}
			}
			// String concatenation prints the float form, so a reward of 50 shows as "50.0".
			holder.tv_reward.setText(reward + "");
			// The date label shows the entity's end time as year-month-day in the device's default
			// time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			holder.tv_createTime.setText(sdf.format(new Date(endTime)));
			holder.tv_personInNum.setText(personInNum + "");
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Builds ten maps, each mapping the keys "0", "1" and "2" to "10", "11" and "12".
	 */
	private List<? extends Map<String, ?>> getData() {
		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 10; i++) {
			Map<String, String> map = new HashMap<String, String>();
			for (int t = 0; t < 3; t++) {
				map.put(t + "", (10 + t) + "");
			}
			datas.add(map);
		}
		return datas;
	}

	@Override
	protected void updateTitle(ImageButton ib_left, TextView tv_center,
			ImageView iv_doudou, ImageButton ib_right,
			TextView tv_right_divider) {
		// Keeps the base title setup, then sets this screen's title text and hides the right
		// button.
		super.updateTitle(ib_left, tv_center, iv_doudou, ib_right,
				tv_right_divider);
		tv_center.setText(R.string.wojieshouderenwu);
		ib_right.setVisibility(View.GONE);
	}

	/**
	 * Messages are handled by overriding dispatchMessage, so handleMessage is never reached for
	 * them.
	 */
	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case GETALLTASK_MESSAGECODE:
				// The dialog is dismissed first, so it closes even when the reply is null.
				mProgressDialog.dismissDialog();
				if (msg.obj != null) {
					// A parse that returns null keeps the previous allObject, so the list goes on
					// showing the last data.
					WsAllObject tempAllObject = jsonUtil.fromJSON(WsAllObject.class, msg.obj.toString());
					if (tempAllObject!= null) {
						allObject = tempAllObject;
					}
					System.out.println("result=" + msg.obj.toString());
				}
				// runOnUiThread runs the refresh at once when already on the UI thread, and posts
				// it there otherwise.
				mParent.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (allObject != null) {
							adapter.notifyDataSetChanged();
							WsObjectList wsObjectList = allObject.getWsObjectList();
							WsRelationList wsRelationList = allObject.getWsRelationList();
							WsTeacherList wsTeacherList = allObject.getWsTeacherList();
							// The total adds the three list sizes, for example 2 objects, 1
							// relation and 3 teachers give 6; a missing list adds 0.
							int sum = 0;
							if (wsObjectList!=null&& wsObjectList.getObjectEntityList()!=null) {
								sum += wsObjectList.getObjectEntityList().size();
							}
							if (wsRelationList!=null&& wsRelationList.getRelationEntityList()!=null) {
								sum += wsRelationList.getRelationEntityList().size();
							}
							if (wsTeacherList!=null&& wsTeacherList.getFamilyTeacherEntityList()!=null) {
								sum += wsTeacherList.getFamilyTeacherEntityList().size();
							}
							tv_taskNums.setText(sum + "");
						}
					}
				});
				break;

			}
		};
	};

	public void getAllTaskList() {
		// The dialog is created and shown before the request, and the handler dismisses it when
		// the reply arrives.
		mProgressDialog.createLoadingDialog(mParent, "正在获取数据");
		mProgressDialog.showDialog();
		TaskUtils.getMyJieShouTaskList(handler, GETALLTASK_MESSAGECODE);

	}

	public String getTaskStus(String s) {
		int state = Integer.valueOf(s);
		// "0" and "1" map to their own labels, and any other number, for example "2", falls
		// through to the completed label.
		return state == 0 ? "正在进行中" : state == 1 ? "任务已放弃" : "已完成";
	}

	/**
	 * @Title: getMyReceptionTask 
	 * @Description: 判断用户的任务id是否与此任务相匹配
	 * @param receptionTasks
	 * @param taskid
	 * @return UserReceptionTask
	 */
	public static UserReceptionTask getMyReceptionTask(
			List<UserReceptionTask> receptionTasks, String taskid) {
		// Delegates with isAccepter true, so a non-null task id is matched together with the
		// current user.
		return getMyReceptionTask(receptionTasks, taskid, true);
	}

	
	/**
	 * @Title: getMyReceptionTask 
	 * @Description: 判断用户的taskid是否与此任务相匹配
	 * @param receptionTasks
	 * @param taskid
	 * @param isAccepter	true用于判断接收者，false判断状态为3的任务
	 * @return UserReceptionTask
	 */
	public static UserReceptionTask getMyReceptionTask(
			List<UserReceptionTask> receptionTasks, String taskid, boolean isAccepter) {
		// The list must be non-null because the for-each loop reads it directly; an empty list
		// returns null.
		UserReceptionTask userReceptionTask = null;
		// The loop never breaks, so when several entries match, the last one is returned.
		for (UserReceptionTask receptionTask : receptionTasks) {
			// With a null task id, isAccepter is ignored and only the accepting user id is
			// compared.
			if (taskid == null) {
				if (receptionTask.getAccepteduserid().equals(
						Constants.user.getUserId())) {
					userReceptionTask = receptionTask;
				}
			}else {
				if (isAccepter) {
					if (receptionTask.getAccepteduserid().equals(
							Constants.user.getUserId())
							&& receptionTask.getTaskid().equals(taskid)) {
						userReceptionTask = receptionTask;
					}
				}else {
					// In this mode the user is not checked: any entry with status "3" for this
					// task matches.
					if ("3".equals(receptionTask.getStatus()) && receptionTask.getTaskid().equals(taskid)) {
						userReceptionTask = receptionTask;
					}
				}
			}
		}
		return userReceptionTask;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fetch runs only while the fragment is attached, since the dialog and the later UI
		// refresh both use mParent.
		if (isAdded()) {
			getAllTaskList();
		}
	}

}
