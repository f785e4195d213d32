/*
 * Uploads task attachments through WebServiceUtil and downloads files to local paths.
 * uploadSelfShowFile blocks the calling thread. downFile and saveUserPic each start a new thread.
 * downFile reports back through a Handler, and saveUserPic leaves its result only in the files it
 * writes.
 */
package com.teltenex.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.teltenex.bean.AccessoryEntity;
import com.teltenex.bean.FamilyTeacherEntity;
import com.teltenex.bean.ObjectEntity;
import com.teltenex.bean.RelationEntity;
import com.teltenex.bean.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 任务附件上传、文件下载
 */
public class DownLoadUtils {

	/**
	 * 上传任务的附件（视频、图片、语音），每个附件调用一次uploadSelfShowFile。
	 * 在调用者的线程里执行。
	 */
	public static void uploadSelfShowFile(List<AccessoryEntity> accessoryEntities) {
		// Sends one request per attachment, one after another, and ignores what the server
		// replies.
		for (AccessoryEntity entity : accessoryEntities) {
			byte[] file = entity.getFile();
			// 文件只以byte[]发送一次，json里不带文件
			entity.setFile(null);
			List<String> paraNames = new ArrayList<String>();
			List<Object> values = new ArrayList<Object>();
			paraNames.add("accessoryEntity");
			paraNames.add("file");
			// The JSON is built while file is null, and null fields are not written, so the bytes
			// go only in the "file" parameter.
			values.add(JsonUtil.getInstance().toJSON(entity));
			values.add(file);
			// Puts the bytes back so the caller's entity is left unchanged.
			entity.setFile(file);
			WebServiceUtil.webServiceTools(paraNames, values, "uploadSelfShowFile");
		}
	}

	/**
	 * 下载url到path，完成后（失败时不留文件）handler收到what
	 * 
	 * @param showDialog
	 *            ：下载时显示title、msg的进度框
	 */
	public static void downFile(final String url, final String path, final Handler handler, final int what,
			boolean showDialog, Context context, String title, String msg) {
		// When showDialog is true, this must run on a thread that can show dialogs.
		final ProgressDialog dialog = showDialog ? ProgressDialog.show(context, title, msg) : null;
		new Thread(new Runnable() {
			public void run() {
				File file = new File(path);
				// A failed copy deletes the partial file, so no broken file is left at path.
				if (!download(url, file)) {
					file.delete();
				}
				if (dialog != null) {
					// The dismiss is posted to the handler's thread, not run on the worker thread.
					handler.post(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					});
				}
				// The same what is sent on success and on failure. Receivers can tell them apart
				// only by whether the file exists.
				handler.sendEmptyMessage(what);
			}
		}).start();
	}

	/**
	 * 把地图上各任务发布者的头像下载到FileUtil.getUserPhotoSavePath，已有的不再下载
	 */
	public static void saveUserPic(Map<String, Object> itemmaps) {
		// The values are copied on the caller's thread, so later changes to the map don't affect
		// this loop.
		final List<Object> tasks = new ArrayList<Object>(itemmaps.values());
		new Thread(new Runnable() {
			public void run() {
				for (Object task : tasks) {
					User user = null;
					if (task instanceof ObjectEntity) {
						user = ((ObjectEntity) task).getUser();
					} else if (task instanceof FamilyTeacherEntity) {
						user = ((FamilyTeacherEntity) task).getUser();
					} else if (task instanceof RelationEntity) {
						user = ((RelationEntity) task).getUser();
					}
					// Tasks of other types, or tasks without a user or picture URL, are skipped.
					if (user == null || user.getUserPic() == null || user.getUserPic().length() == 0)
						continue;
					File file = new File(FileUtil.getUserPhotoSavePath(user.getUserId()));
					// An existing file is never downloaded again, even if the URL has changed.
					if (!file.exists() && !download(user.getUserPic(), file)) {
						file.delete();
					}
				}
			}
		}).start();
	}

	/**
	 * Returns true only when the whole stream was copied to file.
	 */
	private static boolean download(String url, File file) {
		try {
			InputStream is = new URL(url).openStream();
			OutputStream os = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			os.close();
			is.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
