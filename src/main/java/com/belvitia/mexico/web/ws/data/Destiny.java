/*
 * Destiny list item with four string fields, copied field by field through clone() and emptied
 * through release().
 */
package com.belvitia.mexico.web.ws.data;

import com.belvitia.mexico.activities.events.Releaseable;

/**
 * Destiny list item (also a nearby destiny of a DestinyDetail); url is the base URL of its detail.
 */
public class Destiny implements Releaseable {
	protected String id = null;
	protected String name = null;
	protected String thumbnail = null;
	protected String url = null;

	public Destiny() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Builds a new Destiny from the four field values instead of calling Object.clone; since
	 * strings are immutable, calling release() on one copy leaves the other's values intact. A
	 * field added later must be copied here too.
	 */
	@Override
	public Destiny clone() {
		Destiny destiny = new Destiny();
		destiny.setId(id);
		destiny.setName(name);
		destiny.setThumbnail(thumbnail);
		destiny.setUrl(url);
		return destiny;
	}

	/**
	 * Nulls only this object's fields; a clone taken earlier keeps its values.
	 */
	@Override
	public void release() {
		id = null;
		name = null;
		thumbnail = null;
		url = null;
	}
}
