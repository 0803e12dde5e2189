/*
 * Shows a dialog with a date picker and a 24-hour time picker. Both start from initialDateText
 * when it is given, and from the current time otherwise. Every date or time change re-reads both
 * pickers in onDateChanged, formats them into selectedDate and shows that text as the dialog
 * title. showDateTimePicker must create the dialog before the first such call, because
 * onDateChanged writes to it.
 */
package net.pritedor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.pritedor.activity.R;

/**
 * Shows a date-time picker dialog. The set button copies the chosen value into the given field.
 */
public final class DateTimePicker implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	private String initialDateText;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private Activity activity;
	/**
	 * Package-private, so other classes in net.pritedor.util can reach the dialog and the chosen
	 * text.
	 */
	AlertDialog dialog;
	String selectedDate;

	public DateTimePicker(Activity activity, String initialDateText) {
		this.activity = activity;
		this.initialDateText = initialDateText;
	}
	
	public final AlertDialog showDateTimePicker(final EditText editText) {
		Calendar cal;
		String year, month, date, hourOfTheDay, minute;
		// Inflated without a parent; it becomes the dialog's content view below.
		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime, null);

		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		
		// Left at the current time when no initial text is given.
		cal = Calendar.getInstance();
		// Initial text must put the year at 0-3, the month at 5-6, the day at 8-9, the hour at
		// 12-13 and the minute at 15-16, as in selectedDate. Shorter or non-numeric text throws.
		if (initialDateText != null && !"".equals(initialDateText)) {
			cal = Calendar.getInstance();
			year = initialDateText.substring(0, 0 + 4);
			month = initialDateText.substring(5, 5 + 2);
			date = initialDateText.substring(8, 8 + 2);
			hourOfTheDay = initialDateText.substring(12, 12 + 2);
			minute = initialDateText.substring(15, 15 + 2);
			// Calendar months are zero-based, hence the minus one.
			cal.set(Integer.valueOf(year.trim()), Integer.valueOf(month.trim()) - 1, Integer.valueOf(date.trim()), Integer.valueOf(hourOfTheDay.trim()), Integer.valueOf(minute.trim()));
		} else {
			initialDateText = cal.get(Calendar.YEAR) + "年" + cal.get(Calendar.MONTH) + "月" + cal.get(Calendar.DATE) + "日 " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);
		}
		
		// Passing this makes date changes refresh the title.
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), this);
		// Hour and minute come from the same Calendar as the date, so both pickers start on one
		// consistent moment.
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		timePicker.setIs24HourView(true);
		// The listener is attached after the initial values, so setting them does not reach
		// onDateChanged before the dialog exists.
		timePicker.setOnTimeChangedListener(this);

		// Must be assigned before onDateChanged runs, because that method sets its title.
		dialog = new AlertDialog.Builder(activity).setTitle(initialDateText).setView(dateTimeLayout)
				.setPositiveButton("设置", new DateSetClickListener(this, editText))
				.setNegativeButton("取消", new DialogDismissClickListener(this)).show();

		// Fills selectedDate and the title now, so pressing set without changes still yields a
		// value.
		onDateChanged(null, 0, 0, 0);
		return dialog;
	}

	@Override
	public final void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		// The arguments are ignored and both pickers are read instead, which lets onTimeChanged
		// reuse this method with placeholder values.
		Calendar cal = Calendar.getInstance();
		cal.set(this.datePicker.getYear(), this.datePicker.getMonth(), this.datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());

		// Uses the same layout that showDateTimePicker parses back.
		selectedDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(cal.getTime());
		// Example: June 1, 2030 at 09:05 shows "2030年06月01日 09:05"; the seconds left in cal from
		// the current time are not printed.
		dialog.setTitle(selectedDate);
	}
	
	@Override
	public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Time changes take the same path as date changes, so selectedDate always holds both
		// parts.
		onDateChanged(null, 0, 0, 0);
	}

}
