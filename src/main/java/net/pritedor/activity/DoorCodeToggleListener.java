/*
 * Toggles one of four door buttons on the add-door-code screen and keeps
 * activity.doorPermissionCode in step with the four selected flags. The view's id is the door
 * index 0 to 3. Each press flips that door's flag, swaps its background and adds or subtracts the
 * door's bit, which is 1, 2, 4 or 8.
 */
package net.pritedor.activity;

import android.view.View;

import net.pritedor.util.UiHelper;

/**
 * OnClick listener for door code toggle (on/off) buttons.
 * Updates the permission bitmask for doors 1 to 4 (bits 1, 2, 4, 8).
 */
final class DoorCodeToggleListener implements View.OnClickListener {

    final AddDoorCodeActivity activity;

    DoorCodeToggleListener(AddDoorCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only ids below UiHelper.names.length match, and only ids 0 to 3 change anything; any
        // other matching id just reaches the prints.
        for (int i = 0; i < UiHelper.names.length; i++) {
            if (view.getId() == i) {
                if (view.getId() == 0) {
                    // The test uses the state before the press: a selected door gets the off
                    // drawable and loses its bit.
                    if (activity.door1Selected) {
                        view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
                        System.out.println("---isChanged_One---" + activity.door1Selected);
                        // Adding and subtracting keep the code equal to the sum of the selected
                        // bits as long as it starts consistent with the flags; for example doors 1
                        // and 3 on give 5, and pressing door 1 again gives 4.
                        activity.doorPermissionCode -= 1;
                    } else {
                        view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
                        System.out.println("---isChanged---" + activity.door1Selected);
                        activity.doorPermissionCode += 1;
                    }
                    // The flag is flipped after the code changes, so the branch above tested the
                    // old state.
                    activity.door1Selected = !activity.door1Selected;
                } else if (view.getId() == 1) {
                    if (activity.door2Selected) {
                        view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
                        System.out.println("---isChanged---" + activity.door2Selected);
                        activity.doorPermissionCode -= 2;
                    } else {
                        view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
                        System.out.println("---isChanged---" + activity.door2Selected);
                        activity.doorPermissionCode += 2;
                    }
                    activity.door2Selected = !activity.door2Selected;
                } else if (view.getId() == 2) {
                    if (activity.door3Selected) {
                        view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
                        activity.doorPermissionCode -= 4;
                    } else {
                        view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
                        activity.doorPermissionCode += 4;
                    }
                    activity.door3Selected = !activity.door3Selected;
                } else if (view.getId() == 3) {
                    if (activity.door4Selected) {
                        view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_off));
                        activity.doorPermissionCode -= 8;
                    } else {
                        view.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.addcard_imageview_on));
                        activity.doorPermissionCode += 8;
                    }
                    activity.door4Selected = !activity.door4Selected;
                }
                System.out.println("---" + view.getId());
                // Every matched view must carry a tag, since toString() is called on it.
                System.out.println("---" + view.getTag().toString());
            }
        }
    }
}
