package com.belvitia.mexico.system.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvitia.mexico.activities.events.Releaseable;

/**
 * Base of the app's open helpers; subclasses create and upgrade the schema.
 */
public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper implements Releaseable {

	public BaseSQLiteOpenHelper(Context ctx, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(ctx, name, factory, version);
	}

	/**
	 * Closes the helper's open database. SQLiteOpenHelper opens it again on the next
	 * getReadableDatabase() or getWritableDatabase().
	 */
	@Override
	public void release() {
		close();
	}
}
