/*
 * Spins a pinwheel view in response to blowing readings: each onBlowing call either starts a
 * worker thread running run() or, if a spin is already in progress, lengthens and strengthens it.
 * run() drives three timed phases (acceleration, steady speed, deceleration), adding degrees to
 * rotationDegrees every tick and posting invalidate() to the UI thread, where dispatchDraw rotates
 * the canvas by that angle. level, stableDuration and deacelerationDuration are shared between the
 * blowing callback and the worker thread, and the listener is told each time another 90 degrees of
 * spin accumulates.
 */
package com.belvitia.mexico.activities.views;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.audio.SoundMeter;

public class RehileteRotableLayout extends FrameLayout implements SoundMeter.OnBlowingListener, Runnable, Releaseable {

	/**
	 * Total drawn angle, never wrapped; written by the worker thread and read in dispatchDraw on
	 * the UI thread.
	 */
	public float rotationDegrees = 0f;
	private float wCenter = 0, hCenter = 0;
	private Thread thread = null;
	private volatile boolean isRotating = false;
	private double level = 0;
	private Activity activity = null;
	private OnRehileteSpin90DegreesListener listener = null;
	private long stableDuration = 0;
	private long deacelerationDuration = 0;
	/**
	 * Degrees accumulated since the last 90-degree notification.
	 */
	private float spinDegrees = 0f;
	
	private final float maxXSen = 1.6f;
	private final float minDeacelerationXSen = 1.7f;
	private final float maxDeacelerationXSen = 3.1f;
	private final float maxRotationDegreesIncrement = 50f;
	private final int minAcelerationDuration = 1000;
	private final int maxAcelerationDuration = 1500;
	private final int minStableDuration = 200;
	private final int maxStableDuration = 400;
	private final int minDeacelerationDuration = 1000;
	private final int maxDeacelerationDuration = 3000;
	
	public RehileteRotableLayout(Activity context) {
		super(context);
		activity = context;
		// The view adds itself to vgRehileteRotableContainer below, so the activity's content must
		// already contain that container.
		addView(context.getLayoutInflater().inflate(R.layout.rehilete_rotable, null));		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		// The pivot sits 115 dp from the top-left corner in both axes.
		wCenter = Sys.Dispositivo.dipToPx(context, 115);
		hCenter = wCenter;		
		ViewGroup vgRehileteRotableContainer = (ViewGroup) context.findViewById(R.id.vgRehileteRotableContainer);
		vgRehileteRotableContainer.addView(this);
	}
	
	public void setOnRehileteSpin90DegreesListener(OnRehileteSpin90DegreesListener listener) {
		this.listener = listener;
	}

	@Override
	protected void dispatchDraw (Canvas canvas) {
		// Rotating before the children draw turns the whole inflated content around the pivot.
		canvas.rotate(rotationDegrees, wCenter, hCenter);
		super.dispatchDraw(canvas);
	}

	/**
	 * Phase lengths scale linearly with level, e.g. level 0.5 gives 1250 ms acceleration, 300 ms
	 * steady and 2000 ms deceleration, with a peak step of level * 50 = 25 degrees per tick.
	 */
	@Override
	public void run() {		
		isRotating = true;
		try {
			float maxAcelerationRotationDegreesIncrement;
			int acelerationDuration = (int) (minAcelerationDuration + (level * (maxAcelerationDuration - minAcelerationDuration)));
			stableDuration = (int) (minStableDuration + (level * (maxStableDuration - minStableDuration)));
			deacelerationDuration = (int) (minDeacelerationDuration + (level * (maxDeacelerationDuration - minDeacelerationDuration)));
			double radsFactor;
			double ySin;		
			float acelerationRotationDegreesIncrement;
			
			long startTime, currentTime, elapsed;
			
			// ACELERACIÓN
			Sys.log("ACELERATING");
			startTime = System.currentTimeMillis();
			elapsed = 0;		
			while(elapsed < acelerationDuration) {
				radsFactor = (double) elapsed / (double) acelerationDuration;
				// The step is sin(t * 1.6) times the peak step, so it rises from 0 to nearly the
				// full step, since sin(1.6) is about 0.9996.
				ySin = Math.sin(radsFactor * maxXSen);
				maxAcelerationRotationDegreesIncrement = (float) (level * maxRotationDegreesIncrement);
				acelerationRotationDegreesIncrement = (float) (ySin * maxAcelerationRotationDegreesIncrement);
				spinDegrees += acelerationRotationDegreesIncrement;
				// The listener runs on this worker thread, not the UI thread; any overshoot past
				// 90 is dropped when the counter is reset to zero.
				if(spinDegrees >= 90) {
					listener.onRehileteSpin90Degrees();
					spinDegrees = 0f;
				}				
				rotationDegrees += acelerationRotationDegreesIncrement;				
				activity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						invalidate();						
					}
				});
				// About 20 ticks per second. Elapsed time comes from the wall clock, so a phase's
				// length does not depend on how many ticks fit in it; an interrupt makes sleep
				// throw, which ends the spin through the catch.
				Thread.sleep(50);				
				currentTime = System.currentTimeMillis();
				elapsed = currentTime - startTime;
			}
			
			// VELOCIDAD CONSTANTE
			Sys.log("STABLE");
			startTime = System.currentTimeMillis();
			elapsed = 0;			
			float stableRotationDegreesIncrement = 0f;
			// stableDuration is re-read on every pass, so blows that arrive during this phase
			// lengthen it.
			while(elapsed < stableDuration) {
				stableRotationDegreesIncrement = (float) (level * maxRotationDegreesIncrement);
				spinDegrees += stableRotationDegreesIncrement;
				if(spinDegrees >= 90) {
					listener.onRehileteSpin90Degrees();
					spinDegrees = 0f;
				}
				rotationDegrees += stableRotationDegreesIncrement;				
				activity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						invalidate();						
					}
				});
				Thread.sleep(50);
				currentTime = System.currentTimeMillis();
				elapsed = currentTime - startTime;
			}
			
			// DESACELERACIÓN
			Sys.log("DEACELERATING");
			startTime = System.currentTimeMillis();
			elapsed = 0;
			float deacelerationRotationDegreesIncrement = 0f;
			while(elapsed < deacelerationDuration) {
				radsFactor = (double) elapsed / (double) deacelerationDuration;				
				// sin runs from 1.7 to 3.1 rad, falling from about 0.99 to about 0.04, so the step
				// fades toward zero.
				ySin = Math.sin((radsFactor * (maxDeacelerationXSen - minDeacelerationXSen)) + minDeacelerationXSen);
				double maxDeacelerationRotationDegreesIncrement = level * maxRotationDegreesIncrement;
				deacelerationRotationDegreesIncrement = (float) (ySin * maxDeacelerationRotationDegreesIncrement);
				spinDegrees += deacelerationRotationDegreesIncrement;
				if(spinDegrees >= 90) {
					listener.onRehileteSpin90Degrees();
					spinDegrees = 0f;
				}
				rotationDegrees += deacelerationRotationDegreesIncrement;				
				activity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {
						invalidate();						
					}
				});
				Thread.sleep(50);
				currentTime = System.currentTimeMillis();
				elapsed = currentTime - startTime;
			}			
		}
		catch(Exception e) {
			Sys.log(e);
		}
		finally {
			// Cleared in finally so the next blow can start a new thread, including after an
			// interrupt.
			isRotating = false;
		}		
	}

	private void startRotating(double level) {
		if(!isRotating) {
			// Set here, before the thread starts, so the next blow already sees the spin.
			isRotating = true;
			this.level = level;
			thread = new Thread(this);
			thread.start();
		}
	}
	
	/**
	 * The interrupt makes the worker's sleep throw, so run() ends and clears isRotating.
	 */
	public void stop() {
		if(thread != null && thread.isAlive()) {
			thread.interrupt();
			thread = null;
		}
	}
	
	@Override
	public void onBlowing(double level) {
		Sys.log("BLOWING: " + level);
		if(!isRotating) {
			startRotating(level);
		}
		else {
			// For example, level 0.5 adds (200 + 100) / 7 = 42 ms.
			int addToStableDuration = ((int) (200 + (level * 200))) / 7;
			Sys.log("SUMANDO " + addToStableDuration + " MILIS A LA STABLE_DURATION");
			stableDuration += addToStableDuration;
			if(level > this.level) {
				// Moves level a third of the way toward the louder reading (0.3 and 0.9 give 0.5),
				// capped at 1; quieter blows leave it unchanged.
				this.level += (level - this.level)/ 3;
				if(this.level > 1) this.level = 1;
				Sys.log("RECALCULAMOS DURACIÓN DE DESACELERACIÓN Y SUBIMOS LEVEL A " + this.level);
				deacelerationDuration = (int) (minDeacelerationDuration + (level * (maxDeacelerationDuration - minDeacelerationDuration)));
			}
		}
	}

	@Override
	public void release() {
		// Clearing the flag first lets a later blow start afresh; the listener and activity
		// references are dropped before the worker is interrupted.
		isRotating = false;
		activity = null;
		listener = null;
		if(thread != null) {
			if(thread.isAlive()) {
				thread.interrupt();
			}
			thread = null;
		}
	}
	
	public interface OnRehileteSpin90DegreesListener {
		public void onRehileteSpin90Degrees();
	}

}
