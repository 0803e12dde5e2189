package net.pritedor.activity;

import net.pritedor.util.ConvertUtils;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * Runs the record-count request off the UI thread and reports the outcome through the activity's
 * handlers.
 */
final class CheckrecordsConnectThread extends Thread
{
	final CheckrecordsActivity activity;

	CheckrecordsConnectThread(CheckrecordsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		try
		{
			// With disconnected on or the socket closed, nothing is sent and only connectFailHandler is
			// signalled.
			if ((UiHelper.disconnected) || (!SocketClient.isSocketOpen()))
			{
				activity.connectFailHandler.sendMessage(activity.connectFailHandler.obtainMessage());
				return;
			}
			SocketClient.sendBytes(SocketClient.buildCommand(UiHelper.controllerSn,
					UiHelper.controllerPassword, "080100", "00000000"));// 获取控制器记录点个数的包
			try
			{
				// Waits one second before reading the reply. If interrupted, the thread reads at
				// once.
				Thread.sleep(1000L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			activity.pointerReply = ConvertUtils.unwrapFrame(SocketClient.readResponse());// 读取控制器记录点个数的返回包
			// A null or empty unwrapped reply goes to snExceptionHandler. Otherwise pointerDataHandler starts
			// loading the records.
			if ((activity.pointerReply == null) || (activity.pointerReply.length <= 0))
			{
				activity.snExceptionHandler.sendMessage(activity.snExceptionHandler.obtainMessage());// 失败,无记录点
				return;
			}
			activity.pointerDataHandler.sendMessage(activity.pointerDataHandler.obtainMessage());// 加载开门记录
		}
		catch (Exception e)
		{
			// A failed send or read is reported like an empty reply.
			activity.snExceptionHandler.sendMessage(activity.snExceptionHandler.obtainMessage());
		}
	}
}
