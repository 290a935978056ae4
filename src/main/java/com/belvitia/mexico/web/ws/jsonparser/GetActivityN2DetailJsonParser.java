/*
 * Reads a response object whose "detail" member describes a second-level activity and fills an
 * ActivityN2Detail from its fields and from its "activities" array of ActivityN3 entries. It then
 * saves the detail through wsPersistence and passes it to the listener. doExtraParse walks the
 * object with the inherited Gson-style reader and calls parseActivity once per array element, so
 * each call starts at an element's opening brace. The save and the callback come only after the
 * whole detail object, sub-activities included, has been read.
 */
package com.belvitia.mexico.web.ws.jsonparser;

import com.belvitia.mexico.web.ws.data.ActivityN2Detail;
import com.belvitia.mexico.web.ws.data.ActivityN3;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;
import com.google.gson.stream.JsonToken;

/**
 * Parses one second-level activity detail ("detail" object with its "activities" array), stores it
 * and hands it to the listener once it is complete.
 */
public class GetActivityN2DetailJsonParser extends MyJsonParser {

	public GetActivityN2DetailJsonParser(PersistenceBase wsPersistence,
			Stremeable stremeable, OnWSResponseParsedListener listener) {
		super(wsPersistence, stremeable, listener);
	}

	@Override
	protected void doExtraParse() throws Exception {
		reader.beginObject();
		while(reader.hasNext()){
			// Other top-level members are skipped whole with skipValue; a second "detail" member
			// would be parsed, saved and delivered again.
			if(reader.nextName().equals("detail")){
				ActivityN2Detail activityN2Detail = new ActivityN2Detail();
				reader.beginObject();
				while(reader.hasNext()){
					String name = reader.nextName();
					// A null value is consumed before any name is matched, so a null field leaves
					// the detail's field unset instead of reaching nextString, which rejects a
					// null token.
					if(reader.peek() == JsonToken.NULL){
						reader.nextNull();
					} else if(name.equals("id")){
						activityN2Detail.setId(reader.nextString());
					} else if(name.equals("name")){
						activityN2Detail.setName(reader.nextString());
					} else if(name.equals("description")){
						// Line breaks become plain LF: "a\r\nb\rc" turns into "a\nb\nc".
						activityN2Detail.setDescription(reader.nextString().replaceAll("\\r\\n?", "\n"));
					} else if(name.equals("image")){
						activityN2Detail.setImage(reader.nextString());
					} else if(name.equals("share_url")){
						activityN2Detail.setShareUrl(reader.nextString());
					} else if(name.equals("activities")){
						reader.beginArray();
						while(reader.hasNext()){
							activityN2Detail.addSubActivityN3(parseActivity());
						}
						reader.endArray();
					} else {
						reader.skipValue();
					}
				}
				reader.endObject();
				wsPersistence.saveNewItem(activityN2Detail);
				listener.onActivityN2DetailParsed(activityN2Detail);
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
	}

	protected ActivityN3 parseActivity() throws Exception {
		ActivityN3 activity = new ActivityN3();
		reader.beginObject();
		while(reader.hasNext()){
			String name = reader.nextName();
			if(reader.peek() == JsonToken.NULL){
				reader.nextNull();
			} else if(name.equals("id")){
				// The id is the key of the sub-activity's detail: the persistence stores it as the
				// activityN3 row id through destinyId, as it does when replaying from the database.
				String id = reader.nextString();
				activity.setDestinyId(id);
				activity.setId(id);
			} else if(name.equals("name")){
				activity.setName(reader.nextString());
			} else if(name.equals("thumbnail")){
				activity.setThumbnail(reader.nextString());
			} else if(name.equals("url")){
				activity.setUrl(reader.nextString());
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
		return activity;
	}
}
