/*
 * Single-method contract implemented by the adapters and row wrappers below.
 */
package com.belvitia.mexico.activities.events;

public interface Releaseable {

	void release();
}
