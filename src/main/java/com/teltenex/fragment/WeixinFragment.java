/*
 * Shows a single button that opens ShareUtil's share flow for WeChat Moments with a fixed invite
 * text. Any exception thrown by that call is shown as a long toast saying WeChat is not installed.
 */
package com.teltenex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.teltenex.main.R;
import com.teltenex.onekeyshare.ShareUtil;

/**
 * 分享到微信朋友圈
 */
public class WeixinFragment extends BaseFragment  {
    private  View view = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_weixin, null);
        Button btn = (Button) v.findViewById(R.id.btn_sharetoWeixinfriends);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // getView() is the fragment's root view, passed to ShareUtil together with the
                    // WeChat Moments platform name.
                    ShareUtil.showShare(false,
                            "豆豆是个神奇应用，一起来试试吧~~", WechatMoments.NAME, false,
                            getView());
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "未安装微信，不能进行分享！",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        return v;
    }


    private Handler h = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ShareUtil.showShare(false,
                    "豆豆是个神奇应用，一起来试试吧~~", WechatMoments.NAME, false,
                    view);
            super.handleMessage(msg);
        }
    };


}
