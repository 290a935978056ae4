/*
 * Holds a destiny's detail as seven strings and four final lists, each filled through its add
 * method in call order. The list getters return the live lists, so callers keeping them share
 * storage with this object and see them emptied when release() runs. Nothing here checks for
 * duplicates or null items.
 */
package com.belvitia.mexico.web.ws.data;

import com.belvitia.mexico.activities.events.Releaseable;

import java.util.ArrayList;

/**
 * Detail of a destiny: texts, Yahoo weather place id (woeid), its activities, nearby destinies,
 * venues (hotels first, then restaurants) and photo gallery.
 */
public class DestinyDetail implements Releaseable {
	protected String id = null;
	protected String name = null;
	protected String image = null;
	protected String title = null;
	protected String detail = null;
	protected String woeid = null;
	protected String shareUrl = null;
	protected final ArrayList<ActivityN3> activities = new ArrayList<ActivityN3>();
	protected final ArrayList<Destiny> nearDestinies = new ArrayList<Destiny>();
	/**
	 * Holds Hotel and Restaurant objects together as Venue; the runtime class of each element
	 * tells which kind it is.
	 */
	protected final ArrayList<Venue> venues = new ArrayList<Venue>();
	protected final ArrayList<Photo> gallery = new ArrayList<Photo>();

	public DestinyDetail() {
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getWoeid() {
		return woeid;
	}

	public void setWoeid(String woeid) {
		this.woeid = woeid;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public ArrayList<ActivityN3> getActivities() {
		return activities;
	}

	public void addActivity(ActivityN3 activity) {
		activities.add(activity);
	}

	public ArrayList<Destiny> getNearDestinies() {
		return nearDestinies;
	}

	public void addNearDestiny(Destiny destiny) {
		nearDestinies.add(destiny);
	}

	public ArrayList<Venue> getVenues() {
		return venues;
	}

	/**
	 * Appends without sorting, so hotels come before restaurants only if the caller adds them
	 * first.
	 */
	public void addVenue(Venue venue) {
		venues.add(venue);
	}

	public ArrayList<Photo> getGallery() {
		return gallery;
	}

	public void addPhoto(Photo photo) {
		gallery.add(photo);
	}

	/**
	 * Drops the lists without releasing their items: the screen's adapters and gallery list that
	 * hold them release them.
	 */
	@Override
	public void release() {
		id = null;
		name = null;
		image = null;
		title = null;
		detail = null;
		woeid = null;
		shareUrl = null;
		// The lists are final, so they are cleared in place; any reference obtained from the
		// getters sees them empty afterwards.
		activities.clear();
		nearDestinies.clear();
		venues.clear();
		gallery.clear();
	}
}
