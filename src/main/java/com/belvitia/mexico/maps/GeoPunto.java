/*
 * Map point stored as integer E6 coordinates, built from double, float, String, int E6 or another
 * GeoPoint through MapaActivity.toE6, and read back as degrees through fromE6. It also carries two
 * float values, norte and oeste, and an optional OldMarker, none of which the constructors or the
 * coordinates use.
 */
package com.belvitia.mexico.maps;

import com.belvitia.mexico.activities.MapaActivity;
import com.belvitia.mexico.maps.overlay.old.marker.OldMarker;
import com.google.android.maps.GeoPoint;

public class GeoPunto extends GeoPoint implements Cloneable {

	private float norte=0, oeste=0;
	private OldMarker marker=null;

	public GeoPunto(double lat, double lng){
		super(MapaActivity.toE6(lat), MapaActivity.toE6(lng));
	}
	public GeoPunto(float lat, float lng){
		super(MapaActivity.toE6(lat), MapaActivity.toE6(lng));
	}
	public GeoPunto(GeoPoint p){
		super(p.getLatitudeE6(), p.getLongitudeE6());
	}
	public GeoPunto(int lat, int lng){
		super(lat, lng);
	}
	/**
	 * Each string is parsed as a float, so a non-numeric value makes Float.parseFloat throw
	 * NumberFormatException.
	 */
	public GeoPunto(String lat, String lng) {
		this(Float.parseFloat(lat), Float.parseFloat(lng));
	}
	public OldMarker getMarker(){
		return marker;
	}
	public void setMarker(OldMarker marker) {
		this.marker = marker;
	}
	public float getNorte() {
		return norte;
	}
	public void setNorte(float norte) {
		this.norte = norte;
	}
	public float getOeste() {
		return oeste;
	}
	public void setOeste(float oeste) {
		this.oeste = oeste;
	}
	public double getLat(){
		return MapaActivity.fromE6(getLatitudeE6());
	}
	public double getLng(){
		return MapaActivity.fromE6(getLongitudeE6());
	}
	@Override
	public GeoPunto clone() {
		return new GeoPunto(this);
	}
	
	
	

}
