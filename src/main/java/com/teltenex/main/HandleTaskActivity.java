/*
 * Shows the people who accepted a task and lets the user open the confirm-and-assess screen for an
 * entry. launch stores the context and asks TaskUtils for the reception list of the first task
 * given, passing the static handler with code 1000. The handler parses the reply into the static
 * datas list and only then starts the activity, whose adapter reads that shared list. Because
 * datas and mcontext are static, the rows shown are whatever the last reply left.
 */
package com.teltenex.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.teltenex.bean.NewWsResult;
import com.teltenex.bean.User;
import com.teltenex.bean.UserReceptionTask;
import com.teltenex.util.Constants;
import com.teltenex.util.ImageDownLoaderUtil;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.TaskUtils;
import com.teltenex.util.ToastUtil;
import com.teltenex.view.XListView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HandleTaskActivity extends BaseRightLeftTitleActivity {
	private Task2HandleItemAdapter adapter;

	private XListView xListView;
	/**
	 * Set by launch and used by the handler to start this activity, so launch has to run before
	 * the reply arrives.
	 */
	static Context mcontext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handletask);
		xListView = (XListView) findViewById(R.id.handletask_listview);
		adapter = new Task2HandleItemAdapter();
		xListView.setAdapter(adapter);
		// Both pull gestures are off; the list shows only the data loaded before the screen
		// opened.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(false);
		
		xListView.setOnItemClickListener(adapter);
	}
	
	 /**
	  * Overriding dispatchMessage sends every message through this switch, so no Message callback
	  * runs.
	  */
	 static Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                    case 1000:
                    	// Starts from an empty list, so a failed parse still opens the screen with
                    	// no rows rather than with the previous task's entries.
                    	datas =  new ArrayList<UserReceptionTask>();
                            List<UserReceptionTask> temps;
                            if (msg.obj != null && datas != null) {
                                    String jsonStr = String.valueOf(msg.obj);
            						if (jsonStr != null) {
            							NewWsResult wsResult = JsonUtil
            									.getInstance().fromJSON(
            											NewWsResult.class, jsonStr);
            							if (wsResult != null) {
            								// The result field is parsed as a count, and only a
            								// positive count leads to reading the content.
            								int count = Integer.valueOf(wsResult
            										.getResult());

            								// 判断返回结果
            								if (count > 0) {
            									String content = wsResult
            											.getContent();
            									if (!TextUtils
            											.isEmpty(content)) {
            										// The TypeToken carries the generic List type, so
            										// the parsed elements are UserReceptionTask objects.
            										temps = (List<UserReceptionTask>) JsonUtil
            												.getInstance()
            												.fromJSON(
            														new TypeToken<List<UserReceptionTask>>() {
            														}.getType(),
            														wsResult.getContent());
            										
            										datas = temps;
            									}
            								}
            							}
            						}
                            }
                            
        					// The activity opens after every 1000 message, even when parsing
        					// failed, in which case the list is empty.
        					mcontext.startActivity(new Intent(mcontext, HandleTaskActivity.class));
                            break;
                    default:
                            break;
                    
                    } 
            }
    };
    /**
     * Shared by the static handler and the adapter; each reply replaces it as a whole rather than
     * editing it in place.
     */
    static List<UserReceptionTask> datas = new ArrayList<UserReceptionTask>();
            
    static public void launch(Context context, List<UserReceptionTask> acceptTaskList) {
            mcontext = context;
            
            
            // Only the first entry's type and id are used for the query; an empty list shows a tip
            // and opens nothing.
            if (acceptTaskList.size() > 0) {
                    String tasktype = acceptTaskList.get(0).getTasktype();
                    String taskid = acceptTaskList.get(0).getTaskid();
                    TaskUtils.getTaskListByUserReception(tasktype, taskid, handler, 1000);
            } else {
                    ToastUtil.tip(mcontext, "亲，还没有人接受任务哦，试试追加赏金吧。");
            }
}

	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center,
			ImageButton btn_right, TextView tv_right_divider) {
		tv_center.setText("处理");
		btn_right.setVisibility(View.INVISIBLE);
		tv_right_divider.setVisibility(View.INVISIBLE);
	}

	/**
	 * Caches a row's views in its tag so that recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		ImageView iv_userImg;
		TextView tv_nickname;
		TextView tv_status;
		RatingBar ratingBar;
	}
	
	private class Task2HandleItemAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(HandleTaskActivity.this, R.layout.listitem_handletask, null);
				holder.iv_userImg = (ImageView) convertView.findViewById(R.id.handletask_iv_userImg);
				holder.tv_nickname = (TextView) convertView.findViewById(R.id.handletask_tv_nickname);
				holder.tv_status = (TextView) convertView.findViewById(R.id.handletask_tv_status);
				holder.ratingBar = (RatingBar) convertView.findViewById(R.id.handletask_ratingbar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UserReceptionTask userReceptionTask = datas.get(position);
			User user = userReceptionTask.getUser();
			// Rows without a user are returned without any of their fields being set.
			if (user != null) {
				holder.tv_nickname.setText(user.getNickname());
				// Status is a numeric string used as an index into Constants.RECEPTED_TASK_TYPE,
				// except 11, which gets its own label.
				int stus = Integer.valueOf(userReceptionTask.getStatus());
				if (stus == 11) {
					//状态11意味着放弃任务审核中
					holder.tv_status.setText("放弃任务审核中");
				} else {
					holder.tv_status.setText(Constants.RECEPTED_TASK_TYPE[stus]);
				}
				try {
					// The award string is shown as the star rating; a non-numeric award falls back
					// to 0 stars.
					float award = Integer.valueOf(userReceptionTask.getAward());
					holder.ratingBar.setRating(award);
				} catch (NumberFormatException e) {
					holder.ratingBar.setRating(0);
				}
				
				String userPic = user.getUserPic();
				if (!TextUtils.isEmpty(userPic)) {
					ImageDownLoaderUtil.displayBitmap(userPic, holder.iv_userImg);
				} else {
					// Clearing the image drawable lets the placeholder background show through.
					holder.iv_userImg.setImageDrawable(null);
					holder.iv_userImg.setBackgroundResource(R.drawable.ic_photo_default);
				}
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Click positions count the list's header rows, so the header count is subtracted to
			// index datas; with one header, position 1 maps to datas[0].
			UserReceptionTask userReceptionTask = datas.get(position
					- xListView.getHeaderViewsCount());
			String status = userReceptionTask.getStatus();
			// Only status "1" opens confirmation, which receives the raw clicked position rather
			// than the adjusted index. This activity then finishes.
			if ("1".equals(status)) {
				ConfirmAndAssessmentActivity.launch(mContext, position,
						userReceptionTask);
				finish();
			} else {
				ToastUtil.tip(mContext, "任务正在进行中");
			}
		}
	}

	/**
	 * Fades an image in for 500 ms only the first time its URI finishes loading. The URI list is
	 * static, so it is shared by every instance, and it is synchronized for concurrent callbacks.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
