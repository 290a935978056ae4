/*
 * Reads a destination-detail response into one DestinyDetail and passes it to the listener's
 * onDestinyDetailParsed. doExtraParse expects the top-level object to start with a detail key. It
 * then reads that inner object's keys in one fixed order: seven scalar fields, followed by the
 * activities, nearDestinies, hotels, restaurants and gallery arrays. Each array element becomes a
 * fresh model object that is filled key by key and appended to the detail. An exception from an
 * unexpected key or token propagates to MyJsonParser.parse, which logs it and still signals
 * onAllResponseParsed.
 */
package com.belvitia.mexico.web.ws.jsonparser;

import com.belvitia.mexico.web.ws.data.ActivityN3;
import com.belvitia.mexico.web.ws.data.Destiny;
import com.belvitia.mexico.web.ws.data.DestinyDetail;
import com.belvitia.mexico.web.ws.data.Hotel;
import com.belvitia.mexico.web.ws.data.Photo;
import com.belvitia.mexico.web.ws.data.Restaurant;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.google.gson.stream.JsonToken;

public class GetDestinyDetailJsonParser extends MyJsonParser {
	/**
	 * These five fields are scratch references. Each array element below gets a new instance
	 * assigned here, which is filled and handed to the detail, so after a parse each field points
	 * at the last element of its array.
	 */
	protected Destiny nearDestiny = null;
	protected ActivityN3 activity = null;
	protected Hotel hotel = null;
	protected Restaurant restaurant = null;
	protected Photo photo = null;
	
	/**
	 * Uses the constructor without persistence, so nothing in this parse is saved and the result
	 * reaches only the listener.
	 */
	public GetDestinyDetailJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener listener) {
		super(stremeable, listener);
	}

	@Override
	protected void doExtraParse() throws Exception {
		// Single result object, handed to the listener only after every section through gallery
		// has been read.
		DestinyDetail destinyDetailItem = new DestinyDetail();
		
		// If the first key of the top-level object is not detail, its value stays unread and the
		// closing endObject raises an exception.
		reader.beginObject();
			if(reader.nextName().equals("detail")){
				reader.beginObject();
				// Keys inside detail are read by position, not by a loop: each if consumes the
				// next name. A key that is missing or out of this order therefore leaves its value
				// unread, and the following nextName call throws. A JSON null is consumed with
				// nextNull and the setter is not called.
				if(reader.nextName().equals("id")){
					if(reader.peek()!= JsonToken.NULL){
						// nextString also accepts a JSON number and returns its text, so a numeric
						// id arrives as a string.
						destinyDetailItem.setId(reader.nextString());
					} else {
						reader.nextNull();
					}
				}
				if(reader.nextName().equals("name")){
					if(reader.peek()!= JsonToken.NULL){
						destinyDetailItem.setName(reader.nextString());
					} else {
						reader.nextNull();
					}
				}
				if(reader.nextName().equals("image")){
					if(reader.peek()!= JsonToken.NULL){
						destinyDetailItem.setImage(reader.nextString());
					} else {
						reader.nextNull();
					}
				}
				if(reader.nextName().equals("title")){
					if(reader.peek()!= JsonToken.NULL){
						destinyDetailItem.setTitle(reader.nextString());
					} else {
						reader.nextNull();
					}
				}
				if(reader.nextName().equals("detail")){
					if(reader.peek()!= JsonToken.NULL){
						// Carriage returns, alone or before a line feed, become one line feed.
						destinyDetailItem.setDetail(reader.nextString().replaceAll("\\r\\n?", "\n"));
					} else {
						reader.nextNull();
					}
				}
				if(reader.nextName().equals("woeid")){
					if(reader.peek()!= JsonToken.NULL){
						destinyDetailItem.setWoeid(reader.nextString());
					} else {
						reader.nextNull();
					}
				}
				if(reader.nextName().equals("share_url")){
					if(reader.peek()!= JsonToken.NULL){
						destinyDetailItem.setShareUrl(reader.nextString());
					} else {
						reader.nextNull();
					}
				}
				// Each activity object is read with a name loop, so its keys may come in any
				// order. Unknown keys are skipped, and null values are consumed in the outer else
				// before any setter runs. For example, {"id":7,"name":null,"extra":[1]} sets id to
				// "7", leaves name unset and skips extra.
				if(reader.nextName().equals("activities")){
					reader.beginArray();
					while(reader.hasNext()){
						reader.beginObject();
						activity = new ActivityN3();
						while(reader.hasNext()){
							String name = reader.nextName();
							if(reader.peek() != JsonToken.NULL){
								if(name.equals("id")){
									if(reader.peek() != JsonToken.NULL){
										activity.setId(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("name")){
									if(reader.peek() != JsonToken.NULL){
										activity.setName(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("thumbnail")){
									if(reader.peek() != JsonToken.NULL){
										activity.setThumbnail(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("url")){
									if(reader.peek() != JsonToken.NULL){
										activity.setUrl(reader.nextString());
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
						// The activity is appended only once its whole object is read; endObject
						// then closes the element before hasNext checks for another.
						destinyDetailItem.addActivity(activity);
						reader.endObject();
					}
					reader.endArray();
				}
				// Same pattern as activities, filling id, name, thumbnail and url of a Destiny per
				// element.
				if(reader.nextName().equals("nearDestinies")){
					reader.beginArray();
					while(reader.hasNext()){
						reader.beginObject();
						nearDestiny = new Destiny();
						while(reader.hasNext()){
							String name = reader.nextName();
							if(reader.peek() != JsonToken.NULL){
								if(name.equals("id")){
									if(reader.peek() != JsonToken.NULL){
										nearDestiny.setId(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("name")){
									if(reader.peek() != JsonToken.NULL){
										nearDestiny.setName(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("thumbnail")){
									if(reader.peek() != JsonToken.NULL){
										nearDestiny.setThumbnail(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("url")){
									if(reader.peek() != JsonToken.NULL){
										nearDestiny.setUrl(reader.nextString());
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
						destinyDetailItem.addNearDestiny(nearDestiny);
						reader.endObject();
					}
					reader.endArray();
				}
				// Hotels go through addVenue, the same method restaurants use below. Venues
				// therefore reach the detail hotels first and then restaurants, each in array
				// order.
				if(reader.nextName().equals("hotels")){
					reader.beginArray();
					while(reader.hasNext()){
						reader.beginObject();
						hotel = new Hotel();
						while(reader.hasNext()){
							String name = reader.nextName();
							if(reader.peek() != JsonToken.NULL){
								if(name.equals("id")){
									if(reader.peek() != JsonToken.NULL){
										hotel.setId(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("name")){
									if(reader.peek() != JsonToken.NULL){
										hotel.setName(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("address")){
									if(reader.peek() != JsonToken.NULL){
										hotel.setAddress(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("contact")){
									if(reader.peek() != JsonToken.NULL){
										hotel.setContact(reader.nextString());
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
						destinyDetailItem.addVenue(hotel);
						reader.endObject();
					}
					reader.endArray();
				}
				if(reader.nextName().equals("restaurants")){
					reader.beginArray();
					while(reader.hasNext()){
						reader.beginObject();
						restaurant = new Restaurant();
						while(reader.hasNext()){
							String name = reader.nextName();
							if(reader.peek() != JsonToken.NULL){
								if(name.equals("id")){
									if(reader.peek() != JsonToken.NULL){
										restaurant.setId(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("name")){
									if(reader.peek() != JsonToken.NULL){
										restaurant.setName(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("address")){
									if(reader.peek() != JsonToken.NULL){
										restaurant.setAddress(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("contact")){
									if(reader.peek() != JsonToken.NULL){
										restaurant.setContact(reader.nextString());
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
						destinyDetailItem.addVenue(restaurant);
						reader.endObject();
					}
					reader.endArray();
				}
				// Gallery elements read the same five photo keys as GetGalleriesJsonParser, but
				// here they are only attached to the detail and nothing is persisted.
				if(reader.nextName().equals("gallery")){
					reader.beginArray();
					while(reader.hasNext()){
						reader.beginObject();
						photo = new Photo();
						while(reader.hasNext()){
							String name = reader.nextName();
							if(reader.peek() != JsonToken.NULL){
								if(name.equals("id")){
									if(reader.peek() != JsonToken.NULL){
										photo.setId(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("name")){
									if(reader.peek() != JsonToken.NULL){
										photo.setName(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("description")){
									if(reader.peek() != JsonToken.NULL){
										photo.setDescription(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("thumbnail")){
									if(reader.peek() != JsonToken.NULL){
										photo.setThumbnail(reader.nextString());
									} else {
										reader.nextNull();
									}
								} else if(name.equals("image")){
									if(reader.peek() != JsonToken.NULL){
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
						destinyDetailItem.addPhoto(photo);
						reader.endObject();
					}
					reader.endArray();
				}
				// The listener is notified before the inner endObject, so it receives the detail
				// even if closing the objects afterwards fails.
				listener.onDestinyDetailParsed(destinyDetailItem);
				reader.endObject();
			}
		reader.endObject();
	}

}
