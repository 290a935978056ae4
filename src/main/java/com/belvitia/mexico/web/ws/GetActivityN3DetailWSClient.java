/*
 * Loads the detail of one activityN3 record, chosen by the id passed in. It uses a
 * GetActivityN3DetailJsonParser that stores through an ActivityN3DetailPersistence tied to the
 * same id. Whether data is already cached is decided by two queries against that activityN3 row
 * itself.
 */
package com.belvitia.mexico.web.ws;

import android.app.Activity;

import com.belvitia.mexico.system.db.DataBaseManager;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;
import com.belvitia.mexico.web.ws.jsonparser.GetActivityN3DetailJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.MyJsonParser;
import com.belvitia.mexico.web.ws.jsonparser.Stremeable;
import com.belvitia.mexico.web.ws.persistence.ActivityN3DetailPersistence;
import com.belvitia.mexico.web.ws.persistence.PersistenceBase;

public class GetActivityN3DetailWSClient extends WebServiceClient {

	public GetActivityN3DetailWSClient(Activity ctx, String id) {
		super(ctx, id);
	}

	@Override
	protected MyJsonParser getJsonParser(Stremeable stremeable,
			OnWSResponseParsedListener onParsedListener) {
		return new GetActivityN3DetailJsonParser(wsPersistence, stremeable,
				onParsedListener);
	}

	@Override
	protected boolean existsDataOnDataBase() {
		// The first query only checks that a row with this id exists. Single quotes in the id are
		// doubled so the id stays inside the literal.
		boolean exists = !dbManager
				.getDataFromQuery(
						"SELECT COUNT(*) as total FROM activityN3 WHERE id = '"
								+ String.valueOf(getId()).replace("'", "''") + "'").equals("0");
		// The destiny column is read only when the row exists. A row whose destiny is empty or
		// holds only spaces makes the method return false, exactly as a missing row would.
		if (exists) {
			// Verifica que ya exista informacion parseada
			exists = dbManager
					.getDataFromQuery(
							"SELECT destiny FROM activityN3 WHERE id = '"
									+ String.valueOf(getId()).replace("'", "''") + "'").trim().length() > 0;
		}
		return exists;
	}

	@Override
	protected PersistenceBase getWsPersistence(DataBaseManager dbManager) {
		return new ActivityN3DetailPersistence(dbManager, getId());
	}

}
