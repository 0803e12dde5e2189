package net.pritedor.activity;

import android.view.View;

import net.pritedor.util.UiHelper;

/**
 * Toggles one door's bit in activity.doorPermissions when its image is tapped. The weights follow the query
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
		// Unfilled doorNames slots are null, and equals returns false for null, so only the tapped
		// name's slot gets through.
		for (int i = 0; i < handler.activity.doorNames.length; i++)
		{
			if (!view.getTag().toString().equals(handler.activity.doorNames[i]))
				continue;
			if (view.getTag().toString().equals(UiHelper.names[0]))
			{
				// When the flag is set, the weight is added back. When it is clear, the weight is
				// subtracted, and the flag flips either way. For example, doorPermissions 11 becomes 9
				// after tapping names[1] with door2Toggled clear.
				if (handler.activity.door1Toggled)
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
					System.out.println("---isChanged_One---" + handler.activity.door1Toggled);
					handler.activity.doorPermissions += 1L;
				}
				else
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
					System.out.println("---isChanged---" + handler.activity.door1Toggled);
					handler.activity.doorPermissions -= 1L;
				}
				handler.activity.door1Toggled = !handler.activity.door1Toggled;
			}
			else if (view.getTag().toString().equals(UiHelper.names[1]))
			{
				if (handler.activity.door2Toggled)
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
					System.out.println("---isChanged---" + handler.activity.door2Toggled);
					handler.activity.doorPermissions += 2L;
				}
				else
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
					System.out.println("---isChanged---" + handler.activity.door2Toggled);
					handler.activity.doorPermissions -= 2L;
				}
				handler.activity.door2Toggled = !handler.activity.door2Toggled;

			}
			else if (view.getTag().toString().equals(UiHelper.names[2]))
			{
				if (handler.activity.door3Toggled)
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
					handler.activity.doorPermissions += 4L;
				}
				else
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
					handler.activity.doorPermissions -= 4L;
				}
				handler.activity.door3Toggled = !handler.activity.door3Toggled;

			}
			else if (view.getTag().toString().equals(UiHelper.names[3]))
			{
				if (handler.activity.door4Toggled)
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
					handler.activity.doorPermissions += 8L;
				}
				else
				{
					view.setBackgroundDrawable(handler.activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
					handler.activity.doorPermissions -= 8L;
				}
				handler.activity.door4Toggled = !handler.activity.door4Toggled;
			}
		}
	}
}
