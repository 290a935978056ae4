package com.belvitia.mexico.activities.process;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.errores.AlertaSys;

/**
 * Runs a LongProcessListener: doProcess() on the caller's (UI) thread, a progress dialog while
 * it runs, and a timeout. The process ends with processFinished(), which worker threads may call
 * any number of times; after the timeout it is stopped and, if askRetry, the user may try again.
 */
public class LongProcess implements Releaseable {

	protected Activity activity;
	protected boolean showProgress;
	protected int timeoutSeconds;
	protected boolean askRetry;
	protected String name;
	protected LongProcessListener listener;

	protected ProgressDialog progressDialog = null;
	/**
	 * Guarded by this: written from the UI thread and read by workers calling processFinished.
	 */
	private boolean running = false;
	/**
	 * Whether the last stop() cut a run short; a stop with no run going sets it false.
	 */
	private boolean stoppedWhileRunning = false;
	/**
	 * Main looper: the timeout and the dialog hide run on the UI thread even when processFinished
	 * comes from a worker.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable timeoutTask = new Runnable() {
		public void run() {
			onTimeout();
		}
	};

	private final Runnable hideProgressTask = new Runnable() {
		public void run() {
			// A new run may have started before this ran; its dialog stays.
			if (!isRunning()) {
				hideProgress();
			}
		}
	};

	public LongProcess(Activity activity, boolean showProgress, int timeoutSeconds, boolean askRetry,
			String name, LongProcessListener listener) {
		this.activity = activity;
		this.showProgress = showProgress;
		this.timeoutSeconds = timeoutSeconds;
		this.askRetry = askRetry;
		this.name = name;
		this.listener = listener;
	}

	public synchronized boolean isRunning() {
		return running;
	}

	/**
	 * Starts (or restarts) the process; called on the UI thread.
	 */
	public void start() {
		// A restart first cancels the current run through the listener's stopProcess.
		if (isRunning()) {
			stop();
		}
		Sys.log("LongProcess " + name + ": start");
		synchronized (this) {
			running = true;
		}
		handler.removeCallbacks(timeoutTask);
		// 1000L keeps the product in long. Example: 30 s posts the timeout 30000 ms ahead.
		handler.postDelayed(timeoutTask, timeoutSeconds * 1000L);
		if (showProgress) {
			showProgress();
		}
		// Runs last, so a processFinished called inside doProcess already finds running true and
		// ends the run.
		listener.doProcess();
	}

	/**
	 * Ends the wait; only the first call of a run counts.
	 */
	public void processFinished() {
		synchronized (this) {
			// Late or repeated calls, after a finish, stop or timeout, do nothing.
			if (!running) {
				return;
			}
			running = false;
		}
		Sys.log("LongProcess " + name + ": finished");
		handler.removeCallbacks(timeoutTask);
		// Posted, not called: this may be a worker thread, and the dialog may only be touched on
		// the UI thread.
		handler.post(hideProgressTask);
	}

	/**
	 * Stops the process: the listener cancels its work, and the timeout and progress end.
	 */
	public void stop() {
		synchronized (this) {
			stoppedWhileRunning = running;
			running = false;
		}
		handler.removeCallbacks(timeoutTask);
		if (listener != null) {
			listener.stopProcess();
		}
		handler.post(hideProgressTask);
	}

	/**
	 * Starts the process again when the last stop() cut a run short, as when the screen was left
	 * while it loaded; called on the UI thread when the screen comes back.
	 */
	public void resume() {
		if (stoppedWhileRunning) {
			start();
		}
	}

	protected void onTimeout() {
		if (!isRunning()) {
			return;
		}
		Sys.log("LongProcess " + name + ": timeout after " + timeoutSeconds + "s");
		// This already runs on the UI thread, so the dialog is hidden at once instead of through
		// the posted task.
		stop();
		hideProgress();

		// A finishing activity can no longer host a dialog.
		if (askRetry && activity != null && !activity.isFinishing()) {
			new AlertaSys(R.string.alert_conexionLenta, R.string.alert_preguntaSeguirTratandoConexion)
					.setBotonDialogNeutro(activity.getString(R.string.dlg_reintentar), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// After release() the listener is null and a retry would have nothing
							// to run.
							if (listener != null) {
								start();
							}
						}
					}).setBotonDialogCancel(new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The process stays stopped
						}
					}).showDialog(activity);
		}
	}

	protected void showProgress() {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity.getString(R.string.app_progress_dialog));
			progressDialog.setIndeterminate(true);
			// Not cancelable: only processFinished, stop or the timeout close it.
			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing()) {
			// show() can throw once the window is gone; the run goes on without a dialog.
			try {
				progressDialog.show();
			} catch (Exception e) {
				Sys.log(e);
			}
		}
	}

	protected void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				Sys.log(e);
			}
		}
	}

	@Override
	public void release() {
		synchronized (this) {
			running = false;
		}
		handler.removeCallbacks(timeoutTask);
		handler.removeCallbacks(hideProgressTask);
		hideProgress();
		// start() needs the listener, so the object is not started again after release.
		progressDialog = null;
		activity = null;
		listener = null;
	}
}
