/*
 * Application subclass that, at process start, publishes itself in a static field, sets up the map
 * engine with a listener for network and key-permission results, creates the base file directory,
 * initializes sharing and then starts push with debug mode on.
 */
package com.teltenex;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.teltenex.onekeyshare.ShareUtil;
import com.teltenex.util.FileUtil;

import java.io.File;

public class DDApplication extends Application {

	private static DDApplication instance;

	public static DDApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before initEngineManager, whose listener shows toasts on instance and sets
		// m_bKeyRight through getInstance().
		instance = this;
		initEngineManager(instance);
		otherInit();
		initPush();
	}

	private void initPush() {
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	private void otherInit() {
		// 初始化文件夹
		File basedir = new File(FileUtil.baseDir);
		if (!basedir.exists()) {
			// Prints whether mkdirs succeeded; mkdirs also creates any missing parent directories.
			System.out.println(basedir.mkdirs());
		}

		ShareUtil.init(this);
	}

	public static BMapManager mBMapManager = null;

	public boolean m_bKeyRight = true; // 授权Key正确，验证通过

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// 2: 网络连接错误, 3: 网络数据错误
			if (iError == 2) {
				Toast.makeText(DDApplication.instance, "您的网络出错啦！",
						Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(DDApplication.instance, "输入正确的检索条件！",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			// Any nonzero code clears the key flag; only zero sets it and shows a toast.
			if (iError != 0) {
				DDApplication.getInstance().m_bKeyRight = false;
			} else {
				DDApplication.getInstance().m_bKeyRight = true;
				Toast.makeText(DDApplication.instance, "key认证成功",
						Toast.LENGTH_LONG).show();

			}
		}
	}

	public void initEngineManager(Context context) {
		// The manager is created once per process and kept static, but init runs again on every
		// call.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(new MyGeneralListener())) {
			Toast.makeText(DDApplication.this, "BMapManager  初始化错误!",
					Toast.LENGTH_LONG).show();
		}
	}

}
