package com.belvitia.mexico.system;

/**
 * Input checks.
 */
public class Validador {

	/**
	 * True for null, empty or whitespace-only text.
	 */
	public static boolean estaVacio(String texto) {
		// trim removes only chars up to U+0020, so a non-breaking space counts as text.
		return texto == null || texto.trim().length() == 0;
	}
}
