/*
 * Lists the current user's account transactions, fetched as JSON through TaskUtils and parsed on
 * the handler into UserBalanceInfo records. Two radio buttons switch the one adapter between the
 * full list and a filtered list of transactions not marked successful. Both lists are rebuilt
 * together on each non-empty response, and the adapter is pointed at the full list at that time.
 * Pull-to-refresh and load-more are turned off, so the list is loaded once in onCreate.
 */
package com.teltenex.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltenex.bean.UserBalanceInfo;
import com.teltenex.util.Constants;
import com.teltenex.util.DialogUtil;
import com.teltenex.util.ImageDownLoaderUtil;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.TaskUtils;
import com.teltenex.view.XListView;
import com.teltenex.view.mProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 我的账单model
 *
 */
public class MyBillActivity extends BaseRightLeftTitleActivity implements CompoundButton.OnCheckedChangeListener,XListView.IXListViewListener{
	
	private XListView xListView;
	private RadioButton rb_all;
	private RadioButton rb_doing;

	private MyBillAdapter adapter;
	/**
	 * Full list from the last non-empty response; the adapter holds a reference to it, not a copy.
	 */
	private ArrayList<UserBalanceInfo> data = new ArrayList<UserBalanceInfo>();
	private static final int REQUEST_MYBILLALL = 1010;
	private mProgressDialog dlg=new mProgressDialog(); 
	/**
	 * Subset of data whose status is not "1", rebuilt whenever data is replaced.
	 */
	private ArrayList<UserBalanceInfo> dataInDoing = new ArrayList<UserBalanceInfo>();
	
	/**
	 * 标题栏
	 */
	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center,
			ImageButton btn_right, TextView tv_right_divider) {
		// 标题
		tv_center.setText(R.string.mybill_title);
		btn_right.setVisibility(View.INVISIBLE);
		tv_right_divider.setVisibility(View.INVISIBLE);
	}

	protected ArrayList<UserBalanceInfo> getDataInDoing(
			ArrayList<UserBalanceInfo> billList) {
		ArrayList<UserBalanceInfo> retVal = new ArrayList<UserBalanceInfo>();
		for (UserBalanceInfo userBalanceInfo : billList) {
			// Keeps failed ("2"), in-progress ("3") and null or unknown statuses alike; for
			// statuses "1","3","2" the result holds the second and third items.
			if(!"1".equals(userBalanceInfo.getTradestatus())){
				// 只找出状态不是成功的账单信息
				retVal.add(userBalanceInfo);
			}
		}
		return retVal;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybill);
		xListView = (XListView) findViewById(R.id.mybill_listview);
		adapter = new MyBillAdapter();
		adapter.setData(data);
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(adapter);
		// With both pull actions off, the empty onRefresh and onLoadMore below are not triggered
		// by the list.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		
		rb_all = (RadioButton) findViewById(R.id.rb_all);
		rb_doing = (RadioButton) findViewById(R.id.rb_doing);
		rb_all.setOnCheckedChangeListener(this);
		rb_doing.setOnCheckedChangeListener(this);
		
		getZhangDan();
	}
    
    public void getZhangDan(){
	   mProgressDialog.createLoadingDialog(MyBillActivity.this, "正在加载。。。");
   	   mProgressDialog.showDialog();
	   // The reply arrives as a REQUEST_MYBILLALL message on the handler below, with the JSON
	   // string in msg.obj.
	   TaskUtils.getUserBalanceInfoList(Constants.user.getUserId(), handler, REQUEST_MYBILLALL);	
    }

    // 获取账单列表handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_MYBILLALL:
				// The dialog is dismissed before parsing, so it closes even when the reply is null
				// or empty.
				mProgressDialog.dismissDialog();
				if (msg.obj != null) {
					String billJson = (String) msg.obj;
					Type listType = new TypeToken<ArrayList<UserBalanceInfo>>() {}.getType();
					ArrayList<UserBalanceInfo> list = (ArrayList<UserBalanceInfo>) JsonUtil.getInstance().fromJSON(listType,billJson);

					// A null or empty list leaves the previous data and filtered list unchanged.
					if (null != list && list.size() > 0) {
						data = list;
						dataInDoing = getDataInDoing(data);
						// Sets the full list even if the in-progress button is checked; only a
						// later radio change shows dataInDoing.
						adapter.setData(data);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
					}
				}
				break;
			default:
				break;
			}
		}  
	};
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one button also unchecks the other and fires this callback with false, so only
		// the checked one switches data.
		if(isChecked){
	    switch (buttonView.getId()) {
		case R.id.rb_all:
			adapter.setData(data);
			break;
		case R.id.rb_doing:
			adapter.setData(dataInDoing);
			break;
		default:
			break;
		}
	    adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 获取操作到名称
	 * 
	 * @param tasktype
	 * @return
	 *  交易业务类型：0：找对象;1：找家教;2：找关系;3:充值;4：提现;5：退款;6:追加赏金;7:任务赏金;
	 */
	public String getOperation(String tasktype) {
		// Unknown or null codes give an empty label rather than failing.
		String con = "";
		if ("0".equals(tasktype)) {
			con = "找对象";
		} else if ("1".equals(tasktype)) {
			con = "找家教";
		} else if ("2".equals(tasktype)) {
			con = "找关系";
		}else if ("3".equals(tasktype)) {
			con = "充值";
		}else if ("4".equals(tasktype)) {
			con = "提现";
		}else if ("5".equals(tasktype)) {
			con = "退款";
		}else if ("6".equals(tasktype)) {
			con = "追加赏金";
		}else if ("7".equals(tasktype)) {
			con = "任务赏金";
		}
		return con;

	}
	/**
	 * 获取状态名称
	 * 1：成功;2：失败;3：进行中
	 * 
	 * @param status
	 * @return
	 */
	public String getStatus(String status) {
		// Like getOperation, any code other than 1–3, or null, yields an empty string.
		String con = "";
		if ("1".equals(status)) {
			con = "成功";
		}else if ("2".equals(status)) {
			con = "失败";
		}else if("3".equals(status)){
			con = "进行中";
		}
		return con;
	}
	
	private class MyBillAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		/**
		 * Replaced by reference in setData; callers must call notifyDataSetChanged to redraw.
		 */
		private ArrayList<UserBalanceInfo> aData = new ArrayList<UserBalanceInfo>();

		public void setData(ArrayList<UserBalanceInfo> newData) {
			this.aData = newData;
		}

		@Override
		public int getCount() {
			return aData.size();
		}

		@Override
		public Object getItem(int position) {
			return aData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as the id, so ids are not stable across data switches.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and reused; the holder in the tag saves repeated findViewById
			// calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.listitem_bill,
						null);
				holder.iv_userImg = (ImageView) convertView
						.findViewById(R.id.mybill_iv_userImg);
				holder.tv_operation = (TextView) convertView
						.findViewById(R.id.mybill_tv_operation);
				holder.tv_status = (TextView) convertView
						.findViewById(R.id.mybill_tv_status);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.mybill_tv_time);
				holder.tv_money = (TextView) convertView
						.findViewById(R.id.mybill_tv_money);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UserBalanceInfo userBalanceInfo = aData.get(position);
			// Pay type "0" shows a minus, anything else a plus, and type "4" forces a minus: pay
			// type "1" with type "4" shows "-" before the amount and "元".
			String payPrefix = "0".equals(userBalanceInfo.getPayType())?"-":"+";
			payPrefix = "4".equals(userBalanceInfo.getTasktype())?"-":payPrefix;
			String operation = getOperation(userBalanceInfo.getTasktype());
			holder.tv_operation.setText(operation);
			holder.tv_money.setText(payPrefix+userBalanceInfo.getAccountbalance()+"元");
			holder.tv_status.setText(getStatus(userBalanceInfo.getTradestatus()));
			holder.tv_time.setText(
					DialogUtil.getDateText(userBalanceInfo.getModifytime(),"yyyy-MM-dd HH:mm"));
			// Every row shows the logged-in user's picture, not one taken from the transaction.
			ImageDownLoaderUtil.displayBitmap(Constants.user.getUserPic(),
					holder.iv_userImg);
			return convertView;
		}

		/**
		 * 点击这个item的方法
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Subtracts the list header rows so the index matches aData; nothing else uses the
			// result.
			position = position - xListView.getHeaderViewsCount();
		}
	}

	static class ViewHolder {
		ImageView iv_userImg;
		TextView tv_operation;
		TextView tv_status;
		TextView tv_time;
		TextView tv_money;

	}

	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		
	}
}
