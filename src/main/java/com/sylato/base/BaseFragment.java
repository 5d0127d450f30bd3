package com.sylato.base;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments; getHelper() gives the fragment's short messages to the user.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Returns this fragment itself.
	 */
	public BaseFragment getHelper() {
		return this;
	}

	public void showMessage(String message) {
		// A detached fragment has no activity, and the message is then dropped.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}
}
