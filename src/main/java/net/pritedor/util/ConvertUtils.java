/*
 * Static helpers for building controller commands and reading controller replies. They convert
 * byte arrays to and from hex text, cut the first frame out of a raw read and unescape it, and
 * locate a payload after a hex marker. They also slice, pad or turn fixed-position hex fields into
 * dates and text. Searches run on bytesToHexString output, which is why a marker is upper-cased
 * before it is looked up.
 */
package net.pritedor.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Conversions between bytes, hex text and display text, used to build commands and decode
 * controller replies. All methods are static.
 */
public class ConvertUtils {
	private static final String TAG = ConvertUtils.class.getSimpleName();

	/**
	 * The characters of CommunicationsActivity.invalidCharPattern without ':' and '/', so that
	 * addresses such as "rtsp://1.2.3.4" pass.
	 */
	private static final Pattern SPECIAL_CHARS = Pattern
			.compile("[`~!@#$%^&*()+=|{}';',\\[\\]<>?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？!]");

	public ConvertUtils() {
	}

	/**
	 * Bytes to upper-case hex text, two digits per byte; "" for null.
	 */
	public static String bytesToHexString(byte[] b) {
		if (b == null) {
			return "";
		}
		return ResponseChecker.bytesToHex(b);
	}

	/**
	 * Hex text (either case) to bytes, two digits per byte. An odd length gets a leading '0'.
	 */
	public static byte[] hexStringToBytes(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		if (hex.length() % 2 != 0) {
			// Example: "ABC" becomes "0ABC" and gives 0A BC. Any pair that is not hex makes
			// Integer.parseInt throw NumberFormatException.
			hex = "0" + hex;
		}
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}

	/**
	 * Bytes to a String of the same characters (ISO-8859-1).
	 */
	public static String bytesToAsciiString(byte[] b) {
		return new String(b, StandardCharsets.ISO_8859_1);
	}

	/**
	 * Concatenates the arrays in list order.
	 */
	public static byte[] joinByteArrays(List<byte[]> parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			// A null element throws NullPointerException; empty arrays add nothing.
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	/**
	 * Returns a followed by b.
	 */
	public static byte[] concatBytes(byte[] a, byte[] b) {
		byte[] result = new byte[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	/**
	 * Returns the first frame in raw, from the first 0x7E to the next 0x7E inclusive (or to the
	 * end), with 7F 01 turned back into 7E and 7F 02 into 7F. Null or empty input is returned as
	 * is; input without any 0x7E gives an empty array.
	 */
	public static byte[] unwrapFrame(byte[] raw) {
		if (raw == null || raw.length == 0) {
			return raw;
		}
		int start = 0;
		// Bytes before the first 0x7E are skipped.
		while (start < raw.length && raw[start] != 0x7E) {
			start++;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (start == raw.length) {
			return out.toByteArray();
		}
		out.write(0x7E);
		// Example: 11 7E 41 7F 01 42 7E 99 gives 7E 41 7E 42 7E, and the trailing 99 is dropped. A
		// 7F that is last, or that is followed by any other byte, is copied unchanged.
		for (int i = start + 1; i < raw.length; i++) {
			byte b = raw[i];
			if (b == 0x7E) {
				out.write(b);
				break;
			}
			if (b == 0x7F && i + 1 < raw.length && (raw[i + 1] == 0x01 || raw[i + 1] == 0x02)) {
				out.write(raw[i + 1] == 0x01 ? 0x7E : 0x7F);
				i++;
			} else {
				out.write(b);
			}
		}
		return out.toByteArray();
	}

	/**
	 * Returns the bytes after the first byte-aligned occurrence of hexMarker (either case) in
	 * frame, to the end of the array; null if the marker is not found.
	 */
	public static byte[] extractAfterMarker(byte[] frame, String hexMarker) {
		if (frame == null || hexMarker == null) {
			return null;
		}
		String hex = bytesToHexString(frame);
		String marker = hexMarker.toUpperCase();
		int pos = hex.indexOf(marker);
		// A hex match at an odd position straddles two bytes and is skipped. For 01 23 the hex
		// "0123" holds "12" at position 1, which is rejected, so null is returned.
		while (pos != -1 && pos % 2 != 0) {
			pos = hex.indexOf(marker, pos + 1);
		}
		if (pos == -1) {
			return null;
		}
		// Byte index just past the marker, rounded up for an odd-length marker. In 7E 12 34 56 the
		// marker "1234" is at 2, so from = (2+4+1)/2 = 3 and the result is 56.
		int from = (pos + marker.length() + 1) / 2;
		byte[] result = new byte[frame.length - from];
		System.arraycopy(frame, from, result, 0, result.length);
		return result;
	}

	/**
	 * Same as extractAfterMarker.
	 */
	public static byte[] extractPayload(byte[] frame, String hexMarker) {
		return extractAfterMarker(frame, hexMarker);
	}

	/**
	 * Returns a message when the reply's field bytes (hex 50..55) are 21 01 xx with xx not 00,
	 * which is taken to be a device error code; null otherwise.
	 */
	public static String errorMessageForCode(String replyHex) {
		// At least 56 hex characters (28 bytes) are needed for the field at 50..55 to exist.
		if (replyHex == null || replyHex.length() < 56) {
			return null;
		}
		String field = replyHex.substring(50, 56);
		String code = field.substring(4, 6);
		// Example: field "210105" gives "Controller error code 05"; "210100", or any field not
		// starting with "2101", gives null.
		if (field.startsWith("2101") && !code.equals("00")) {
			return "Controller error code " + code;
		}
		return null;
	}

	/**
	 * Pads s on the left with '0' to width characters.
	 */
	public static String leftPad(String s, int width) {
		StringBuilder sb = new StringBuilder();
		// Input already at or past width comes back unchanged.
		for (int i = s.length(); i < width; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}

	/**
	 * Same as leftPad.
	 */
	public static String padWithZeros(String s, int width) {
		return leftPad(s, width);
	}

	/**
	 * Pads s on the right with 'F' to 8 characters.
	 */
	public static String padRightToEight(String s) {
		StringBuilder sb = new StringBuilder(s);
		// Example: "4321" gives "4321FFFF"; eight or more characters are returned as is.
		while (sb.length() < 8) {
			sb.append('F');
		}
		return sb.toString();
	}

	/**
	 * Returns s.substring(begin, end) and logs it.
	 */
	public static String substringAndPrint(String s, int begin, int end) {
		String result = s.substring(begin, end);
		Log.i(TAG, "--- substring ---" + result);
		return result;
	}

	/**
	 * Returns s.substring(begin, end).
	 */
	public static String substringRange(String s, int begin, int end) {
		return s.substring(begin, end);
	}

	/**
	 * Hex text to binary text, 4 bits per hex digit: "12" gives "00010010".
	 */
	public static String hexToBinaryString(String hex) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hex.length(); i++) {
			String bits = Integer.toBinaryString(Character.digit(hex.charAt(i), 16) & 0xF);
			// Pads each digit's bits to four, so "A" gives "1010" and "1" gives "0001".
			sb.append("0000".substring(bits.length())).append(bits);
		}
		return sb.toString();
	}

	/**
	 * Hex pairs to ASCII text: "56313233" gives "V123".
	 */
	public static String hexStringToText(String hex) {
		return bytesToAsciiString(hexStringToBytes(hex));
	}

	/**
	 * Swaps the characters at 2k and 2k+1: "4321" gives "3412".
	 */
	public static String swapAdjacentChars(String s) {
		char[] chars = s.toCharArray();
		// An odd last character has no partner and stays in place: "123" gives "213".
		for (int i = 0; i + 1 < chars.length; i += 2) {
			char c = chars[i];
			chars[i] = chars[i + 1];
			chars[i + 1] = c;
		}
		return new String(chars);
	}

	/**
	 * "yyyyMMddHHmmss" to "yyyy年MM月dd日\nHH:mm:ss"; the input unchanged if it does not parse.
	 */
	public static String formatDateWithSeconds(String digits14) {
		try {
			// Example: "20240102030405" gives "2024年01月02日\n03:04:05".
			Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(digits14);
			return new SimpleDateFormat("yyyy年MM月dd日\nHH:mm:ss").format(date);
		} catch (ParseException e) {
			return digits14;
		}
	}

	/**
	 * "20yyWWMMddHHmmss" (WW = week day) to "yyyy-MM-dd  HH:mm  "; "" if it does not parse.
	 */
	public static String formatDateMinutes(String digits16) {
		try {
			// Drops the week-day characters 4..5: "2024050301123000" becomes "20240301123000" and
			// prints "2024-03-01  12:30  ". Short or null input throws inside the try and yields
			// "".
			String digits = digits16.substring(0, 4) + digits16.substring(6, 16);
			Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(digits);
			return new SimpleDateFormat("yyyy-MM-dd  HH:mm  ").format(date);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * true if s contains a special symbol (':' and '/' are allowed).
	 */
	public static boolean containsSpecialChar(String s) {
		return SPECIAL_CHARS.matcher(s).find();
	}

	/**
	 * Same as containsSpecialChar.
	 */
	public static boolean containsSpecialCharAlt(String s) {
		return containsSpecialChar(s);
	}

	/**
	 * true if s contains a CJK ideograph (U+4E00..U+9FA5).
	 */
	public static boolean containsCjk(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Compares single UTF-16 chars, so only ideographs inside this one range count.
			if (c >= '\u4E00' && c <= '\u9FA5') {
				return true;
			}
		}
		return false;
	}
}
