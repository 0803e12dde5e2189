/*
 * Runs when the delete confirmation is accepted, and reaches BriefIntroductionActivity through the
 * owning DeleteConfirmClickListener.
 */
package net.pritedor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

/**
 * Deletes the profile for the card number in UiHelper.selectedPersonnel, then returns result code 3 to the
 * caller.
 */
final class DeleteConfirmYesListener
	implements android.content.DialogInterface.OnClickListener
{
	DeleteConfirmYesListener(DeleteConfirmClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The delete is keyed only by the card string of UiHelper.selectedPersonnel.
		owner.activity.helper.deletePersonnel(UiHelper.selectedPersonnel.getCard());
		Toast.makeText(BriefIntroductionActivity.instance, R.string.tips_delete_success, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(BriefIntroductionActivity.instance, PersonnelFilesActivity.class);
		// The result intent carries no extras, so the caller can tell this return apart only by
		// code 3.
		owner.activity.setResult(3, intent);
		owner.activity.finish();
	}

	final DeleteConfirmClickListener owner;
}
