package com.teltenex.fragment;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v4.app.Fragment;

import com.teltenex.main.R;
import com.teltenex.util.SharedPreferencesUtil;

public class BaseFragment extends Fragment {
	SoundPool sp;
	int music;
	protected Activity mParent;
	SharedPreferencesUtil preferencesUtil;

	@Override
	public void onResume() {
		mParent = getActivity();

		// A new pool is built on every resume (onPause releases the previous one), so the sound
		// is loaded again each time and music holds the latest id.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

		music = sp.load(mParent, R.raw.button_pay, 1);

		preferencesUtil = new SharedPreferencesUtil(mParent);
		super.onResume();
	}

	@Override
	public void onPause() {
		sp.release();
		super.onPause();
	}

	/**
	 * Needs onResume to have run, since sp and preferencesUtil are set there.
	 */
	public void SoundPoolstartplay() {
		if (preferencesUtil.getButtonPlay().equals("true")) {
			sp.play(music, 1, 1, 0, 0, 1);
		}
	}

}
