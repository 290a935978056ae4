/*
 * Map item adding a TipoMarker, an optional attached object and an optional tap listener to
 * OverlayItem's point, title and text. Double and int coordinate constructors convert through
 * MapaActivity.toE6 and new GeoPoint and all chain into the GeoPoint constructor with a listener.
 * Constructors given a title and text keep the balloon on; those given only a position pass empty
 * strings and then turn the balloon off, which OldBalloonItemizedOverlay.onTap checks before
 * opening one.
 */
package com.belvitia.mexico.maps.overlay.old.marker;

import com.belvitia.mexico.activities.MapaActivity;
import com.belvitia.mexico.activities.MapaActivity.TipoMarker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class OldMarker extends OverlayItem {

	private boolean tieneBalloon=false;
	private OldOnTapBalloonListener listener=null;
	private TipoMarker tipoMarker=null;
	/**
	 * Arbitrary payload for callers; nothing in this class reads it.
	 */
	private Object obj=null;


	/**
	 * Every other constructor ends here, and this one always sets tieneBalloon to true.
	 */
	public OldMarker(TipoMarker tipoMarker, GeoPoint punto, String titulo, String texto, OldOnTapBalloonListener listener) {
		super(punto, titulo, texto);
		this.listener=listener;
		setTipoMarker(tipoMarker);
		tieneBalloon=true;
	}

	public boolean tieneBallon(){

		return tieneBalloon;
	}


	public TipoMarker getTipoMarker() {
		return tipoMarker;
	}

	public void setTipoMarker(TipoMarker tipoMarker) {
		this.tipoMarker = tipoMarker;
	}
	public void setObject(Object obj){
		this.obj=obj;
	}
	public Object getObject(){
		return obj;
	}


	public OldMarker(TipoMarker tipoMarker, int lat, int lng, String titulo, String texto, OldOnTapBalloonListener listener) {
		this(tipoMarker, new GeoPoint(lat, lng), titulo, texto, listener);
	}
	public OldMarker(TipoMarker tipoMarker, double lat, double lng, String titulo, String texto, OldOnTapBalloonListener listener) {
		this(tipoMarker, MapaActivity.toE6(lat), MapaActivity.toE6(lng), titulo, texto, listener);
	}
	/**
	 * No listener, so the balloon still opens but touching it does nothing.
	 */
	public OldMarker(TipoMarker tipoMarker, GeoPoint punto, String titulo, String texto) {
		this(tipoMarker, punto, titulo, texto, null);
	}
	public OldMarker(TipoMarker tipoMarker, int lat, int lng, String titulo, String texto) {
		this(tipoMarker, new GeoPoint(lat, lng), titulo, texto);
	}
	public OldMarker(TipoMarker tipoMarker, double lat, double lng, String titulo, String texto) {
		this(tipoMarker, MapaActivity.toE6(lat), MapaActivity.toE6(lng), titulo, texto);
	}
	/**
	 * Clears tieneBalloon after the chained constructor set it, so markers built from a position
	 * alone never open a balloon.
	 */
	public OldMarker(TipoMarker tipoMarker, GeoPoint punto) {
		this(tipoMarker, punto, "", "");
		tieneBalloon=false;
	}
	public OldMarker(TipoMarker tipoMarker, int lat, int lng) {
		this(tipoMarker, new GeoPoint(lat, lng));
	}
	public OldMarker(TipoMarker tipoMarker, double lat, double lng) {
		this(tipoMarker, MapaActivity.toE6(lat), MapaActivity.toE6(lng));
	}


	public int getLatE6(){
		return getPoint().getLatitudeE6();
	}

	public int getLngE6(){
		return getPoint().getLongitudeE6();
	}


	public double getLat(){
		return MapaActivity.fromE6(getPoint().getLatitudeE6());
	}


	public double getLng(){
		return MapaActivity.fromE6(getPoint().getLongitudeE6());
	}

	/**
	 * Invoked by OldMyItemizedOverlay when the balloon is touched; does nothing with a null
	 * listener.
	 */
	public void onTapBalloon(){
		if(listener != null){
			listener.onTapBalloon();
		}
	}

}
