// Stand-in for android.support.v4.app.FragmentActivity: a plain Activity whose support manager wraps the framework's.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

	public FragmentManager getSupportFragmentManager() {
		// Each call wraps the framework manager in a new object, unlike the support library, which
		// returns the same FragmentManager every time.
		return new FragmentManager(getFragmentManager());
	}
}
