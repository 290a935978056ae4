/*
 * Downloads a video feed on a background thread and turns each feed entry into a Video handed to
 * the listener, with no persistence or parser object. execute starts the thread and returns at
 * once, so onVideoParsed and onAllResponseParsed run on that thread. Subclasses change only
 * getWebServiceUrl.
 */
package com.belvitia.mexico.web.ws;

import android.app.Activity;

import com.belvitia.mexico.conexion.http.HttpConexion;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.Text;
import com.belvitia.mexico.web.ws.data.Video;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.jsonparser.MyJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.Stremeable;

import java.io.BufferedInputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetVideosWSClient extends WebServiceClient {

	public GetVideosWSClient(Activity ctx) {
		super(ctx);
	}

	@Override
	protected MyJsonParser getJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener onParsedListener) {
		// Returns null, because execute parses the JSON inline.
		return null;
	}

	@Override
	public WebServiceClient execute(final OnWSResponseParsedListener onParsedListener) {
		try {
			thread = new Thread(new Runnable() {
				public void run() {
					try {
						String url = getWebServiceUrlWithGetParameters();
						// Called before the request, which passes postParameters to
						// doRequestAndGetIS.
						preparePostParameters();
						InputStream is = HttpConexion.doRequestAndGetIS(url,
								postParameters, getFiles(), getHeaders(), getRequestEncoding());
						BufferedInputStream bis = null;
						if (is != null) {
							bis = new BufferedInputStream(is);

							// Descarta hasta 10 caracteres previos al inicio del JSON
							int maxIte = 10;
							char mChar = 0;

							while (true) {
								try {
									bis.mark(16);
									// Logs the byte discarded in the previous pass. mChar starts
									// at 0, so the first pass logs nothing.
									if (mChar > 0) {
										Sys.log("BORRANDO: char:"
												+ mChar + " - dec:" + ((int) mChar));
									}
									mChar = (char) bis.read();
									if (mChar != '{') {
										if (maxIte-- > 0) {
											continue;
										}
									}
									bis.reset();
									break;
								} catch (Exception e) {
									Sys.log(e);
									break;
								}
							}
						}

						String jsonStr = Text.convertStreamToString(bis);

						try {
							// Expects feed.entry to be an array. Each entry takes its URL from the
							// first media$content item, its title from title.$t, and its thumbnail
							// from the second media$thumbnail item, at index 1.
							JSONObject jsonObj = new JSONObject(jsonStr);
							JSONArray entries = jsonObj.getJSONObject("feed").getJSONArray("entry");
							for (int i = 0; i < entries.length(); i++) {
								Video video = new Video();
								JSONObject entry = entries.getJSONObject(i);
								JSONObject mediaGroup = entry.getJSONObject("media$group");

								video.setUrl(mediaGroup.getJSONArray("media$content").getJSONObject(0).getString("url"));
								video.setTitle(entry.getJSONObject("title").getString("$t"));
								video.setThumbnail(mediaGroup.getJSONArray("media$thumbnail").getJSONObject(1).getString("url"));
								
								onParsedListener.onVideoParsed(video);
							}
						} catch (Exception e) {
							Sys.log(e);
						} finally {
							// Runs whether parsing finished or threw. Videos delivered before a
							// bad entry stay delivered and the listener still gets the completion
							// signal, but entries after the failing one are skipped.
							onParsedListener.onAllResponseParsed();
						}
					} catch (Exception e) {
						Sys.log(e);
					}
				}
			});

			thread.start();
		} catch (Exception e) {
			Sys.log(e);
		}
		return this;
	}

}
