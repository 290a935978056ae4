/*
 * Reads the root response listing app sections, replaces persisted sections with them, and
 * delivers the whole list at once. Each element of items becomes an AppSection that is added to a
 * local list and saved as soon as its object is read. Only after the last element does
 * onAppSectionsParsed receive the list. The url_eng and url_spa keys go to setUrlEn and setUrlEs.
 */
package com.belvitia.mexico.web.ws.jsonparser;

import com.belvitia.mexico.web.ws.data.AppSection;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;
import com.google.gson.stream.JsonToken;

import java.util.ArrayList;

public class GetRootJsonParser extends MyJsonParser {

	public GetRootJsonParser(PersistenceBase wsPersistence,
			Stremeable stremeable, OnWSResponseParsedListener listener) {
		super(wsPersistence, stremeable, listener);
	}

	@Override
	protected void doExtraParse() throws Exception {
		reader.beginObject();
		if(reader.nextName().equals("items")){
			reader.beginArray();
			// The list is local to one call, so each parse delivers only the sections from its own
			// response. An empty items array still clears persistence and delivers an empty list.
			ArrayList<AppSection> sections = new ArrayList<>();
			// Limpiando cualquier objeto en persistencia
			wsPersistence.clearOldData();
			while(reader.hasNext()){
				reader.beginObject();
				AppSection appSection = new AppSection();
				while(reader.hasNext()){
					String name = reader.nextName();
					// JSON nulls are consumed here without touching the section, and unknown keys
					// fall through to skipValue.
					if(reader.peek() != JsonToken.NULL){
						if(name.equals("id")){
							if(reader.peek()!=JsonToken.NULL){
								appSection.setId(reader.nextString());
							} else {
								reader.nextNull();
							}
						} else 
						if(name.equals("name")){
							if(reader.peek()!=JsonToken.NULL){
								appSection.setName(reader.nextString());
							} else {
								reader.nextNull();
							}
						} else 
						if(name.equals("thumbnail")){
							if(reader.peek()!=JsonToken.NULL){
								appSection.setThumbnail(reader.nextString());
							} else {
								reader.nextNull();
							}
						} else 
						if(name.equals("url")){
							if(reader.peek()!=JsonToken.NULL){
								appSection.setUrl(reader.nextString());
							} else {
								reader.nextNull();
							}
						} else 
						if(name.equals("url_eng")){
							if(reader.peek()!=JsonToken.NULL){
								appSection.setUrlEn(reader.nextString());
							} else {
								reader.nextNull();
							}
						} else 
						if(name.equals("url_spa")){
							if(reader.peek()!=JsonToken.NULL){
								appSection.setUrlEs(reader.nextString());
							} else {
								reader.nextNull();
							}
						} else {
							reader.skipValue();
						}
					} else {
						reader.nextNull();
					}
				}
				sections.add(appSection);
				wsPersistence.saveNewItem(appSection);
				reader.endObject();
			}
			// The listener is called before endArray, so it gets the list even if closing the
			// array or object throws afterwards.
			listener.onAppSectionsParsed(sections);
			reader.endArray();
		}
		
		reader.endObject();
	}
}
