// Stand-in for the ShareSDK one-key-share module. No share page is shown: show() shares the text
// straight to the chosen platform, or with none chosen to the one picked from a plain list of the
// platforms ShareSDK holds, and reports the outcome with a Toast. A platform that is not authorised
// reports an error; an unknown platform, or a list dismissed, cancels the share.
package com.teltenex.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
	private String text;
	private String platform;

	public void show(final Context context) {
		final PlatformActionListener l = new PlatformActionListener() {
			public void onComplete(Platform p, int action, HashMap<String, Object> res) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}

			public void onError(Platform p, int action, Throwable t) {
				Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
			}

			public void onCancel(Platform p, int action) {
				Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
			}
		};
		if (platform != null) {
			share(ShareSDK.getPlatform(platform), l);
			return;
		}
		final Platform[] all = ShareSDK.getPlatformList();
		String[] names = new String[all.length];
		for (int i = 0; i < all.length; i++) {
			names[i] = all[i].getName();
		}
		new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				share(all[which], l);
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				l.onCancel(null, Platform.ACTION_SHARE);
			}
		}).show();
	}

	private void share(Platform p, PlatformActionListener l) {
		if (p == null) {
			l.onCancel(null, Platform.ACTION_SHARE);
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.text = text;
		p.setPlatformActionListener(l);
		p.share(sp);
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * This method and every setter below it keep nothing here, so only the text and platform set
	 * above reach the share, whereas the library sends the title, URL, image and the rest as well.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String url) {
	}

	public void setImagePath(String path) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String url) {
	}

	public void setDialogMode() {
	}

	public void setViewToShare(View view) {
	}

	public void setFilePath(String path) {
	}

	public void setVenueName(String name) {
	}

	public void setVenueDescription(String description) {
	}

	public void setLatitude(float latitude) {
	}

	public void setLongitude(float longitude) {
	}

	public void setSilent(boolean silent) {
	}

	public void addHiddenPlatform(String name) {
	}

	public void setEditPageBackground(View view) {
	}
}
