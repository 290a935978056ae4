/*
 * Holds a second-level activity's detail as five strings and a final list of ActivityN3 rows,
 * which addSubActivityN3 appends in call order. release() blanks every string and empties the
 * list, so the object can be refilled through its setters.
 */
package com.belvitia.mexico.web.ws.data;

import com.belvitia.mexico.activities.events.Releaseable;

import java.util.ArrayList;

/**
 * Detail of a second-level activity with its third-level activities.
 */
public class ActivityN2Detail implements Releaseable {
	protected String id = null;
	protected String name = null;
	protected String description = null;
	protected String image = null;
	protected String shareUrl = null;
	protected final ArrayList<ActivityN3> subActivities = new ArrayList<ActivityN3>();

	public ActivityN2Detail() {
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

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * Returns the live list, not a copy, so a caller holding it sees it emptied by release().
	 */
	public ArrayList<ActivityN3> getSubActivities() {
		return subActivities;
	}

	public void addSubActivityN3(ActivityN3 activity) {
		subActivities.add(activity);
	}

	@Override
	public void release() {
		id = null;
		name = null;
		description = null;
		image = null;
		shareUrl = null;
		// The list is final, so it is cleared rather than replaced; its ActivityN3 items have no
		// release of their own.
		subActivities.clear();
	}
}
