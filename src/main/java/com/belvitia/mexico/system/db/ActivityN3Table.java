/*
 * Maps rows of the activityN3 SQLite table onto an object whose columns are all string fields held
 * by the Table base class. The static column list, an autoincrement integer _id and ten text
 * columns, is used both to create the table and to set up each instance's fields, so editing it
 * changes the schema and the accessors at once. Compared with the activityN2 mapping it adds
 * thumbnail_detail and destiny columns, and its public constants expose the id, activity_n2_id and
 * destiny column names to other classes.
 */
package com.belvitia.mexico.system.db;

import android.database.sqlite.SQLiteDatabase;

public class ActivityN3Table extends Table {


    //Fields names
    public static final String FIELD_ID                         = "id";
    /**
     * Primary-key autoincrement row key, with no setter or getter in this class.
     */
    private static final String FIELD_TABLE_ID                   = "_id";
    public static final String FIELD_ACTIVITY_N2_ID         = "activity_n2_id";
    private static final String FIELD_NAME                      = "name";
    private static final String FIELD_DESCRIPTION               = "description";
    private static final String FIELD_THUMBNAIL                 = "thumbnail";
    private static final String FIELD_THUMBNAIL_DETAIL          = "thumbnail_detail";
    private static final String FIELD_IMAGE                     = "image";
    private static final String FIELD_URL                       = "url";
    public static final String FIELD_DESTINY                    = "destiny";
    private static final String FIELD_SHARE_URL                   = "share_url";
    public static final String TABLE_NAME = "activityN3";

    //Fields structure
    private static final Field FIELDS_STRUCTURE [] = new Field[]{
            new Field(FIELD_TABLE_ID        , Field.FieldType.INTEGER   , true  , true  , true),
            new Field(FIELD_ID              , Field.FieldType.TEXT    ),
            new Field(FIELD_ACTIVITY_N2_ID       , Field.FieldType.TEXT    ),
            new Field(FIELD_NAME            , Field.FieldType.TEXT    ),
            new Field(FIELD_DESCRIPTION     , Field.FieldType.TEXT    ),
            new Field(FIELD_THUMBNAIL       , Field.FieldType.TEXT    ),
            new Field(FIELD_THUMBNAIL_DETAIL, Field.FieldType.TEXT    ),
            new Field(FIELD_IMAGE           , Field.FieldType.TEXT    ),
            new Field(FIELD_URL             , Field.FieldType.TEXT    ),
            new Field(FIELD_DESTINY         , Field.FieldType.TEXT    ),
            new Field(FIELD_SHARE_URL         , Field.FieldType.TEXT    ),
    };

    /**
     * Creates the table schema statically from FIELDS_STRUCTURE, so no instance is needed.
     */
    public static void onCreateDDLTable(SQLiteDatabase db)
    {
        createDDLTable(db, TABLE_NAME, FIELDS_STRUCTURE);
    }

    /**
     * Calls the base upgrade with this class and table name, then runs the create step from
     * FIELDS_STRUCTURE.
     */
    public static void onUpdateDDLTable(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        updateDDLTable(db, oldVersion, newVersion, ActivityN3Table.class, TABLE_NAME);
        onCreateDDLTable(db);
    }

    /**
     * Needed by DataBaseManager, which instantiates table classes reflectively with newInstance().
     */
    public ActivityN3Table() {
        super();
    }

    /**
     * Hands db to the Table base constructor instead of setting it afterwards with setDataBase.
     */
    public ActivityN3Table(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Releases the current fields before adding the static column list, whose names every accessor
     * here looks up.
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

    public void setActivityN2Id(String value)
    {
        setField(FIELD_ACTIVITY_N2_ID, value);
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

    public void setThumbnailDetail(String value)
    {
        setField(FIELD_THUMBNAIL_DETAIL, value);
    }

    public void setImage(String value)
    {
        setField(FIELD_IMAGE, value);
    }

    public void setUrl(String value)
    {
        setField(FIELD_URL, value);
    }

    public void setDestiny(String value)
    {
        setField(FIELD_DESTINY, value);
    }

    public void setShareUrl(String value)
    {
        setField(FIELD_SHARE_URL, value);
    }
    //Getters

    public String getId()
    {
        // Missing values read as the empty string, never null, because Field.getValue maps null to
        // ''.
        return getField(FIELD_ID).getValue();
    }

    public String getActivityN2Id()
    {
        return getField(FIELD_ACTIVITY_N2_ID).getValue();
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

    public String getThumnailDetail()
    {
        return getField(FIELD_THUMBNAIL_DETAIL).getValue();
    }

    public String getImage()
    {
        return getField(FIELD_IMAGE).getValue();
    }

    public String getUrl()
    {
        return getField(FIELD_URL).getValue();
    }

    public String getDestiny()
    {
        // Returns the destiny column as stored text; like the other getters, it yields '' when the
        // column is unset.
        return getField(FIELD_DESTINY).getValue();
    }
    public String getShareUrl()
    {
        return getField(FIELD_SHARE_URL).getValue();
    }
}
