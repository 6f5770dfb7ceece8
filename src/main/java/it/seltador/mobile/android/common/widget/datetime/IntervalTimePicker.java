/*
 * Compound view that inflates two NumberPickers: hours from 0 to 23, and a minutes picker whose
 * values are indexes into minutesArray, so minutes step in half hours. getCurrentMinute turns the
 * index back into minutes, while the other accessors read and write raw picker values.
 */
package it.seltador.mobile.android.common.widget.datetime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.calderel.mobile.android.utils.R;

public class IntervalTimePicker extends LinearLayout
{
	private NumberPicker hoursPicker,minutesPicker;
	private String[] minutesArray;

	public IntervalTimePicker(Context context) {
		super(context);
		initialize(context);
	}

	public IntervalTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public void setIs24HourView(boolean is24HourView) {
	}

	public void setCurrentHour(int hourOfDay) {
		hoursPicker.setValue(hourOfDay);
	}

	public void setCurrentMinute(int minuteOfHour) {
		minutesPicker.setValue(minuteOfHour);
	}

	public int getCurrentHour() {
		return hoursPicker.getValue();
	}

	public int getCurrentMinute() {
		// The picker holds an index, not minutes: index 1 maps to "30", so the method returns 30.
		int indexSelected = minutesPicker.getValue();
		return Integer.parseInt(minutesArray[indexSelected]);
	}

	private void initialize(Context ctx) {
		LayoutInflater.from(ctx).inflate(R.layout.widget_interval_timepicker,this, true);
		hoursPicker = (NumberPicker) findViewById(R.id.hoursPicker);
		hoursPicker.setMinValue(0);
		hoursPicker.setMaxValue(23);
		minutesPicker = (NumberPicker) findViewById(R.id.minutesPicker);
		// The picker range is set from 0 to length-1 below, so any entry added here widens it
		// without further changes.
		minutesArray = new String[]{"00","30"};
		minutesPicker.setMinValue(0);
		minutesPicker.setMaxValue(minutesArray.length-1);
		minutesPicker.setDisplayedValues(minutesArray);
	}
}
