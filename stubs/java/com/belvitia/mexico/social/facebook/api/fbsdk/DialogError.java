// Stands in for the Facebook SDK (sign-in service): an error of the sign-in dialog.
package com.belvitia.mexico.social.facebook.api.fbsdk;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
