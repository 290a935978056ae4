/*
 * Names and versions the app's SQLite database and hands both to BaseSQLiteOpenHelper. It builds
 * the seven tables on creation and rebuilds them on upgrade by calling each Table subclass's
 * static DDL methods.
 */
package com.belvitia.mexico.system.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class VisitMexicoOpenHelper extends BaseSQLiteOpenHelper {

	public static final String DATABASE_NAME = "ib_db_visitmexico";
	
	public static final int DATABASE_VERSION = 1;
	
	public VisitMexicoOpenHelper(Context ctx){
		// DATABASE_VERSION is the version handed to the base class, so the oldVersion and
		// newVersion passed to onUpgrade come from this constant.
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION); //null = default cursor factory
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		RootTable.onCreateDDLTable(db);
		HomeTable.onCreateDDLTable(db);
		CategoryTable.onCreateDDLTable(db);
		ActivityN2Table.onCreateDDLTable(db);
		ActivityN3Table.onCreateDDLTable(db);
		DestinyTable.onCreateDDLTable(db);
		GalleryTable.onCreateDDLTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		RootTable.onUpdateDDLTable(db,oldVersion,newVersion);
		HomeTable.onUpdateDDLTable(db,oldVersion,newVersion);
		CategoryTable.onUpdateDDLTable(db,oldVersion,newVersion);
		ActivityN2Table.onUpdateDDLTable(db,oldVersion,newVersion);
		ActivityN3Table.onUpdateDDLTable(db,oldVersion,newVersion);
		DestinyTable.onUpdateDDLTable(db,oldVersion,newVersion);
		GalleryTable.onUpdateDDLTable(db,oldVersion,newVersion);
	}

}
