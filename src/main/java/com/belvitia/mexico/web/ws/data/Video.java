package com.belvitia.mexico.web.ws.data;

/**
 * Video entry of a videos feed; url is opened with ACTION_VIEW.
 */
public class Video {
	/**
	 * Video is not Releaseable, so nothing clears these fields.
	 */
	protected String url = null;
	protected String title = null;
	protected String thumbnail = null;

	public Video() {
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
