/*
 * Builds a fresh SQLite file at the path the app opens, with the app's five tables, fills it with
 * rows given as column/value pairs, and reads single numbers back. A test calls create, then
 * insert as often as needed, then close, all before building an activity. It calls number
 * afterwards to check what the app wrote.
 */
package com.evronor.sms_love_tem;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * A database of a test's making, with the bundled database's tables, written where the app copies
 * its bundled one (the splash's createDataBase then keeps it). Rows go in through ContentValues.
 */
public class TestDb {
    /**
     * Scores and flags default to 0, so rows that leave them out read as 0, as the quiz and
     * favourites checks expect.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE category(cat_id INTEGER PRIMARY KEY, cat_title TEXT, cat_content TEXT, cat_note TEXT, cat_image TEXT, cat_thumbnail TEXT, cat_score INTEGER DEFAULT 0, cat_bookmark INTEGER DEFAULT 0, cat_test INTEGER DEFAULT 0)",
            "CREATE TABLE post(po_id INTEGER PRIMARY KEY, po_category_id INTEGER, po_title TEXT, po_content TEXT, po_note TEXT, po_tags TEXT, po_youtube TEXT, po_image TEXT, po_thumbnail TEXT, po_audio TEXT, po_ishtml INTEGER DEFAULT 0, po_isread INTEGER DEFAULT 0, po_isfavorite INTEGER DEFAULT 0, po_autoplay INTEGER DEFAULT 0, po_bookmark INTEGER DEFAULT 0)",
            "CREATE TABLE test(te_id INTEGER PRIMARY KEY, te_category_id INTEGER, te_question TEXT, te_choise1 TEXT, te_choise2 TEXT, te_choise3 TEXT, te_choise4 TEXT, te_answer TEXT, te_help TEXT, te_audio TEXT, te_image TEXT)",
            "CREATE TABLE other(ot_id INTEGER PRIMARY KEY, ot_title TEXT, ot_content TEXT, ot_bookmark INTEGER DEFAULT 0)",
            "CREATE TABLE quote(qu_id INTEGER PRIMARY KEY, qu_content TEXT, qu_author TEXT)"};

    /** Where the app keeps its database, as DataBaseHelper's DB_PATH gives it. */
    public static File file(Context context) {
        // The files directory's parent is the app's data directory, so the file lands in its
        // databases folder under AppConfig.DB_NAME.
        return new File(context.getFilesDir().getParentFile(), "databases/" + AppConfig.DB_NAME);
    }

    /** An empty database of the app's tables, open for the test's rows; close it before use. */
    public static SQLiteDatabase create(Context context) {
        File file = file(context);
        // mkdirs creates the folder on first use; delete removes the previous test's file, if any,
        // so every test starts with empty tables.
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String table : SCHEMA) db.execSQL(table);
        db.setVersion(1);
        return db;
    }

    /** Adds one row: column names and values in turn. */
    public static void insert(SQLiteDatabase db, String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        // Arguments come in pairs; an odd count throws ArrayIndexOutOfBoundsException at i + 1.
        // Values are stored as text, and SQLite's INTEGER affinity turns a text "1" back into the
        // integer 1 in INTEGER columns.
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            values.put((String) columnsAndValues[i], value == null ? null : value.toString());
        }
        // insertOrThrow throws SQLException on a failed insert, such as a duplicate primary key,
        // instead of returning -1.
        db.insertOrThrow(table, null, values);
    }

    /** Reads one number, such as a flag of a row, from the app's database. */
    public static long number(Context context, String sql, String... args) {
        File file = file(context);
        // Each call opens its own read-only connection, so it sees what the app has committed.
        // longForQuery takes the first column of the first row and throws SQLiteDoneException when
        // no row comes back.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return android.database.DatabaseUtils.longForQuery(db, sql, args);
        } finally {
            db.close();
        }
    }
}
