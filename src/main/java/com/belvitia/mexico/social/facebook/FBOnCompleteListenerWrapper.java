/*
 * Bundles an FBOnCompleteListener with its response into a Runnable, so FacebookApp can post the
 * callback to a Handler and have it run there.
 */
package com.belvitia.mexico.social.facebook;

public class FBOnCompleteListenerWrapper implements Runnable
{
	protected FBOnCompleteListener listener = null;
	protected String response = "";
	
	public FBOnCompleteListenerWrapper(FBOnCompleteListener _listener, String _response)
	{
		listener = _listener;
		response = _response;
	}
	
	public void run()
	{
		listener.onComplete(response);
	}
}
