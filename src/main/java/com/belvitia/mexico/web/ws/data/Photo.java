/*
 * Holds one gallery photo as five strings, all null until set, with release() nulling them again.
 */
package com.belvitia.mexico.web.ws.data;

import com.belvitia.mexico.activities.events.Releaseable;

/**
 * Gallery photo; thumbnail and image are URLs.
 */
public class Photo implements Releaseable {
	protected String id = null;
	protected String name = null;
	protected String description = null;
	protected String thumbnail = null;
	protected String image = null;

	public Photo() {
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

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Nulls every field; DestinyDetail.release() only clears its gallery list, so a photo still
	 * held elsewhere keeps its strings until this is called.
	 */
	@Override
	public void release() {
		id = null;
		name = null;
		description = null;
		thumbnail = null;
		image = null;
	}
}
