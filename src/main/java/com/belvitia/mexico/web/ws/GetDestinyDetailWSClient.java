/*
 * Parses a destination detail response with GetDestinyDetailJsonParser. Unlike the other clients
 * here, that parser receives only the stream and the listener, with no persistence object. This
 * class overrides neither the cache check nor the persistence factory.
 */
package com.belvitia.mexico.web.ws;

import android.app.Activity;

import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.jsonparser.GetDestinyDetailJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.MyJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.Stremeable;

public class GetDestinyDetailWSClient extends WebServiceClient {

	public GetDestinyDetailWSClient(Activity ctx) {
		super(ctx);
	}

	@Override
	protected MyJsonParser getJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener onParsedListener) {
		return new GetDestinyDetailJsonParser(stremeable, onParsedListener);
	}
}
