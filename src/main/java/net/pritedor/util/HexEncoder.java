/*
 * Turns a string into uppercase hexadecimal text: toHex takes the string's bytes in the platform
 * default charset, byteToHex writes each value in base 16 by recursion, and digitChar maps 0 to 15
 * to a digit or letter.
 */
package net.pritedor.util;

/**
 * 将sn转成十六进制
 * 
 */
public final class HexEncoder {
	
	private static String digitChar(int digit) {
		String a = "";
		switch (digit) {
		case 10:
			a += "A";
			break;
		case 11:
			a += "B";
			break;
		case 12:
			a += "C";
			break;
		case 13:
			a += "D";
			break;
		case 14:
			a += "E";
			break;
		case 15:
			a += "F";
			break;
		default:
			a = a + digit;
			break;
		}
		return a;
	}

	public static String toHex(String text) {
		StringBuilder sb = new StringBuilder();
		byte[] bs = text.getBytes();
		for (int i = 0; i < bs.length; i++)
			sb.append(byteToHex(bs[i]));
		return sb.toString();
	}

	private static String byteToHex(int value) {

		String higherDigits = "";
		StringBuilder sb = new StringBuilder();

		// Values below 16 give a single digit with no leading zero, so byte 10 yields "A" while 65
		// yields "41" (65/16 = 4, 65%16 = 1).
		if (value / 16 == 0) {
			return (digitChar(value));
		} else {
			higherDigits = byteToHex(value / 16);
			int lastDigit = value % 16;
			sb.append(higherDigits).append(digitChar(lastDigit));
		}
		return sb.toString();
	}
}
