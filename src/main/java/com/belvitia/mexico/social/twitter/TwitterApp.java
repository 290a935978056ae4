/*
 * Handles Twitter access for one Activity through twitter4j, using PIN-based OAuth. Sign-in opens
 * TwitterWebBrowserDialog on the authorization URL. The PIN the page hands back is traded for an
 * access token, which SessionStore keeps. Posting runs updateStatus on a new thread. The postear*
 * entry points sign the user in first when needed and then call themselves again. A reusable
 * AlertDialog lets the user edit the text before it is sent, and the dialog's text field, listener
 * and status are shared between mostrarDialogUser and enviarPostDialog.
 */
package com.belvitia.mexico.social.twitter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belvitia.mexico.R;
import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.social.SocialKeys;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.Text;
import com.belvitia.mexico.system.errores.ErrorSys;
import com.belvitia.mexico.util.ViewUtils;
import com.belvitia.mexico.widget.webbrowser.WebBrowserUtils;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterApp implements Releaseable {
	
	protected Twitter 	twitter = null;
	protected boolean 	ususarioInicioSesion = false;
	protected Activity 	ctx = null;
	/**
	 * Thread of the latest post, kept so cancelarPublicaion can interrupt it; each postear call
	 * replaces it.
	 */
	protected Thread 	threadPublicacion = null;
	protected AlertDialog   alertDialog = null;
	protected EditText		txtPost = null;
	protected Button		btnPost = null;
	/**
	 * Set by mostrarDialogUser and read when the dialog's send button calls enviarPostDialog.
	 */
	protected OnPostCompletadoListener mListener = null;
	protected String mStatus = "";

	protected TwitterWebBrowserDialog twitterWebBrowserDialog = null;
	
	public TwitterApp(Activity _ctx){
		ctx = _ctx;
		twitter = new TwitterFactory().getInstance();
		// The consumer key and secret must be set before restaurarSesion and any token calls.
		twitter.setOAuthConsumer(
			SocialKeys.getTwOauthConsumerKey(ctx), 
			SocialKeys.getTwOauthConsumerSecret(ctx)
		);
		restaurarSesion();
	}
	
	public TwitterApp iniciarSesion(OnUserInicioSesionListener listener){
		try{
			if (!usuarioInicioSesion()){
			    // This request token builds the authorization URL and is used again, together with
			    // the PIN, to get the access token.
			    final RequestToken requestToken = SessionStore.restoreRequestToken(ctx, twitter);
				final OnUserInicioSesionListener _listener = listener;
                twitterWebBrowserDialog = 
                    new TwitterWebBrowserDialog(
                        ctx, 
                        new TwitterWebViewClient(ctx), 
                        new OnUserAutorizoListener() {
                            public void onUserAutorizo(String oauthPin) {
                                try {
                                    // Runs when the dialog's JavaScript bridge delivers the PIN.
                                    // On success the token is saved before the listener hears of
                                    // the sign-in.
                                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, oauthPin);
                                    guardarSesion(accessToken);
                                    if (_listener != null)
                                        _listener.onUserInicioSesion();
                                } catch (TwitterException e) {
                                    // Only a 401 shows the user a message; other failures are just
                                    // printed. In both cases the listener is not called.
                                    if (e.getStatusCode() == TwitterException.UNAUTHORIZED) {
                                        new ErrorSys("Hubo un problema de conexi\ufffdn y no se pudo iniciar sesi\ufffdn. Por favor, trata de nuevo").showMsj(ctx);
                                    }
                                    e.printStackTrace();
                                }
                            }
                        }
                    );
				// show() runs the dialog's onCreate on first display, which registers the
				// JavaScript bridge, so the URL is loaded after it.
				twitterWebBrowserDialog.show();
			    twitterWebBrowserDialog.loadUrl(requestToken.getAuthorizationURL());
                Sys.log(requestToken.getAuthorizationURL());    
			}
		}catch (Exception ex){	
			Sys.log(ex);		
		}
	
		return this;
	}
	
	public TwitterApp iniciarSesion(){
		return iniciarSesion(null);
	}
		
	public TwitterApp cerrarSesion(){
		// Browser cookies are cleared along with both stored tokens.
		WebBrowserUtils.borrarCookies(ctx);
		borrarSesion();
		return this;
	}
	
	protected boolean restaurarSesion(){
	    return SessionStore.restoreAccessToken(ctx, twitter);
	}
	
	protected TwitterApp guardarSesion(AccessToken at){
		SessionStore.saveAccessToken(ctx, at);
		return this;
	}
	
	protected TwitterApp borrarSesion(){
		SessionStore.clearAccessToken(ctx);
		SessionStore.clearRequestToken(ctx);
		return this;
	}
			
	public boolean usuarioInicioSesion(){
		// Reads SessionStore on every call, so the result follows the stored token rather than any
		// in-memory flag.
		return restaurarSesion();
	}
	
	public void postear(final String status, final OnPostCompletadoListener listener){
	    // The listener is called on this background thread, not on the UI thread. An earlier post
	    // still running is not stopped; its reference is simply replaced.
	    threadPublicacion = new Thread(new Runnable(){
            public void run() {
                try {
                    twitter.updateStatus(new StatusUpdate(status));
                    listener.onPostCompletado();
                } catch (Exception ex) {
                    listener.onPostFallido(ex);
                    Sys.log(ex);
                }
            }
	    });
	    threadPublicacion.start();
	}
	
	public void cancelarPublicaion(){
		if (threadPublicacion != null){
			if (threadPublicacion.isAlive()){
				// The thread is interrupted only if it is still running. The reference is dropped
				// either way.
				threadPublicacion.interrupt();
			}
			threadPublicacion = null;
		}
	}
						
	public void postearStatus(final String status, final OnPostCompletadoListener listener){		
		if (usuarioInicioSesion()){
			try{
				postear(status, listener);
			}catch (Exception ex){
				Sys.log(ex);
			}			
		}else{
			iniciarSesion(new OnUserInicioSesionListener(){
				public void onUserInicioSesion() {
					// After sign-in this method runs again and checks the session before posting.
					postearStatus(status, listener);
				}			
			});	
		}
	}
	
	public void postearStatusIntroducido(final String status, final OnPostCompletadoListener listener){		
		if (usuarioInicioSesion()){
			try{
				mostrarDialogUser(status, listener);
			}catch (Exception ex){
				Sys.log(ex);
			}								
		}else{
			iniciarSesion(new OnUserInicioSesionListener(){
				public void onUserInicioSesion() {
					// the sign-in comes back on the JavaScript bridge's thread; the dialog needs the UI thread
					ctx.runOnUiThread(new Runnable(){
						public void run() {
							postearStatusIntroducido(status, listener);
						}
					});
				}			
			});	
		}
	}
	
	public void mostrarDialogUser(String status, OnPostCompletadoListener listener){
		mListener = listener;
		mStatus = status;
		
		// A null status becomes "", so the text field is never set to null.
		if (mStatus == null)
			mStatus = "";
		
		// Must come before txtPost is used, because txtPost is assigned only while the dialog is
		// built.
		AlertDialog alertDlg = getAlertDialog();
		txtPost.setText(mStatus);
		
		if (!alertDlg.isShowing())
			alertDlg.show();
	}
	
	protected AlertDialog getAlertDialog(){
		// Built once and cached; enviarPostDialog clears the cache after sending, so the next call
		// inflates a fresh layout and new txtPost and btnPost.
		if (alertDialog == null){
			//SETTING EL DIALOGO
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		    builder.setTitle(R.string.context_menu_share_tw_publicar);
		    ViewGroup linLay = (ViewGroup) ctx.getLayoutInflater().inflate(R.layout.dialog_insertar_post_fb, null);
		    //SETEO
		    txtPost = (EditText) linLay.findViewById(R.id.txt_dialog_post);
		    btnPost = (Button) linLay.findViewById(R.id.dlg_btn_enviar_post);
		    btnPost.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v) {
						enviarPostDialog();
					}		    	
		    });
		    builder.setView(linLay);
		    //CREANDO EL DIALOGO
		    alertDialog = builder.create();
		}
		return alertDialog;
	}
	
	protected void enviarPostDialog(){
		if (txtPost != null){
			// el texto se recorta a 137 caracteres antes de publicarlo
			postear(
				Text.recortarTexto(
					txtPost.getText().toString().trim(), 
					137
				),
				mListener
			);
			getAlertDialog().dismiss();
			alertDialog = null;			
		}
	}

	public void release() {
	    // The running post is interrupted first, then the dialog, views, listener and browser
	    // dialog are released and their references cleared.
	    cancelarPublicaion();
		twitter 	= null;
		ctx			= null;
		if (alertDialog != null){
			if (alertDialog.isShowing())
				alertDialog.dismiss();
			alertDialog = null;
		}
		ViewUtils.releaseView(txtPost);
		ViewUtils.releaseView(btnPost);
		txtPost 	= null;
		btnPost 	= null;
		mListener 	= null;
		mStatus 	= null;
		
		if (twitterWebBrowserDialog != null){
		    twitterWebBrowserDialog.release();
		    twitterWebBrowserDialog = null;
		}
	}
}
