/*
 * Edits one profile field (signature, phone or email), chosen by the integer "code" extra: 400,
 * 600 or 500. That code decides which input layout is shown and which title appears. onCreate
 * wires the clear buttons and a length watcher on the signature box, then pre-fills the chosen
 * field from intent extras. The save button in the title bar validates that field, writes it into
 * the shared Constants.user and the launching intent, and starts an upload whose reply comes back
 * on handler. It then returns the code as the result code, since the title and save logic read the
 * same code field that onCreate sets.
 */
package com.teltenex.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltenex.bean.User;
import com.teltenex.util.Constants;
import com.teltenex.util.UserInfo;
import com.teltenex.view.mProgressDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonInfoEditActivity extends BaseRightLeftTitleActivity{

	/**
	 * Message what value passed to uploadUserInfo and matched by handler to recognise the upload
	 * reply.
	 */
	protected static final int UpdateUserInfo = 500012;

	protected static final int MAX_SIGNATURE_LENGTH = 46;
	/**
	 * Upper bound for the signature box, used by its watcher both for truncation and for the n/46
	 * counter.
	 */
	private int maxLength = MAX_SIGNATURE_LENGTH;

	private ImageView iv_delete, iv_phone_delete, iv_email_delete;
	/**
	 * Length of the signature text as last seen by the watcher; it is a field, so a nested call of
	 * the watcher can overwrite it, as traced in onTextChanged.
	 */
	private int currentTextLength = 0;
	private EditText activity_personinfoedit_et;
	private EditText et_phone;
	private EditText et_email;
	private TextView tv_tip;
	private String title = "";
	private RelativeLayout layout_email, layout_phone, layout_personinfoedit_et;
	/**
	 * Which field this screen edits: 400 signature, 600 phone, 500 email. It is 0 when the extra
	 * is absent, which also keeps the save click from calling setResult and finish.
	 */
	private int code;

	private mProgressDialog dialog=new mProgressDialog();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personinfoedit);

		Bundle bundle = getIntent().getExtras();
		String signature = bundle.getString("signature");
		
		code = getIntent().getExtras().getInt("code", 0);


		activity_personinfoedit_et = (EditText) findViewById(R.id.activity_personinfoedit_et);// 个性签名
		et_phone = (EditText) findViewById(R.id.et_phone);// 电话
		et_email = (EditText) findViewById(R.id.et_email);// 邮箱
		tv_tip = (TextView) findViewById(R.id.activity_personinfoedit_tv_tip);
		iv_delete = (ImageView) findViewById(R.id.activity_personinfoedit_iv_delete);
		iv_phone_delete = (ImageView) findViewById(R.id.iv_phone_delete);// 电话删除
		iv_email_delete = (ImageView) findViewById(R.id.iv_email_delete);// 邮箱删除
		layout_personinfoedit_et = (RelativeLayout) findViewById(R.id.layout_personinfoedit_et);// 个性签名布局
		layout_phone = (RelativeLayout) findViewById(R.id.layout_phone);// 电话布局
		layout_email = (RelativeLayout) findViewById(R.id.layout_email);// 邮箱布局

		iv_delete.setOnClickListener(new View.OnClickListener() {			// 个性签名删除

					@Override
					public void onClick(View v) {
						SoundPoolstartplay();
						activity_personinfoedit_et.setText("");
					}
				});

		iv_phone_delete.setOnClickListener(new View.OnClickListener() {		// 电话删除

					@Override
					public void onClick(View v) {
						SoundPoolstartplay();
						et_phone.setText("");
					}
				});

		iv_email_delete.setOnClickListener(new View.OnClickListener() {		// 邮箱删除

					@Override
					public void onClick(View v) {
						SoundPoolstartplay();
						et_email.setText("");
					}
				});

		// Registered before any text is set below, so pre-filled text also updates the delete icon
		// and the counter.
		activity_personinfoedit_et.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {

						String content = activity_personinfoedit_et.getText().toString();
						currentTextLength = content.length();
						if (currentTextLength > 0) {
							iv_delete.setVisibility(View.VISIBLE);
						} else {
							iv_delete.setVisibility(View.INVISIBLE);
						}

						// Example: pasting 50 characters gives length 50 > 46, so the text is cut
						// to 46. setText re-enters this watcher, which sets currentTextLength to
						// 46, so the outer call then shows 46/46 with the cursor at the end.
						if (currentTextLength > maxLength) {
							content = content.substring(0, maxLength);
							activity_personinfoedit_et.setText(content);
							activity_personinfoedit_et.setSelection(maxLength);
						}
						//  设置文本输入框尾部字数提示
						tv_tip.setText(currentTextLength + "/" + maxLength);
					}

					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					public void afterTextChanged(Editable s) {

					}
				});


		title = "编辑个性签名";
		maxLength = MAX_SIGNATURE_LENGTH;
		activity_personinfoedit_et.setMinLines(6);
		activity_personinfoedit_et.setSingleLine(false);

		// The "signature" extra is shown first; for code 400 a non-empty "gxqm" extra below
		// replaces it.
		if (signature != null) {
			activity_personinfoedit_et.setText(signature);
		}

		// Puts the cursor after any pre-filled text.
		activity_personinfoedit_et.setSelection(activity_personinfoedit_et.getText().length());

		// Only the layout for the edited field is made visible here; any other code makes none of
		// the three visible in this method.
		if (code == 400) {
			layout_personinfoedit_et.setVisibility(View.VISIBLE);
			String gxqm = getIntent().getStringExtra("gxqm");
			if (!TextUtils.isEmpty(gxqm)) {
				activity_personinfoedit_et.setText(gxqm);
			}
		} else if (code == 600) {
			layout_phone.setVisibility(View.VISIBLE);
			String phone = getIntent().getStringExtra("phone");
			if (!TextUtils.isEmpty(phone)) {
				et_phone.setText(phone);
			}
		} else if (code == 500) {
			layout_email.setVisibility(View.VISIBLE);
			String email = getIntent().getStringExtra("email");
			if (!TextUtils.isEmpty(email)) {
				et_email.setText(email);
			}
		}

	}

	@Override
	public void updateTitle(ImageButton btn_left, TextView tv_center, ImageButton btn_right, TextView tv_right_divider){

		btn_right.setVisibility(View.VISIBLE);	// 可以显示btn_right
		updateTitleByRequestCode(code, tv_center);

		btn_right.setImageResource(R.drawable.ic_save);
		// The save click changes this shared user object in place, so code reading Constants.user
		// sees the new value before the upload reply arrives.
		final User user = Constants.user;
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Values are put into the intent that launched this screen, and that same intent
				// is handed back through setResult.
				final Intent intent = getIntent();
				// 保存个性签名
				if (code == 400) {
					if (TextUtils.isEmpty(activity_personinfoedit_et.getText().toString())) {
						Toast.makeText(PersonInfoEditActivity.this, "个性签名不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					String gxqm = activity_personinfoedit_et.getText().toString();
					intent.putExtra("gxqm", gxqm);
					user.setSignature(gxqm);
				}
				// 保存电话
				else if (code == 600){

					if (TextUtils.isEmpty(et_phone.getText().toString())) {
						Toast.makeText(PersonInfoEditActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					String phone = et_phone.getText().toString();
					intent.putExtra("phone", phone);
					user.setPhone(phone);
				}
				// 保存邮箱
				else if (code == 500){

					if (TextUtils.isEmpty(et_email.getText().toString())) {
						Toast.makeText(PersonInfoEditActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					// An empty email is rejected first; a non-empty one must then pass checkEmail.
					if (!checkEmail(et_email.getText().toString())) {
						Toast.makeText(PersonInfoEditActivity.this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
						return;
					}
					String email = et_email.getText().toString();
					intent.putExtra("email", email);
					user.setEmail(email);
				}

				//上传用户信息
				UserInfo info = new UserInfo(mContext);
				// The upload is started before setResult and finish; a failed UpdateUserInfo reply
				// is reported on handler and the user object is read back from the stored copy.
				info.uploadUserInfo(user, handler, UpdateUserInfo);
				
				// The result code is the field code itself (for example 600 after a phone edit),
				// not RESULT_OK, so the caller tells edits apart by resultCode. A non-zero code
				// other than 400, 600 or 500 saves no field yet still uploads and finishes.
				if(code!=0){
					setResult(code, intent);
					finish();
				}

			}
		});

	}

	/**
	 * Picks the title from the code field. The strings for 200 and 300 have no matching save
	 * branch in this class, and any unmatched code falls back to a string resource.
	 */
	private void updateTitleByRequestCode(int requestCode, TextView tv_center) {

		if (code == 400) {
			tv_center.setText("编辑个性签名");
		} else if (code == 600) {
			tv_center.setText("编辑电话");
		} else if (code == 500) {
			tv_center.setText("编辑邮箱");
		} else if (code == 200){
			tv_center.setText("身高/年龄");
		} else if (code == 300){
			tv_center.setText("学历/户籍");
		} else {
			tv_center.setText(getResources().getString(R.string.seek_object_nameandsex));
		}

	}

	/**
	 * 方法: 邮箱判断
	 * 用法: checkEmail(String email)
	 */
	public static boolean checkEmail(String email) {
		// A null email makes Pattern.matcher throw NullPointerException, which the catch turns
		// into false.
		boolean flag = false;
		try {
			// The local part is alphanumerics, each after the first optionally preceded by one of
			// - | _ or . (so it matches one way only and never backtracks long). Domain labels may
			// have one inner hyphen, and the last label needs at least 2 letters. For example,
			// "a.b@x-y.com" matches.
			String check = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Acts on what 1000 only: it closes the progress dialog and returns the trimmed signature text
	 * as "signature" with RESULT_OK.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				dialog.dismissDialog();
				String signature = activity_personinfoedit_et.getText().toString().trim();
				
				Intent data = getIntent().putExtra("signature", signature);
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
			}
		}
	};
	private Handler handler = new Handler()
	{

@Override
public void handleMessage(Message msg)
{
	switch (msg.what) {
	case UpdateUserInfo:
		String result = (String) msg.obj;
		// Failure is an empty reply or a number of zero or less. For example, "1" counts as
		// success and shows nothing, while "0" reloads the user and shows the failure toast.
		if (TextUtils.isEmpty(result) || Integer.valueOf(result.trim()) <= 0) {
			new UserInfo(mContext).getUser();
			Toast.makeText(PersonInfoEditActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
		}
		break;
	}

}

};
	
}
