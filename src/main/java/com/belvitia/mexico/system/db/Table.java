/*
 * Gives each table object an in-memory map of named Field values and turns those values into
 * SQLite statements. Static helpers build or drop a table from a Field array. Instances fill the
 * map through the subclass's setUpTableStructure, called from the constructor, then insert,
 * update, delete or fetch it against the stored database handle. Most operations catch exceptions,
 * log them through Sys.log and return a default value: -1, 0, an empty list, or the map left
 * unchanged. After release() the map is empty and the handle is null, so the object must not be
 * reused.
 */
package com.belvitia.mexico.system.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.system.Text;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public abstract class Table implements Releaseable {

	protected SQLiteDatabase dataBase = null;
	/**
	 * Keyed by column name. Both setField and fetch rely on cursor column names matching these
	 * keys exactly.
	 */
	protected final Hashtable<String, Field> fields = new Hashtable<String, Field>();
	
	/*Creación de la tabla (de aquí para abajo todas las operaciones DDL)*/
	
	

	protected void setDataBase(SQLiteDatabase dataBase){
		this.dataBase = dataBase;
	}
	
	/**
	 * Fields are written in array order. For example, a field named "id" of type TEXT with no
	 * flags appends "id TEXT ". Flagged fields add PRIMARY KEY, AUTOINCREMENT and NOT NULL in that
	 * fixed order.
	 */
	protected static void createDDLTable(SQLiteDatabase db,String tableName, Field[] fields){
		StringBuffer ddl = new StringBuffer("CREATE TABLE ");
		ddl.append(tableName);
		ddl.append(" (");
		String coma = "";
		for(Field field : fields){
			ddl.append(coma);
			coma = ", ";
			ddl.append(field.getName());
			ddl.append(" ");
			ddl.append(field.getType().toString());
			ddl.append(" ");  
			if(field.isPrimaryKey()){
				ddl.append("PRIMARY KEY ");
			}
			if(field.isAutoincrement()){
				ddl.append("AUTOINCREMENT ");
			}
			if(!field.canBeNull()){
				ddl.append("NOT NULL");
			}
		}
		ddl.append(");");
		db.execSQL(ddl.toString());
	}
	
	public static void updateDDLTable(SQLiteDatabase db,int oldVersion, int newVersion, Class<?> tableClass, String tableName) {
		Sys.log("Actualizando tabla <"+tableClass.getName()+"> de la versión "+oldVersion+" a la "+newVersion);
		db.execSQL("DROP TABLE IF EXISTS "+tableName);
	}
	
	/*Operaciones sobre Fields*/

	protected void addNewFields(Field[] arrFields){
		for(Field field : arrFields){
			// Stores a clone rather than the shared static entry, so setValue on one table object
			// works on its own copy and not on the array every instance starts from.
			this.fields.put(field.getName(), field.clone());
		}
	}
	
	protected void releaseFields(){
		for(Map.Entry<String, Field> field : fields.entrySet()){
			field.getValue().release();
		}
		fields.clear();
	}
	
	/**
	 * Returns the first primary-key field the Hashtable yields, or null if none is flagged. With
	 * several flagged fields, which one is chosen is not fixed.
	 */
	public Field getFieldWithPrimaryKey(){
		Field res = null;
		for(Map.Entry<String, Field> field : fields.entrySet()){
			if(field.getValue().isPrimaryKey()){
				res = field.getValue();
				break;
			}
		}
		return res;
	}
	
	public Field getField(String name){
		return this.fields.get(name);
	}
	
	public void setField(String name, String value){
		this.fields.get(name).setValue(value);
	}
	
	/*INSERT,UPDATE*/
	
	public long insert(){
		long res = -1;
		try{
			ContentValues values = new ContentValues();
			for(Map.Entry<String, Field> field : fields.entrySet()){
				// Autoincrement columns are sent as NULL so SQLite assigns the value. The result
				// is the new row id, or -1 on failure or when no database handle is set.
				if(field.getValue().isAutoincrement()){
					values.putNull(field.getKey());
				} else {
					values.put(field.getKey(), field.getValue().getValue());
				}
			}
			res = this.dataBase.insert(this.getTableName(), null, values);
		} catch(Exception e){
			Sys.log(e);
		}
		return res;
	}
	
	
	public int update(String where){
		int res = 0;
		try{
			// An empty or blank condition is refused, so this method never updates every row. The
			// return value is the count of rows changed, with 0 also meaning refused or failed.
			if(where != null && where.trim().length() != 0){
				ContentValues values = new ContentValues();
				for(Map.Entry<String, Field> field : fields.entrySet()){
					// The autoincrement key is left out of the values so an update never rewrites
					// it.
					if(!field.getValue().isAutoincrement()){
						values.put(field.getKey(), field.getValue().getValue());
					}
				}
				res = this.dataBase.update(this.getTableName(),values,where,null);
			} else {
				Sys.log("ERROR: Se está intentando hacer un SQLITE_UPDATE sin un WHERE");
			}
		} catch(Exception e){
			Sys.log(e);
		}
		return res;
	}
	
	public int update(){
		int res = 0;
		Field fieldPriKey = this.getFieldWithPrimaryKey();
		if(fieldPriKey != null){
			// Builds a condition from the key's current value. For example, an INTEGER _id holding
			// "5" gives "_id = 5", after the value passes through Text.quitarComillas.
			res = update(fieldPriKey.getName()+" = "+formatFieldValueForQuery(fieldPriKey));
		} else {
			Sys.log("ERROR: la tabla "+this.getTableName()+" no tiene PrimaryKey y no se puede realizar correctamente el update()");
		}
		return res;
	}
	
	/**
	 * TEXT and BLOB values are wrapped in single quotes, while INTEGER and REAL values are
	 * inserted bare. If anything throws, for example a null type in the switch, the result is the
	 * empty string.
	 */
	protected String formatFieldValueForQuery(Field field){
		String res = null;
		try{
			switch(field.getType()) {
				case NULL:
					res = "null";
					break;
				case BLOB:
				case TEXT:
					res = "'"+Text.quitarComillas(field.getValue())+"'";
					break;
				case INTEGER:
				case REAL:
					res = Text.quitarComillas(field.getValue());
					break;
			}
		} catch(Exception e){
			Sys.log(e);
			res = "";
		}
		return res;
	}
	
	/*DELETE*/
	
	public int delete(String where){
		int res = 0;
		try{
			if(where != null && where.trim().length() != 0){
				res = this.dataBase.delete(this.getTableName(), where, null);
			} else {
				Sys.log("ERROR: Se está intentando hacer un SQLITE_DELETE sin un WHERE");
			}
		} catch(Exception e){
			Sys.log(e);
		}
		return res;
	}
	
	/**
	 * Same guard as update(): without a flagged primary key nothing is deleted and 0 is returned.
	 */
	public int delete(){
		int res = 0;
		Field fieldPriKey = this.getFieldWithPrimaryKey();
		if(fieldPriKey != null){
			res = delete(fieldPriKey.getName()+" = "+formatFieldValueForQuery(fieldPriKey));
		} else {
			Sys.log("ERROR: la tabla "+this.getTableName()+" no tiene PrimaryKey y no se puede realizar correctamente el delete()");
		}
		return res;
	}

	/*FETCH*/
	
	
	public void fetch(String where){
		try{
			// The condition is appended as is, so it must be a non-empty SQL expression. Only the
			// first matching row is copied into the fields, and a query with no match leaves them
			// untouched.
			Cursor cursor = this.dataBase.rawQuery("SELECT * FROM "+this.getTableName()+" WHERE "+where, null);
			if (cursor.moveToFirst()){
				for(int i = 0; i < cursor.getColumnCount(); i++) {
					this.setField(cursor.getColumnName(i), cursor.getString(i));
				}
			}
			cursor.close();
		} catch(Exception e){
			Sys.log(e);
		}
	}
	
	public void fetchWithId(String id){
		Field fieldPriKey = this.getFieldWithPrimaryKey();
		if(fieldPriKey != null){
			// Sets the key field before the query, so the key keeps this id even if no row
			// matches.
			fieldPriKey.setValue(id);
			fetch(fieldPriKey.getName()+" = "+formatFieldValueForQuery(fieldPriKey));
		} else {
			Sys.log("ERROR: la tabla "+this.getTableName()+" no tiene PrimaryKey y no se puede realizar correctamente el fetch()");
		}
	}
	
	public ArrayList<Hashtable<String, String>> fetchAll(String where){
		ArrayList<Hashtable<String, String>> res = new ArrayList<Hashtable<String, String>>();
		Cursor cursor = null;
		try{
			cursor = this.dataBase.rawQuery("SELECT * FROM "+this.getTableName()+" WHERE "+where, null);
			// Each row is advanced and then added, so every row, including the last, is collected
			// before isAfterLast ends the loop. The cursor is closed in finally even when reading
			// fails.
			if (cursor.moveToFirst())
			{
				while (cursor.isAfterLast() == false) { 
					Hashtable<String, String> row = new Hashtable<String, String>();
					for(int i = 0; i < cursor.getColumnCount(); i++) {
						// Hashtable takes no null, so a NULL column is left out of the row.
						if(cursor.getString(i) != null) row.put(cursor.getColumnName(i), cursor.getString(i));
					}
					cursor.moveToNext(); 
					res.add(row);
				}
			}
		} catch(Exception e){
			Sys.log(e);
		} finally {
			if(cursor != null) cursor.close();
		}
		return res;
	}
	/*Otras operaciones abstractas*/
	
	/*Deben proveer los implementadores*/
	
	public abstract void setUpTableStructure();
	public abstract String getTableName();
	
	
	
	/**
	 * Empties the field map and drops the database reference. Getters on a subclass then fail, and
	 * database operations fall into their catch blocks.
	 */
	public void release() {
		this.releaseFields();
		if(this.dataBase != null) this.dataBase = null;
	}
	
	
	/**
	 * Calls the subclass's setUpTableStructure from here, so fields exist as soon as construction
	 * ends.
	 */
	public Table(SQLiteDatabase dataBase){
		this.dataBase = dataBase;
		this.setUpTableStructure();
	}
	
	/**
	 * Leaves the database null. The object can hold values, but every database call fails and is
	 * logged until a handle is set through setDataBase.
	 */
	public Table(){
		this(null);
	}
	
}
