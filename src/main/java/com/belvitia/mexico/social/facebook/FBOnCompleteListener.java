/*
 * Callback that receives the response string of a finished Facebook call.
 */
package com.belvitia.mexico.social.facebook;

public interface FBOnCompleteListener {
	
	abstract void  onComplete(String response);

}
