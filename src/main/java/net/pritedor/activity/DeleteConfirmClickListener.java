/*
 * Shows the delete confirmation on the profile screen. On each click it builds a new
 * AlertDialog.Builder in activity.dialogBuilder with the prompt texts. The confirm button goes to
 * DeleteConfirmYesListener and the cancel button to DeleteCancelListener, and both receive this
 * listener so they can reach the activity through it.
 */
package net.pritedor.activity;

import android.app.AlertDialog;
import android.view.View;

import net.pritedor.util.UiHelper;

final class DeleteConfirmClickListener
	implements android.view.View.OnClickListener
{
	DeleteConfirmClickListener(BriefIntroductionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.dialogBuilder = new AlertDialog.Builder(BriefIntroductionActivity.instance);
		activity.dialogBuilder.setTitle(UiHelper.getStringById(BriefIntroductionActivity.instance, R.string.prompt));
		activity.dialogBuilder.setMessage(UiHelper.getStringById(BriefIntroductionActivity.instance, R.string.prompt_delete_are_you_sure));
		activity.dialogBuilder.setPositiveButton(UiHelper.getStringById(BriefIntroductionActivity.instance, R.string.confirm), new DeleteConfirmYesListener(this));
		activity.dialogBuilder.setNegativeButton(UiHelper.getStringById(BriefIntroductionActivity.instance, R.string.cancel), new DeleteCancelListener(this));
		// The dialog returned by create() is discarded. show() builds and shows its own dialog.
		activity.dialogBuilder.create();
		activity.dialogBuilder.show();
	}

	final BriefIntroductionActivity activity;
}
