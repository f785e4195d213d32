/*
 * Side menu fragment that lists the app's sections, shows the signed-in user's name and round
 * photo, and swaps the main content when a row is clicked. onCreateView builds the list, creates
 * one instance of each section fragment and loads the user photo; itemListener then replaces the
 * main_rl container with the matching instance, gating four sections on login. A position stored
 * in switchFragmentPos is replayed as a click on the next resume, and the photo is reloaded on
 * each resume from a saved file or by download.
 */
package com.teltenex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltenex.bean.User;
import com.teltenex.main.MainActivity;
import com.teltenex.main.R;
import com.teltenex.util.BitmapUtil;
import com.teltenex.util.Constants;
import com.teltenex.util.FileUtil;
import com.teltenex.util.ImageDownLoaderUtil;
import com.teltenex.util.UserInfo;
import com.teltenex.widget.CircularImage;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;

@SuppressLint({ "NewApi", "ValidFragment" })
public class MenuFragment extends BaseFragment {
	// Pending row to open on the next onResume; -1 means none, and onResume resets it to -1 after
	// use.
	public static int switchFragmentPos = -1;
	public final String tag = getClass().getName();
	public ListView menu_lv = null;
	private HomeFragment home = null;
	private PersonalFragment personal = null;
	private TaskAcceptedFragment taskAccepted = null;
	private TaskPublishedFragment taskPublished = null;
	private MyWalletFragment myWallet = null;
	private TellFriendFragment tellFriend = null;
	private SettingFragment setting = null;

	// 传入的activity上下文
	public static Context mContext = null;
	private UserInfo userInfo;
	private MenuAdapter menuAdapter;
	private CircularImage cover_user_photo;
	private TextView menu_tv_phone, textView;
	private ImageView menu_iv_userImage;

	public MenuFragment() {
	}

	// Stores the context in a static field shared by all instances; the no-argument constructor
	// leaves whatever was stored before, and click handling casts it to MainActivity.
	public MenuFragment(Context mContext) {
		MenuFragment.mContext = mContext;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			SoundPoolstartplay();
			// mContext must be a MainActivity, or this cast throws ClassCastException.
			FragmentTransaction ft = ((MainActivity) mContext)
					.getSupportFragmentManager().beginTransaction();

			switch (position) {
			// Home also toggles the sliding menu through the activity, in addition to the
			// showContent call after the switch.
			case MenuAdapter.Home: 
					ft.replace(R.id.main_rl, home);
					((MainActivity) getActivity())
							.getSlidingMenu().toggle();
				break;
			case MenuAdapter.PersonPage:
				// When the user is logged out, the transaction is still committed but replaces
				// nothing, so the current screen stays.
				if (userInfo.IsLogin()) {
					ft.replace(R.id.main_rl, personal);
				}
				break;
			case MenuAdapter.TaskAccepted:
				if (userInfo.IsLogin()) {
					ft.replace(R.id.main_rl, taskAccepted);
				}
				break;
			case MenuAdapter.TaskPublished:
				if (userInfo.IsLogin()) {
					ft.replace(R.id.main_rl, taskPublished);
				}
				break;
			case MenuAdapter.MyWallet:
				if (userInfo.IsLogin()) {
					ft.replace(R.id.main_rl, myWallet);
				}
				break;
			case MenuAdapter.TellFriend:
				ft.replace(R.id.main_rl, tellFriend);
				break;
			case MenuAdapter.Setting:
				ft.replace(R.id.main_rl, setting);
				break;
			default:
				break;
			}
			if (Constants.sm!=null) {
				Constants.sm.showContent(true);
			} 
			
			Constants.isMenuShowingNum = 1;
			ft.commit();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View menuView = inflater.inflate(R.layout.menu_layout, null);
		menu_lv = (ListView) menuView.findViewById(R.id.main_lv);
		menu_tv_phone = (TextView) menuView.findViewById(R.id.menu_tv_phone);
		menu_iv_userImage = (ImageView) menuView
				.findViewById(R.id.menu_iv_userImage);

		menuAdapter = new MenuAdapter(mContext);
		menu_lv.setAdapter(menuAdapter);
		menu_lv.setOnItemClickListener(itemListener);
		home = new HomeFragment();
		personal = new PersonalFragment();
		taskAccepted = new TaskAcceptedFragment();
		taskPublished = new TaskPublishedFragment();
		myWallet = new MyWalletFragment();
		tellFriend = new TellFriendFragment();
		setting = new SettingFragment();
		// The round default face shows first; initUserPhoto then replaces it when a saved or
		// downloaded photo exists.
		setDefaultUserPhoto();
		// itemListener reads userInfo for its login checks, so it must be set before rows are
		// clicked.
		userInfo = new UserInfo(mContext);
		initUserPhoto();
		return menuView;
	}

	private void setDefaultUserPhoto() {
		Bitmap bitmap = BitmapFactory.decodeResource(menu_iv_userImage.getResources(),
				R.drawable.face);
		bitmap = BitmapUtil.toRoundBitmap(bitmap);
		menu_iv_userImage.setImageBitmap(bitmap);
	}

	private void hideFragments(FragmentTransaction transaction) {

		if (home != null) {
			transaction.hide(home);
		}

		if (personal != null) {
			transaction.hide(personal);
		}

		if (taskAccepted != null) {
			transaction.hide(taskAccepted);
		}

		if (taskPublished != null) {
			transaction.hide(taskPublished);
		}
	}

	// Replays a click: a fresh row view built by getView stands in for the clicked view, and
	// performItemClick calls itemListener with the position. Does nothing until onCreateView has
	// made the list and the adapter.
	public void switchFragment(int position) {

		if (menu_lv == null || menuAdapter == null)
			return;
		menu_lv.performItemClick(menuAdapter.getView(position, null, null),
				position, position);
	}

	// Prefers the photo saved under the user's id; otherwise downloads userPic with the round
	// default face as a placeholder. Does nothing without a user, and keeps the default face when
	// userPic is null.
	private void initUserPhoto() {
		User user = Constants.user;
		if (user == null)
			return;
		final String userPhotoSavePath = FileUtil.getUserPhotoSavePath(user
				.getUserId());
		File file = new File(userPhotoSavePath);
		if (file.isFile() && file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(userPhotoSavePath);
			if (bitmap != null) {
				menu_iv_userImage
						.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
			}
		} else {
			String userPic = user.getUserPic();
			if (userPic != null) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.face);
				bitmap = BitmapUtil.toRoundBitmap(bitmap);
				ImageDownLoaderUtil.displayBitmap(userPic, menu_iv_userImage,
						new BitmapDrawable(bitmap),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									android.view.View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view,
										loadedImage);
								if (loadedImage != null) {
									try {
										// Saving first caches the photo, so the next call reads
										// the file instead of downloading; an IOException from the
										// save skips the display below.
										BitmapUtil.saveToPath(loadedImage,
												userPhotoSavePath);
										menu_iv_userImage
												.setImageBitmap(BitmapUtil
														.toRoundBitmap(loadedImage));
									} catch (IOException e) {
										e.printStackTrace();
									}
								} else {
									// A null image or a failed load restores the round default
									// face.
									setDefaultUserPhoto();
								}
							}

							@Override
							public void onLoadingFailed(String imageUri,
									android.view.View view,
									FailReason failReason) {
								super.onLoadingFailed(imageUri, view,
										failReason);
								setDefaultUserPhoto();
							}
						});
			}
		}
	}

	private void setDefaultItemBackground() {
		// getChildCount counts only the row views currently laid out, so off-screen rows keep
		// their background.
		int childCount = menu_lv.getChildCount();
		for (int i = 0; i < childCount; i++) {
			menu_lv.getChildAt(i).setBackgroundResource(
					R.drawable.selecotr_menu_item);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// The pending switch is replayed only when a user is present; otherwise switchFragmentPos
		// stays set for a later resume.
		User user = Constants.user;
		if (user != null) {
			menu_tv_phone.setText(user.getUserName());
			if (switchFragmentPos != -1) {
				switchFragment(switchFragmentPos);
				switchFragmentPos = -1;
			}
		}

		// Runs on every resume, so a photo saved since the last resume is read from file.
		initUserPhoto();
		// Called last; BaseFragment.onResume then builds the sound pool used by
		// SoundPoolstartplay.
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
