/*
 * Reads a response object whose "detail" member describes a third-level activity into an
 * ActivityN3Detail, including its "destiny" reference, then saves it through wsPersistence and
 * passes it to the listener. Unknown members at either level are skipped with skipValue, and null
 * values are consumed before matching, so the matching field keeps its default.
 */
package com.belvitia.mexico.web.ws.jsonparser;

import com.belvitia.mexico.web.ws.data.ActivityN3Detail;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;
import com.google.gson.stream.JsonToken;

/**
 * Parses one third-level activity detail ("detail" object), stores it and hands it to the
 * listener.
 */
public class GetActivityN3DetailJsonParser extends MyJsonParser {

	public GetActivityN3DetailJsonParser(PersistenceBase wsPersistence,
			Stremeable stremeable, OnWSResponseParsedListener listener) {
		super(wsPersistence, stremeable, listener);
	}

	@Override
	protected void doExtraParse() throws Exception {
		reader.beginObject();
		while(reader.hasNext()){
			if(reader.nextName().equals("detail")){
				ActivityN3Detail activityN3Detail = new ActivityN3Detail();
				reader.beginObject();
				while(reader.hasNext()){
					String name = reader.nextName();
					if(reader.peek() == JsonToken.NULL){
						reader.nextNull();
					} else if(name.equals("id")){
						activityN3Detail.setId(reader.nextString());
					} else if(name.equals("name")){
						activityN3Detail.setName(reader.nextString());
					} else if(name.equals("description")){
						// CRLF and a lone CR both become LF, so "x\r\ny" reads "x\ny".
						activityN3Detail.setDescription(reader.nextString().replaceAll("\\r\\n?", "\n"));
					} else if(name.equals("image")){
						activityN3Detail.setImage(reader.nextString());
					} else if(name.equals("thumbnail")){
						activityN3Detail.setThumbnail(reader.nextString());
					} else if(name.equals("destiny")){
						activityN3Detail.setDestiny(reader.nextString());
					} else if(name.equals("share_url")){
						activityN3Detail.setShareUrl(reader.nextString());
					} else {
						reader.skipValue();
					}
				}
				reader.endObject();
				// The persistence updates the activityN3 row of the client's id, if that row exists.
				wsPersistence.saveNewItem(activityN3Detail);
				// The listener is called only after saveNewItem returns; an exception there stops
				// parsing before the listener hears of this detail.
				listener.onActivityN3DetailParsed(activityN3Detail);
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
	}
}
