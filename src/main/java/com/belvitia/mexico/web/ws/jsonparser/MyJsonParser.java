/*
 * Base for the streaming JSON parsers. parse obtains the stream with getInputStream, wraps it in a
 * Gson JsonReader using getEncoding, and runs doParse, which calls the doExtraParse hook that
 * subclasses override. Parsing exceptions are logged, not rethrown, and onAllResponseParsed fires
 * after every attempt on a non-null stream. The stream and then the reader are closed afterwards.
 */
package com.belvitia.mexico.web.ws.jsonparser;

import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.errores.ErrorSys;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Clase principal para los parseadores de tipo Json basados en streaming.
 */
public class MyJsonParser extends BaseFeedParser {
	protected InputStream is = null;
	protected JsonReader reader = null;
	protected PersistenceBase wsPersistence = null;

	public MyJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener listener) {
		super(stremeable, listener);
	}

	/**
	 * Subclasses that persist use this constructor; with the other one wsPersistence stays null.
	 */
	public MyJsonParser(PersistenceBase wsPersistence,
			Stremeable stremeable, OnWSResponseParsedListener listener) {
		super(stremeable, listener);
		this.wsPersistence = wsPersistence;
	}

	protected String getEncoding() {
		return "UTF-8";
	}

	@Override
	public void parse() throws ErrorSys {
		try {
			is = getInputStream();

			// A null stream ends parse with no listener call at all.
			if (is != null) {
				reader = new JsonReader(new InputStreamReader(is, getEncoding()));
				try {
					doParse();
				} catch (Exception e) {
					Sys.log(e);
				} finally {
					// Runs whether doParse finished or threw, so the listener always learns the
					// attempt is over.
					listener.onAllResponseParsed();
				}

				try {
					Sys.log("Cerrando InputStream MyJsonParser");
					is.close();
					is = null;
				} catch (Exception ee) {
					Sys.log(ee);
				}
				if (reader != null) {
					reader.close();
					reader = null;
				}
			}
		} catch (Throwable e) {
			Sys.log(e);
		}
	}

	protected void doParse() throws Exception {
		doExtraParse();
	}

	protected void doExtraParse() throws Exception {

	}

	@Override
	public void release() {
		wsPersistence = null;
		is = null;
		reader = null;
		super.release();
	}

}
