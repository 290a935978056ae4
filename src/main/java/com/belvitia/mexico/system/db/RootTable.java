/*
 * Maps rows of the SQLite table "root" to objects, following the same pattern as the other Table
 * subclasses. The static FIELDS_STRUCTURE array is the single column definition: it is turned into
 * CREATE TABLE DDL on creation and upgrade, and each instance copies it into its field map when
 * Table's constructor calls setUpTableStructure. The getters and setters read and write those
 * per-instance copies, including three separate URL columns, and Table's generic methods write
 * them to the database.
 */
package com.belvitia.mexico.system.db;

import android.database.sqlite.SQLiteDatabase;

public class RootTable extends Table {
	
	/*DDL*/
	
	public static final String TABLE_NAME = "root";
	
	private static final String FIELD_TABLE_ID = "_id";
	/**
	 * A TEXT column that is not the primary key. The _id column above it is the one Table's
	 * key-based update(), delete() and fetchWithId() use.
	 */
	public static final String FIELD_ID = "id";
	private static final String FIELD_NAME = "name";
	private static final String FIELD_THUMBNAIL = "thumbnail";
	private static final String FIELD_URL = "url";
	private static final String FIELD_URL_ENG = "url_eng";
	private static final String FIELD_URL_SPA = "url_spa";
	
	
	private static final Field[] FIELDS_STRUCTURE = new Field[] {
		new Field(FIELD_TABLE_ID, Field.FieldType.INTEGER, true, true, true),	//_id (PRIMARY KEY AUTOINCREMENT)
		new Field(FIELD_ID, Field.FieldType.TEXT),
		new Field(FIELD_NAME, Field.FieldType.TEXT),
		new Field(FIELD_THUMBNAIL, Field.FieldType.TEXT),
		new Field(FIELD_URL, Field.FieldType.TEXT),
		new Field(FIELD_URL_ENG, Field.FieldType.TEXT),
		new Field(FIELD_URL_SPA, Field.FieldType.TEXT),
	};
	
	public static void onCreateDDLTable(SQLiteDatabase db){
		createDDLTable(db, TABLE_NAME, FIELDS_STRUCTURE);
	}
	
	/**
	 * Upgrading discards the table's contents. The table is dropped and rebuilt from
	 * FIELDS_STRUCTURE, so rows come back only if they are inserted again.
	 */
	public static void onUpdateDDLTable(SQLiteDatabase db,int oldVersion, int newVersion){
		updateDDLTable(db, oldVersion, newVersion, RootTable.class, TABLE_NAME);
		onCreateDDLTable(db);
	}
	
	/*Android Runtime*/

	public RootTable(){
		super();
	}
	
	public RootTable(SQLiteDatabase dataBase){
		super(dataBase);
	}
	
	/**
	 * Table's constructor calls this before the subclass constructor body runs. That works because
	 * FIELDS_STRUCTURE is static and already built by then.
	 */
	public void setUpTableStructure(){
		this.releaseFields();
		this.addNewFields(FIELDS_STRUCTURE);
	}
	
	public String getTableName(){
		return TABLE_NAME;
	}
	
	/*Acceso a los fields*/
	public void setId(String id) {
		this.setField(FIELD_ID, id);
	}
	public String getId(){
		return this.getField(FIELD_ID).getValue();
	}

	public void setName(String name) {
		this.setField(FIELD_NAME, name);
	}
	public String getName(){
		return this.getField(FIELD_NAME).getValue();
	}

	public void setThumbnail(String thumbnail) {
		this.setField(FIELD_THUMBNAIL, thumbnail);
	}
	public String getThumbnail(){
		return this.getField(FIELD_THUMBNAIL).getValue();
	}

	public void setUrl(String url) {
		this.setField(FIELD_URL, url);
	}
	public String getUrl(){
		return this.getField(FIELD_URL).getValue();
	}


	/**
	 * Each of url, url_eng and url_spa is its own column. This setter touches only url_eng, and no
	 * getter falls back to another URL column when its own is null.
	 */
	public void setUrlEng(String url) {
		this.setField(FIELD_URL_ENG, url);
	}
	
	public String getUrlEng(){
		return this.getField(FIELD_URL_ENG).getValue();
	}

	public void setUrlSpa(String url) {
		this.setField(FIELD_URL_SPA, url);
	}
	
	public String getUrlSpa(){
		return this.getField(FIELD_URL_SPA).getValue();
	}

}
