/*
 * Runs on each click of an alarm row in DoorstateActivity and sends at most one alarm command for
 * that row. It writes the activity's selectedIndex and reads its alarmTexts. DoorstateAlarmHandler
 * reads both again when the relieve reply arrives, to decide whether to hide every door's alarm
 * icon. Labels are compared with equals against strings looked up through
 * DoorstateActivity.instance, so a row whose text matches none of the nine labels sends nothing.
 */
package net.pritedor.activity;

import static net.pritedor.activity.DoorstateActivity.instance;
import static net.pritedor.activity.DoorstateActivity.sendDoorCommand;
import static net.pritedor.util.UiHelper.getStringById;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Maps a tapped alarm row, identified by view id 0–3, to a sendDoorCommand call. The row's label
 * picks the code. The first argument is "FF" for the fire, smoke, police and theft labels. For the
 * other labels it is the row number plus one, as two digits.
 */
final class AlarmItemClickListener implements OnClickListener {
	/**
	 * The screen whose selectedIndex is written and whose alarmTexts are read; it is also passed
	 * as the first argument of every sendDoorCommand call.
	 */
	final DoorstateActivity activity;

	AlarmItemClickListener(DoorstateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// Only view ids 0 to 3 act; any other id does nothing and leaves selectedIndex unchanged.
		// alarmTexts needs at least id+1 entries or this throws.
		switch (view.getId()) {
		// Each of the four cases repeats the same label chain; only the row number stored in
		// selectedIndex and the door number in the door-specific commands differ.
		case 0:
			// selectedIndex is set before the label check, so it changes even when no label
			// matches and no command is sent.
			activity.selectedIndex = 0;
			// equals is called on the row's text, so a null entry in alarmTexts throws here.
			if (activity.alarmTexts[activity.selectedIndex].equals(getStringById(
					instance, R.string.tips_alarm_fire))) {
				// The second argument depends only on the label, never on the row: fire always
				// sends 0080, smoke 0100, police 0020 and theft 0040.
				sendDoorCommand(activity,"FF", "0080");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_smoke2))) {
				sendDoorCommand(activity,"FF", "0100");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_police))) {
				sendDoorCommand(activity,"FF", "0020");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_theft))) {
				sendDoorCommand(activity,"FF", "0040");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_door))) {
				// For the five door-specific labels the first argument carries the row: row 0
				// gives 01, so door, exposed, blacklist, unreasonable card and open door timeout
				// send 01 with 0002, 0004, 0010, 0001 and 0008.
				sendDoorCommand(activity,"01", "0002");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_exposed))) {
				sendDoorCommand(activity,"01", "0004");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_blacklist))) {
				sendDoorCommand(activity,"01", "0010");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(
							instance,
							R.string.tips_alarm_unreasonable_card))) {
				sendDoorCommand(activity,"01", "0001");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(
							instance,
							R.string.tips_alarm_open_door_timeout))) {
				// This is the last label checked; a text equal to none of the nine leaves the
				// chain without a call.
				sendDoorCommand(activity,"01", "0008");
			}
			break;
		// Row 1 runs the same chain, with 02 for the door-specific labels.
		case 1:
			activity.selectedIndex = 1;
			if (activity.alarmTexts[activity.selectedIndex].equals(getStringById(
					instance, R.string.tips_alarm_fire))) {
				sendDoorCommand(activity,"FF", "0080");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_smoke2))) {
				sendDoorCommand(activity,"FF", "0100");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_police))) {
				sendDoorCommand(activity,"FF", "0020");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_theft))) {
				sendDoorCommand(activity,"FF", "0040");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_door))) {
				// Example: row 1 with the door label sends 02 and 0002.
				sendDoorCommand(activity,"02", "0002");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_exposed))) {
				sendDoorCommand(activity,"02", "0004");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_blacklist))) {
				sendDoorCommand(activity,"02", "0010");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(
							instance,
							R.string.tips_alarm_unreasonable_card))) {
				sendDoorCommand(activity,"02", "0001");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(
							instance,
							R.string.tips_alarm_open_door_timeout))) {
				sendDoorCommand(activity,"02", "0008");
			}
			break;
		// Row 2 runs the same chain; the door-specific labels send 03.
		case 2:
			activity.selectedIndex = 2;
			if (activity.alarmTexts[activity.selectedIndex].equals(getStringById(
					instance, R.string.tips_alarm_fire))) {
				sendDoorCommand(activity,"FF", "0080");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_smoke2))) {
				sendDoorCommand(activity,"FF", "0100");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_police))) {
				sendDoorCommand(activity,"FF", "0020");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_theft))) {
				sendDoorCommand(activity,"FF", "0040");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_door))) {
				// Example: row 2 with the door label sends 03 and 0002.
				sendDoorCommand(activity,"03", "0002");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_exposed))) {
				sendDoorCommand(activity,"03", "0004");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_blacklist))) {
				sendDoorCommand(activity,"03", "0010");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(
							instance,
							R.string.tips_alarm_unreasonable_card))) {
				sendDoorCommand(activity,"03", "0001");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(
							instance,
							R.string.tips_alarm_open_door_timeout))) {
				sendDoorCommand(activity,"03", "0008");
			}
			break;
		// Row 3 is the last row handled; the door-specific labels send 04.
		case 3:
			activity.selectedIndex = 3;
			if (activity.alarmTexts[activity.selectedIndex].equals(getStringById(
					instance, R.string.tips_alarm_fire))) {
				sendDoorCommand(activity,"FF", "0080");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_smoke2))) {
				sendDoorCommand(activity,"FF", "0100");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_police))) {
				sendDoorCommand(activity,"FF", "0020");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_theft))) {
				sendDoorCommand(activity,"FF", "0040");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_door))) {
				// Example: row 3 with the door label sends 04 and 0002.
				sendDoorCommand(activity,"04", "0002");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_exposed))) {
				sendDoorCommand(activity,"04", "0004");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(instance,
							R.string.tips_alarm_blacklist))) {
				sendDoorCommand(activity,"04", "0010");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(
							instance,
							R.string.tips_alarm_unreasonable_card))) {
				sendDoorCommand(activity,"04", "0001");
			} else if (activity.alarmTexts[activity.selectedIndex]
					.equals(getStringById(
							instance,
							R.string.tips_alarm_open_door_timeout))) {
				sendDoorCommand(activity,"04", "0008");
			}
			break;
		default:
			break;
		}
	}
}
