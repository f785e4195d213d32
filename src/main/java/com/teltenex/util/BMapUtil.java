/*
 * Draws a view into a new bitmap at its own natural size, for use as a map popup.
 */
package com.teltenex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;

/**
 * 地图工具
 */
public class BMapUtil {

	/** 把view按其自身大小画成Bitmap（地图弹出框用） */
	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED lets the view choose its own size, since it is not attached to any parent.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// Math.max(1, …) keeps the size at least 1×1, because createBitmap rejects zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
