/*
 * Callback interface with one no-argument method that implementers run when notified.
 */
package com.belvitia.mexico.system.contador;

public interface OnContadorTerminadoListener {

    void onContadorTerminado();

}
