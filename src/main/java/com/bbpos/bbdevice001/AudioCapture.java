/*
 * Records mono 16-bit PCM at 44100 Hz on a background thread, turns each little-endian byte pair
 * into a sample for AudioDecoder, and reports decoded packets and signal ends to the DataListener.
 * start() builds and starts the AudioRecord under the static lock and then spawns the read thread.
 * stop() clears running, joins that thread and releases the recorder under the same lock. Between
 * beginCollecting() and takeSamples(), the raw bytes are also kept in sampleBuffer so the caller
 * can get them back as samples.
 */
package com.bbpos.bbdevice001;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.ByteArrayOutputStream;

public class AudioCapture extends ReaderTask {
	public static final Object lock = new Object();

	private static final int sampleRate = 44100;
	private static final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	private static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * getMinBufferSize returns a negative error code for an unsupported format, which makes this
	 * size negative and makes the AudioRecord constructor throw.
	 */
	public static final int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat) * 50;

	public AudioRecord record;
	public Thread thread;
	public volatile boolean running = false;
	public volatile boolean collecting = false;
	public ByteArrayOutputStream sampleBuffer = new ByteArrayOutputStream();
	public DataListener listener;
	public boolean pending = false;
	public AudioDecoder codec;

	public AudioCapture(DataListener listener) {
		this.listener = listener;
		initCodec();
	}

	public void initCodec() {
		this.codec = new AudioDecoder(AudioDecoder.State.SILENCE,
				AudioConfig.decoderType,
				sampleRate,
				AudioConfig.decoderLevel,
				null,
				AudioConfig.decoderOptions);
	}

	@Override
	public void start() {
		if (running) {
			return;
		}

		synchronized (lock) {
			running = true;
			try {
				if (record != null) {
					record.stop();
				}
			} catch (Exception e) {
				// do nothing
			}

			record = new AudioRecord(AudioConfig.audioSource, sampleRate, channelConfig, audioFormat, bufferSize);

			// Give the recorder time to initialize
			if (record.getState() == AudioRecord.STATE_UNINITIALIZED) {
				// startRecording runs even if the state is still uninitialized after the 200 ms
				// and 1000 ms waits, and its IllegalStateException then ends start().
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (record.getState() == AudioRecord.STATE_UNINITIALIZED) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			try {
				record.startRecording();
			} catch (IllegalStateException e) {
				// Not running, so a later start() tries again.
				running = false;
				throw e;
			}
		}

		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[4096];

				// Discard the first bytes read after recording starts
				int skipBytes = sampleRate * 600 * 1 / 1000;
				while (running) {
					int num = record.read(buffer, 0, buffer.length);
					if (skipBytes > 0) {
						skipBytes -= num;
						continue;
					}
					if (num > 0) {
						if (collecting) {
							sampleBuffer.write(buffer, 0, num);
						}
						// i stops before num - 1, so an odd trailing byte is dropped; bytes 0x34
						// then 0x12 give the sample 0x1234.
						for (int i = 0; i < num - 1; i += 2) {
							short sample = (short) (((buffer[i + 1] & 0xff) << 8) | (buffer[i] & 0xff));
							// onAudioPacketDecoded fires before the packet itself is passed to
							// onDataReceived.
							if (AudioCapture.this.codec.processSample(sample)) {
								AudioCapture.this.listener.onAudioPacketDecoded();
								AudioCapture.this.listener.onDataReceived(AudioCapture.this.codec.getPacket());
							}
							if (AudioCapture.this.codec.isSignalEnded()) {
								AudioCapture.this.listener.onAudioSignalEnded();
							}
						}
					}
				}

			}
		});
		thread.start();
	}

	@Override
	public void stop() {
		synchronized (lock) {
			// running is cleared before the join so the read loop exits after its current read;
			// the read thread itself never takes lock.
			running = false;
			if (thread != null) {
				try {
					thread.join();
				} catch (InterruptedException e) {
					// do nothing
				}
			}
			if (record != null) {
				try {
					record.stop();
				} catch (Exception e) {
					// do nothing
				}
				record.release();
				record = null;
				try {
					// The 500 ms pause still holds lock, so a start() that follows waits it out
					// before it builds a new recorder.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void beginCollecting() {
		sampleBuffer.reset();
		collecting = true;
	}

	public short[] takeSamples() {
		collecting = false;
		byte[] bytes = sampleBuffer.toByteArray();
		sampleBuffer.reset();
		short[] shorts = new short[bytes.length / 2];
		for (int i = 0; i < bytes.length; i += 2) {
			shorts[i / 2] = (short) (((bytes[i + 1] & 0xff) << 8) | (bytes[i] & 0xff));
		}
		return shorts;
	}
}
