/*
 * Wraps the bundled Facebook SDK for one Activity: it signs the user in, saves, restores and
 * clears the session through SessionStore, and sends Graph requests such as wall posts, comments,
 * likes, notes and events. The constructor restores any saved session, so usuarioInicioSesion
 * reflects an earlier login. Each request method builds a Bundle of parameters and hands it to one
 * lazily created AsyncFacebookRunner, which reports back to the caller's listener. publicarEnMuro
 * signs the user in first if needed and then retries the post. Exceptions are caught and logged,
 * and in that case the caller's listener is not called.
 */
package com.belvitia.mexico.social.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.social.SocialKeys;
import com.belvitia.mexico.social.facebook.api.fbsdk.AsyncFacebookRunner;
import com.belvitia.mexico.social.facebook.api.fbsdk.Facebook;
import com.belvitia.mexico.social.twitter.OnUserInicioSesionListener;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.Validador;

/**
 * 
 *
 * Uso:
 *  <code>
 *      facebookApp = new FacebookApp(this); 
 *  </code> 
 */
public class FacebookApp implements Releaseable{
	/**
	 * Permissions requested by every authorize call made through iniciarSesion.
	 */
	private static final String[] PERMISSIONS =
            new String[] {"publish_stream", "read_stream", "offline_access"};
	public Facebook 	fb = null;
	public Activity 	ctx = null;

	private AsyncFacebookRunner asyncRunner = null;
	
	public FacebookApp(Activity _ctx){
		fb = new Facebook();
		ctx= _ctx;
		// Loads any stored session into fb, so a user who logged in before counts as signed in
		// without seeing the dialog again.
		SessionStore.restore(fb, ctx);
	}
	
	public AsyncFacebookRunner getAsyncFBRunner(){
	    // The runner is created on first use and then reused by every request and by logout.
	    if (asyncRunner == null) {
            asyncRunner = new AsyncFacebookRunner(fb);
        }
	    return asyncRunner;
	}
	
	public boolean usuarioInicioSesion(){
		return fb.isSessionValid();
	}
	
	
	/* =============================================================================================
	 *  iniciar sesi\ufffdn
	 * ============================================================================================= */
	public void iniciarSesion(Facebook.DialogListener dlgListener){
		try{
			// If authorize throws, the error is only logged and dlgListener gets no callback.
			fb.authorize(ctx, SocialKeys.getFbApplicationId(ctx), PERMISSIONS, dlgListener);
		}catch (Exception ex){
			Sys.log("inicio de sesi\u00f3n cancelado");
			Sys.log(ex);		
		}
	}
	
	/**
	 * Iniciar sesion dandole una acci\ufffdn por defecto con FBDialogListener
	 */
	public void iniciarSesion(){
		// The default listener only persists the session, so later FacebookApp instances restore
		// it in the constructor.
		iniciarSesion(
		    new FBDialogListener(){
		        public void onComplete(Bundle values) {
		            super.onComplete(values);
		            SessionStore.save(fb, ctx);
		        }
		    }
		);
	}
	
	/**
     * Iniciar sesion con un callback OnUserInicioSesionListener
     */
    public void iniciarSesion(OnUserInicioSesionListener listener){
        // Copied into a final local so the anonymous listener below can read it.
        final OnUserInicioSesionListener _listener = listener;
        iniciarSesion(new FBDialogListener(){
            public void onComplete(Bundle values) {
                super.onComplete(values);
                SessionStore.save(fb, ctx);
                // A null listener is allowed; the session is still saved.
                if (_listener != null){
                    _listener.onUserInicioSesion();
                }
            }
        });
    }
	
	/* =============================================================================================
     *  cerrar sesi\ufffdn
     * ============================================================================================= */	
	public void cerrarSesion(FBOnCompleteListener listener){
		try{		
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the UI thread. Otherwise the constructor throws and the catch
            // below only logs it. On completion, the response is wrapped and posted to that
            // handler, so the listener runs on that thread.
            getAsyncFBRunner().logout(ctx, new FBRequestListener(new Handler(), listener){
                    public void onComplete(String response){
                        handler.post(new FBOnCompleteListenerWrapper(listener, response));
                    }
                }
            );		    
			// Runs right after the logout is queued, not after it finishes, so the stored session
			// is gone even if the remote logout later fails.
			SessionStore.clear(ctx);
		}catch (Exception ex){
			Sys.log("cerrado de sesi\ufffdn cancelado");		
			Sys.log(ex);	
		}	
	}	
	
	/**
     * Cerrar sesion, se le da una acci\ufffdn por defecto
     */	
	public void cerrarSesion(){
	    // Default callback that only logs the successful logout.
	    cerrarSesion(new FBOnCompleteListener(){
                @Override
                public void onComplete(String response) {
                    Sys.log("logout de Facebook exitoso");                    
                }
            }
        );
    }
	
	/* =============================================================================================
     *   publicar en muro
     * ============================================================================================= */	
	/**
	 * Publica algo en la p\ufffdgina del usuario
	 * @param message mensaje
	 * @param pictureUrl url de la imagen
	 * @param linkDir url 
	 * @param linkName nombre del link a mostrar
	 * @param caption titulo 1
	 * @param description desripci\ufffdn de lo que se postea
	 */
	public void publicarEnMuroDeUser(String message, String pictureUrl, String linkDir, String linkName, String caption, String description, BaseRequestListener listener){
		try{
			// When Validador.estaVacio reports the message empty, nothing is sent and the listener
			// is never called.
			if (!Validador.estaVacio(message)){
				Bundle parametros = new Bundle();        
	    		parametros.putString("message", message);
	    		// The picture is sent only if it has non-blank text, so a value of "  " is
	    		// skipped.
	    		if ((pictureUrl != null) && (pictureUrl.trim().length()>0))
	    			parametros.putString("picture", pictureUrl);
	    		// The other optional fields are added whenever they are non-null, so an empty
	    		// string is still sent as a value.
	    		if (linkDir != null)
	    			parametros.putString("link", linkDir);
	    		if (linkName != null)
	    			parametros.putString("name", linkName);
	    		if (caption != null)
	    			parametros.putString("caption", caption);
	    		if (description != null)
	    			parametros.putString("description", description);
	    		// Posts to the signed-in user's own feed. The call returns at once and the result
	    		// reaches listener through the runner.
	    		getAsyncFBRunner().request("me/feed", parametros, "POST", listener); //async
			}
		}catch (Exception ex){
			Sys.log("publicaci\ufffdn cancelada");		
			Sys.log(ex);	
		}
	}
	
	public void publicarEnMuroDeUser(String message, String pictureUrl, BaseRequestListener listener){
		publicarEnMuroDeUser(message, pictureUrl, null, null, null, null, listener);
	}
	
	public void publicarEnMuro(final String message, final String pictureUrl, final String linkDir, final String linkName, final String caption, final String description, final BaseRequestListener listener){
		// With a valid session the post goes out directly. Otherwise the login dialog opens, the
		// session is saved on success, and this method runs again, checking the session once more
		// before posting.
		if (usuarioInicioSesion()){
			publicarEnMuroDeUser(message, pictureUrl, linkDir, linkName, caption, description, listener);
		}else{
			iniciarSesion(new FBDialogListener(){
	    			public void onComplete(Bundle values) {
	    				super.onComplete(values);
	    				SessionStore.save(fb, ctx);
	    				publicarEnMuro(message, pictureUrl, linkDir, linkName, caption, description, listener);
	    			}
	    		}
			);
		}
	}
	
	/**
	 * Publica algo en la p\ufffdgina del usuario
	 * @param uid
	 * @param message mensaje
	 * @param pictureUrl url de la imagen
	 * @param linkDir url 
	 * @param linkName nombre del link a mostrar
	 * @param caption titulo 1
	 * @param description desripci\ufffdn de lo que se postea
	 */	
	public void publicarEnMuroDe(String uid, String message, String pictureUrl, String linkDir, String linkName, String caption, String description, BaseRequestListener listener){
		// Same as publicarEnMuroDeUser, but it posts to uid + "/feed", and a picture URL is added
		// whenever it is non-null, even if it is blank.
		try{
			if (!Validador.estaVacio(message)){
				Bundle parametros = new Bundle();        
	    		parametros.putString("message", message);
	    		if (pictureUrl != null)
	    			parametros.putString("picture", pictureUrl);
	    		if (linkDir != null)
	    			parametros.putString("link", linkDir);
	    		if (linkName != null)
	    			parametros.putString("name", linkName);
	    		if (caption != null)
	    			parametros.putString("caption", caption);
	    		if (description != null)
	    			parametros.putString("description", description);
	    		//postea a async
	    		getAsyncFBRunner().request(uid+"/feed", parametros, "POST", listener); //async
			}
		}catch (Exception ex){
			Sys.log("publicaci\u00f3n cancelada");		
			Sys.log(ex);	
		}
	}
	
	public void publicarEnMuroDe(String uid, String message, String pictureUrl, BaseRequestListener listener){
		publicarEnMuroDe(uid, message, pictureUrl, null, null, null, null, listener);
	}
	
	
	public void comentarEnPost(String postId, String message, BaseRequestListener listener){
		try{
			if (!Validador.estaVacio(message)){
				Bundle params = new Bundle();
				params.putString("message", message);
				// The comment goes to the "comments" edge of the given post id; an empty message
				// sends nothing.
				getAsyncFBRunner().request(postId + "/comments", params, "POST", listener);
			}
		}catch (Exception ex){
			Sys.log("publicaci\ufffdn cancelada");		
			ex.printStackTrace();	
		}
	}
	
	public void likePost(String postId, boolean like, BaseRequestListener listener){
		try{
			Bundle params = new Bundle();
			// For an unlike, method=delete is sent with the POST. For a like, the bundle stays
			// empty.
			if (!like){
				params.putString("method", "delete");
			}
			getAsyncFBRunner().request(postId + "/likes", params, "POST", listener);
		}catch (Exception ex){
			Sys.log("publicaci\ufffdn cancelada");		
			Sys.log(ex);	
		}
	}
	
	
	public void publicarNotaEnProfileDe(String profileId, String message, String subject, BaseRequestListener listener){
		try{
			// Both message and subject must be non-empty, or no request is made.
			if ((!Validador.estaVacio(message)) && (!Validador.estaVacio(subject))){
				Bundle params = new Bundle();
				params.putString("message", message);
				params.putString("subject", subject);
				getAsyncFBRunner().request(profileId + "/notes", params, "POST", listener);
			}
		}catch (Exception ex){
			Sys.log("publicaci\ufffdn cancelada");		
			ex.printStackTrace();	
		}
	}
	
	/**
	 * 
	 * @param profileId
	 * @param eventName nombre del evento
	 * @param startTime formato UTC
	 * @param endTime formato UTC
	 * @param listener
	 */
	public void crearEvento(String profileId, String eventName, String startTime, String endTime, BaseRequestListener listener){
		try{
			// Name, start and end are all required. The time strings are passed through unchanged,
			// so the caller must format them.
			if ((!Validador.estaVacio(eventName)) && (!Validador.estaVacio(startTime)) && (!Validador.estaVacio(endTime))){
				Bundle params = new Bundle();
				params.putString("name", eventName);
				params.putString("start_time", startTime);
				params.putString("end_time", endTime);
				getAsyncFBRunner().request(profileId + "/events", params, "POST", listener);
			}
		}catch (Exception ex){
			Sys.log("publicaci\u00f3n cancelada");		
			ex.printStackTrace();	
		}
	}
	
	/**
	 * Drops the Activity, the SDK object and the runner held by this instance.
	 */
	public void release() {
		fb = null;
		ctx = null;
		asyncRunner = null;
	}
}
