package com.belvitia.mexico.web.ws.data;

/**
 * Answer of the user registration web service; succed is "1" on success.
 */
public class UserDataPojo {
	/**
	 * Compare the text with "1"; a null field is not success.
	 */
	protected String succed = null;
	protected String message = null;

	public UserDataPojo() {
	}

	public String getSucced() {
		return succed;
	}

	public void setSucced(String succed) {
		this.succed = succed;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
