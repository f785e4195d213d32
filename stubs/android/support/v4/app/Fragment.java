// Stand-in for android.support.v4.app.Fragment: the framework's android.app.Fragment does the work.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
	// The framework keeps and renews its own child manager; this field is only here for
	// TellFriendFragment.onDetach, which clears it by reflection.
	private android.app.FragmentManager mChildFragmentManager;
}
