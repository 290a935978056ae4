/*
 * Reads a gallery response whose items array lists photos, and replaces stored photos with the new
 * ones. Persisted data is cleared once the array opens. Each photo object is then parsed by key,
 * saved through wsPersistence and passed to onPhotoParsed, in that order, before the next element
 * is read. The photo field holds the element in progress and is cleared by release.
 */
package com.belvitia.mexico.web.ws.jsonparser;

import com.belvitia.mexico.web.ws.data.Photo;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;
import com.google.gson.stream.JsonToken;

public class GetGalleriesJsonParser extends MyJsonParser {
	Photo photo;

	public GetGalleriesJsonParser(PersistenceBase wsPersistence,
			Stremeable stremeable, OnWSResponseParsedListener listener) {
		super(wsPersistence, stremeable, listener);
	}

	@Override
	protected void doExtraParse() throws Exception {
		reader.beginObject();
		// Persistence is cleared only when the first key is items. Otherwise that key's value is
		// skipped, stored data is left as it was, and endObject expects the object to end right
		// after it.
		if(reader.nextName().equals("items")){
			reader.beginArray();
			// Limpiando objetos de persistencia
			wsPersistence.clearOldData();
			while(reader.hasNext()){
				reader.beginObject();
				photo = new Photo();
				// Null values are consumed by nextNull in the outer else, so setters only receive
				// non-null strings, and unknown keys are skipped.
				while(reader.hasNext()){
					String name = reader.nextName();
					// Finalidad del peek es HACER UN VISTADO ANTICIPADO de la proxima propiedad.
					if(reader.peek() != JsonToken.NULL){
						if(name.equals("id")){
							if(reader.peek()!= JsonToken.NULL){
								photo.setId(reader.nextString());
							} else {
								reader.nextNull();
							}
						} else
						if(name.equals("name")){
							if(reader.peek()!= JsonToken.NULL){
								photo.setName(reader.nextString());
							} else {
								reader.nextNull();
							}
						} else 
						if(name.equals("description")){
							if(reader.peek()!= JsonToken.NULL){
								photo.setDescription(reader.nextString());
							} else {
								reader.nextNull();
							}
						} else
						if(name.equals("thumbnail")){
							if(reader.peek()!= JsonToken.NULL){
								photo.setThumbnail(reader.nextString());
							} else {
								reader.nextNull();
							}
						} else
						if(name.equals("image")){
							if(reader.peek()!= JsonToken.NULL){
								photo.setImage(reader.nextString());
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
				// Each photo is saved before the listener sees it, so storage and listener calls
				// follow array order.
				wsPersistence.saveNewItem(photo);
				listener.onPhotoParsed(photo);
				reader.endObject();
			}
			reader.endArray();
		} else {
			reader.skipValue();
		}
		reader.endObject();
	}
	
	@Override
	public void release() {
		photo = null;
		super.release();
	}
}
