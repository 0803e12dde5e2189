package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;

import net.pritedor.util.UiHelper;

/**
 * Saves the profile edits into UiHelper.selectedPersonnel and the local store, then closes the screen.
 */
final class SaveProfileClickListener
	implements android.view.View.OnClickListener
{
	SaveProfileClickListener(BriefIntroductionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.card = activity.cardLabel.getText().toString().trim();
		activity.name = activity.nameEdit.getText().toString().trim();
		activity.phone = activity.phoneEdit.getText().toString().trim();
		activity.remark = activity.remarkEdit.getText().toString().trim();
		// Text longer than 50 characters is rejected with a tip. In that case nothing is saved and
		// the screen stays open.
		if(activity.remark.length() > 50)
		{
			Toast.makeText(BriefIntroductionActivity.instance, R.string.tips_profile_remarks_length, Toast.LENGTH_SHORT).show();
		} else
		{
			UiHelper.selectedPersonnel.setCard(activity.card);
			UiHelper.selectedPersonnel.setName(activity.name);
			UiHelper.selectedPersonnel.setPhone(activity.phone);
			UiHelper.selectedPersonnel.setRemark(activity.remark);
			// A password equal to the tips_null string is stored as "FFFFFFFF". A person imported
			// from a CSV file has no password (null), which is kept.
			if(UiHelper.getStringById(BriefIntroductionActivity.instance, R.string.tips_null).equals(activity.rawPassword))
				activity.rawPassword = "FFFFFFFF";
			UiHelper.selectedPersonnel.setPassword(activity.rawPassword);
			activity.helper.updatePersonnel(UiHelper.selectedPersonnel, activity.card);
			Toast.makeText(BriefIntroductionActivity.instance, R.string.tips_save_success, Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}

	final BriefIntroductionActivity activity;
}
