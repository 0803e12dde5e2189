/*
 * Broadcast receiver that ends the whole app when the system closes its dialogs because Home was
 * pressed or the recent-apps list was opened. Both reasons run the same steps. It shows a toast,
 * calls SocketClient.closeAll if either MainActivity socket client exists, finishes the bound
 * activity and any PersonnelFilesActivity instance, then calls System.exit(0).
 */
package net.pritedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import net.pritedor.util.SocketClient;

final class HomeKeyReceiver extends BroadcastReceiver
{
	HomeKeyReceiver(BaseActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if(intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
		{
			String reason = intent.getStringExtra("reason");
			System.out.println("---reason---");
			// A broadcast of this action may come without the reason extra, and then the method
			// returns with no effect.
			if(reason == null)
				return;
			// Any reason other than "homekey" or "recentapps" is ignored.
			if(reason.equals("homekey"))
			{
				Toast.makeText(BaseActivity.instance, "\u667A\u80FD\u95E8\u7981\u63D0\u9192\u60A8\uFF1A\u201C \u8F6F\u4EF6\u5DF2\u9000\u51FA\uFF01\u201D", Toast.LENGTH_SHORT).show();
				if(MainActivity.Communications_SocketClient != null || MainActivity.Monitor_SocketClient != null)
				{
					SocketClient.closeAll();
					SocketClient.closeAll();
				}
				activity.finish();
				if(PersonnelFilesActivity.getInstance() != null)
					PersonnelFilesActivity.getInstance().finish();
				// System.exit ends the process right after the finish calls, so work that would
				// normally follow them on the main thread may never run.
				System.exit(0);
			} else
			if(reason.equals("recentapps"))
			{
				Toast.makeText(BaseActivity.instance, "\u667A\u80FD\u95E8\u7981\u63D0\u9192\u60A8\uFF1A\u201C \u957F\u6309Home\u952E\u9000\u51FA\u8F6F\u4EF6\uFF01\u201D", Toast.LENGTH_SHORT).show();
				if(MainActivity.Communications_SocketClient != null || MainActivity.Monitor_SocketClient != null)
				{
					SocketClient.closeAll();
					SocketClient.closeAll();
				}
				activity.finish();
				if(PersonnelFilesActivity.getInstance() != null)
					PersonnelFilesActivity.getInstance().finish();
				System.exit(0);
			}
		}
	}

	final BaseActivity activity;
}
