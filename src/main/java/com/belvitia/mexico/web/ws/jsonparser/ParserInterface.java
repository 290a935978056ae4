package com.belvitia.mexico.web.ws.jsonparser;

import com.belvitia.mexico.system.errores.ErrorSys;

/**
 * Interface para diferentes tipos de parsers para los servicios web.
 */
public interface ParserInterface {

	/**
	 * Metodo que parsea la información obtenida al contactar algun web service.
	 * @throws ErrorSys Lanzada cuando existe algun error en la ejecucion del request y/o composicion del stream de respuesta.
	 */
	void parse() throws ErrorSys;

}
