/*
 * Wraps the universal-image-loader singleton so that every view loads images through one shared
 * configuration. A static block initialises the loader with the application instance before any
 * display call. It sets a transparent placeholder for loading, empty and failed images and rounds
 * the corners, while the shared listener fades an image in the first time each URI is shown in
 * this process. Other overloads let callers supply their own placeholder and listener, and
 * clearCache empties the disk and memory caches.
 */
package com.teltenex.util;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.teltenex.DDApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 本工具箱专门操作图片下载工具，主要使用开源项目universal-image-loader <br>
 * 
 * 其管理了图片下载线程的池。本类是对该类的封装，以展现图片下载、加载等操作的统一。以利于调用
 * 
 */
@SuppressWarnings("deprecation")
public class ImageDownLoaderUtil {


	private static ImageLoader imageLoader = ImageLoader.getInstance();
	private static DisplayImageOptions options;
	private static AnimateFirstDisplayListener listener;
	
	static{
		// A ColorDrawable of 0 is fully transparent, so the view shows nothing while loading, for
		// an empty URI or after a failure.
		Drawable drawable=new ColorDrawable(0);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(drawable)
				.showImageForEmptyUri(drawable)
				.showImageOnFail(drawable)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
		// LIFO order loads the most recently requested image first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(DDApplication.getInstance())
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		imageLoader.init(config);
		listener = new AnimateFirstDisplayListener();
	}
	
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so one list is shared by every load through this listener;
		 * entries are only added, so it keeps every URI that has already faded in.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	public static void displayBitmap(String url,ImageView iv){
		imageLoader.displayImage(url, iv, options, listener);
	}
	
	public static void displayBitmap(String url,ImageView iv,Drawable defaultimag,SimpleImageLoadingListener l){
		// Builds fresh options on each call, turning on memory and disk caching, which the shared
		// options do not set.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultimag)
				.showImageForEmptyUri(defaultimag)
				.showImageOnFail(defaultimag)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
		imageLoader.displayImage(url, iv, options, l);
	}
	
	public static void displayBitmap(String url,ImageView iv,SimpleImageLoadingListener l){
		imageLoader.displayImage(url, iv, options,l);
	}

	public static void clearCache() {
		imageLoader.clearDiscCache();
		imageLoader.clearDiskCache();
		imageLoader.clearMemoryCache();
	}
	
	public static class BaseImageLoadingListener extends SimpleImageLoadingListener{};
}
