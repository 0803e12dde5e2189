/*
 * Builds display rows from the controller's card-record reply and then calls
 * DatamonitoringActivity.loadNewRecords. The reply must pass ResponseChecker, contain "380400" and
 * have no error code from errorMessageForCode; each failed check shows a toast and returns.
 * Records are read from the hex after its first 72 characters and stored in reverse order. As a
 * result, the first record in the reply ends up last in the arrays and in recordList. Only an
 * exception reaches the redirect at the end of the method.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.pritedor.model.AlarmRecord;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

/**
 * Runs after the card-record reply is stored in activity.cardRecordsReply. It splits the reply
 * into five parallel arrays and adds one AlarmRecord per entry to recordList.
 */
final class CardRecordsHandler2 extends Handler
{
	final DatamonitoringActivity activity;

	CardRecordsHandler2(final DatamonitoringActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message message)
	{
		super.handleMessage(message);
		try
		{
			UiHelper.dismissLoadingDialog();
			System.out.println("--- CardRecordsData ---"
					+ ConvertUtils.bytesToHexString(activity.cardRecordsReply));
			if (!ResponseChecker.verifyResponse(DatamonitoringActivity.instance,
					activity.cardRecordsReply))
				return;
			// The marker may appear anywhere in the hex string, not only at a fixed offset.
			if (ConvertUtils.bytesToHexString(activity.cardRecordsReply).indexOf("380400") == -1)
			{
				Toast.makeText(DatamonitoringActivity.instance, R.string.tips_record_exception, Toast.LENGTH_SHORT).show();
				return;
			}
			else
			{
				if (ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.cardRecordsReply)) == null)
				{
					Toast.makeText(DatamonitoringActivity.instance, R.string.tips_data_read_socket_success, Toast.LENGTH_SHORT).show();
					System.out.println(ConvertUtils.bytesToHexString(activity.cardRecordsReply).substring(72));
					// Skipping 72 hex characters drops the 36 bytes that come before the first
					// record.
					activity.cardRecordsHex  = ConvertUtils.bytesToHexString(activity.cardRecordsReply).substring(72);
					// At most 20 records are parsed from one reply, even when newCardRecordCount is
					// higher.
					if (activity.newCardRecordCount >= 20)
					{
						activity.newRecordHexFields = new String[20];
						activity.newCardNumberFields = new String[20];
						activity.newRecordTimeFields = new String[20];
						activity.newReaderNumberFields = new String[20];
						activity.newEventTypeFields = new String[20];
						// j counts down from 19, so the first record read goes to index 19 and the
						// twentieth goes to index 0.
						int j = 19;
						int s = 8;
						// Each record is 26 hex characters after an 8-character gap. The first
						// spans [8,34) and the next [42,68), a stride of 34.
						int h = s + 26;
						// i only counts 20 passes, from cardRecordStart to cardRecordStart+19.
						// Its value indexes nothing.
						int i = activity.cardRecordStart;
do
					{
						// Twenty passes read up to character 680 (8 + 19*34 + 26). A shorter hex
						// string makes substring throw, and the catch block then redirects.
						if (i > 19 + activity.cardRecordStart)
							break;
						System.out.println("---i---" + i);
						System.out.println("---j---" + j);
						System.out.println("--- s ---" + s);
						System.out.println("--- h ---" + h);
						System.out.println("--- CardRecordsData2.substring(s, h) ---"
								+ activity.cardRecordsHex.substring(s, h));
						activity.newRecordHexFields[j]  = activity.cardRecordsHex.substring(s, h);
						System.out.println("--- CardRecords_Array ---"
								+ activity.newRecordHexFields[j]);
						// Characters 24 to 26 hold the event type in hex. Its decimal form is
						// looked up in maskedEventCodes to decide whether the card number is
						// hidden.
						if (DatamonitoringActivity.arrayContains(activity.maskedEventCodes, String.valueOf(Integer.parseInt(activity.newRecordHexFields[j].substring(24, 26), 16))))
						{
							// Masking removes every 'F' from the first ten hex characters, then
							// stars all but the last character left: "12345FFFFF" becomes "12345"
							// and then "****5".
							String cardDigits = activity.newRecordHexFields[j].substring(0, 10).replaceAll("F", "");
							StringBuffer masked = new StringBuffer(cardDigits);
							for (int k = 0; k < cardDigits.length() - 1; k++)
								masked.setCharAt(k, '*');

							activity.newCardNumberFields[j] = masked.toString();
						}
						else
						{
							// Otherwise all ten hex digits are parsed to decimal and left-padded
							// to 10.
							activity.newCardNumberFields[j] = ConvertUtils.leftPad(Long.toString(
									Long.parseLong(activity.newRecordHexFields[j].substring(0, 10), 16)), 10);
						}
						System.out.println("--- CardNumber ---" + activity.newCardNumberFields[j]);
						// Characters 10 to 22 are six date bytes, and "20" is put in front to give
						// a four-digit year.
						activity.newRecordTimeFields[j] =
								ConvertUtils.formatDateWithSeconds("20" + activity.newRecordHexFields[j].substring(10, 22));
						System.out.println("--- DateArray ---" + activity.newRecordTimeFields[j]);
						// The reader number stays as two hex characters, unlike in
						// AlarmDataHandler, which converts it to decimal.
						activity.newReaderNumberFields[j] = activity.newRecordHexFields[j].substring(22, 24);
						System.out.println("--- ReaderNumber ---" + activity.newReaderNumberFields[j]);
						activity.newEventTypeFields[j]= String.valueOf(Integer.parseInt(activity.newRecordHexFields[j].substring(24, 26), 16));
						System.out.println("--- status ---" + activity.newEventTypeFields[j]);
						s = h + 8;
						h = s + 26;
						i++;
						j--;
					} while (true);
						System.out.println("--- CardRecords_Array ---"
								+ activity.newRecordHexFields.length);
						System.out.println("--- CardNumber_Array ---"
								+ activity.newCardNumberFields.length);
						System.out.println("--- DateArray_Array ---"
								+ activity.newRecordTimeFields.length);
						System.out.println("--- ReaderNumber_Array ---"
								+ activity.newReaderNumberFields.length);
						System.out.println("--- status_Array ---"
								+ activity.newEventTypeFields.length);
					}
					else
					{
						System.out.println("--- NumberNewRecord ---" + activity.newCardRecordCount);
						activity.newRecordHexFields = new String[activity.newCardRecordCount];
						activity.newCardNumberFields = new String[activity.newCardRecordCount];
						activity.newRecordTimeFields = new String[activity.newCardRecordCount];
						activity.newReaderNumberFields = new String[activity.newCardRecordCount];
						activity.newEventTypeFields = new String[activity.newCardRecordCount];
						// Counts below 20 fill arrays of exactly that length, again in reverse:
						// with a count of 3 the first record lands at index 2. A count of 0 leaves
						// every array empty and adds no rows, but loadNewRecords still runs.
						int j = activity.newCardRecordCount - 1;
						int s = 8;
						int h = s + 26;
						int i = 1;
						while (i <= activity.newCardRecordCount)
						{
							System.out.println("---i---" + i);
							System.out.println("--- s ---" + s);
							System.out.println("--- h ---" + h);
							System.out.println("--- CardRecordsData2.substring(s, h) ---"
									+ activity.cardRecordsHex.substring(s, h));
							activity.newRecordHexFields[j]  = activity.cardRecordsHex.substring(s, h);
							System.out.println("--- CardRecords_Array ---"
									+ activity.newRecordHexFields[j]);
							if (DatamonitoringActivity.arrayContains(activity.maskedEventCodes, String.valueOf(Integer.parseInt(activity.newRecordHexFields[j].substring(24, 26), 16))))
							{
								String cardDigits = activity.newRecordHexFields[j].substring(0, 10).replaceAll("F", "");
								StringBuffer masked = new StringBuffer(cardDigits);
								for (int k = 0; k < cardDigits.length() - 1; k++)
									masked.setCharAt(k, '*');

								activity.newCardNumberFields[j] = masked.toString();
							}
							else
							{
								activity.newCardNumberFields[j] = ConvertUtils.leftPad(Long.toString(
										Long.parseLong(activity.newRecordHexFields[j].substring(0, 10), 16)), 10);
							}
							System.out.println("--- CardNumber ---"
									+ activity.newCardNumberFields[j]);
							activity.newRecordTimeFields[j] =
									ConvertUtils.formatDateWithSeconds("20" + activity.newRecordHexFields[j].substring(10, 22));
							System.out.println("--- DateArray ---" + activity.newRecordTimeFields[j]);
							activity.newReaderNumberFields[j] = activity.newRecordHexFields[j].substring(22, 24);
							System.out.println("--- ReaderNumber ---" + activity.newReaderNumberFields[j]);
							activity.newEventTypeFields[j]= String.valueOf(Integer.parseInt(activity.newRecordHexFields[j].substring(24, 26), 16));
							System.out.println("--- status ---" + activity.newEventTypeFields[j]);
							s = h + 8;
							h = s + 26;
							i++;
							j--;
						}
						System.out.println("--- CardRecords_Array ---"
								+ activity.newRecordHexFields.length);
						System.out.println("--- CardNumber_Array ---"
								+ activity.newCardNumberFields.length);
						System.out.println("--- DateArray_Array ---"
								+ activity.newRecordTimeFields.length);
						System.out.println("--- ReaderNumber_Array ---"
								+ activity.newReaderNumberFields.length);
						System.out.println("--- status_Array ---"
								+ activity.newEventTypeFields.length);
					}
					// All five arrays share one length, so this loop covers each of them. Newlines
					// in the date become spaces, and rows are added to recordList without clearing
					// it first.
					int i = 0;
					while (i < activity.newCardNumberFields.length)
					{
						activity.recordList.add(new AlarmRecord(activity.newCardNumberFields[i],
								activity.newRecordTimeFields[i].replaceAll("\n", " "),
								activity.newReaderNumberFields[i],
								activity.newEventTypeFields[i]));
						i++;
					}
					DatamonitoringActivity.loadNewRecords(activity);
					return;
				}
				else
				{
					// The controller's error text is shown and no records are parsed.
					Toast.makeText(DatamonitoringActivity.instance, ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.cardRecordsReply)), Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		catch (final Exception exception)
		{
			exception.printStackTrace();
			SocketClient.closeAllSafely();
			SocketClient.closeAllSafely();
		}
		// Every path through the try block returns, so these lines run only after an exception.
		// Once the sockets are closed, the user is sent to SelectControllerActivity and this
		// activity finishes.
		Toast.makeText(DatamonitoringActivity.instance, R.string.tips_socket_exception_data, Toast.LENGTH_SHORT).show();
		final Intent intent = new Intent(DatamonitoringActivity.instance, SelectControllerActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
