/*
 * Callback contract with a single no-argument method, onPressBack, returning nothing.
 */
package com.belvitia.mexico.activities.events;

public interface OnPressBackListener {
	
	void onPressBack();

}
