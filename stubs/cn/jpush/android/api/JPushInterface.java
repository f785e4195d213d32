// Stand-in for the JPush push service SDK: no push server here; the calls only record what was asked.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	private static boolean debugMode;
	private static Context context;
	private static String alias;
	private static Set<String> tags;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context ctx) {
		context = ctx;
	}

	/** Records alias and tags and answers the callback with 0 (success). */
	public static void setAliasAndTags(Context ctx, String a, Set<String> t,
			TagAliasCallback callback) {
		alias = a;
		tags = t;
		if (callback != null) {
			callback.gotResult(0, a, t);
		}
	}
}
