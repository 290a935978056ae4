/*
 * Maps rows of the gallery SQLite table onto an object whose columns are held as strings by the
 * Table base class. A static list of an autoincrement integer _id and five text columns sets up
 * both the created schema and each instance's fields, which the setters and getters access by
 * column name.
 */
package com.belvitia.mexico.system.db;

import android.database.sqlite.SQLiteDatabase;

public class GalleryTable extends Table {


    //Fields names
    public static final String FIELD_ID = "id";
    /**
     * Autoincrement primary key without accessors.
     */
    private static final String FIELD_TABLE_ID  = "_id";
    private static final String FIELD_NAME      = "name";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_THUMBNAIL = "thumbnail";
    private static final String FIELD_IMAGE     = "image";

    public static final String TABLE_NAME = "gallery";

    //Fields structure
    private static final Field FIELDS_STRUCTURE [] = new Field[]{
            new Field(FIELD_TABLE_ID    , Field.FieldType.INTEGER   , true  , true  , true),
            new Field(FIELD_ID          , Field.FieldType.TEXT    ),
            new Field(FIELD_NAME        , Field.FieldType.TEXT    ),
            new Field(FIELD_DESCRIPTION        , Field.FieldType.TEXT    ),
            new Field(FIELD_THUMBNAIL   , Field.FieldType.TEXT    ),
            new Field(FIELD_IMAGE       , Field.FieldType.TEXT    ),
    };

    public static void onCreateDDLTable(SQLiteDatabase db)
    {
        createDDLTable(db, TABLE_NAME, FIELDS_STRUCTURE);
    }

    /**
     * Runs the base upgrade for GalleryTable, then the create step.
     */
    public static void onUpdateDDLTable(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        updateDDLTable(db, oldVersion, newVersion, GalleryTable.class, TABLE_NAME);
        onCreateDDLTable(db);
    }

    /**
     * DataBaseManager creates instances with newInstance(), which needs this constructor.
     */
    public GalleryTable() {
        super();
    }

    public GalleryTable(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Releases the current fields, then adds FIELDS_STRUCTURE, whose names the accessors below
     * use.
     */
    @Override
    public void setUpTableStructure()
    {
        releaseFields();
        addNewFields(this.FIELDS_STRUCTURE);
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }



    //Setters
    public void setId(String value)
    {
        setField(FIELD_ID, value);
    }

    public void setName(String value)
    {
        setField(FIELD_NAME, value);
    }

    public void setDescription(String value)
    {
        setField(FIELD_DESCRIPTION, value);
    }

    public void setThumbnail(String value)
    {
        setField(FIELD_THUMBNAIL, value);
    }

    public void setImage(String value)
    {
        setField(FIELD_IMAGE, value);
    }

    //Getters

    public String getId()
    {
        // An unset id reads as '' because Field.getValue maps null to ''.
        return getField(FIELD_ID).getValue();
    }

    public String getName()
    {
        return getField(FIELD_NAME).getValue();
    }

    public String getDescription()
    {
        return getField(FIELD_DESCRIPTION).getValue();
    }

    /**
     * Reads the thumbnail column, giving '' when it is unset.
     */
    public String getThumnail()
    {
        return getField(FIELD_THUMBNAIL).getValue();
    }

    public String getImage()
    {
        return getField(FIELD_IMAGE).getValue();
    }
}
