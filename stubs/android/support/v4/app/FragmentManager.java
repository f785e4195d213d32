// Stand-in for android.support.v4.app.FragmentManager: a thin wrapper over android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
	final android.app.FragmentManager mManager;

	FragmentManager(android.app.FragmentManager manager) {
		mManager = manager;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(mManager.beginTransaction());
	}
}
