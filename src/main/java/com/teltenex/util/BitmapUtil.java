/*
 * Provides bitmap helpers: round crop, JPEG bytes, downsampled loading and saving to a file.
 */
package com.teltenex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具
 */
public class BitmapUtil {

	/** 取图片中间的正方形，裁成圆形（用户头像） */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = Math.min(width, height);
		// Centers the square. For example, 400×300 gives size 300, left 50, top 0.
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle is drawn first. With SRC_IN, the bitmap then shows only where the circle was
		// painted, and everything outside stays transparent.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** 图片转为JPEG字节 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 gives the least JPEG loss, with larger output.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/** 按比例缩小读取图片，长边不超过800、短边不超过480 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass reads only the size, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		// Takes the long and short sides, so portrait and landscape images use the same limits.
		int w = Math.max(opts.outWidth, opts.outHeight);
		int h = Math.min(opts.outWidth, opts.outHeight);
		int be = 1;
		// The sample size doubles until both limits hold. For example, 3264×2448 needs be=8 (816 >
		// 800 at 4), which gives 408×306.
		while (w / be > 800 || h / be > 480) {
			be *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = be;
		// The second pass decodes the pixels at the reduced size.
		return BitmapFactory.decodeFile(srcPath, opts);
	}

	/** 图片以JPEG保存到path，已有文件被覆盖 */
	public static void saveToPath(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		// FileOutputStream truncates any existing file.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}
}
