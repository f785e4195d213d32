// Stand-in for the ShareSDK share and sign-in service: the platforms, and the state that only a
// test's own calls set (signed in, access granted, followers pages). Nothing is authorised by default.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareSDK {
	static Set<String> authorised = new HashSet<String>();
	static Set<String> grants = new HashSet<String>();
	static Map<String, List<HashMap<String, Object>>> friendPages = new HashMap<String, List<HashMap<String, Object>>>();
	static List<String> shared = new ArrayList<String>();

	/**
	 * This stub leaves the body empty, so nothing is set up, whereas the library's initSDK
	 * initialises the SDK for the given context.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo();
		} else if (TencentWeibo.NAME.equals(name)) {
			return new TencentWeibo();
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments();
		}
		return null;
	}

	public static Platform[] getPlatformList() {
		return new Platform[] { new SinaWeibo(), new TencentWeibo(), new WechatMoments() };
	}

	/** For tests: the platform's account is signed in (isValid) or not. */
	public static void setAuthorisedForTest(String platformName, boolean on) {
		if (on) {
			authorised.add(platformName);
		} else {
			authorised.remove(platformName);
		}
	}

	/** For tests: whether the user grants access when authorize() is called. */
	public static void setGrantsAccessForTest(String platformName, boolean on) {
		if (on) {
			grants.add(platformName);
		} else {
			grants.remove(platformName);
		}
	}

	/** For tests: the pages listFriend answers with (page 0 first), in the platform's own keys. */
	public static void setFriendPagesForTest(String platformName, List<HashMap<String, Object>> pages) {
		friendPages.put(platformName, pages);
	}

	/** For tests: what was shared, as "platformName:text". */
	public static List<String> getSharedForTest() {
		return shared;
	}
}
