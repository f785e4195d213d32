/*
 * Builds and submits a tutor-request task. Each row opens a picker or input dialog that writes its
 * choice into a TextView, while the reward and end date are also kept in the fields rewardmoney
 * and setDate. Publishing validates the form and builds a FamilyTeacherEntity from those views. It
 * then submits the entity at once when the reward is not positive; otherwise it first queries the
 * account balance and offers balance payment, Alipay or stashing. Two Handlers carry the
 * asynchronous replies: mHandler gets the balance and Alipay results, and handler gets the submit
 * and balance-deduction results. The flags TASK_STUS and INIT_TASK_STUS decide whether publish
 * updates a reopened stashed task or adds a new one, and how the reply ends the screen.
 */
package com.teltenex.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.alipay.android.msp.demo.PayUtil;
import com.alipay.android.msp.demo.Result;
import com.teltenex.adapter.OptionsAdapter;
import com.teltenex.bean.AccessoryEntity;
import com.teltenex.bean.FamilyTeacherEntity;
import com.teltenex.bean.NewWsResult;
import com.teltenex.fragment.WorkTimeDialogFragment;
import com.teltenex.fragment.WorkTimeDialogFragment.OnOKButtonClickListener;
import com.teltenex.fragment.WorkTimeDialogFragment.OpenTimeBean;
import com.teltenex.util.Constants;
import com.teltenex.util.DialogUtil;
import com.teltenex.util.FileUtil;
import com.teltenex.util.JsonUtil;
import com.teltenex.util.RecordUtil;
import com.teltenex.util.TaskUtils;
import com.teltenex.util.ToastUtil;
import com.teltenex.view.mProgressDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 找导师
 */
public class SeekTutorActivity extends BaseRightLeftTitleActivity implements OnClickListener {
    /**
     * Clickable rows; each is wired to this activity in initViews and dispatched by its id in
     * onClick.
     */
    private RelativeLayout rl_coachcontent;
    private RelativeLayout rl_worktime;
    private RelativeLayout rl_money;
    private RelativeLayout rl_endTime;
    private RelativeLayout rl_coachtype;
    private RelativeLayout rl_coachmode;
    private RelativeLayout rl_academic;
    private RelativeLayout rl_sex;

    /**
     * Display fields that double as form state: verificationForm and getFamilyTeacherEntity read
     * their text back instead of keeping separate values, except for the reward, end date and work
     * time.
     */
    private TextView tv_coachecotent;
    private TextView tv_worktime;
    private TextView tv_week;
    private TextView tv_money;
    private TextView tv_endtime;
    private TextView tv_academic;
    private TextView tv_coachtype;
    private TextView tv_sex;
    private TextView tv_coachmode;
    /**
     * Last confirmed work time, set by the picker callback or rebuilt from an incoming entity;
     * handed back to the picker so it opens preset, and read by getFamilyTeacherEntity.
     */
    private OpenTimeBean openTimeBean;
    /**
     * Account balance as text from the balance reply; it holds the string "null" when the reply
     * carried no object, which showPayModeDialog treats as 0.0.
     */
    private String moery;
    /**
     * Entity built at publish time and shared with the payment dialogs and both handlers, which
     * read its reward and set its status before calling publish.
     */
    private FamilyTeacherEntity seekobject;
    private ImageView iv_voice;
    private Button btn_publish;
    private RecordUtil recordUtil;
    private EditText et_othervalue;
    
    /**
     * Order matters: a fresh random task id comes first so the recorder and attachments use it,
     * views are found before listeners are attached, and intent data is applied last because it
     * writes into those views. The id is also stored in Constants.TutorId;
     * fillViewWithDataFromIntent may later replace the local taskid only.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_tutor);
        taskid = UUID.randomUUID().toString();
        Constants.TutorId = taskid;
        recordUtil = new RecordUtil(this);
        findViews();
        initViews();
        fillViewWithDataFromIntent();
    }

    /**
     * Strips one leading zero so Integer.parseInt gets a plain number: "05" becomes "5", "00"
     * becomes "0", and "5" and "0" stay as they are. "007" also becomes "0", because any "00"
     * prefix is cut to "0" first. An empty string comes back empty and a null argument throws.
     */
    public String handZeroStartStr(String zeroStartStr){
        String retVal = zeroStartStr;

        if(retVal.startsWith("00")){
            retVal = "0";
        }
        
        if(retVal.length() > 1){
            if(retVal.startsWith("0")){
                retVal = retVal.substring(1);
            }
        }
        
        return retVal;
    }

    /**
     * Id under which the task is submitted and its recording stored; a random UUID unless an
     * incoming entity supplies its own teacher id.
     */
    private String taskid ;
    /**
     * Prefills the form when the intent carries a "teacherEntity" extra, i.e. a stashed task is
     * reopened; without it nothing changes and the form stays blank. Setting TASK_STUS to
     * Constants.ZHANCUN makes publish later update this task instead of adding a new one.
     */
    private void fillViewWithDataFromIntent() {
        FamilyTeacherEntity teacherEntity = (FamilyTeacherEntity) getIntent()
                .getSerializableExtra("teacherEntity");
        if (teacherEntity != null) {
            TASK_STUS = Constants.ZHANCUN;
            // An empty teacher id keeps the random UUID, so the task is then submitted under that
            // new id.
            if (!TextUtils.isEmpty(teacherEntity.getTeacherid())) {
                this.taskid = teacherEntity.getTeacherid();
            }
            // 填充view
            // 辅导内容
            String ftcontent = teacherEntity.getFtcontent();
            tv_coachecotent.setText(ftcontent);
            // 辅导时间 ,工作时间
            try {
                String workstarttime = teacherEntity.getWorkstarttime();
                String workendtime = teacherEntity.getWorkendtime();
                String workweeknum = teacherEntity.getWorkweeknum();

                tv_worktime.setText(workstarttime + "-" + workendtime);

                tv_week.setText(workweeknum);
                // The bean is created before the times are parsed, so a parse failure still leaves
                // a bean that holds the weekdays.
                openTimeBean = new WorkTimeDialogFragment().new OpenTimeBean();
                openTimeBean.setWeek(workweeknum);
                // Times are expected as "hour:minute"; for "08:30" the pieces "08" and "30" become
                // hour 8 and minute 30. A missing colon or a non-numeric part throws, and the
                // empty catch leaves the remaining bean fields unset while the text views already
                // show the raw strings.
                String[] closeTimes = workendtime.split(":");
                String[] opentimes = workstarttime.split(":");
                
                int close_hour = Integer.parseInt(handZeroStartStr(closeTimes[0]));
                int close_minute = Integer.parseInt(handZeroStartStr(closeTimes[1]));
                int open_hour = Integer.parseInt(handZeroStartStr(opentimes[0]));
                int open_minute = Integer.parseInt(handZeroStartStr(opentimes[1]));
                
                openTimeBean.setOpen_minute(open_minute);
                openTimeBean.setOpen_hour(open_hour);
                openTimeBean.setClose_minute(close_minute);
                openTimeBean.setClose_hour(close_hour);
            } catch (Exception e) {
            }
            // 悬赏 金额
            Float rewardmoney2 = teacherEntity.getRewardmoney();
            tv_money.setText( rewardmoney2+ "");
            // Copied into the field because getFamilyTeacherEntity reads rewardmoney, not the text
            // view.
            rewardmoney = rewardmoney2;
            // 截至日期
            Long endtime = teacherEntity.getEndtime();
            tv_endtime.setText(DialogUtil.getDateText(endtime, "yyyy-MM-dd"));
            // setDate is the source of the end time for validation and for the rebuilt entity, so
            // it must match the prefilled text.
            setDate.setTime(endtime);
            // 学历
            String educationid = teacherEntity.getEducationid();
            tv_academic.setText(educationid);
            // 教师类型
            String fttype = teacherEntity.getFttype();
            tv_coachtype.setText(fttype);
            // 性别
            String sex = teacherEntity.getSex();
            tv_sex.setText(sex);
            // 方式
            String ftmethod = teacherEntity.getFtmethod();
            tv_coachmode.setText(ftmethod);
            // 如果有其它信息 需要进行填充
            String ftother = teacherEntity.getFtother();
            // Free-text remarks go straight into the edit field; getFamilyTeacherEntity reads them
            // back trimmed.
            et_othervalue.setText(ftother);

        }
    }

    private void findViews() {
        // 辅导内容 ,工作时间
        this.rl_coachcontent = (RelativeLayout) findViewById(R.id.layout_seektuyor_coachcontent);
        tv_coachecotent = (TextView) findViewById(R.id.seek_tutor_tv_coachecotent);
        this.rl_worktime = (RelativeLayout) findViewById(R.id.layout_seek_tutor_rl_worktime);
        this.tv_worktime = (TextView) findViewById(R.id.seek_tutor_tv_worktime);
        this.tv_week = (TextView) findViewById(R.id.seek_tutor_tv_week);
        // 悬赏金额
        this.rl_money = (RelativeLayout) findViewById(R.id.layout_seek_money);
        tv_money = (TextView) findViewById(R.id.seek_relationship_tv_money);
        this.rl_endTime = (RelativeLayout) findViewById(R.id.layout_taskovertime);
        this.tv_endtime = (TextView) findViewById(R.id.tv_endTime);
        // 学历
        this.rl_academic = (RelativeLayout) findViewById(R.id.layout_academic);
        this.tv_academic = (TextView) findViewById(R.id.tv_academic);
        // 教询类型
        this.rl_coachtype = (RelativeLayout) findViewById(R.id.layout_coachtype);
        this.tv_coachtype = (TextView) findViewById(R.id.tv_coachtype);
        // 性别
        this.rl_sex = (RelativeLayout) findViewById(R.id.layout_sex);
        this.tv_sex = (TextView) findViewById(R.id.tv_sex);
        // 方式
        this.rl_coachmode = (RelativeLayout) findViewById(R.id.layout_coachmode);
        tv_coachmode = (TextView) findViewById(R.id.tv_coachmode);
        // 录音
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        // 发布
        btn_publish = (Button) findViewById(R.id.btn_publish);
        this.et_othervalue = (EditText) findViewById(R.id.et_othervalue);
    }

    /**
     * The rows, the voice icon and the publish button share one listener, this activity;
     * et_othervalue gets none because it is edited in place.
     */
    private void initViews() {
        this.rl_coachcontent.setOnClickListener(this);
        this.rl_worktime.setOnClickListener(this);
        this.rl_money.setOnClickListener(this);
        this.rl_endTime.setOnClickListener(this);
        this.rl_academic.setOnClickListener(this);
        this.rl_coachtype.setOnClickListener(this);
        this.rl_sex.setOnClickListener(this);
        this.rl_coachmode.setOnClickListener(this);
        this.iv_voice.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
    }

    @Override
    public void updateTitle(ImageButton btn_left, TextView tv_center, ImageButton btn_right,
            TextView tv_right_divider) {
        // Only the title is set; the right button and its divider are hidden because this screen
        // has no right-side action.
        tv_center.setText(getResources().getString(R.string.seek_tutor));
        btn_right.setVisibility(View.INVISIBLE);
        tv_right_divider.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the matching picker or action; ids not listed match no case and
        // only the sound call runs.
        SoundPoolstartplay();
        switch (v.getId()) {
            case R.id.iv_voice:
                doAudioRecord(); // 录音
                break;
            case R.id.layout_seek_money:// 悬赏金额
                setMoneyReward();
                break;
            case R.id.layout_taskovertime:// 截至时间
                setEndTime();
                break;
            case R.id.layout_academic:// 学历
                setAcademic();
                break;
            case R.id.layout_seektuyor_coachcontent:// 辅导内容
                setCoachContent();
                break;
            case R.id.layout_seek_tutor_rl_worktime:// 工作时间
                setWrokTime();
                break;
            case R.id.layout_coachtype:// 教询类型
                setCoacheType();
                break;
            case R.id.layout_sex:// 性别 ：男 女 不拘
                showSexDialog();
                break;
            case R.id.layout_coachmode:// 辅导方式
                setCoachMode();
                break;
            case R.id.btn_publish:
                publishFindTeacher();
                break;
        }
    }

    /**
     * When validation fails it gets null after a toast and does nothing more. A positive reward
     * first asks for the account balance; that reply arrives in mHandler as message 2000 and leads
     * to the payment choice. A reward of zero or less skips payment and publishes at once with
     * status TASK_STUS_YFBDJS.
     */
    private void publishFindTeacher() {
        seekobject = getFamilyTeacherEntity();
        if (seekobject != null) {
            if (seekobject.getRewardmoney() > 0) {
                mProgressDialog.createLoadingDialog(this, "正在加载...");
                mProgressDialog.showDialog();
                TaskUtils.getAccountBalance(Constants.user.getUserId(), mHandler, 2000);
            } else {
                seekobject.setTaskStatus(Constants.TASK_STUS_YFBDJS);
                publish(seekobject);
            }
        }
    }

    /**
     * Returns null when verificationForm fails. Work times are written without zero padding, so
     * hour 8 and minute 5 give "8:5", which fillViewWithDataFromIntent parses back. If
     * openTimeBean is null, the catch leaves all three work-time fields unset.
     */
    private FamilyTeacherEntity getFamilyTeacherEntity() {
        FamilyTeacherEntity retVal = null;
        if (verificationForm()) {
            retVal = new FamilyTeacherEntity();
            retVal.setEducationid(tv_academic.getText().toString().trim());
            retVal.setEndtime(setDate.getTime());
            retVal.setFtcontent(tv_coachecotent.getText().toString().trim());
            retVal.setFtmethod(tv_coachmode.getText().toString().trim());
            retVal.setFttype(tv_coachtype.getText().toString().trim());
            retVal.setRewardmoney(rewardmoney);
            retVal.setSex(tv_sex.getText().toString().trim());
            try {
                retVal.setWorkendtime(openTimeBean.getClose_hour() + ":"
                        + openTimeBean.getClose_minute());
                retVal.setWorkstarttime(openTimeBean.getOpen_hour() + ":"
                        + openTimeBean.getOpen_minute());
                retVal.setWorkweeknum(openTimeBean.getWeek());
            } catch (Exception e) {

            }
            retVal.setFtother(et_othervalue.getText().toString().trim());
        }

        return retVal;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one toast per
     * attempt; the result is true only when every check passes. The end-date check compares
     * setDate with the current time in milliseconds.
     */
    private boolean verificationForm() {
        boolean result = false;
        if (TextUtils.isEmpty(tv_coachecotent.getText().toString().trim())) {
            ToastUtil.tip(mContext, "辅导内容不能为空");
        } else if (setDate.getTime() - System.currentTimeMillis() < 8640000L) {
            ToastUtil.tip(mContext, "截至时间距发布时间不能小于一天");
        } else if (TextUtils.isEmpty(tv_worktime.getText().toString().trim())) {
            ToastUtil.tip(mContext, "工作时间");
        } else if (TextUtils.isEmpty(tv_endtime.getText().toString().trim())) {
            ToastUtil.tip(mContext, "结束时间不能为空");
        } else if (TextUtils.isEmpty(tv_academic.getText().toString().trim())) {
            ToastUtil.tip(mContext, "学历内容不能为空");
        } else if (TextUtils.isEmpty(tv_coachtype.getText().toString().trim())) {
            ToastUtil.tip(mContext, "教师类型不能为空");
        } else if (TextUtils.isEmpty(tv_sex.getText().toString().trim())) {
            ToastUtil.tip(mContext, "性别内容不能为空");
        } else if ((TextUtils.isEmpty(tv_coachmode.getText().toString().trim()))) {
            ToastUtil.tip(mContext, "辅导方式不能为空");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 辅导方式
     */
    private void setCoachMode() {
        String[] academics = getResources().getStringArray(R.array.coachModeItem);
        List<String> lists = Arrays.asList(academics);
        showCommonDialog(lists, tv_coachmode);
    }


    /**
     * 性别对话框
     */
    private void showSexDialog() {
        // Bottom-anchored sheet with three choices; each writes its string resource into tv_sex,
        // which verificationForm requires to be non-empty. Cancel closes without changing the
        // current value.
        View view = getLayoutInflater().inflate(R.layout.dialog_sex_item, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 男
        Button btn_xc = (Button) view.findViewById(R.id.btn_xc);
        btn_xc.setText(getResources().getString(R.string.seek_object_sex_nan));
        btn_xc.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                tv_sex.setText(getResources().getString(R.string.seek_object_sex_nan));
                dialog.dismiss();
            }
        });

        // 女
        Button btn_pz = (Button) view.findViewById(R.id.btn_pz);
        btn_pz.setText(getResources().getString(R.string.seek_object_sex_nv));
        btn_pz.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                tv_sex.setText(getResources().getString(R.string.seek_object_sex_nv));
                dialog.dismiss();
            }
        });

        // 不限
        Button btn_null = (Button) view.findViewById(R.id.btn_null);
        btn_null.setVisibility(View.VISIBLE);
        btn_null.setText(getResources().getString(R.string.seek_object_sex_null));
        btn_null.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                tv_sex.setText(getResources().getString(R.string.seek_object_sex_null));
                dialog.dismiss();
            }
        });

        // 取消
        Button btn_qx = (Button) view.findViewById(R.id.btn_qx);
        btn_qx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 设置Window的动画效果
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.x = -1;
        // Offsetting y by the full display height moves the window down toward the bottom edge of
        // the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示教授问题类型的对话框
     */
    private void setCoacheType() {
        String[] academics = getResources().getStringArray(R.array.coachtypetiem);
        List<String> lists = Arrays.asList(academics);
        showCommonDialog(lists, tv_coachtype);
    }

    private void setAcademic() {
        String[] academics = getResources().getStringArray(R.array.academic);
        List<String> lists = Arrays.asList(academics);
        showCommonDialog(lists, tv_academic);
    }

    /**
     * Shared list picker for coach content, type, mode and academic level; the tapped item's text
     * is written into tv. For the coach content view only, the last item opens a free-text dialog
     * instead, so that array must keep its free-text entry last. Empty items are ignored and leave
     * the dialog open.
     */
    private void showCommonDialog(List<String> listStr, TextView tv) {

        View view = getLayoutInflater().inflate(R.layout.dialog_academic, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        ListView lv_type = (ListView) view.findViewById(R.id.lv_common);
        final OptionsAdapter adapter= new OptionsAdapter(mContext, listStr);
        lv_type.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lv_type.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final String typeStr = (String) adapter.getItem(position);
                if (!TextUtils.isEmpty(typeStr)) {
                    // The id check limits the free-text branch to coach content; other pickers
                    // always set the tapped text.
                    if (R.id.seek_tutor_tv_coachecotent == tv.getId()
                            && position == listStr.size() - 1) {
                        // 说明其它辅导内容
                        setOtherContentDlg(tv);
                    } else {
                        tv.setText(typeStr);
                    }
                    dialog.dismiss();
                }

            }
        });

        // 设置Window的动画效果
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.x = -1;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Reuses the reward-amount layout for free text, so the input type is switched to plain text
     * and the hint replaced. OK writes the trimmed text into tv even when it is empty, which then
     * fails the coach content check in verificationForm; both buttons close the dialog.
     */
    private void setOtherContentDlg(final TextView tv) {
        final Dialog dlg = new Dialog(this);
        dlg.setTitle("设置其他辅导内容");
        View v = View.inflate(mContext, R.layout.dialog_seek_relationship_setmoney, null);
        final EditText et_money = (EditText) v.findViewById(R.id.et_money);
        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        et_money.setInputType(InputType.TYPE_CLASS_TEXT);
        et_money.setHint("输入其他辅导内容");
        OnClickListener l = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_ok:
                        String otherContent = et_money.getText().toString().trim();
                        tv.setText(otherContent);
                        break;
                }
                dlg.dismiss();
            }
        };
        btn_ok.setOnClickListener(l);
        btn_cancel.setOnClickListener(l);
        dlg.setContentView(v);
        dlg.show();
    }

    /**
     * 设置截至日期
     */
    private Date setDate = new Date(System.currentTimeMillis());

    /**
     * The picker gets setDate as the Date to work on and tv_endtime for display, with both bounds
     * set to one day from now.
     */
    private void setEndTime() {
        Date minDate = new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
        Date maxDate = minDate;
        DialogUtil.ShowTimeSetDialog(mContext, minDate, maxDate, null, setDate, tv_endtime,
                "yyyy-MM-dd");

    }

    /**
     * Formats a millisecond time as year-month-day in the device's default time zone, creating a
     * new formatter on each call.
     */
    protected String getDateText(long timeInMillis) {
        Date date = new Date(timeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 设置工作时间
     */
    private void setWrokTime() {
        // 开启WorkTimeDialogFragment
        selectOpentime();

    }

    /**
     * 选择开启时间的
     */
    private void selectOpentime() {
        // The callback replaces openTimeBean and refreshes both time views, whose text
        // getFamilyTeacherEntity and verificationForm depend on.
        WorkTimeDialogFragment df = new WorkTimeDialogFragment();
        df.setOnOKButtonClickListener(new OnOKButtonClickListener() {

            @Override
            public void onOKButtonClick(OpenTimeBean opentimeBean) {
                tv_worktime.setText(opentimeBean.toString());
                openTimeBean = opentimeBean;
                tv_week.setText(openTimeBean.getWeek());
            }
        });
        // A previous selection is handed in so the dialog reopens with it instead of its defaults.
        if (openTimeBean != null) {
            df.setOptimeBean(openTimeBean);
        }
        df.show(getSupportFragmentManager(), "selectedOpentime");

    }

    /**
     * Reward parsed from the amount dialog or the prefilled entity; zero until set, which makes
     * publishFindTeacher skip payment.
     */
    private float rewardmoney;

    /**
     * 设置悬赏金额
     */
    private void setMoneyReward() {
        final Dialog dlg = new Dialog(this);
        dlg.setTitle("设置悬赏金额");
        View v = View.inflate(mContext, R.layout.dialog_seek_relationship_setmoney, null);
        final EditText et_money = (EditText) v.findViewById(R.id.et_money);
        Button btn_ok = (Button) v.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        OnClickListener l = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_ok:
                        String money = et_money.getText().toString().trim();
                        // The pattern accepts digits with an optional point and fraction, or a
                        // leading point: "12", "12.", "12.5" and ".5" pass. "", "-3" and "1e3"
                        // fail and leave the previous amount untouched with no message. "12."
                        // parses as 12.0.
                        if (money.matches("\\d+\\.?\\d*|\\.\\d+")) {
                            tv_money.setText(money);
                            rewardmoney = Float.parseFloat(money);
                        }
                        break;
                }
                dlg.dismiss();
            }
        };
        btn_ok.setOnClickListener(l);
        btn_cancel.setOnClickListener(l);
        dlg.setContentView(v);
        dlg.show();
    }

    /**
     * 辅导内容
     */
    private void setCoachContent() {
        String[] coachcontentItem = getResources().getStringArray(R.array.coachcontentItem);
        List<String> lists = Arrays.asList(coachcontentItem);
        showCommonDialog(lists, tv_coachecotent);

    }

    /**
     * 发布辅导导师录音
     */
    private void doAudioRecord() {
        // The listener only swaps the icon: an existing recorded file shows the recorded icon, and
        // a deletion restores the default one. The recording is keyed by taskid, which publish
        // later passes to FileUtil to gather attachments under the same id.
        recordUtil.setRecordListener(new RecordUtil.RecordListener() {

            @Override
            public void onRecordFinished(File recordFile) {
                if (recordFile.exists()) {
                    iv_voice.setImageResource(R.drawable.seektutor_vioce);
                }
            }

            @Override
            public void onRecordDeleted(File recordFile) {
                iv_voice.setImageResource(R.drawable.zhaonvy_voice);
            }
        });
        recordUtil.showPublishRecordView(taskid);
    }

    /**
     * Message code shared by the add and update submits; the first case in handler processes the
     * reply for both.
     */
    private static final int ADDFAMILYTEACHER_MESSAGECODE = 0;
    
    private final int ADDOBJECT_MESSAGECODE = 1000;
    /**
     * TASK_STUS is Constants.ZHANCUN when a stashed task was reopened; INIT_TASK_STUS becomes
     * Constants.ZHANCUN when the user chooses to stash in this session. publish and handler read
     * both, and publish resets both to -1 when a reopened task is finally published.
     */
    private int TASK_STUS = 0;
    private int INIT_TASK_STUS = 0;
    /**
     * 支付宝支付结果及账户余额查询结果
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                
                case 2000:
                    mProgressDialog.dismissDialog();
                    moery = String.valueOf(msg.obj);
                    this.sendEmptyMessage(2100);
                    break;

                case 2100:
                    showPayModeDialog();
                    break;
            }
            
            // Message 1 is checked after the switch and carries the Alipay result string from pay;
            // only a result code equal to payok publishes the task with status TASK_STUS_YFBDJS.
            if(msg.what == 1){
                Result result = new Result((String) msg.obj);
                // 通过Toast，将支付宝成功信息提示出来
                Toast.makeText(SeekTutorActivity.this, result.getResult(), Toast.LENGTH_SHORT).show();
                if (seekobject!=null) {
                    if (result.returnResultCode().equals(result.payok)) {
                        seekobject.setTaskStatus(Constants.TASK_STUS_YFBDJS);
                        publish(seekobject);
                    }

                }

            }
        };
    };

    /**
     * 通过支付宝支付，支付成功后发布任务
     */
    public void pay(){
        // The payment call runs on a new thread, and its returned string is posted to mHandler as
        // message 1, so the result check and publish happen on the main thread. The order info
        // reads seekobject's reward, so seekobject must be set before this is called.
        new Thread() {
            @Override
            public void run() {
                AliPay alipay = new AliPay(SeekTutorActivity.this, mHandler);

                String result = alipay.pay(//
                        new PayUtil(SeekTutorActivity.this).getInfo("豆豆", "找对象", seekobject.getRewardmoney()));

                System.out.println("result = " + result);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Always submits under taskid and attaches the files FileUtil finds for that id. A reopened
     * stashed task is updated; anything else is added. When a reopened task is not being stashed
     * again, its status is forced to TASK_STUS_YFBDJS and both flags are reset to -1, so the reply
     * is handled as a normal publish. Example: reopen a stashed task and pay; TASK_STUS is ZHANCUN
     * and INIT_TASK_STUS is 0, so the task is updated as published and handler then returns result
     * 2000.
     */
    public void publish(FamilyTeacherEntity seekobject) {
        seekobject.setTeacherid(taskid);
        ArrayList<AccessoryEntity> accessoryEntities = FileUtil.getTutorAccessoryEntities(seekobject
                .getTeacherid());
        mProgressDialog.createLoadingDialog(mContext, "正在处理");
        mProgressDialog.showDialog();
        if (TASK_STUS == Constants.ZHANCUN) {
            if (INIT_TASK_STUS != Constants.ZHANCUN) {
                seekobject.setTaskStatus(Constants.TASK_STUS_YFBDJS);
                INIT_TASK_STUS  = -1;
                TASK_STUS  = -1;
            }
            TaskUtils.updateSeekFamilyTeacherInfo(seekobject, accessoryEntities, handler, ADDFAMILYTEACHER_MESSAGECODE);
        } else {
            TaskUtils.addSeekFamilyTeacherInfo(seekobject, accessoryEntities, handler, ADDFAMILYTEACHER_MESSAGECODE);
        }
    }

    /**
     * Overriding dispatchMessage sends every message straight into this switch, bypassing
     * handleMessage and any posted Runnable. Codes: 0 is the submit reply, 20 the balance
     * deduction reply, 30 publishes after a deduction, 31 is the failure toast, 32 the success
     * dialog, 33 the stash toast, and 50 with 51 are another count-style reply and its error
     * toast.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case ADDFAMILYTEACHER_MESSAGECODE:
                    mProgressDialog.dismissDialog();
                    Intent intent = getIntent();
                    // STUS on the returned intent is 1 when the reply carried an object and -1
                    // when it did not.
                    if (msg.obj != null) {
                        intent.putExtra("STUS", 1);

                    } else {
                        intent.putExtra("STUS", -1);

                    }
                    // A null reply in stash mode only shows the failure toast and keeps the screen
                    // open. A non-null reply in stash mode shows the stash toast and closes.
                    // Otherwise the screen closes with result code 2000 and the STUS extra,
                    // whether or not the reply was null.
                    if (msg.obj == null && (INIT_TASK_STUS == Constants.ZHANCUN || TASK_STUS == Constants.ZHANCUN)) {
                        handler.sendEmptyMessage(31);
                    } else if(INIT_TASK_STUS == Constants.ZHANCUN || TASK_STUS == Constants.ZHANCUN){
                        handler.sendEmptyMessage(33);
                        finish();
                    }else{
                        SeekTutorActivity.this.setResult(2000, intent);
                        SeekTutorActivity.this.finish();
                    }
                   
                    break;
                case 33:

                    ToastUtil.tip(SeekTutorActivity.this, "任务暂存成功");
                    break;

                case 20:
                    mProgressDialog.dismissDialog();
                    // The reply text holds a NewWsResult whose result is a count. More than zero
                    // means the balance was charged, and message 30 publishes the task; zero, a
                    // failed parse or a null object all lead to message 31.
                    NewWsResult result = JsonUtil.getInstance().fromJSON(NewWsResult.class,
                            String.valueOf(msg.obj));
                    if (msg.obj != null) {
                        if (result != null) {
                            int count = Integer.valueOf(result.getResult());
                            if (count > 0) {
                                handler.sendEmptyMessage(30);
                            } else {
                                handler.sendEmptyMessage(31);
                            }
                        } else {
                            handler.sendEmptyMessage(31);
                        }

                    } else {
                        handler.sendEmptyMessage(31);
                    }
                    break;
                case 30:
                    // Publish only after the deduction succeeded; the status marks the task as
                    // paid and published.
                    seekobject.setTaskStatus(Constants.TASK_STUS_YFBDJS);
                    publish(seekobject);
                    break;
                case 31:
                    ToastUtil.tip(SeekTutorActivity.this, "任务发布失败");
                    break;
                case 32:
                    showQuerenDialog();
                    break;
                case 50:
                    mProgressDialog.dismissDialog();
                    NewWsResult newresult = JsonUtil.getInstance().fromJSON(NewWsResult.class,
                            String.valueOf(msg.obj));
                    if (msg.obj != null) {
                        if (newresult != null) {
                            int count = Integer.valueOf(newresult.getResult());
                            // A positive count takes no action; only failures lead to message 51.
                            if (count > 0) {

                            } else {
                                handler.sendEmptyMessage(51);
                            }
                        } else {
                            handler.sendEmptyMessage(51);
                        }

                    } else {
                        handler.sendEmptyMessage(51);
                    }
                    break;
                case 51:
                    ToastUtil.tip(SeekTutorActivity.this, "异常错误");
            }
        }
    };

    /**
     * 显示支付方式：账户余额支付、支付宝支付或暂存任务
     */
    private void showPayModeDialog() {
        // Balance payment is offered only when the balance covers the reward. For example, a
        // balance of "5.0" with a reward of 10 hides the balance button and its separator, leaving
        // Alipay and stash. An empty or "null" balance is read as 0.0.
        View view = getLayoutInflater().inflate(R.layout.dialog_paymode, null);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        // 账户余额支付
        Button btn_xc = (Button) view.findViewById(R.id.btn_xc);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_or = (TextView) view.findViewById(R.id.tv_or);
        if (TextUtils.isEmpty(moery) || moery.equals("null")) {
            moery = "0.0";
        }
        float m = Float.valueOf(moery);

        if (m >= seekobject.getRewardmoney()) {
            tv_title.setText("你的账户余额为:" + moery + "元。\n请使用：");
        } else {
            tv_title.setText("你的账户余额为:" + moery + "元，余额不够本次支付。\n请使用：");
            btn_xc.setVisibility(View.GONE);
            tv_or.setVisibility(View.GONE);
        }
        btn_xc.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                showPayDialog();
                dialog.dismiss();
            }
        });

        // 支付宝
        Button btn_pz = (Button) view.findViewById(R.id.btn_pz);
        btn_pz.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                pay();
                Toast.makeText(SeekTutorActivity.this, "支付宝支付", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        // 暂存
        Button btn_null = (Button) view.findViewById(R.id.btn_null);
        btn_null.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Marks the entity and INIT_TASK_STUS as stashed before publish, so publish keeps
                // that status and handler shows the stash toast on success.
                mProgressDialog.createLoadingDialog(mContext, "正在暂存任务");
                mProgressDialog.showDialog();

                seekobject.setTaskStatus(Constants.TASK_STUS_ZHANCUN);
                INIT_TASK_STUS = Constants.ZHANCUN;
                publish(seekobject);
                dialog.dismiss();
                ToastUtil.tip(mContext, "暂存后，您的个人秀将无法保存");
            }
        });
        dialog.setTitle("支付方式");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 账户余额支付，支付成功后再发布任务
     */
    private void showPayDialog() {
        // The entered password is compared with Constants.user.getPaypsw before any request is
        // made. On a match, the reward is sent as a negative amount string, e.g. a reward of 10.0
        // gives "-10.0", and the reply returns to handler as message 20. If the stored password is
        // empty, OK does nothing and the dialog stays open; otherwise the dialog closes after one
        // attempt, even a wrong one.
        View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        // 确认
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        EditText tv_zhifupwd = (EditText) view.findViewById(R.id.tv_zhifupwd);

        tv_title.setText("你当前即将使用账户余额支付本次悬赏任务，一共将扣除：" + seekobject.getRewardmoney() + "元。请输入支付密码确认！");
        btn_ok.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                String paypsw = Constants.user.getPaypsw();
                if (!TextUtils.isEmpty(paypsw)) {
                    if(!TextUtils.isEmpty(seekobject.getRewardmoney()+"")){
                    if (tv_zhifupwd.getText().toString().equals(paypsw)) {
                        mProgressDialog.createLoadingDialog(mContext, "正在支付");
                        mProgressDialog.showDialog();
                        TaskUtils.manageAccountBalance(0, Constants.user.getUserId(), "-"
                                + seekobject.getRewardmoney(), tv_zhifupwd.getText().toString(), handler,
                                20);
                    } else {
                        // 密码不正确
                        if (TextUtils.isEmpty(tv_zhifupwd.getText().toString())) {
                            Toast.makeText(SeekTutorActivity.this, "支付密码不能为空", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(SeekTutorActivity.this, "支付密码不正确", Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                    }else {
                        Toast.makeText(SeekTutorActivity.this, "异常错误", Toast.LENGTH_SHORT)
                        .show();
                    }
                    dialog.dismiss(); 
                    
                }
            }
        });

        dialog.setTitle("支付方式");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Reuses the payment layout as a plain confirmation by hiding the password field. Confirming
     * finishes the activity, and touches outside are ignored so the user has to confirm.
     */
    private void showQuerenDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_pay, null);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));

        // 确认
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_ok.setText("确认");
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        EditText tv_zhifupwd = (EditText) view.findViewById(R.id.tv_zhifupwd);
        tv_zhifupwd.setVisibility(View.GONE);
        tv_title.setText("恭喜您，你的任务已经发布成功，请点击确认按钮，查看与您匹配的信息！");
        btn_ok.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        dialog.setTitle("任务发布完成");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
}
