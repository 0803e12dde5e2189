/*
 * Decodes a server frame one byte at a time into a CardPacket with a state machine held in static
 * fields, so all callers share one parse in progress. A 0x7e byte restarts the parse, and 0x7f
 * followed by 0x01 or 0x02 stands for 0x7e or 0x7f. The fields come in this order: a 4-byte
 * sequence, a 16-byte card number, 4 password bytes, flags A to C, a 4-byte data length, the data,
 * then the checksum. feed returns true only on a checksum byte that matches the one build
 * recomputes.
 */
package net.pritedor.util;

import java.util.Arrays;

public final class ResponseParser {
	/**
	 * Created by reset, so a 0x7e byte must be fed before any field byte.
	 */
	private static CardPacket frame;
	private static int state = 0;
	/**
	 * Sixteen bytes fit the longest fixed field, the card number.
	 */
	private static byte[] buffer = new byte[16];
	private static boolean escaped = false;
	private static int buffered = 0;

	private static void reset() {
		state = 0;
		Arrays.fill(buffer, (byte) 0);
		escaped = false;
		buffered = 0;

		frame = new CardPacket();
	}

	/**
	 * 逐字节解析服务器返回的数据包，校验和正确时返回true
	 */
	public static boolean feed(byte data) {
		int value = data & 0xff;
		if (value == 0x7e) {
			reset();
			return false;
		}
		if (value == 0x7f) {
			escaped = true;
			return false;
		}
		if (escaped) {
			switch (value) {
			case 0x01:
				value = 0x7e;
				break;
			case 0x02:
				value = 0x7f;
				break;
			// Any other byte after 0x7f is invalid, and the partial frame is dropped.
			default:
				reset();
				return false;
			}
			escaped = false;
			data = (byte) value;
		}

		switch (state) {
		case 0:
			if (buffered != 4) {
				appendByte(data);
				if (buffered == 4) {
					// Big-endian, e.g. 00 00 01 02 gives 258.
					frame.setSequence((int) ResponseChecker.bytesToLong(Arrays.copyOfRange(buffer, 0, 4)));
					buffered = 0;
					state++;
				}
			} else {
				buffered = 0;
			}
			return false;
		case 1:
			if (buffered != 16) {
				appendByte(data);
				if (buffered == 16) {
					frame.setCardNumber(new String(buffer, 0, 16));
					buffered = 0;
					state++;
				}
			} else {
				buffered = 0;
			}
			return false;
		case 2:
			if (buffered != 4) {
				appendByte(data);
				if (buffered == 4) {
					// Stored as 8 uppercase hex characters, e.g. 12 34 ab cd gives "1234ABCD",
					// which build decodes back to the same bytes.
					frame.setPassword(ResponseChecker.bytesToHex(Arrays.copyOfRange(buffer, 0, 4)));
					buffered = 0;
					state++;
				}
			} else {
				buffered = 0;
			}
			return false;
		case 3:
			frame.setFlagA(data);
			state++;
			return false;
		case 4:
			frame.setFlagB(data);
			state++;
			return false;
		case 5:
			frame.setFlagC(data);
			state++;
			return false;
		case 6:
			if (buffered != 4) {
				appendByte(data);
				if (buffered == 4) {
					frame.setDataLength((int) ResponseChecker.bytesToLong(Arrays.copyOfRange(buffer, 0, 4)));
					buffered = 0;
					state++;
					// A zero length skips the data state and goes straight to the checksum state.
					if (frame.getDataLength() != 0) {
						try {
							frame.allocData(frame.getDataLength());
						} catch (IllegalArgumentException e) {
							reset();
							return false;
						}
					} else {
						state++;
					}
				}
			} else {
				buffered = 0;
			}
			return false;
		case 7:
			if (buffered != frame.getDataLength()) {
				frame.setDataByte(buffered++, data);
				if (buffered == frame.getDataLength()) {
					buffered = 0;
					state++;
				}
			} else {
				buffered = 0;
			}
			return false;
		case 8:
			state++;
			frame.build();
			// value is the unescaped received byte; state moves to 9, so any later byte other than
			// 0x7e or 0x7f falls into default and resets.
			return frame.getChecksum() == value;
		default:
			reset();
			return false;
		}
	}

	private static void appendByte(byte data) {
		if (buffered == 0) {
			Arrays.fill(buffer, (byte) 0);
		}
		buffer[buffered++] = data;
	}
}
