// Stands in for the reader SDK's listener of incoming bytes and audio packets.
package com.bbpos.bbdevice001;

public interface DataListener {
	void onDataReceived(byte[] data);

	void onAudioPacketDecoded();

	void onAudioSignalEnded();
}
