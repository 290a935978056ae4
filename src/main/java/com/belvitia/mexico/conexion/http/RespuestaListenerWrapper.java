/*
 * Built with a listener and a request id, given the response text through setRespuesta, then run
 * to make one listener call with both values.
 */
package com.belvitia.mexico.conexion.http;

/**
 * Carries an HTTP response to its listener on the handler's thread.
 */
public class RespuestaListenerWrapper implements Runnable {
	protected OnRespuestaHttpRecibidaListener listener = null;
	/**
	 * Passed back unchanged so one listener can tell which of several requests answered.
	 */
	protected int idRespuesta = 0;
	protected String respuesta = "";

	public RespuestaListenerWrapper(OnRespuestaHttpRecibidaListener listener, int idRespuesta) {
		this.listener = listener;
		this.idRespuesta = idRespuesta;
	}

	public void setRespuesta(String respuesta) {
		this.respuesta = respuesta;
	}

	public void run() {
		listener.onRespuestaHttpRecibida(idRespuesta, respuesta);
	}
}
