/*
 * Carries a third-level activity's detail as seven strings, all null until their setters run;
 * release() nulls them again.
 */
package com.belvitia.mexico.web.ws.data;

import com.belvitia.mexico.activities.events.Releaseable;

/**
 * Detail of a third-level activity; destiny is the base URL of the related destiny detail.
 */
public class ActivityN3Detail implements Releaseable {
	protected String id = null;
	protected String name = null;
	protected String description = null;
	protected String image = null;
	protected String thumbnail = null;
	/**
	 * Stored exactly as given, with no check or encoding.
	 */
	protected String destiny = null;
	protected String shareUrl = null;

	public ActivityN3Detail() {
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

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getDestiny() {
		return destiny;
	}

	public void setDestiny(String destiny) {
		this.destiny = destiny;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Nulls every field so the strings can be collected; afterwards each getter returns null and
	 * the object can be filled again through its setters.
	 */
	@Override
	public void release() {
		id = null;
		name = null;
		description = null;
		image = null;
		thumbnail = null;
		destiny = null;
		shareUrl = null;
	}
}
