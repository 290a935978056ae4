package com.belvitia.mexico.web.ws.jsonparser;

import java.io.InputStream;

/**
 * Interface generadora de InputStream para el proceso de transformación
 * de un stream a un JsonParser o similar.
 */
public interface Stremeable {
	
	/**
	 * Obtiene el InputStream a procesar.
	 */
	InputStream getInputStream();
	
}
