/*
 * Owns one writable SQLite connection, opened lazily through a single cached open helper, and uses
 * it to run raw queries and to turn result rows into Table subclass objects. Tables are bound to
 * the connection by passing it to their setDataBase. Failures are logged rather than thrown, so
 * callers get empty results instead of exceptions.
 */
package com.belvitia.mexico.system.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvitia.mexico.activities.events.Releaseable;
import com.belvitia.mexico.system.Sys;

import java.util.ArrayList;

public class DataBaseManager implements Releaseable {
	protected Context ctx = null;
	protected SQLiteDatabase dataBase = null;
    protected BaseSQLiteOpenHelper sqlOpenHelper = null;

	/**
	 * With openWhenCreate false, dataBase stays null until open() is called.
	 */
	public DataBaseManager(Context ctx, boolean openWhenCreate){
		this.ctx = ctx;
		if(openWhenCreate)
			open();
	}

    public Table linkWithDB(Table table)
    {
        table.setDataBase(this.dataBase);
        return table;
    }

	public SQLiteDatabase getDataBase() {
		return dataBase;
	}

    protected BaseSQLiteOpenHelper getOpenHelper()
    {
        if (this.sqlOpenHelper == null)
            this.sqlOpenHelper = new VisitMexicoOpenHelper(ctx);
        return this.sqlOpenHelper;
    }
		
	/**
	 * Only fetches a connection while dataBase is null; on failure the error is logged and
	 * dataBase stays null.
	 */
	public void open(){
		try{
            if (this.dataBase == null) {
                this.dataBase = getOpenHelper().getWritableDatabase();
            }
		}catch(Exception e){
			Sys.log(e);
		}
	}
		
	public void close(){
		try{
            if (this.dataBase != null)
                if (this.dataBase.isOpen())
                    this.dataBase.close();
            if (this.sqlOpenHelper != null)
                this.sqlOpenHelper.close();
		}catch(Exception e){
			Sys.log(e);
		}
	}
	
	/**
	 * Returns column 0 of the first row, or '' when there is no row, no column or an error; for
	 * example, "SELECT COUNT(*) FROM category" on three rows gives "3".
	 */
	public String getDataFromQuery(String MY_QUERY){
		Cursor c=null;
		try{
			c=this.dataBase.rawQuery(MY_QUERY, null);
			if(c.moveToFirst())
				if(c.getColumnCount() > 0)
					return c.getString(0);
		}catch(Exception e){
			Sys.log(e);
		}finally{
			if(c != null) c.close();
		}
		return "";
	}

	/**
	 * Runs SELECT * FROM <table> WHERE <whereClause>, so the clause must be valid SQL such as "id
	 * = '5'"; each row becomes a new T bound to this connection, with its fields filled by column
	 * name.
	 */
	public <T extends Table> ArrayList<T> getRowsFromTable(Class<T> clazz, String whereClause)
    {
        ArrayList<T> rows = new ArrayList<T>();
        try{
            // This first instance only supplies the table name.
            T instance = clazz.newInstance();
            Cursor c = this.dataBase.rawQuery("SELECT * FROM " + instance.getTableName() + " WHERE " + whereClause, null);
            if (c.moveToFirst()){
                while(!c.isAfterLast()){
					instance = clazz.newInstance();
					instance.setDataBase(this.dataBase);
                    for(int i = 0; i < c.getColumnCount(); i++){
                        instance.getField(c.getColumnName(i)).setValue(c.getString(i));
                    }
                    rows.add(instance);
                    c.moveToNext();
                }
            }
            c.close();
        }catch (Exception e){
            Sys.log(e);
        }
        return rows;
    }

    public <T extends Table> void deleteRowsFromTable(Class<T> clazz)
    {
        try
		{
			T instance = clazz.newInstance();
			instance.setDataBase(this.dataBase);
			instance.delete("1 = 1");
			instance.release();
		}
        catch (Exception e) {Sys.log(e);}
    }


	@Override
	public void release() {
		ctx = null;
		try{
			if(dataBase != null){
				if(dataBase.isOpen()){
					dataBase.close();
				}
				dataBase = null;
			}
            if (sqlOpenHelper != null){
                sqlOpenHelper.release();
                sqlOpenHelper = null;
            }
		}catch(Exception e){
			Sys.log(e);
		}
	}
}
