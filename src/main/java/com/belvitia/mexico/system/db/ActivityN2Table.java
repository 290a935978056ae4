/*
 * Maps rows of the activityN2 SQLite table onto an object that keeps every column as a string
 * field in the Table base class. One static column list, an autoincrement integer _id followed by
 * text columns, drives both table creation and each instance's field set, so adding a column there
 * changes the schema and the accessors' lookups together. Setters and getters go through setField
 * and getField by column name, and the public name constants let other classes refer to the id and
 * activity_n1_id columns.
 */
package com.belvitia.mexico.system.db;

import android.database.sqlite.SQLiteDatabase;

public class ActivityN2Table extends Table {


    //Fields names
    public static final String FIELD_ID                         = "id";
    /**
     * Local row key, declared as primary key and autoincrement; unlike the text id column, it has
     * no setter or getter here.
     */
    private static final String FIELD_TABLE_ID                   = "_id";
    public static final String FIELD_ACTIVITY_N1_ID         = "activity_n1_id";
    private static final String FIELD_NAME                      = "name";
    private static final String FIELD_DESCRIPTION               = "description";
    private static final String FIELD_THUMBNAIL                 = "thumbnail";
    private static final String FIELD_IMAGE                     = "image";
    private static final String FIELD_URL                       = "url";
    private static final String FIELD_SHARE_URL                   = "share_url";
    public static final String TABLE_NAME = "activityN2";

    //Fields structure
    private static final Field FIELDS_STRUCTURE [] = new Field[]{
            new Field(FIELD_TABLE_ID        , Field.FieldType.INTEGER   , true  , true  , true),
            new Field(FIELD_ID              , Field.FieldType.TEXT    ),
            new Field(FIELD_ACTIVITY_N1_ID       , Field.FieldType.TEXT    ),
            new Field(FIELD_NAME            , Field.FieldType.TEXT    ),
            new Field(FIELD_DESCRIPTION     , Field.FieldType.TEXT    ),
            new Field(FIELD_THUMBNAIL       , Field.FieldType.TEXT    ),
            new Field(FIELD_IMAGE           , Field.FieldType.TEXT    ),
            new Field(FIELD_URL             , Field.FieldType.TEXT    ),
            new Field(FIELD_SHARE_URL         , Field.FieldType.TEXT    ),
    };

    /**
     * Creates the table from FIELDS_STRUCTURE; it is static, so it can run before any instance
     * exists.
     */
    public static void onCreateDDLTable(SQLiteDatabase db)
    {
        createDDLTable(db, TABLE_NAME, FIELDS_STRUCTURE);
    }

    /**
     * Runs the base-class upgrade step for this class and table, then the create step, so creation
     * always comes last.
     */
    public static void onUpdateDDLTable(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        updateDDLTable(db, oldVersion, newVersion, ActivityN2Table.class, TABLE_NAME);
        onCreateDDLTable(db);
    }

    /**
     * DataBaseManager builds rows through clazz.newInstance(), which needs this public no-argument
     * constructor.
     */
    public ActivityN2Table() {
        super();
    }

    public ActivityN2Table(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Loads the shared column list into this instance after releasing its current fields; the
     * accessors below look up these same names.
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

    public void setActivityN1Id(String value)
    {
        setField(FIELD_ACTIVITY_N1_ID, value);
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

    public void setUrl(String value)
    {
        setField(FIELD_URL, value);
    }

    public void setShareUrl(String value)
    {
        setField(FIELD_SHARE_URL, value);
    }
    //Getters

    public String getId()
    {
        // A column that was never set, or was set to null, reads back as the empty string, because
        // Field.getValue maps null to ''.
        return getField(FIELD_ID).getValue();
    }

    public String getActivityN1Id()
    {
        return getField(FIELD_ACTIVITY_N1_ID).getValue();
    }

    public String getName()
    {
        return getField(FIELD_NAME).getValue();
    }

    public String getDescription()
    {
        return getField(FIELD_DESCRIPTION).getValue();
    }

    public String getThumnail()
    {
        return getField(FIELD_THUMBNAIL).getValue();
    }

    public String getImage()
    {
        return getField(FIELD_IMAGE).getValue();
    }

    public String getUrl()
    {
        return getField(FIELD_URL).getValue();
    }

    public String getShareUrl()
    {
        return getField(FIELD_SHARE_URL).getValue();
    }
}
