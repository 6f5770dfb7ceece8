/*
 * Thin wrapper over one private SharedPreferences file holding string and boolean values. Each
 * write method opens an editor, makes its change and calls commit(), which writes synchronously
 * before returning. Reads fall back to defaults for missing keys, so a stored "" or false cannot
 * be told apart from an absent key.
 */
package org.calderel.mobile.android.utils.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * Every subclass shares the one preferences file MY_SHARED. With a null
 * context, writes do nothing and reads return "" or false.
 */
public class BaseSettings {
	private static final String MY_SHARED = "_my_shared_";

	public BaseSettings(Context context) {
		this.context = context;
	}

	private Context context;

	/**
	 * All entries go through one editor and one commit, so the map is written in a single step; an
	 * empty map still commits with no change.
	 */
	protected void add(Map<String, String> values) {
		if (this.context != null) {
			SharedPreferences settings = context.getSharedPreferences(MY_SHARED, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			Set<String> keys = values.keySet();
			for(String key : keys) {
				editor.putString(key, values.get(key));
			}
			editor.commit();
		}
	}

	protected void add(String key, String value) {
		if (this.context != null) {
			SharedPreferences settings = context.getSharedPreferences(MY_SHARED, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * putBoolean takes a primitive, so a null value throws NullPointerException on unboxing.
	 */
	protected void add(String key, Boolean value) {
		if (this.context != null) {
			SharedPreferences settings = context.getSharedPreferences(MY_SHARED, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	protected String get(String key) {
		String value = "";
		if (this.context != null) {
			SharedPreferences settings = this.context.getSharedPreferences(MY_SHARED,
					Context.MODE_PRIVATE);
			value = settings.getString(key, "");
		}
		return value;
	}

	/**
	 * Never returns null: the result is false when the key is missing or there is no context.
	 */
	protected Boolean getBoolean(String key) {
		Boolean value = false;
		if (this.context != null) {
			SharedPreferences settings = context.getSharedPreferences(MY_SHARED, Context.MODE_PRIVATE);
			value = settings.getBoolean(key, false);
		}
		return value;
	}

	/**
	 * Clears the whole shared file, including keys written by other subclasses.
	 */
	public void reset() {
		if (this.context != null) {
			SharedPreferences settings = context.getSharedPreferences(MY_SHARED,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.clear();
			editor.commit();
		}
	}

	protected void clear(String key) {
		if (this.context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(MY_SHARED, Context.MODE_PRIVATE).edit();
			editor.remove(key);
			editor.commit();
		}
	}

	protected Context getContext() {
		return this.context;
	}
}
