// Stand-in for android.support.v4.app.FragmentTransaction: a thin wrapper over android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {
	private final android.app.FragmentTransaction mTransaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		mTransaction = transaction;
	}

	public FragmentTransaction replace(int containerViewId, Fragment fragment) {
		// Delegates to the framework, unlike the support library's own implementation.
		mTransaction.replace(containerViewId, fragment);
		return this;
	}

	public FragmentTransaction hide(Fragment fragment) {
		mTransaction.hide(fragment);
		return this;
	}

	public int commit() {
		return mTransaction.commit();
	}
}
