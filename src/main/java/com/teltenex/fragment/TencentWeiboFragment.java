/*
 * Loads the authorized Tencent Weibo user's friends page by page through ShareSDK, shows them in
 * an XListView with checkboxes, and records each choice on the follower objects in
 * TellFriendFragment.tencentDatas, which the parent fragment's invite action reads. When the
 * platform is not authorized, a bind button and tip are shown instead, and the button starts
 * authorization. Every ShareSDK result is packed into a Message and sent through UIHandler to
 * callback, which adjusts the page counter, appends results, refreshes the adapter and hides the
 * loading dialog. While a page request is pending, the list's load-more listener is removed, and
 * callback restores it when the friend-list answer arrives.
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
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.teltenex.bean.sharesdk.tencent.TencentFollower;
import com.teltenex.bean.sharesdk.tencent.TencentResult;
import com.teltenex.main.R;
import com.teltenex.util.ImageDownLoaderUtil;
import com.teltenex.util.ToastUtil;
import com.teltenex.view.XListView;
import com.teltenex.view.mProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class TencentWeiboFragment extends BaseFragment implements
        XListView.IXListViewListener {

    /**
     * These codes tell callback which listener method fired; arg1 carries the platform action, so
     * the same three codes serve both authorization and friend listing.
     */
    private static final int ACTION_ERROR = 0;
    private static final int ACTION_COMPLETE = 1;
    private static final int ACTION_CANCEL = 2;
    /**
     * pageSize followers are requested per call; page is the index of the next page to request.
     */
    private int pageSize = 30;
    private int page = 0;

    private Button btn_bindtencent;
    private TextView tv_tip;

    private XListView tencent_listview;
    private ShareToFriendsAdapter adapter;
    private mProgressDialog dialog = new mProgressDialog();

    private Platform tencent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在使用SDK各项功能之前都需要调用，不跟用户的认证关联，请务必在每次使用时都调用
        ShareSDK.initSDK(getActivity());
        tencent = ShareSDK.getPlatform(TencentWeibo.NAME);
        // The listener is attached before any authorize or listFriend call, so their results reach
        // callback.
        tencent.setPlatformActionListener(listener);

        mProgressDialog.createLoadingDialog(getActivity(), "正在加载数据");
        // Only an already authorized platform loads its first page here; otherwise loading waits
        // for the bind button and a successful authorization.
        if (tencent != null && tencent.isValid()) {
            mProgressDialog.showDialog();
            listTencentFriends();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ShareSDK.initSDK(getActivity());

        View v = inflater.inflate(R.layout.fragment_tencentweibo, null);
        tencent_listview = (XListView) v.findViewById(R.id.tencent_listview);
        // 设置上拉加载更多
        tencent_listview.setPullLoadEnable(true);
        // 设置不下拉好友列表刷新数据
        tencent_listview.setPullRefreshEnable(false);
        tencent_listview.setXListViewListener(this);

        btn_bindtencent = (Button) v.findViewById(R.id.btn_bindtencent);
        tv_tip = (TextView) v.findViewById(R.id.tv_tip);
        initView();
        initListener();

        return v;
    }

    private void initView() {
        // Also called after authorization completes, switching from the bind button and tip to the
        // list.
        if (tencent != null && tencent.isValid()) {
            btn_bindtencent.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
            tencent_listview.setVisibility(View.VISIBLE);
        } else {
            btn_bindtencent.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
            tencent_listview.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // 绑定腾讯帐号按钮监听
        btn_bindtencent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tencent != null) {
                    mProgressDialog.showDialog();
                    // The dialog stays visible until callback handles the ACTION_AUTHORIZING
                    // result, or until the friend list that follows a successful authorization
                    // arrives.
                    tencent.authorize();

                }
            }
        });
        // The adapter is also the item click listener, so tapping a row toggles that follower's
        // chosen flag.
        adapter = new ShareToFriendsAdapter();
        tencent_listview.setAdapter(adapter);
        tencent_listview.setOnItemClickListener(adapter);
    }

    private void listTencentFriends() {
        if (tencent.isValid()) {
            // page is post-incremented: the first call asks for page 0, the next for page 1, each
            // holding up to pageSize (30) followers. It advances when the request is sent and
            // goes back when the request fails or is cancelled.
            tencent.listFriend(pageSize, page++, null);
        }
    }

    private PlatformActionListener listener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // Results are not handled here; each is forwarded as a Message so callback does all
            // view and list updates.
            Message msg = Message.obtain();
            msg.what = ACTION_ERROR;
            msg.arg1 = action;
            msg.obj = t;
            UIHandler.sendMessage(msg, callback);
        }

        @Override
        public void onComplete(Platform platform, int action,
                HashMap<String, Object> res) {
            Message msg = Message.obtain();
            msg.what = ACTION_COMPLETE;
            msg.arg1 = action;
            msg.obj = res;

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

        @Override
        public boolean handleMessage(Message msg) {
            // arg1 holds the platform action; only friend-list and authorization actions are
            // handled, and anything else falls through to return false.
            int action = msg.arg1;
            // 2：获取好友列表
            if (Platform.ACTION_GETTING_FRIEND_LIST == action) {
                switch (msg.what) {
                    case ACTION_ERROR:
                        // Undoes the post-increment in listTencentFriends so the same page is
                        // asked for again: requesting page 0 leaves page at 1, and an error sets
                        // it back to 0.
                        page--;
                        ToastUtil.tip(getActivity(), "好友数据获取失败");
                        break;
                    case ACTION_COMPLETE:
                        @SuppressWarnings("unchecked")
                        HashMap<String, Object> res = (HashMap<String, Object>) msg.obj;
                        TencentResult netResult = new TencentResult();
                        ArrayList<TencentFollower> userList = netResult
                                .parse(res);
                        // An empty page is taken as the end of the list, so load-more is switched
                        // off after the tip.
                        if(userList.size()>0){
                            TellFriendFragment.tencentDatas.addAll(userList);
                        }else{//没有更多数据时提示并关闭上拉加载
                            ToastUtil.tip(getActivity(), "没有更多数据");
                            tencent_listview.setPullLoadEnable(false);
                        }
                        // Runs even when nothing was added, so the list always redraws from the
                        // shared static list.
                        adapter.notifyDataSetChanged();
                        break;
                    case ACTION_CANCEL:
                        page--;
                        ToastUtil.tip(getActivity(), "取消获取好友数据");
                        break;
                }
                // Restores the load-more listener that onLoadMore removed, whatever the outcome,
                // so the next pull can request another page.
                tencent_listview.setXListViewListener(TencentWeiboFragment.this);
                mProgressDialog.HideDialog();
            }

            // 1：授权
            if (Platform.ACTION_AUTHORIZING == action) {
                switch (msg.what) {
                    case ACTION_ERROR:
                        ToastUtil.tip(getActivity(), "授权失败");
                        mProgressDialog.HideDialog();
                        break;
                    case ACTION_COMPLETE:
                        // After successful authorization the list is shown and the first page
                        // requested; the dialog shown by the bind button is hidden when that
                        // friend-list answer arrives.
                        initView();
                        listTencentFriends();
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
    public class ShareToFriendsAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {

        @Override
        public int getCount() {
            // Reads the static list on every call, so the adapter follows whichever list object
            // TellFriendFragment currently holds.
            return TellFriendFragment.tencentDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return TellFriendFragment.tencentDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the ViewHolder stored in the tag, so every bound field
            // must be reset on each call, including the checkbox.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(),
                        R.layout.item_share, null);
                convertView.setTag(holder);

                holder.iv_photo = (ImageView) convertView
                        .findViewById(R.id.iv_photo);
                holder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.cb_choose = (CheckBox) convertView
                        .findViewById(R.id.cb_choose);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TencentFollower follower = TellFriendFragment.tencentDatas.get(position);
            ImageDownLoaderUtil.displayBitmap(follower.getPhotoUrl(), holder.iv_photo);
            holder.tv_name.setText(follower.getNick());
            // The checkbox state comes from the follower object, not the view, so a recycled row
            // cannot keep another follower's check.
            holder.cb_choose.setChecked(follower.isChoosed());
            
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // The click position counts XListView header rows, so the header count is subtracted:
            // with one header, tapping the first follower gives position 1 and index 0.
            TencentFollower follower = TellFriendFragment.tencentDatas.get(position - tencent_listview.getHeaderViewsCount());
            // The flag is stored on the shared follower, which is what TellFriendFragment reads
            // when building the @-names.
            follower.setChoosed(!follower.isChoosed());
            holder.cb_choose.setChecked(follower.isChoosed());
        }

    }

    static class ViewHolder {
        ImageView iv_photo;
        TextView tv_name;
        CheckBox cb_choose;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is created once in onCreate and dismissed here when the fragment is
        // destroyed.
        mProgressDialog.dismissDialog();

    }

    /**
     * Pull-to-refresh is disabled in onCreateView, so this method does nothing.
     */
    @Override
    public void onRefresh() {
        
    }

    @Override
    public void onLoadMore() {
        listTencentFriends();
        // Removing the listener after sending the request blocks a second load-more until callback
        // restores it.
        tencent_listview.setXListViewListener(null);
    }

}
