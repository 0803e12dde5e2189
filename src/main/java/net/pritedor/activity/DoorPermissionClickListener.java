package net.pritedor.activity;

import android.view.View;

/**
 * Toggles one door's bit in activity.cardId when its image is tapped. The weights follow the query
 * mask: names[0]=1, names[1]=2, names[2]=4 and names[3]=8.
 */
final class DoorPermissionClickListener implements View.OnClickListener
{
	final DeletenewcardQueryHandler handler;
	
	DoorPermissionClickListener(DeletenewcardQueryHandler queryHandler)
	{
		this.handler = queryHandler;
	}
	
	public final void onClick(View view)
	{
		System.out.println("--- v.getTag() ---" + view.getTag().toString());
		// Unfilled cardNames slots are null, and equals returns false for null, so only the tapped
		// name's slot gets through.
		for (int i = 0; i < handler.activity.cardNames.length; i++)
		{
			if (!view.getTag().toString().equals(handler.activity.cardNames[i]))
				continue;
			if (view.getTag().toString().equals(net.pritedor.util.UiHelper.names[0]))
			{
				// When the flag is set, the weight is added back. When it is clear, the weight is
				// subtracted, and the flag flips either way. For example, cardId 11 becomes 9
				// after tapping names[1] with flagB clear.
				if (handler.activity.flagA)
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
					System.out.println("---isChanged_One---" + handler.activity.flagA);
					handler.activity.cardId += 1L;
				}
				else
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
					System.out.println("---isChanged---" + handler.activity.flagA);
					handler.activity.cardId -= 1L;
				}
				handler.activity.flagA = !handler.activity.flagA;
			}
			else if (view.getTag().toString().equals(net.pritedor.util.UiHelper.names[1]))
			{
				if (handler.activity.flagB)
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
					System.out.println("---isChanged---" + handler.activity.flagB);
					handler.activity.cardId += 2L;
				}
				else
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
					System.out.println("---isChanged---" + handler.activity.flagB);
					handler.activity.cardId -= 2L;
				}
				handler.activity.flagB = !handler.activity.flagB;

			}
			else if (view.getTag().toString().equals(net.pritedor.util.UiHelper.names[2]))
			{
				if (handler.activity.flagC)
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
					handler.activity.cardId += 4L;
				}
				else
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
					handler.activity.cardId -= 4L;
				}
				handler.activity.flagC = !handler.activity.flagC;

			}
			else if (view.getTag().toString().equals(net.pritedor.util.UiHelper.names[3]))
			{
				if (handler.activity.flagD)
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
					handler.activity.cardId += 8L;
				}
				else
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
					handler.activity.cardId -= 8L;
				}
				handler.activity.flagD = !handler.activity.flagD;
			}
		}
	}
}
