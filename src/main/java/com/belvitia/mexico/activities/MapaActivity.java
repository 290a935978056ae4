package com.belvitia.mexico.activities;

/**
 * Map helpers used by maps/: degree <-> microdegree (E6) conversions and the marker types.
 */
public class MapaActivity {

	public enum TipoMarker { DESTINO, HOTEL, RESTAURANTE, ACTIVIDAD }

	/**
	 * Degrees to microdegrees, rounded so that fromE6 gives the degrees back to the sixth decimal.
	 */
	public static int toE6(double grados) {
		// Rounded, not cast: a cast would truncate a product like 19432607.9999 to 19432607, one
		// microdegree short.
		return (int) Math.round(grados * 1E6);
	}

	public static double fromE6(int e6) {
		return e6 / 1E6;
	}
}
