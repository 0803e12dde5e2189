/*
 * Feeds a list of DoorCode records to a list view, one row per code, showing a masked password and
 * its remark. A recycled row passed in by the view is reused, and a new row is inflated only when
 * none is given. updateItems swaps in another list and redraws. The row icon follows
 * DoorCodeActivity.deleteMode and modifyMode, which are read on every getView call, so those flags
 * must be set before the list is refreshed.
 */
package net.pritedor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.pritedor.activity.DoorCodeActivity;
import net.pritedor.activity.R;
import net.pritedor.model.DoorCode;

public class DoorCodeAdapter extends BaseAdapter {
	private static final String TAG = DoorCodeAdapter.class.getSimpleName();
	
	/**
	 * Static and reassigned on every getView call, so it holds the icon of whichever row was bound
	 * last, not of any particular row.
	 */
	public static ImageView deleteIcon;
	private ArrayList items;
	private LayoutInflater inflater;
	private DoorCodeActivity activity;

	public DoorCodeAdapter(DoorCodeActivity activity, ArrayList items) {
		this.items = items;
		this.activity = activity;
		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * ListView 更新显示信息
	 * 
	 * @param items
	 *            更新的数据
	 */
	public final void updateItems(ArrayList items) {
		// After the swap, notifyDataSetChanged makes the list view call getCount and getView again
		// against the new list.
		this.items = items;
		this.notifyDataSetChanged();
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
		// The id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = null;
		if (null == convertView) {
			layout = inflater.inflate(R.layout.openpassword_list_item, null);
		} else {
			layout = convertView;
		}
		final DoorCode doorCode = (DoorCode) items.get(position);
		final TextView passwordContent = (TextView) layout.findViewById(R.id.password_content);
		final TextView remarkContent = (TextView) layout.findViewById(R.id.remark_content);
		
		deleteIcon = (ImageView) layout.findViewById(R.id.delete_item);
		// 根据标识位判断是否显示编辑按钮
		if (DoorCodeActivity.deleteMode) {
			deleteIcon.setBackgroundResource(R.drawable.delete);
			deleteIcon.setVisibility(View.VISIBLE);
		} else if (DoorCodeActivity.modifyMode) {
			deleteIcon.setBackgroundResource(R.drawable.modify);
			deleteIcon.setVisibility(View.VISIBLE);
		} else {
			deleteIcon.setVisibility(View.GONE);
		}
		
		// 密码以星号显示，最后一位显示
		String plainPassword = doorCode.getPassword().replaceAll("F", "");
		// plainPassword has every "F" removed; e.g. "12F34F" gives "1234", shown as "***4".
		StringBuilder password = new StringBuilder(plainPassword);
		// Stops one short of the end so the last character stays visible; a one-character password
		// shows unmasked, and an empty one loops zero times and shows nothing.
		for (int i = 0; i < plainPassword.length()-1; i++) {
			password.setCharAt(i, '*');
		}
		// 密码
		passwordContent.setText(password.toString());
		// 备注
		remarkContent.setText(doorCode.getRemark());

		return layout;

	}

}
