/*
 * Base FragmentActivity that removes the window title, preloads one click sound into a SoundPool,
 * and plays it on request only when the stored button-sound preference equals "true". The pool is
 * released in onDestroy.
 */
package com.teltenex.main;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.teltenex.util.SharedPreferencesUtil;

public class BaseActivity extends FragmentActivity {
	SoundPool sp;
	int music;
	SharedPreferencesUtil preferencesUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate before setContentView, because Android requires
		// requestWindowFeature to run before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);// 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
		// SoundPool.load is asynchronous, so a play issued before loading finishes may be silent.
		music = sp.load(this, R.raw.button_pay, 1); // 把你的声音素材放到res/raw里，第2个参数即为资源文件，第3个为音乐的优先级
		preferencesUtil = new SharedPreferencesUtil(this);
	}

	public void SoundPoolstartplay() {
		if (preferencesUtil.getButtonPlay().equals("true")) {
			// The arguments are full left and right volume, priority 0, no looping, and normal
			// playback rate.
			sp.play(music, 1, 1, 0, 0, 1);
		}
	}

	@Override
	protected void onDestroy() {
		sp.release();
		super.onDestroy();
	}

}
