/*
 * Gathers a picker's title, start date, listener and fragment manager once, then builds and shows
 * a fresh DateTimePicker from them on each show call.
 */
package it.seltador.mobile.android.common.widget.datetime;

import android.support.v4.app.FragmentManager;

import java.util.Date;

/**
 * Shows a DateTimePicker dialog starting at the given date.
 */
public class SimpleDateTimePicker
{
	private String title;
	private Date initialDate;
	private DateTimePicker.OnDateTimeSetListener listener;
	private FragmentManager fragmentManager;

	private SimpleDateTimePicker(String title, Date initialDate, DateTimePicker.OnDateTimeSetListener listener,
			FragmentManager fragmentManager)
	{
		this.title = title;
		this.initialDate = initialDate;
		this.listener = listener;
		this.fragmentManager = fragmentManager;
	}

	/**
	 * The only way to build one, since the constructor is private. Nothing is checked here; a null
	 * date fails only when the dialog is created.
	 */
	public static SimpleDateTimePicker make(String title, Date initialDate, DateTimePicker.OnDateTimeSetListener listener,
			FragmentManager fragmentManager)
	{
		return new SimpleDateTimePicker(title, initialDate, listener, fragmentManager);
	}

	/**
	 * Each call shows a new dialog instance under DateTimePicker.TAG. The listener reaches only
	 * that instance.
	 */
	public void show()
	{
		DateTimePicker picker = DateTimePicker.newInstance(title, initialDate);
		picker.setOnDateTimeSetListener(listener);
		picker.show(fragmentManager, DateTimePicker.TAG);
	}
}
