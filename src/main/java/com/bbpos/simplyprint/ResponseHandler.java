/*
 * Decodes device messages by type into controller callbacks and records the last handled type as
 * the status. Each payload starts with a header byte: a nonzero high nibble asks for
 * onStatusChanged, and the low nibble counts the flag bytes that follow. Only the first flag byte
 * is tested, from bit 7 down, and each set bit means its field follows in that order at a running
 * index. handleMessage is synchronized, so one message is decoded at a time. Any exception thrown
 * while decoding or inside a callback becomes onUnhandled for that type.
 */
package com.bbpos.simplyprint;

import java.util.Hashtable;

public final class ResponseHandler {
	public SimplyPrintController controller;
	/**
	 * Type of the last message that reached updateStatus; it is 0 before any message and after
	 * reset.
	 */
	public byte status;

	public ResponseHandler(SimplyPrintController controller) {
		this.controller = controller;
	}

	public final void reset() {
		status = 0;
	}

	public final byte getStatus() {
		return status;
	}

	/**
	 * The status is stored before the optional callback, so getStatus already returns the new type
	 * inside onStatusChanged.
	 */
	public final void updateStatus(Message msg, boolean triggerCallback) {
		status = msg.getType();
		if (triggerCallback) {
			controller.onStatusChanged(status);
		}
	}

	public final synchronized void handleMessage(Message msg) {
		byte type = msg.getType();

		try {
			switch (type) {
				// device info
				case 9:
				{
					String productId = "";
					String firmwareVersion = "";
					String bootloaderVersion = "";
					String hardwareVersion = "";
					String isUsbConnected = "";
					String isCharging = "";
					String batteryLevel = "";

					byte[] data = msg.getData();
					// For example, a header byte of 0x11 asks for the callback and says one flag
					// byte follows, so the fields start at index 2.
					boolean triggerCallback = (data[0] & 0xf0) != 0;
					int flagCount = data[0] & 0x0f;
					byte[] flag = new byte[flagCount];
					System.arraycopy(data, 1, flag, 0, flag.length);
					int index = 1 + flagCount;

					if (flag.length > 0 && (flag[0] & (0x01 << 7)) != 0) {
						// Fields are read in bit order, so a cleared bit moves every later field
						// forward. Booleans become the text true or false, and absent fields stay
						// empty strings.
						isUsbConnected = (data[index] == 0x01) + "";
						index++;
					}
					if (flag.length > 0 && (flag[0] & (0x01 << 6)) != 0) {
						isCharging = (data[index] == 0x01) + "";
						index++;
					}
					if (flag.length > 0 && (flag[0] & (0x01 << 5)) != 0) {
						byte[] bs = new byte[2];
						System.arraycopy(data, index, bs, 0, bs.length);
						// The two bytes are turned into hex text and parsed base 16 into one
						// integer.
						int rawLevel = Integer.parseInt(ByteUtils.toHexString(bs), 16);
						// For example, rawLevel = 1000 gives 1000/47*69/5*3.3/4.096 ≈ 236.56, which
						// rounds to 237 and is reported as "0.237".
						long rounded = Math.round(((double) rawLevel) / 47 * 69 / 5 * 3.3 / 4.096);
						batteryLevel = (rounded / 1000.0) + "";
						index += 2;
					}

					if (flag.length > 0 && (flag[0] & (0x01 << 4)) != 0) {
						// Each version string is a length byte followed by that many bytes,
						// decoded with the platform default charset. A length byte of 0x80 or more
						// reads as negative, so the allocation throws into the catch.
						int length = data[index];
						index++;
						byte[] bs = new byte[length];
						System.arraycopy(data, index, bs, 0, bs.length);
						bootloaderVersion = new String(bs);
						index += length;
					}

					if (flag.length > 0 && (flag[0] & (0x01 << 3)) != 0) {
						int length = data[index];
						index++;
						byte[] bs = new byte[length];
						System.arraycopy(data, index, bs, 0, bs.length);
						firmwareVersion = new String(bs);
						index += length;
					}

					if (flag.length > 0 && (flag[0] & (0x01 << 2)) != 0) {
						int length = data[index];
						index++;
						byte[] bs = new byte[length];
						System.arraycopy(data, index, bs, 0, bs.length);
						hardwareVersion = new String(bs);
						index += length;
					}

					if (flag.length > 0 && (flag[0] & (0x01 << 1)) != 0) {
						int length = data[index];
						byte[] bs = new byte[length];
						// The pre-increment skips the length byte, and the index is not advanced
						// afterwards because no field follows.
						System.arraycopy(data, ++index, bs, 0, bs.length);
						productId = ByteUtils.toHexString(bs);
					}

					Hashtable<String, String> info = new Hashtable<String, String>();
					info.put("productId", productId);
					info.put("firmwareVersion", firmwareVersion);
					info.put("bootloaderVersion", bootloaderVersion);
					info.put("hardwareVersion", hardwareVersion);
					info.put("isUsbConnected", isUsbConnected);
					info.put("isCharging", isCharging);
					info.put("batteryLevel", batteryLevel);
					// The status changes only after parsing succeeds, so a payload too short for
					// its flags keeps the old status and goes to onUnhandled.
					updateStatus(msg, triggerCallback);
					controller.onInfoReceived(info);
					break;
				}
				// channel status
				case 89:
				{
					boolean muteReportSend = false;
					int channel = -1;

					byte[] data = msg.getData();
					boolean triggerCallback = (data[0] & 0xf0) != 0;
					int flagCount = data[0] & 0x0f;
					byte[] flag = new byte[flagCount];
					System.arraycopy(data, 1, flag, 0, flag.length);
					int index = 1 + flagCount;

					if (flag.length > 0 && (flag[0] & (0x01 << 7)) != 0) {
						// The channel is read unsigned and reported minus one, so a wire value of
						// 1 becomes channel 0.
						channel = data[index] & 0xff;
						index++;
					}

					// Any nonzero byte turns mute on; a zero byte or an absent field leaves it
					// off.
					if (flag.length > 0 && (flag[0] & (0x01 << 6)) != 0 && data[index] != 0) {
						muteReportSend = true;
					}

					// Without the channel field, the status is not changed and the type is
					// reported as unhandled.
					if (channel >= 0) {
						updateStatus(msg, triggerCallback);
						controller.onChannelStatus(channel - 1, muteReportSend);
					}
					else {
						controller.onUnhandled(type);
					}
					break;
				}
				// user code
				case 101:
				{
					int code = -1;

					byte[] data = msg.getData();
					boolean triggerCallback = (data[0] & 0xf0) != 0;
					int flagCount = data[0] & 0x0f;
					byte[] flag = new byte[flagCount];
					System.arraycopy(data, 1, flag, 0, flag.length);
					int index = 1 + flagCount;

					if (flag.length > 0 && (flag[0] & (0x01 << 7)) != 0) {
						// When the field is absent, -1 is reported.
						code = data[index] & 0xff;
						index++;
					}

					updateStatus(msg, triggerCallback);
					controller.onCodeReceived(code);
					break;
				}
				// stopped
				case 91:
				{
					byte[] data = msg.getData();
					boolean triggerCallback = (data[0] & 0xf0) != 0;
					int flagCount = data[0] & 0x0f;
					byte[] flag = new byte[flagCount];
					// A payload shorter than its stated flag count makes this copy throw, which
					// the catch reports as unhandled.
					System.arraycopy(data, 1, flag, 0, flag.length);
					updateStatus(msg, triggerCallback);
					controller.onStopped();
					break;
				}
				// paper feed flag
				case 99:
				{
					boolean paperFed = false;

					byte[] data = msg.getData();
					boolean triggerCallback = (data[0] & 0xf0) != 0;
					int flagCount = data[0] & 0x0f;
					byte[] flag = new byte[flagCount];
					System.arraycopy(data, 1, flag, 0, flag.length);
					int index = 1 + flagCount;

					if (flag.length > 0 && (flag[0] & (0x01 << 7)) != 0) {
						// A zero byte means the paper was fed; any other value or an absent field
						// reports false.
						if (data[index] == 0) {
							paperFed= true;
						}
					}

					updateStatus(msg, triggerCallback);
					controller.onFlagUpdate(paperFed);
					break;
				}
				// printer result
				case 95:
				{
					int code = -1;
					int counterA = -1;
					int counterB = -1;

					byte[] data = msg.getData();
					boolean triggerCallback = (data[0] & 0xf0) != 0;
					int flagCount = data[0] & 0x0f;
					byte[] flag = new byte[flagCount];
					System.arraycopy(data, 1, flag, 0, flag.length);
					int index = 1 + flagCount;

					if (flag.length > 0 && (flag[0] & (0x01 << 7)) != 0) {
						// The counters are read unsigned, while the result code below is read
						// signed.
						counterA = data[index] & 0xff;
						index++;
					}

					if (flag.length > 0 && (flag[0] & (0x01 << 6)) != 0) {
						counterB = data[index] & 0xff;
						index++;
					}

					if (flag.length > 0 && (flag[0] & (0x01 << 5)) != 0) {
						code = data[index];
					}

					updateStatus(msg, triggerCallback);

					// Code 0 compares the counters: 5 and 4 give onMismatch, equal values give
					// SUCCESS, and two absent counters are both -1 and so also give SUCCESS. An
					// absent code stays -1 and, like codes above 3, produces no result callback,
					// only the status update.
					if (code == 0x00) {
						if (counterA != counterB) {
							controller.onMismatch();
						}
						else {
							controller.onPrinterResult(SimplyPrintController.PrinterResult.SUCCESS);
						}
					}
					else if (code == 0x01) {
						controller.onPrinterResult(SimplyPrintController.PrinterResult.NO_PAPER);
					}
					else if (code == 0x02) {
						controller.onPrinterResult(SimplyPrintController.PrinterResult.WRONG_CMD);
					}
					else if (code == 0x03) {
						controller.onPrinterResult(SimplyPrintController.PrinterResult.OVERHEAT);
					}

					break;
				}
				// These types also leave the status unchanged.
				default:
					// other message types are ignored
					break;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			controller.onUnhandled(type);
		}
	}
}
