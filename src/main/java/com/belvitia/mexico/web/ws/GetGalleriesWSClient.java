/*
 * Fetches the multimedia galleries from the gallery section address, parses them with
 * GetGalleriesJsonParser and stores them through GalleryPersistence. Any row in the gallery table
 * counts as cached data.
 */
package com.belvitia.mexico.web.ws;

import android.app.Activity;

import com.belvitia.mexico.UrlWebServices;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.jsonparser.GetGalleriesJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.MyJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.Stremeable;
import com.belvitia.mexico.web.ws.persistence.GalleryPersistence;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;

public class GetGalleriesWSClient extends WebServiceClient {
	@Override
	protected String getWebServiceUrl() {
		// Uses the same gallery section entry that GetMultimediaWSClient reports to its listener.
		// The sub-platform id and then the language segment are appended to it, with no separator.
		return UrlWebServices.getMultiGaleriasSectionFromSD(ctx).getUrl() + Sys.getIdSubplataform(ctx) + Sys.getLanguageUrl(ctx);
	}
	
	public GetGalleriesWSClient(Activity ctx) {
		super(ctx);
	}

	@Override
	protected MyJsonParser getJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener onParsedListener) {
		return new GetGalleriesJsonParser(wsPersistence, stremeable,
				onParsedListener);
	}

	@Override
	protected boolean existsDataOnDataBase() {
		// The count covers every row in gallery, whatever the language or sub-platform it was
		// stored under.
		return !dbManager.getDataFromQuery("SELECT COUNT(*) as total FROM gallery").equals("0");
	}
	
	@Override
	protected PersistenceBase getWsPersistence(DataBaseManager dbManager) {
		return new GalleryPersistence(dbManager);
	}

}
