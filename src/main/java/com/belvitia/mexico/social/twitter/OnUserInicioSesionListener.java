/*
 * Called once a Facebook or Twitter sign-in has succeeded.
 */
package com.belvitia.mexico.social.twitter;

public interface OnUserInicioSesionListener {

	abstract void  onUserInicioSesion();
	
}
