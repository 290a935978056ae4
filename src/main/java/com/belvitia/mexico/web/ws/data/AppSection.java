package com.belvitia.mexico.web.ws.data;

import com.belvitia.mexico.system.Sys;

import org.json.JSONObject;

/**
 * Top-level app section from the root web service. toString() gives a JSON object with every field
 * (keys as in the root answer), which fromString() reads back; UrlWebServices stores that text in
 * the app configuration.
 */
public class AppSection {
	protected String id = null;
	protected String name = null;
	protected String thumbnail = null;
	protected String url = null;
	protected String urlEn = null;
	protected String urlEs = null;

	public AppSection() {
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

	public String getUrlEn() {
		return urlEn;
	}

	public void setUrlEn(String urlEn) {
		this.urlEn = urlEn;
	}

	public String getUrlEs() {
		return urlEs;
	}

	public void setUrlEs(String urlEs) {
		this.urlEs = urlEs;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// A null field is left out and reads back as null.
			json.put("id", id);
			json.put("name", name);
			json.put("thumbnail", thumbnail);
			json.put("url", url);
			// These keys must stay the same in fromString() and the root answer. Renaming one
			// makes stored sections read back as null.
			json.put("url_eng", urlEn);
			json.put("url_spa", urlEs);
		} catch (Exception e) {
			// A failed put is logged, and the object is still written with the fields put before
			// it.
			Sys.log(e);
		}
		return json.toString();
	}

	/**
	 * Reads the form written by toString(). Null or blank text (nothing stored yet) leaves the
	 * section as it is; unreadable text is logged.
	 */
	public void fromString(String str) {
		if (str == null || str.trim().length() == 0) {
			return;
		}
		try {
			// Text that is not a JSON object fails here, before any field is touched.
			JSONObject json = new JSONObject(str);
			// Every field is overwritten, so a key missing from the text sets its field to null.
			id = getString(json, "id");
			name = getString(json, "name");
			thumbnail = getString(json, "thumbnail");
			url = getString(json, "url");
			urlEn = getString(json, "url_eng");
			urlEs = getString(json, "url_spa");
		} catch (Exception e) {
			Sys.log(e);
		}
	}

	private static String getString(JSONObject json, String key) {
		// Without the isNull check a missing key would read as "", not null. Non-string values
		// come back as their text, so 5 gives "5".
		return json.isNull(key) ? null : json.optString(key);
	}
}
