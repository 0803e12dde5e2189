/*
 * Shows controllers as list rows, with the serial number on the left and the door names stacked
 * one per line. A recycled row is reused when the view supplies one, and a new row is inflated
 * otherwise. Both the icon mode and the row contents are recomputed on every getView call.
 */
package net.pritedor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.pritedor.activity.R;
import net.pritedor.activity.SelectControllerActivity;
import net.pritedor.model.Controller;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.UiHelper;

/**
 * Lists controllers by serial number and door names; the row icon depends on
 * SelectControllerActivity.deleteMode and UiHelper.modifyMode.
 */
public class SelectControllerAdapter extends BaseAdapter {
	private static final String TAG = SelectControllerAdapter.class.getSimpleName();

	/**
	 * Static and overwritten on each bind, so it refers only to the last row drawn.
	 */
	public static ImageView deleteIcon;

	private ArrayList items;
	private LayoutInflater inflater;
	private SelectControllerActivity activity;

	private int firstSelected = -1;
	private int secondSelected = -1;
	private ConvertUtils convertUtils = new ConvertUtils();

	public SelectControllerAdapter(SelectControllerActivity activity, ArrayList items) {
		this.items = items;
		this.activity = activity;
		// Cache the LayoutInflater to avoid asking for a new one each time.
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = null;
		if (null == convertView) {
			layout = inflater.inflate(R.layout.selectcontroller_list_item, null);
		} else {
			layout = convertView;
		}
		final Controller controller = (Controller) items.get(position);
		final TextView snContent = (TextView) layout.findViewById(R.id.SN_Content);
		final TextView doorNameContent = (TextView) layout.findViewById(R.id.DoorName_Content);

		deleteIcon = (ImageView) layout.findViewById(R.id.delete_Content);
		// 编辑模式，有编辑和删除按钮
		if (SelectControllerActivity.deleteMode) {
			deleteIcon.setBackgroundResource(R.drawable.delete);
			deleteIcon.setVisibility(View.VISIBLE);
		} else if (UiHelper.modifyMode) {												// 完善模式，有编辑按钮
			deleteIcon.setBackgroundResource(R.drawable.modify);
			deleteIcon.setVisibility(View.VISIBLE);
		} else {
			deleteIcon.setVisibility(View.GONE);
		}

		snContent.setText(controller.getSnNumber());

		// 门设备名，
		String doorNameText = "";
		// Comma-separated names become lines, so "Front,Back" becomes "Front\nBack", with no
		// newline after the last one. split drops trailing empty pieces, so "A,B," gives two
		// lines.
		String[] doorNames = controller.getDoorName().split(",");
		for (int i = 0; i < doorNames.length; i++) {
			if (i != doorNames.length - 1)
				doorNames[i] += "\n";			// 显示换行符
			doorNameText += doorNames[i];
		}
		doorNameContent.setText(doorNameText);

		return layout;

	}

}
