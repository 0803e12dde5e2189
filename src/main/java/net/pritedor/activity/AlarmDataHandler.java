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

/**
 * Parses the alarm reply into four parallel arrays and appends them to recordList, which may
 * already hold card records. It then sorts the whole list by date and shows it.
 */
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
			UiHelper.dismissLoadingDialog();
			System.out.println((new StringBuilder("--- AlarmData ---"))
					.append(ConvertUtils.bytesToHexString(activity.alarmReply)).toString());
			if (!ResponseChecker.verifyResponse(DatamonitoringActivity.instance, activity.alarmReply))
				return;

			// A non-null error message is shown and nothing is parsed.
			if (ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.alarmReply)) != null)
			{

				Toast.makeText(DatamonitoringActivity.instance, ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.alarmReply)),
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The toast reports newAlarmCount even when only 20 entries are parsed.
				Toast.makeText(DatamonitoringActivity.instance, String.format(UiHelper.getStringById(DatamonitoringActivity.instance, R.string.tips_data_alarm), new Object[]
						{ Integer.valueOf(activity.newAlarmCount) }), Toast.LENGTH_SHORT).show();
				// The first 72 hex characters (36 bytes) are skipped before the records.
				activity.alarmHex = ConvertUtils.bytesToHexString(activity.alarmReply).substring(72);
				System.out.println((new StringBuilder("--- AlarmData2---"))
						.append(activity.alarmHex).toString());
				// Above 20 alarms, only 20 are parsed. Exactly 20 takes the else branch, which
				// also yields 20 entries.
				if (activity.newAlarmCount > 20)
				{
					activity.alarmRecordHexFields = new String[20];
					activity.alarmDateFields = new String[20];
					activity.alarmReaderNumberFields = new String[20];
					activity.alarmStatusFields = new String[20];
					// Each record is 16 hex characters with an 8-character gap. Record 1 spans
					// 8..24 and record 2 spans 32..48. Slots fill forward from 0, unlike the card
					// records.
					int j = 0, s = 8;
					int h = s + 16;
					// i only counts 20 passes starting at alarmRecordNumber.
					int i = activity.alarmRecordNumber;
					while (i <= 19 + activity.alarmRecordNumber)
					{
						System.out.println((new StringBuilder("---i---")).append(i).toString());
						System.out.println((new StringBuilder("---j---")).append(j).toString());
						System.out.println((new StringBuilder("--- s ---")).append(s).toString());
						System.out.println((new StringBuilder("--- h ---")).append(h).toString());
						System.out.println((new StringBuilder("--- AlarmData2.substring(s, h) ---"))
								.append(activity.alarmHex.substring(s, h)).toString());
						activity.alarmRecordHexFields[j] = activity.alarmHex.substring(s, h);
						System.out.println((new StringBuilder("--- AlarmCardRecords_Array ---"))
								.append(activity.alarmRecordHexFields[j]).toString());
						// Layout: chars 0-2 are the reader number, turned to decimal. Chars 2-14
						// are the date digits, prefixed with "20". Chars 14-16 are the status,
						// kept as raw hex text.
						activity.alarmReaderNumberFields[j] = Integer.toString(Integer.parseInt(activity.alarmRecordHexFields[j].substring(0, 2), 16));
						System.out.println((new StringBuilder("--- AlarmReaderNumber ---"))
								.append(activity.alarmReaderNumberFields[j]).toString());
						activity.alarmDateFields[j] = ConvertUtils.formatDateWithSeconds("20" + activity.alarmRecordHexFields[j]
								.substring(2, 14));
						System.out.println((new StringBuilder("--- AlarmDateArray ---"))
								.append(activity.alarmDateFields[j]).toString());
						activity.alarmStatusFields[j] = activity.alarmRecordHexFields[j].substring(14, 16);
						System.out.println((new StringBuilder("--- Alarmstatus ---"))
								.append(activity.alarmStatusFields[j]).toString());
						j++;
						s = h + 8;
						h = s + 16;
						i++;

					}
					System.out.println((new StringBuilder("--- AlarmCardRecords_Array ---"))
							.append(activity.alarmRecordHexFields.length).toString());
					System.out.println((new StringBuilder("--- AlarmCardNumber ---"))
							.append(activity.alarmReaderNumberFields.length).toString());
					System.out.println((new StringBuilder("--- DateArray_Array ---"))
							.append(activity.newRecordTimeFields.length).toString());
					System.out.println((new StringBuilder("--- AlarmDateArray ---"))
							.append(activity.alarmDateFields.length).toString());
					System.out.println((new StringBuilder("--- Alarmstatus ---"))
							.append(activity.alarmStatusFields.length).toString());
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
						System.out.println((new StringBuilder("---i---")).append(i).toString());
						System.out.println((new StringBuilder("--- s ---")).append(s).toString());
						System.out.println((new StringBuilder("--- h ---")).append(h).toString());
						System.out.println((new StringBuilder("--- AlarmData2.substring(s, h) ---"))
								.append(activity.alarmHex.substring(s, h)).toString());
						activity.alarmRecordHexFields[j] = activity.alarmHex.substring(s, h);
						System.out.println((new StringBuilder("--- AlarmCardRecords_Array ---"))
								.append(activity.alarmRecordHexFields[j]).toString());
						activity.alarmReaderNumberFields[j] = Integer.toString(
								Integer.parseInt(activity.alarmRecordHexFields[j].substring(0, 2), 16));
						System.out.println((new StringBuilder("--- AlarmReaderNumber ---"))
								.append(activity.alarmReaderNumberFields[j]).toString());
						activity.alarmDateFields[j] = ConvertUtils.formatDateWithSeconds("20" + activity.alarmRecordHexFields[j]
								.substring(2, 14));
						System.out.println((new StringBuilder("--- AlarmDateArray ---"))
								.append(activity.alarmDateFields[j]).toString());
						activity.alarmStatusFields[j] = activity.alarmRecordHexFields[j].substring(14, 16);
						System.out.println((new StringBuilder("--- Alarmstatus ---"))
								.append(activity.alarmStatusFields[j]).toString());
						j++;
						s = h + 8;
						h = s + 16;
						i++;
					}
					System.out.println((new StringBuilder("--- AlarmCardRecords_Array ---"))
							.append(activity.alarmRecordHexFields.length).toString());
					System.out.println((new StringBuilder("--- AlarmCardNumber ---"))
							.append(activity.alarmReaderNumberFields.length).toString());
					System.out.println((new StringBuilder("--- AlarmDateArray ---"))
							.append(activity.alarmDateFields.length).toString());
					System.out.println((new StringBuilder("--- Alarmstatus ---"))
							.append(activity.alarmStatusFields.length).toString());
				}

				// Alarm entries carry an empty card number.
				for (int i = 0; i < activity.alarmReaderNumberFields.length; ++i)
				{
					activity.recordList.add(new AlarmRecord("",
							activity.alarmDateFields[i].replaceAll("\n", " "),
							activity.alarmReaderNumberFields[i], activity.alarmStatusFields[i]));
				}
				System.out.println((new StringBuilder("--- mList ---"))
						.append(activity.recordList.size()).toString());
				for (int i = 0; i < activity.recordList.size(); ++i)
				{
					AlarmRecord data = (AlarmRecord) activity.recordList.get(i);
					System.out.println((new StringBuilder("--- data.getDate()3---"))
							.append(data.getDate()).toString());
					System.out.println((new StringBuilder("--- data.getCardNumber()3---"))
							.append(data.getCardNumber()).toString());
					System.out.println((new StringBuilder("--- data.getReaderNumber()3---"))
							.append(data.getReaderNumber()).toString());
					System.out.println((new StringBuilder("--- data.getStatus()3---"))
							.append(data.getStatus()).toString());
				}
				// The comparator puts later dates first, mixing card and alarm entries into one
				// timeline.
				Collections.sort(activity.recordList, new RecordDateComparator(this));
				for (int i = 0; i < activity.recordList.size(); ++i)
				{
					AlarmRecord data = (AlarmRecord) activity.recordList.get(i);
					System.out.println((new StringBuilder("--- data.getDate()4---"))
							.append(data.getDate()).toString());
					System.out.println((new StringBuilder("--- data.getCardNumber()4---"))
							.append(data.getCardNumber()).toString());
					System.out.println((new StringBuilder("--- data.getReaderNumber()4---"))
							.append(data.getReaderNumber()).toString());
					System.out.println((new StringBuilder("--- data.getStatus()4---"))
							.append(data.getStatus()).toString());
				}
				DatamonitoringActivity.displayRecords(activity, activity.recordList);
			}
		} catch (Exception e)
		{
			// Any failure closes the sockets and returns the user to controller selection.
			e.printStackTrace();
			SocketClient.closeAllSafely();
			SocketClient.closeAllSafely();
			Toast.makeText(DatamonitoringActivity.instance, R.string.tips_socket_exception_data, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(DatamonitoringActivity.instance, SelectControllerActivity.class);
			this.activity.startActivity(intent);
			this.activity.finish();
		}
	}
};
