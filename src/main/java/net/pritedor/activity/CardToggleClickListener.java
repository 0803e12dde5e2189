package net.pritedor.activity;

import android.view.View;

import net.pritedor.util.UiHelper;

/**
 * Toggles one of four switches whose view ids are 0 to 3. count holds their sum as a bitmask, so
 * switches 0 and 2 on give 1 + 4 = 5.
 */
final class CardToggleClickListener
	implements View.OnClickListener
{
	CardToggleClickListener(AddnewcardActivity bActivity)
	{
		activity = bActivity;
	}

	@Override
	public final void onClick(View view)
	{
		// each of the four toggles adds or removes its own bit (1, 2, 4, 8) in count
		for(int i = 0; i < UiHelper.names.length; i++)
			if(view.getId() == i)
			{
				// Ids from 4 up to UiHelper.names.length - 1 match the loop but reach only the log
				// lines.
				if(view.getId() == 0)
				{
					if(activity.saving)
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
						System.out.println((new StringBuilder("---isChanged_One---")).append(activity.saving).toString());
						activity.count = activity.count - 1;
					} else
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
						System.out.println((new StringBuilder("---isChanged---")).append(activity.saving).toString());
						activity.count = activity.count + 1;
					}
					// Each flag flips after count is adjusted, so the branch reads the state from
					// before the click.
					activity.saving = !activity.saving;
				} else
				if(view.getId() == 1)
				{
					if(activity.checking)
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
						System.out.println((new StringBuilder("---isChanged---")).append(activity.checking).toString());
						activity.count = activity.count - 2;
					} else
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
						System.out.println((new StringBuilder("---isChanged---")).append(activity.checking).toString());
						activity.count = activity.count + 2;
					}
					activity.checking = !activity.checking;
				} else
				if(view.getId() == 2)
				{
					if(activity.validated)
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
						activity.count = activity.count - 4;
					} else
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
						activity.count = activity.count + 4;
					}
					activity.validated = !activity.validated;
				} else
				if(view.getId() == 3)
				{
					if(activity.confirmed)
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
						activity.count = activity.count - 8;
					} else
					{
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
						activity.count = activity.count + 8;
					}
					activity.confirmed = !activity.confirmed;
				}
				System.out.println((new StringBuilder("---")).append(view.getId()).toString());
				// Every handled toggle view needs a tag, because toString is called on it.
				System.out.println((new StringBuilder("---")).append(view.getTag().toString()).toString());
			}

	}

	final AddnewcardActivity activity;
}
