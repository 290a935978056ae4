/*
 * Maps rows of the destiny SQLite table onto an object whose columns are stored as strings in the
 * Table base class. Its static column list, an autoincrement integer _id followed by nine text
 * columns including title, detail and woeid, is used both to create the table and to set up each
 * instance's fields. Setters and getters write and read those fields by column name, and only the
 * id column name and the table name are public.
 */
package com.belvitia.mexico.system.db;

import android.database.sqlite.SQLiteDatabase;

public class DestinyTable extends Table {


    //Fields names
    public static final String FIELD_ID = "id";
    /**
     * Autoincrement primary key column, not exposed by any accessor.
     */
    private static final String FIELD_TABLE_ID      = "_id";
    private static final String FIELD_NAME          = "name";
    private static final String FIELD_THUMBNAIL     = "thumbnail";
    private static final String FIELD_URL           = "url";
    private static final String FIELD_IMAGE         = "image";
    private static final String FIELD_TITLE         = "title";
    private static final String FIELD_DETAIL        = "detail";
    private static final String FIELD_WOEID         = "woeid";
    private static final String FIELD_SHARE_URL     = "share_url";



    public static final String TABLE_NAME = "destiny";

    //Fields structure
    private static final Field FIELDS_STRUCTURE [] = new Field[]{
            new Field(FIELD_TABLE_ID    , Field.FieldType.INTEGER   , true  , true  , true),
            new Field(FIELD_ID          , Field.FieldType.TEXT    ),
            new Field(FIELD_NAME        , Field.FieldType.TEXT    ),
            new Field(FIELD_THUMBNAIL   , Field.FieldType.TEXT    ),
            new Field(FIELD_URL         , Field.FieldType.TEXT    ),
            new Field(FIELD_IMAGE       , Field.FieldType.TEXT    ),
            new Field(FIELD_TITLE       , Field.FieldType.TEXT    ),
            new Field(FIELD_DETAIL      , Field.FieldType.TEXT    ),
            new Field(FIELD_WOEID       , Field.FieldType.TEXT    ),
            new Field(FIELD_SHARE_URL   , Field.FieldType.TEXT    ),
    };

    public static void onCreateDDLTable(SQLiteDatabase db)
    {
        createDDLTable(db, TABLE_NAME, FIELDS_STRUCTURE);
    }

    /**
     * Runs the base upgrade step first, then creation from FIELDS_STRUCTURE.
     */
    public static void onUpdateDDLTable(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        updateDDLTable(db, oldVersion, newVersion, DestinyTable.class, TABLE_NAME);
        onCreateDDLTable(db);
    }

    /**
     * Kept public and without arguments for DataBaseManager's reflective newInstance().
     */
    public DestinyTable() {
        super();
    }

    public DestinyTable(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Releases the current fields, then adds the static column list whose names the accessors use.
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
        // Used as the FROM target when DataBaseManager loads rows of this class.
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

    public void setThumbnail(String value)
    {
        setField(FIELD_THUMBNAIL, value);
    }

    public void setUrl(String value)
    {
        setField(FIELD_URL, value);
    }

    public void setImage(String value)
    {
        setField(FIELD_IMAGE, value);
    }

    public void setTitle(String value)
    {
        setField(FIELD_TITLE, value);
    }

    public void setDetail(String value)
    {
        setField(FIELD_DETAIL, value);
    }

    /**
     * Takes the woeid as text, since the column is declared TEXT.
     */
    public void setWoeid(String value)
    {
        setField(FIELD_WOEID, value);
    }

    public void setShareUrl(String value)
    {
        setField(FIELD_SHARE_URL, value);
    }

    //Getters

    public String getId()
    {
        return getField(FIELD_ID).getValue();
    }

    public String getName()
    {
        return getField(FIELD_NAME).getValue();
    }

    public String getThumnail()
    {
        return getField(FIELD_THUMBNAIL).getValue();
    }

    public String getUrl()
    {
        return getField(FIELD_URL).getValue();
    }

    public String getImage()
    {
        return getField(FIELD_IMAGE).getValue();
    }

    public String getTitle()
    {
        return getField(FIELD_TITLE).getValue();
    }

    public String getDetail()
    {
        return getField(FIELD_DETAIL).getValue();
    }

    public String getWoeid()
    {
        // Returns '' when woeid was never set, because Field.getValue maps null to ''.
        return getField(FIELD_WOEID).getValue();
    }

    public String getShareUrl()
    {
        return getField(FIELD_SHARE_URL).getValue();
    }
}
