// Stand-in for the ShareSDK share and sign-in service: one platform account. There is no platform
// server here: a platform is not authorised, authorize() fails, and the followers list is empty,
// unless a test's own ShareSDK.set...ForTest call says otherwise.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_SHARE = 9;

	private String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return ShareSDK.authorised.contains(name);
	}

	/** Succeeds only when a test lets the user grant access; otherwise reports an error. */
	public void authorize() {
		// The listener is called at once on the caller's thread here; the real ShareSDK opens its
		// authorisation page and answers later, off the main thread.
		if (ShareSDK.grants.contains(name)) {
			ShareSDK.authorised.add(name);
			if (listener != null) {
				listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
			}
		} else if (listener != null) {
			listener.onError(this, ACTION_AUTHORIZING, new Throwable("not authorised"));
		}
	}

	public void removeAccount() {
		ShareSDK.authorised.remove(name);
	}

	/** Answers with the page a test set for this platform; an error when not authorised or none set. */
	public void listFriend(int count, int page, String account) {
		HashMap<String, Object> res = null;
		if (isValid() && ShareSDK.friendPages.containsKey(name)
				&& page < ShareSDK.friendPages.get(name).size()) {
			res = ShareSDK.friendPages.get(name).get(page);
		}
		if (listener == null) {
			return;
		}
		if (res != null) {
			listener.onComplete(this, ACTION_GETTING_FRIEND_LIST, res);
		} else {
			listener.onError(this, ACTION_GETTING_FRIEND_LIST, new Throwable("no friends list"));
		}
	}

	/** Shares when authorised (the share is recorded); otherwise reports an error. */
	public void share(ShareParams params) {
		if (isValid()) {
			ShareSDK.shared.add(name + ":" + params.text);
			if (listener != null) {
				listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
			}
		} else if (listener != null) {
			listener.onError(this, ACTION_SHARE, new Throwable("not authorised"));
		}
	}

	public static class ShareParams {
		public String text;
	}
}
