package org.calderel.mobile.android.utils.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import org.calderel.mobile.android.utils.app.BaseActivity;

public class BaseFragment extends Fragment {

	protected Context _mContext = null;
	
	public BaseFragment() {
		TAG = getClass().getName();
	}

	public static String TAG = null;
	
	@Override
	public void onAttach(final Activity activity) {
		_mContext = getActivity();
		super.onAttach(activity);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(false); // TODO: tenir compte des rotations
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The host activity must be a BaseActivity, or this cast throws ClassCastException.
	 */
	protected ActionBar getActionBar() {
		return ((BaseActivity) getActivity()).getSupportActionBar();
	}
	
	
	/**
	 * Si vous ne voulez pas faite de traitement, appel la méthode du mère
	 * qui retourne <code>true</code>, execute si et seulement si activity
	 * fait partie de {@link BaseActivity}
	 * 
	 * @return {@code true} si la Fragment à géré le back, {@code false} sinon.
	 */
	public boolean callBackPressedActivity() {
		return true;
	}
	
}
