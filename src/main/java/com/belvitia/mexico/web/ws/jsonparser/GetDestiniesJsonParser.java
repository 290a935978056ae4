/*
 * Reads the "items" array into Destiny objects; each one is saved through wsPersistence and then
 * handed to the listener as soon as its object is read. clearOldData runs once the array opens, so
 * a response without "items" leaves earlier stored destinies in place.
 */
package com.belvitia.mexico.web.ws.jsonparser;

import com.belvitia.mexico.web.ws.data.Destiny;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;
import com.google.gson.stream.JsonToken;

/**
 * Parses the "items" array into Destiny objects, storing each one and notifying the listener per
 * item.
 */
public class GetDestiniesJsonParser extends MyJsonParser {
	/**
	 * The destiny being built, and the last one after parsing; release clears it before the
	 * inherited fields.
	 */
	protected Destiny destiny = null;

	public GetDestiniesJsonParser(PersistenceBase wsPersistence,
			Stremeable stremeable, OnWSResponseParsedListener listener) {
		super(wsPersistence, stremeable, listener);
	}

	@Override
	protected void doExtraParse() throws Exception {
		reader.beginObject();
		while(reader.hasNext()){
			if(reader.nextName().equals("items")){
				reader.beginArray();
				// Limpiando objetos de persistencia
				wsPersistence.clearOldData();
				while(reader.hasNext()){
					reader.beginObject();
					destiny = new Destiny();
					while(reader.hasNext()){
						String name = reader.nextName();
						// Checking for null before matching keeps nextString from meeting a null
						// token; such a field stays at its default.
						if(reader.peek() == JsonToken.NULL){
							reader.nextNull();
						} else if(name.equals("id")){
							destiny.setId(reader.nextString());
						} else if(name.equals("name")){
							destiny.setName(reader.nextString());
						} else if(name.equals("thumbnail")){
							destiny.setThumbnail(reader.nextString());
						} else if(name.equals("url")){
							destiny.setUrl(reader.nextString());
						} else {
							reader.skipValue();
						}
					}
					wsPersistence.saveNewItem(destiny);
					listener.onDestinyParsed(destiny);
					reader.endObject();
				}
				reader.endArray();
			} else {
				reader.skipValue();
			}
		}
		reader.endObject();
	}

	@Override
	public void release() {
		destiny = null;
		super.release();
	}
}
