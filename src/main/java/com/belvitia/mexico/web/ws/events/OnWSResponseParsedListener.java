package com.belvitia.mexico.web.ws.events;

import com.belvitia.mexico.web.ws.data.ActivityN2Detail;
import com.belvitia.mexico.web.ws.data.ActivityN3Detail;
import com.belvitia.mexico.web.ws.data.AppSection;
import com.belvitia.mexico.web.ws.data.Category;
import com.belvitia.mexico.web.ws.data.CategoryDetail;
import com.belvitia.mexico.web.ws.data.Destiny;
import com.belvitia.mexico.web.ws.data.DestinyDetail;
import com.belvitia.mexico.web.ws.data.HomeItem;
import com.belvitia.mexico.web.ws.data.Photo;
import com.belvitia.mexico.web.ws.data.UserDataPojo;
import com.belvitia.mexico.web.ws.data.Video;
import com.belvitia.mexico.web.ws.data.Weather;

import java.util.ArrayList;

/**
 * Callbacks of the web service clients, parsers and persistences; every callback does nothing
 * here, so a listener overrides only the ones it needs. They run on the client's worker thread,
 * except for GetMultimediaWSClient, which calls them on the caller's thread.
 */
public class OnWSResponseParsedListener {

	/**
	 * Ends every response, whether it came from the web service or from the database.
	 */
	public void onAllResponseParsed() {
	}

	/**
	 * The web service gave no answer and the database had nothing stored.
	 */
	public void onWebServiceNotReached() {
	}

	public void onAppSectionsParsed(ArrayList<AppSection> sections) {
	}

	public void onHomeItemParsed(HomeItem homeItem) {
	}

	/**
	 * Called once per element of the categories "items" array, right after that element is stored,
	 * so a list of n categories gives n calls.
	 */
	public void onCategoryParsed(Category category) {
	}

	/**
	 * Receives the detail only after its whole "activities" array is read and the detail stored.
	 */
	public void onCategoryDetailParsed(CategoryDetail categoryDetail) {
	}

	public void onActivityN2DetailParsed(ActivityN2Detail activityN2Detail) {
	}

	public void onActivityN3DetailParsed(ActivityN3Detail activityN3Detail) {
	}

	/**
	 * Called once per destiny of the "items" array, after it is stored.
	 */
	public void onDestinyParsed(Destiny destiny) {
	}

	public void onDestinyDetailParsed(DestinyDetail destinyDetail) {
	}

	public void onPhotoParsed(Photo photo) {
	}

	public void onMultimediaItemParsed(AppSection section) {
	}

	public void onVideoParsed(Video video) {
	}

	public void onWeatherParsed(Weather weather) {
	}

	public void onUserResponseParsed(UserDataPojo user) {
	}
}
