/*
 * Checks LongProcess's timeout and finish handling while Robolectric's main looper only advances
 * when told to. The listener just counts doProcess and stopProcess calls. Each test moves the
 * looper clock by hand across the 30 passed to the constructor.
 */
package com.belvitia.mexico.activities.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LongProcessTest {
	private int started = 0;
	private int stopped = 0;

	/**
	 * Every process gets a fresh Activity. The tests treat the 30 as seconds: at 29 s nothing has
	 * stopped, and at 31 s it has.
	 */
	private LongProcess process(boolean askRetry) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		return new LongProcess(activity, true, 30, askRetry, "test", new LongProcessListener() {
			public void doProcess() {
				started++;
			}

			public void stopProcess() {
				stopped++;
			}
		});
	}

	@Test
	public void aProcessNeverFinishedIsStoppedAtItsTimeoutAndRetryRunsItAgain() {
		LongProcess process = process(true);
		process.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals(0, stopped);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, stopped);
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(retry.isShowing());
		// The neutral button is the retry. Pressing it and draining the looper calls doProcess
		// again, so started goes from 1 to 2.
		retry.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, started);
	}

	@Test
	public void finishingFromSeveralThreadsEndsTheWaitOnceWithoutTimeout() throws Exception {
		LongProcess process = process(false);
		process.start();
		Thread[] threads = new Thread[4];
		for (int i = 0; i < threads.length; i++) {
			// Four threads call processFinished at the same time. Idling past the 30-second limit
			// must then leave stopProcess uncalled and the process not running.
			threads[i] = new Thread(process::processFinished);
			threads[i].start();
		}
		for (Thread t : threads) t.join();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

		assertEquals(0, stopped);
		assertFalse(process.isRunning());
	}
}
