/*
 * Maps rows of the category SQLite table onto an object whose column values live as strings in the
 * Table base class. A static list of an autoincrement integer _id plus six text columns defines
 * both the created schema and each instance's fields, and the setters and getters read and write
 * those fields by column name. Unlike the activity mappings, it has no share_url column.
 */
package com.belvitia.mexico.system.db;

import android.database.sqlite.SQLiteDatabase;

public class CategoryTable extends Table {


    //Fields names
    public static final String FIELD_ID             = "id";
    /**
     * Autoincrement primary key; no accessor exposes it.
     */
    private static final String FIELD_TABLE_ID       = "_id";
    private static final String FIELD_NAME          = "name";
    private static final String FIELD_DESCRIPTION   = "description";
    private static final String FIELD_THUMBNAIL     = "thumbnail";
    private static final String FIELD_IMAGE         = "image";
    private static final String FIELD_URL           = "url";

    public static final String TABLE_NAME = "category";

    //Fields structure
    private static final Field FIELDS_STRUCTURE [] = new Field[]{
            new Field(FIELD_TABLE_ID    , Field.FieldType.INTEGER   , true  , true  , true),
            new Field(FIELD_ID          , Field.FieldType.TEXT    ),
            new Field(FIELD_NAME        , Field.FieldType.TEXT    ),
            new Field(FIELD_DESCRIPTION , Field.FieldType.TEXT    ),
            new Field(FIELD_THUMBNAIL   , Field.FieldType.TEXT    ),
            new Field(FIELD_IMAGE       , Field.FieldType.TEXT    ),
            new Field(FIELD_URL         , Field.FieldType.TEXT    ),
    };

    public static void onCreateDDLTable(SQLiteDatabase db)
    {
        createDDLTable(db, TABLE_NAME, FIELDS_STRUCTURE);
    }

    /**
     * The base upgrade step runs before the create step, so creation always follows it.
     */
    public static void onUpdateDDLTable(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        updateDDLTable(db, oldVersion, newVersion, CategoryTable.class, TABLE_NAME);
        onCreateDDLTable(db);
    }

    /**
     * Public no-argument constructor required by DataBaseManager's reflective newInstance() calls.
     */
    public CategoryTable() {
        super();
    }

    public CategoryTable(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Refills the instance's fields from FIELDS_STRUCTURE after releasing the old ones.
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
        // DataBaseManager.getRowsFromTable puts this name after SELECT * FROM.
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

    public void setUrl(String value)
    {
        setField(FIELD_URL, value);
    }

    //Getters

    public String getId()
    {
        // Yields '' rather than null for an unset id, through Field.getValue.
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
}
