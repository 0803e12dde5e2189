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
	 * The mode comes from shared flags, checked in this order: deleteMode, then modifyMode for
	 * modify, otherwise open the controller. UiHelper.selectedController is replaced first in every case.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 读取所选的门禁控制器设置
		UiHelper.selectedController = (Controller) parent.getItemAtPosition(position);
		System.out.println("--- Utility.controller.getPort ---"
				+ UiHelper.selectedController.getPort());
		// 判断动作模式
		if (SelectControllerActivity.deleteMode) {
			// 删除门禁控制器的逻辑
			if (UiHelper.selectedController.getAddress().equals(UiHelper.controllerAddress)) {
				// If the selected address equals UiHelper.controllerAddress, communication is closed and
				// MainActivity is finished before the delete dialog opens.
				SelectControllerActivity.closeCommunication(activity);
				if (MainActivity.getInstance() != null) {
					MainActivity.getInstance().finish();
				}
			}
			SelectControllerActivity.showDeleteDialog(activity, position);
		} else if (UiHelper.modifyMode) {
			// 修改门禁控制器的逻辑
			UiHelper.controllerAddress = UiHelper.selectedController.getAddress();
			// A null or empty port keeps the previous controllerPort, and the same holds for cameraPort
			// below. A non-numeric value throws NumberFormatException, which is not caught here.
			if (UiHelper.selectedController.getPort() != null
					&& UiHelper.selectedController.getPort().length() > 0) {
				UiHelper.controllerPort = Integer.parseInt(UiHelper.selectedController
						.getPort());
			}
			// These three are copied even when null or empty, unlike the guarded fields.
			UiHelper.controllerPassword = UiHelper.selectedController.getPassword();
			UiHelper.controllerSn = UiHelper.selectedController.getSnNumber();
			UiHelper.cameraAddress = UiHelper.selectedController.getMonitorAddress();
			if (UiHelper.selectedController.getMonitorNetworkPort() != null
					&& UiHelper.selectedController.getMonitorNetworkPort().length() > 0) {
				UiHelper.cameraPort = Integer.parseInt(UiHelper.selectedController
						.getMonitorNetworkPort());
			}
			// Channel and brand overwrite their UiHelper fields only when non-empty.
			if (UiHelper.selectedController.getMonitorChannel() != null
					&& UiHelper.selectedController.getMonitorChannel().length() > 0) {
				UiHelper.cameraStream = UiHelper.selectedController.getMonitorChannel();
			}
			if (UiHelper.selectedController.getMonitorBrand() != null
					&& UiHelper.selectedController.getMonitorBrand().length() > 0) {
				UiHelper.cameraBrand = UiHelper.selectedController.getMonitorBrand();
			}
			// cameraUserName, cameraPassword and joinedDoorNames are likewise copied without a check.
			UiHelper.cameraUserName = UiHelper.selectedController.getMonitorUserName();
			UiHelper.cameraPassword = UiHelper.selectedController.getMonitorPassword();
			UiHelper.joinedDoorNames = UiHelper.selectedController.getDoorName();
			// 开启通信界面
			Intent intent = new Intent(SelectControllerActivity.instance,
					CommunicationsActivity.class);
			activity.startActivity(intent);
		} else {
			// 查询门禁控制器的逻辑
			UiHelper.isLoggedIn = true;
			// A null list item opens nothing.
			if (UiHelper.selectedController != null) {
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
