/*
 * Describes one table column, with its name, SQLite type, primary-key, nullability and
 * autoincrement flags, and holds that column's current value as a string. Getters substitute ''
 * for a null name or value and TEXT for a null type, so a released or partly built Field still
 * returns non-null values.
 */
package com.belvitia.mexico.system.db;

import com.belvitia.mexico.activities.events.Releaseable;

public class Field implements Releaseable{
    
	/**
	 * Constant names match SQLite type names; toString returns name() upper-cased, which is
	 * already upper case.
	 */
	public enum FieldType{
		BLOB,
		INTEGER,
		NULL,
		TEXT,
		REAL;
		
		@Override
		public String toString(){
			return this.name().toUpperCase();
		}
	}
	
	private String name ="";
	private String value = "";
	private boolean isPrimaryKey = false;
	private boolean canBeNull = true;
	private boolean isAutoincrement = false;
	/**
	 * By default a Field is a TEXT column that accepts null and is neither a key nor
	 * autoincrement.
	 */
	private FieldType type = FieldType.TEXT;
	
	public Field(){}
	/* Name methods */
    public Field(String name) { this.name = name;}

    /**
     * The shorter constructors chain down, so (name, type) gives a nullable, non-key,
     * non-autoincrement column.
     */
    public Field(String name, FieldType type)
    {
        this(name, type, true);
    }
    public Field(String name, FieldType type, boolean canBeNull)
    {
        this(name, type, false, canBeNull);
    }
    public Field(String name, FieldType type, boolean isPrimaryKey, boolean canBeNull)
    {
        this(name, type, isPrimaryKey, canBeNull, false);
    }
    public Field(String name, FieldType type, boolean isPrimaryKey, boolean canBeNull,
				 boolean isAutoincrement)
    {
        this.name = name;
        this.type = type;
        this.canBeNull = canBeNull;
        this.isPrimaryKey = isPrimaryKey;
		this.isAutoincrement = isAutoincrement;
    }

    /**
     * Only constructor that also sets an initial value.
     */
    public Field(String name, String value, FieldType type, boolean isPrimaryKey,
				 boolean canBeNull, boolean isAutoincrement)
    {
        this.name = name;
        this.value = value;
		this.type = type;
        this.canBeNull = canBeNull;
        this.isPrimaryKey = isPrimaryKey;
		this.isAutoincrement = isAutoincrement;
    }
    public String getName(){
        return this.name == null ? "" : this.name;
    }

    public void setName(String name) { this.name = name;}

    /* Value methods */
    public String getValue(){
        return this.value == null ? "" : this.value;
    }
    public void setValue(String value){
        this.value = value;
    }
    /* Can null method */

    public boolean canBeNull(){
        return this.canBeNull;
    }
    public void setCanBeNull(boolean canBeNull){
        this.canBeNull = canBeNull;
    }

    /* Is primary key methods */

    public boolean isPrimaryKey() {
        return isPrimaryKey;
    }
    public void setPrimaryKey(boolean primaryKey) {
        isPrimaryKey = primaryKey;
    }
	
	public boolean isAutoincrement() {
		return isAutoincrement;
	}
	
	public void setAutoincrement(boolean autoincrement) {
		isAutoincrement = autoincrement;
	}
	
	/*  Field type methods*/
    public FieldType getType()
    {
        return this.type == null ? FieldType.TEXT : this.type;
    }
    public void setType(FieldType value)
    {
        this.type = value;
    }


    /**
     * Nulls name, value and type; afterwards the getters return '', '' and TEXT, while the three
     * flags keep their values.
     */
    @Override
    public void release() {
        this.name = null;
        this.value = null;
        this.type = null;

    }

    /**
     * Builds a separate Field through the getters, so a released source clones to name '', value
     * '' and type TEXT, with the flags copied.
     */
    @Override
    public Field clone()
    {
        Field result = new Field();
        result.setName(this.getName());
        result.setCanBeNull(this.canBeNull());
        result.setPrimaryKey(this.isPrimaryKey());
        result.setType(this.getType());
        result.setValue(this.getValue());
		result.setAutoincrement(this.isAutoincrement());
        return result;
    }
}
