/*
 * Abstract base giving Hotel and Restaurant their four string fields and one shared release(); it
 * declares no abstract methods, so being abstract only prevents direct instances.
 */
package com.belvitia.mexico.web.ws.data;

import com.belvitia.mexico.activities.events.Releaseable;

/**
 * Common base of the places listed in a destiny detail (Hotel, Restaurant).
 */
public abstract class Venue implements Releaseable {
	protected String id = null;
	protected String name = null;
	protected String address = null;
	protected String contact = null;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	/**
	 * Neither subclass adds fields, so this nulls all of their state.
	 */
	@Override
	public void release() {
		id = null;
		name = null;
		address = null;
		contact = null;
	}
}
