/*
 * Reports the three multimedia sections without any network request or parsing. Its execute
 * override hands each section entry read through UrlWebServices to the listener, then signals
 * completion.
 */
package com.belvitia.mexico.web.ws;

import android.app.Activity;

import com.belvitia.mexico.UrlWebServices;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.jsonparser.MyJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.Stremeable;

public class GetMultimediaWSClient extends WebServiceClient {

	public GetMultimediaWSClient(Activity ctx) {
		super(ctx);
	}

	@Override
	protected MyJsonParser getJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener onParsedListener) {
		// Returns null, because the execute override below never builds a parser.
		return null;
	}

	@Override
	public WebServiceClient execute(OnWSResponseParsedListener onParsedListener) {
		// Runs on the calling thread in a fixed order: galleries, static videos, dynamic videos,
		// then onAllResponseParsed.
		onParsedListener.onMultimediaItemParsed(UrlWebServices.getMultiGaleriasSectionFromSD(ctx));
		onParsedListener.onMultimediaItemParsed(UrlWebServices.getMultiStaticVidSectionFromSD(ctx));
		onParsedListener.onMultimediaItemParsed(UrlWebServices.getMultiDinamicVidSectionFromSD(ctx));
		onParsedListener.onAllResponseParsed();
		return this;
	}
}
