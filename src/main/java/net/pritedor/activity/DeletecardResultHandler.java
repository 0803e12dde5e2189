package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * Handles the delete reply in deleteReply. Nothing more is shown if checkResponse rejects it.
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
			net.pritedor.util.UiHelper.dismissLoadingDialog();
			System.out.println("--- deleteNewCardData ---" + net.pritedor.util.ConvertUtils.bytesToHexString(activity.deleteReply));
			if (net.pritedor.util.ResponseChecker.verifyResponse(activity.instance, activity.deleteReply))
			{
				// "210100" anywhere in the hex reply counts as success and closes the activity.
				if (net.pritedor.util.ConvertUtils.bytesToHexString(activity.deleteReply).indexOf("210100") != -1)
				{
					Toast.makeText(activity.instance, R.string.tips_delete_success, Toast.LENGTH_SHORT).show();
					activity.finish();
					return;
				}
				// Otherwise, a code known to errorMessageForCode gets its own message, and
				// anything else gets the generic failure toast.
				if (net.pritedor.util.ConvertUtils.errorMessageForCode(net.pritedor.util.ConvertUtils.bytesToHexString(activity.deleteReply)) != null)
				{
					Toast.makeText(activity.instance, net.pritedor.util.ConvertUtils.errorMessageForCode(net.pritedor.util.ConvertUtils.bytesToHexString(activity.deleteReply)), Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(activity.instance, R.string.tips_delete_fail, Toast.LENGTH_SHORT).show();
				return;

			}
		}
		catch (Exception exception)
		{
			Log.e(activity.tag, exception.getMessage());
		}
	}
}
