package com.belvitia.mexico.system;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Text helpers.
 */
public class Text {

	/**
	 * Reads the whole stream as UTF-8 and closes it; a null stream gives "".
	 */
	public static String convertStreamToString(InputStream is) {
		return convertStreamToString(is, "UTF-8");
	}

	/**
	 * Reads the whole stream with the given encoding and closes it; a null stream gives "", and a
	 * read error is logged and gives what was read until then.
	 */
	public static String convertStreamToString(InputStream is, String encoding) {
		StringBuilder sb = new StringBuilder();
		if (is != null) {
			try {
				// Only the stream is closed, in finally; closing it is enough for the reader
				// wrapped around it.
				Reader reader = new InputStreamReader(is, encoding);
				char[] buffer = new char[4096];
				int n;
				// Only the n chars read are appended; the last read is usually shorter than 4096.
				while ((n = reader.read(buffer)) != -1) {
					sb.append(buffer, 0, n);
				}
			} catch (Exception e) {
				Sys.log(e);
			} finally {
				try {
					is.close();
				} catch (Exception e) {
					Sys.log(e);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Escapes single quotes for an SQL string literal by doubling them: O'Neil becomes O''Neil.
	 */
	public static String quitarComillas(String texto) {
		// A null texto throws, unlike recortarTexto.
		return texto.replace("'", "''");
	}

	/**
	 * Cuts the text to at most maxLen characters; null stays null.
	 */
	public static String recortarTexto(String texto, int maxLen) {
		if (texto == null || texto.length() <= maxLen) {
			return texto;
		}
		// Example: ("Cancún", 3) gives "Can". Lengths count UTF-16 chars, so a surrogate pair can
		// be split; a negative maxLen throws.
		return texto.substring(0, maxLen);
	}
}
