package net.pritedor.activity;

import android.view.View;
import android.widget.Toast;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;

/**
 * Handles the refresh click on the record list: a reload after a reconnect, or else a new read of the
 * current page.
 */
final class CheckrecordsClickListener implements View.OnClickListener
{
	final CheckrecordsActivity activity;

	CheckrecordsClickListener(CheckrecordsActivity activity)
	{
		this.activity = activity;
	}

	/** Called when a view has been clicked. */
	@Override
	public final void onClick(View view)
	{// 检查记录，点击重新下载，或者如果标识是当前下载了记录，则在长度和当前下载记录点个数对比
		// When connected with a reload pending, records are reloaded and both flags are cleared, so the next
		// click takes the paging path.
		if ((SocketClient.connected) && (activity.reloadPending))
		{
			activity.loadRecords();// 重新下载记录
			SocketClient.connected = false;
			activity.reloadPending = false;
		}
		else
		{
			System.out.println("--- TailNumber ---" + activity.tailNumber);
			System.out.println("--- RecordNumber ---" + activity.startRecordNumber);// start点
			// 当开始点和结束点都是0，或者都是1时，重新加载；否则开始点小于结束点时加载
			if (((activity.startRecordNumber == 0) && (activity.tailNumber == 0))
					|| ((activity.startRecordNumber == 1) && (activity.tailNumber == 1)))
			{
				// The start point is sent as hex padded to 8 characters, so startRecordNumber 26 becomes
				// hex "1a" padded.
				activity.startRecordHex = ConvertUtils.leftPad(Long.toHexString(activity.startRecordNumber), 8);// 转成指定长度的字符串8
				System.out.println("--- RecordNumber_String ---" + activity.startRecordHex);
				// Row 0 is kept and only the rows after it are cleared.
				if (activity.recordTable.getChildCount() > 1)
				{
					activity.recordTable.removeViews(1, activity.recordTable.getChildCount() - 1);
				}
				CheckrecordsActivity.queryRecords(activity);
			}
			else if (activity.startRecordNumber < activity.tailNumber)
			{
				activity.startRecordHex = ConvertUtils.leftPad(Long.toHexString(activity.startRecordNumber), 8);// 转成指定长度的字符串8
				System.out.println("--- RecordNumber_String ---" + activity.startRecordHex);
				if (activity.recordTable.getChildCount() > 1)
				{
					activity.recordTable.removeViews(1, activity.recordTable.getChildCount() - 1);
				}
				CheckrecordsActivity.queryRecords(activity);
			}
			else
			{
				Toast.makeText(CheckrecordsActivity.instance, R.string.tips_no_record, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
