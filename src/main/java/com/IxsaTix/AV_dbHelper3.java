/*
 * Keeps a SQLite file of ten tables, a_table to j_table, each with an auto-numbered _id key and
 * fourteen TEXT columns clm01 to clm14. onCreate makes every table when the file is first opened.
 * When the stored version is below the one the constructor passes, SQLiteOpenHelper runs
 * onUpgrade. It drops each table and calls onCreate after every drop, so the file ends with all
 * ten tables present but empty.
 */
package com.IxsaTix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AV_dbHelper3 extends SQLiteOpenHelper {
    public AV_dbHelper3(Context c){
        // The file name differs from the other helpers, so each helper holds its own tables even
        // where table names match. Version 1 is what onUpgrade is measured against.
        super(c, "AVreminder55.db", null, 1);
    }

    /**
     * IF NOT EXISTS leaves a table that is already there, so onUpgrade's call after each drop
     * makes again only the table just dropped.
     */
    public void onCreate(SQLiteDatabase db){
        // Columns have only numbered names, so the schema records nothing of what each one holds,
        // and every value is stored as TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS a_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS b_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS c_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS d_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS e_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS f_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS g_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS h_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS i_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");

        // j_table is the last of ten, and onUpgrade drops the same ten names. A table added here
        // without a matching drop there would keep its rows across upgrades.
        db.execSQL("CREATE TABLE IF NOT EXISTS j_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");


    }

    /**
     * Both version arguments go unused, so every upgrade empties all ten tables, however many
     * versions it spans.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion){
        // Each drop is followed at once by onCreate, so between pairs at most one table is
        // missing.
        db.execSQL("DROP TABLE IF EXISTS a_table"); onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS b_table"); onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS c_table"); onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS d_table"); onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS e_table"); onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS f_table"); onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS g_table"); onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS h_table"); onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS i_table"); onCreate(db);
        db.execSQL("DROP TABLE IF EXISTS j_table"); onCreate(db);

    }
}
