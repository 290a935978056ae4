/*
 * Holds one category of a list as four strings, each null until its setter runs; it has no release
 * method, so its values last until the object is dropped.
 */
package com.belvitia.mexico.web.ws.data;

/**
 * Category list item; url is the base URL of its detail.
 */
public class Category {
	protected String id = null;
	protected String name = null;
	protected String thumbnail = null;
	/**
	 * Kept as given, with no encoding or check.
	 */
	protected String url = null;

	public Category() {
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
}
