/*
 * Shows or hides an optional ProgressBar by changing its visibility, padding and height together,
 * and does nothing while no bar is set.
 */
package com.belvitia.mexico.widget;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class ProgressBarHandler {

	protected ProgressBar barra = null;

	public ProgressBarHandler() { }
	
	public ProgressBarHandler(ProgressBar barra) {
		this.barra = barra;
	}
	
	public void setProgressBar(ProgressBar barra) {
		this.barra = barra;
	}
	
	public void mostrarBarra() {
		if (barra != null) {
			barra.setVisibility(View.VISIBLE);
			barra.setPadding(0, 4, 0, 2);
			// Height 16 is in pixels, and the params type expects the bar's parent to be a
			// LinearLayout.
			barra.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 16));
		}
	}
	
	public void ocultarBarra() {
		if (barra != null) {
			barra.setVisibility(View.INVISIBLE);
			barra.setPadding(0, 0, 0, 0);
			// INVISIBLE still takes up space, so the zero height collapses the row the bar
			// occupied.
			barra.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		}
	}
}
