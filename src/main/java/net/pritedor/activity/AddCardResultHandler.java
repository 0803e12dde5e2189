/*
 * Turns the card reply held in activity.reply into user feedback and a locally saved personnel
 * record. After the loading dialog is dismissed, ResponseChecker.verifyResponse gates all further
 * work. A reply whose hex form contains "210100" counts as success. A reply that
 * errorMessageForCode maps to a message only shows that message. Any other reply shows a failure
 * toast but still saves the record. Both saving branches look up, update or add by the card number
 * left-padded to 10 characters, open PersonnelFilesActivity in ADD mode and finish the activity.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

/**
 * Handles a device reply held in activity.reply. Without an explicit looper it runs on the
 * looper of the thread that created it.
 */
final class AddCardResultHandler
	extends Handler
{
	AddCardResultHandler(AddnewcardActivity activity)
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
			// When verifyResponse rejects the reply, nothing further happens and the activity stays
			// open.
			if(ResponseChecker.verifyResponse(AddnewcardActivity.instance, activity.reply))
			{
				// The test is a substring search over the whole hex string, so "210100" matches at
				// any offset in the reply.
				if(ConvertUtils.bytesToHexString(activity.reply).indexOf("210100") != -1)
				{
					if(activity.mode.equals("Modify"))
						Toast.makeText(AddnewcardActivity.instance, R.string.tips_modify_success, Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(AddnewcardActivity.instance, R.string.tips_card_add_success, Toast.LENGTH_SHORT).show();
					// Name and password come from the activity fields. Phone and remark are copied
					// from UiHelper.selectedPersonnel only when they are non-null, so a null there
					// leaves whatever activity.personnel already holds.
					activity.personnel.setName(activity.nameText);
					activity.personnel.setPassword(activity.password);
					// The same leftPad(cardNumber, 10) string is used here and for lookup, update
					// and add, so all of them must stay identical for the record to be found
					// again.
					activity.personnel.setCard(ConvertUtils.leftPad(activity.cardNumber, 10));
					if(UiHelper.selectedPersonnel.getPhone() != null)
						activity.personnel.setPhone(UiHelper.selectedPersonnel.getPhone());
					if(UiHelper.selectedPersonnel.getRemark() != null)
						activity.personnel.setRemark(UiHelper.selectedPersonnel.getRemark());
					// Rules for an existing card: with a non-empty name it is updated, and with an
					// empty name updatePersonnelPartial is called. A card not found is saved.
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
					// Only mode "ADD" opens the personnel list with select=back. Mode "Modify"
					// just finishes.
					if(activity.mode.equals("ADD"))
					{
						Intent intent = new Intent(AddnewcardActivity.instance, PersonnelFilesActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("select", "back");
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
					activity.finish();
				} else
				if(ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.reply)) != null)
				{
					// errorMessageForCode runs twice on the same hex string, once as the test and
					// once for the toast text.
					Toast.makeText(AddnewcardActivity.instance, ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.reply)), Toast.LENGTH_SHORT).show();
				} else
				{
					// This failure branch still saves the record locally, but unlike the success
					// branch it never copies phone or remark from UiHelper.selectedPersonnel.
					Toast.makeText(AddnewcardActivity.instance, R.string.tips_card_add_fail, Toast.LENGTH_SHORT).show();
					activity.personnel.setName(activity.nameText);
					activity.personnel.setPassword(activity.password);
					activity.personnel.setCard(ConvertUtils.leftPad(activity.cardNumber, 10));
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
					activity.finish();
				}
			}
		}
		catch(Exception exception)
		{
			// Any exception, for example from a null mode or selectedPersonnel, is only logged.
			// The loading dialog has already been dismissed by then.
			Log.e(AddnewcardActivity.TAG, exception.getMessage());
		}
	}

	final AddnewcardActivity activity;
}
