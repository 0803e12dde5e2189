package net.pritedor.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;

public final class ResponseChecker {
	
	/**
	 * 本方法将int型数据转为long型
	 */
	public static long intToLong(int data) {
		// Reads the int as unsigned, so -1 becomes 4294967295 rather than -1.
		return Long.parseLong(Integer.toHexString(data), 16);
	}

	/**
	 * 本方法将byte数组转换成long型数据
	 */
	public static long bytesToLong(byte[] data) {
		int i, j;
		long value;
		byte[] padded = new byte[8];
		value = 0;

		// Big-endian: longer input keeps its last 8 bytes, and shorter input is left-padded with
		// zeros, so {0x01, 0x02} gives 258.
		if (data.length > 8) {
			data = Arrays.copyOfRange(data, data.length - 8, data.length);
		} else {
			System.arraycopy(data, 0, padded, 8 - data.length, data.length);
			data = Arrays.copyOf(padded, 8);
		}

		for (i = 0, j = 0; i < 8; i++, j++) {
			value += data[j] & 0xff;

			if (i < 7) {
				value <<= 8;
			}
		}

		return value;
	}

	/**
	 * 本方法验证服务器返回的数据包中的校验<b>和</b>字段，
	 * 只有数据正确才能进行下一步的操作
	 * @param cxt
	 * 当前Activity的Context对象
	 * @param data
	 * 服务器返回的数据包
	 * @return
	 * true表示验证成功			
	 * false表示验证失败
	 */
	public static boolean verifyResponse(Context cxt, byte[] data) {
		boolean isCorrectSum = false;
		// Bytes go into the static parser, whose state carries over between calls. Feeding stops
		// at the first byte that completes a frame with a matching checksum. The frame comes
		// unwrapped, so it is escaped again as the parser reads it.
		data = SocketClient.escape(data);
		for (int i = 0; i < data.length; i++) {
			isCorrectSum = ResponseParser.feed(data[i]);
			Log.i("--- VerificationData ---", "--- bret ---" + isCorrectSum);
			if (isCorrectSum) {
				break;
			}
		}
		
		if (isCorrectSum) {
			return true;
		} else {
			Toast.makeText(cxt, "网络信息不太好，请刷新重试！", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	
	/**
	 * 本方法将long型数据转换成byte数组(取后4位)
 	 */
	public static byte[] longToBytes(long data) {
		byte[] result = new byte[8];
		for (int i = 0, pos = 64 - 8; i < 8; i++, pos -= 8) {
			result[i] = (byte) (data >> pos);
		}
		// Keeps the low 4 bytes, big-endian, so 258 gives {0, 0, 1, 2}.
		return Arrays.copyOfRange(result, 4, 8);
	}

	/**
	 * 本方法将byte类型数据转换成16进制数据
	 */
	public static String bytesToHex(byte[] data) {
		char[] hexArray = new char[data.length * 2];
		char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			int i, j;
			for (i = 0, j = 0; i < data.length; i++) {
				int v = data[i] & 0xff;
				hexArray[j++] = hex[v / 16];
				// Two digits per byte, high nibble first, so {0x0a, 0xff} gives "0AFF" after
				// upper-casing.
				hexArray[j++] = hex[v % 16];
			}

			return new String(hexArray).toUpperCase();
		} catch (Exception e) {
			return new String();
		}
	}
	
}
