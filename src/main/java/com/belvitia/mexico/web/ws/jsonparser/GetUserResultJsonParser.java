/*
 * Reads a user-operation result, taking succed and message into a UserDataPojo that is passed to
 * onUserResponseParsed once the loop ends, even when neither key appears.
 */
package com.belvitia.mexico.web.ws.jsonparser;

import android.util.Log;

import com.belvitia.mexico.web.ws.data.UserDataPojo;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

public class GetUserResultJsonParser extends MyJsonParser {
	public GetUserResultJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener listener) {
		super(stremeable, listener);
	}

	@Override
	protected void doExtraParse() throws Exception {
		UserDataPojo userPojo = new UserDataPojo();
		reader.beginObject();
		Log.d("reader", reader.toString());

		// Reads at most two properties
		int propertiesRead = 0;
		// The count includes skipped keys, so in {"token":"x","succed":"1","message":"ok"} only
		// token and succed are read. No endObject follows, so the rest stays unread.
		while (reader.hasNext() && propertiesRead != 2) {
			String name = reader.nextName();

			if (name.equals("succed")) {
				userPojo.setSucced(reader.nextString());
			} else if (name.equals("message")) {
				userPojo.setMessage(reader.nextString());
			} else {
				reader.skipValue();
			}
			propertiesRead++;
		}

		listener.onUserResponseParsed(userPojo);
	}
}
