package com.belvitia.mexico.web.ws;

import android.app.Activity;

import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.jsonparser.GetUserResultJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.MyJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.Stremeable;

/**
 * Registers a user: the caller adds the POST parameters name, last and mail; the answer goes to
 * onUserResponseParsed. Nothing is stored in the database.
 */
public class UserDataWSClient extends WebServiceClient {
	@Override
	protected String getWebServiceUrl() {
		// Fixed endpoint. The name, last and mail parameters travel in the POST body, not in this
		// URL.
		return "http://api.example/services/Secciones.svc/user/";
	}

	public UserDataWSClient(Activity ctx) {
		super(ctx);
	}

	@Override
	protected MyJsonParser getJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener onParsedListener) {
		// Each response gets a new parser, which hands the parsed answer to onParsedListener.
		return new GetUserResultJsonParser(stremeable, onParsedListener);
	}
}
