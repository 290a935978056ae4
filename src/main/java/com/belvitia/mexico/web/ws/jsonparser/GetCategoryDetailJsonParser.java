/*
 * Reads a response object whose "detail" member describes a category into a CategoryDetail,
 * collecting its "activities" array as ActivityN2 entries through parseActivity. It then saves the
 * detail through wsPersistence and passes it to the listener. The save and the callback wait until
 * the detail object is closed, so both see the full activity list. At every level, null values are
 * consumed before name matching and unknown members are skipped.
 */
package com.belvitia.mexico.web.ws.jsonparser;

import com.belvitia.mexico.web.ws.data.ActivityN2;
import com.belvitia.mexico.web.ws.data.CategoryDetail;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;
import com.google.gson.stream.JsonToken;

/**
 * Parses one category detail ("detail" object with its "activities" array), stores it and hands it
 * to the listener once it is complete.
 */
public class GetCategoryDetailJsonParser extends MyJsonParser {

	public GetCategoryDetailJsonParser(PersistenceBase wsPersistence,
			Stremeable stremeable, OnWSResponseParsedListener listener) {
		super(wsPersistence, stremeable, listener);
	}

	@Override
	protected void doExtraParse() throws Exception {
		reader.beginObject();
		while(reader.hasNext()){
			if(reader.nextName().equals("detail")){
				CategoryDetail categoryDetail = new CategoryDetail();
				reader.beginObject();
				while(reader.hasNext()){
					String name = reader.nextName();
					if(reader.peek() == JsonToken.NULL){
						reader.nextNull();
					} else if(name.equals("id")){
						categoryDetail.setId(reader.nextString());
					} else if(name.equals("name")){
						categoryDetail.setName(reader.nextString());
					} else if(name.equals("description")){
						// CRLF and a lone CR both become LF, for example "a\rb" gives "a\nb".
						categoryDetail.setDescription(reader.nextString().replaceAll("\\r\\n?", "\n"));
					} else if(name.equals("image")){
						categoryDetail.setImage(reader.nextString());
					} else if(name.equals("activities")){
						reader.beginArray();
						while(reader.hasNext()){
							categoryDetail.addSubActivityN2(parseActivity());
						}
						reader.endArray();
					} else {
						reader.skipValue();
					}
				}
				reader.endObject();
				// The persistence updates the category row with this id and rewrites its activities.
				wsPersistence.saveNewItem(categoryDetail);
				listener.onCategoryDetailParsed(categoryDetail);
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
	}

	/**
	 * Expects the reader on an activity object's opening brace and leaves it past the closing one,
	 * so the caller's hasNext loop can read the next element. Unlike the second-level parser's
	 * version, it stores the id only as the id.
	 */
	protected ActivityN2 parseActivity() throws Exception {
		ActivityN2 activity = new ActivityN2();
		reader.beginObject();
		while(reader.hasNext()){
			String name = reader.nextName();
			if(reader.peek() == JsonToken.NULL){
				reader.nextNull();
			} else if(name.equals("id")){
				activity.setId(reader.nextString());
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
