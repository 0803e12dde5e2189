/*
 * Handles the reply to a card modify request with the same steps as the delete reply handler. It
 * closes the loading dialog, and once verifyResponse accepts activity.modifyReply, it shows a
 * success toast and finishes, shows an error text from ConvertUtils.errorMessageForCode, or shows
 * a generic failure. The Message is ignored, so modifyReply must be set before it arrives.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

/**
 * Handles the modify reply in modifyReply. Nothing more is shown if verifyResponse rejects it.
 */
final class ModifycardResultHandler extends Handler
{
	final DeletenewcardActivity activity;
	
	ModifycardResultHandler(DeletenewcardActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		try
		{
			UiHelper.dismissLoadingDialog();
			System.out.println("--- modifyNewCardData ---" + ConvertUtils.bytesToHexString(activity.modifyReply));
			if (ResponseChecker.verifyResponse(DeletenewcardActivity.instance, activity.modifyReply))
			{
				// The pattern is matched anywhere in the hex text and checked before any error
				// code, so success takes priority.
				if (ConvertUtils.bytesToHexString(activity.modifyReply).indexOf("210100") != -1)
				{
					Toast.makeText(DeletenewcardActivity.instance, R.string.tips_modify_success, Toast.LENGTH_SHORT).show();
					activity.finish();
					return;
				}
				if (ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.modifyReply)) != null)
				{
					Toast.makeText(DeletenewcardActivity.instance, ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.modifyReply)), Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(DeletenewcardActivity.instance, R.string.tips_modify_fail, Toast.LENGTH_SHORT).show();
				return;

			}

		}
		catch (Exception exception)
		{
			Log.e(DeletenewcardActivity.tag, exception.getMessage());
		}
	}
}
