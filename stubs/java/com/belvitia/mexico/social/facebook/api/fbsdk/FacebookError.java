// Stands in for the Facebook SDK (sign-in service): an error answered by the service.
package com.belvitia.mexico.social.facebook.api.fbsdk;

public class FacebookError extends Throwable {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
