/*
 * Callback pair for horizontal slides that a view's touch handler reports.
 */
package com.belvitia.mexico.system.events;

public interface OnTouchSlideListener {
	public void onTouchSlideLeft();
	public void onTouchSlideRight();
}
