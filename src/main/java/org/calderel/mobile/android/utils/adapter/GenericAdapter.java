/*
 * Serves count, item and id straight from the list it is given; subclasses supply the rows.
 */
package org.calderel.mobile.android.utils.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of T; subclasses only build the rows (getView).
 */
public abstract class GenericAdapter<T> extends BaseAdapter {

	private final Context context;
	/**
	 * Kept as passed, not copied, so later changes to the caller's list show through once
	 * notifyDataSetChanged is called.
	 */
	private final List<T> items;

	public GenericAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
