package com.teltenex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.teltenex.main.R;
import com.teltenex.bean.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 42: AudioUtil records the microphone as PCM and encodes it to MP3 through FLameUtils. */
@RunWith(RobolectricTestRunner.class)
public class AudioUtilTest {

	@Test
	public void recordsAgainAfterCancelAndEncodesAnMp3() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Constants.user = new User();
		Constants.user.setUserId(UUID.randomUUID().toString());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final File[] recorded = { null };
		AudioUtil audio = new AudioUtil(activity);
		audio.setRecordListener(new AudioUtil.RecordListener() {
			public void onRecordFinished(File recordedFile) {
				recorded[0] = recordedFile;
			}

			public void onRecordDeleted(File deletedFile) {
			}
		});
		// a recording cancelled, then one finished
		audio.showPublishRecordView("task1");
		Thread.sleep(200);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_quxiao).performClick();
		audio.showPublishRecordView("task2");
		Thread.sleep(200);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

		assertEquals(new File(FileUtil.getSavePath(FileUtil.SaveType_Audio, "task2")), recorded[0]);
		byte[] head = new byte[4];
		FileInputStream in = new FileInputStream(recorded[0]);
		assertEquals(4, in.read(head));
		in.close();
		// an MPEG audio frame header: 11 sync bits, then layer III
		assertEquals(0xFF, head[0] & 0xFF);
		assertEquals(0xE0, head[1] & 0xE0);
		assertEquals(0x01, (head[1] >> 1) & 0x03);
		assertTrue(recorded[0].length() > 100);
	}
}
