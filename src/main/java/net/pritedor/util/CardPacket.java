/*
 * Holds the fields of one card command frame and serializes them. build lays out a start flag, the
 * 16-byte card number, 4 password bytes decoded from hex text, the sequence, three flag bytes, the
 * data length, the data, a checksum and an end flag. It then escapes the inner bytes into packet.
 * ResponseParser fills an instance through the setters and calls build to recompute the checksum.
 * allocData must run before setDataByte, and data must hold dataLength bytes when build runs.
 */
package net.pritedor.util;

import java.util.Arrays;

public final class CardPacket {
	private int sequence;
	private String cardNumber;
	private String password;
	private byte flagA;
	private byte flagB;
	private byte flagC;
	private int dataLength;
	private byte[] data;
	private byte checksum;
	/**
	 * Upper bound on the data segment accepted by allocData: a 20-record card page (080400 type 01)
	 * is 4 + 20 x 17 = 344 bytes.
	 */
	private static int maxLength = 344;
	/**
	 * Escaped frame written by build; null until build is called.
	 */
	byte[] packet;

	CardPacket() {
	}

	/**
	 * 本方法将0x7e替换成0x7f，0x01，将0x7f替换成0x7f，0x02（首尾字节除外）
	 * @param data
	 * @return 替换后的数据包
	 */
	private static byte[] escape(byte[] data) {
		int i, j;
		// In the worst case every inner byte doubles, so twice the input length always fits; the
		// final copy trims the array to the j + 1 bytes used.
		byte[] newByte = new byte[2 * data.length];
		// The start and end flags are copied unchanged and only the bytes between them are
		// escaped, e.g. 7e 12 7e 34 7e becomes 7e 12 7f 01 34 7e; the input needs at least two
		// bytes.
		newByte[0] = data[0];
		for (i = 1, j = 1; i < data.length - 1; i++) {
			switch (data[i] & 0xff) {
			case 0x7e:
				newByte[j++] = 0x7f;
				newByte[j++] = 0x01;
				break;
			case 0x7f:
				newByte[j++] = 0x7f;
				newByte[j++] = 0x02;
				break;
			default:
				newByte[j++] = data[i];
				break;
			}
		}
		newByte[j] = data[i];

		return Arrays.copyOf(newByte, j + 1);
	}

	/**
	 * 本方法获取数据段的长度
	 * @return  数据段长度
	 */
	public final int getDataLength() {
		return dataLength;
	}

	/**
	 * 本方法设置序列号
	 * @param sequence
	 * 接收的数据包序列号
	 */
	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	/**
	 * 本方法设置数据
	 * @param position
	 * 当前要设置数据包位置
	 * @param value
	 * 要设置位置中存放的数据
	 */
	public final void setDataByte(int position, byte value) {
		data[position] = value;
	}

	/**
	 * 本方法设置卡号
	 * @param cardNumber
	 * 卡号
	 */
	public final void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	/**
	 * 本方法设置标志位A
	 * @param flagA
	 * 标志位A内容
	 */
	public final void setFlagA(short flagA) {
		// Only the low 8 bits are kept, e.g. 0x1ff is stored as 0xff.
		this.flagA = (byte) flagA;
	}
	
	/**
	 * 本方法获取校验值
	 * @return
	 * 当前byte数据校验值和0xff之后的结果
	 */
	public final int getChecksum() {
		// Masking turns the signed byte into 0..255, so it compares equal to an unsigned received
		// byte.
		return checksum & 0xff;
	}

	/**
	 * 本方法设置数据段长度
	 * @param dataLength
	 * 数据段长度
	 */
	public final void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}
	
	/**
	 * 本方法设置密码值
	 * @param password
	 * 密码
	 */
	public final void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 本方法设置标志位B值
	 * @param flagB
	 * 标志位B值
	 */
	public final void setFlagB(short flagB) {
		this.flagB = (byte) flagB;
	}

	/**
	 * 本方法分配数据段
	 * @param length
	 * 要分配的长度
	 */
	public final void allocData(int length) {
		// Rejecting a length above maxLength lets ResponseParser drop a frame whose length field
		// is out of range.
		if (length < 0 || length > maxLength) {
			throw new IllegalArgumentException("data length out of range: " + length);
		}
		data = new byte[length];
	}

	/**
	 * 本方法设置标志位C值
	 * @param flagC
	 * 标志位C值
	 */
	public final void setFlagC(short flagC) {
		this.flagC = (byte) flagC;
	}

	/**
	 * 本方法生成转义后的命令数据包，保存在packet中
	 * @return
	 *  总是返回true
	 */
	public final boolean build() {
		int i, j, k;
		// 34 fixed bytes plus the data, e.g. a dataLength of 4 gives 38; the checksum sits at 32 +
		// dataLength and the end flag follows it.
		int packetLength = 1 + 16 + 4 + 4 + 1 + 1 + 1 + 4 + dataLength + 1 + 1;
		byte[] newPacket = new byte[packetLength];
		newPacket[0] = 0x7e;
		newPacket[newPacket.length - 1] = 0x7e;
		// cardNumber must encode to at least 16 bytes; any bytes after the sixteenth are ignored.
		System.arraycopy(cardNumber.getBytes(), 0, newPacket, 1, 16);
		
		String resultPassword = password;
		// An odd-length password gets a leading zero, e.g. "1234567" becomes "01234567".
		if (password.length() % 2 == 1) {
			resultPassword = "0" + password;
		}
		// 新建一个128长度的byte数组，这个数组以下标方式保存对应的'0'~'9' ‘a'~'f'的值
		byte[] baseChar = new byte[128];
		byte[] chars = "0123456789abcdef".getBytes();
		for (i = 0; i < chars.length; i++) {
			baseChar[chars[i]] = (byte) i;
		}

		// 设置更新其中‘A'到'F'值
		chars = "ABCDEF".getBytes();
		for (i = 0; i < chars.length; i++) {
			baseChar[chars[i]] = (byte) (10 + i);
		}

		byte[] passwordBytes = new byte[resultPassword.length() / 2];
		byte[] passwordDigits = resultPassword.getBytes();
		for (i = 0, j = 0; i < passwordDigits.length; j++) {
			// Each pair of hex digits forms one byte, e.g. "0a" gives 10 and "FF" gives 255; the
			// 4-byte copy below needs at least 7 digits.
			passwordBytes[j] = (byte) (baseChar[passwordDigits[i++]] * 16 + baseChar[passwordDigits[i++]]);
		}
		System.arraycopy(passwordBytes, 0, newPacket, 17, 4);
		
		// The sequence is written as four big-endian bytes of its unsigned value, e.g. 258 becomes
		// 00 00 01 02.
		System.arraycopy(ResponseChecker.longToBytes(ResponseChecker.intToLong(sequence)), 0, newPacket, 21, 4);
		newPacket[25] = flagA;
		newPacket[26] = flagB;
		newPacket[27] = flagC;
		System.arraycopy(ResponseChecker.longToBytes(ResponseChecker.intToLong(dataLength)), 0, newPacket, 28, 4);
		
		// After this loop k equals 32 + dataLength, which is the checksum slot.
		for (j = 0, k = 32; j < dataLength; j++, k++) {
			newPacket[k] = data[j];
		}
		
		long sum = 0;
		// Sums every byte between the start flag and the checksum slot and keeps the low byte,
		// e.g. a sum of 0x1234 gives a checksum of 0x34.
		for (i = 1; i < newPacket.length - 2; i++) {
			sum += (newPacket[i] & 0xff);
		}
		checksum = (byte) (sum % 0x100);
		newPacket[k] = checksum;
		// Escaping runs after the checksum is set, so the checksum covers the unescaped bytes.
		packet = escape(newPacket);
		
		return true;
	}
}
