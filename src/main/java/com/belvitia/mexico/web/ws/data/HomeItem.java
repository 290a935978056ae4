/*
 * Holds a home slideshow item as five strings, built either empty or with name and description,
 * copied by clone() and emptied by release().
 */
package com.belvitia.mexico.web.ws.data;

import com.belvitia.mexico.activities.events.Releaseable;

/**
 * Home slideshow item; image is an asset file name, url the destiny detail opened from it.
 */
public class HomeItem implements Releaseable {
	protected String id = null;
	protected String name = null;
	protected String description = null;
	protected String image = null;
	protected String url = null;

	public HomeItem() {
	}

	/**
	 * Sets only name and description; id, image and url stay null until their setters are called.
	 */
	public HomeItem(String name, String description) {
		this.name = name;
		this.description = description;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Copies all five fields through the two-argument constructor and the setters rather than
	 * Object.clone; a field added later must be copied here too, or clones come out without it.
	 */
	@Override
	public HomeItem clone() {
		HomeItem item = new HomeItem(name, description);
		item.setId(id);
		item.setImage(image);
		item.setUrl(url);
		return item;
	}

	/**
	 * Nulls every field of this instance only; a clone keeps its own values.
	 */
	@Override
	public void release() {
		id = null;
		name = null;
		description = null;
		image = null;
		url = null;
	}
}
