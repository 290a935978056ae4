/*
 * Reports whether a TwitterApp status post succeeded or failed with an exception.
 */
package com.belvitia.mexico.social.twitter;

public interface OnPostCompletadoListener {

	abstract void  onPostCompletado();
	abstract void  onPostFallido(Exception ex);
	
}
