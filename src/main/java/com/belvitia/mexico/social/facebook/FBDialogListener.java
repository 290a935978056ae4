package com.belvitia.mexico.social.facebook;

import android.os.Bundle;

import com.belvitia.mexico.social.facebook.api.fbsdk.DialogError;
import com.belvitia.mexico.social.facebook.api.fbsdk.Facebook;
import com.belvitia.mexico.social.facebook.api.fbsdk.FacebookError;
import com.belvitia.mexico.system.Sys;

/**
 * A class to facilitate the 
 * implementation of Facebook.DialogListener  
 * 
 * 
 * Sample Usage:
 * 
 *  <code>
 *      public void iniciarSesion(){
 *          iniciarSesion(
 *              new com.belvitia.mexico.social.facebook.FBDialogListener(){
 *                  public void onComplete(Bundle values) {
 *                      // este es el callback netamente lo que le interesa al programdor
 *                      super.onComplete(values);
 *                  }
 *              }
 *          );
 *      }
 * </code>
 */
public class FBDialogListener implements Facebook.DialogListener
{

    /**
     * The default callbacks only log. Subclasses override onComplete and call super to keep the
     * log line, as the usage example shows.
     */
    public void onComplete(Bundle values){
    	Sys.log("FBDialogListener: onComplete");
    }
    
    /**
     * Errors are logged through toString and never rethrown. A caller that needs recovery or a
     * message must override this.
     */
    public void onFacebookError(FacebookError e) {
    	Sys.log("FBDialogListener: onFacebookError: " + e.toString());
    }
    
    public void onError(DialogError e) {
    	Sys.log("FBDialogListener: onError: " + e.toString());
    }

    public void onCancel(){
    	Sys.log("FBDialogListener: onCancel");
    }        
}
