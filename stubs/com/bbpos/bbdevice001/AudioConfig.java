// Stands in for the reader SDK's audio settings: decoder choice, signal level and recording source.
package com.bbpos.bbdevice001;

import android.media.MediaRecorder;

public class AudioConfig {
	public static int decoderType = 0;
	public static int decoderLevel = 1000;
	public static int decoderOptions = 0;
	public static int audioSource = MediaRecorder.AudioSource.MIC;
}
