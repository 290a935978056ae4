/*
 * Keeps Spanish and English UI texts in two tables keyed by text id, plus two lists of weather
 * descriptions indexed by numeric weather code, all filled once in the static initializer when the
 * class loads. getText and getWeatherText ask Sys.getLanguage for the stored language on every
 * call, so a language change takes effect on the next lookup without reloading anything. ES
 * selects the Spanish tables, and every other language falls through to the English ones. Both
 * lookups return an empty string instead of null when nothing matches, so callers can show the
 * result directly.
 */
package com.belvitia.mexico.system;

import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;

public class Lang {

	/**
	 * Every member is static, so this constructor creates an object with no state of its own.
	 */
	public Lang() {
	}

	/**
	 * Each id must be put in both tables. An id missing from one table makes getText return "" for
	 * that language only, and a second put with the same id replaces the earlier text.
	 */
	private static final Hashtable<String, String> ENG_STRINGS = new Hashtable<String, String>();
	private static final Hashtable<String, String> ESP_STRINGS = new Hashtable<String, String>();

	/**
	 * Position in these lists is the weather code, so entry i of the Spanish list and entry i of
	 * the English list must describe the same condition.
	 */
	private static final ArrayList<String> ESP_STRINGS_WEATHER = new ArrayList<String>();
	private static final ArrayList<String> ENG_STRINGS_WEATHER = new ArrayList<String>();

	static {
		// TEXTOS DE MENU PRINCIPAL
		ESP_STRINGS.put("MR_INICIO", "Inicio");
		// Ids are written in Spanish/English pairs, so a new id added to only one table is easy to
		// spot.
		ENG_STRINGS.put("MR_INICIO", "Home");
		ESP_STRINGS.put("MR_LANGUAGE", "Idioma");
		ENG_STRINGS.put("MR_LANGUAGE", "Language");
		ESP_STRINGS.put("MR_REHILETE", "Rehilete");
		ENG_STRINGS.put("MR_REHILETE", "Pinwheel");
		ESP_STRINGS.put("MR_MULTIMEDIA", "Multimedia");
		ENG_STRINGS.put("MR_MULTIMEDIA", "Multimedia");
		ESP_STRINGS.put("MR_ACTIVITIES", "Actividades");
		ENG_STRINGS.put("MR_ACTIVITIES", "Activities");
		ESP_STRINGS.put("MR_DESTINIES", "Destinos");
		ENG_STRINGS.put("MR_DESTINIES", "Destinations");
		// ***********CONTENIDO HOME**************************
		ESP_STRINGS.put("HM_MOREINFO", "Más información.");
		// Each text is looked up by its exact id string, so ids that differ only in case are
		// separate entries.
		ENG_STRINGS.put("HM_MOREINFO", "More information.");
		ESP_STRINGS.put("HM_F1_NAME", "Cancún, Quintana Roo");
		ENG_STRINGS.put("HM_F1_NAME", "Cenote Angelia, Quintana Roo");
		ESP_STRINGS.put("HM_F1_DESC", "Ven a nadar con el tiburón más grande del mundo");
		ENG_STRINGS.put("HM_F1_DESC", "Threes? 100 feet underwater?");
		ESP_STRINGS.put("HM_F2_NAME", "Baja California Norte");
		ENG_STRINGS.put("HM_F2_NAME", "Cholula, Puebla");
		ESP_STRINGS.put("HM_F2_DESC", "Valle de Guadalupe en Baja California Norte");
		ENG_STRINGS.put("HM_F2_DESC", "The biggest Pyramid in the world? With a Church on top?");
		// ***********CONTENIDO DESTINOS**********************
		// NO AVAILABLE INFO
		ESP_STRINGS.put("DY_NOINFO", "No hay información disponible.");
		// DY_NOINFO is a normal entry, unlike the "" that getText returns for an unknown id.
		ENG_STRINGS.put("DY_NOINFO", "No information available.");
		// ***********CONTENIDO WEATHER***********************
		ESP_STRINGS.put("WTH_LOW", "Mínima");
		// The WTH_ ids are labels for a weather screen, while the condition texts come from the
		// indexed lists below.
		ENG_STRINGS.put("WTH_LOW", "Low");
		ESP_STRINGS.put("WTH_HIGH", "Máxima");
		ENG_STRINGS.put("WTH_HIGH", "High");
		ESP_STRINGS.put("WTH_TOMORROW", "Mañana");
		ENG_STRINGS.put("WTH_TOMORROW", "Tomorrow");
		ESP_STRINGS.put("WTH_WEATHER", "Clima");
		ENG_STRINGS.put("WTH_WEATHER", "Weather");
		ESP_STRINGS.put("WTH_WIND", "Viento");
		ENG_STRINGS.put("WTH_WIND", "Wind");
		ESP_STRINGS.put("WTH_CHILL", "Frío");
		ENG_STRINGS.put("WTH_CHILL", "Chill");
		ESP_STRINGS.put("WTH_DIRECTION", "Dirección");
		ENG_STRINGS.put("WTH_DIRECTION", "Direction");
		ESP_STRINGS.put("WTH_SPEED", "Velocidad");
		ENG_STRINGS.put("WTH_SPEED", "Speed");
		ESP_STRINGS.put("WTH_ATMOSPHERE", "Ambiente");
		ENG_STRINGS.put("WTH_ATMOSPHERE", "Atmosphere");
		ESP_STRINGS.put("WTH_HUMIDITY", "Humedad");
		ENG_STRINGS.put("WTH_HUMIDITY", "Humidity");
		ESP_STRINGS.put("WTH_VISIBILITY", "Visibilidad");
		ENG_STRINGS.put("WTH_VISIBILITY", "Visibility");
		ESP_STRINGS.put("WTH_PRESSURE", "Barómetro");
		ENG_STRINGS.put("WTH_PRESSURE", "Pressure");
		ESP_STRINGS.put("WTH_ASTRONOMY", "Astronomía");
		ENG_STRINGS.put("WTH_ASTRONOMY", "Astronomy");
		ESP_STRINGS.put("WTH_SUNRISE", "Salida del sol");
		ENG_STRINGS.put("WTH_SUNRISE", "Sunrise");
		ESP_STRINGS.put("WTH_SUNSET", "Puesta del sol");
		ENG_STRINGS.put("WTH_SUNSET", "Sunset");
		// ***********CONTENIDO MULTIMEDIA********************
		ESP_STRINGS.put("MUL_GALLERY", "Galería");
		ENG_STRINGS.put("MUL_GALLERY", "Gallery");
		// ***********CONTENIDO DENTRO DEL DESTINO************

		ESP_STRINGS.put("DD_DETALLE", "Detalle");
		// DD_DETALLE and DETALLE (and DD_ACTIVIDADES and ACTIVIDADES) hold the same texts under
		// different ids, and each id resolves only to its own entry.
		ENG_STRINGS.put("DD_DETALLE", "Detail");
		ESP_STRINGS.put("DD_CLIMA", "Clima");
		ENG_STRINGS.put("DD_CLIMA", "Weather");
		ESP_STRINGS.put("DD_ACTIVIDADES", "Actividades");
		ENG_STRINGS.put("DD_ACTIVIDADES", "Activities");
		ESP_STRINGS.put("DD_DESTINOS_CERCANOS", "Destinos Cercanos");
		ENG_STRINGS.put("DD_DESTINOS_CERCANOS", "Nearby Destinations");
		ESP_STRINGS.put("DD_GALERIA", "Galería");
		ENG_STRINGS.put("DD_GALERIA", "Gallery");
		// Hashtable keys may hold any character, so the ampersand in this id needs no escaping.
		ESP_STRINGS.put("DD_H&R", "Hoteles & Restaurantes");
		ENG_STRINGS.put("DD_H&R", "Hotels & Restaurants");
		ESP_STRINGS.put("DETALLE", "Detalle");
		ENG_STRINGS.put("DETALLE", "Detail");
		ESP_STRINGS.put("ACTIVIDADES", "Actividades");
		ENG_STRINGS.put("ACTIVIDADES", "Activities");
		ESP_STRINGS.put("MULTIMEDIA_VIDEOS_ESTATICOS", "Estados");
		ENG_STRINGS.put("MULTIMEDIA_VIDEOS_ESTATICOS", "States");
		ESP_STRINGS.put("MULTIMEDIA_VIDEOS_DINAMICOS", "Campañas");
		ENG_STRINGS.put("MULTIMEDIA_VIDEOS_DINAMICOS", "TV Spots");
		ESP_STRINGS.put("MULTIMEDIA_GALERIAS", "Galerías");
		ENG_STRINGS.put("MULTIMEDIA_GALERIAS", "Galleries");
		// ***********CONTENIDO REHILETE**********************
		// INSTRUCCIONES
		ESP_STRINGS.put("RH_INSTRUCTIONS", "Sopla y ve a dónde te llevará el viento");
		// This is the last keyed text, and everything after it goes into the positional weather
		// lists.
		ENG_STRINGS.put("RH_INSTRUCTIONS", "Blow and see where the wind takes you");

		// ***********CONTENIDO WEATHER***********************
		// LISTA DE CODIGOS DE WEATHER
		ESP_STRINGS_WEATHER.add("Tornado");
		// Each add appends to the end, so the order of these lines sets each code. Code 0 is
		// "Tornado", code 2 is "Huracán"/"Hurricane", and code 32 is "Soleado"/"Sunny". Inserting
		// or removing a line shifts every later code, so both lists must change together.
		ENG_STRINGS_WEATHER.add("Tornado");
		ESP_STRINGS_WEATHER.add("Tormenta tropical");
		ENG_STRINGS_WEATHER.add("Tropical storm");
		ESP_STRINGS_WEATHER.add("Huracán");
		ENG_STRINGS_WEATHER.add("Hurricane");
		ESP_STRINGS_WEATHER.add("Severa tormenta eléctrica");
		ENG_STRINGS_WEATHER.add("Severe thunderstorms");
		ESP_STRINGS_WEATHER.add("Tormenta eléctrica");
		ENG_STRINGS_WEATHER.add("Thunderstorms");
		ESP_STRINGS_WEATHER.add("Lluvia y nieve");
		ENG_STRINGS_WEATHER.add("Mixed rain and snow");
		ESP_STRINGS_WEATHER.add("Lluvia y aguanieve");
		ENG_STRINGS_WEATHER.add("Mixed rain and sleet");
		ESP_STRINGS_WEATHER.add("Nieve y aguanieve");
		ENG_STRINGS_WEATHER.add("Mixed snow and sleet");
		ESP_STRINGS_WEATHER.add("Llovizna helada");
		ENG_STRINGS_WEATHER.add("Freezing drizzle");
		ESP_STRINGS_WEATHER.add("Llovizna");
		ENG_STRINGS_WEATHER.add("Drizzle");
		ESP_STRINGS_WEATHER.add("Lluvia helada");
		ENG_STRINGS_WEATHER.add("Freezing rain");
		ESP_STRINGS_WEATHER.add("Lluvias");
		ENG_STRINGS_WEATHER.add("Showers");
		ESP_STRINGS_WEATHER.add("Lluvias");
		ENG_STRINGS_WEATHER.add("Showers");
		ESP_STRINGS_WEATHER.add("Ráfagas de nieve");
		ENG_STRINGS_WEATHER.add("Snow flurries");
		ESP_STRINGS_WEATHER.add("Nevada ligera");
		ENG_STRINGS_WEATHER.add("Light snow showers");
		ESP_STRINGS_WEATHER.add("Nevada fuerte");
		ENG_STRINGS_WEATHER.add("Blowing snow");
		ESP_STRINGS_WEATHER.add("Nevada");
		ENG_STRINGS_WEATHER.add("Snow");
		ESP_STRINGS_WEATHER.add("Granizo");
		ENG_STRINGS_WEATHER.add("Hail");
		ESP_STRINGS_WEATHER.add("Aguanieve");
		ENG_STRINGS_WEATHER.add("Sleet");
		ESP_STRINGS_WEATHER.add("Ventisca");
		ENG_STRINGS_WEATHER.add("Dust");
		ESP_STRINGS_WEATHER.add("Nebuloso");
		ENG_STRINGS_WEATHER.add("Foggy");
		ESP_STRINGS_WEATHER.add("Neblina");
		ENG_STRINGS_WEATHER.add("Haze");
		ESP_STRINGS_WEATHER.add("Humoso");
		ENG_STRINGS_WEATHER.add("Smoky");
		ESP_STRINGS_WEATHER.add("Tempestuoso");
		ENG_STRINGS_WEATHER.add("Blustery");
		ESP_STRINGS_WEATHER.add("Ventisca");
		ENG_STRINGS_WEATHER.add("Windy");
		ESP_STRINGS_WEATHER.add("Frío");
		ENG_STRINGS_WEATHER.add("Cold");
		ESP_STRINGS_WEATHER.add("Nublado");
		ENG_STRINGS_WEATHER.add("Cloudy");
		ESP_STRINGS_WEATHER.add("Mayor parte nublado (noche)");
		ENG_STRINGS_WEATHER.add("Mostly cloudy (night)");
		ESP_STRINGS_WEATHER.add("Mayor parte nublado (día)");
		ENG_STRINGS_WEATHER.add("Mostly cloudy (day)");
		ESP_STRINGS_WEATHER.add("Parcialmente nublado (noche)");
		ENG_STRINGS_WEATHER.add("Partly cloudy (night)");
		ESP_STRINGS_WEATHER.add("Parcialmente nublado (día)");
		ENG_STRINGS_WEATHER.add("Partly cloudy (day)");
		ESP_STRINGS_WEATHER.add("Despejado (noche)");
		ENG_STRINGS_WEATHER.add("Clear (night)");
		ESP_STRINGS_WEATHER.add("Soleado");
		ENG_STRINGS_WEATHER.add("Sunny");
		ESP_STRINGS_WEATHER.add("Despejado (noche)");
		ENG_STRINGS_WEATHER.add("Fair (night)");
		ESP_STRINGS_WEATHER.add("Despejado (día)");
		ENG_STRINGS_WEATHER.add("Fair (day)");
		ESP_STRINGS_WEATHER.add("Lluvia con granizo");
		ENG_STRINGS_WEATHER.add("Mixed rain and hail");
		ESP_STRINGS_WEATHER.add("Calor");
		ENG_STRINGS_WEATHER.add("Hot");
		ESP_STRINGS_WEATHER.add("Tormentas eléctricas aisladas");
		ENG_STRINGS_WEATHER.add("Isolated thunderstorms");
		ESP_STRINGS_WEATHER.add("Tormentas eléctricas dispersas");
		ENG_STRINGS_WEATHER.add("Scattered thunderstorms");
		ESP_STRINGS_WEATHER.add("Tormentas eléctricas dispersas");
		ENG_STRINGS_WEATHER.add("Scattered thunderstorms");
		ESP_STRINGS_WEATHER.add("Lluvias dispersas");
		ENG_STRINGS_WEATHER.add("Scattered showers");
		ESP_STRINGS_WEATHER.add("Nevada fuerte");
		ENG_STRINGS_WEATHER.add("Heavy snow");
		ESP_STRINGS_WEATHER.add("Nevada dispersa");
		ENG_STRINGS_WEATHER.add("Scattered snow showers");
		ESP_STRINGS_WEATHER.add("Nevada fuerte");
		ENG_STRINGS_WEATHER.add("Heavy snow");
		ESP_STRINGS_WEATHER.add("Parcialmente nublado");
		ENG_STRINGS_WEATHER.add("Partly cloudy");
		ESP_STRINGS_WEATHER.add("Lluvias eléctricas");
		ENG_STRINGS_WEATHER.add("Thundershowers");
		ESP_STRINGS_WEATHER.add("Lluvias con nieve");
		ENG_STRINGS_WEATHER.add("Snow showers");
		ESP_STRINGS_WEATHER.add("Lluvias eléctricas aisladas");
		ENG_STRINGS_WEATHER.add("Isolated thunderstorms");
		ESP_STRINGS_WEATHER.add("No disponible");
		// This is index 48, the last entry. Both lists hold 49 entries, so any code from 49 up
		// makes getWeatherText return "".
		ENG_STRINGS_WEATHER.add("Not available");
	}

	/**
	 * Recibe el identificador de un texto y contesta lo que corresponde al idioma configurado.
	 * 
	 * @param id
	 *            Identificador del texto. IMPORTANTE: Cada vez que se agregue uno hay que ir a agregarlo en esta
	 *            clase.
	 * @return Texto en el idioma correspondiente al configurado.
	 */

	public static String getText(Context ctx, String id) {
		// The language is read from stored configuration on each call. Any value other than ES
		// uses the English table.
		if (Sys.getLanguage(ctx) == Sys.Language.ES) {
			// containsKey runs before get so that an unknown id yields "" instead of null. A null
			// id throws NullPointerException here because Hashtable rejects null keys, and this
			// method does not catch it.
			if (ESP_STRINGS.containsKey(id)) {
				return ESP_STRINGS.get(id);
			}
		} else {
			if (ENG_STRINGS.containsKey(id)) {
				return ENG_STRINGS.get(id);
			}
		}
		// This covers only ids missing from the chosen table. An exception from Sys.getLanguage is
		// not caught here.
		return "";
	}

	/**
	 * Función para obtener la descripción del clima en el idioma configurado
	 * 
	 * @param id
	 *            : Es el código numérico del clima que se desea regresar
	 */
	public static String getWeatherText(Context ctx, String id) {
		try {
			// The code arrives as text. A non-numeric or null value throws NumberFormatException,
			// which is caught below and turned into "". For example, "32" becomes index 32.
			int idx = Integer.parseInt(id);
			String text;
			if (Sys.getLanguage(ctx) == Sys.Language.ES) {
				// Only the upper bound is checked. A negative code such as "-1" passes this test,
				// makes get throw IndexOutOfBoundsException, and ends in the catch below with "".
				if (idx < ESP_STRINGS_WEATHER.size()) {
					text = ESP_STRINGS_WEATHER.get(idx);
				} else {
					return "";
				}
			} else {
				if (idx < ENG_STRINGS_WEATHER.size()) {
					text = ENG_STRINGS_WEATHER.get(idx);
				} else {
					return "";
				}
			}
			// Text comes only from the list for the current language, so the same code gives
			// "Soleado" in Spanish and "Sunny" otherwise.
			return text;
		} catch (Exception ex) {
			// The catch covers parse errors, bad indexes and failures inside Sys.getLanguage. Each
			// is logged when debugging is on, and the caller always gets "".
			Sys.log(ex);
			return "";
		}
	}
}
