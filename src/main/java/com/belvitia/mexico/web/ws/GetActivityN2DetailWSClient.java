/*
 * Loads the detail of one activityN2 record, chosen by the id given at construction, through the
 * WebServiceClient flow. The parser it builds writes through the ActivityN2DetailPersistence bound
 * to that same id. Cached data counts as present once any activityN3 row points at the id.
 */
package com.belvitia.mexico.web.ws;

import android.app.Activity;

import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.jsonparser.GetActivityN2DetailJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.MyJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.Stremeable;
import com.belvitia.mexico.web.ws.persistence.ActivityN2DetailPersistence;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;

public class GetActivityN2DetailWSClient extends WebServiceClient {
	public GetActivityN2DetailWSClient(Activity ctx, String id) {
		super(ctx, id);
	}

	@Override
	protected MyJsonParser getJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener onParsedListener) {
		return new GetActivityN2DetailJsonParser(wsPersistence, stremeable,
				onParsedListener);
	}

	@Override
	protected boolean existsDataOnDataBase() {
		// Doubling each single quote keeps the id inside the SQL string literal, so an id of O'X
		// becomes 'O''X'. The count comes back as text, and any result other than the exact text
		// "0" means data is present.
		return !dbManager
				.getDataFromQuery("SELECT COUNT(*) as total FROM activityN3 WHERE activity_n2_id = '"
						+ String.valueOf(getId()).replace("'", "''") + "'").equals("0");
	}

	@Override
	protected PersistenceBase getWsPersistence(DataBaseManager dbManager) {
		return new ActivityN2DetailPersistence(dbManager, getId());
	}
}
