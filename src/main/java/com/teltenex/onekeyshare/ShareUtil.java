/*
 * Static helpers that open a ShareSDK share dialog through OnekeyShare, prefilled with a fixed
 * download link, a cached image and default text. init must run first: it stores the context that
 * every showShare overload reads and copies a bundled asset image to the path the dialogs use. The
 * no-argument and one-argument entries fill in defaults and delegate to the private builder. The
 * five-argument overload builds its own dialog, can share a view instead of the image, and can
 * narrow the choice to one platform.
 */
package com.teltenex.onekeyshare;

import android.content.Context;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.teltenex.main.R;
import com.teltenex.util.Constants;
import com.teltenex.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareUtil {
	/**
	 * Set only by init, so every showShare overload depends on init having run first.
	 */
	private static Context mContext;
	private static String defaultURL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.teltenex.main";
	/**
	 * Written by the asset copy in init and used as the image path by every dialog here.
	 */
	private static String defaultImagePath = FileUtil.baseDir + File.separator + "share.jpg";
	private static String defaultComment="豆豆是个很好用的软件，可以找对象的哦，赶快和小伙伴们一起找对象吧！";
	private static String defaultText="豆豆是个很好用的软件，可以找对象的哦，赶快和小伙伴们一起找对象吧！";
	
	public static void init(Context context){
		mContext=context;
		saveSharePicToCache(context);
	}
	

	private static void saveSharePicToCache(Context context) {
	
		// Any existing file here is truncated. If the parent directory is missing, the open fails
		// and the error is only logged.
		File file=new File(defaultImagePath);
		try (InputStream is = context.getAssets().open("ic_default_share.jpg");
			 BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(file))) {
			 // The asset is copied in 512 KB chunks. read returns -1 at the end of the stream, and
			 // only len bytes of each chunk are written.
			 byte [] buffer=new byte[1024*512];
			 int len=0;
			 while((len=is.read(buffer))!=-1){
				 bos.write(buffer,0, len);
			 }
		} catch (IOException e) {	
			// Errors are only printed, and init still returns normally.
			e.printStackTrace();
		}
	}

	/**
	 * 显示分享
	 */
	public static void showShare(){
		ShareSDK.initSDK(mContext);
		// Every slot gets a default, and the same sentence serves as both comment and text.
		showShare(defaultURL, defaultImagePath,defaultComment,defaultText);
	}
	
	/**
	 * 显示分享
	 */
	public static void showShare(String text){
		ShareSDK.initSDK(mContext);
		// The caller's text is used as both comment and share text, while the link and image stay
		// at their defaults.
		showShare(defaultURL,defaultImagePath,text,text);
	}
	
	/**
	 * The same url is used as the title link, the page link and the site link.
	 */
	private static void showShare(String url,String imagePath,String comment,String text){
		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字  
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.ic_launcher, mContext.getString(R.string.app_name));
		oks.setTitle(mContext.getString(R.string.share));
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setImagePath(imagePath);
		oks.setUrl(url);
		oks.setComment(comment);
		oks.setSite(mContext.getString(R.string.app_name));
		oks.setSiteUrl(url);			
		oks.setDialogMode();
		oks.show(mContext);
	}
	
	/**
	 * title becomes the share text followed by the default link. For example, a title of Hi yields
	 * Hi,链接: plus defaultURL.
	 */
	public static void showShare(boolean silent, String title, String currPlatform, boolean shareBitmap,View view) {
		ShareSDK.initSDK(mContext);
		 OnekeyShare oks = new OnekeyShare();
		 oks.setNotification(R.drawable.ic_launcher, mContext.getString(R.string.app_name));
		 // 标题链接
		 oks.setTitleUrl(defaultURL);		
		if(shareBitmap){
			// With shareBitmap set, the view itself is shared; otherwise the cached image file is.
			oks.setViewToShare(view);
		}else{
			 // 确保SDcard下面存在此图片
			 oks.setImagePath(defaultImagePath);
		}
		// text是分享文本
		oks.setText(title+",链接:"+defaultURL);	
		 // url是分享链接
		 oks.setUrl(defaultURL);	
		 oks.setFilePath(defaultImagePath);
		 // comment是我对这条分享的评论
		 oks.setComment(defaultComment);
		// site是分享此内容的网站名称
		 oks.setSite(mContext.getString(R.string.app_name));
		 // siteUrl是分享此内容的网站地址
		 oks.setSiteUrl(defaultURL);
		 oks.setVenueName("豆豆");
		 oks.setVenueDescription("这是个神奇的应用!");
	     // latitude是纬度数据
		 oks.setLatitude((float) Constants.currAddress.getLatitude());
		 // longitude是经度数据
		 oks.setLongitude((float) Constants.currAddress.getLongitude());
		oks.setSilent(silent);
		// When a platform name is given, every other platform in ShareSDK's list is hidden,
		// leaving only that one.
		if (currPlatform != null) {
			oks.setPlatform(currPlatform);
			// 隐藏其他平台
			Platform[] platformList = ShareSDK.getPlatformList();
			for (Platform pl : platformList) {
				if (!pl.getName().equals(currPlatform)) {
					oks.addHiddenPlatform(pl.getName());
				}
			}
		}
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();			
		// 编辑页面的背景
		oks.setEditPageBackground(view);
		oks.show(mContext);
	}
	

}
