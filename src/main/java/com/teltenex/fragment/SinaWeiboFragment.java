/*
 * Lists the user's Sina Weibo friends through ShareSDK so they can be ticked. If the platform is
 * already authorized, onCreate shows the loading dialog and requests the first page; otherwise the
 * view shows a bind button that starts authorization. Each ShareSDK outcome is packed into a
 * Message, with what holding complete, error or cancel, arg1 the action and obj the result or
 * error, and sent through UIHandler to callback. Callback appends friends to the static list
 * TellFriendFragment.sinaDatas, adjusts the page counter and hides the dialog. The adapter reads
 * and toggles items in that same list, and load-more requests the next page.
 */
package com.teltenex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.teltenex.bean.sharesdk.sina.SinaFollower;
import com.teltenex.bean.sharesdk.sina.SinaResult;
import com.teltenex.main.R;
import com.teltenex.util.ImageDownLoaderUtil;
import com.teltenex.util.ToastUtil;
import com.teltenex.view.XListView;
import com.teltenex.view.mProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * sina Weibo Fragment
 */
@SuppressWarnings("deprecation")
public class SinaWeiboFragment extends BaseFragment implements XListView.IXListViewListener {
	private Platform sina;
	private XListView sina_listview;
	private Button btn_bindsina;
	private TextView tv_tip;
	private ShareToFriendsAdapter adapter;
	
	/** 每次加载多少条数据 */
	private int pageSize = 30;
	/** 页码从0开始 */
	private int page = 0;
	
	private mProgressDialog dialog = new mProgressDialog();
	
	/**
	 * Codes for msg.what, set by the listener below and read by callback.
	 */
	private static final int ACTION_ERROR = 0;
	private static final int ACTION_COMPLETE = 1;
	private static final int ACTION_CANCEL = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK is set up before the platform is fetched, and again in onCreateView.
		ShareSDK.initSDK(getActivity());
		sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		sina.setPlatformActionListener(listener);
		// The dialog is created here so that both the authorized path below and the bind button
		// can show it.
		mProgressDialog.createLoadingDialog(getActivity(), "正在加载数据");
		if (sina != null && sina.isValid()) {
			mProgressDialog.showDialog();
			listSinaFriends();
		};
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ShareSDK.initSDK(getActivity());
		View v = inflater.inflate(R.layout.fragment_sinaweibo, null);
		sina_listview = (XListView) v.findViewById(R.id.sina_listview);
		// Only pull-up loading is enabled; onRefresh has an empty body.
		sina_listview.setPullLoadEnable(true);
		sina_listview.setPullRefreshEnable(false);
		// This fragment is the list's listener; onLoadMore removes it and callback puts it back.
		sina_listview.setXListViewListener(this);
		btn_bindsina = (Button) v.findViewById(R.id.btn_bindsina);
		tv_tip = (TextView) v.findViewById(R.id.tv_tip);
		
		initView();
		initListener();
		return v;
	}
	
	/** 初始化控件，判断授权情况 */
	private void initView(){
		// Authorized users see the list; others see the bind button and tip instead.
		if (sina != null && sina.isValid()) {
			btn_bindsina.setVisibility(View.GONE);
			tv_tip.setVisibility(View.GONE);
			sina_listview.setVisibility(View.VISIBLE);
		}else{
			btn_bindsina.setVisibility(View.VISIBLE);
			tv_tip.setVisibility(View.VISIBLE);
			sina_listview.setVisibility(View.GONE);
		}
	}
	
	/** 初始化监听器 */
	private void initListener(){
		btn_bindsina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sina != null) {
					mProgressDialog.showDialog();
					// The dialog stays up until callback gets the authorization result; on success
					// it stays through the first friend request.
					sina.authorize();
				}
			}
		});
		adapter = new ShareToFriendsAdapter();
		sina_listview.setAdapter(adapter);
		sina_listview.setOnItemClickListener(adapter);
	}
	
	private PlatformActionListener listener = new PlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			// Message.obtain takes a Message from Android's shared pool instead of allocating a
			// new one.
			Message msg = Message.obtain();
			msg.what = ACTION_COMPLETE;
			msg.arg1 = action;
			msg.obj = res;
			UIHandler.sendMessage(msg, callback);
		}
		
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			Message msg = Message.obtain();
			msg.what = ACTION_ERROR;
			msg.arg1 = action;
			msg.obj = t;
			UIHandler.sendMessage(msg, callback);
		}
		
		@Override
		public void onCancel(Platform platform, int action) {
			Message msg = Message.obtain();
			msg.what = ACTION_CANCEL;
			msg.arg1 = action;
			UIHandler.sendMessage(msg, callback);
		}
	};
	
	private Handler.Callback callback = new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			int action = msg.arg1;
			// action 2: 获取好友列表; action 1: 授权
			if (Platform.ACTION_GETTING_FRIEND_LIST == action) {
				switch(msg.what) {
					case ACTION_COMPLETE:
						HashMap<String, Object> res = (HashMap<String, Object>) msg.obj;
						
						SinaResult result = new SinaResult();
						ArrayList<SinaFollower> userList = result.parse(res);
						// An empty page turns off pull-up loading, so no further pages are
						// requested.
						if (userList.size() > 0) {
							TellFriendFragment.sinaDatas.addAll(userList);
						}else{
							ToastUtil.tip(getActivity(), "没有更多数据");
							sina_listview.setPullLoadEnable(false);
						}

						adapter.notifyDataSetChanged();
						break;
					case ACTION_ERROR:
						// page was raised when the request was sent, so lowering it makes the next
						// load-more ask for the same page again. For example, a failed page 2 sets
						// page back to 2.
						page--;
						ToastUtil.tip(getActivity(), "好友数据获取失败");
						break;
					case ACTION_CANCEL:
						page--;
						ToastUtil.tip(getActivity(), "取消获取好友数据");
						break;
				}
				// Restores the load-more listener that onLoadMore removed, whatever the outcome.
				sina_listview.setXListViewListener(SinaWeiboFragment.this);
				mProgressDialog.HideDialog();
			}else if (Platform.ACTION_AUTHORIZING == action) {
				switch(msg.what) {
					case ACTION_ERROR:
						ToastUtil.tip(getActivity(), "授权失败");
						mProgressDialog.HideDialog();
						break;
					case ACTION_COMPLETE:
						// After authorization the list is shown and the first page is requested;
						// the friend-list branch later hides the dialog.
						initView();
						listSinaFriends();
						break;
					case ACTION_CANCEL:
						ToastUtil.tip(getActivity(), "取消授权");
						mProgressDialog.HideDialog();
						break;
				}
			}
			return false;
		}
	};

	/** 获取新浪微博好友 */
	private void listSinaFriends() {
		if (sina.isValid()) {
			// Pages start at 0 and page is raised after each call. The first request asks for page
			// 0 of 30 friends, the next for page 1. A failed or cancelled page lowers it again.
			sina.listFriend(pageSize, page++, null);
		}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		mProgressDialog.dismissDialog();
	}

	public class ShareToFriendsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

		@Override
		public int getCount() {
			// Counts come from the static list, so items added by callback appear after
			// notifyDataSetChanged.
			return TellFriendFragment.sinaDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return TellFriendFragment.sinaDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.item_share, null);
				// The holder is tagged before its fields are filled; getTag returns that same
				// object when the row is reused.
				convertView.setTag(holder);
				holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			SinaFollower follower = TellFriendFragment.sinaDatas.get(position);
			ImageDownLoaderUtil.displayBitmap(follower.getPhotoUrl(), holder.iv_photo);
			holder.tv_name.setText(follower.getName());
			holder.cb_choose.setChecked(follower.isChoosed());
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// Click positions count the list's header rows, so the header count is subtracted to
			// get the data index; with one header, position 3 is item 2.
			SinaFollower follower = TellFriendFragment.sinaDatas.get(position - sina_listview.getHeaderViewsCount());
			follower.setChoosed(!follower.isChoosed());
			// The new state is also kept in the follower, so getView shows it when rows are
			// reused.
			holder.cb_choose.setChecked(follower.isChoosed());
		}
	}
	
	static class ViewHolder{
		ImageView iv_photo;
		TextView tv_name;
		CheckBox cb_choose;
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		listSinaFriends();
		// Removing the listener stops further load-more calls while this page is pending; callback
		// sets it back.
		sina_listview.setXListViewListener(null);
	}
}
