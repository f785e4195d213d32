/*
 * Shows the current user's system push messages as a list that loads more pages on demand.
 * requestData asks UploadUtil for page currentPage of pageSize items and parses the JSON into
 * PushInfo. It then appends the items to datas and advances the page. Pull-to-refresh is disabled,
 * and each load-more repeats requestData until a short or empty page turns load-more off.
 */
package com.teltenex.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teltenex.bean.PushInfo;
import com.teltenex.bean.User;
import com.teltenex.util.DialogUtil;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.ToastUtil;
import com.teltenex.util.UploadUtil;
import com.teltenex.util.UserInfo;
import com.teltenex.view.XListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 系统消息页面
 * 
 */
public class SystemMsgActvity extends BaseRightLeftTitleActivity implements
		XListView.IXListViewListener {

	private XListView msgListView;
	private SystemMsgAdapter adapter;
	private ArrayList<PushInfo> datas = new ArrayList<PushInfo>();
	
	/**
	 * 当前页
	 */
	private int currentPage = 0;

	/**
	 * 页面大小
	 */
	private int pageSize = 10;

	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center,
			ImageButton btn_right, TextView tv_right_divider) {
		tv_center.setText(getString(R.string.seting_txt_pushmsg));
		btn_right.setVisibility(View.INVISIBLE);
		tv_right_divider.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_systemmsg);

		msgListView = (XListView) findViewById(R.id.sysmsg_listview);
		msgListView.setPullRefreshEnable(false);
		msgListView.setPullLoadEnable(true);
		msgListView.setXListViewListener(this);
		
		adapter = new SystemMsgAdapter();
		msgListView.setAdapter(adapter);
		
		requestData();
	}
	
	private void requestData(){
		UserInfo userInfo = new UserInfo(mContext);
		User user = userInfo.getUser();
		// Without a stored user no request is made, and the list stays empty.
		if(user!=null){
			UploadUtil.getPushInfoListJsonByUserid(user.getUserId(), currentPage, pageSize, mContext, new UploadUtil.WSListener() {
				
				@Override
				public void onWSResult(String result) {
					// Responses of 10 characters or fewer are treated as "no more data"; an empty
					// JSON array "[]" is 2 characters.
					if(!TextUtils.isEmpty(result)&&result.length()>10){
						ArrayList<PushInfo> dataFromNet = (ArrayList<PushInfo>) JsonUtil.getInstance().fromJSON(new TypeToken<ArrayList<PushInfo>>(){}.getType(), result);
						if(dataFromNet!=null&&dataFromNet.size()>0){
							datas.addAll(dataFromNet);
							// Example with 25 messages: pages 0 and 1 bring 10 each, and page 2
							// brings 5. Since 5 is less than 10, load-more is disabled and
							// currentPage ends at 3.
							currentPage++;
							adapter.notifyDataSetChanged();
						}
						// a page shorter than pageSize is the last one
						if(dataFromNet==null||dataFromNet.size()<pageSize){
							msgListView.setPullLoadEnable(false);
						}
					}else{
						ToastUtil.tip(mContext, "没有更多数据");
						msgListView.setPullLoadEnable(false);
					}
				}
			});
		}
	}

	/**
	 * Left empty because pull-to-refresh is switched off in onCreate.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		requestData();
	}

	public class SystemMsgAdapter extends BaseAdapter {
		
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

			ViewHoder holder = null;
			// Inflates a row only when no recycled view is available, and caches its TextViews in
			// the tag for reuse.
			if (convertView == null) {
				holder = new ViewHoder();

				convertView = View.inflate(mContext,
						R.layout.listitem_sysmsg, null);
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.list_item_sysmsg_tv_date);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.list_item_sysmsg_tv_title);
				holder.tv_conent = (TextView) convertView
						.findViewById(R.id.list_item_sysmsg_tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoder) convertView.getTag();
			}

			PushInfo pushInfo = datas.get(position);
			// The push time is formatted as year-month-day hours:minutes:seconds.
			String dateText = DialogUtil.getDateText(pushInfo.getPushTime(), "yyyy-MM-dd HH:mm:ss");
			holder.tv_date.setText(dateText);
			holder.tv_title.setText(pushInfo.getTitle());
			holder.tv_conent.setText(pushInfo.getContent());
			return convertView;
		}
	}

	static class ViewHoder {
		TextView tv_date;
		TextView tv_title;
		TextView tv_conent;
	}
}
