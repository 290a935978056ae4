package com.belvitia.mexico.web.ws.data;

import android.content.Context;

import com.belvitia.mexico.system.Lang;

/**
 * Current and tomorrow's weather from the Yahoo weather feed (metric units, u=c). The setters keep
 * the feed's raw values; once setContext() is called, the getters shown by the destiny screen give
 * display text labelled in the configured language, e.g. getLow() gives "Mínima: 24°". getCode()
 * and getTomorrowCode() always stay the raw weather codes.
 */
public class Weather {
	/**
	 * Null until setContext(). While it is null, every getter returns the raw feed value.
	 */
	protected Context ctx = null;
	protected String city = null;
	protected String country = null;
	protected String windChill = null;
	protected String windDirection = null;
	protected String windSpeed = null;
	protected String atmosphereHumidity = null;
	protected String atmosphereVisibility = null;
	protected String atmospherePressure = null;
	protected String astronomySunrise = null;
	protected String astronomySunset = null;
	protected String code = null;
	protected String temperature = null;
	protected String low = null;
	protected String high = null;
	protected String tomorrowCode = null;
	protected String tomorrowDate = null;
	protected String tomorrowHigh = null;
	protected String tomorrowLow = null;

	public Weather() {
	}

	/**
	 * Passing null makes the getters return raw values again.
	 */
	public void setContext(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * "Label: value unit"; a missing value gives null, and without a context the raw value is
	 * returned.
	 */
	protected String label(String key, String value, String unit) {
		// A null value stays null, never "Label: null".
		if (value == null || ctx == null) {
			return value;
		}
		// The label text comes from Lang in the configured language. For example, windSpeed "15"
		// gives the WTH_SPEED text followed by ": 15 km/h".
		return Lang.getText(ctx, key) + ": " + value + unit;
	}

	/**
	 * Either part may be null. getLocation() leaves a null part out.
	 */
	public void setLocation(String city, String country) {
		this.city = city;
		this.country = country;
	}

	/**
	 * "City, Country", leaving out a missing part.
	 */
	public String getLocation() {
		// Both parts null gives null. Only a country gives the country alone.
		if (city == null) {
			return country;
		}
		return country == null ? city : city + ", " + country;
	}

	public String getWindChill() {
		return label("WTH_CHILL", windChill, "°");
	}

	public void setWindChill(String windChill) {
		this.windChill = windChill;
	}

	public String getWindDirection() {
		// The direction is in degrees, so it takes the degree sign like the temperatures.
		return label("WTH_DIRECTION", windDirection, "°");
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public String getWindSpeed() {
		return label("WTH_SPEED", windSpeed, " km/h");
	}

	public void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}

	public String getAtmosphereHumidity() {
		return label("WTH_HUMIDITY", atmosphereHumidity, "%");
	}

	public void setAtmosphereHumidity(String atmosphereHumidity) {
		this.atmosphereHumidity = atmosphereHumidity;
	}

	public String getAtmosphereVisibility() {
		return label("WTH_VISIBILITY", atmosphereVisibility, " km");
	}

	public void setAtmosphereVisibility(String atmosphereVisibility) {
		this.atmosphereVisibility = atmosphereVisibility;
	}

	public String getAtmospherePressure() {
		return label("WTH_PRESSURE", atmospherePressure, " mb");
	}

	public void setAtmospherePressure(String atmospherePressure) {
		this.atmospherePressure = atmospherePressure;
	}

	public String getAstronomySunrise() {
		// Sunrise and sunset have no unit; the feed's time text is shown as it is.
		return label("WTH_SUNRISE", astronomySunrise, "");
	}

	public void setAstronomySunrise(String astronomySunrise) {
		this.astronomySunrise = astronomySunrise;
	}

	public String getAstronomySunset() {
		return label("WTH_SUNSET", astronomySunset, "");
	}

	public void setAstronomySunset(String astronomySunset) {
		this.astronomySunset = astronomySunset;
	}

	public String getCode() {
		// Never labelled, even with a context, so it can be compared with the feed's codes.
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Current temperature with the degree sign, e.g. "28°C"; it has no label.
	 */
	public String getTemperature() {
		// No Lang label here. "28" gives "28°C" with a context and "28" without one.
		return temperature == null || ctx == null ? temperature : temperature + "°C";
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getLow() {
		return label("WTH_LOW", low, "°");
	}

	public void setLow(String low) {
		this.low = low;
	}

	public String getHigh() {
		return label("WTH_HIGH", high, "°");
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getTomorrowCode() {
		return tomorrowCode;
	}

	public void setTomorrowCode(String tomorrowCode) {
		this.tomorrowCode = tomorrowCode;
	}

	public String getTomorrowDate() {
		// No unit. The date text follows the WTH_TOMORROW label.
		return label("WTH_TOMORROW", tomorrowDate, "");
	}

	public void setTomorrowDate(String tomorrowDate) {
		this.tomorrowDate = tomorrowDate;
	}

	public String getTomorrowHigh() {
		// Tomorrow's high and low reuse today's WTH_HIGH and WTH_LOW labels.
		return label("WTH_HIGH", tomorrowHigh, "°");
	}

	public void setTomorrowHigh(String tomorrowHigh) {
		this.tomorrowHigh = tomorrowHigh;
	}

	public String getTomorrowLow() {
		return label("WTH_LOW", tomorrowLow, "°");
	}

	public void setTomorrowLow(String tomorrowLow) {
		this.tomorrowLow = tomorrowLow;
	}
}
