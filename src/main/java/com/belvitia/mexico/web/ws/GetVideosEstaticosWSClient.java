/*
 * Loads the static-video section through GetVideosWSClient, changing only the address that is
 * requested.
 */
package com.belvitia.mexico.web.ws;

import android.app.Activity;

import com.belvitia.mexico.UrlWebServices;
import com.belvitia.mexico.system.Sys;

public class GetVideosEstaticosWSClient extends GetVideosWSClient {

	@Override
	protected String getWebServiceUrl() {
		if (UrlWebServices.INCLUDE_LANGUAGE) {
		// When INCLUDE_LANGUAGE is on, any language other than EN falls back to the Spanish URL.
		return Sys.getLanguage(ctx) == Sys.Language.EN ? UrlWebServices
				.getMultiStaticVidSectionFromSD(ctx).getUrlEn()
				: UrlWebServices.getMultiStaticVidSectionFromSD(ctx)
						.getUrlEs();
		}
		return UrlWebServices.getMultiStaticVidSectionFromSD(ctx).getUrl();
	}
	
	public GetVideosEstaticosWSClient(Activity ctx) {
		super(ctx);
	}

}
