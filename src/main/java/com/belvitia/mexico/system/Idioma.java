package com.belvitia.mexico.system;

/**
 * 
 *         En este Enum se definen Los idiomas que se usarán.
 * 
 */
public enum Idioma {
	/**
	 * The value order fixes each constant's ordinal.
	 */
	espaniol, ingles, frances
}
