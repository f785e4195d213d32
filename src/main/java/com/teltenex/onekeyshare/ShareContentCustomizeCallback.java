/*
 * Single-method callback that receives a platform and the share parameters meant for it.
 */
package com.teltenex.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface  ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
