/*
 * Fetches an RSS weather feed over HTTP on a background thread and parses it with Android SAX
 * element listeners into a single Weather object. execute builds the request the same way as the
 * base class: the URL with GET parameters, the POST preparation hook, then files, headers and
 * encoding. It then attaches one listener per element of interest, and each listener copies
 * attributes into the shared weather field. The end of the rss element hands the filled object to
 * onWeatherParsed. onAllResponseParsed follows once parsing finishes or fails, and is also called
 * when no stream comes back. root, weather and isParsingToday are rebuilt or reset on each run and
 * are shared by the callbacks.
 */
package com.belvitia.mexico.web.ws;

import android.app.Activity;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.belvitia.mexico.conexion.http.HttpConexion;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.web.ws.data.Weather;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.jsonparser.MyJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.Stremeable;

import java.io.InputStream;

import org.xml.sax.Attributes;

public class GetWeatherWSClient extends WebServiceClient {
	public GetWeatherWSClient(Activity ctx) {
		super(ctx);
	}

	/**
	 * The XML response is parsed directly inside execute, so this JSON parser hook is left
	 * returning null.
	 */
	@Override
	protected MyJsonParser getJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener listener) {
		// Este metodo no se utiliza
		return null;
	}

	/**
	 * SAX element tree for the current response, rebuilt on every execute.
	 */
	protected RootElement root = null;
	/**
	 * Filled in place by the element callbacks and passed to onWeatherParsed when the rss element
	 * closes.
	 */
	protected Weather weather = null;
	/**
	 * Stays true until the first forecast element is seen, which splits today's values from
	 * tomorrow's.
	 */
	protected boolean isParsingToday = true;

	private static final String YWEATHER_NS = "http://xml.weather.yahoo.com/ns/rss/1.0";

	/**
	 * Only the listener-only overload is overridden, so this path always starts its own thread and
	 * never consults the database.
	 */
	@Override
	public WebServiceClient execute(final OnWSResponseParsedListener listener) {
		try {
			thread = new Thread(new Runnable() {
				public void run() {
					try {
						String url = getWebServiceUrlWithGetParameters();

						preparePostParameters();

						InputStream is = HttpConexion.doRequestAndGetIS(url,
								postParameters, getFiles(), getHeaders(),
								getRequestEncoding());

						if(is != null) {
							try {
								// Reset so that the first forecast of this response counts as
								// today even when the client runs more than once.
								isParsingToday = true;
								
								weather = new Weather();
	
								root = new RootElement("rss");
	
								// The root end listener fires after the whole document has been
								// read, so the listener receives a fully populated Weather just
								// before onAllResponseParsed.
								root.setEndElementListener(new EndElementListener() {
									public void end() {
										listener.onWeatherParsed(weather);
									}
								});
	
								Element channel = root.getChild("channel");
								// Child lookups match on namespace URI as well as name, so
								// elements without the weather namespace are ignored.
								Element locationTag = channel.getChild(YWEATHER_NS,
										"location");
	
								locationTag.setStartElementListener(new StartElementListener() {
									public void start(Attributes attributes) {
										weather.setLocation(
												attributes.getValue("city"),
												attributes.getValue("country"));
									}
								});
	
								Element windTag = channel.getChild(YWEATHER_NS, "wind");
								windTag.setStartElementListener(new StartElementListener() {
									public void start(Attributes attributes) {
										weather.setWindChill(attributes
												.getValue("chill"));
										weather.setWindDirection(attributes
												.getValue("direction"));
										weather.setWindSpeed(attributes
												.getValue("speed"));
									}
								});
	
								Element atmosphereTag = channel.getChild(YWEATHER_NS,
										"atmosphere");
								atmosphereTag
										.setStartElementListener(new StartElementListener() {
											public void start(Attributes attributes) {
												weather.setAtmosphereHumidity(attributes
														.getValue("humidity"));
												weather.setAtmosphereVisibility(attributes
														.getValue("visibility"));
												weather.setAtmospherePressure(attributes
														.getValue("pressure"));
											}
										});
	
								Element astronomyTag = channel.getChild(YWEATHER_NS,
										"astronomy");
								astronomyTag
										.setStartElementListener(new StartElementListener() {
											public void start(Attributes attributes) {
												weather.setAstronomySunrise(attributes
														.getValue("sunrise"));
												weather.setAstronomySunset(attributes
														.getValue("sunset"));
											}
										});
	
								// Current conditions and forecasts sit under channel/item rather
								// than directly under channel.
								Element item = channel.getChild("item");
								Element conditionTag = item.getChild(YWEATHER_NS,
										"condition");
								conditionTag
										.setStartElementListener(new StartElementListener() {
											public void start(Attributes attributes) {
												weather.setCode(attributes
														.getValue("code"));
												weather.setTemperature(attributes
														.getValue("temp"));
											}
										});
	
								Element forecastTag = item.getChild(YWEATHER_NS,
										"forecast");
								forecastTag
										.setStartElementListener(new StartElementListener() {
											public void start(Attributes attributes) {
												// With forecasts A, B and C, A sets low and high,
												// and B sets the tomorrow fields. C overwrites them
												// again because the flag stays false, so the last
												// forecast wins.
												if (isParsingToday) {
													isParsingToday = false;
													weather.setLow(attributes
															.getValue("low"));
													weather.setHigh(attributes
															.getValue("high"));
												} else {
													weather.setTomorrowCode(attributes
															.getValue("code"));
													weather.setTomorrowDate(attributes
															.getValue("date"));
													weather.setTomorrowHigh(attributes
															.getValue("high"));
													weather.setTomorrowLow(attributes
															.getValue("low"));
												}
											}
										});
	
								// The parse is fixed to UTF-8 and does not use
								// getResponseEncoding.
								Xml.parse(is, Xml.Encoding.UTF_8,
										root.getContentHandler());
							} catch (Exception e) {
								// Parse errors are only logged, and the finally block still closes
								// the stream and notifies the listener.
								Sys.log(e);
							} finally {
								try {
									Sys.log("Cerrando InputStream MyXmlParser");
									is.close();
								} catch(Exception ee) {
									Sys.log(ee);
								}
								// Runs after both successful and failed parses.
								listener.onAllResponseParsed();
							}
						} else {
							listener.onAllResponseParsed();
						}
					} catch (Exception e){
						Sys.log(e);
					}
				}
			});
		
			thread.start();
		} catch(Exception e) {
			Sys.log(e);
		}
		
		return this;
	}

	@Override
	public void release() {
		// Drops the element tree and its listeners; weather is kept until the next execute
		// replaces it.
		root = null;

		super.release();
	}
}
