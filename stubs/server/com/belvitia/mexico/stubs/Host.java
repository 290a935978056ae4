// Stands in for the Android system that hosts the app under Robolectric: it runs the main looper while the app's
// threads work, starts each activity that the app asks for, stops the ones it leaves (and restarts or recreates
// them), and takes screenshots.
package com.belvitia.mexico.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Host {
	private static final List<ActivityController<? extends Activity>> RUNNING = new ArrayList<>();

	private Host() {
	}

	/**
	 * Runs the main looper for about ms of app time, which keeps pace with real time, as the app's worker threads
	 * count it. As on a device, app time passes while the looper works: due tasks run one at a time, each taking a
	 * millisecond, so a task that posts itself again (a fling, an animation) ends in its own time.
	 */
	public static void idle(long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long start = SystemClock.uptimeMillis(), realStart = System.nanoTime() / 1000000;
		for (long t = 0; t < ms; t += 50) {
			long end = SystemClock.uptimeMillis() + 50;
			while (SystemClock.uptimeMillis() <= end) {
				if (looper.isIdle()) {
					long next = looper.getNextScheduledTaskTime().toMillis();
					if (next == 0 || next > end) break;
					SystemClock.setCurrentTimeMillis(next);
				}
				looper.runOneTask();
				SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1);
			}
			SystemClock.setCurrentTimeMillis(Math.max(end, SystemClock.uptimeMillis()));
			try {
				Thread.sleep(Math.max(0, SystemClock.uptimeMillis() - start - (System.nanoTime() / 1000000 - realStart)));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Idles until cond holds or ms of app time pass; returns cond's last value. */
	public static boolean waitFor(BooleanSupplier cond, long ms) {
		for (long t = 0; t < ms; t += 50) {
			if (cond.getAsBoolean()) return true;
			idle(50);
		}
		return cond.getAsBoolean();
	}

	/** Starts the activity that the intent names, as the system would, and stops the one in front. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) {
		try {
			// Only the class name is read: flags, launch modes and results for
			// startActivityForResult are ignored, unlike Android.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// Frames (and so view animations) follow the clock, as on a device, instead of all running at once:
			// one frame per idle step, each advancing the animations by the step's 50 ms.
			ShadowChoreographer.setPaused(true);
			ShadowChoreographer.setFrameDelay(Duration.ofMillis(50));
			// Here the front activity stops before the new one starts; Android stops it only after
			// the new one resumes.
			for (ActivityController<? extends Activity> c : RUNNING) {
				// Stopped without saving instance state, unlike Android, which saves it before
				// stopping.
				if (!c.get().isFinishing()) c.pause().stop();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			RUNNING.add(controller);
			destroyFinished();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The next activity that the app asked to start, started; null when it asked for none. */
	public static Activity startNext() {
		destroyFinished();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : launch(next);
	}

	/** Waits up to ms of app time for the app to start another activity, and starts it. */
	public static Activity waitForNext(long ms) {
		final Activity[] started = new Activity[1];
		waitFor(() -> (started[0] = startNext()) != null, ms);
		return started[0];
	}

	/**
	 * Destroys the activities that the app finished, as the system does; when the one in front
	 * finished without starting another, the one left behind it comes back to the front.
	 */
	public static void destroyFinished() {
		boolean front = false;
		for (ActivityController<? extends Activity> c : new ArrayList<>(RUNNING)) {
			if (c.get().isFinishing()) {
				front |= c == RUNNING.get(RUNNING.size() - 1);
				RUNNING.remove(c);
				c.pause().stop().destroy();
			}
		}
		if (front && !RUNNING.isEmpty() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
			RUNNING.get(RUNNING.size() - 1).restart().resume();
		}
	}

	/** The controller that runs the activity, to stop, restart or recreate it as the system would. */
	public static ActivityController<? extends Activity> controller(Activity activity) {
		for (ActivityController<? extends Activity> c : RUNNING) {
			if (c.get() == activity) return c;
		}
		return null;
	}

	/** Recreates the activity as the system does when its configuration changes: the old one is destroyed, not finished. */
	public static Activity recreate(Activity activity) {
		ActivityController<? extends Activity> old = controller(activity);
		Bundle state = new Bundle();
		old.pause().stop().saveInstanceState(state).destroy();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state);
		RUNNING.set(RUNNING.indexOf(old), controller);
		return controller.get();
	}

	/** Destroys every activity still running. */
	public static void closeAll() {
		for (ActivityController<? extends Activity> c : RUNNING) {
			if (!c.get().isDestroyed()) c.pause().stop().destroy();
		}
		RUNNING.clear();
	}

	/** Saves what the activity's window shows as a PNG (native graphics). */
	public static void screenshot(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		// The first draw starts the layout animations (rows sliding in); the second shows them done.
		// Each draw runs at the clock's time, as a frame's draw does.
		for (int i = 0; i < 2; i++) {
			if (i > 0) idle(1000);
			ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
			root.draw(new Canvas(bitmap));
		}
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
