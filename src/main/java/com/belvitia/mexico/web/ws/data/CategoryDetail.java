/*
 * Holds a category's detail as four strings and a final list of ActivityN2 rows that
 * addSubActivityN2 appends in call order. It has no release method.
 */
package com.belvitia.mexico.web.ws.data;

import java.util.ArrayList;

/**
 * Detail of a category with its second-level activities.
 */
public class CategoryDetail {
	protected String id = null;
	protected String name = null;
	protected String description = null;
	protected String image = null;
	protected final ArrayList<ActivityN2> subActivities = new ArrayList<ActivityN2>();

	public CategoryDetail() {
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

	/**
	 * Returns the live list, not a copy, so callers that add or remove items change this detail.
	 */
	public ArrayList<ActivityN2> getSubActivities() {
		return subActivities;
	}

	/**
	 * Accepts duplicates and null, since ArrayList allows both.
	 */
	public void addSubActivityN2(ActivityN2 activity) {
		subActivities.add(activity);
	}
}
