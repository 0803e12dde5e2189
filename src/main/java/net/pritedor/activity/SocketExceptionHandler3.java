/*
 * Reports a socket exception on the add-card screen. It dismisses the loading dialog, shows the
 * tips_socket_exception_sn toast and calls init on the communications client before anything else.
 * It then saves activity.personnel locally by the same rules as SocketConnectionFailHandler, and
 * in ADD mode opens PersonnelFilesActivity with select=back.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

final class SocketExceptionHandler3
	extends Handler
{
	SocketExceptionHandler3(AddnewcardActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		try
		{
			UiHelper.dismissLoadingDialog();
			Toast.makeText(AddnewcardActivity.instance, R.string.tips_socket_exception_sn, Toast.LENGTH_SHORT).show();
			// Here init comes before the save, the reverse of SocketConnectionFailHandler, so an
			// exception from init skips the local save.
			MainActivity.Communications_SocketClient.init(AddnewcardActivity.instance);
			activity.personnel.setName(activity.nameText);
			activity.personnel.setPassword(activity.password);
			activity.personnel.setCard(ConvertUtils.leftPad(activity.cardNumber, 10));
			if(UiHelper.selectedPersonnel.getPhone() != null)
				activity.personnel.setPhone(UiHelper.selectedPersonnel.getPhone());
			if(UiHelper.selectedPersonnel.getRemark() != null)
				activity.personnel.setRemark(UiHelper.selectedPersonnel.getRemark());
			// Lookup, update and add all use the card number left-padded to 10 characters. An
			// existing row with an empty name gets updatePersonnelPartial.
			if(activity.personnelDatabase.getPersonnel(ConvertUtils.leftPad(activity.cardNumber, 10)) != null)
			{
				if(activity.nameText.length() > 0)
					activity.personnelDatabase.updatePersonnel(activity.personnel, ConvertUtils.leftPad(activity.cardNumber, 10));
				else
					activity.personnelDatabase.updatePersonnelPartial(activity.personnel, ConvertUtils.leftPad(activity.cardNumber, 10));
			} else
			{
				activity.personnelDatabase.addPersonnel(activity.personnel);
			}
			if(activity.mode.equals("ADD"))
			{
				Intent intent = new Intent(AddnewcardActivity.instance, PersonnelFilesActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("select", "back");
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		}
		catch(Exception exception)
		{
			Log.e(AddnewcardActivity.TAG, exception.getMessage());
		}
	}

	final AddnewcardActivity activity;
}
