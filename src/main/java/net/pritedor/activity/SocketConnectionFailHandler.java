/*
 * Reports a socket connection failure on the add-card screen. It dismisses the loading dialog,
 * shows a toast and still saves activity.personnel locally, inserting or updating by the card
 * number left-padded to 10 characters. Phone and remark are taken from UiHelper.selectedPersonnel
 * when non-null. In ADD mode it opens PersonnelFilesActivity with select=back, and it then calls
 * init on the communications client.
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

final class SocketConnectionFailHandler
	extends Handler
{
	SocketConnectionFailHandler(AddnewcardActivity activity)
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
			Toast.makeText(AddnewcardActivity.instance, R.string.tips_socket_connection_fail, Toast.LENGTH_SHORT).show();
			activity.personnel.setName(activity.nameText);
			activity.personnel.setPassword(activity.password);
			activity.personnel.setCard(ConvertUtils.leftPad(activity.cardNumber, 10));
			if(UiHelper.selectedPersonnel.getPhone() != null)
				activity.personnel.setPhone(UiHelper.selectedPersonnel.getPhone());
			if(UiHelper.selectedPersonnel.getRemark() != null)
				activity.personnel.setRemark(UiHelper.selectedPersonnel.getRemark());
			if(activity.personnelDatabase.getPersonnel(ConvertUtils.leftPad(activity.cardNumber, 10)) != null)
			{
				// With an empty name the existing row goes through updatePersonnelPartial instead
				// of updatePersonnel, the same rule AddCardResultHandler uses.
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
			// init runs only after the save succeeds. An exception earlier in the block skips it,
			// because the catch only logs.
			MainActivity.Communications_SocketClient.init(AddnewcardActivity.instance);
		}
		catch(Exception exception)
		{
			Log.e(AddnewcardActivity.TAG, exception.getMessage());
		}
	}

	final AddnewcardActivity activity;
}
