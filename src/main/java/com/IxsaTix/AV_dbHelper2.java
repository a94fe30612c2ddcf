/*
 * Keeps a SQLite file of four tables with one shape: an auto-numbered _id key and seven TEXT
 * columns. onCreate makes them on first open. onUpgrade, run when the stored version is below the
 * constructor's, drops and re-creates each table, losing all rows.
 */
package com.IxsaTix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AV_dbHelper2 extends SQLiteOpenHelper {
    public AV_dbHelper2(Context c){
        // Raising the version 1 here is what sends files already on the device through onUpgrade.
        super(c, "AVreminder45.db", null, 1);
    }

    public void onCreate(SQLiteDatabase db){
        // Year, date and week are plain TEXT, so SQLite compares and orders them as strings, not
        // as numbers.
        db.execSQL("CREATE TABLE IF NOT EXISTS atable ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, year TEXT, date TEXT, week TEXT, lunar TEXT, option TEXT, flag TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS btable ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, year TEXT, date TEXT, week TEXT, lunar TEXT, option TEXT, flag TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS ctable ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, year TEXT, date TEXT, week TEXT, lunar TEXT, option TEXT, flag TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS dtable ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, year TEXT, date TEXT, week TEXT, lunar TEXT, option TEXT, flag TEXT);");

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion){
        db.execSQL("DROP TABLE IF EXISTS atable");
        onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS btable");
        onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS ctable");
        onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS dtable");
        onCreate(db);
        
    }
}
