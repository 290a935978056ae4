/*
 * Builds a weather-feed URL and saves the app's sections as strings in app configuration.
 * saveAppSectionsToSD sends each section, by its name, to one of six fixed configuration keys.
 * Each matching get method reads the same key back into a fresh AppSection. Sections are written
 * with toString and read back with fromString, so the two must agree on format.
 */
package com.belvitia.mexico;

import android.content.Context;

import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.web.ws.data.AppSection;

import java.util.ArrayList;

public class UrlWebServices {
	public static final String URL_WS_ROOT = "http://ws.example/services/Secciones.svc/root/";
	
	public static boolean SHOW_WS_RESPONSE = false;
	public static boolean INCLUDE_LANGUAGE = true;

	/**
	 * The id goes between the fixed prefix and suffix as given; e.g. "123" yields a URL ending in
	 * "?w=123&u=c".
	 */
	public static String getWeatherApiUrl(String id_lugar) {
		StringBuilder urlBuffer = new StringBuilder();
		urlBuffer.append("http://weather.yahooapis.com/forecastrss?w=");
		urlBuffer.append(id_lugar);
		urlBuffer.append("&u=c");
		return  urlBuffer.toString();
	}

	/**
	 * Each section needs a non-null name. Names other than the six listed are skipped. If two
	 * sections share a name, both are written to the same key and the later one is written last.
	 */
	public static void saveAppSectionsToSD(Context context,ArrayList<AppSection> listSections) {
		for(AppSection as:listSections){
			if(as.getName().equals("INICIO")){
				saveHomeSectionToSD(context, as);
			}else if(as.getName().equals("CATEGORIAS")){
				saveCategoriesSectionToSD(context, as);
			}else if(as.getName().equals("DESTINOS")){
				saveDestiniesSectionToSD(context, as);
			}else if(as.getName().equals("MULTIMEDIA_VIDEOS_ESTATICOS")){
				saveMultiStaticVidSectionToSD(context, as);
			}else if(as.getName().equals("MULTIMEDIA_VIDEOS_DINAMICOS")){
				saveMultiDinamicVidSectionToSD(context, as);
			}else if(as.getName().equals("MULTIMEDIA_GALERIAS")){
				saveMultiGaleriasSectionToSD(context, as);
			}
		}
	}
	
	/**
	 * Shared writer for the six save methods; only the key string differs between sections.
	 */
	private static void saveSectionToSD(Context context, String sectionName, AppSection section) {
		Sys.setAppConf(context, sectionName, section.toString());
	}
	
	/**
	 * Always returns a new object, filled by fromString from whatever Sys.getAppConf returns for
	 * the key.
	 */
	private static AppSection getSectionFromSD(Context context, String sectionName) {
		AppSection as = new AppSection();
		as.fromString(Sys.getAppConf(context, sectionName));
		return as;
	}
	
	/**
	 * Each key here must match the one in the paired get method; renaming only one side leaves the
	 * saved section unreadable. The same holds for every pair below.
	 */
	public static void saveHomeSectionToSD(Context context, AppSection section) {
		saveSectionToSD(context, "AppSection_Home", section);
	}
	
	public static AppSection getHomeSectionFromSD(Context context) {
		return getSectionFromSD(context, "AppSection_Home");
	}
	
	public static void saveCategoriesSectionToSD(Context context, AppSection section) {
		saveSectionToSD(context, "AppSection_Categories", section);
	}
	
	public static AppSection getCategoriesSectionFromSD(Context context) {
		return getSectionFromSD(context, "AppSection_Categories");
	}

	public static void saveDestiniesSectionToSD(Context context, AppSection section) {
		saveSectionToSD(context, "AppSection_Destinies", section);
	}
	
	public static AppSection getDestiniesSectionFromSD(Context context) {
		return getSectionFromSD(context, "AppSection_Destinies");
	}
	
	public static void saveMultiStaticVidSectionToSD(Context context, AppSection section) {
		saveSectionToSD(context, "AppSection_MultiStaticVid", section);
	}
	
	public static AppSection getMultiStaticVidSectionFromSD(Context context) {
		return getSectionFromSD(context, "AppSection_MultiStaticVid");
	}
	
	public static void saveMultiDinamicVidSectionToSD(Context context, AppSection section) {
		saveSectionToSD(context, "AppSection_MultiDinamicVid", section);
	}
	
	public static AppSection getMultiDinamicVidSectionFromSD(Context context) {
		return getSectionFromSD(context, "AppSection_MultiDinamicVid");
	}
	
	public static void saveMultiGaleriasSectionToSD(Context context, AppSection section) {
		saveSectionToSD(context, "AppSection_MultiGalerias", section);
	}
	
	public static AppSection getMultiGaleriasSectionFromSD(Context context) {
		return getSectionFromSD(context, "AppSection_MultiGalerias");
	}
}
