/*
 * Holds one static TCP socket, shared by every SocketClient instance, and connects, frames
 * commands, sends, reads and closes on it. connectAsync shows a loading dialog and starts
 * ConnectThread, which calls createAndConnect and posts to successHandler or failHandler; the fail
 * path calls showReconnectDialog, whose buttons retry through connectAsync or leave. init must run
 * first to set activity, which the handlers, dialogs and listeners use as context. buildCommand
 * produces an escaped frame for sendBytes, and readResponse returns one read of the reply.
 */
package net.pritedor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;

import net.pritedor.activity.MainActivity;

public class SocketClient {
	private static final String TAG = SocketClient.class.getSimpleName(); // 可用于记录日志信息
	/** socket，输入流，读者，输出流，打印机 */
	private static Socket socket;
	private static OutputStream outputStream;
	private static DataInputStream inputStream;
	private static BufferedReader reader;
	private static PrintWriter writer;

	/** 是否连接，挂起 */
	public static boolean connected;
	public boolean pending = false;

	/** 成功 失败 */
	public static Handler successHandler = new ConnectSuccessHandler();
	/**
	 * Both handlers are built with Handler(), so they bind to the looper of the thread that first
	 * initializes SocketClient; ConnectThread posts to them so the UI work runs there and not on
	 * the connecting thread.
	 */
	public static Handler failHandler = new ConnectFailHandler();
	public static Activity activity;
	public static AlertDialog.Builder dialog;

	/**
	 * Replaces the static socket, so the new unconnected socket is the one every instance and
	 * every static method now uses.
	 */
	public SocketClient() {
		Log.d("WineStock", "WineStock SocketClient()");
		socket = new Socket();
	}

	/** 关闭所有 */
	public static void closeAll() {
		try {
			// Half-closing both directions first lets the peer see end of stream; on a
			// never-connected socket this throws, the catch logs it, and the finally block still
			// closes the socket.
			if (socket != null) {
				socket.shutdownInput();
				socket.shutdownOutput();
			}
			if (writer != null)
				writer.close();
			if (reader != null)
				reader.close();
			if (inputStream != null)
				inputStream.close();
			socket.close();
			System.out.println("--- isClosed ---" + socket.isClosed());
			System.out.println("--- cliented ---" + socket.isConnected());
		} catch (IOException ex) {
			Log.d("WineStock", "socket close error" + ex.getMessage());
		} finally {
			// Runs even after an IOException, so the socket gets closed; closing an already closed
			// Socket has no effect.
			if (socket != null) {
				try {
					socket.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 未连接时弹出重新连接提示 */
	public static void showReconnectDialog() {
		try {
			// Shows only while the socket is not both connected and open; setCancelable(false)
			// forces the user to choose retry or exit.
			if (!SocketClient.isSocketOpen()) {
				dialog = new AlertDialog.Builder(activity);
				dialog.setCancelable(false);
				dialog.setTitle("重新连接提示:");
				dialog.setMessage("是否重新连接？");
				dialog.setPositiveButton("重新连接", new RetryClickListener());
				dialog.setNegativeButton("退出登录", new ExitClickListener());
				dialog.create();
				dialog.show();
			}
		} catch (Exception e) {

		}
	}

	/** 连接异步 */
	public static void connectAsync(Activity activity) {
		// The loading dialog is shown on the caller's thread before the connect starts; whichever
		// handler ConnectThread posts to dismisses it.
		UiHelper.showLoadingDialog(activity);
		new ConnectThread().start();
	}

	/** 初始化 */
	public static void init(Activity activity) {
		// connected stays false until ConnectSuccessHandler sets it.
		connected = false;
		SocketClient.activity = activity;
		try {
			// Both MainActivity clients share this static socket, so each closeAllSafely call
			// closes the same socket.
			if (MainActivity.Communications_SocketClient.isSocketOpen()) {
				if ((MainActivity.Communications_SocketClient != null) || (MainActivity.Monitor_SocketClient != null)) {
					MainActivity.Communications_SocketClient.closeAllSafely();
					MainActivity.Monitor_SocketClient.closeAllSafely();
				}
			}
			// Runs whether or not anything was closed; it shows the dialog only when the socket is
			// not open.
			showReconnectDialog();
		} catch (Exception ex) {
		}
	}

	/** 创建并连接socket */
	public static boolean createAndConnect(String ip, int port) {
		// A new Socket is made on each call because a java.net.Socket cannot connect again once it
		// has connected or been closed.
		socket = new Socket();
		// An unresolvable host does not throw here; connect then fails with an IOException and the
		// method returns false.
		InetSocketAddress address = new InetSocketAddress(ip, port);
		try {
			Log.d("WineStock", "WineStock SocketConnect connect ");
			// Later reads block at most 20 s and connect waits at most 20 s; a connect timeout is
			// a SocketTimeoutException, caught as IOException.
			socket.setSoTimeout(20000);
			socket.connect(address, 20000);
			socket.setKeepAlive(true);
			return true;
		} catch (IOException ex) {
			Log.d("WineStock", "WineStock SocketConnect IOException ");
		} catch (IllegalArgumentException ex) {
			Log.d("WineStock", "WineStock SocketConnect IllegalArgumentException ");
		}
		return false;
	}

	/**
	 * 
	 * @param ip
	 *            socket地址
	 * @param port
	 *            socket端口号
	 */
	public static boolean connectSocket(String ip, int port) {
		// Unlike createAndConnect, this reuses the current static socket, the one made by the
		// constructor or by the last createAndConnect.
		InetSocketAddress address = new InetSocketAddress(ip, port);
		try {
			Log.d("WineStock", "WineStock SocketConnect connect ");
			socket.setSoTimeout(20000);
			socket.connect(address, 20000);
			socket.setKeepAlive(true);
			return true;
		} catch (IOException ex) {
			Log.d("WineStock", "WineStock SocketConnect IOException ");
		} catch (IllegalArgumentException ex) {
			Log.d("WineStock", "WineStock SocketConnect IllegalArgumentException ");
		}
		return false;

	}

	/**
	 * Waits 1.5 s for the reply, then returns the bytes of one read, up to 5,000,000, in an array
	 * of exactly that length; it returns null if the stream has ended, nothing arrives within the
	 * read timeout, or an IOException occurs.
	 */
	public static byte[] readResponse() {
		DataInputStream input;
		byte[] buffer = new byte[5000000];
		byte[] chunk = null;
		byte[] receiveByte = null;
		int len;
		BufferedInputStream inBuffer;
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		try {
			if (socket.getInputStream() != null) {
				inBuffer = new BufferedInputStream(socket.getInputStream(), 5000000);
				input = new DataInputStream(inBuffer);
				// 只读取一次响应
				while (true) {
					// read blocks until at least one byte arrives or the stream ends; copyPrefix
					// never returns null, so the loop exits after the first successful read.
					len = input.read(buffer);
					if (len > 0) {
						chunk = copyPrefix(buffer, len);
						if (chunk != null) {
							receiveByte = chunk;
							break;
						}
					} else
						break;
				}
			}
		} catch (SocketTimeoutException ex) {
			return receiveByte;
		}

		catch (IOException ex) {

		}
		return receiveByte;
	}

	/** 判断socket是否关闭 */
	public static boolean isSocketClosed() {
		try {
			// A null socket throws NullPointerException, which is caught and reported as not
			// closed.
			if (socket.isClosed()) {
				return true;
			}
		} catch (Exception ex) {
			return false;
		}
		return false;
	}
	
	public static boolean isSocketOpen() {
		// isConnected stays true after close once a socket has connected, so isClosed is checked
		// too; a never-connected socket gives false.
		return socket.isConnected() && !socket.isClosed();
	}

	/** 发送字节 */
	public static boolean sendBytes(byte[] bs) throws IOException {
		// An IOException from getting or writing the stream propagates, so true is returned only
		// after the write completes.
		outputStream = socket.getOutputStream();
		outputStream.write(bs);
		return true;
	}

	/** 构建命令 */
	public static byte[] buildCommand(String sn, String password, String field, String data) {
		// The frame is 0x7E, sn bytes, password, command mark, field, data, checksum, 0x7E, and
		// the whole frame is then escaped.
		byte[] begin = { 0X7E };
		// 将sn转成Byte数组
		String sn_Hex = HexEncoder.toHex(sn);
		byte[] sn_Byte = ConvertUtils.hexStringToBytes(sn_Hex);
		System.out.println("--- sn_Byte ---" + ConvertUtils.bytesToHexString(sn_Byte));
		// 将password转成ASCII码字节数组
		if (password == null || password.equals("")) {
			password = "FFFFFFFF";
		} else {

			switch (8 - password.length()) {
			case 0:
				break;
			case 1:
				password += "F";
				break;
			case 2:
				password += "FF";
				break;
			case 3:
				password += "FFF";
				break;
			case 4:
				password += "FFFF";
				break;
			case 5:
				password += "FFFFF";
				break;
			case 6:
				password += "FFFFFF";
				break;
			case 7:
				password += "FFFFFFF";
				break;
			default:
				password = null;
				break;
			}
		}

		String password_Ascii = ConvertUtils.bytesToAsciiString(password.getBytes());
		byte[] password_Byte = ConvertUtils.hexStringToBytes(password_Ascii);
		System.out.println("--- password_Byte ---" + "******");

		// 将command转成ASCII码字节数组，命令标识固定
		String commandMark = "1E358866";
		System.out.println("--- commandMark ---" + commandMark);
		String commandMark_Ascii = ConvertUtils.bytesToAsciiString(commandMark.getBytes());
		byte[] commandMark_Byte = ConvertUtils.hexStringToBytes(commandMark_Ascii);

		// 将操作字段转成ASCII码字节数组
		String Field_Ascii = ConvertUtils.bytesToAsciiString(field.getBytes());
		byte[] Field_Byte = ConvertUtils.hexStringToBytes(Field_Ascii);

		// 将data转成字节数组
		System.out.println("--- Data ---" + data);
		System.out.println(ConvertUtils.bytesToAsciiString(data.getBytes()));
		// data goes straight to hexStringToBytes, without the bytesToAsciiString step that
		// password, mark and field go through.
		byte[] data_Byte = ConvertUtils.hexStringToBytes(data);
		System.out.println("--- date_Byte ---" + ConvertUtils.bytesToHexString(data_Byte));

		// 合并所有数组
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		list.add(sn_Byte);
		list.add(password_Byte);
		list.add(commandMark_Byte);
		list.add(Field_Byte);
		list.add(data_Byte);

		byte[] body = ConvertUtils.joinByteArrays(list);
		System.out.println("--- sum1 ---" + ConvertUtils.bytesToHexString(body));

		// 求body的校验和
		byte[] startAndBody = ConvertUtils.concatBytes(begin, body);
		// Adds each body byte as a signed value, starting at index 1 to skip the 0x7E start, and
		// the byte cast keeps the low 8 bits; e.g. 0x01, 0xFF (-1) and 0x10 sum to 16, giving
		// 0x10, the same low byte an unsigned sum of 272 gives.
		int sum = 0;
		for (int i = 1; i < startAndBody.length; i++) {
			sum += startAndBody[i];

		}
		byte[] checksum = new byte[] { (byte) sum };

		ArrayList<byte[]> list2 = new ArrayList<byte[]>();
		list2.add(checksum);
		// begin is reused as the closing 0x7E, placed after the checksum.
		list2.add(begin);

		byte[] checksumAndEnd = ConvertUtils.joinByteArrays(list2);

		// 合并3条byte数组
		byte[] frame = ConvertUtils.concatBytes(begin, body);
		frame = ConvertUtils.concatBytes(frame, checksumAndEnd);
		// 转义
		byte[] escapedFrame = escape(frame);
		System.out.println("--- sum ---" + ConvertUtils.bytesToHexString(escapedFrame) + "---sumlength---"
				+ escapedFrame.length);
		return escapedFrame;
	}

	/**
	 * Keeps the first and last bytes and, between them, replaces 0x7E with 0x7F 0x01 and 0x7F with
	 * 0x7F 0x02, so 7E 41 7E 7F 7E becomes 7E 41 7F 01 7F 02 7E.
	 */
	static byte[] escape(byte[] b) {
		// 进行转义，生成命令
		byte[] desBuffer = new byte[b.length * 2];
		int len = b.length;
		// 第0个和最后一个字节不转义
		desBuffer[0] = b[0];
		int desIdx = 1;
		int bIdx = 1;
		for (; bIdx < len - 1; bIdx++) {
			int byteVal = b[bIdx] & 0xff;
			if (byteVal == 0x7e) {
				desBuffer[desIdx++] = 0x7f;
				desBuffer[desIdx++] = 0x01;
			} else if (byteVal == 0x7f) {
				desBuffer[desIdx++] = 0x7f;
				desBuffer[desIdx++] = 0x02;
			} else {
				desBuffer[desIdx++] = b[bIdx];
			}
		}
		// After the loop bIdx is len - 1, so this copies the last byte unescaped.
		desBuffer[desIdx++] = b[bIdx];
		return Arrays.copyOf(desBuffer, desIdx);
	}

	/** 截取字节数组的前缀 */
	private static byte[] copyPrefix(byte[] from, int prefixLength) {
		// The returned array is new, so it does not share readResponse's large buffer.
		byte[] result = new byte[prefixLength];
		for (int i = 0; i < prefixLength; i++) {
			result[i] = from[i];
		}
		return result;
	}

	/**
	 * Closes any open streams and the socket, but without the shutdown calls closeAll makes first;
	 * an IOException is logged.
	 */
	public static void closeAllSafely() {
		try {
			if (writer != null)
				writer.close();
			if (reader != null)
				reader.close();
			if (inputStream != null)
				inputStream.close();
			if (socket != null)
				socket.close();
			System.out.println("--- isClosed ---" + socket.isClosed());
			System.out.println("--- cliented ---" + socket.isConnected());
		} catch (IOException ex) {
			Log.d("WineStock", "socket close error" + ex.getMessage());
		}
	}

}
