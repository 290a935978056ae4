package com.belvitia.mexico.conexion.http;

import com.belvitia.mexico.widget.ProgressBarHandler;

/**
 * Uso: Implementar esta interfaz para que las conexiones http sean respondidas
 */

public interface OnRespuestaHttpRecibidaListener {
	/**
	 * Interface fields are implicitly static and final, so every implementer shares this single
	 * ProgressBarHandler.
	 */
	public ProgressBarHandler barraHandler = new ProgressBarHandler();
	/**
	 * Called on the handler's thread with the id given to HttpConexion, which lets one listener
	 * tell its requests apart.
	 */
	public void onRespuestaHttpRecibida(int idRespuesta, String respuesta);
}
