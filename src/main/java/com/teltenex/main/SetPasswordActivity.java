/*
 * Lets the user set an unlock pattern by drawing it twice. The first accepted drawing is kept as a
 * string in password. A matching second drawing stores the hash of that string under "configure",
 * marks IsSetPassWord as "true" and closes the screen. After every detection, a worker thread
 * waits 500 ms and then posts WHAT_CLEARPATTERN to the handler, which clears the grid on the UI
 * thread. When INIT_TYPE is 1, MainActivity is opened after saving.
 */
package com.teltenex.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.teltenex.util.SharedPreferencesUtil;
import com.teltenex.view.LockPatternUtils;
import com.teltenex.view.LockPatternView;
import com.teltenex.view.LockPatternView.Cell;
import com.teltenex.view.LockPatternView.DisplayMode;
import com.teltenex.view.LockPatternView.OnPatternListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置密码界面
 */
public class SetPasswordActivity extends Activity{
    private TextView TopText,BottomText;
    private TextView txt_title;
    private LockPatternView mLockPatternView;
    private final int WHAT_CLEARPATTERN = 1;
    private SharedPreferencesUtil preferencesUtil;
    /**
     * Read from the launching intent; 1 means MainActivity is started once the pattern is saved,
     * and a missing extra gives 0.
     */
    private int INIT_TYPE;
    /**
     * Holds the pattern string from the first drawing. It is null or empty while the user is
     * waiting to draw the first one.
     */
    private String password;
    private Intent intent;
    /**
     * False only after a mismatched second drawing, so the handler can restore the first-time
     * prompt.
     */
    private boolean isClear = true;
    private ArrayList<Cell> mPattern;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.setpassword);
    	
    	TopText = (TextView)findViewById(R.id.SpTopText);
		BottomText = (TextView)findViewById(R.id.SpBottomText);
    	mLockPatternView = (LockPatternView)findViewById(R.id.SpLockPattern);
    	
		preferencesUtil = new SharedPreferencesUtil(SetPasswordActivity.this);
    	INIT_TYPE = getIntent().getIntExtra("INIT_TYPE", 0);
    	String IsSetPassWord = preferencesUtil.getSharedPreference("configure","IsSetPassWord");
    	// A stored "false" or an empty value means no pattern has been saved yet, so first-time
    	// prompts replace the layout's text.
    	if((IsSetPassWord.equals("false"))||(IsSetPassWord.equals(""))){
    			TopText.setText(R.string.firsttime);
    			BottomText.setText(R.string.welcome);
    	}
    	mLockPatternView.setOnPatternListener(new OnPatternListener() {
			
			@Override
			public void onPatternStart() {
				TopText.setText(R.string.pattern_start);
			}
			
			@Override
			public void onPatternDetected(List<Cell> pattern) {
				// Drawings of fewer than 4 cells are rejected and shown in Wrong mode; password is
				// left untouched.
				if (pattern.size() >= 4){
					isClear = true;
					TopText.setText(R.string.pattern_end);
					mPattern = (ArrayList<Cell>) pattern;
					// Trace: on the first drawing password is empty, so neither branch runs and
					// the isClear block saves the drawing. On a matching second drawing this
					// branch saves and finishes. On a different second drawing the else-if resets
					// password to "" so the next drawing starts over.
					if(LockPatternUtils.patternToString(pattern).equals(password)&&!TextUtils.isEmpty(password)){
						password = LockPatternUtils.patternToString(pattern);
						mLockPatternView.setDisplayMode(DisplayMode.Correct);              
						// Only the hash of the pattern string is persisted, never the string
						// itself.
						preferencesUtil.setSharedPreferences("configure","Password",LockPatternUtils.hash(password));
						preferencesUtil.setSharedPreferences("configure", "IsSetPassWord", "true");
						if(INIT_TYPE==1){
							Intent intent =new Intent(SetPasswordActivity.this,MainActivity.class);
							startActivity(intent);
						}
						SetPasswordActivity.this.finish();
					}else if(!TextUtils.isEmpty(password)) {
						TopText.setText(R.string.retry);
						password="";
						isClear = false;
					}	
					// Still true unless a mismatch happened just above, so a mismatched drawing is
					// not kept as the new first pattern.
					if(isClear == true){
						password = LockPatternUtils.patternToString(pattern);
					}
				} else{
					TopText.setText(R.string.patternlimit);
					mLockPatternView.setDisplayMode(DisplayMode.Wrong);
				}
        		// The delay leaves the result visible for half a second. The clear is sent through
        		// the handler because the view must be changed on the UI thread.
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
			
			@Override
			public void onPatternCleared() {
				Log.v("msg","Cleared");
			}
			
			@Override
			public void onPatternCellAdded(List<Cell> pattern) {
				
			}
		});
    }
    /**
     * Created while the activity is constructed on the main thread, so its messages run there.
     */
    Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_CLEARPATTERN:
				if(isClear == false){
					TopText.setText(R.string.firsttime);
				}
				mLockPatternView.clearPattern();
				break;
			case 2:
				finish();
			default:
				break;
			}
		}
    };

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With a pattern already saved, back does not finish here. Otherwise the activity is
			// finished before super handles the key.
			if(preferencesUtil.getSharedPreference("configure", "IsSetPassWord").equals("true")){
				preferencesUtil.setSharedPreferences("configure", "IsSetPassWord","true");
				intent = getIntent();
			}else{
				SetPasswordActivity.this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
