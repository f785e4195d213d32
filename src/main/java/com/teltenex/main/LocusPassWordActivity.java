/*
 * Gesture-lock screen that checks a drawn pattern against the hash stored in the "configure"
 * preferences. onCreate first shows the user's round avatar, then reads the IsSetPassWord flag.
 * When that flag is "false" or empty it hands off to SetPasswordActivity and finishes; otherwise
 * it wires the "forget password" link and the pattern listener. A matching pattern opens
 * MainActivity. A wrong one shows an error, and a worker thread posts WHAT_CLEARPATTERN to handler
 * after 500 ms so the main thread clears the grid.
 */
package com.teltenex.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.bean.User;
import com.teltenex.util.BitmapUtil;
import com.teltenex.util.Constants;
import com.teltenex.util.FileUtil;
import com.teltenex.util.SharedPreferencesUtil;
import com.teltenex.util.UserInfo;
import com.teltenex.view.LockPatternUtils;
import com.teltenex.view.LockPatternView;
import com.teltenex.view.LockPatternView.Cell;
import com.teltenex.view.LockPatternView.DisplayMode;

import java.io.File;
import java.util.List;

public class LocusPassWordActivity extends Activity {

    private LockPatternView mLockPatternView;
    /**
     * Becomes true only after a pattern matches; it is reset to false on every onCreate that
     * reaches the lock screen.
     */
    private boolean isPasswordRight;
    private TextView TopText;
    private TextView btnCpRight;
    /**
     * Message code posted by the wrong-pattern thread and consumed by handler to clear the grid.
     */
    private final int WHAT_CLEARPATTERN = 1;
    /**
     * Static, so each new instance's onCreate replaces it; the pattern listener reads the saved
     * hash through it when a pattern is detected.
     */
    private static SharedPreferencesUtil preferencesUtil;
    private ActivityManager mActivityManager;

    private ImageView menu_iv_userImage;// 个人用户头像部分

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setpassword_activity);
        preferencesUtil = new SharedPreferencesUtil(this);

        /***
         * 添加用户头像
         */
        menu_iv_userImage = (ImageView) findViewById(R.id.menu_iv_userImage);
        // Runs before the password check, so the avatar is set even when the activity immediately
        // redirects to SetPasswordActivity.
        initUserPhotoView();

        String IsSetPassWord = preferencesUtil.getSharedPreference("configure",
                "IsSetPassWord");
        // 如果尚未设置手势密码，则跳转到设置密码界面
        if (IsSetPassWord.equals("false") || IsSetPassWord.equals("")) {
            Intent i = new Intent();
            i.setClass(this, SetPasswordActivity.class);
            this.startActivity(i);
            // Finishing here means the rest of this screen's views and listeners are never
            // initialised.
            this.finish();
        } else {

            isPasswordRight = false;
            mActivityManager = (ActivityManager) this
                    .getSystemService(ACTIVITY_SERVICE);
            // 获得控件部分
            btnCpRight = (TextView) findViewById(R.id.btnCpRight);
            TopText = (TextView) findViewById(R.id.CpTopText);
            mLockPatternView = (LockPatternView) findViewById(R.id.CpLockPattern);
            // 设置文字显示部分
            TopText.setText(R.string.confirmpassword);
            btnCpRight.setText(R.string.forgetpassword);
            // 忘记密码
            btnCpRight.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // 重新登陆
                    Intent intent = new Intent(LocusPassWordActivity.this,
                            LoginActivity.class);
                    // 初始化类型,设置手势密码重新登陆入口
                    intent.putExtra("INIT_TYPE", 2);
                    startActivity(intent);
                    finish();
                }
            });

            mLockPatternView
                    .setOnPatternListener(new LockPatternView.OnPatternListener() {
                        public void onPatternStart() {
                            TopText.setText(R.string.pattern_start);
                        }

                        public void onPatternCleared() {
                            Log.v("msg", "Cleared");
                        }

                        public void onPatternCellAdded(List<Cell> pattern) {

                        }

                        @Override
                        public void onPatternDetected(List<Cell> pattern) {
                            String savedHash = preferencesUtil.getSharedPreference(
                                    "configure", "Password");
                            String enteredHash = LockPatternUtils.hash(LockPatternUtils.patternToString(pattern));
                            // equals is called on the stored value, so this comparison needs a
                            // non-null saved hash.
                            if (savedHash.equals(enteredHash)) {
                                isPasswordRight = true;
                                mLockPatternView
                                        .setDisplayMode(DisplayMode.Correct);
                                Intent intent = new Intent(
                                        LocusPassWordActivity.this,
                                        MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                TopText.setText(R.string.input_wrong);
                                mLockPatternView
                                        .setDisplayMode(DisplayMode.Wrong);
                                // The delay runs off the main thread, so the Wrong display stays
                                // visible for 500 ms. The clear is posted back through handler
                                // because views may only be touched on the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(500);
                                            handler.sendEmptyMessage(WHAT_CLEARPATTERN);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }

                        }
                    });
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to that looper;
     * it receives WHAT_CLEARPATTERN from the wrong-pattern thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CLEARPATTERN:// 清除
                    mLockPatternView.clearPattern();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置头像
     */
    private void initUserPhotoView() {
        /***
         * 在此获取用户信息User
         */
        User user = Constants.user;
        UserInfo userInfo = new UserInfo(this);
        // Replaces the Constants.user value assigned just above, so the avatar follows the user
        // saved by UserInfo.
        user = userInfo.getUser();
        if (user != null) {
            String filePath = FileUtil
                    .getUserPhotoSavePath(user.getUserId());
            // The photo path is keyed by user id; when no file exists there, the ImageView keeps
            // whatever the layout gave it.
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                // decodeFile returns null for an unreadable image; rounding is then skipped and
                // setImageBitmap receives null.
                if (bitmap != null) {
                    bitmap = BitmapUtil.toRoundBitmap(bitmap);
                }
                menu_iv_userImage.setImageBitmap(bitmap);
            }
        } else {
            // With no saved user, the app icon is rounded and shown as a placeholder avatar.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon);
            bitmap = BitmapUtil.toRoundBitmap(bitmap);
            menu_iv_userImage.setImageBitmap(bitmap);
        }

    }

}
