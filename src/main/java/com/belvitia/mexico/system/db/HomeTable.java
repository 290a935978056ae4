/*
 * Maps rows of the SQLite table "home" to objects. The static FIELDS_STRUCTURE array describes the
 * columns once. onCreateDDLTable and onUpdateDDLTable turn that array into DDL through Table's
 * static helpers. Each instance copies the array into its own field map when Table's constructor
 * calls setUpTableStructure. The typed getters and setters then read and write those copies by
 * column name, and Table's insert, update, delete and fetch methods persist them.
 */
package com.belvitia.mexico.system.db;

import android.database.sqlite.SQLiteDatabase;

public class HomeTable extends Table {
	
	/*DDL*/
	
	public static final String TABLE_NAME = "home";
	
	private static final String FIELD_TABLE_ID = "_id";
	/**
	 * A plain TEXT column, separate from the _id primary key that Table's update(), delete() and
	 * fetchWithId() match on.
	 */
	public static final String FIELD_ID = "id";
	private static final String FIELD_NAME = "name";
	private static final String FIELD_DESCRIPTION = "description";
	private static final String FIELD_IMAGE = "image";
	private static final String FIELD_URL = "url";
	
	
	private static final Field[] FIELDS_STRUCTURE = new Field[] {
		new Field(FIELD_TABLE_ID, Field.FieldType.INTEGER, true, true, true),	//_id (PRIMARY KEY AUTOINCREMENT)
		new Field(FIELD_ID, Field.FieldType.TEXT),
		new Field(FIELD_NAME, Field.FieldType.TEXT),
		new Field(FIELD_DESCRIPTION, Field.FieldType.TEXT),
		new Field(FIELD_IMAGE, Field.FieldType.TEXT),
		new Field(FIELD_URL, Field.FieldType.TEXT),
	};
	
	public static void onCreateDDLTable(SQLiteDatabase db){
		createDDLTable(db, TABLE_NAME, FIELDS_STRUCTURE);
	}
	
	/**
	 * Drops the home table and creates it again empty, so every stored row is lost whatever the
	 * two version numbers are.
	 */
	public static void onUpdateDDLTable(SQLiteDatabase db,int oldVersion, int newVersion){
		updateDDLTable(db, oldVersion, newVersion, HomeTable.class, TABLE_NAME);
		onCreateDDLTable(db);
	}
	
	/*Android Runtime*/

	public HomeTable(){
		super();
	}
	
	public HomeTable(SQLiteDatabase dataBase){
		super(dataBase);
	}
	
	/**
	 * Releases any earlier fields first, so calling this again leaves exactly one fresh copy of
	 * each column in the map.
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
		// After release() this throws NullPointerException, because releaseFields empties the map
		// and getField then returns null.
		return this.getField(FIELD_ID).getValue();
	}

	public void setName(String name) {
		this.setField(FIELD_NAME, name);
	}
	public String getName(){
		return this.getField(FIELD_NAME).getValue();
	}

	public void setImage(String image) {
		this.setField(FIELD_IMAGE, image);
	}
	public String getImage(){
		return this.getField(FIELD_IMAGE).getValue();
	}

	public void setUrl(String url) {
		this.setField(FIELD_URL, url);
	}
	public String getUrl(){
		return this.getField(FIELD_URL).getValue();
	}


	public void setDescription(String description) {
		this.setField(FIELD_DESCRIPTION, description);
	}
	public String getDescription(){
		return this.getField(FIELD_DESCRIPTION).getValue();
	}

}
