/*
 * Keeps a field-survey app's local records in one SQLite file made of seven tables. The review and
 * draft tables hold full Consumer records keyed by cons_no, and the list and transformer tables
 * hold consumers assigned per transformer. The outbox and completed tables hold finished survey
 * entries built from modelclass, and the document table holds four page paths per consumer. Each
 * public method opens the database through the helper, runs one query or write, and hands back
 * plain objects. The tables share data only through getlist, which drops any list consumer that
 * already has an outbox row. No table declares a key or unique constraint, so every insert adds a
 * new row.
 */
package com.ixrobex.sourasiteverification.databasehelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.ixrobex.sourasiteverification.Model_class.Consumer;
import com.ixrobex.sourasiteverification.Model_class.modelclass;

import java.util.ArrayList;
import java.util.List;

/**
 * As a SQLiteOpenHelper, this class opens nothing until the first getWritableDatabase or
 * getReadableDatabase call. The helper then runs onCreate for a missing file, or onUpgrade when
 * the stored version is lower than the one passed to the constructor.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 2;
    /**
     * Every table lives in this one file, and the file is found by name, so renaming it starts the
     * app on an empty database. Raising DATABASE_VERSION above the stored value makes the helper
     * run onUpgrade, which drops and recreates every table.
     */
    private static final String DATABASE_NAME = "UserManager.db";
    /**
     * Holds full Consumer records for review, found and rewritten by matching cons_no. Every
     * column is TEXT except flag, which insertToReview and updateConsumer never write, so it stays
     * NULL here.
     */
    private String review = "CREATE TABLE review(id TEXT,section TEXT,section_code TEXT,feeder TEXT,transformer TEXT,name TEXT," +
            "address TEXT,capacity TEXT,type TEXT,mode_of_install TEXT,date_of_install TEXT,timeofupdate TEXT,timeofentry TEXT,otpstatus TEXT,cons_no TEXT" +
            ",phoneno TEXT,email TEXT,tariff TEXT,phase TEXT,connectedload TEXT,registeredby TEXT,updatedby" +
            " TEXT,status TEXT,purpose TEXT,polecode TEXT,roofarea TEXT,scheme TEXT,ws_source TEXT,surveyed_completed TEXT,consumer_id TEXT" +
            ",consumer_no TEXT,solar_panel_type TEXT,area TEXT,building_age TEXT,type_roof TEXT,financial_model TEXT,access TEXT,near_electricline TEXT" +
            ",latitude TEXT,longitude TEXT,image1 TEXT,image2 TEXT,image3 TEXT,image4 TEXT," +
            "building_feasiblity TEXT,nextfiveyearsplan TEXT,remarks TEXT,other_remarks TEXT,network_feasiblity TEXT,transformer_capacity TEXT,avg_load TEXT,current_solar_capacity TEXT" +
            ",contactname TEXT,contactnumber TEXT,survey_time TEXT,emp_code TEXT,grade TEXT,grade_comment TEXT,grade_time TEXT," +
            "grade_user TEXT,optimized TEXT,aws TEXT,flag INTEGER,deleted TEXT,surveyid TEXT,consumercapacity TEXT,surveycapacity TEXT)";

    /**
     * Has the same columns as review plus consumer_number_validity and gst_number, which only
     * draft carries. Column order does not matter to the code, because writes name columns through
     * ContentValues and reads find them with getColumnIndex.
     */
    private String draft = "CREATE TABLE draft(id TEXT,section TEXT,section_code TEXT,feeder TEXT,transformer TEXT,name TEXT," +
            "address TEXT,capacity TEXT,type TEXT,mode_of_install TEXT,date_of_install TEXT,timeofupdate TEXT,timeofentry TEXT,otpstatus TEXT,cons_no TEXT" +
            ",phoneno TEXT,email TEXT,tariff TEXT,phase TEXT,connectedload TEXT,registeredby TEXT,updatedby" +
            " TEXT,status TEXT,purpose TEXT,polecode TEXT,roofarea TEXT,scheme TEXT,ws_source TEXT,surveyed_completed TEXT,consumer_id TEXT" +
            ",consumer_no TEXT,solar_panel_type TEXT,area TEXT,building_age TEXT,type_roof TEXT,financial_model TEXT,access TEXT,near_electricline TEXT" +
            ",latitude TEXT,longitude TEXT,image1 TEXT,image2 TEXT,image3 TEXT,image4 TEXT," +
            "building_feasiblity TEXT,nextfiveyearsplan TEXT,remarks TEXT,other_remarks TEXT,network_feasiblity TEXT,transformer_capacity TEXT,avg_load TEXT,current_solar_capacity TEXT" +
            ",contactname TEXT,contactnumber TEXT,survey_time TEXT,emp_code TEXT,grade TEXT,grade_comment TEXT,grade_time TEXT," +
            "grade_user TEXT,optimized TEXT,aws TEXT,flag INTEGER,deleted TEXT,surveyid TEXT,consumer_number_validity TEXT," +
            "gst_number TEXT,consumercapacity TEXT,surveycapacity TEXT)";


    /**
     * Has the same column set as outbox in a different order. The name financial_mdel must be used
     * exactly as spelled in every put and getColumnIndex call. setCompleted never writes
     * consumer_number_validity or gst_number, so those stay NULL.
     */
    private String completed = "CREATE TABLE completed(" +
            "consumer_number" + " TEXT," +
            "remarks" + " TEXT," +
            "contact_name" + " TEXT," +
            "fiveyears" + " TEXT," +
            "contact_number" + " TEXT," +
            "age_of_building" + " TEXT," +
            "type_of_roof" + " TEXT," +
            "solar_panel_type" + " TEXT," +
            "area" + " TEXT," +
            "capacity" + " TEXT," +
            "lat" + " TEXT," +
            "lon" + " TEXT," +
            "financial_mdel" + " TEXT," +
            "access" + " TEXT," +
            "consumer_name" + " TEXT," +
            "consumer_number_validity" + " TEXT," +
            "gst_number" + " TEXT," +
            "phone" + " TEXT," +
            "consumer_address" + " TEXT," +
            "building_feas" + " TEXT," +
            "near_by_electric_line" + " TEXT," +
            "image_path" + " TEXT," +
            "image_path2" + " TEXT," +
            "image_path3" + " TEXT," +
            "image_path4" + " TEXT" +
            ")";


    /**
     * A consumer_number present here is what hides that consumer from getlist and makes
     * isConsumerInDraft return true. Rows come only from setOutbox, and they leave through delete,
     * deleteout or deleteoubox.
     */
    private String outbox = "CREATE TABLE outbox(" +
            "consumer_number" + " TEXT," +
            "consumer_number_validity" + " TEXT," +
            "gst_number" + " TEXT," +
            "remarks" + " TEXT," +
            "contact_name" + " TEXT," +
            "fiveyears" + " TEXT," +
            "contact_number" + " TEXT," +
            "age_of_building" + " TEXT," +
            "type_of_roof" + " TEXT," +
            "solar_panel_type" + " TEXT," +
            "area" + " TEXT," +
            "capacity" + " TEXT," +
            "lat" + " TEXT," +
            "lon" + " TEXT," +
            "financial_mdel" + " TEXT," +
            "access" + " TEXT," +
            "consumer_name" + " TEXT," +
            "phone" + " TEXT," +
            "consumer_address" + " TEXT," +
            "building_feas" + " TEXT," +
            "near_by_electric_line" + " TEXT," +
            "image_path" + " TEXT," +
            "image_path2" + " TEXT," +
            "image_path3" + " TEXT," +
            "image_path4" + " TEXT" +
            ")";


    /**
     * Holds assigned consumers, one row per setlist call. getlist filters it by transformername,
     * and getlist_psv filters it by the exact text 'Manual' in generated.
     */
    private String list = "CREATE TABLE list(" +
            "consumer_name" + " TEXT," +
            "consumer_number" + " TEXT," +
            "generated" + " TEXT," +
            "phone" + " TEXT," +
            "transformername" + " TEXT," +
            "consumer_address" + " TEXT" +
            ")";

    /**
     * A one-column table of transformer names. Duplicate names are kept, and gettrans returns each
     * copy.
     */
    private String transformer = "CREATE TABLE transformer(" +
            "transformers" + " TEXT" +
            ")";

    /**
     * Holds one upload record per call to insertDocument: the mode, a saved marker, a feasibility
     * value and four page paths. The getDocument* methods and getBuildingFeasibility each read the
     * first row that matches consumer_number.
     */
    private String document = "CREATE TABLE document(" +
            "consumer_number" + " TEXT," +
            "upload_mode" + " TEXT," +
            "saved" + " TEXT," +
            "feasibility" + " TEXT," +
            "page1_path" + " TEXT," +
            "page2_path" + " TEXT," +
            "page3_path" + " TEXT," +
            "page4_path" + " TEXT" +
            ")";

    /**
     * Only records the name, factory (null, meaning the default cursor) and version. The file is
     * opened, and created or upgraded if needed, on the first get*Database call made by one of the
     * methods below.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Runs once, when the file does not exist yet. The helper wraps it in a transaction, so if one
     * CREATE fails none of the tables remain and the next open tries again. No table references
     * another, so the order of the statements is free.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(draft);
        sqLiteDatabase.execSQL(review);
        sqLiteDatabase.execSQL(completed);
        sqLiteDatabase.execSQL(outbox);
        sqLiteDatabase.execSQL(list);
        sqLiteDatabase.execSQL(transformer);
        sqLiteDatabase.execSQL(document);
    }

    /**
     * docPaths must hold at least four entries. Entries 0 to 3 go to page1_path through
     * page4_path, any further entries are ignored, and a shorter array throws
     * ArrayIndexOutOfBoundsException before the insert runs. Each call adds a row even when the
     * consumer already has one, so updateDocument is the way to change an existing record.
     */
    public void insertDocument(String consumerNumber, String documentMode, String[] docPaths, String saved, String feasibility) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("consumer_number", consumerNumber);
        values.put("upload_mode", documentMode);
        values.put("feasibility", feasibility);
        values.put("saved", saved);
        values.put("page1_path", docPaths[0]);
        values.put("page2_path", docPaths[1]);
        values.put("page3_path", docPaths[2]);
        values.put("page4_path", docPaths[3]);

        // insert returns the new row id, or -1 when SQLite refuses the row. That value is not
        // used, so the caller gets no sign of the outcome.
        db.insert("document", null, values);
        // Closing here means the next call on this helper opens the database again.
        db.close();
    }

    /**
     * Rewrites mode, saved and all four paths on every document row whose consumer_number matches.
     * feasibility is not in the values, so it keeps whatever insertDocument stored. update never
     * inserts, so with no matching row nothing is written, and insertDocument must have run for
     * that consumer first. paths needs at least four entries, as in insertDocument.
     */
    public void updateDocument(String consumerNumber, String mode, String[] paths, String saved) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("consumer_number", consumerNumber);
        values.put("upload_mode", mode);
        values.put("saved", saved);
        values.put("page1_path", paths[0]);
        values.put("page2_path", paths[1]);
        values.put("page3_path", paths[2]);
        values.put("page4_path", paths[3]);

        // consumer_number is also in the values, so matched rows keep the same key. The returned
        // count of changed rows, 0 when nothing matched, is not used.
        db.update("document", values, "consumer_number=?", new String[]{consumerNumber});
        db.close();
    }

    /**
     * Always returns a four-element array. With no matching row all four entries are null, and
     * with several rows the first row the cursor yields is used, since there is no ORDER BY. A
     * stored NULL path also comes back as null, so a null entry alone does not show whether the
     * row exists.
     */
    public String[] getDocument(String consumerNumber) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] paths = new String[4];
        // The consumer number is bound as a parameter rather than spliced into the SQL, so quotes
        // in it are matched literally. Android rejects a null bind argument with
        // IllegalArgumentException.
        Cursor cursor = db.rawQuery("SELECT * FROM document WHERE consumer_number=?", new String[]{consumerNumber});
        // The boolean from moveToFirst is ignored. The getCount check below is what keeps the
        // reads off an empty cursor.
        cursor.moveToFirst();

        // Only the four page columns are read, although SELECT * returns all eight.
        if (cursor.getCount() > 0) {
            paths[0] = cursor.getString(cursor.getColumnIndex("page1_path"));
            paths[1] = cursor.getString(cursor.getColumnIndex("page2_path"));
            paths[2] = cursor.getString(cursor.getColumnIndex("page3_path"));
            paths[3] = cursor.getString(cursor.getColumnIndex("page4_path"));
        }

        cursor.close();
        db.close();
        return paths;
    }

    /**
     * Returns upload_mode from the first matching document row, or null when there is none. A row
     * whose upload_mode is NULL also yields null, so callers cannot tell the two cases apart. Both
     * return paths close the cursor and the database.
     */
    public String getDocumentUploadMode(String consumerNumber) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM document WHERE consumer_number=?", new String[]{consumerNumber});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            // The value is copied out before the cursor closes, because a closed cursor can no
            // longer be read.
            String value = cursor.getString(cursor.getColumnIndex("upload_mode"));
            cursor.close();
            db.close();
            return value;
        }
        cursor.close();
        db.close();
        return null;
    }

    /**
     * Returns the saved column of the first matching document row, or null for no row or a NULL
     * value. It uses the same pattern as getDocumentUploadMode.
     */
    public String getDocumentSaved(String consumerNumber) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM document WHERE consumer_number=?", new String[]{consumerNumber});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            String value = cursor.getString(cursor.getColumnIndex("saved"));
            cursor.close();
            db.close();
            return value;
        }
        cursor.close();
        db.close();
        return null;
    }

    /**
     * Reads the feasibility column of the document table, not the building_feasiblity column of
     * review or draft. Only insertDocument sets this value, and updateDocument leaves it
     * unchanged.
     */
    public String getBuildingFeasibility(String consumerNumber) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM document WHERE consumer_number=?", new String[]{consumerNumber});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            String value = cursor.getString(cursor.getColumnIndex("feasibility"));
            cursor.close();
            db.close();
            return value;
        }
        cursor.close();
        db.close();
        return null;
    }


    /**
     * Replaces the whole schema rather than migrating it, so every row in all seven tables is
     * lost, unsent outbox entries included. SQLiteOpenHelper calls onUpgrade only when the stored
     * version is below the requested one, so the guard below holds on each such call.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {


        if (newVersion > oldVersion) {
            // Drop all tables if they exist
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS draft");
            // IF EXISTS keeps the drop from failing when a table is missing from an older file. No
            // table references another, so the drop order has no effect.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS review");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS completed");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS outbox");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS list");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS transformer");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS document");

            // Create tables again
            sqLiteDatabase.execSQL(draft);
            // Reuses the same CREATE strings as onCreate, so an upgraded file ends up with the
            // same schema as a new install.
            sqLiteDatabase.execSQL(review);
            sqLiteDatabase.execSQL(completed);
            sqLiteDatabase.execSQL(outbox);
            sqLiteDatabase.execSQL(list);
            sqLiteDatabase.execSQL(transformer);
            sqLiteDatabase.execSQL(document);
        }

    }

    /**
     * Looks the name up in sqlite_master, which lists every table, index and view in the file,
     * with type='table' limiting it to tables. Because String.valueOf is applied to a String, a
     * null tableName is bound as the text "null".
     */
    private boolean checkForTableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{String.valueOf(tableName)});
        if (cursor.getCount() > 0) {
            return true;
        }
        cursor.close();
        return false;
    }

    // Returns true if the given table has a column with the given name
    private boolean checkColumnExist1(SQLiteDatabase db, String tableName, String columnName) {
        // Starts as false, and that value is returned whenever the query throws.
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names, so
            // getColumnIndex can answer without reading data. The table name is joined into the
            // SQL text because SQLite binds only values, never identifiers.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null) {
                // getColumnIndex returns -1 for an unknown name. A name that differs only in
                // letter case, such as "Area" against "area", is not found.
                result = cursor.getColumnIndex(columnName) != -1;
            }
        } catch (Exception e) {
            // A missing table or any other SQL error lands here. The message is logged under
            // Volley's tag, and false is returned.
            Log.e(VolleyLog.TAG, "checkColumnExists1..." + e.getMessage());
        } finally {
            // The finally block closes the cursor on both the normal path and the exception path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Copies six modelclass fields into a new list row. Nothing checks for an existing row, so
     * adding the same consumer twice makes it appear twice in getlist. deletelists removes every
     * copy at once.
     */
    public void setlist(modelclass modelclass) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues value = new ContentValues();
        value.put("consumer_name", modelclass.getConsumer_name());
        value.put("consumer_number", modelclass.getConsumer_number());
        value.put("consumer_address", modelclass.getConsumer_address());
        // transformername must equal the value later passed to getlist exactly, or the row will
        // not appear there.
        value.put("transformername", modelclass.getTransformer_name());
        value.put("phone", modelclass.getPhone_num());
        value.put("generated", modelclass.getGenerated());

        db.insert("list", null, value);
        db.close();
    }


    /**
     * Stores only the transformer name taken from the model, and every other field is ignored.
     * Repeated names become repeated rows, which gettrans returns as they are.
     */
    public void setTransformer(modelclass modelclass) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues value = new ContentValues();
        value.put("transformers", modelclass.getTransformer_name());

        db.insert("transformer", null, value);
        db.close();
    }

    /**
     * Writes the survey result for one consumer into outbox. consumer_number_validity and
     * gst_number are not among the values and stay NULL. From then on, getlist leaves this
     * consumer out of its transformer's pending list until deleteoubox or a full outbox delete
     * removes the row.
     */
    public void setOutbox(modelclass modelclass) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues value = new ContentValues();
        value.put("consumer_name", modelclass.getConsumer_name());
        value.put("phone", modelclass.getPhone_num());
        value.put("consumer_address", modelclass.getConsumer_address());
        // Model names and column names differ in places. getLongitude fills lon, getNextfiveyears
        // fills fiveyears, getBuilding_feasibliy fills building_feas and getType_f_roof fills
        // type_of_roof, and getoutbox reverses these same pairs.
        value.put("lat", modelclass.getLat());
        value.put("lon", modelclass.getLongitude());
        value.put("fiveyears", modelclass.getNextfiveyears());
        value.put("contact_number", modelclass.getContact_num());
        value.put("contact_name", modelclass.getContact_name());
        value.put("solar_panel_type", modelclass.getSolar_panel_type());
        value.put("area", modelclass.getArea());
        value.put("capacity", modelclass.getCapacity());
        value.put("age_of_building", modelclass.getAge_of_building());

        value.put("type_of_roof", modelclass.getType_f_roof());
        value.put("financial_mdel", modelclass.getFinancial_model());
        value.put("access", modelclass.getAccess());
        value.put("near_by_electric_line", modelclass.getNearby_electric_line());
        value.put("image_path", modelclass.getImage_path());
        value.put("image_path2", modelclass.getImage_path2());
        value.put("image_path3", modelclass.getImage_path3());
        value.put("image_path4", modelclass.getImage_path4());
        value.put("remarks", modelclass.getRemarks());
        value.put("consumer_number", modelclass.getConsumer_number());
        value.put("building_feas", modelclass.getBuilding_feasibliy());

        // The returned row id is not used. A failed insert leaves no outbox row, so the consumer
        // stays in getlist.
        db.insert("outbox", null, value);
        db.close();
    }

    /**
     * Writes the same twenty-three fields as setOutbox, with the same column mapping, into
     * completed. Rows here do not affect getlist, which joins only against outbox. No code here
     * removes completed rows.
     */
    public void setCompleted(modelclass modelclass) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues value = new ContentValues();
        value.put("consumer_name", modelclass.getConsumer_name());
        value.put("phone", modelclass.getPhone_num());
        value.put("consumer_address", modelclass.getConsumer_address());
        value.put("lat", modelclass.getLat());
        value.put("lon", modelclass.getLongitude());
        value.put("fiveyears", modelclass.getNextfiveyears());
        value.put("contact_number", modelclass.getContact_num());
        value.put("contact_name", modelclass.getContact_name());
        value.put("solar_panel_type", modelclass.getSolar_panel_type());
        value.put("area", modelclass.getArea());
        value.put("capacity", modelclass.getCapacity());
        value.put("age_of_building", modelclass.getAge_of_building());

        value.put("type_of_roof", modelclass.getType_f_roof());
        value.put("financial_mdel", modelclass.getFinancial_model());
        value.put("access", modelclass.getAccess());
        value.put("near_by_electric_line", modelclass.getNearby_electric_line());
        value.put("image_path", modelclass.getImage_path());
        value.put("image_path2", modelclass.getImage_path2());
        value.put("image_path3", modelclass.getImage_path3());
        value.put("image_path4", modelclass.getImage_path4());
        value.put("remarks", modelclass.getRemarks());
        value.put("consumer_number", modelclass.getConsumer_number());
        value.put("building_feas", modelclass.getBuilding_feasibliy());

        db.insert("completed", null, value);
        db.close();
    }

    /**
     * Returns the pending consumers for one transformer: list rows with that transformername and
     * no outbox row. Each result carries only the six list fields. An empty result is an empty
     * ArrayList, never null.
     */
    public List<modelclass> getlist(String transname) {

        List<modelclass> datalist = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        // The LEFT JOIN pairs each list row with any outbox rows for the same consumer_number, and
        // the IS NULL test keeps only rows with no partner. Example: list holds consumers 11 and
        // 12 under transformer T, and outbox holds 11, so only 12 is returned. If outbox held 11
        // twice, 11 would still be left out and 12 returned once. Selecting list.* keeps outbox's
        // same-named columns, such as consumer_name and phone, out of the cursor. transformername
        // exists only in list. A null transname is bound as the text "null".
        Cursor cursor = db.rawQuery("SELECT list.* FROM list LEFT JOIN outbox ON outbox.consumer_number = list.consumer_number WHERE transformername =? AND outbox.consumer_number IS NULL", new String[]{String.valueOf(transname)});

        // moveToFirst returns false on an empty cursor, which skips the do-while. A plain while
        // (moveToNext) would need that same guard.
        if (cursor.moveToFirst()) {
            do {

                // A fresh model object per row, so no row's values carry over into the next.
                modelclass modelclass = new modelclass();
                modelclass.setConsumer_number((cursor.getString(cursor.getColumnIndex("consumer_number"))));
                modelclass.setConsumer_name((cursor.getString(cursor.getColumnIndex("consumer_name"))));
                modelclass.setConsumer_address((cursor.getString(cursor.getColumnIndex("consumer_address"))));
                modelclass.setGenerated(cursor.getString(cursor.getColumnIndex("generated")));
                modelclass.setTransformer_name(cursor.getString(cursor.getColumnIndex("transformername")));
                modelclass.setPhone_num(cursor.getString(cursor.getColumnIndex("phone")));
                datalist.add(modelclass);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return datalist;
    }

    /**
     * Returns every list row whose generated column is exactly 'Manual', across all transformers.
     * SQLite compares text case-sensitively by default, so 'manual' does not match. Unlike
     * getlist, it does not exclude consumers already in outbox.
     */
    public List<modelclass> getlist_psv() {

        List<modelclass> datalist = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();


        Cursor cursor = db.rawQuery("SELECT *  FROM list WHERE generated='Manual'", null);

        if (cursor.moveToFirst()) {
            do {

                modelclass modelclass = new modelclass();
                modelclass.setConsumer_number((cursor.getString(cursor.getColumnIndex("consumer_number"))));
                modelclass.setConsumer_name((cursor.getString(cursor.getColumnIndex("consumer_name"))));
                modelclass.setConsumer_address((cursor.getString(cursor.getColumnIndex("consumer_address"))));
                modelclass.setGenerated(cursor.getString(cursor.getColumnIndex("generated")));
                modelclass.setTransformer_name(cursor.getString(cursor.getColumnIndex("transformername")));
                modelclass.setPhone_num(cursor.getString(cursor.getColumnIndex("phone")));
                datalist.add(modelclass);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return datalist;
    }

    /**
     * Returns one model per transformer row, with only the transformer name set. Duplicate names
     * produce duplicate entries, and the order is whatever the cursor yields, since there is no
     * ORDER BY.
     */
    public List<modelclass> gettrans() {

        List<modelclass> datalist = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  FROM transformer", null);

        if (cursor.moveToFirst()) {
            do {

                modelclass modelclass = new modelclass();
                modelclass.setTransformer_name((cursor.getString(cursor.getColumnIndex("transformers"))));
                datalist.add(modelclass);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return datalist;
    }

    /**
     * Reads every outbox row back into a model, using the reverse of the setOutbox mapping.
     * generated and the transformer name are not stored in outbox, so they stay unset on the
     * returned objects. consumer_number_validity and gst_number are in the table but not read.
     */
    public List<modelclass> getoutbox() {

        List<modelclass> datalist = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  FROM outbox", null);

        if (cursor.moveToFirst()) {
            do {

                modelclass modelclass = new modelclass();
                modelclass.setConsumer_number((cursor.getString(cursor.getColumnIndex("consumer_number"))));
                modelclass.setConsumer_name((cursor.getString(cursor.getColumnIndex("consumer_name"))));
                modelclass.setConsumer_address((cursor.getString(cursor.getColumnIndex("consumer_address"))));
                modelclass.setSolar_panel_type(cursor.getString(cursor.getColumnIndex("solar_panel_type")));
                modelclass.setArea(cursor.getString(cursor.getColumnIndex("area")));
                modelclass.setCapacity(cursor.getString(cursor.getColumnIndex("capacity")));
                modelclass.setAge_of_building(cursor.getString(cursor.getColumnIndex("age_of_building")));
                modelclass.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                modelclass.setLongitude(cursor.getString(cursor.getColumnIndex("lon")));
                // type_of_roof goes back through setType_f_roof and financial_mdel through
                // setFinancial_model, mirroring the names used when writing.
                modelclass.setType_f_roof(cursor.getString(cursor.getColumnIndex("type_of_roof")));
                modelclass.setFinancial_model(cursor.getString(cursor.getColumnIndex("financial_mdel")));
                modelclass.setAccess(cursor.getString(cursor.getColumnIndex("access")));

                modelclass.setPhone_num(cursor.getString(cursor.getColumnIndex("phone")));
                modelclass.setNearby_electric_line(cursor.getString(cursor.getColumnIndex("near_by_electric_line")));
                modelclass.setImage_path(cursor.getString(cursor.getColumnIndex("image_path")));
                modelclass.setImage_path2(cursor.getString(cursor.getColumnIndex("image_path2")));
                modelclass.setImage_path3(cursor.getString(cursor.getColumnIndex("image_path3")));
                modelclass.setImage_path4(cursor.getString(cursor.getColumnIndex("image_path4")));
                modelclass.setNextfiveyears(cursor.getString(cursor.getColumnIndex("fiveyears")));
                modelclass.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                modelclass.setBuilding_feasibliy(cursor.getString(cursor.getColumnIndex("building_feas")));
                modelclass.setContact_name(cursor.getString(cursor.getColumnIndex("contact_name")));

                modelclass.setContact_num(cursor.getString(cursor.getColumnIndex("contact_number")));
                datalist.add(modelclass);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return datalist;
    }

    /**
     * Does the same as getoutbox, but over the completed table, whose columns carry identical
     * names, so the field mapping is the same.
     */
    public List<modelclass> getcompleted() {

        List<modelclass> datalist = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  FROM completed", null);

        if (cursor.moveToFirst()) {
            do {

                modelclass modelclass = new modelclass();
                modelclass.setConsumer_number((cursor.getString(cursor.getColumnIndex("consumer_number"))));
                modelclass.setConsumer_name((cursor.getString(cursor.getColumnIndex("consumer_name"))));
                modelclass.setConsumer_address((cursor.getString(cursor.getColumnIndex("consumer_address"))));
                modelclass.setSolar_panel_type(cursor.getString(cursor.getColumnIndex("solar_panel_type")));
                modelclass.setArea(cursor.getString(cursor.getColumnIndex("area")));
                modelclass.setCapacity(cursor.getString(cursor.getColumnIndex("capacity")));
                modelclass.setAge_of_building(cursor.getString(cursor.getColumnIndex("age_of_building")));
                modelclass.setLat(cursor.getString(cursor.getColumnIndex("lat")));
                modelclass.setLongitude(cursor.getString(cursor.getColumnIndex("lon")));
                modelclass.setType_f_roof(cursor.getString(cursor.getColumnIndex("type_of_roof")));
                modelclass.setFinancial_model(cursor.getString(cursor.getColumnIndex("financial_mdel")));
                modelclass.setAccess(cursor.getString(cursor.getColumnIndex("access")));

                modelclass.setPhone_num(cursor.getString(cursor.getColumnIndex("phone")));
                modelclass.setNearby_electric_line(cursor.getString(cursor.getColumnIndex("near_by_electric_line")));
                modelclass.setImage_path(cursor.getString(cursor.getColumnIndex("image_path")));
                modelclass.setImage_path2(cursor.getString(cursor.getColumnIndex("image_path2")));
                modelclass.setImage_path3(cursor.getString(cursor.getColumnIndex("image_path3")));
                modelclass.setImage_path4(cursor.getString(cursor.getColumnIndex("image_path4")));
                modelclass.setNextfiveyears(cursor.getString(cursor.getColumnIndex("fiveyears")));
                modelclass.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
                modelclass.setBuilding_feasibliy(cursor.getString(cursor.getColumnIndex("building_feas")));
                modelclass.setContact_name(cursor.getString(cursor.getColumnIndex("contact_name")));

                modelclass.setContact_num(cursor.getString(cursor.getColumnIndex("contact_number")));
                datalist.add(modelclass);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return datalist;
    }


    /**
     * Empties outbox, so every consumer in list shows in getlist again. It runs the same statement
     * as deleteout. The database is left open, and the next helper call reuses it.
     */
    public void delete() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM outbox");
    }

    /**
     * Removes every list row with the model's consumer number, so duplicate rows from repeated
     * setlist calls all go at once. The number is logged at verbose level first. String.valueOf
     * binds it as text, matching the TEXT column.
     */
    public void deletelists(modelclass modelclass) {
        SQLiteDatabase db = this.getWritableDatabase();

        Log.v("sdsdfsdfg", String.valueOf(modelclass.getConsumer_number()));
        db.execSQL("DELETE FROM list WHERE consumer_number= ?", new Object[]{String.valueOf(modelclass.getConsumer_number())});
        db.close();
    }


    /**
     * Does the same as deletelists, but takes the number directly. A null argument becomes the
     * text "null" and so matches only a row holding that text.
     */
    public void deleteConsumerFromList(String consumerNumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM list WHERE consumer_number= ?", new Object[]{String.valueOf(consumerNumber)});
        db.close();
    }

    /**
     * Removes every outbox row for the model's consumer number, duplicates included. If the
     * consumer is still in list, getlist shows it again afterwards.
     */
    public void deleteoubox(modelclass modelclass) {
        SQLiteDatabase db = this.getWritableDatabase();

        Log.v("sdsdfsdfg", String.valueOf(modelclass.getConsumer_number()));
        db.execSQL("DELETE FROM outbox WHERE consumer_number= ?", new Object[]{String.valueOf(modelclass.getConsumer_number())});
        db.close();
    }

    /**
     * Empties list, so getlist and getlist_psv return nothing until setlist runs again. The
     * database is not closed here.
     */
    public void deletelist() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM list");
    }

    /**
     * Empties outbox, like delete. The database is left open.
     */
    public void deleteout() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM outbox");
    }

    /**
     * Empties transformer and leaves the database open. deleteAllDataFromTransformer does the same
     * and then closes.
     */
    public void deletetransformer() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM transformer");
    }

    /**
     * Appends one review row from a Consumer. flag is not put, so it stays NULL, and the
     * draft-only validity and GST fields have no column here. Nothing checks for an existing row
     * with the same cons_no. getConsumer would then fill its result from each match in turn.
     */
    public void insertToReview(Consumer consumer) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues c = new ContentValues();
        c.put("id", consumer.getId());
        c.put("section", consumer.getSection());
        // The model's section code comes from getSection1_code and is stored as section_code.
        // getConsumer maps it back through setSection1_code.
        c.put("section_code", consumer.getSection1_code());
        c.put("feeder", consumer.getFeeder());
        c.put("transformer", consumer.getTransformer());
        c.put("name", consumer.getName());
        c.put("address", consumer.getAddress());
        c.put("capacity", consumer.getCapacity());
        c.put("type", consumer.getType());
        c.put("mode_of_install", consumer.getMode_of_install());
        c.put("date_of_install", consumer.getDate_of_install());
        c.put("timeofupdate", consumer.getTimeofupdate());
        c.put("timeofentry", consumer.getTimeofentry());
        c.put("otpstatus", consumer.getOtpstatus());
        c.put("cons_no", consumer.getCons_no());
        c.put("phoneno", consumer.getPhoneno());
        c.put("email", consumer.getEmail());
        c.put("tariff", consumer.getTariff());
        c.put("phase", consumer.getPhase());
        c.put("connectedload", consumer.getConnectedload());
        c.put("registeredby", consumer.getRegisteredby());
        c.put("updatedby", consumer.getUpdatedby());
        c.put("status", consumer.getStatus());
        c.put("purpose", consumer.getPurpose());
        c.put("polecode", consumer.getPolecode());
        c.put("roofarea", consumer.getRoofarea());
        c.put("scheme", consumer.getScheme());
        c.put("ws_source", consumer.getWs_source());
        c.put("surveyed_completed", consumer.getSurveyed_completed());
        c.put("consumer_id", consumer.getConsumer_id());
        c.put("consumer_no", consumer.getConsumer_no());
        c.put("solar_panel_type", consumer.getSolar_panel_type());
        c.put("area", consumer.getArea());
        c.put("building_age", consumer.getBuilding_age());
        c.put("type_roof", consumer.getType_roof());
        c.put("financial_model", consumer.getFinancial_model());
        c.put("access", consumer.getAccess());
        c.put("near_electricline", consumer.getNear_electricline());
        c.put("latitude", consumer.getLatitude());
        c.put("longitude", consumer.getLongitude());
        c.put("image1", consumer.getImage1());
        c.put("image2", consumer.getImage2());
        c.put("image3", consumer.getImage3());
        c.put("image4", consumer.getImage4());
        c.put("building_feasiblity", consumer.getBuilding_feasiblity());
        c.put("nextfiveyearsplan", consumer.getNextfiveyearsplan());
        c.put("remarks", consumer.getRemarks());
        c.put("other_remarks", consumer.getOther_remarks());
        c.put("network_feasiblity", consumer.getNetwork_feasiblity());
        c.put("transformer_capacity", consumer.getTransformer_capacity());
        c.put("avg_load", consumer.getAvg_load());
        c.put("current_solar_capacity", consumer.getCurrent_solar_capacity());
        c.put("contactname", consumer.getContactname());
        c.put("contactnumber", consumer.getContactnumber());
        c.put("survey_time", consumer.getSurvey_time());
        c.put("emp_code", consumer.getEmp_code());
        c.put("grade", consumer.getGrade());
        c.put("grade_comment", consumer.getGrade_comment());
        c.put("grade_time", consumer.getGrade_time());
        c.put("grade_user", consumer.getGrade_user());
        c.put("optimized", consumer.getOptimized());
        c.put("aws", consumer.getAws());
        c.put("deleted", consumer.getDeleted());
        c.put("surveyid", consumer.getSurveyid());
        c.put("consumercapacity", consumer.getConsumercapacity());
        c.put("surveycapacity", consumer.getSurveycapacity());

        // The returned row id is not used.
        db.insert("review", null, c);
        db.close();
    }

    /**
     * Overwrites every review row whose cons_no matches the Consumer's own cons_no, writing all
     * the columns insertToReview writes. update never inserts, so a Consumer never passed to
     * insertToReview changes nothing. cons_no is also among the values, so matched rows keep their
     * key.
     */
    public void updateConsumer(Consumer consumer) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues c = new ContentValues();
        c.put("id", consumer.getId());
        c.put("section", consumer.getSection());
        c.put("section_code", consumer.getSection1_code());
        c.put("feeder", consumer.getFeeder());
        c.put("transformer", consumer.getTransformer());
        c.put("name", consumer.getName());
        c.put("address", consumer.getAddress());
        c.put("capacity", consumer.getCapacity());
        c.put("type", consumer.getType());
        c.put("mode_of_install", consumer.getMode_of_install());
        c.put("date_of_install", consumer.getDate_of_install());
        c.put("timeofupdate", consumer.getTimeofupdate());
        c.put("timeofentry", consumer.getTimeofentry());
        c.put("otpstatus", consumer.getOtpstatus());
        c.put("cons_no", consumer.getCons_no());
        c.put("phoneno", consumer.getPhoneno());
        c.put("email", consumer.getEmail());
        c.put("tariff", consumer.getTariff());
        c.put("phase", consumer.getPhase());
        c.put("connectedload", consumer.getConnectedload());
        c.put("registeredby", consumer.getRegisteredby());
        c.put("updatedby", consumer.getUpdatedby());
        c.put("status", consumer.getStatus());
        c.put("purpose", consumer.getPurpose());
        c.put("polecode", consumer.getPolecode());
        c.put("roofarea", consumer.getRoofarea());
        c.put("scheme", consumer.getScheme());
        c.put("ws_source", consumer.getWs_source());
        c.put("surveyed_completed", consumer.getSurveyed_completed());
        c.put("consumer_id", consumer.getConsumer_id());
        c.put("consumer_no", consumer.getConsumer_no());
        c.put("solar_panel_type", consumer.getSolar_panel_type());
        c.put("area", consumer.getArea());
        c.put("building_age", consumer.getBuilding_age());
        c.put("type_roof", consumer.getType_roof());
        c.put("financial_model", consumer.getFinancial_model());
        c.put("access", consumer.getAccess());
        c.put("near_electricline", consumer.getNear_electricline());
        c.put("latitude", consumer.getLatitude());
        c.put("longitude", consumer.getLongitude());
        c.put("image1", consumer.getImage1());
        c.put("image2", consumer.getImage2());
        c.put("image3", consumer.getImage3());
        c.put("image4", consumer.getImage4());
        c.put("building_feasiblity", consumer.getBuilding_feasiblity());
        c.put("nextfiveyearsplan", consumer.getNextfiveyearsplan());
        c.put("remarks", consumer.getRemarks());
        c.put("other_remarks", consumer.getOther_remarks());
        c.put("network_feasiblity", consumer.getNetwork_feasiblity());
        c.put("transformer_capacity", consumer.getTransformer_capacity());
        c.put("avg_load", consumer.getAvg_load());
        c.put("current_solar_capacity", consumer.getCurrent_solar_capacity());
        c.put("contactname", consumer.getContactname());
        c.put("contactnumber", consumer.getContactnumber());
        c.put("survey_time", consumer.getSurvey_time());
        c.put("emp_code", consumer.getEmp_code());
        c.put("grade", consumer.getGrade());
        c.put("grade_comment", consumer.getGrade_comment());
        c.put("grade_time", consumer.getGrade_time());
        c.put("grade_user", consumer.getGrade_user());
        c.put("optimized", consumer.getOptimized());
        c.put("aws", consumer.getAws());
        c.put("deleted", consumer.getDeleted());
        c.put("surveyid", consumer.getSurveyid());
        c.put("consumercapacity", consumer.getConsumercapacity());
        c.put("surveycapacity", consumer.getSurveycapacity());

        // The WHERE value is the Consumer's cons_no. The old key cannot be changed through this
        // method, because the same field both selects the rows and is written back.
        db.update("review", c, "cons_no=?", new String[]{consumer.getCons_no()});
        db.close();
    }

    /**
     * Appends one draft row, and unlike insertToReview it also writes flag,
     * consumer_number_validity and gst_number. A second call for the same cons_no adds another row
     * rather than replacing the first. Use updateDraftData to change an existing draft.
     */
    public void insertToDraft(Consumer consumer) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues c = new ContentValues();
        c.put("id", consumer.getId());
        c.put("section", consumer.getSection());
        c.put("section_code", consumer.getSection1_code());
        c.put("feeder", consumer.getFeeder());
        c.put("transformer", consumer.getTransformer());
        c.put("name", consumer.getName());
        c.put("address", consumer.getAddress());
        c.put("capacity", consumer.getCapacity());
        c.put("type", consumer.getType());
        c.put("mode_of_install", consumer.getMode_of_install());
        c.put("date_of_install", consumer.getDate_of_install());
        c.put("timeofupdate", consumer.getTimeofupdate());
        c.put("timeofentry", consumer.getTimeofentry());
        c.put("otpstatus", consumer.getOtpstatus());
        c.put("cons_no", consumer.getCons_no());
        c.put("phoneno", consumer.getPhoneno());
        c.put("email", consumer.getEmail());
        c.put("tariff", consumer.getTariff());
        c.put("phase", consumer.getPhase());
        // flag is the one INTEGER column. getConsumerFromDraft reads it back with getInt.
        c.put("flag", consumer.getFlag());
        c.put("connectedload", consumer.getConnectedload());
        c.put("registeredby", consumer.getRegisteredby());
        c.put("updatedby", consumer.getUpdatedby());
        c.put("status", consumer.getStatus());
        c.put("purpose", consumer.getPurpose());
        c.put("polecode", consumer.getPolecode());
        c.put("roofarea", consumer.getRoofarea());
        c.put("scheme", consumer.getScheme());
        c.put("ws_source", consumer.getWs_source());
        c.put("surveyed_completed", consumer.getSurveyed_completed());
        c.put("consumer_id", consumer.getConsumer_id());
        c.put("consumer_no", consumer.getConsumer_no());
        c.put("solar_panel_type", consumer.getSolar_panel_type());
        c.put("area", consumer.getArea());
        c.put("building_age", consumer.getBuilding_age());
        c.put("type_roof", consumer.getType_roof());
        c.put("financial_model", consumer.getFinancial_model());
        c.put("access", consumer.getAccess());
        c.put("near_electricline", consumer.getNear_electricline());
        c.put("latitude", consumer.getLatitude());
        c.put("longitude", consumer.getLongitude());
        c.put("image1", consumer.getImage1());
        c.put("image2", consumer.getImage2());
        c.put("image3", consumer.getImage3());
        c.put("image4", consumer.getImage4());
        c.put("building_feasiblity", consumer.getBuilding_feasiblity());
        c.put("nextfiveyearsplan", consumer.getNextfiveyearsplan());
        c.put("remarks", consumer.getRemarks());
        c.put("other_remarks", consumer.getOther_remarks());
        c.put("network_feasiblity", consumer.getNetwork_feasiblity());
        c.put("transformer_capacity", consumer.getTransformer_capacity());
        c.put("avg_load", consumer.getAvg_load());
        c.put("current_solar_capacity", consumer.getCurrent_solar_capacity());
        c.put("contactname", consumer.getContactname());
        c.put("contactnumber", consumer.getContactnumber());
        c.put("survey_time", consumer.getSurvey_time());
        c.put("emp_code", consumer.getEmp_code());
        c.put("grade", consumer.getGrade());
        c.put("grade_comment", consumer.getGrade_comment());
        c.put("grade_time", consumer.getGrade_time());
        c.put("grade_user", consumer.getGrade_user());
        c.put("optimized", consumer.getOptimized());
        c.put("aws", consumer.getAws());
        c.put("deleted", consumer.getDeleted());
        c.put("surveyid", consumer.getSurveyid());
        c.put("consumercapacity", consumer.getConsumercapacity());
        c.put("surveycapacity", consumer.getSurveycapacity());
        // These two fields have columns only in draft, so this is the one method that stores them.
        c.put("consumer_number_validity", consumer.getConsumerNumberValidity());
        c.put("gst_number", consumer.getGstNumber());

        // The returned row id is not used.
        db.insert("draft", null, c);
        db.close();
    }

    /**
     * Rewrites the draft rows that match the Consumer's cons_no. flag, consumer_number_validity
     * and gst_number are not in the values, so they keep what insertToDraft stored. With no
     * matching row, nothing is written.
     */
    public void updateDraftData(Consumer consumer) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues c = new ContentValues();
        c.put("id", consumer.getId());
        c.put("section", consumer.getSection());
        c.put("section_code", consumer.getSection1_code());
        c.put("feeder", consumer.getFeeder());
        c.put("transformer", consumer.getTransformer());
        c.put("name", consumer.getName());
        c.put("address", consumer.getAddress());
        c.put("capacity", consumer.getCapacity());
        c.put("type", consumer.getType());
        c.put("mode_of_install", consumer.getMode_of_install());
        c.put("date_of_install", consumer.getDate_of_install());
        c.put("timeofupdate", consumer.getTimeofupdate());
        c.put("timeofentry", consumer.getTimeofentry());
        c.put("otpstatus", consumer.getOtpstatus());
        c.put("cons_no", consumer.getCons_no());
        c.put("phoneno", consumer.getPhoneno());
        c.put("email", consumer.getEmail());
        c.put("tariff", consumer.getTariff());
        c.put("phase", consumer.getPhase());
        c.put("connectedload", consumer.getConnectedload());
        c.put("registeredby", consumer.getRegisteredby());
        c.put("updatedby", consumer.getUpdatedby());
        c.put("status", consumer.getStatus());
        c.put("purpose", consumer.getPurpose());
        c.put("polecode", consumer.getPolecode());
        c.put("roofarea", consumer.getRoofarea());
        c.put("scheme", consumer.getScheme());
        c.put("ws_source", consumer.getWs_source());
        c.put("surveyed_completed", consumer.getSurveyed_completed());
        c.put("consumer_id", consumer.getConsumer_id());
        c.put("consumer_no", consumer.getConsumer_no());
        c.put("solar_panel_type", consumer.getSolar_panel_type());
        c.put("area", consumer.getArea());
        c.put("building_age", consumer.getBuilding_age());
        c.put("type_roof", consumer.getType_roof());
        c.put("financial_model", consumer.getFinancial_model());
        c.put("access", consumer.getAccess());
        c.put("near_electricline", consumer.getNear_electricline());
        c.put("latitude", consumer.getLatitude());
        c.put("longitude", consumer.getLongitude());
        c.put("image1", consumer.getImage1());
        c.put("image2", consumer.getImage2());
        c.put("image3", consumer.getImage3());
        c.put("image4", consumer.getImage4());
        c.put("building_feasiblity", consumer.getBuilding_feasiblity());
        c.put("nextfiveyearsplan", consumer.getNextfiveyearsplan());
        c.put("remarks", consumer.getRemarks());
        c.put("other_remarks", consumer.getOther_remarks());
        c.put("network_feasiblity", consumer.getNetwork_feasiblity());
        c.put("transformer_capacity", consumer.getTransformer_capacity());
        c.put("avg_load", consumer.getAvg_load());
        c.put("current_solar_capacity", consumer.getCurrent_solar_capacity());
        c.put("contactname", consumer.getContactname());
        c.put("contactnumber", consumer.getContactnumber());
        c.put("survey_time", consumer.getSurvey_time());
        c.put("emp_code", consumer.getEmp_code());
        c.put("grade", consumer.getGrade());
        c.put("grade_comment", consumer.getGrade_comment());
        c.put("grade_time", consumer.getGrade_time());
        c.put("grade_user", consumer.getGrade_user());
        c.put("optimized", consumer.getOptimized());
        c.put("aws", consumer.getAws());
        c.put("deleted", consumer.getDeleted());
        c.put("surveyid", consumer.getSurveyid());

        c.put("consumercapacity", consumer.getConsumercapacity());
        c.put("surveycapacity", consumer.getSurveycapacity());
        // String.valueOf turns the cons_no into the text that is bound for the match. The returned
        // count of changed rows is not used.
        db.update("draft", c, "cons_no=?", new String[]{String.valueOf(consumer.getCons_no())});

        db.close();
    }


    /**
     * Package-private, so it is callable only from this package. Removes every draft row with that
     * cons_no, duplicates included. The database is left open.
     */
    void deleteFromDraft(String cons_no) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("draft", "cons_no=?", new String[]{String.valueOf(cons_no)});
    }

    /**
     * Builds one Consumer from the review rows matching cnNo. Every matching row is copied into
     * the same object, so with duplicates the last row read wins. With no match, the Consumer is
     * returned exactly as its no-argument constructor made it. flag is not read, because review
     * never stores it.
     */
    public Consumer getConsumer(String cnNo) {
        Consumer consumer = new Consumer();
        SQLiteDatabase db = this.getReadableDatabase();

        // String.valueOf binds the number as text. A null cnNo becomes "null" and so finds no real
        // consumer.
        Cursor c = db.rawQuery("SELECT * FROM review WHERE cons_no =?", new String[]{String.valueOf(cnNo)});
        // The do-while runs once per matching row. Each pass replaces every field set on the
        // previous pass.
        if (c.moveToFirst()) {
            do {
                consumer.setId(c.getString(c.getColumnIndex("id")));
                consumer.setSection(c.getString(c.getColumnIndex("section")));
                consumer.setSection1_code(c.getString(c.getColumnIndex("section_code")));
                consumer.setFeeder(c.getString(c.getColumnIndex("feeder")));
                consumer.setTransformer(c.getString(c.getColumnIndex("transformer")));
                consumer.setName(c.getString(c.getColumnIndex("name")));
                consumer.setAddress(c.getString(c.getColumnIndex("address")));
                consumer.setCapacity(c.getString(c.getColumnIndex("capacity")));
                consumer.setType(c.getString(c.getColumnIndex("type")));
                consumer.setMode_of_install(c.getString(c.getColumnIndex("mode_of_install")));
                consumer.setDate_of_install(c.getString(c.getColumnIndex("date_of_install")));
                consumer.setTimeofupdate(c.getString(c.getColumnIndex("timeofupdate")));
                consumer.setTimeofentry(c.getString(c.getColumnIndex("timeofentry")));
                consumer.setOtpstatus(c.getString(c.getColumnIndex("otpstatus")));
                consumer.setCons_no(c.getString(c.getColumnIndex("cons_no")));
                consumer.setPhoneno(c.getString(c.getColumnIndex("phoneno")));
                consumer.setEmail(c.getString(c.getColumnIndex("email")));
                consumer.setTariff(c.getString(c.getColumnIndex("tariff")));
                consumer.setPhase(c.getString(c.getColumnIndex("phase")));
                consumer.setConnectedload(c.getString(c.getColumnIndex("connectedload")));
                consumer.setRegisteredby(c.getString(c.getColumnIndex("registeredby")));
                consumer.setUpdatedby(c.getString(c.getColumnIndex("updatedby")));
                consumer.setStatus(c.getString(c.getColumnIndex("status")));
                consumer.setPurpose(c.getString(c.getColumnIndex("purpose")));
                consumer.setPolecode(c.getString(c.getColumnIndex("polecode")));
                consumer.setRoofarea(c.getString(c.getColumnIndex("roofarea")));
                consumer.setScheme(c.getString(c.getColumnIndex("scheme")));
                consumer.setWs_source(c.getString(c.getColumnIndex("ws_source")));
                consumer.setSurveyed_completed(c.getString(c.getColumnIndex("surveyed_completed")));
                consumer.setConsumer_id(c.getString(c.getColumnIndex("consumer_id")));
                consumer.setConsumer_no(c.getString(c.getColumnIndex("consumer_no")));
                consumer.setSolar_panel_type(c.getString(c.getColumnIndex("solar_panel_type")));
                consumer.setArea(c.getString(c.getColumnIndex("area")));
                consumer.setBuilding_age(c.getString(c.getColumnIndex("building_age")));
                consumer.setType_roof(c.getString(c.getColumnIndex("type_roof")));
                consumer.setFinancial_model(c.getString(c.getColumnIndex("financial_model")));
                consumer.setAccess(c.getString(c.getColumnIndex("access")));
                consumer.setNear_electricline(c.getString(c.getColumnIndex("near_electricline")));
                consumer.setLatitude(c.getString(c.getColumnIndex("latitude")));
                consumer.setLongitude(c.getString(c.getColumnIndex("longitude")));
                consumer.setImage1(c.getString(c.getColumnIndex("image1")));
                consumer.setImage2(c.getString(c.getColumnIndex("image2")));
                consumer.setImage3(c.getString(c.getColumnIndex("image3")));
                consumer.setImage4(c.getString(c.getColumnIndex("image4")));
                consumer.setBuilding_feasiblity(c.getString(c.getColumnIndex("building_feasiblity")));
                consumer.setNextfiveyearsplan(c.getString(c.getColumnIndex("nextfiveyearsplan")));
                consumer.setRemarks(c.getString(c.getColumnIndex("remarks")));
                consumer.setOther_remarks(c.getString(c.getColumnIndex("other_remarks")));
                consumer.setNetwork_feasiblity(c.getString(c.getColumnIndex("network_feasiblity")));
                consumer.setTransformer_capacity(c.getString(c.getColumnIndex("transformer_capacity")));
                consumer.setAvg_load(c.getString(c.getColumnIndex("avg_load")));
                consumer.setCurrent_solar_capacity(c.getString(c.getColumnIndex("current_solar_capacity")));
                consumer.setContactname(c.getString(c.getColumnIndex("contactname")));
                consumer.setContactnumber(c.getString(c.getColumnIndex("contactnumber")));
                consumer.setSurvey_time(c.getString(c.getColumnIndex("survey_time")));
                consumer.setEmp_code(c.getString(c.getColumnIndex("emp_code")));
                consumer.setGrade(c.getString(c.getColumnIndex("grade")));
                consumer.setGrade_comment(c.getString(c.getColumnIndex("grade_comment")));
                consumer.setGrade_time(c.getString(c.getColumnIndex("grade_time")));
                consumer.setGrade_user(c.getString(c.getColumnIndex("grade_user")));
                consumer.setOptimized(c.getString(c.getColumnIndex("optimized")));
                consumer.setAws(c.getString(c.getColumnIndex("aws")));
                consumer.setDeleted(c.getString(c.getColumnIndex("deleted")));
                consumer.setSurveyid(c.getString(c.getColumnIndex("surveyid")));
                consumer.setConsumercapacity(c.getString(c.getColumnIndex("consumercapacity")));
                consumer.setSurveycapacity(c.getString(c.getColumnIndex("surveycapacity")));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return consumer;
    }


    /**
     * Does the same as getConsumer, but over draft, and it also reads flag,
     * consumer_number_validity and gst_number. Duplicate draft rows for one cons_no, possible
     * after repeated insertToDraft calls, resolve to the last row read.
     */
    public Consumer getConsumerFromDraft(String cnNo) {
        Consumer consumer = new Consumer();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM draft WHERE cons_no =?", new String[]{String.valueOf(cnNo)});
        if (c.moveToFirst()) {
            do {
                consumer.setId(c.getString(c.getColumnIndex("id")));
                consumer.setSection(c.getString(c.getColumnIndex("section")));
                consumer.setSection1_code(c.getString(c.getColumnIndex("section_code")));
                consumer.setFeeder(c.getString(c.getColumnIndex("feeder")));
                consumer.setTransformer(c.getString(c.getColumnIndex("transformer")));
                consumer.setName(c.getString(c.getColumnIndex("name")));
                consumer.setAddress(c.getString(c.getColumnIndex("address")));
                consumer.setCapacity(c.getString(c.getColumnIndex("capacity")));
                consumer.setType(c.getString(c.getColumnIndex("type")));
                consumer.setMode_of_install(c.getString(c.getColumnIndex("mode_of_install")));
                consumer.setDate_of_install(c.getString(c.getColumnIndex("date_of_install")));
                consumer.setTimeofupdate(c.getString(c.getColumnIndex("timeofupdate")));
                consumer.setTimeofentry(c.getString(c.getColumnIndex("timeofentry")));
                consumer.setOtpstatus(c.getString(c.getColumnIndex("otpstatus")));
                consumer.setCons_no(c.getString(c.getColumnIndex("cons_no")));
                consumer.setPhoneno(c.getString(c.getColumnIndex("phoneno")));
                consumer.setEmail(c.getString(c.getColumnIndex("email")));
                consumer.setTariff(c.getString(c.getColumnIndex("tariff")));
                consumer.setPhase(c.getString(c.getColumnIndex("phase")));
                consumer.setConnectedload(c.getString(c.getColumnIndex("connectedload")));
                consumer.setRegisteredby(c.getString(c.getColumnIndex("registeredby")));
                consumer.setUpdatedby(c.getString(c.getColumnIndex("updatedby")));
                consumer.setStatus(c.getString(c.getColumnIndex("status")));
                consumer.setPurpose(c.getString(c.getColumnIndex("purpose")));
                consumer.setPolecode(c.getString(c.getColumnIndex("polecode")));
                consumer.setRoofarea(c.getString(c.getColumnIndex("roofarea")));
                consumer.setScheme(c.getString(c.getColumnIndex("scheme")));
                consumer.setWs_source(c.getString(c.getColumnIndex("ws_source")));
                consumer.setSurveyed_completed(c.getString(c.getColumnIndex("surveyed_completed")));
                consumer.setConsumer_id(c.getString(c.getColumnIndex("consumer_id")));
                consumer.setConsumer_no(c.getString(c.getColumnIndex("consumer_no")));
                consumer.setSolar_panel_type(c.getString(c.getColumnIndex("solar_panel_type")));
                consumer.setArea(c.getString(c.getColumnIndex("area")));
                consumer.setBuilding_age(c.getString(c.getColumnIndex("building_age")));
                consumer.setType_roof(c.getString(c.getColumnIndex("type_roof")));
                consumer.setFinancial_model(c.getString(c.getColumnIndex("financial_model")));
                consumer.setAccess(c.getString(c.getColumnIndex("access")));
                consumer.setNear_electricline(c.getString(c.getColumnIndex("near_electricline")));
                consumer.setLatitude(c.getString(c.getColumnIndex("latitude")));
                consumer.setLongitude(c.getString(c.getColumnIndex("longitude")));
                consumer.setImage1(c.getString(c.getColumnIndex("image1")));
                consumer.setImage2(c.getString(c.getColumnIndex("image2")));
                consumer.setImage3(c.getString(c.getColumnIndex("image3")));
                consumer.setImage4(c.getString(c.getColumnIndex("image4")));
                consumer.setBuilding_feasiblity(c.getString(c.getColumnIndex("building_feasiblity")));
                consumer.setNextfiveyearsplan(c.getString(c.getColumnIndex("nextfiveyearsplan")));
                consumer.setRemarks(c.getString(c.getColumnIndex("remarks")));
                consumer.setOther_remarks(c.getString(c.getColumnIndex("other_remarks")));
                consumer.setNetwork_feasiblity(c.getString(c.getColumnIndex("network_feasiblity")));
                consumer.setTransformer_capacity(c.getString(c.getColumnIndex("transformer_capacity")));
                consumer.setAvg_load(c.getString(c.getColumnIndex("avg_load")));
                consumer.setCurrent_solar_capacity(c.getString(c.getColumnIndex("current_solar_capacity")));
                consumer.setContactname(c.getString(c.getColumnIndex("contactname")));
                consumer.setContactnumber(c.getString(c.getColumnIndex("contactnumber")));
                consumer.setSurvey_time(c.getString(c.getColumnIndex("survey_time")));
                consumer.setEmp_code(c.getString(c.getColumnIndex("emp_code")));
                consumer.setGrade(c.getString(c.getColumnIndex("grade")));
                consumer.setGrade_comment(c.getString(c.getColumnIndex("grade_comment")));
                consumer.setGrade_time(c.getString(c.getColumnIndex("grade_time")));
                consumer.setGrade_user(c.getString(c.getColumnIndex("grade_user")));
                consumer.setOptimized(c.getString(c.getColumnIndex("optimized")));
                consumer.setAws(c.getString(c.getColumnIndex("aws")));
                consumer.setDeleted(c.getString(c.getColumnIndex("deleted")));
                consumer.setSurveyid(c.getString(c.getColumnIndex("surveyid")));
                consumer.setConsumercapacity(c.getString(c.getColumnIndex("consumercapacity")));
                consumer.setSurveycapacity(c.getString(c.getColumnIndex("surveycapacity")));
                // flag is the only column read with getInt, to match its INTEGER type. Every other
                // column is read as a string.
                consumer.setFlag(c.getInt(c.getColumnIndex("flag")));
                consumer.setConsumerNumberValidity(c.getString(c.getColumnIndex("consumer_number_validity")));
                consumer.setGstNumber(c.getString(c.getColumnIndex("gst_number")));
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return consumer;
    }

    // Looks the consumer up in the outbox table
    public boolean isConsumerInDraft(String consumerNo) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Selects only consumer_number, since the row count is all that matters here. Android
        // rejects a null consumerNo as a bind argument.
        Cursor c = db.rawQuery("SELECT consumer_number FROM outbox WHERE consumer_number =?", new String[]{consumerNo});
        // True when any outbox row matches. The outbox has no unique key and setOutbox appends
        // unconditionally, so a consumer saved twice has two rows.
        int count = c.getCount();
        // The cursor is closed before the branch, so both return paths leave it closed.
        c.close();
        if (count > 0) {
            db.close();
            return true;
        }
        db.close();
        return false;
    }

    /**
     * Empties review while leaving draft and every other table untouched. getConsumer then returns
     * an unfilled Consumer for any number.
     */
    public void deleteAllDataFromReview() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM review");
        db.close();
    }

    /**
     * Empties transformer, as deletetransformer does, but also closes the database afterwards.
     */
    public void deleteAllDataFromTransformer() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM transformer");
        db.close();
    }
}
