package com.teltenex.util;

import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;

import com.teltenex.main.R;

/**
 * View.OnClickListener的封装。实现点击声音播放功能，方便编程
 * 
 *
 */

public class MyOnClickListener implements View.OnClickListener {
	/**
	 * Each listener instance owns its own SoundPool of up to 10 streams.
	 */
	SoundPool sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
	@Override
	public void onClick(View v) {
		// Every click loads the sound again, then plays it once loaded at full volume and normal rate.
		sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				soundPool.play(sampleId, 1, 1, 0, 0, 1);
			}
		});
		sp.load(v.getContext(), R.raw.button_pay, 1);
	}
}
