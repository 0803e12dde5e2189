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
 * Runs after the card-record reply is stored in activity.cardRecordsResponse. It splits the reply
 * into five parallel arrays and adds one AlarmRecord per entry to recordList.
 */
final class CardRecordsHandler2 extends Handler
{
	final DatamonitoringActivity activity;

	CardRecordsHandler2(final DatamonitoringActivity paramDatamonitoringActivity)
	{
		super();
		activity  = paramDatamonitoringActivity;
	}

	@Override
	public final void handleMessage(final Message message)
	{
		super.handleMessage(message);
		try
		{
			// The loading dialog is dismissed before any check, so it is closed on every exit,
			// including the early returns.
			UiHelper.dismissLoadingDialog();
			System.out.println((new StringBuilder("--- CardRecordsData ---"))
					.append(ConvertUtils.bytesToHexString(activity.cardRecordsResponse)).toString());
			// When the check fails, this returns without the exception toast or leaving the
			// screen. The code after the catch runs only if an exception is thrown, because every
			// path in the try returns.
			if (!ResponseChecker.check(DatamonitoringActivity.instance,
					activity.cardRecordsResponse))
				return;
			// The reply's hex text must contain "380400" somewhere. Without it no records are
			// parsed.
			if (ConvertUtils.bytesToHexString(activity.cardRecordsResponse).indexOf("380400") == -1)
			{
				Toast.makeText(DatamonitoringActivity.instance, R.string.tips_record_exception, Toast.LENGTH_SHORT).show();
				return;
			}
			else
			{
				// A null message from errorMessageForCode means success. A non-null one is shown
				// as the toast instead.
				if (ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.cardRecordsResponse)) == null)
				{
					Toast.makeText(DatamonitoringActivity.instance, R.string.tips_data_read_socket_success, Toast.LENGTH_SHORT).show();
					System.out.println(ConvertUtils.bytesToHexString(activity.cardRecordsResponse).substring(72));
					// The first 72 hex characters (36 bytes) are skipped. Record offsets below
					// count from this point.
					activity.cardRecordsHex  = ConvertUtils.bytesToHexString(activity.cardRecordsResponse).substring(72);
					// At most 20 records are parsed from one reply, even when newRecordCount is
					// higher.
					if (activity.newRecordCount >= 20)
					{
						activity.cardRecords = new String[20];
						activity.cardNumbers = new String[20];
						activity.recordDates = new String[20];
						activity.readerNumbers = new String[20];
						activity.recordStatuses = new String[20];
						// j counts down, so the first record in the reply lands in the last slot
						// and the array ends up in reverse reply order.
						int j = 19;
						// Each record is 26 hex characters with an 8-character gap before it.
						// Record 1 spans 8..34, record 2 spans 42..68, record 3 spans 76..102.
						int s = 8;
						int h = s + 26;
						// i only counts 20 passes, from refreshCountdown to refreshCountdown+19.
						// Its value indexes nothing.
						int i = activity.refreshCountdown;
do
					{
						if (i > 19 + activity.refreshCountdown)
							break;
						System.out.println((new StringBuilder("---i---")).append(i).toString());
						System.out.println((new StringBuilder("---j---")).append(j).toString());
						System.out.println((new StringBuilder("--- s ---")).append(s).toString());
						System.out.println((new StringBuilder("--- h ---")).append(h).toString());
						System.out.println((new StringBuilder("--- CardRecordsData2.substring(s, h) ---"))
								.append(activity.cardRecordsHex.substring(s, h)).toString());
						activity.cardRecords[j]  = activity.cardRecordsHex.substring(s, h);
						System.out.println((new StringBuilder("--- CardRecords_Array ---"))
								.append(activity.cardRecords[j]).toString());
						// Record layout: chars 0-10 are the card number in hex, padded with F.
						// Chars 10-22 are the date digits. Chars 22-24 are the reader number.
						// Chars 24-26 are the status byte, used as a decimal string.
						if (DatamonitoringActivity.isMaskedStatus(activity.alarmCodeFilter, (new StringBuilder())
								.append(Integer.parseInt(activity.cardRecords[j].substring(24, 26), 16)).toString()))
						{
							// For a masked status, the F padding is stripped and every character
							// but the last becomes '*'. For example, "12345FFFFF" gives "****5".
							String str = activity.cardRecords[j].substring(0, 10).replaceAll("F", "");
							StringBuffer str2 = new StringBuffer(str);
							for (int k = 0; k < str.length() - 1; k++)
								str2.setCharAt(k, '*');

							activity.cardNumbers[j] = str2.toString();
						}
						else
						{
							// Otherwise the hex is parsed to decimal and left-padded to 10. A
							// value above 0x7FFFFFFF makes parseInt throw, which leads to the
							// catch block.
							activity.cardNumbers[j] = ConvertUtils.leftPad(Integer.toString(
									Integer.parseInt(activity.cardRecords[j].substring(0, 10).replaceAll("F", ""), 16)), 10);
						}
						System.out.println((new StringBuilder("--- CardNumber ---"))
								.append(activity.cardNumbers[j]).toString());
						activity.recordDates[j] =
								ConvertUtils.formatDateWithSeconds((new StringBuilder())
										.append("20").append(activity.cardRecords[j].substring(10, 22)).toString());
						System.out.println((new StringBuilder("--- DateArray ---")).append(activity.recordDates[j]).toString());
						activity.readerNumbers[j] = activity.cardRecords[j].substring(22, 24);
						System.out.println((new StringBuilder("--- ReaderNumber ---")).append(activity.readerNumbers[j]).toString());
						activity.recordStatuses[j]= (new StringBuilder())
								.append(Integer.parseInt(activity.cardRecords[j].substring(24, 26), 16)).toString();
						System.out.println((new StringBuilder("--- status ---")).append(activity.recordStatuses[j]).toString());
						s = h + 8;
						h = s + 26;
						i++;
						j--;
					} while (true);
						System.out.println((new StringBuilder("--- CardRecords_Array ---"))
								.append(activity.cardRecords.length).toString());
						System.out.println((new StringBuilder("--- CardNumber_Array ---"))
								.append(activity.cardNumbers.length).toString());
						System.out.println((new StringBuilder("--- DateArray_Array ---"))
								.append(activity.recordDates.length).toString());
						System.out.println((new StringBuilder("--- ReaderNumber_Array ---"))
								.append(activity.readerNumbers.length).toString());
						System.out.println((new StringBuilder("--- status_Array ---"))
								.append(activity.recordStatuses.length).toString());
					}
					else
					{
						System.out.println((new StringBuilder("--- NumberNewRecord ---"))
								.append(activity.newRecordCount).toString());
						activity.cardRecords = new String[activity.newRecordCount];
						activity.cardNumbers = new String[activity.newRecordCount];
						activity.recordDates = new String[activity.newRecordCount];
						activity.readerNumbers = new String[activity.newRecordCount];
						activity.recordStatuses = new String[activity.newRecordCount];
						// Same reverse filling as the capped branch. With a count of 0 the arrays
						// are empty and the loop does not run.
						int j = activity.newRecordCount - 1;
						int s = 8;
						int h = s + 26;
						int i = 1;
						while (i <= activity.newRecordCount)
						{
							System.out.println((new StringBuilder("---i---")).append(i).toString());
							System.out.println((new StringBuilder("--- s ---")).append(s).toString());
							System.out.println((new StringBuilder("--- h ---")).append(h).toString());
							System.out.println((new StringBuilder("--- CardRecordsData2.substring(s, h) ---"))
									.append(activity.cardRecordsHex.substring(s, h)).toString());
							activity.cardRecords[j]  = activity.cardRecordsHex.substring(s, h);
							System.out.println((new StringBuilder("--- CardRecords_Array ---"))
									.append(activity.cardRecords[j]).toString());
							if (DatamonitoringActivity.isMaskedStatus(activity.alarmCodeFilter, (new StringBuilder())
									.append(Integer.parseInt(activity.cardRecords[j].substring(24, 26), 16)).toString()))
							{
								String str = activity.cardRecords[j].substring(0, 10).replaceAll("F", "");
								StringBuffer str2 = new StringBuffer(str);
								for (int k = 0; k < str.length() - 1; k++)
									str2.setCharAt(k, '*');

								activity.cardNumbers[j] = str2.toString();
							}
							else
							{
								// Here all ten hex characters, including any F padding, are parsed
								// as digits.
								activity.cardNumbers[j] = ConvertUtils.leftPad(Integer.toString(
										Integer.parseInt(activity.cardRecords[j].substring(0, 10), 16)), 10);
							}
							System.out.println((new StringBuilder("--- CardNumber ---"))
									.append(activity.cardNumbers[j]).toString());
							activity.recordDates[j] =
									ConvertUtils.formatDateWithSeconds((new StringBuilder())
											.append("20").append(activity.cardRecords[j].substring(10, 22)).toString());
							System.out.println((new StringBuilder("--- DateArray ---")).append(activity.recordDates[j]).toString());
							activity.readerNumbers[j] = activity.cardRecords[j].substring(22, 24);
							System.out.println((new StringBuilder("--- ReaderNumber ---")).append(activity.readerNumbers[j]).toString());
							activity.recordStatuses[j]= (new StringBuilder())
									.append(Integer.parseInt(activity.cardRecords[j].substring(24, 26), 16)).toString();
							System.out.println((new StringBuilder("--- status ---")).append(activity.recordStatuses[j]).toString());
							s = h + 8;
							h = s + 26;
							i++;
							j--;
						}
						System.out.println((new StringBuilder("--- CardRecords_Array ---"))
								.append(activity.cardRecords.length).toString());
						System.out.println((new StringBuilder("--- CardNumber_Array ---"))
								.append(activity.cardNumbers.length).toString());
						System.out.println((new StringBuilder("--- DateArray_Array ---"))
								.append(activity.recordDates.length).toString());
						System.out.println((new StringBuilder("--- ReaderNumber_Array ---"))
								.append(activity.readerNumbers.length).toString());
						System.out.println((new StringBuilder("--- status_Array ---"))
								.append(activity.recordStatuses.length).toString());
					}
					// Any newline in the formatted date is replaced by a space before it goes into
					// the list.
					int i = 0;
					while (i < activity.cardNumbers.length)
					{
						activity.recordList.add(new AlarmRecord(activity.cardNumbers[i],
								activity.recordDates[i].replaceAll("\n", " "),
								activity.readerNumbers[i],
								activity.recordStatuses[i]));
						i++;
					}
					activity.showCardRecords();
					return;
				}
				else
				{
					Toast.makeText(DatamonitoringActivity.instance, ConvertUtils.errorMessageForCode(ConvertUtils.bytesToHexString(activity.cardRecordsResponse)), Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		catch (final Exception exception)
		{
			// Any parse or substring failure ends here. Both sockets are closed, and the user is
			// sent back to SelectControllerActivity.
			exception.printStackTrace();
			SocketClient.closeAllSafely();
			SocketClient.closeAllSafely();
		}
		Toast.makeText(DatamonitoringActivity.instance, R.string.tips_socket_exception_data, Toast.LENGTH_SHORT).show();
		final Intent intent = new Intent(DatamonitoringActivity.instance, SelectControllerActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
