/*
 * Turns the controller's alarm reply in activity.alarmReply into AlarmRecord rows and shows them.
 * The reply must first pass ResponseChecker and carry no error code. The hex after its first 72
 * characters is then cut into fixed-width records and split into four parallel arrays on the
 * activity. Those rows are added to recordList, sorted newest first and passed to
 * DatamonitoringActivity.displayRecords. Any exception closes the sockets and sends the user back
 * to SelectControllerActivity.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Collections;

import net.pritedor.model.AlarmRecord;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.SocketClient;
import net.pritedor.util.UiHelper;

final class AlarmDataHandler extends Handler
{
	final DatamonitoringActivity activity;

	AlarmDataHandler(final DatamonitoringActivity activity)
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
			// The dialog is dismissed first so it closes on every path, including the early
			// returns and the exception branch.
			UiHelper.dismissLoadingDialog();
			System.out.println("--- AlarmData ---"
					+ ConvertUtils.bytesToHexString(activity.alarmReply));
			if (!ResponseChecker.verifyResponse(DatamonitoringActivity.instance, activity.alarmReply))
				return;

			// A non-null message here means the controller reported an error. That message is
			// shown and no records are parsed.
			if (ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.alarmReply)) != null)
			{

				Toast.makeText(DatamonitoringActivity.instance, ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.alarmReply)),
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(DatamonitoringActivity.instance, String.format(UiHelper.getStringById(DatamonitoringActivity.instance, R.string.tips_data_alarm),
						activity.newAlarmCount), Toast.LENGTH_SHORT).show();
				// Skipping 72 hex characters drops the 36 bytes that come before the records.
				activity.alarmHex = ConvertUtils.bytesToHexString(activity.alarmReply).substring(72);
				System.out.println("--- AlarmData2---" + activity.alarmHex);
				// At most 20 records are read. A count of exactly 20 takes the else branch, which
				// reads the same number.
				if (activity.newAlarmCount > 20)
				{
					activity.alarmRecordHexFields = new String[20];
					activity.alarmDateFields = new String[20];
					activity.alarmReaderNumberFields = new String[20];
					activity.alarmStatusFields = new String[20];
					// Each record is 16 hex characters after an 8-character gap. The first spans
					// [8,24) and the next [32,48), so records start 24 characters apart.
					int j = 0, s = 8;
					int h = s + 16;
					// i only counts 20 passes, from alarmRecordNumber to alarmRecordNumber+19. The
					// arrays are indexed by j, which rises from 0.
					int i = activity.alarmRecordNumber;
					while (i <= 19 + activity.alarmRecordNumber)
					{
						System.out.println("---i---" + i);
						System.out.println("---j---" + j);
						System.out.println("--- s ---" + s);
						System.out.println("--- h ---" + h);
						System.out.println("--- AlarmData2.substring(s, h) ---"
								+ activity.alarmHex.substring(s, h));
						activity.alarmRecordHexFields[j] = activity.alarmHex.substring(s, h);
						System.out.println("--- AlarmCardRecords_Array ---"
								+ activity.alarmRecordHexFields[j]);
						// The first byte is the reader number, converted from hex to decimal: "0A"
						// becomes "10".
						activity.alarmReaderNumberFields[j] = Integer.toString(Integer.parseInt(activity.alarmRecordHexFields[j].substring(0, 2), 16));
						System.out.println("--- AlarmReaderNumber ---"
								+ activity.alarmReaderNumberFields[j]);
						// Characters 2 to 14 are six date bytes. "20" is put in front to give a
						// four-digit year before formatting.
						activity.alarmDateFields[j] = ConvertUtils.formatDateWithSeconds("20" + activity.alarmRecordHexFields[j]
								.substring(2, 14));
						System.out.println("--- AlarmDateArray ---" + activity.alarmDateFields[j]);
						// The last byte stays as its two hex characters and is not converted.
						activity.alarmStatusFields[j] = activity.alarmRecordHexFields[j].substring(14, 16);
						System.out.println("--- Alarmstatus ---" + activity.alarmStatusFields[j]);
						j++;
						s = h + 8;
						h = s + 16;
						i++;

					}
					System.out.println("--- AlarmCardRecords_Array ---"
							+ activity.alarmRecordHexFields.length);
					System.out.println("--- AlarmCardNumber ---"
							+ activity.alarmReaderNumberFields.length);
					System.out.println("--- DateArray_Array ---"
							+ activity.newRecordTimeFields.length);
					System.out.println("--- AlarmDateArray ---" + activity.alarmDateFields.length);
					System.out.println("--- Alarmstatus ---" + activity.alarmStatusFields.length);
				}
				else
				{
					activity.alarmRecordHexFields  = new String[activity.newAlarmCount];
					activity.alarmReaderNumberFields = new String[activity.newAlarmCount];
					activity.alarmDateFields = new String[activity.newAlarmCount];
					activity.alarmStatusFields = new String[activity.newAlarmCount];
					int j = 0, s = 8;
					int h = s + 16;
					int i = 1;
					while (i <= activity.newAlarmCount)
					{
						System.out.println("---i---" + i);
						System.out.println("--- s ---" + s);
						System.out.println("--- h ---" + h);
						System.out.println("--- AlarmData2.substring(s, h) ---"
								+ activity.alarmHex.substring(s, h));
						activity.alarmRecordHexFields[j] = activity.alarmHex.substring(s, h);
						System.out.println("--- AlarmCardRecords_Array ---"
								+ activity.alarmRecordHexFields[j]);
						activity.alarmReaderNumberFields[j] = Integer.toString(
								Integer.parseInt(activity.alarmRecordHexFields[j].substring(0, 2), 16));
						System.out.println("--- AlarmReaderNumber ---"
								+ activity.alarmReaderNumberFields[j]);
						activity.alarmDateFields[j] = ConvertUtils.formatDateWithSeconds("20" + activity.alarmRecordHexFields[j]
								.substring(2, 14));
						System.out.println("--- AlarmDateArray ---" + activity.alarmDateFields[j]);
						activity.alarmStatusFields[j] = activity.alarmRecordHexFields[j].substring(14, 16);
						System.out.println("--- Alarmstatus ---" + activity.alarmStatusFields[j]);
						j++;
						s = h + 8;
						h = s + 16;
						i++;
					}
					System.out.println("--- AlarmCardRecords_Array ---"
							+ activity.alarmRecordHexFields.length);
					System.out.println("--- AlarmCardNumber ---"
							+ activity.alarmReaderNumberFields.length);
					System.out.println("--- AlarmDateArray ---" + activity.alarmDateFields.length);
					System.out.println("--- Alarmstatus ---" + activity.alarmStatusFields.length);
				}

				// Each row gets an empty card number, and newlines in the date become spaces.
				// recordList is not cleared here, so rows from earlier replies remain.
				for (int i = 0; i < activity.alarmReaderNumberFields.length; ++i)
				{
					activity.recordList.add(new AlarmRecord("",
							activity.alarmDateFields[i].replaceAll("\n", " "),
							activity.alarmReaderNumberFields[i], activity.alarmStatusFields[i]));
				}
				System.out.println("--- mList ---" + activity.recordList.size());
				for (int i = 0; i < activity.recordList.size(); ++i)
				{
					AlarmRecord data = (AlarmRecord) activity.recordList.get(i);
					System.out.println("--- data.getDate()3---" + data.getDate());
					System.out.println("--- data.getCardNumber()3---" + data.getCardNumber());
					System.out.println("--- data.getReaderNumber()3---" + data.getReaderNumber());
					System.out.println("--- data.getStatus()3---" + data.getStatus());
				}
				// RecordDateComparator puts later dates first, so the newest alarm is displayed at
				// the top.
				Collections.sort(activity.recordList, new RecordDateComparator(this));
				for (int i = 0; i < activity.recordList.size(); ++i)
				{
					AlarmRecord data = (AlarmRecord) activity.recordList.get(i);
					System.out.println("--- data.getDate()4---" + data.getDate());
					System.out.println("--- data.getCardNumber()4---" + data.getCardNumber());
					System.out.println("--- data.getReaderNumber()4---" + data.getReaderNumber());
					System.out.println("--- data.getStatus()4---" + data.getStatus());
				}
				DatamonitoringActivity.displayRecords(activity, activity.recordList);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			SocketClient.closeAllSafely();
			SocketClient.closeAllSafely();
			Toast.makeText(DatamonitoringActivity.instance, R.string.tips_socket_exception_data, Toast.LENGTH_SHORT).show();
			// After the error toast this activity starts SelectControllerActivity and finishes, so
			// the user has to pick a controller again.
			Intent intent = new Intent(DatamonitoringActivity.instance, SelectControllerActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
};
