/*
 * Handles the pointer query's reply stored in activity.pointerReply. It checks the reply with
 * ResponseChecker, a fixed marker and any error code. It then parses the tail record number and
 * breakpoint from the bytes after a second marker. From the tail it sets the first page's start,
 * count and their hex forms, and calls queryRecords; any exception sends the user back to
 * controller selection.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

//查询指针处理方法
final class PointerDataHandler  extends Handler {

	PointerDataHandler(CheckrecordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			UiHelper.dismissLoadingDialog();
			System.out.println("--- PointerData ---"+ConvertUtils.bytesToHexString(activity.pointerReply));
			if (ResponseChecker.verifyResponse(CheckrecordsActivity.instance, activity.pointerReply)) {
				// A reply whose hex form lacks this fixed sequence only shows an exception toast
				// and reads nothing.
				if(ConvertUtils.bytesToHexString(activity.pointerReply).indexOf("3801000000004E")==-1){
					Toast.makeText(CheckrecordsActivity.instance,
							R.string.tips_record_exception,
							Toast.LENGTH_SHORT).show();
				}else{
					// A non-null message means the reply carries an error code; it is shown and no
					// records are read.
					if (ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.pointerReply))!=null) {
						Toast.makeText(
								CheckrecordsActivity.instance,
								ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.pointerReply)),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(CheckrecordsActivity.instance,
								R.string.tips_record_pointer_success,
								Toast.LENGTH_SHORT).show();	
						String pointerHex = ConvertUtils.bytesToHexString(ConvertUtils.extractAfterMarker(activity.pointerReply, "0000004E"));
						System.out.println("--- PointerDataResult_String ---"+pointerHex);
						// Hex characters 8–15 (bytes 4–7 after the marker) give tailNumber and
						// 16–23 (bytes 8–11) give breakpoint, each parsed as an unsigned 32-bit
						// value.
						activity.tailNumber = Long.parseLong(pointerHex.substring(8, 16),16);
						// Kept so the first-page button can restore tailNumber after paging.
						activity.homeTailNumber = activity.tailNumber;
						System.out.println("--- TailNumber ---"+activity.tailNumber);
						activity.breakpoint = Long.parseLong(pointerHex.substring(16, 24),16);
						System.out.println("--- Breakpoints ---"+activity.breakpoint);
						if(activity.tailNumber > 0){//有记录
							// A full page covers the newest 20 records: tail 500 gives start 481,
							// count 20, and recordAmountHex from hex 14 padded to 8 characters.
							if(activity.tailNumber >= 20){
								activity.recordTotal = (int) activity.tailNumber;
								activity.recordAmount = 20;
								activity.recordAmountHex = ConvertUtils.leftPad(Long.toHexString(activity.recordAmount).toUpperCase(), 8);
								activity.startRecordNumber = (int) (activity.tailNumber - 20 + 1);
								// homeRecordNumber keeps this start so the first-page button can tell when
								// it is already there.
								activity.homeRecordNumber = activity.startRecordNumber;
							}else{
								// With fewer than 20 records, all are read from record 1; e.g.
								// tail 7 gives start 1 and count 7.
								activity.recordTotal = (int) activity.tailNumber;
								activity.recordAmount = activity.tailNumber;
								activity.recordAmountHex = ConvertUtils.leftPad(Long.toHexString(activity.recordAmount).toUpperCase(), 8);
								activity.startRecordNumber = 1;
								activity.homeRecordNumber = activity.startRecordNumber;
							}
							// ReadRecordThread appends startRecordHex (start) and then recordAmountHex (count) to
							// the read command.
							activity.startRecordHex = ConvertUtils.leftPad(Long.toHexString(activity.startRecordNumber), 8);
							CheckrecordsActivity.queryRecords(activity);
						}else{//无记录
							Toast.makeText(CheckrecordsActivity.instance,
									R.string.tips_record_no_read_card,
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as a reply too short for the substrings, closes the sockets,
			// toasts and returns to SelectControllerActivity, finishing this screen.
			Log.e(CheckrecordsActivity.TAG, e.getMessage());
			SocketClient.closeAllSafely();
			SocketClient.closeAllSafely();
			Toast.makeText(CheckrecordsActivity.instance,
					R.string.tips_socket_exception_data, Toast.LENGTH_SHORT)
					.show();
			Intent intent = new Intent(CheckrecordsActivity.instance,
					SelectControllerActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	final CheckrecordsActivity activity;
}
