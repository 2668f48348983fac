// Stands in for the printer SDK's controller: the callbacks ResponseHandler makes.
package com.bbpos.simplyprint;

import java.util.Hashtable;

public interface SimplyPrintController {
	enum PrinterResult { SUCCESS, NO_PAPER, WRONG_CMD, OVERHEAT }

	void onStatusChanged(byte status);

	void onInfoReceived(Hashtable<String, String> info);

	void onChannelStatus(int channel, boolean muteReportSend);

	void onUnhandled(byte type);

	void onCodeReceived(int code);

	void onStopped();

	void onFlagUpdate(boolean paperFed);

	void onMismatch();

	void onPrinterResult(PrinterResult result);
}
