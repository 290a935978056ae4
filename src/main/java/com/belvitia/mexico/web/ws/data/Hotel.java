/*
 * Hotel kind of Venue, adding nothing to its fields or release().
 */
package com.belvitia.mexico.web.ws.data;

public class Hotel extends Venue {

	public Hotel() {
	}
}
