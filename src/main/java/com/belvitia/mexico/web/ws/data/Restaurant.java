/*
 * Restaurant kind of Venue; fields and release() come unchanged from Venue.
 */
package com.belvitia.mexico.web.ws.data;

public class Restaurant extends Venue {

	public Restaurant() {
	}
}
