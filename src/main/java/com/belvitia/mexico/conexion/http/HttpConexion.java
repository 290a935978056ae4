/*
 * Sends HTTP requests either on a worker thread (run) or synchronously through static helpers. A
 * thread instance built with raw postData sends it through HttpURLConnection; the other
 * constructors go through Apache HttpClient, as a GET with query parameters or a POST with a form
 * or multipart body. run hands the body text, or null on failure, to the listener wrapper and
 * posts it to the Handler, so the listener runs on the Handler's thread. The conectar/get/post
 * helpers turn every failure into ErrorSys, while doRequest and doRequestAndGetIS return "" or
 * null instead.
 */
package com.belvitia.mexico.conexion.http;

import android.os.Handler;

import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.Text;
import com.belvitia.mexico.system.errores.ErrorSys;
import com.belvitia.mexico.util.ListUtils;
import com.belvitia.mexico.web.Url;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * One request per thread; run() performs it and posts the response body (null when the request
 * fails) to the handler through the listener wrapper.
 */
public class HttpConexion extends Thread {
	
	/**
	 * Chooses GET or POST only for the HttpClient paths; the raw-data constructors fix it to post.
	 */
	public enum Metodo { get, post, };
	
	protected static HttpClient httpClient = null;
	protected static HttpGet httpGet = null;
	protected static HttpPost httpPost = null;
	protected static HttpResponse httpResponse = null;
	protected static HttpEntity httpEntity = null;
	
	protected Handler handler = null;
	protected RespuestaListenerWrapper listenerWrapper = null;
	protected String url = null;
	protected Metodo metodo = Metodo.get; 
	protected Hashtable<String, String> headers = null;
	protected Hashtable<String, String> parametros = null;
	protected Hashtable<String, String> files = null;
	protected String postData = null;
	
	/**
	 * With postData left null, run takes the HttpClient branch; a non-null files table turns a
	 * POST into a multipart upload.
	 */
	public HttpConexion(Handler handler, OnRespuestaHttpRecibidaListener listener, int idRespuesta, String url, Metodo metodo, Hashtable<String, String> parametros, Hashtable<String, String> files){
		this.handler = handler;
		this.listenerWrapper = new RespuestaListenerWrapper(listener, idRespuesta);
		this.url = url;
		this.metodo = metodo;
		this.parametros = parametros;
		this.files = files;
	}
	
	/**
	 * A non-null postData makes run send it through doHttpRawDataPost; headers are applied only on
	 * that raw path.
	 */
	public HttpConexion(Handler handler, OnRespuestaHttpRecibidaListener listener, int idRespuesta, String url, String postData, Hashtable<String, String> headers){
		this.handler = handler;
		this.listenerWrapper = new RespuestaListenerWrapper(listener, idRespuesta);
		this.url = url;
		this.metodo = Metodo.post;
		this.postData = postData;
		this.headers = headers;
	}
	
	public HttpConexion(Handler handler, OnRespuestaHttpRecibidaListener listener, int idRespuesta, String url, Metodo metodo, Hashtable<String, String> parametros){
		// Passing files as null means a POST with parametros is sent URL-encoded, not multipart.
		this(handler, listener, idRespuesta, url, metodo, parametros, null);
	}
	
	public HttpConexion(Handler handler, OnRespuestaHttpRecibidaListener listener, int idRespuesta, String url, String postData){
		this(handler, listener, idRespuesta, url, postData, null);
	}
	
	@Override
	public void run() {
		try {
			
			// Starts as "" so a response without an entity reaches the listener as an empty
			// string; null is kept for failures.
			String respuesta = "";

			// The branch depends on postData, not on metodo.
			if(postData != null){
				
				Sys.log("HttpConexion_Post", "Url["+url+"]");
				
				Sys.log("HttpConexion_Post", "PostRawData["+postData+"]");
				
				if(headers != null) for(Entry<String, String> entry : headers.entrySet())
					Sys.log("HttpConexion_Post", "Headers["+entry.getKey()+"] = "+entry.getValue());
				
				respuesta = doHttpRawDataPost(url, postData, headers);			
			}
			else{
			
				// A new client on every run, so concurrent threads share no connection state.
				DefaultHttpClient thisHttpClient = new DefaultHttpClient();
				HttpResponse thisHttpResponse;
				
				if(metodo == Metodo.get){
					
					// Para GET se envían los parametros en la url
					if(parametros != null) url = Url.setUrl(url).agregarParametros(parametros).getUrl();
		    		
					Sys.log("HttpConexion_Get", "Url["+url+"]");
					
					HttpGet thisHttpGet = new HttpGet(url);
	
					synchronized (thisHttpClient) {
						thisHttpResponse = thisHttpClient.execute(thisHttpGet);
					}
				}
				
				// Y para POST se envían en el cuerpo de la petición
				else{
					
					Sys.log("HttpConexion_Post", "Url["+url+"]");
					
					HttpPost thisHttpPost = new HttpPost(url);
		
					// files takes precedence: when it is set, parametros are sent as text parts of
					// the same multipart body.
					if(files != null){
						MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
						Enumeration<String> enumeration;
						
						// Se agregan las variables
						if(parametros != null){
							enumeration = parametros.keys();
							while (enumeration.hasMoreElements()) {
								String key = enumeration.nextElement();
								entity.addPart(key, new StringBody(parametros.get(key)));
								Sys.log("HttpConexion_Post", "PostVar["+key+"] = "+parametros.get(key));
							}
						}

						// Se agregan los archivos
						enumeration = files.keys();
						String separador = "";
						StringBuilder sbFiles = new StringBuilder("PostFile[");
						while (enumeration.hasMoreElements()) {
							String key = enumeration.nextElement();
							try{
								File file = new File(files.get(key));
								// A path that does not exist is skipped without error, but its key
								// is still added to the logged list below.
								if(file.exists()) entity.addPart(key, new FileBody(file));
							}catch(Exception e){
								Sys.log(e);
							}
							// Keys are joined in Hashtable enumeration order; for keys a and b the
							// log reads PostFile[a,b.
							sbFiles.append(separador).append(key);
							separador = ",";
						}
						// Nothing is logged for an empty files table.
						if(files.size()>0) Sys.log("HttpConexion_Post", sbFiles.toString());
						
						thisHttpPost.setEntity(entity);
					}
					else if(parametros != null){
						// Without files the parameters go as an application/x-www-form-urlencoded
						// body in UTF-8.
						HttpEntity entity = new UrlEncodedFormEntity(ListUtils.HashtableToListNameValuePair(parametros), "UTF-8");
						thisHttpPost.setEntity(entity);
						
						for(Entry<String, String> entry : parametros.entrySet())
							Sys.log("HttpConexion_Post", "PostVar["+entry.getKey()+"] = "+entry.getValue());
					}
					
					synchronized (thisHttpClient) {
						thisHttpResponse = thisHttpClient.execute(thisHttpPost);
					}
				}
					
				HttpEntity thisHttpEntity = thisHttpResponse.getEntity();
				
				// With no entity the earlier "" is kept.
				if(thisHttpEntity != null) respuesta = EntityUtils.toString(thisHttpEntity);
			}
			
			// On the raw-data path metodo is post, so the response is logged under the Post tag.
			if(metodo == Metodo.get) Sys.log("HttpConexion_Get_Response", respuesta);
			else Sys.log("HttpConexion_Post_Response", respuesta);
			
			// The response is set before posting so the wrapper carries it when the Handler runs
			// it.
			this.listenerWrapper.setRespuesta(respuesta);
			this.handler.post(this.listenerWrapper);
			
		} catch (Exception e) {
			Sys.log("HttpConexionThread cancelled");
			Sys.log(e);
			// A failed request reaches the listener with a null response.
			this.listenerWrapper.setRespuesta(null);
			this.handler.post(this.listenerWrapper);
		}
	}
	
	/**
	 * Returns the response body stream for the caller to read and close, or null if any step
	 * throws. encodingRequest, defaulting to UTF-8, only affects the URL-encoded form body.
	 */
	public static InputStream doRequestAndGetIS(String url, Hashtable<String, String> parametrosPost, Hashtable<String, String> files, Hashtable<String, String> headers, String encodingRequest) {
		
		InputStream is = null;
		
		if(encodingRequest == null) encodingRequest = "UTF-8";
		
		try{
			
			HttpClient httpClient = null;
			if(files!=null){
				// Tiempo de espera mayor para subir archivos
				HttpParams httpParameters = new BasicHttpParams();
				// Uploads get a 120000 ms (120 s) socket read timeout; other requests use the
				// client defaults.
				HttpConnectionParams.setSoTimeout(httpParameters, 120000);
				httpClient = new DefaultHttpClient(httpParameters);
			}
			else httpClient = new DefaultHttpClient();

			
			HttpResponse httpResponse;
			HttpEntity httpEntity;
			
			// GET is used when there are no files and parametrosPost is null or empty.
			if(files==null && (parametrosPost==null || parametrosPost.size()==0)){
				
				// Se crea el GET
				HttpGet httpGet = new HttpGet(url);
				
				if(headers!=null) for(Entry<String, String> entry : headers.entrySet())
					httpGet.setHeader(entry.getKey(), entry.getValue());
				
				// Se hace la petición y se devuelve
				httpResponse = httpClient.execute(httpGet);
			}
			
			else{
				HttpPost httpPost = new HttpPost(url);
				
				if(headers!=null) for(Entry<String, String> entry : headers.entrySet())
					httpPost.setHeader(entry.getKey(), entry.getValue());
				
				if(files!=null){
					
					MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
					
					// File parts are added before the text parts; paths that do not exist are left
					// out.
					for(Entry<String, String> entry : files.entrySet()){
						try{
							File file = new File(entry.getValue());
							try{
								if(file.exists()) reqEntity.addPart(entry.getKey(), new FileBody(file));
							}catch(Exception e){
								Sys.log(e);
							}
						}catch(Exception e){
							Sys.log(e);
						}
					}
					
					if(parametrosPost!=null) for(Entry<String, String> entry : parametrosPost.entrySet())
						reqEntity.addPart(entry.getKey(), new StringBody(entry.getValue()));
					
					httpPost.setEntity(reqEntity);
				}
				else if(parametrosPost!=null)
					httpPost.setEntity(new UrlEncodedFormEntity(ListUtils.HashtableToListNameValuePair(parametrosPost), encodingRequest));
				
				// Se hace la petición y se devuelve
				httpResponse = httpClient.execute(httpPost);
			}
			
			// A response with no entity makes getContent throw here, which is caught and leads to
			// a null return.
			httpEntity = httpResponse.getEntity();
			
			is = httpEntity.getContent();
		}catch(Exception e){
			Sys.log(e);
		}
		
		return is;
	}


	/**
	 * Wraps doRequestAndGetIS, decoding the body with encodingResponse (UTF-8 when null) and
	 * always closing the stream. Any failure, or a null stream, gives "".
	 */
	public static String doRequest(String url, Hashtable<String, String> parametrosPost, Hashtable<String, String> files, Hashtable<String, String> headers,
			String encodingRequest, String encodingResponse) {
		
		String valor = "";
		
		InputStream is = null;
		
		if(encodingResponse == null) encodingResponse = "UTF-8";
		
		try{
			
			is = doRequestAndGetIS(url, parametrosPost, files, headers, encodingRequest);
			
			if(is != null) valor = Text.convertStreamToString(is, encodingResponse);
			
		}catch(Exception e){
		}finally{
			if(is != null){
				try{
					is.close();
				}catch(Exception e){
				}
			}
		}
		
		return valor;
	}
	
	/**
	 * Each call has its own client and response, so calls from several threads at the same time
	 * do not mix.
	 */
	public static String conectar(String url, Metodo metodo, Hashtable<String, String> parametros) throws ErrorSys {
		// Builds a GET with the parameters in the query or a POST with a UTF-8 form body, and
		// returns the body text or "" when there is no entity. Only the exception message is kept
		// in the ErrorSys.
		try{
			String valor = "";
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse;

			if(metodo == Metodo.get){
				if(parametros != null) url = Url.setUrl(url).agregarParametros(parametros).getUrl();
				HttpGet httpGet = new HttpGet(url);
				httpResponse = httpClient.execute(httpGet);
			}else{
				HttpPost httpPost = new HttpPost(url);
				if(parametros != null) httpPost.setEntity(new UrlEncodedFormEntity(ListUtils.HashtableToListNameValuePair(parametros), "UTF-8"));
				httpResponse = httpClient.execute(httpPost);
			}
			
			HttpEntity httpEntity = httpResponse.getEntity();
			
			if(httpEntity != null) valor = Text.convertStreamToString(httpEntity.getContent());
			
			return valor;
		}catch(Exception e){
			throw new ErrorSys(e.getMessage());
		}
	}
	
	/**
	 * An ErrorSys from conectar is caught here too and rethrown as a new ErrorSys with the same
	 * message, as in each wrapper below.
	 */
	public static String conectar(String url, Metodo metodo) throws ErrorSys {
		try{
			return conectar(url, metodo, null);
		}catch(Exception e){
			throw new ErrorSys(e.getMessage());
		}
	}
	
	public static JSONObject conectarJson(String url, Metodo metodo, Hashtable<String, String> parametros) throws ErrorSys {
		try{
			// The body must be a JSON object; an empty "" body makes JSONObject throw, which
			// reaches the caller as ErrorSys.
			return new JSONObject(conectar(url, metodo, parametros));
		}catch(Exception e){
			throw new ErrorSys(e.getMessage());
		}
	}
	
	/**
	 * GET returning the raw body text; parametros become query parameters.
	 */
	public static String get(String url, Hashtable<String, String> parametros) throws ErrorSys {
		try{
			return conectar(url, Metodo.get, parametros);
		}catch(Exception e){
			throw new ErrorSys(e.getMessage());
		}
	}
	
	/**
	 * Same as get, parsed into a JSONObject.
	 */
	public static JSONObject getJson(String url, Hashtable<String, String> parametros) throws ErrorSys {
		try{
			return conectarJson(url, Metodo.get, parametros);
		}catch(Exception e){
			throw new ErrorSys(e.getMessage());
		}
	}
	
	/**
	 * Null parameters leave the URL unchanged.
	 */
	public static String get(String url) throws ErrorSys {
		try{
			return get(url, null);
		}catch(Exception e){
			throw new ErrorSys(e.getMessage());
		}
	}
	
	public static JSONObject getJson(String url) throws ErrorSys {
		try{
			return getJson(url, null);
		}catch(Exception e){
			throw new ErrorSys(e.getMessage());
		}
	}
	
	/**
	 * POST returning the raw body text; parametros become a UTF-8 form body.
	 */
	public static String post(String url, Hashtable<String, String> parametros) throws ErrorSys {
		try{
			return conectar(url, Metodo.post, parametros);
		}catch(Exception e){
			throw new ErrorSys(e.getMessage());
		}
	}
	
	public static JSONObject postJson(String url, Hashtable<String, String> parametros) throws ErrorSys {
		try{
			return conectarJson(url, Metodo.post, parametros);
		}catch(Exception e){
			throw new ErrorSys(e.getMessage());
		}
	}
	
	/**
	 * Null parameters send a POST with no body entity.
	 */
	public static String post(String url) throws ErrorSys {
		try{
			return post(url, null);
		}catch(Exception e){
			throw new ErrorSys(e.getMessage());
		}
	}
	
	public static JSONObject postJson(String url) throws ErrorSys {
		try{
			return postJson(url, null);
		}catch(Exception e){
			throw new ErrorSys(e.getMessage());
		}
	}
	
	
	/**
	 * Static synchronized, so all raw-data posts in the process run one after another on the class
	 * lock; calling getHttpRawDataPostInputStream re-enters that same lock. The body is read
	 * character by character as UTF-8, and any failure is logged and gives "".
	 */
	public static synchronized String doHttpRawDataPost(String strUrl, String data, Hashtable<String, String> headers){
		
		String reply = "";
		
		try {
			InputStream in = getHttpRawDataPostInputStream(strUrl, data, headers);
			StringBuffer sb = new StringBuffer();
			try {
				int chr;
				InputStreamReader reader = new InputStreamReader(in, "UTF-8");
				while ((chr = reader.read()) != -1) {
					sb.append((char) chr);
				}
				reply = sb.toString();
			}
			finally {
				// A null stream makes the reader throw first, which is logged, and the method
				// returns an empty string.
				if(in != null){
					in.close();
				}
			}
		} catch(Exception e){
			Sys.log(e);
		}
		
		return reply;
	}
	
	/**
	 * Opens an HttpURLConnection, writes data as the POST body and returns the response stream, or
	 * null when the connection or the read fails. Static synchronized, sharing the class lock with
	 * doHttpRawDataPost.
	 */
	public static synchronized InputStream getHttpRawDataPostInputStream(String strUrl, String data, Hashtable<String, String> headers){
		
		Sys.log("urlPost: "+strUrl);
		Sys.log("data: "+data);
		
		boolean isExc = false;
		InputStream is = null;
		
		try {
			URL url = new URL(strUrl);
			HttpURLConnection httppost = (HttpURLConnection) url.openConnection();
			httppost.setDoInput(true);
			httppost.setDoOutput(true);
			// Each header entry becomes a request property and must be set before the output
			// stream is opened.
			httppost.setRequestMethod("POST");
			
			if(headers != null) for(Entry<String, String> entry : headers.entrySet())
				httppost.setRequestProperty(entry.getKey(), entry.getValue());
			
			DataOutputStream dos = new DataOutputStream(httppost.getOutputStream());
			// getBytes uses the platform default charset; a null data throws here and leads to a
			// null return.
			dos.write(data.getBytes());
			
			try{
				is = httppost.getInputStream();
			}catch(Exception e){
				Sys.log("responses:");
				Sys.log("response code: "+httppost.getResponseCode());
				Sys.log("response msj: "+httppost.getResponseMessage());
			}
			
		} catch(Exception e){
			Sys.log(e);
			if(isExc){
				try {
					is.close();
				} catch (Exception e2) {
					Sys.log(e2);
				}
			}
		}
		
		return is;
	}
}
