package com.belvitia.mexico.activities.list;

import com.belvitia.mexico.activities.events.Releaseable;

/**
 * One cell of a BaseArrayAdapter grid: title, image (an http(s) URL or an asset file name) and
 * the item it stands for.
 */
public class BaseDataRow implements Releaseable {

	private String title;
	private String image;
	private Object object;

	public BaseDataRow(String title, String image, Object object) {
		this.title = title;
		this.image = image;
		this.object = object;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public Object getObject() {
		return object;
	}

	/**
	 * True when the image is fetched from the web rather than read from the assets.
	 */
	public boolean imageIsUrl() {
		if (image == null) {
			return false;
		}
		String img = image.trim().toLowerCase();
		return img.startsWith("http://") || img.startsWith("https://");
	}

	@Override
	public void release() {
		// Releasing the row also releases its item when the item is Releaseable.
		if (object instanceof Releaseable) {
			((Releaseable) object).release();
		}
		// After release every getter returns null and imageIsUrl is false.
		title = null;
		image = null;
		object = null;
	}
}
