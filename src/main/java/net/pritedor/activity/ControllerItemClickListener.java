package net.pritedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import net.pritedor.model.Controller;
import net.pritedor.util.UiHelper;

/**
 * 可用门禁控制器列表监听器
 */
final class ControllerItemClickListener implements AdapterView.OnItemClickListener {
    final SelectControllerActivity activity;

    ControllerItemClickListener(SelectControllerActivity activity) {
        this.activity = activity;
    }

	/**
	 * The mode comes from shared flags, checked in this order: deleteMode, then isBusy for
	 * modify, otherwise open the controller. UiHelper.settings is replaced first in every case.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 读取所选的门禁控制器设置
		UiHelper.settings = (Controller) parent.getItemAtPosition(position);
		System.out.println("--- Utility.controller.getPort ---"
				+ UiHelper.settings.getPort());
		// 判断动作模式
		if (SelectControllerActivity.deleteMode) {
			// 删除门禁控制器的逻辑
			if (UiHelper.settings.getAddress().equals(UiHelper.lastError)) {
				// If the selected address equals UiHelper.lastError, communication is closed and
				// MainActivity is finished before the delete dialog opens.
				SelectControllerActivity.closeCommunication(activity);
				if (MainActivity.getInstance() != null) {
					MainActivity.getInstance().finish();
				}
			}
			SelectControllerActivity.showDeleteDialog(activity, position);
		} else if (UiHelper.isBusy) {
			// 修改门禁控制器的逻辑
			UiHelper.lastError = UiHelper.settings.getAddress();
			// A null or empty port keeps the previous pageIndex, and the same holds for count
			// below. A non-numeric value throws NumberFormatException, which is not caught here.
			if (UiHelper.settings.getPort() != null
					&& UiHelper.settings.getPort().length() > 0) {
				UiHelper.pageIndex = Integer.parseInt(UiHelper.settings
						.getPort());
			}
			// These three are copied even when null or empty, unlike the guarded fields.
			UiHelper.language = UiHelper.settings.getPassword();
			UiHelper.serverAddress = UiHelper.settings.getSnNumber();
			UiHelper.ipAddress = UiHelper.settings.getMonitorAddress();
			if (UiHelper.settings.getMonitorNetworkPort() != null
					&& UiHelper.settings.getMonitorNetworkPort().length() > 0) {
				UiHelper.count = Integer.parseInt(UiHelper.settings
						.getMonitorNetworkPort());
			}
			// Channel and brand overwrite their UiHelper fields only when non-empty.
			if (UiHelper.settings.getMonitorChannel() != null
					&& UiHelper.settings.getMonitorChannel().length() > 0) {
				UiHelper.serverIp = UiHelper.settings.getMonitorChannel();
			}
			if (UiHelper.settings.getMonitorBrand() != null
					&& UiHelper.settings.getMonitorBrand().length() > 0) {
				UiHelper.userName = UiHelper.settings.getMonitorBrand();
			}
			// userId, deviceName and token are likewise copied without a check.
			UiHelper.userId = UiHelper.settings.getMonitorUserName();
			UiHelper.deviceName = UiHelper.settings.getMonitorPassword();
			UiHelper.token = UiHelper.settings.getDoorName();
			// 开启通信界面
			Intent intent = new Intent(SelectControllerActivity.instance,
					CommunicationsActivity.class);
			activity.startActivity(intent);
		} else {
			// 查询门禁控制器的逻辑
			UiHelper.isLoggedIn = true;
			// A null list item opens nothing.
			if (UiHelper.settings != null) {
				if (MainActivity.getInstance() != null) {
					System.out
							.println("--- MainActivity.Communications_SocketClient.ClientisConnect() ---"
							+ MainActivity.Communications_SocketClient.isSocketOpen());
					// If the socket is closed, the live MainActivity is finished and a new one
					// started. If it is open, the user is told communication is in progress and it
					// is closed instead.
					if (!MainActivity.Communications_SocketClient.isSocketOpen()) {
						// 释放前一次存在的实例
						MainActivity
								.getInstance()
								.finish();
						// 开启主界面
						Intent intent = new Intent(
								SelectControllerActivity.instance,
								MainActivity.class);
						activity.startActivity(intent);
						activity.finish();
					} else {
						Toast.makeText(SelectControllerActivity.instance,
								R.string.tips_controller_select_software_communicationing,
								Toast.LENGTH_SHORT).show();
						SelectControllerActivity.closeCommunication(activity);
					}
				} else {
					// 开启主界面
					Intent intent = new Intent(SelectControllerActivity.instance,
							MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			}
		}
	}
}
