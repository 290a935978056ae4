/*
 * Contract with two no-argument methods, doProcess and stopProcess.
 */
package com.belvitia.mexico.activities.process;

public interface LongProcessListener {

	void doProcess();
	void stopProcess();
}
