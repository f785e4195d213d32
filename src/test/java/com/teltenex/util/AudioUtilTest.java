/*
 * Records through AudioUtil's dialog, with Robolectric's ShadowAudioRecord as the microphone, and
 * checks each saved MP3 against the raw PCM left beside it. One recording is cancelled first. Then
 * a fixed signal source is installed, and ten recordings are finished with OK, each under its own
 * task name and, after the first, each with a new AudioUtil. For every recording the test reads
 * the first two raw samples and re-encodes the whole raw file with FLameUtils, expecting the same
 * bytes as the saved MP3. The last MP3 is finally checked for a layer III frame header.
 */
package com.teltenex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.teltenex.main.R;
import com.teltenex.bean.User;
import com.pocketdigi.utils.FLameUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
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
		// A one-element array lets the anonymous listener store the finished file, because a local
		// that an inner class captures must be effectively final.
		final File[] recorded = { null };
		AudioUtil audio = new AudioUtil(activity);
		AudioUtil.RecordListener listener = new AudioUtil.RecordListener() {
			public void onRecordFinished(File recordedFile) {
				recorded[0] = recordedFile;
			}

			public void onRecordDeleted(File deletedFile) {
			}
		};
		audio.setRecordListener(listener);
		// a recording cancelled, then one finished
		audio.showPublishRecordView("task1");
		// The first dialog is left for about 200 ms before Cancel, so the later recordings follow
		// a cancelled one on the same AudioUtil.
		Thread.sleep(200);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_quxiao).performClick();
		// then recordings finished one after another, each of a microphone giving 20 ms reads
		// of a known signal; after OK an AudioUtil plays back instead, so each further task has its own
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// Each read fills at most 160 samples with 1000, 1001, and so on, so every
				// recording's PCM begins 1000, 1001.
				int n = Math.min(size, 160);
				for (int i = 0; i < n; i++) {
					data[offset + i] = (short) (1000 + i);
				}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				return n;
			}
		});
		// n runs from 2 to 11: ten finished recordings, the first on the AudioUtil that was
		// cancelled and each of the rest on a new one.
		for (int n = 2; n < 12; n++) {
			if (n > 2) {
				audio = new AudioUtil(activity);
				audio.setRecordListener(listener);
			}
			audio.showPublishRecordView("task" + n);
			// About 100 ms of recording, some five 20 ms reads, before OK.
			Thread.sleep(100);
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
			// The listener must already have been called when performClick returns, with the file
			// at this task's save path.
			assertEquals(new File(FileUtil.getSavePath(FileUtil.SaveType_Audio, "task" + n)), recorded[0]);
			// the raw PCM the mp3 was made from, whole once OK is done, little-endian as the encoder reads it
			File raw = new File(recorded[0].getPath() + "acctmp");
			DataInputStream pcm = new DataInputStream(new FileInputStream(raw));
			// DataInputStream reads big-endian, so Short.reverseBytes turns the stored
			// little-endian sample back into 1000; a file under 4 bytes gives -1, so the test
			// fails with the recording number instead of an EOFException.
			assertEquals("recording " + n, 1000, pcm.available() < 4 ? -1 : Short.reverseBytes(pcm.readShort()));
			assertEquals(1001, Short.reverseBytes(pcm.readShort()));
			pcm.close();
			// and the mp3 holds all of it: the same as the whole raw file encodes to
			File whole = File.createTempFile("whole", ".mp3");
			// Re-encoding the complete raw file must give identical bytes, so an MP3 made before
			// all the PCM was written would differ.
			new FLameUtils(1, 8000, 96).raw2mp3(raw.getPath(), whole.getPath());
			assertArrayEquals("recording " + n, Files.readAllBytes(whole.toPath()), Files.readAllBytes(recorded[0].toPath()));
		}

		byte[] head = new byte[4];
		FileInputStream in = new FileInputStream(recorded[0]);
		assertEquals(4, in.read(head));
		in.close();
		// an MPEG audio frame header: 11 sync bits, then layer III
		assertEquals(0xFF, head[0] & 0xFF);
		// head[1] & 0xE0 keeps its top three bits, which together with the 8 bits of head[0] make
		// the 11 sync bits.
		assertEquals(0xE0, head[1] & 0xE0);
		// (head[1] >> 1) & 0x03 picks the two layer bits, where 01 means layer III; the mask also
		// drops the sign bits that shifting a negative byte brings in.
		assertEquals(0x01, (head[1] >> 1) & 0x03);
		assertTrue(recorded[0].length() > 100);
	}
}
