/*
 * Receives the OAuth PIN after the user authorizes in the Twitter dialog.
 */
package com.belvitia.mexico.social.twitter;

public interface OnUserAutorizoListener {

	abstract void  onUserAutorizo(String oauthPin);
	
}
