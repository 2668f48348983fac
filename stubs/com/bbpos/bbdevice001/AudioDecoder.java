// Stands in for the reader SDK's audio decoder: one plain F2F decoder (a long half-wave is a 0 bit, two short ones a 1 bit).
package com.bbpos.bbdevice001;

import java.io.ByteArrayOutputStream;

public class AudioDecoder {
	public enum State { SILENCE, SIGNAL }

	private State state;
	private final int level, gap;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private byte[] packet;
	private boolean positive, half, ended;
	private int run, quiet, ref, bits, count;

	/** type and options are not used: this stand-in has one decoder. A signal ends after 10 ms below level. */
	public AudioDecoder(State state, int type, int rate, int level, Object unused, int options) {
		this.state = state;
		this.level = level;
		this.gap = rate / 100;
	}

	/** Returns true when a signal has ended with at least one whole byte decoded. */
	public boolean processSample(short s) {
		boolean loud = Math.abs(s) >= level;
		if (state == State.SILENCE) {
			if (loud) {
				state = State.SIGNAL;
				ended = half = false;
				positive = s > 0;
				run = quiet = ref = bits = count = 0;
				bytes.reset();
			}
			return false;
		}
		run++;
		if (!loud) {
			if (++quiet < gap) {
				return false;
			}
			state = State.SILENCE;
			ended = true;
			packet = bytes.toByteArray();
			return packet.length > 0;
		}
		quiet = 0;
		if ((s > 0) != positive) {
			positive = s > 0;
			halfWave(run);
			run = 0;
		}
		return false;
	}

	// The first half-wave is a 0 bit that only sets the reference length.
	private void halfWave(int len) {
		if (ref == 0 || len > ref * 3 / 4) {
			if (ref != 0) {
				bit(0);
			}
			ref = len;
			half = false;
		} else if (half) {
			half = false;
			bit(1);
		} else {
			half = true;
		}
	}

	private void bit(int b) {
		bits = (bits << 1) | b;
		if (++count == 8) {
			bytes.write(bits);
			bits = count = 0;
		}
	}

	public byte[] getPacket() {
		return packet;
	}

	public boolean isSignalEnded() {
		return ended;
	}
}
