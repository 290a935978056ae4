package com.belvitia.mexico.system.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.system.Sys;

/**
 * Microphone level meter: from start() to stop() it reads the microphone on its own thread about
 * every 100 ms and, while the level (peak of the samples, 0..1) is past the blowing threshold,
 * tells the listener how hard the user blows. Needs the RECORD_AUDIO permission.
 */
public class SoundMeter implements Runnable, Releaseable {

	public static interface OnBlowingListener {
		void onBlowing(double level);
	}

	/**
	 * Only the loudness is used, so a low sample rate is enough.
	 */
	private static final int SAMPLE_RATE = 8000;
	private static final int POLL_MILLIS = 100;
	/**
	 * Level from which the sound counts as blowing into the microphone.
	 */
	public static final double BLOWING_THRESHOLD = 0.3;

	private OnBlowingListener listener;
	private AudioRecord recorder = null;
	private Thread thread = null;
	/**
	 * Volatile: written by start and stop, read by the meter thread on every loop.
	 */
	private volatile boolean listening = false;

	public SoundMeter(OnBlowingListener listener) {
		this.listener = listener;
	}

	public synchronized void start() {
		if (listening) {
			return;
		}
		// A negative value here is an error code; the AudioRecord constructor then throws, and the
		// catch below leaves the meter off.
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		try {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
				Sys.log("SoundMeter: no se pudo abrir el microfono");
				recorder.release();
				recorder = null;
				return;
			}
			recorder.startRecording();
		} catch (Exception e) {
			// No microphone or no permission: the meter stays silent
			Sys.log(e);
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			return;
		}
		// Set only once recording has started, so run() never works on a recorder that is not
		// recording.
		listening = true;
		thread = new Thread(this, "SoundMeter");
		thread.start();
	}

	@Override
	public void run() {
		// Local copy: stop() nulls the field while this thread may still be reading.
		AudioRecord record = recorder;
		// Buffer in samples: 16-bit PCM takes two bytes per sample
		short[] buffer = new short[Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) / 2, 256)];
		// Example: a 1024-byte minimum gives 512 samples; an error code, being negative, falls
		// back to 256.
		try {
			while (listening) {
				// A negative error code from read makes getLevel count no samples, so the level is
				// 0.
				int leidas = record.read(buffer, 0, buffer.length);
				double level = getLevel(buffer, leidas);
				OnBlowingListener l = listener;
				// listening is checked again, so a stop() during the read skips the call.
				if (listening && level >= BLOWING_THRESHOLD && l != null) {
					l.onBlowing(level);
				}
				// The interrupt from stop() ends this sleep at once.
				Thread.sleep(POLL_MILLIS);
			}
		} catch (InterruptedException e) {
			// stop()
		} catch (Exception e) {
			Sys.log(e);
		}
	}

	/**
	 * Peak of the absolute sample values over full scale: 0 is silence, 1 the loudest.
	 */
	protected static double getLevel(short[] samples, int count) {
		int peak = 0;
		for (int i = 0; i < count; i++) {
			// Math.abs(-32768) is 32768 as an int, above full scale, hence the min below.
			int abs = Math.abs(samples[i]);
			if (abs > peak) {
				peak = abs;
			}
		}
		// Example: peak 9831 gives about 0.30003, just past BLOWING_THRESHOLD; 9830 stays under
		// it.
		return Math.min(1.0, peak / 32767.0);
	}

	/**
	 * Stops listening and frees the microphone; start() opens it again.
	 */
	public synchronized void stop() {
		listening = false;
		if (thread != null) {
			// The interrupt wakes the sleep; join then waits up to 1 s for the loop to end before
			// the recorder is released.
			thread.interrupt();
			try {
				thread.join(1000);
			} catch (InterruptedException e) {
				// Keeps the caller's interrupt flag set.
				Thread.currentThread().interrupt();
			}
			thread = null;
		}
		if (recorder != null) {
			try {
				// stop() can throw when recording never started; release still runs.
				recorder.stop();
			} catch (Exception e) {
				Sys.log(e);
			}
			recorder.release();
			recorder = null;
		}
	}

	@Override
	public void release() {
		stop();
		listener = null;
	}
}
