/*
 * Base class for web-service clients that collects GET and POST parameters, builds the request URL
 * and runs a request on the caller's thread or on a new one. Each run picks between a local
 * database copy and the network. Subclasses must supply the JSON parser and may also override the
 * persistence object, the database check, late POST preparation, files, headers and encodings. On
 * the network path the HTTP response is wrapped in a buffered stream, leading bytes before the
 * first '{' are skipped, and the stream reaches the parser through a Stremeable. A null response
 * falls back to the database, then to onWebServiceNotReached. release closes the database manager
 * and clears parameters, ctx and the URL.
 */
package com.belvitia.mexico.web.ws;

import android.app.Activity;

import com.belvitia.mexico.UrlWebServices;
import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.conexion.http.HttpConexion;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.Text;
import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.web.Url;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.jsonparser.MyJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.Stremeable;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import org.json.JSONObject;

public abstract class WebServiceClient implements Releaseable {
	/**
	 * Hashtable rejects null keys and values, so adding a null name or value throws
	 * NullPointerException.
	 */
	protected final Hashtable<String, String> postParameters = new Hashtable<String, String>();
	protected final Hashtable<String, String> getParameters = new Hashtable<String, String>();
	protected Activity ctx = null;
	protected String webServiceUrl = "";
	protected Thread thread = null;
	protected DataBaseManager dbManager = null;
	protected PersistenceBase wsPersistence = null;
	protected String id = null;

	/**
	 * getWsPersistence is called from this constructor, so an override runs before the subclass's
	 * own field initializers and must not depend on them.
	 */
	public WebServiceClient(Activity ctx, String id) {
		this.ctx = ctx;
		this.id = id;

		// El dbManager se pasa como referencia al PersistenceBase
		dbManager = new DataBaseManager(ctx, true);
		wsPersistence = getWsPersistence(dbManager);
	}

	public WebServiceClient(Activity ctx) {
		this(ctx, null);
	}

	public String getId() {
		return id;
	}

	public void setWebServiceUrl(String url) {
		webServiceUrl = url;
	}

	protected String getWebServiceUrl() {
		return webServiceUrl;
	}

	/**
	 * Called just before each HTTP request, after the URL has been built, so subclasses can fill
	 * postParameters at the last moment.
	 */
	protected void preparePostParameters() {
		// No hacer nada
	}

	public WebServiceClient addPostParameters(
			Hashtable<String, String> postParameters) {
		this.postParameters.putAll(postParameters);

		return this;
	}

	public WebServiceClient addPostParameter(String name, JSONObject jsonValue) {
		return addPostParameter(name, jsonValue.toString());
	}

	public WebServiceClient addPostParameter(String name, String value) {
		postParameters.put(name, value);

		return this;
	}

	public WebServiceClient addGetParameters(
			Hashtable<String, String> getParameters) {
		this.getParameters.putAll(getParameters);

		return this;
	}

	public WebServiceClient addGetParameter(String name, JSONObject jsonValue) {
		return addGetParameter(name, jsonValue.toString());
	}

	public WebServiceClient addGetParameter(String name, String value) {
		getParameters.put(name, value);

		return this;
	}

	/**
	 * If the URL cannot be built with parameters, it falls back to the bare service URL and the
	 * GET parameters are dropped.
	 */
	String getWebServiceUrlWithGetParameters() {
		String getParamUrl;

		try {
			getParamUrl = Url.setUrl(getWebServiceUrl())
					.agregarParametros(getParameters).toString();
		} catch (Exception e) {
			getParamUrl = getWebServiceUrl();
			Sys.log(e);
		}

		return getParamUrl;
	}

	/**
	 * Counts only parameters already added; ones that preparePostParameters adds later are not
	 * seen here.
	 */
	public boolean isPostRequest() {
		return postParameters.size() > 0 ? true : false;
	}

	protected Hashtable<String, String> getFiles() {
		return null;
	}

	protected Hashtable<String, String> getHeaders() {
		return null;
	}

	protected String getRequestEncoding() {
		return "ISO-8859-1";
	}

	protected String getResponseEncoding() {
		return "ISO-8859-1";
	}

	protected abstract MyJsonParser getJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener listener);

	/**
	 * getDataFromDB calls execute on this object, so any subclass whose flow reaches the database
	 * path must return one here.
	 */
	protected PersistenceBase getWsPersistence(DataBaseManager dbManager) {
		return null;
	}

	/**
	 * Si existen datos dentro de la BD no busca en el WebService.
	 */
	protected boolean existsDataOnDataBase() {
		return false;// Siempre irá a Internet por defecto
	}

	public WebServiceClient execute(final OnWSResponseParsedListener listener) {
		return execute(/* executeSynchronously */false, listener);
	}

	public WebServiceClient execute(boolean executeSynchronously,
			final OnWSResponseParsedListener listener) {
		return execute(executeSynchronously, /* getOnlyFromWS */false, listener);
	}

	/**
	 * getOnlyFromWS skips the database check entirely. Otherwise existsDataOnDataBase decides, and
	 * by default it sends every request to the network.
	 */
	public WebServiceClient execute(boolean executeSynchronously,
			final boolean getOnlyFromWS,
			final OnWSResponseParsedListener listener) {
		try {
			if (executeSynchronously) {
				try {
					if (getOnlyFromWS) {
						getDataFromInternet(listener);
					} else {
						// Primero se verifica en la BD si existe la informacion
						if (existsDataOnDataBase()) {
							getDataFromDB(listener);
						} else {
							getDataFromInternet(listener);
						}
					}
				} catch (Exception e) {
					Sys.log(e);
				}
			} else {
				thread = new Thread(new Runnable() {
					public void run() {
						try {
							if (getOnlyFromWS) {
								getDataFromInternet(listener);
							} else {
								// Primero se verifica en la BD si existe la
								// informacion
								if (existsDataOnDataBase()) {
									getDataFromDB(listener);
								} else {
									getDataFromInternet(listener);
								}
							}
						} catch (Exception e) {
							Sys.log(e);
						}
					}
				});

				thread.start();
			}
		} catch (Exception e) {
			Sys.log(e);
		}

		return this;
	}

	private void getDataFromInternet(
			final OnWSResponseParsedListener listener) throws Exception {
		Sys.log("Getting data from WebService");

		// The stream is produced lazily when the parser asks for it, so the HTTP request itself
		// happens inside parser.parse.
		MyJsonParser parser = getJsonParser(new Stremeable() {
			public InputStream getInputStream() {
				String url = getWebServiceUrlWithGetParameters();

				preparePostParameters();

				InputStream is = HttpConexion.doRequestAndGetIS(url,
						postParameters, getFiles(), getHeaders(),
						getRequestEncoding());

				BufferedInputStream bis = null;

				if (is != null) {
					bis = new BufferedInputStream(is);
				}

				// mark(16) before each read lets reset put back the byte just read. For "xx{...",
				// 'x' and 'x' are dropped and '{' is pushed back. The counter allows up to 11
				// reads, so at most 10 bytes are discarded, and a stream with no early '{'
				// restarts at its 11th byte.
				int intentos = 10;
				char c = 0;

				// Descarta los caracteres previos al primer '{' (hasta 10 intentos)
				if (bis != null) {
					while (true) {
						try {
							bis.mark(16);

							if (c > 0) {
								Sys.log("BORRANDO: char:" + c + " - dec:"
										+ (int) c);
							}

							c = (char) bis.read();
							if (c == '{' || intentos-- <= 0) {
								bis.reset();

								break;
							}
						} catch (Exception e) {
							Sys.log(e);

							break;
						}
					}
				}

				// When response logging is on, the null-stream database fallback below is skipped.
				if (UrlWebServices.SHOW_WS_RESPONSE) {
					String resp = Text.convertStreamToString(bis);

					Sys.log("HTTP_URL: " + url);
					Sys.log("HTTP_RESPONSE: " + resp);
				} else {
					if (bis == null) {
						// The listener hears onWebServiceNotReached only if the database fallback
						// also returns false, and the null stream is still handed to the parser.
						if (!getDataFromDB(listener)) {
							// Conexion fallida
							Sys.log("WebService: Conexión fallida [" + url + "]");

							listener.onWebServiceNotReached();
						}
					}
				}

				return bis;
			}
		}, listener);

		parser.parse();
	}

	private boolean getDataFromDB(final OnWSResponseParsedListener listener) {
		Sys.log("Getting data from DataBase");

		return wsPersistence.execute(listener);
	}

	/**
	 * interrupt only sets the thread's flag, so a request already blocked in I/O may keep running
	 * after this returns.
	 */
	public WebServiceClient cancel() {
		if (thread != null) {
			if (thread.isAlive()) {
				thread.interrupt();
			}

			thread = null;
		}

		return this;
	}

	public void cancelAndRelease() {
		cancel();
		release();
	}

	/**
	 * Persistence is released before the database manager it references is closed. Cleared
	 * parameters must be added again before any further execute.
	 */
	public void release() {
		if (wsPersistence != null) {
			wsPersistence.release();
			wsPersistence = null;
		}

		if (dbManager != null) {
			dbManager.close();
			dbManager.release();
			dbManager = null;
		}

		postParameters.clear();
		getParameters.clear();

		ctx = null;
		webServiceUrl = null;
	}
}
