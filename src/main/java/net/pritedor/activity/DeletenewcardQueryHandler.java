/*
 * Turns the reply to a card query into an editable list of door permissions. After the loading
 * dialog closes and verifyResponse accepts activity.queryReply, a reply containing a long run of F
 * characters is reported as an unknown card. Otherwise one hex digit of the reply becomes a door
 * bit mask, its set bits copy names from UiHelper.names into activity.doorNames, and one row per
 * chosen door is appended to activity.labelLayout. Each row's toggle image gets a
 * DoorPermissionClickListener, which later edits activity.doorPermissions through this handler,
 * while queriedDoorPermissions keeps the value read here.
 */
package net.pritedor.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

final class DeletenewcardQueryHandler extends Handler
{
	/**
	 * Source of queryReply and store for the decoded mask, names, count and toggle flags;
	 * DoorPermissionClickListener reaches it through this field.
	 */
	final DeletenewcardActivity activity;
	
	DeletenewcardQueryHandler(DeletenewcardActivity activity)
	{
		this.activity = activity;
	}
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		try
		{
			// Closed first, so the dialog goes away even when the reply is rejected or a later
			// step throws.
			UiHelper.dismissLoadingDialog();
			if (ResponseChecker.verifyResponse(DeletenewcardActivity.instance, activity.queryReply))
			{
				// The run may occur anywhere in the hex text; when it does, nothing is decoded and
				// no rows are drawn.
				if (ConvertUtils.bytesToHexString(activity.queryReply).indexOf("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF") != -1)
				{
					Toast.makeText(DeletenewcardActivity.instance, R.string.tips_delete_card_number_no_exist, Toast.LENGTH_SHORT).show();
					return;
				}
				activity.queryReplyHex = ConvertUtils.bytesToHexString(activity.queryReply);
				System.out.println("--- newCardData_String ---" + activity.queryReplyHex);
				// Index 104 needs hex text of at least 105 characters; a shorter reply makes
				// substring throw, and the catch only logs it.
				System.out.println("--- haha ---" + activity.queryReplyHex.substring(104, 105));
				// The single hex digit at index 104 is a 4-bit door mask from 0 to 15. queriedDoorPermissions
				// keeps the value as read, while doorPermissions is later changed by the toggles.
				activity.doorPermissions = Long.parseLong(activity.queryReplyHex.substring(104, 105), 16);
				activity.queriedDoorPermissions = (int) activity.doorPermissions;
				System.out.println("--- DoorPermissions ---" + activity.doorPermissions);

				// The switch writes slots 0 to 3 and reads names[0] to names[3], so if names has
				// fewer than four entries, a mask using the high bits throws into the catch. Slots
				// past doorCount stay null.
				activity.doorNames = new String[UiHelper.names.length];
				// A new query starts with no door counted and no toggle flipped.
				activity.doorCount = 0;
				activity.door1Toggled = activity.door2Toggled = activity.door3Toggled = activity.door4Toggled = false;
				// Each set bit of the permission digit selects one door name
				switch ((int) activity.doorPermissions)
				{
				// Digit 0 matches no case, so doorCount stays 0 and nothing below is drawn.
				case 1:
					// doorCount counts the set bits. Names fill doorNames from index 0 upward, so
					// the first doorCount entries are the ones drawn.
					activity.doorCount = 1;
					activity.doorNames[0] = UiHelper.names[0];
					break;
				case 2:
					activity.doorCount = 1;
					activity.doorNames[0] = UiHelper.names[1];
					break;
				case 3:
					activity.doorCount = 2;
					activity.doorNames[0] = UiHelper.names[0];
					activity.doorNames[1] = UiHelper.names[1];
					break;
				case 4:
					activity.doorCount = 1;
					activity.doorNames[0] = UiHelper.names[2];
					break;
				case 5:
					activity.doorCount = 2;
					activity.doorNames[0] = UiHelper.names[0];
					activity.doorNames[1] = UiHelper.names[2];
					break;
				case 6:
					activity.doorCount = 2;
					activity.doorNames[0] = UiHelper.names[1];
					activity.doorNames[1] = UiHelper.names[2];
					break;
				case 7:
					activity.doorCount = 3;
					activity.doorNames[0] = UiHelper.names[0];
					activity.doorNames[1] = UiHelper.names[1];
					activity.doorNames[2] = UiHelper.names[2];
					break;
				// From 8 upward, bit 3 adds names[3] after the names of the lower bits, so it
				// always takes the last filled slot.
				case 8:
					activity.doorCount = 1;
					activity.doorNames[0] = UiHelper.names[3];
					break;
				case 9:
					activity.doorCount = 2;
					activity.doorNames[0] = UiHelper.names[0];
					activity.doorNames[1] = UiHelper.names[3];
					break;
				case 10:
					activity.doorCount = 2;
					activity.doorNames[0] = UiHelper.names[1];
					activity.doorNames[1] = UiHelper.names[3];
					break;
				// For example, digit "B" = 11 = 1 + 2 + 8 selects names[0], names[1] and names[3],
				// so doorCount is 3.
				case 11:
					activity.doorCount = 3;
					activity.doorNames[0] = UiHelper.names[0];
					activity.doorNames[1] = UiHelper.names[1];
					activity.doorNames[2] = UiHelper.names[3];
					break;
				case 12:
					activity.doorCount = 2;
					activity.doorNames[0] = UiHelper.names[2];
					activity.doorNames[1] = UiHelper.names[3];
					break;
				case 13:
					activity.doorCount = 3;
					activity.doorNames[0] = UiHelper.names[0];
					activity.doorNames[1] = UiHelper.names[2];
					activity.doorNames[2] = UiHelper.names[3];
					break;
				case 14:
					activity.doorCount = 3;
					activity.doorNames[0] = UiHelper.names[1];
					activity.doorNames[1] = UiHelper.names[2];
					activity.doorNames[2] = UiHelper.names[3];
					break;
				case 15:
					activity.doorCount = 4;
					activity.doorNames[0] = UiHelper.names[0];
					activity.doorNames[1] = UiHelper.names[1];
					activity.doorNames[2] = UiHelper.names[2];
					activity.doorNames[3] = UiHelper.names[3];
					break;
				}
				// With doorCount 0, digit 0 included, the method ends without drawing a row or
				// showing any toast.
				if ((activity.doorCount > 0) && (activity.doorNames.length > 0))
				{
					activity.labelLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < activity.doorCount; i++)
					{
						// contentLayout and bottomLayout are reassigned on every pass, so after
						// the loop the activity fields refer only to the last row and divider.
						activity.contentLayout = new RelativeLayout(DeletenewcardActivity.instance);
						ViewGroup.LayoutParams rowLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(DeletenewcardActivity.instance, 50.0F));
						activity.contentLayout.setLayoutParams(rowLayoutParams);
						activity.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
						activity.contentLayout.setPadding(UiHelper.dpToPx(DeletenewcardActivity.instance, 30.0F), UiHelper.dpToPx(DeletenewcardActivity.instance, 5.0F), 0, UiHelper.dpToPx(DeletenewcardActivity.instance, 2.0F));
						TextView textView = new TextView(DeletenewcardActivity.instance);
						textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						textView.setTextSize(20.0F);
						textView.setText(activity.doorNames[i]);
						textView.setTextColor(activity.getResources().getColor(R.color.black));
						ImageView imageView = new ImageView(DeletenewcardActivity.instance);
						imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						// The toggle box is 40 by 42dp with a 30dp right margin; the
						// RelativeLayout.LayoutParams built from it keep that size and margin.
						ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(UiHelper.dpToPx(DeletenewcardActivity.instance, 40.0F), UiHelper.dpToPx(DeletenewcardActivity.instance, 42.0F));
						marginLayoutParams.setMargins(0, 0, UiHelper.dpToPx(DeletenewcardActivity.instance, 30.0F), 0);
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
						// The rule pins the toggle to the row's right edge with a 30dp margin.
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						imageView.setLayoutParams(layoutParams);
						imageView.setClickable(true);
						// Every toggle starts with the off image, even though each drawn door has
						// its bit set in doorPermissions.
						imageView.setImageBitmap(UiHelper.loadBitmapResource(DeletenewcardActivity.instance, R.drawable.addcard_imageview_off));
						// The tag carries the door name. DoorPermissionClickListener matches it
						// against doorNames and names to find which bit to change.
						imageView.setTag(activity.doorNames[i]);
						// The listener receives this handler rather than the activity and reads
						// the activity through it.
						imageView.setOnClickListener(new DoorPermissionClickListener(this));
						activity.contentLayout.addView(textView);
						activity.contentLayout.addView(imageView);
						// Each row is followed by its own full-width container holding a 5dp
						// divider drawn from addnewcard_line.
						activity.bottomLayout = new LinearLayout(DeletenewcardActivity.instance);
						activity.bottomLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						View view = new View(DeletenewcardActivity.instance);
						view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dpToPx(DeletenewcardActivity.instance, 5.0F)));
						view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addnewcard_line));
						activity.bottomLayout.addView(view);
						// The row is added before its divider, after any children labelLayout
						// already holds.
						activity.labelLayout.addView(activity.contentLayout);
						activity.labelLayout.addView(activity.bottomLayout);
					}
					// Shown only when at least one row was drawn.
					Toast.makeText(DeletenewcardActivity.instance, R.string.tips_delete_card_query_success, Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		catch (Exception exception)
		{
			// Parsing, indexing and view errors are logged under the activity's tag; rows appended
			// before the failure stay in labelLayout.
			Log.e(DeletenewcardActivity.tag, exception.getMessage());
		}
	}
}
