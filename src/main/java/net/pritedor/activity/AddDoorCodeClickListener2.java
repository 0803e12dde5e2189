/*
 * Opens AddDoorCodeActivity when the add button is clicked, with no extras, so the new screen
 * starts empty.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.view.View;

/**
 * 添加按钮点击事件。
 */
final class AddDoorCodeClickListener2 implements android.view.View.OnClickListener {
    final DoorCodeActivity activity;

	AddDoorCodeClickListener2(DoorCodeActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The intent's context is the static DoorCodeActivity.instance, but the held activity
		// starts it.
		Intent intent = new Intent(DoorCodeActivity.instance, AddDoorCodeActivity.class);
		activity.startActivity(intent);
	}
}
