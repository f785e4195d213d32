// Stand-in for com.pocketdigi.utils.FLameUtils (native LAME): encodes a raw 16-bit PCM file to MP3 with the pure-Java
// LAME port de.sciss:jump3r. The raw file is read as the native library reads it: signed 16-bit little-endian samples.
package com.pocketdigi.utils;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

public class FLameUtils {
	private final int numChannels;
	private final int sampleRate;
	private final int bitRate;

	public FLameUtils(int numChannels, int sampleRate, int bitRate) {
		this.numChannels = numChannels;
		this.sampleRate = sampleRate;
		this.bitRate = bitRate;
	}

	public boolean raw2mp3(String raw, String mp3) {
		AudioFormat format = new AudioFormat(sampleRate, 16, numChannels, true, false);
		LameEncoder encoder = new LameEncoder(format, bitRate,
				numChannels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
				LameEncoder.QUALITY_MIDDLE, false);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(raw);
			out = new FileOutputStream(mp3);
			byte[] pcm = new byte[encoder.getPCMBufferSize()];
			byte[] buf = new byte[encoder.getMP3BufferSize()];
			int n;
			while ((n = in.read(pcm)) > 0) {
				out.write(buf, 0, encoder.encodeBuffer(pcm, 0, n, buf));
			}
			out.write(buf, 0, encoder.encodeFinish(buf));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			encoder.close();
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
