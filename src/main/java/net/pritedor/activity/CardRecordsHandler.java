/*
 * Turns a card-record reply into rows of the records table on CheckrecordsActivity. handleMessage
 * does not read the Message; it reads the raw reply from activity.recordsReply, so that field has
 * to be set before the message is sent. The reply is checked first. Its hex text is then cut into
 * fixed 26-character records that fill five parallel arrays on the activity. Those arrays are read
 * back index by index to build one five-cell TableRow per record. Decoding and display meet only
 * through the activity's fields: recordsHex, recordHex, recordCardTexts, recordTimes, recordDoors,
 * recordEvents and personnel are all written here.
 */
package net.pritedor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import net.pritedor.util.ConvertUtils;
import net.pritedor.util.ResponseChecker;
import net.pritedor.util.UiHelper;

/**
 * Decodes the card-record reply in activity.recordsReply and adds one table row per record. Any
 * exception, including a substring or number parse failing on a short or malformed reply, takes
 * the catch path, which closes both socket clients and leaves this screen.
 */
final class CardRecordsHandler extends Handler {
	/**
	 * Holds every value this handler reads (recordsReply, recordTotal, startRecordNumber,
	 * maskedEventCodes, personnelDatabase). It also receives every array the handler fills and the
	 * rows added to recordTable.
	 */
	final CheckrecordsActivity activity;

	CardRecordsHandler(CheckrecordsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Views are created and added to the table here, so this handler has to be bound to the main
	 * looper.
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			// Dismissed before any parsing, so the loading dialog closes on every outcome:
			// accepted, rejected, error code or exception.
			UiHelper.dismissLoadingDialog();
			System.out
					.println("--- CardRecordsData ---" + ConvertUtils.bytesToHexString(activity.recordsReply));
			// When verifyResponse returns false nothing more happens: no toast is shown and the
			// table is left as it was.
			if (ResponseChecker.verifyResponse(CheckrecordsActivity.instance, activity.recordsReply)) {
				// indexOf searches the whole hex text, so the marker counts wherever it appears,
				// not only at a fixed header position. If it is absent, the reply is reported as a
				// record exception and the handler returns.
				if (ConvertUtils.bytesToHexString(activity.recordsReply)
						.indexOf("380400") == -1) {
					Toast
							.makeText(CheckrecordsActivity.instance,
									R.string.tips_record_exception, Toast.LENGTH_SHORT).show();
					return;
				} else {
					// A null message means the reply carries no error code and the records are
					// decoded. A non-null message is shown as a toast in the final else.
					if (ConvertUtils.errorMessageForCode(ConvertUtils
							.bytesToHexString(activity.recordsReply)) == null) {
						Toast.makeText(CheckrecordsActivity.instance,
								R.string.tips_record_read_card_success, Toast.LENGTH_SHORT)
								.show();

						System.out
								.println(ConvertUtils
										.bytesToHexString(activity.recordsReply)
										.substring(72));

						// Drops the first 72 hex characters, which is 36 bytes, so the offsets
						// below are relative to this text. The first record starts at character 8
						// here, which is character 80 of the full hex reply.
						activity.recordsHex = ConvertUtils.bytesToHexString(
								activity.recordsReply).substring(72);

						// k is the write slot. It counts down while records are read in reply
						// order, so the reply's first record lands in the highest slot. The table,
						// built from index 0 upward, therefore shows the reply's last record
						// first.
						int k = 0;
						// Above 20, only 20 slots are made and the loop reads exactly 20 records:
						// h runs from startRecordNumber to startRecordNumber + 19.
						if (activity.recordTotal > 20) {

							// Each reply replaces all five arrays with new ones, so values from
							// the previous reply are dropped. Slot k of every array describes the
							// same record.
							activity.recordHex = new String[20];
							activity.recordCardTexts = new String[20];
							activity.recordTimes = new String[20];
							activity.recordDoors = new String[20];
							activity.recordEvents = new String[20];
							// Starting at 19 and taking 20 steps ends at k = 0, so every slot is
							// filled.
							k = 19;

							// i and j bound one record and both advance by 34, while a record is
							// only 26 characters long, so the 8 characters before each record are
							// skipped. Record n, counting from 1, is recordsHex.substring(8 +
							// 34(n-1), 34n): 8..34, 42..68, 76..102. Inside a record, 0-10 is the
							// card, 10-22 the time, 22-24 the door and 24-26 the event. h is used
							// only to count iterations.
							for (int i = 8, j = 34, h = activity.startRecordNumber; h <= activity.startRecordNumber
									+ 19; j = j + 34, i = i + 34, h++, k--) {

								// When the event code is not listed, the card number is shown in
								// decimal: for example, "0000003039" becomes 12345, padded to 10 places.
								activity.recordHex[k] = activity.recordsHex
										.substring(i, j);

								// 事件代码在列表中时隐藏卡号,只保留最后一位
								if (CheckrecordsActivity.containsCode(
										activity.maskedEventCodes,
										String
												.valueOf(Long
														.parseLong(
																activity.recordHex[k]
																		.substring(
																				24,
																				26),
																16)))) {
									// Removes every uppercase F wherever it sits, then replaces
									// all but the last remaining character with stars. Example:
									// "00789FFFFF" becomes "00789" and then "****9". If nothing is
									// left after the removal the text is empty, and a single
									// remaining character is kept as is.
									String cardDigits = activity.recordHex[k]
											.substring(0, 10).replaceAll("F",
													"");
									StringBuffer masked = new StringBuffer(cardDigits);
									for (int l = 0; l < cardDigits.length() - 1; l++) {
										masked.setCharAt(l, '*');
									}
									// This masked text is later used as the personnelDatabase
									// lookup key, so a name is shown only if an entry is stored
									// under the masked form.
									activity.recordCardTexts[k] = masked.toString();
								}
								// 十进制保留10位
								else
									activity.recordCardTexts[k] = ConvertUtils
											.leftPad(
													Long.toString(Long
															.parseLong(
																	activity.recordHex[k]
																			.substring(
																					0,
																					10),
																	16)), 10);

								// The 12 characters at 10-22 get a "20" prefix. The resulting
								// 14-character string is passed to formatDateWithSeconds to
								// produce the displayed time.
								activity.recordTimes[k] = ConvertUtils
										.formatDateWithSeconds("20"
												+ activity.recordHex[k]
														.substring(10, 22));

								// Kept as the raw two characters. The door and direction switches
								// later read it with Integer.parseInt in base 10, so a pair
								// containing a hex letter throws and the handler takes the catch
								// path.
								activity.recordDoors[k] = activity.recordHex[k]
										.substring(22, 24);

								// The event code is turned from hex into a decimal string, for
								// example "2D" becomes "45". maskedEventCodes is compared against this
								// same form.
								activity.recordEvents[k] = String
										.valueOf(Long.parseLong(
												activity.recordHex[k]
														.substring(24, 26), 16));

							}
						} else {
							// At 20 or fewer, the arrays have recordTotal slots. The loop runs
							// recordTotal - startRecordNumber + 1 times, with k counting down from recordTotal
							// - 1.
							activity.recordHex = new String[activity.recordTotal];
							activity.recordCardTexts = new String[activity.recordTotal];
							activity.recordTimes = new String[activity.recordTotal];
							activity.recordDoors = new String[activity.recordTotal];
							activity.recordEvents = new String[activity.recordTotal];

							// Top slot of the recordTotal-sized arrays. Example: with
							// startRecordNumber 1 and recordTotal 5, the loop runs for h = 1 to 5
							// and writes k = 4, 3, 2, 1, 0.
							k = activity.recordTotal - 1;
							// Same per-record decoding as the capped loop. The field offsets and
							// the masking rule are written out in both loops and have to change
							// together.
							for (int i = 8, j = 34, h = activity.startRecordNumber; h <= activity.recordTotal; j = j + 34, i = i + 34, h++, k--) {

								activity.recordHex[k] = activity.recordsHex
										.substring(i, j);

								// 事件代码在列表中时隐藏卡号,只保留最后一位
								if (CheckrecordsActivity.containsCode(
										activity.maskedEventCodes,
										String
												.valueOf(Long
														.parseLong(
																activity.recordHex[k]
																		.substring(
																				24,
																				26),
																16)))) {
									// Same masking as above: "1F2FFFFFFF" loses each F, giving
									// "12" and then "*2".
									String cardDigits = activity.recordHex[k]
											.substring(0, 10).replaceAll("F",
													"");
									StringBuffer masked = new StringBuffer(cardDigits);
									for (int l = 0; l < cardDigits.length() - 1; l++) {
										masked.setCharAt(l, '*');
									}
									activity.recordCardTexts[k] = masked.toString();
								}
								// 十进制保留10位
								else
									activity.recordCardTexts[k] = ConvertUtils
											.leftPad(
													Long.toString(Long
															.parseLong(
																	activity.recordHex[k]
																			.substring(
																					0,
																					10),
																	16)), 10);

								// Same "20" prefix on the 12 time characters as in the capped
								// loop.
								activity.recordTimes[k] = ConvertUtils
										.formatDateWithSeconds("20"
												+ activity.recordHex[k]
														.substring(10, 22));

								activity.recordDoors[k] = activity.recordHex[k]
										.substring(22, 24);

								// Decimal text of the event byte, from 0 to 255. The event switch
								// later parses it back with Integer.parseInt.
								activity.recordEvents[k] = String
										.valueOf(Long.parseLong(
												activity.recordHex[k]
														.substring(24, 26), 16));
							}
						}
						// 读卡记录
						for (int i = 0; i < activity.recordHex.length; i++) {
							// Logs the slots in array order, which is the reverse of the reply's
							// record order.
							System.out.println("--- CardRecords_Array ---"
									+ activity.recordHex[i]);
						}

						// Guards the row loop, so when the arrays were sized 0 no row is added.
						if (activity.recordHex.length > 0) {
							// 开始显示记录
							// 以行为单位添加表格
							for (int i = 0; i < activity.recordHex.length; i++) {
								// One row per slot, in slot order, so rows appear in the reverse
								// of the reply's record order.
								TableRow row = new TableRow(CheckrecordsActivity.instance);
								row.setBackgroundColor(activity.getResources()
										.getColor(R.color.rows_color));
								row.setPadding(1, 1, 1, 1);

								TextView cardCell = new TextView(CheckrecordsActivity.instance);
								cardCell.setGravity(Gravity.CENTER);
								
								// The lookup key is the displayed card text, whether masked or
								// padded. A hit replaces activity.personnel and shows its
								// name instead of the card text.
								if (activity.personnelDatabase.getPersonnel(activity.recordCardTexts[i])!=null) {
									// getPersonnel is called a second time with the same key to
									// store the match in the shared personnel field.
									activity.personnel=activity.personnelDatabase.getPersonnel(activity.recordCardTexts[i]);
									cardCell.setText(activity.personnel.getName() + "\n");
								}
								
								else {
									// No match: the masked or padded card text is shown, and
									// activity.personnel keeps whatever value it held before.
									cardCell.setText(activity.recordCardTexts[i]
											+ "\n");
								}
								
								System.out.println("--- CardNumber[i] ---"
										+ activity.recordCardTexts[i]);
								cardCell.setTextColor(activity.getResources()
										.getColor(R.color.black));
								cardCell.setBackgroundColor(Color.WHITE);

								// Shows the text that formatDateWithSeconds produced for this
								// slot.
								TextView timeCell = new TextView(CheckrecordsActivity.instance);
								timeCell.setGravity(Gravity.CENTER);
								timeCell.setText(activity.recordTimes[i]);
								timeCell.setTextColor(activity
										.getResources().getColor(R.color.black));
								timeCell.setBackgroundColor(activity
										.getResources().getColor(R.color.white));

								TextView doorCell = new TextView(CheckrecordsActivity.instance);
								doorCell.setSingleLine(false);
								// Door codes come in pairs: 1-2 use names[0], 3-4 use [1], 5-6
								// use [2] and 7-8 use [3]. Any other code leaves this cell empty.
								switch (Integer
										.parseInt(activity.recordDoors[i])) {
								case 1:
									doorCell.setText(UiHelper.names[0]
											+ "\n");
									break;
								case 2:
									doorCell.setText(UiHelper.names[0]
											+ "\n");
									break;
								case 3:
									doorCell.setText(UiHelper.names[1]
											+ "\n");
									break;
								case 4:
									doorCell.setText(UiHelper.names[1]
											+ "\n");
									break;
								case 5:
									doorCell.setText(UiHelper.names[2]
											+ "\n");
									break;
								case 6:
									doorCell.setText(UiHelper.names[2]
											+ "\n");
									break;
								case 7:
									doorCell.setText(UiHelper.names[3]
											+ "\n");
									break;
								case 8:
									doorCell.setText(UiHelper.names[3]
											+ "\n");
									break;
								}
								doorCell.setGravity(Gravity.CENTER);
								doorCell.setTextColor(activity.getResources()
										.getColor(R.color.black));
								doorCell.setBackgroundColor(activity.getResources()
										.getColor(R.color.white));

								// Event codes 1 to 45 each select one string resource. Any other
								// value, including 0 and 46 to 255, leaves the cell empty. The
								// event text always parses, because it was built from
								// Long.parseLong.
								TextView eventCell = new TextView(CheckrecordsActivity.instance);
								eventCell.setSingleLine(false);
								eventCell.setGravity(Gravity.CENTER);
								switch (Integer.parseInt(activity.recordEvents[i])) {
								case 1:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,R.string.tips_door_allows)
													+ "\n");
									break;
								case 2:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_open_psw)
													+ "\n");
									break;
								case 3:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_open_psw_card)
													+ "\n");
									break;
								case 4:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_open_psw_card_by_manual)
													+ "\n");
									break;
								case 5:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_open_first_card)
													+ "\n");
									break;
								case 6:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_open_verify_through)
													+ "\n");
									break;
								case 7:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_open_multicard)
													+ "\n");
									break;
								case 8:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_open_card_repeat)
													+ "\n");
									break;
								case 9:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_open_card_expired)
													+ "\n");
									
									break;
								case 10:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_time_no_entry)
													+ "\n");

									break;
								case 11:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_holiday_no_entry)
													+ "\n");
									break;
								case 12:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_unauthorized_card)
													+ "\n");
									break;
								case 13:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_patrol_register)
													+ "\n");
									break;
								case 14:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_detect_locked)
													+ "\n");
									break;
								case 15:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_open_times_run_out)
													+ "\n");
									break;
								case 16:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_prevent_back)
													+ "\n");
									break;
								case 17:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_psw_error)
													+ "\n");
									break;
								case 18:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_psw_card_error)
													+ "\n");
									break;
								case 19:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_no_card_open_locked)
													+ "\n");
									break;
								case 20:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_no_psw_open_locked)
													+ "\n");
									break;
								case 21:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_no_verified)
													+ "\n");
									break;
								case 22:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_was_lost)
													+ "\n");
									break;
								case 23:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_blacklist)
													+ "\n");
									break;
								case 24:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_people_full)
													+ "\n");
									break;
								case 25:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_open_securityl_card)
													+ "\n");
									break;
								case 26:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_close_securityl_card)
													+ "\n");
									break;
								case 27:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_open_securityl_psw)
													+ "\n");
									break;
								case 28:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_close_securityl_psw)
													+ "\n");
									break;
								case 29:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_close_swipe_card)
													+ "\n");
									break;
								case 30:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_close_swipe_psw)
													+ "\n");
									break;
								case 31:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_open_full_card)
													+ "\n");
									break;
								case 32:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_verify_wait_card)
													+ "\n");
									break;
								case 33:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_verify_card_fail)
													+ "\n");
									break;
								case 34:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_time_no_card)
													+ "\n");
									break;
								case 35:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_time_no_psw)
													+ "\n");
									break;
								case 36:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_open_time_no_card)
													+ "\n");
									break;
								case 37:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_open_time_no_psw)
													+ "\n");
									break;
								case 38:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_wait_card)
													+ "\n");
									break;
								case 39:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_inside_wait_card)
													+ "\n");
									break;
								case 40:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_nanagement_card)
													+ "\n");
									break;
								case 41:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_card)
													+ "\n");
									break;
								case 42:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,R.string.tips_door_card_no_verify)
													+ "\n");
									break;
								case 43:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_controller_expired)
													+ "\n");
									break;
								case 44:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_controller_expired_psw)
													+ "\n");
									break;
								case 45:
									eventCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_card_about_expire)
													+ "\n");
									break;

								}
								System.out.println("--- status[i] ---"
										+ activity.recordEvents[i]);
								eventCell.setTextColor(activity.getResources()
										.getColor(R.color.black));
								eventCell.setBackgroundColor(activity
										.getResources().getColor(R.color.white));

								// Odd door codes 1, 3, 5 and 7 show tips_door_come_on; even codes
								// 2, 4, 6 and 8 show tips_door_go_out. Together with the door-name
								// switch, each name covers one odd and one even code. Any other
								// code leaves this cell empty.
								TextView directionCell = new TextView(CheckrecordsActivity.instance);
								directionCell.setGravity(Gravity.CENTER);
								switch (Integer
										.parseInt(activity.recordDoors[i])) {
								case 1:
									directionCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_come_on)
													+ "\n");
									break;
								case 2:
									directionCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_go_out)
													+ "\n");
									break;
								case 3:
									directionCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_come_on)
													+ "\n");
									break;
								case 4:
									directionCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_go_out)
													+ "\n");
									break;
								case 5:
									directionCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_come_on)
													+ "\n");
									break;
								case 6:
									directionCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_go_out)
													+ "\n");
									break;
								case 7:
									directionCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_come_on)
													+ "\n");
									break;
								case 8:
									directionCell
											.setText(UiHelper
													.getStringById(
															CheckrecordsActivity.instance,
															R.string.tips_door_go_out)
													+ "\n");
									break;
								}
								directionCell.setTextColor(activity.getResources()
										.getColor(R.color.black));
								directionCell.setBackgroundColor(activity
										.getResources().getColor(R.color.white));

								// The addView order sets the columns: card or name, time, door,
								// event, direction.
								row.addView(cardCell);
								row.addView(timeCell);
								row.addView(doorCell);
								row.addView(eventCell);
								row.addView(directionCell);

								// Rows are appended. Nothing in this handler clears recordTable,
								// so rows from an earlier reply stay above these.
								activity.recordTable.addView(row);
							}
						}

					} else {
						// A non-null error message is shown as a toast, and no arrays or rows
						// change.
						Toast
								.makeText(
										CheckrecordsActivity.instance,
										ConvertUtils
												.errorMessageForCode(ConvertUtils
														.bytesToHexString(activity.recordsReply)),
										Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception e) {
			// Reached on any exception in parsing or view building. This includes a substring past
			// the end of a short reply and a NumberFormatException from any parse.
			Log.e(CheckrecordsActivity.TAG, e.getMessage());

			/* 关闭当前打开的Socket连接 */
			MainActivity.Communications_SocketClient.closeAllSafely();
			// Both static socket clients on MainActivity are closed before the screen is left.
			MainActivity.Monitor_SocketClient.closeAllSafely();
			Toast
					.makeText(CheckrecordsActivity.instance, R.string.tips_socket_exception_data,
							Toast.LENGTH_SHORT).show();
			// Opens controller selection, then finishes this screen so Back does not return to it.
			Intent intent = new Intent(CheckrecordsActivity.instance, SelectControllerActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
