/*
 * Keeps the add-card screen's four door switches in step with activity.doorPermissions and the
 * door1Allowed to door4Allowed flags. A click finds the switch by its view id, swaps its
 * background between the on and off drawables, and adds or subtracts that switch's bit. As long as
 * the flags and the mask start out consistent, the mask stays between 0 and 15.
 */
package net.pritedor.activity;

import android.view.View;

import net.pritedor.util.UiHelper;

/**
 * Toggles one of four switches whose view ids are 0 to 3. doorPermissions holds their sum as a bitmask, so
 * switches 0 and 2 on give 1 + 4 = 5.
 */
final class CardToggleClickListener
	implements View.OnClickListener
{
	CardToggleClickListener(AddnewcardActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		// each of the four toggles adds or removes its own bit (1, 2, 4, 8) in doorPermissions
		for(int i = 0; i < UiHelper.names.length; i++)
			if(view.getId() == i)
			{
				// An id that the loop matches but that is above 3 changes nothing and only reaches
				// the debug prints below.
				if(view.getId() == 0)
				{
					if(activity.door1Allowed)
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
						System.out.println("---isChanged_One---" + activity.door1Allowed);
						activity.doorPermissions = activity.doorPermissions - 1;
					} else
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
						System.out.println("---isChanged---" + activity.door1Allowed);
						activity.doorPermissions = activity.doorPermissions + 1;
					}
					// Each flag flips after doorPermissions is adjusted, so the branch reads the state from
					// before the click.
					activity.door1Allowed = !activity.door1Allowed;
				} else
				if(view.getId() == 1)
				{
					// Example: the mask is 5 (ids 0 and 2 on) and door2Allowed is false, so a
					// click on id 1 takes the else branch and gives 5 + 2 = 7.
					if(activity.door2Allowed)
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
						System.out.println("---isChanged---" + activity.door2Allowed);
						activity.doorPermissions = activity.doorPermissions - 2;
					} else
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
						System.out.println("---isChanged---" + activity.door2Allowed);
						activity.doorPermissions = activity.doorPermissions + 2;
					}
					activity.door2Allowed = !activity.door2Allowed;
				} else
				if(view.getId() == 2)
				{
					if(activity.door3Allowed)
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
						activity.doorPermissions = activity.doorPermissions - 4;
					} else
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
						activity.doorPermissions = activity.doorPermissions + 4;
					}
					activity.door3Allowed = !activity.door3Allowed;
				} else
				if(view.getId() == 3)
				{
					if(activity.door4Allowed)
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
						activity.doorPermissions = activity.doorPermissions - 8;
					} else
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
						activity.doorPermissions = activity.doorPermissions + 8;
					}
					activity.door4Allowed = !activity.door4Allowed;
				}
				System.out.println("---" + view.getId());
				// Every switch needs a tag, because toString on a null tag throws out of onClick.
				System.out.println("---" + view.getTag().toString());
			}

	}

	final AddnewcardActivity activity;
}
