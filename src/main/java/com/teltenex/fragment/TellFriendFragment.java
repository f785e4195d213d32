/*
 * Builds the invite-friends screen: a FragmentTabHost with four tabs (contacts, Tencent Weibo,
 * Sina Weibo, WeChat) whose child fragments fill the shared static lists, and a title-bar "邀请"
 * text button that invites the chosen people on the tab currently showing. The Tencent tab appends
 * followers to tencentDatas and toggles their chosen flags, and this class reads those flags when
 * building the share text or SMS recipient list. onCreateView runs initData before initTabs
 * because the tab loop reads the arrays initData fills, and updateTitle must have set tv_right
 * before any tab change, since the tab listener uses it.
 */
package com.teltenex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.teltenex.DDApplication;
import com.teltenex.bean.sharesdk.BaseFollower;
import com.teltenex.bean.sharesdk.sina.SinaFollower;
import com.teltenex.bean.sharesdk.tencent.TencentFollower;
import com.teltenex.main.R;
import com.teltenex.onekeyshare.ShareUtil;
import com.teltenex.util.PhoneUtil;
import com.teltenex.util.contact.util.ShowData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 告诉好友：通过通讯录、腾讯微博、新浪微博、微信邀请好友
 * */
public class TellFriendFragment extends BaseTitleFragment implements View.OnClickListener {

    private FragmentTabHost tabHost;// 邀请好友的tabhost
    /**
     * tabTitles, tabSpecTags, resIds and fragClazzs are parallel arrays: index i of each describes
     * the same tab, so all four must keep the same length and order, and doinvite relies on that
     * order too.
     */
    private String tabTitles[];// tab上显示的标题
    private String tabSpecTags[];// 子fragment的tab名称--fragment的tag
    private int resIds[];
    private Class fragClazzs[];

    private TextView tv_right;
    /**
     * These lists are static, so they outlive any one fragment instance; clearStaticData replaces
     * tencentDatas and sinaDatas on each onCreateView, while contactsData is not reset here.
     */
    public static ArrayList<TencentFollower> tencentDatas = new ArrayList<TencentFollower>();
    public static ArrayList<SinaFollower> sinaDatas = new ArrayList<SinaFollower>();
    public static ArrayList<ShowData> contactsData = new ArrayList<ShowData>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = View.inflate(DDApplication.getInstance(),
                R.layout.fragment_tellfriends, null);
        // Must run before initTabs, whose loop length and per-tab values come from the arrays set
        // here.
        initData();
        tabHost = (FragmentTabHost) view
                .findViewById(R.id.fragment_tellfriends_tabhost);
        initTabs();
        return view;
    }

    private void initData() {
        clearStaticData();
        tabTitles= new String[]{"通讯录","腾讯微博","新浪微博","微信"};
        resIds=  new int[]{R.drawable.tab_contant, R.drawable.tab_tencent, R.drawable.tab_sina, R.drawable.tab_weixin};
        tabSpecTags =  new String[]{"通讯录","腾讯微博","新浪微博","微信"};
        fragClazzs = new Class[]{ContactFragment.class,TencentWeiboFragment.class,SinaWeiboFragment.class, WeixinFragment.class};
    }

    private void clearStaticData() {
        // Assigns new list objects rather than clearing the old ones; the Tencent adapter reads
        // the static field on every call, so it picks up the new list.
        tencentDatas = new ArrayList<TencentFollower>();
        sinaDatas = new ArrayList<SinaFollower>();
    }

    private void initTabs() {
        // setup must come before addTab; the child fragment manager nests each tab's fragment
        // inside this one, shown in android.R.id.tabcontent.
        tabHost.setup(DDApplication.getInstance(), getChildFragmentManager(), android.R.id.tabcontent);
        for (int i = 0; i < tabTitles.length; i++) {
            View msgTab = View.inflate(DDApplication.getInstance(), R.layout.fragment_tellfriends_tabmini, null);
            TextView tv = (TextView) msgTab.findViewById(R.id.fragment_tabmini_tv);
            ImageView iv = (ImageView) msgTab.findViewById(R.id.fragment_tabmini_iv);
            tv.setText(tabTitles[i]);
            iv.setImageResource(resIds[i]);
            // The tab tag is the same Chinese title string, so the "微信" comparison in the tab
            // listener only matches while both literals stay identical.
            tabHost.addTab(tabHost.newTabSpec(tabSpecTags[i]).setIndicator(msgTab), fragClazzs[i], null);
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // On the WeChat tab the invite text is hidden, since that tab has its own share
                // button; INVISIBLE keeps its space in the title bar.
                if("微信".equals(tabId)){
                    tv_right.setVisibility(View.INVISIBLE);
                }else{
                    tv_right.setVisibility(View.VISIBLE);
                }
            }
            
            });
    }

    @Override
    protected void updateTitle(ImageButton ib_left, TextView tv_center,
            ImageView iv_doudou, ImageButton ib_right,TextView tv_right_divider) {
        super.updateTitle(ib_left, tv_center, iv_doudou, ib_right,tv_right_divider);
        tv_center.setText(R.string.gaosuhaoyou);
        ib_right.setOnClickListener(this);
        // tv_right is looked up through tv_center's parent, so it is found only when the right
        // text view sits in that same container.
        tv_right=(TextView) ((View)(tv_center.getParent())).findViewById(R.id.common_title_right_tv);
        tv_right.setText("邀请");
        tv_right.setVisibility(View.VISIBLE);
        // Hides the right image button and its divider, so the text button is the only right-side
        // control.
        ib_right.setVisibility(View.INVISIBLE);
        tv_right_divider.setVisibility(View.INVISIBLE);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
          // Sets the support Fragment's private mChildFragmentManager field to null by reflection
          // after detaching; if the field is missing or cannot be written, the checked exception
          // is rethrown as a RuntimeException.
          Field childFragmentManager =   Fragment.class.getDeclaredField("mChildFragmentManager");
          childFragmentManager.setAccessible(true);
          childFragmentManager.set(this, null);

      } catch (NoSuchFieldException e) {
        throw new RuntimeException(e);
      } catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
    }
    @Override
    public void onClick(View v) {
     switch (v.getId()) {
        case R.id.common_title_right_tv://邀请按钮
            doinvite();
            break;

        default:
            break;
    }
    }
/**
 * 当前处于那个页面就邀请那个页面的好友
 */
    private void doinvite() {
        // Tab index follows the order in initData: 0 contacts, 1 Tencent, 2 Sina, 3 WeChat.
        int currentTab = tabHost.getCurrentTab();
        switch (currentTab) {
            case 0://短信分享
                doSMSShare(); 
                break;
            case 1://腾讯微博分享
                doTencentShare();
                break;
            case 2://新浪微博分享
                doSinaShare(); 
                break;
            case 3://微信分享
                doWeixinShare();
                break;

            default:
                break;
        }
        
    }


    private void doWeixinShare() {
        
    }


    private void doSinaShare() {
        // The chosen followers' @-names are appended directly to the fixed text, e.g. "...@A@B",
        // and the result goes to ShareUtil for the Sina platform.
        String content = "想要你身边的人都给你介绍对象么？不花钱，免费见，不成功不收费。身在他乡是不是想找到来自同一个家乡的他（她）当对象？赶紧使用豆豆吧，不仅仅适用单身人士哦，身边有单身的朋友不妨下载试试，帮助身边人还有巨额酬金哦，下载地址：http://a.app.qq.com/o/simple.jsp?pkgname=com.teltenex.main"+getSelectedFollowerAtString(SinaWeibo.NAME);
        ShareUtil.showShare(false, content, SinaWeibo.NAME, false, getView());
    }


    private void doTencentShare() {
        String content = "豆豆是个神奇应用，一起来试试吧~~"+getSelectedFollowerAtString(TencentWeibo.NAME);
        ShareUtil.showShare(false, content, TencentWeibo.NAME, false, getView());
    }


    private void doSMSShare() {
        List<String>  phoneNumList = new ArrayList<String>();
        // Collects the phone numbers of chosen contacts; with none chosen, an empty list is passed
        // to sendSMS2Multi.
        for (ShowData contact : contactsData) {
            boolean choosed = contact.isChoosed();
            if(choosed){
                phoneNumList.add(contact.getPhoneNumber());
            }
        }
        PhoneUtil.sendSMS2Multi(mParent,phoneNumList,"豆豆是个神奇应用，一起来试试吧~~");
        // After sending, every chosen flag is cleared, so the next invite starts with nothing
        // selected.
        for (ShowData data : contactsData) {
            data.setChoosed(false);
        }
    }

    /**获取选中好友拼接成的@字符串：【@XXX@YYY】**/
    private String getSelectedFollowerAtString(String platformName) {
        // An unrecognised platform name keeps this empty list, so the method returns "".
        List<? extends BaseFollower> datas = new ArrayList<BaseFollower>();
        if(SinaWeibo.NAME.equals(platformName)){
            datas = sinaDatas;
        }else if(TencentWeibo.NAME.equals(platformName)){
            datas = tencentDatas;
        }
        StringBuilder sb = new StringBuilder();

        // Names are joined with no separator: followers A (chosen), B (not chosen), C (chosen)
        // give "@A@C".
        for (BaseFollower baseFollower : datas) {
            if(baseFollower.isChoosed()){
                sb.append("@"+baseFollower.getName());
            }
        }
        return sb.toString();
    }

}
