package com.belvitia.mexico.web;

import com.belvitia.mexico.R;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.errores.ErrorSys;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map.Entry;

/**
 * URL builder: Url.setUrl(base).agregarParametros(params).getUrl() appends the parameters as an
 * URL-encoded query string.
 */
public class Url {
	protected String url = null;

	protected Url(String url) {
		this.url = url;
	}

	public static Url setUrl(String url) {
		return new Url(url);
	}

	/**
	 * Appends "?k=v&..." (or "&k=v..." when the URL already has a query); a null or empty table
	 * leaves the URL as it is.
	 */
	public Url agregarParametros(Hashtable<String, String> parametros) throws ErrorSys {
		// An Url made with setUrl(null) cannot take parameters.
		if (url == null) {
			throw new ErrorSys(R.string.err_urlAunNoAgregada);
		}
		if (parametros == null || parametros.isEmpty()) {
			return this;
		}
		try {
			StringBuilder sb = new StringBuilder(url);
			// For example, "a?x=1" with y=2 gives "a?x=1&y=2", and "a" gives "a?y=2".
			String separador = url.contains("?") ? "&" : "?";
			for (Entry<String, String> entry : parametros.entrySet()) {
				// Keys and values are form-encoded as UTF-8, so a space becomes "+".
				sb.append(separador)
						.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append("=")
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				separador = "&";
			}
			// url changes only after every pair is appended, so a failure leaves it as it was.
			url = sb.toString();
		} catch (Exception e) {
			Sys.log(e);
			throw new ErrorSys(R.string.err_urlAgregandoParametros, e.getMessage());
		}
		return this;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return url;
	}
}
