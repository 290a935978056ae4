/*
 * Reads the "items" array of a response into Category objects. Each one is saved through
 * wsPersistence and passed to the listener as soon as its object is read, so items arrive one at a
 * time rather than as a list. Stored data is cleared once the array opens, and only when an
 * "items" member is present.
 */
package com.belvitia.mexico.web.ws.jsonparser;

import com.belvitia.mexico.web.ws.data.Category;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;
import com.google.gson.stream.JsonToken;

/**
 * Parses the "items" array into Category objects, storing each one and notifying the listener per
 * item.
 */
public class GetCategoriesJsonParser extends MyJsonParser {
	/**
	 * Holds the item being built, and the last one after parsing; release drops it before the
	 * inherited release runs.
	 */
	protected Category category = null;

	public GetCategoriesJsonParser(PersistenceBase wsPersistence,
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
					category = new Category();
					while(reader.hasNext()){
						String name = reader.nextName();
						if(reader.peek() == JsonToken.NULL){
							reader.nextNull();
						} else if(name.equals("id")){
							category.setId(reader.nextString());
						} else if(name.equals("name")){
							category.setName(reader.nextString());
						} else if(name.equals("thumbnail")){
							category.setThumbnail(reader.nextString());
						} else if(name.equals("url")){
							category.setUrl(reader.nextString());
						} else {
							reader.skipValue();
						}
					}
					// Each item is saved and then announced; if a later item fails to parse, the
					// earlier ones stay saved and delivered.
					wsPersistence.saveNewItem(category);
					listener.onCategoryParsed(category);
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
		category = null;
		super.release();
	}
}
