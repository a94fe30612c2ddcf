/*
 * Keeps a SQLite file of ten tables, a_table to j_table, each with an auto-numbered _id key and
 * fourteen TEXT columns clm01 to clm14. The schema is the same as AV_dbHelper3's but lives in a
 * separate file. onCreate makes every table when the file is first opened. onUpgrade, which
 * SQLiteOpenHelper runs when the stored version is below the constructor's, drops each table and
 * calls onCreate after every drop, leaving all ten present and empty.
 */
package com.IxsaTix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AV_dbHelper4 extends SQLiteOpenHelper {
    public AV_dbHelper4(Context c){
        // A separate file name keeps these tables apart from AV_dbHelper3's same-named ones. A
        // change to the 1 triggers onUpgrade on files already made.
        super(c, "AVreminder65.db", null, 1);
    }

    /**
     * Each CREATE uses IF NOT EXISTS, so onUpgrade's call after each drop makes again only the
     * table just dropped.
     */
    public void onCreate(SQLiteDatabase db){


                    // All columns are TEXT with only numbered names, so rows here hold strings
                    // whose meaning the schema does not record.
                    db.execSQL("CREATE TABLE IF NOT EXISTS a_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");
                    db.execSQL("CREATE TABLE IF NOT EXISTS b_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");
                    db.execSQL("CREATE TABLE IF NOT EXISTS c_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");
                    db.execSQL("CREATE TABLE IF NOT EXISTS d_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");
                    db.execSQL("CREATE TABLE IF NOT EXISTS e_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");
                    db.execSQL("CREATE TABLE IF NOT EXISTS f_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");
                    db.execSQL("CREATE TABLE IF NOT EXISTS g_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");
                    db.execSQL("CREATE TABLE IF NOT EXISTS h_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");
                    db.execSQL("CREATE TABLE IF NOT EXISTS i_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");
                    // The ten names here must match the ten drops in onUpgrade, or a table left
                    // out there keeps its old rows after an upgrade.
                    db.execSQL("CREATE TABLE IF NOT EXISTS j_table ( _id INTEGER PRIMARY KEY AUTOINCREMENT, clm01 TEXT, clm02 TEXT, clm03 TEXT, clm04 TEXT, clm05 TEXT, clm06 TEXT, clm07 TEXT, clm08 TEXT, clm09 TEXT, clm10 TEXT, clm11 TEXT, clm12 TEXT, clm13 TEXT, clm14 TEXT );");

    }

    /**
     * oldVersion and newVersion are ignored, so every upgrade wipes every table regardless of how
     * many versions it spans.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion){

                    // SQLiteOpenHelper runs onUpgrade inside one transaction, so if any statement
                    // throws, the drops already done roll back and the file keeps its old tables.
                    db.execSQL("DROP TABLE IF EXISTS a_table"); onCreate(db);
                    db.execSQL("DROP TABLE IF EXISTS b_table"); onCreate(db);
                    db.execSQL("DROP TABLE IF EXISTS c_table"); onCreate(db);
                    db.execSQL("DROP TABLE IF EXISTS d_table"); onCreate(db);
                    db.execSQL("DROP TABLE IF EXISTS e_table"); onCreate(db);
                    db.execSQL("DROP TABLE IF EXISTS f_table"); onCreate(db);
                    db.execSQL("DROP TABLE IF EXISTS g_table"); onCreate(db);
                    db.execSQL("DROP TABLE IF EXISTS h_table"); onCreate(db);
                    db.execSQL("DROP TABLE IF EXISTS i_table"); onCreate(db);
                    // After this last pair all ten tables exist with no rows. Dropping a table
                    // clears its AUTOINCREMENT record, so _id numbering starts again from 1.
                    db.execSQL("DROP TABLE IF EXISTS j_table"); onCreate(db);

    }
}
