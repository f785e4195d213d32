/*
 * Shows the logged-in user's picture, nickname, signature, phone and email, read from
 * Constants.user. Tapping the signature, phone or email opens PersonInfoEditActivity with the
 * current text. Its result, keyed by resultCode, updates only that view. Tapping the picture opens
 * the system image picker. The chosen image is read into memory and uploaded, and it is shown and
 * saved locally only after the server accepts it.
 */
package com.teltenex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltenex.bean.User;
import com.teltenex.main.PersonInfoEditActivity;
import com.teltenex.main.R;
import com.teltenex.util.Constants;
import com.teltenex.util.Constants.ResultCode;
import com.teltenex.util.FileUtil;
import com.teltenex.util.ImageDownLoaderUtil;
import com.teltenex.util.UploadUtil;
import com.teltenex.util.UploadUtil.WSListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 个人主页
 */
public class PersonalFragment extends BaseLeftBackFragment {

	private ImageView iv_userImg;// 头像
	private TextView tv_nickname, tv_signature, tv_phone, tv_email;
	/**
	 * The request code for the image picker. onActivityResult checks it before the edit results.
	 */
	private static final int PICK_PHOTO = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal, null);
		iv_userImg = (ImageView) view.findViewById(R.id.setting_iv_userImg);
		tv_nickname = (TextView) view.findViewById(R.id.fragment_personal_tv_nickname);
		tv_signature = (TextView) view.findViewById(R.id.personal_tv_signature);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_email = (TextView) view.findViewById(R.id.tv_email);
		view.findViewById(R.id.layout_personal_signature).setOnClickListener(clickListener);
		tv_phone.setOnClickListener(clickListener);
		tv_email.setOnClickListener(clickListener);
		iv_userImg.setOnClickListener(clickListener);

		// The user shared by the whole app. When it is null, every view keeps its layout text.
		User user = Constants.user;
		if (user != null) {
			// An empty or null picture URL skips the download, so the default image stays.
			if (!TextUtils.isEmpty(user.getUserPic())) {
				ImageDownLoaderUtil.displayBitmap(user.getUserPic(), iv_userImg);
			}
			tv_nickname.setText(user.getNickname());
			tv_signature.setText(user.getSignature());
			tv_phone.setText(user.getPhone());
			tv_email.setText(user.getEmail());
		}
		return view;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Plays the click sound before any action.
			SoundPoolstartplay();
			switch (v.getId()) {
			case R.id.layout_personal_signature:
				doEdit(ResultCode.result_personinfo_gxqm, "gxqm", tv_signature);
				break;
			case R.id.tv_phone:
				doEdit(ResultCode.result_personinfo_phone, "phone", tv_phone);
				break;
			case R.id.tv_email:
				doEdit(ResultCode.result_personinfo_email, "email", tv_email);
				break;
			case R.id.setting_iv_userImg:
				// Any image type can be picked. The Uri comes back to onActivityResult under
				// PICK_PHOTO.
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The same code serves as the request code here and, per the edit activity, as the result
	 * code. The current text goes under key, so the editor opens already filled in.
	 */
	private void doEdit(int code, String key, TextView tv) {
		Intent intent = new Intent(mParent, PersonInfoEditActivity.class);
		intent.putExtra("code", code);
		intent.putExtra(key, tv.getText().toString());
		startActivityForResult(intent, code);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked photo is handled and then returns, so it never reaches the edit switch.
		if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
			uploadPhoto(data.getData());
			return;
		}
		// PersonInfoEditActivity 以 code 作为 resultCode 返回
		switch (resultCode) {
		case ResultCode.result_personinfo_gxqm:
			// The extra keys must match the keys doEdit sends: "gxqm", "phone" and "email".
			tv_signature.setText(data.getStringExtra("gxqm"));
			break;
		case ResultCode.result_personinfo_phone:
			tv_phone.setText(data.getStringExtra("phone"));
			break;
		case ResultCode.result_personinfo_email:
			tv_email.setText(data.getStringExtra("email"));
			break;
		default:
			break;
		}
	}

	/**
	 * 上传选中的头像，服务器接受后显示并保存到 FileUtil.getUserPhotoSavePath
	 */
	private void uploadPhoto(Uri uri) {
		// The whole image is held in memory before the upload. On a read error the method returns
		// and nothing is sent.
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		try {
			InputStream in = mParent.getContentResolver().openInputStream(uri);
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read reports no more bytes.
			for (int n; (n = in.read(buffer)) > 0;) {
				photo.write(buffer, 0, n);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Both values are final so the callback can use them after this method has returned.
		final String userId = Constants.user.getUserId();
		final byte[] bytes = photo.toByteArray();
		UploadUtil.doUserPhotoUpdate(userId, bytes, mParent, new WSListener() {
			@Override
			public void onWSResult(String result) {
				// The reply is read as an integer, and only a positive value counts as accepted.
				// Otherwise the old picture stays on screen and on disk.
				if (result != null && Integer.valueOf(result.trim()) > 0) {
					// Decodes the same bytes that were sent, so the screen shows exactly what the
					// server got.
					iv_userImg.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
					// Writes to the same per-user path that DownLoadUtils.saveUserPic checks, so
					// the new picture won't be downloaded again.
					FileUtil.getFileFromBytes(bytes, FileUtil.getUserPhotoSavePath(userId));
				}
			}
		});
	}

	@Override
	protected void updateTitle(ImageButton ib_left, TextView tv_center,
			ImageView iv_doudou, ImageButton ib_right,
			TextView tv_right_divider) {
		// The parent sets the shared title bar first. Only the center text is changed here.
		super.updateTitle(ib_left, tv_center, iv_doudou, ib_right, tv_right_divider);
		tv_center.setText(R.string.gerenzhuye);
	}
}
