/*
 * Holds a bitmap cache keyed by string, capped at 100 entries.
 */
package com.teltenex.adapter;

import android.graphics.Bitmap;
import android.util.LruCache;

public class LruCacheUtil {
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(100);
}
