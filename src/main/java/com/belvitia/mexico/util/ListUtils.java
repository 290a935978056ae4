/*
 * Turns a string Hashtable into a list of HttpClient name/value pairs, one pair per entry, in
 * whatever order the table's entry set iterates.
 */
package com.belvitia.mexico.util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ListUtils {

	/**
	 * One name/value pair per entry, for form entities of HttpClient.
	 */
	public static List<NameValuePair> HashtableToListNameValuePair(Hashtable<String, String> tabla) {
		List<NameValuePair> lista = new ArrayList<NameValuePair>();
		// An empty table gives an empty list; a null table throws NullPointerException here.
		for (Entry<String, String> entry : tabla.entrySet()) {
			lista.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return lista;
	}
}
