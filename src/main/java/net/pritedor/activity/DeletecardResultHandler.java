/*
 * Handles the reply to a card delete request. It first closes the loading dialog. If
 * ResponseChecker.verifyResponse accepts the reply, the hex text of the reply picks one of three
 * toasts: success (which also finishes the activity), an error text from
 * ConvertUtils.errorMessageForCode, or a generic failure. The Message itself is not read, so
 * activity.deleteReply must already hold the reply when the message arrives.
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
 * Handles the delete reply in deleteReply. Nothing more is shown if verifyResponse rejects it.
 */
final class DeletecardResultHandler extends Handler
{
	final DeletenewcardActivity activity;
	
	DeletecardResultHandler(DeletenewcardActivity activity)
	{
		this.activity = activity;
	}
	
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		try
		{
			UiHelper.dismissLoadingDialog();
			System.out.println("--- deleteNewCardData ---" + ConvertUtils.bytesToHexString(activity.deleteReply));
			if (ResponseChecker.verifyResponse(DeletenewcardActivity.instance, activity.deleteReply))
			{
				// The pattern may match anywhere in the hex text, and it is tested before any
				// error code, so a reply containing both counts as success.
				if (ConvertUtils.bytesToHexString(activity.deleteReply).indexOf("210100") != -1)
				{
					Toast.makeText(DeletenewcardActivity.instance, R.string.tips_delete_success, Toast.LENGTH_SHORT).show();
					activity.finish();
					return;
				}
				if (ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.deleteReply)) != null)
				{
					Toast.makeText(DeletenewcardActivity.instance, ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.deleteReply)), Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(DeletenewcardActivity.instance, R.string.tips_delete_fail, Toast.LENGTH_SHORT).show();
				return;

			}
		}
		catch (Exception exception)
		{
			Log.e(DeletenewcardActivity.tag, exception.getMessage());
		}
	}
}
