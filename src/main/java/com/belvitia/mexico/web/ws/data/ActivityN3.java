package com.belvitia.mexico.web.ws.data;

/**
 * Third-level activity, a row of an ActivityN2Detail or of a DestinyDetail. Either id (destiny
 * detail) or destinyId (activity N2 detail and its table) holds the key of its detail.
 */
public class ActivityN3 {
	protected String id = null;
	/**
	 * This, not id, is the key to open the detail when the row comes from an ActivityN2Detail.
	 */
	protected String destinyId = null;
	protected String name = null;
	protected String thumbnail = null;
	protected String url = null;

	public ActivityN3() {
	}

	/**
	 * This is the detail key only for rows of a destiny detail. For other rows it may stay null.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDestinyId() {
		return destinyId;
	}

	public void setDestinyId(String destinyId) {
		this.destinyId = destinyId;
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
}
