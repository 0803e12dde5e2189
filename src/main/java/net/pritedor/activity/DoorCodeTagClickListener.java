package net.pritedor.activity;

import android.view.View;
import net.pritedor.util.UiHelper;

/**
 * 点击门锁名称标签。
 */
final class DoorCodeTagClickListener implements android.view.View.OnClickListener {

	final AddDoorCodeActivity activity;

	DoorCodeTagClickListener(AddDoorCodeActivity activity) {
        this.activity = activity;
	}

	/**
	 * Each of the four tags toggles one weight (1, 2, 4, 8) in doorPermissionCode. For example, names[0]
	 * and names[2] lit gives 5.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public final void onClick(View v) {
		// The tag string alone decides which weight changes.
		System.out.println("--- v.getTag() ---" + v.getTag().toString());
		// 每个标签对应 doorPermissionCode 中的一位：1、2、4、8
		for (int i = 0; i < activity.selectedNames.length; i++) {
			// A true flag means the tag is off: the click lights it and adds its weight. Otherwise
			// it is dimmed and the weight subtracted, and the flag then flips. doorPermissionCode matches
			// the lit tags only if the flags and total start consistent.
			if (v.getTag().toString().equals(UiHelper.names[i])) {
				if (v.getTag().toString().equals(UiHelper.names[0])) {
					if (activity.door1Selected) {
						v.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.addcard_imageview_on));
						System.out.println("---isChanged_One---"
								+ activity.door1Selected);
						activity.doorPermissionCode += 1;
					} else {
						v.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.addcard_imageview_off));
						System.out.println("---isChanged---" + activity.door1Selected);
						activity.doorPermissionCode -= 1;
					}
					activity.door1Selected = !activity.door1Selected;
				} else if (v.getTag().toString().equals(UiHelper.names[1])) {
					if (activity.door2Selected) {
						v.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.addcard_imageview_on));
						System.out.println("---isChanged---"
								+ activity.door2Selected);
						activity.doorPermissionCode += 2;
					} else {
						v.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.addcard_imageview_off));
						System.out.println("---isChanged---"
								+ activity.door2Selected);
						activity.doorPermissionCode -= 2;
					}
					activity.door2Selected = !activity.door2Selected;
				} else if (v.getTag().toString().equals(UiHelper.names[2])) {
					if (activity.door3Selected) {
						v.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.addcard_imageview_on));
						activity.doorPermissionCode += 4;
					} else {
						v.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.addcard_imageview_off));
						activity.doorPermissionCode -= 4;
					}
					activity.door3Selected = !activity.door3Selected;
				} else if (v.getTag().toString().equals(UiHelper.names[3])) {
					if (activity.door4Selected) {
						v.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.addcard_imageview_on));
						activity.doorPermissionCode += 8;
					} else {
						v.setBackgroundDrawable(activity.getResources().getDrawable(
								R.drawable.addcard_imageview_off));
						activity.doorPermissionCode -= 8;
					}
					activity.door4Selected = !activity.door4Selected;
				}
			}
		}

	}
}
