package com.alralor.videoplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appzkarizma.videoplayer.R;
import com.alralor.videoplayer.interfaces.OnFragmentSelected;

/**
 * A tab's container. It holds one child list fragment in R.id.container_framelayout and keeps its
 * own back stack for the screens opened inside the tab.
 */
public class BaseContainerFragment extends Fragment implements OnFragmentSelected {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.container_fragment, container, false);
	}

	public void replaceFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.replace(R.id.container_framelayout, fragment);
		transaction.commit();
		getChildFragmentManager().executePendingTransactions();
	}

	/**
	 * Returns true only when a child back stack entry was popped.
	 */
	public boolean popFragment() {
		boolean isPop = false;
		if (getChildFragmentManager().getBackStackEntryCount() > 0) {
			isPop = getChildFragmentManager().popBackStackImmediate();
		}
		return isPop;
	}

	private BaseListFragment getCurrentFragment() {
		return (BaseListFragment) getChildFragmentManager().findFragmentById(
				R.id.container_framelayout);
	}

	@Override
	public void onFragmentSelected(int tabIdex) {
		getCurrentFragment().fragmentSelected();
	}

	@Override
	public void onFragmentDeseledcted(int tabIndex) {
		getCurrentFragment().fragmentDeslected();
	}
}
