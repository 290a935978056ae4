/*
 * Reads the home-screen response, an items array of HomeItem objects that replaces the stored home
 * items. Old persisted data is cleared when the array opens. Each element is then parsed key by
 * key, saved, and handed to onHomeItemParsed before the next one is read, so stored data and
 * listener calls follow array order. The homeItem field holds the element in progress and is
 * cleared by release.
 */
package com.belvitia.mexico.web.ws.jsonparser;

import com.belvitia.mexico.web.ws.data.HomeItem;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;
import com.google.gson.stream.JsonToken;

public class GetHomeJsonParser extends MyJsonParser {
	protected HomeItem homeItem = null;
	
	public GetHomeJsonParser(PersistenceBase wsPersistence,
			Stremeable stremeable, OnWSResponseParsedListener listener) {
		super(wsPersistence, stremeable, listener);
	}

	@Override
	protected void doExtraParse() throws Exception {
		reader.beginObject();
		// There is no else branch here. If the first key is not items, its value stays unread,
		// endObject raises an exception that parse logs, and persisted data is not cleared.
		if(reader.nextName().equals("items")){
			reader.beginArray();
			// Limpiando objetos de persistencia
			wsPersistence.clearOldData();
			while(reader.hasNext()){
				reader.beginObject();
				homeItem = new HomeItem();
				while(reader.hasNext()){
					String name = reader.nextName();
					// Finalidad del peek es HACER UN VISTADO ANTICIPADO de la proxima propiedad.
					if(reader.peek() != JsonToken.NULL){
						if(name.equals("id")){
							if(reader.peek()!= JsonToken.NULL){
								homeItem.setId(reader.nextString());
							} else {
								reader.nextNull();
							}
						} else
						if(name.equals("name")){
							if(reader.peek()!= JsonToken.NULL){
								homeItem.setName(reader.nextString());
							} else {
								reader.nextNull();
							}
						} else 
						if(name.equals("description")){
							// The replacement below turns both "a\r\nb" and "a\rb" into "a\nb" and
							// leaves "a\nb" unchanged.
							if(reader.peek()!= JsonToken.NULL){
								// Carriage returns, alone or before a line feed, become one line feed.
								homeItem.setDescription(reader.nextString().replaceAll("\\r\\n?", "\n"));
							} else {
								reader.nextNull();
							}
						} else
						if(name.equals("image")){
							if(reader.peek()!= JsonToken.NULL){
								homeItem.setImage(reader.nextString());
							} else {
								reader.nextNull();
							}
						} else
						if(name.equals("url")){
							if(reader.peek()!= JsonToken.NULL){
								homeItem.setUrl(reader.nextString());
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
				// Saving comes before the listener call for each item.
				wsPersistence.saveNewItem(homeItem);
				listener.onHomeItemParsed(homeItem);
				reader.endObject();
			}
			reader.endArray();
		}
		reader.endObject();
	}
	
	@Override
	public void release() {
		homeItem = null;
		super.release();
	}
}
