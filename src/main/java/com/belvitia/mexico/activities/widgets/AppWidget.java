/*
 * Base for widgets bound to an Activity: the one-argument constructor runs the inicializarGUI hook
 * for subclasses to override, the two-argument form can skip it, and release drops the activity.
 */
package com.belvitia.mexico.activities.widgets;

import android.app.Activity;

import com.belvitia.mexico.activities.events.Releaseable;

public abstract class AppWidget implements Releaseable {

	protected Activity activity = null;
	
	public AppWidget(Activity activity) {
		this(activity, true);
	}
	
	public AppWidget(Activity activity, boolean inicializarGUI) {
		this.activity = activity;
		if(inicializarGUI) inicializarGUI();
	}
	
	protected void inicializarGUI() {}

	@Override
	public void release() {
		activity = null;
	}
	
}
