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
 * Handles a device reply held in activity.rawBytes. Without an explicit looper it runs on the
 * looper of the thread that created it.
 */
final class AddCardResultHandler
	extends Handler
{
	AddCardResultHandler(AddnewcardActivity bActivity)
	{
		super();
		activity = bActivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		try
		{
			UiHelper.dismissLoadingDialog();
			// When checkResponse rejects the reply, nothing further happens and the activity stays
			// open.
			if(ResponseChecker.verifyResponse(AddnewcardActivity.instance, activity.rawBytes))
			{
				// The match is done on the hex string. For this reason "210100" can be found at
				// any character offset in the reply.
				if(ConvertUtils.bytesToHexString(activity.rawBytes).indexOf("210100") != -1)
				{
					if(activity.mode.equals("Modify"))
						Toast.makeText(AddnewcardActivity.instance, R.string.tips_modify_success, Toast.LENGTH_SHORT).show();
					else
						Toast.makeText(AddnewcardActivity.instance, R.string.tips_card_add_success, Toast.LENGTH_SHORT).show();
					activity.cardManager.setName(activity.nameText);
					activity.cardManager.setPassword(activity.password);
					// Card numbers are stored left-padded to 10 characters. The lookups and
					// updates below use the same padded key.
					activity.cardManager.setCard(ConvertUtils.leftPad(activity.cardNumber, 10));
					if(UiHelper.config.getPhone() != null)
						activity.cardManager.setPhone(UiHelper.config.getPhone());
					if(UiHelper.config.getRemark() != null)
						activity.cardManager.setRemark(UiHelper.config.getRemark());
					// Rules for an existing card: with a non-empty name it is updated, and with an
					// empty name updatePersonnelPartial is called. A card not found is saved.
					if(activity.helper.getPersonnel(ConvertUtils.leftPad(activity.cardNumber, 10)) != null)
					{
						if(activity.nameText.length() > 0)
							activity.helper.updatePersonnel(activity.cardManager, ConvertUtils.leftPad(activity.cardNumber, 10));
						else
							activity.helper.updatePersonnelPartial(activity.cardManager, ConvertUtils.leftPad(activity.cardNumber, 10));
					} else
					{
						activity.helper.addPersonnel(activity.cardManager);
					}
					// Only ADD mode opens the personnel list. Every mode finishes this activity.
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
				if(ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.rawBytes)) != null)
				{
					Toast.makeText(AddnewcardActivity.instance, ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.rawBytes)), Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(AddnewcardActivity.instance, R.string.tips_card_add_fail, Toast.LENGTH_SHORT).show();
					activity.cardManager.setName(activity.nameText);
					activity.cardManager.setPassword(activity.password);
					activity.cardManager.setCard(ConvertUtils.leftPad(activity.cardNumber, 10));
					if(activity.helper.getPersonnel(ConvertUtils.leftPad(activity.cardNumber, 10)) != null)
					{
						if(activity.nameText.length() > 0)
							activity.helper.updatePersonnel(activity.cardManager, ConvertUtils.leftPad(activity.cardNumber, 10));
						else
							activity.helper.updatePersonnelPartial(activity.cardManager, ConvertUtils.leftPad(activity.cardNumber, 10));
					} else
					{
						activity.helper.addPersonnel(activity.cardManager);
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
			Log.e(AddnewcardActivity.TAG, exception.getMessage());
		}
	}

	final AddnewcardActivity activity;
}
