/*
 * A host makes one helper in onCreate, pushes its root and commits, then pushes and pops screens;
 * every change reaches Callback with the depth and the fragment in the container. depth is changed
 * in push and pop before the FragmentManager acts, so the back stack listener always reports the
 * new depth. The root alone is reported from commit, since it adds no back stack entry.
 */
package org.calderel.mobile.android.utils.app.helper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * A stack of fragments shown one at a time in one container, kept on the support FragmentManager's
 * back stack. The first push is the root; each later push replaces the shown fragment and can be
 * popped back. push() only prepares a transaction, commit() runs it.
 */
public class FragmentHelper {

	public interface Callback {
		void onStackChanged(int depth, Fragment current);
	}

	private final FragmentActivity activity;
	private final int containerId;
	private final Callback callback;
	private FragmentTransaction pending;
	private Fragment pushed;
	/**
	 * Fragments on the stack, the root included.
	 */
	private int depth;
	/**
	 * Set when the FragmentManager has brought the stack back after the activity was recreated.
	 */
	private boolean restored;

	public static FragmentHelper forContainer(FragmentActivity activity, int containerId, Callback callback) {
		return new FragmentHelper(activity, containerId, callback);
	}

	private FragmentHelper(FragmentActivity activity, int containerId, Callback callback) {
		this.activity = activity;
		this.containerId = containerId;
		this.callback = callback;
		final FragmentManager fm = activity.getSupportFragmentManager();
		// Counts the shown fragment plus one per back stack entry: after recreation with a root
		// and two pushed screens this is 2 + 1 = 3; on a first start it is 0.
		depth = fm.getBackStackEntryCount() + (fm.findFragmentById(containerId) != null ? 1 : 0);
		restored = depth > 0;
		fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				FragmentHelper.this.callback.onStackChanged(depth, fm.findFragmentById(FragmentHelper.this.containerId));
			}
		});
	}

	public void push(Class<? extends Fragment> fragmentClass, String tag) {
		push(fragmentClass, tag, null);
	}

	/**
	 * args (may be null) become the fragment's arguments.
	 */
	public void push(Class<? extends Fragment> fragmentClass, String tag, Bundle args) {
		if (restored) {
			// The host's onCreate pushes its first fragment again after a recreation; the stack is
			// already back, so that push is dropped.
			restored = false;
			return;
		}
		pushed = Fragment.instantiate(activity, fragmentClass.getName(), args);
		pending = activity.getSupportFragmentManager().beginTransaction().replace(containerId, pushed, tag);
		// Only pushes after the root go on the back stack, so popping can never empty the
		// container.
		if (depth > 0) {
			pending.addToBackStack(tag);
		}
		depth++;
	}

	public void commit() {
		if (pending == null) {
			return;
		}
		// Pushes also come from HTTP callbacks, which may land after the activity saved its state.
		pending.commitAllowingStateLoss();
		pending = null;
		// pushed is then the root just committed; later pushes leave depth above 1 and are
		// reported by the listener instead.
		if (depth == 1) {
			// The root adds no back stack entry, so the listener above does not hear of it.
			callback.onStackChanged(depth, pushed);
		}
	}

	/**
	 * Shows again the fragment under the top one. Returns false, leaving the stack as it is, when
	 * the top fragment is the root: there is nothing to go back to. immediate pops at once instead
	 * of on the next pass of the main loop.
	 */
	public boolean pop(boolean immediate) {
		if (depth <= 1) {
			return false;
		}
		// For example depth 2 becomes 1, and once the pop runs the listener reports 1 with the
		// root.
		depth--;
		FragmentManager fm = activity.getSupportFragmentManager();
		if (immediate) {
			fm.popBackStackImmediate();
		} else {
			fm.popBackStack();
		}
		return true;
	}

	/**
	 * The FragmentManager keeps the fragments and their back stack in the activity's own state;
	 * the helper has nothing more to keep.
	 */
	public void saveState(Bundle outState) {
	}
}
