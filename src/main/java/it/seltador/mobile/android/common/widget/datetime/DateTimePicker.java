/*
 * Dialog fragment that edits a date and a time on half-hour steps. Title and initial date travel
 * in the fragment arguments, so the system can restore them when it recreates the fragment. The
 * listener is a plain field set after construction. On OK the picked fields are combined into a
 * Date with zero seconds and given to the listener; Cancel just closes.
 */
package it.seltador.mobile.android.common.widget.datetime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import org.calderel.mobile.android.utils.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog to pick a day and a time (whole and half hours). The chosen date goes to the
 * OnDateTimeSetListener when the user confirms.
 */
public class DateTimePicker extends DialogFragment
{
	public static final String TAG = DateTimePicker.class.getName();
	private static final String TITLE_KEY = "title";
	/**
	 * Bundle keys shared by newInstance, which writes them, and onCreateDialog, which reads them.
	 */
	private static final String DATE_KEY = "date";

	public interface OnDateTimeSetListener
	{
		void DateTimeSet(Date date);
	}

	private OnDateTimeSetListener listener;

	/**
	 * Always create pickers here, since onCreateDialog reads getArguments() and the arguments
	 * exist only when set here.
	 */
	public static DateTimePicker newInstance(String title, Date initialDate)
	{
		Bundle args = new Bundle();
		args.putString(TITLE_KEY, title);
		args.putSerializable(DATE_KEY, initialDate);
		DateTimePicker picker = new DateTimePicker();
		picker.setArguments(args);
		return picker;
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener)
	{
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_time_picker, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		final IntervalTimePicker timePicker = (IntervalTimePicker) view.findViewById(R.id.timePicker);

		Calendar calendar = Calendar.getInstance();
		// A null initialDate makes setTime throw here, so callers must pass a date.
		calendar.setTime((Date) getArguments().getSerializable(DATE_KEY));
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		// The time picker offers :00 and :30 only, by index.
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE) < 30 ? 0 : 1);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Calendar chosen = Calendar.getInstance();
						// clear() zeroes seconds and milliseconds, so the result carries only the
						// picked fields.
						chosen.clear();
						chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						// A picker restored after recreation has lost its listener.
						if (listener != null)
							listener.DateTimeSet(chosen.getTime());
					}
				})
				.setNegativeButton(R.string.cancel, null);
		String title = getArguments().getString(TITLE_KEY);
		// A null or empty title leaves the dialog without a title bar.
		if (title != null && !title.isEmpty())
			builder.setTitle(title);
		return builder.create();
	}
}
