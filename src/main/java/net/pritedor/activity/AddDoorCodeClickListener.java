/*
 * Checks the door-code form when its button is clicked, then asks AddDoorCodeActivity to save or
 * delete a code, reading and writing the activity's fields directly. The checks run in a fixed
 * order: password present, password length, remark length, selected permission, then password
 * already stored. The first check that fails shows a toast and stops. A null activity.doorCode
 * means a new code is being added; a non-null one means an existing code is being edited.
 */
package net.pritedor.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import net.pritedor.database.DoorCodeDatabase;

final class AddDoorCodeClickListener implements View.OnClickListener
{
	final AddDoorCodeActivity activity;

	AddDoorCodeClickListener(final AddDoorCodeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view)
	{
		activity.password  = activity.passwordEditText.getText().toString().trim();
		// Surrounding whitespace is stripped first, so a password of only spaces counts as empty.
		if (activity.password != null && activity.password.length() > 0)
		{
			// Both ends of the range are allowed: "1234" and "12345678" pass, while "123" gets the
			// length toast below.
			if (activity.password.length() >= 4 && activity.password.length() <= 8)
			{
				activity.remark  = activity.remarkEditText.getText().toString().trim();
				if (activity.remark.length() > 30)
				{
					Toast.makeText(activity.activity, R.string.tips_door_psw_remarks_length, Toast.LENGTH_SHORT).show();
					return;
				}
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(1L));
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(2L));
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(3L));
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(4L));
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(5L));
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(6L));
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(7L));
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(8L));
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(9L));
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(10L));
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(11L));
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(12L));
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(13L));
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(14L));
				Log.i(activity.tag, "--- 1 ---"
						+ Long.toHexString(15L));
				activity.permissionHex  = Long.toHexString(activity.doorPermissionCode);
				System.out.println("--- doorPermissions_str ---"
						+ activity.permissionHex);
				// Adding needs a permission code above zero. When editing, a code of zero or less
				// deletes the existing entry instead of saving it.
				if (activity.doorCode == null)
				{
					if (activity.doorPermissionCode <= 0)
					{
						Toast.makeText(activity.activity, R.string.tips_door_select_add_psw, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				else
				if (activity.doorPermissionCode <= 0)
				{
					AddDoorCodeActivity.deleteDoorCode(activity);
					return;
				}
				// Only an add checks for a duplicate password, so an edit still saves when the
				// password is already stored.
				if (new DoorCodeDatabase(activity.activity).getDoorCode(activity.password) != null && activity.doorCode == null)
				{
					Toast.makeText(activity.activity, R.string.tips_door_select_add_psw_exists, Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					// An edit keeps the stored password in place of the typed one, so this path
					// never changes a code's password.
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
