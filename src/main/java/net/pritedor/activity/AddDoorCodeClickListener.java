package net.pritedor.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import net.pritedor.database.DoorCodeDatabase;

/**
 * Validates the password and remarks, then saves, deletes or rejects a door code.
 */
final class AddDoorCodeClickListener implements View.OnClickListener
{
	final AddDoorCodeActivity activity;

	AddDoorCodeClickListener(final AddDoorCodeActivity paramAddDoorCodeActivity)
	{
		activity = paramAddDoorCodeActivity;
	}

	@Override
	public final void onClick(final View view)
	{
		// trim() drops surrounding spaces, so input of only spaces counts as empty.
		activity.password  = activity.passwordEditText.getText().toString().trim();
		if (activity.password != null && activity.password.length() > 0)
		{
			// Length limits are inclusive: 4 to 8 characters are accepted.
			if (activity.password.length() >= 4 && activity.password.length() <= 8)
			{
				activity.remark  = activity.remarkEditText.getText().toString().trim();
				// Remarks longer than 30 characters after trimming are rejected.
				if (activity.remark.length() > 30)
				{
					Toast.makeText(activity.activity, R.string.tips_door_psw_remarks_length, Toast.LENGTH_SHORT).show();
					return;
				}
				// These lines only write log output and change no state.
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(1L)).toString());
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(2L)).toString());
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(3L)).toString());
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(4L)).toString());
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(5L)).toString());
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(6L)).toString());
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(7L)).toString());
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(8L)).toString());
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(9L)).toString());
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(10L)).toString());
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(11L)).toString());
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(12L)).toString());
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(13L)).toString());
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(14L)).toString());
				Log.i(activity.tag, (new StringBuilder("--- 1 ---"))
						.append(Long.toHexString(15L)).toString());
				// Hex text of the permission bits, for example 5 gives "5" and 255 gives "ff".
				activity.doorNumber  = Long.toHexString(activity.doorPermissionCode);
				System.out.println((new StringBuilder("--- doorPermissions_str ---"))
						.append(activity.doorNumber).toString());
				// A new code needs at least one permission. An edited code left with no permission
				// is deleted instead of saved.
				if (activity.doorCode == null)
				{
					if (activity.doorPermissionCode <= 0L)
					{
						Toast.makeText(activity.activity, R.string.tips_door_select_add_psw, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				else
				if (activity.doorPermissionCode <= 0L)
				{
					AddDoorCodeActivity.deleteDoorCode(activity);
					return;
				}
				// The duplicate check runs only when adding. When editing, the stored password is
				// restored, so the typed one is only length-checked and never saved.
				if ((new DoorCodeDatabase(activity.activity)).getDoorCode(activity.password) != null && activity.doorCode == null)
				{
					Toast.makeText(activity.activity, R.string.tips_door_select_add_psw_exists, Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					if (activity.doorCode != null)
						activity.password = activity.doorCode.getPassword();

					AddDoorCodeActivity.addDoorCode(activity);
					return;
				}
			}
			else
			{
				Toast.makeText(activity.activity, R.string.tips_door_psw_length, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		else
		{
			Toast.makeText(activity.activity, R.string.tips_door_psw, Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
