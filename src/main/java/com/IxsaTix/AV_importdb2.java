package com.IxsaTix;

import android.app.Activity;
import android.content.ContentValues;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes sure both bundled databases exist and hold the expected data, copying them from assets
 * when not, then finishes without showing anything.
 */
public class AV_importdb2 extends Activity{

	File sd = Environment.getExternalStorageDirectory(); 
    File data = Environment.getDataDirectory(); 
    String package_name = "com.IxsaTix";
    String file_name = "AVreminder35.db";
    String currentDBPath = "/data/" + package_name + "/databases/";
    String backupDBdir = "/DonamSoft/" + package_name + "/";
    
    File currentDB = new File(data+currentDBPath, file_name);
    File backupDB = new File(sd+backupDBdir, file_name);
    
    String database_name1 = "AVreminder35.db"; //같이 사용 할 데이터베이스 이름
	String database_name2 = "AVreminder45.db"; //같이 사용 할 데이터베이스 이름
	String currentDBPath2 = "/data/" + package_name + "/databases/";
	    
	// Both are set in onCreate, where the app's own database folder is known.
	File currentDB1;
	File backupDB1 = new File(sd+backupDBdir, database_name1);
	    
	File currentDB2;
	File backupDB2 = new File(sd+backupDBdir, database_name2);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentDB1 = getDatabasePath(database_name1);
		currentDB2 = getDatabasePath(database_name2);

		// The databases folder may not exist on first start, and the asset copy can only create
		// its file inside an existing folder.
		File folder = currentDB1.getParentFile();
		if (!folder.exists()) {
			folder.mkdirs();
		}

		// A missing database file is copied straight from assets; an existing one is checked for
		// content first.
		if (!currentDB1.exists()) {

			RestoreDB1();

		} else {

				CheckDB1();

		}
		
		
		if (!currentDB2.exists()) {

				RestoreDB2();

		} else {

				CheckDB2();

		}
		
		finish();
	}

	private void CheckDB1(){
		
		
		AV_dbHelper mHelper = new AV_dbHelper(this);
		SQLiteDatabase db;
			
			db = mHelper.getWritableDatabase(); // 읽고 쓰기용 디비
			Cursor cursor;
			cursor = db.rawQuery("SELECT * FROM atable ;", null);
			
			// An empty atable counts as a missing database: the asset copy replaces it, once this
			// connection to it is closed, and a marker row goes into dtable.
			if (cursor.getCount() < 1) {

				mHelper.close();
				RestoreDB1();
				WriteUpdateFlag();
			}
			
			mHelper.close();// 디비 닫음
		
	
	}
	
	private void CheckDB2(){
		
	AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
	SQLiteDatabase db2;
			
		    db2 = mHelper2.getWritableDatabase(); // 읽고 쓰기용 디비
			Cursor cursor;
			cursor = db2.rawQuery("SELECT * FROM ctable WHERE name = '5479';", null);
			
			// The database is copied again, once this connection to it is closed, whenever no
			// ctable row has name '5479'.
			if (cursor.getCount() < 1) {
				
				mHelper2.close();
				RestoreDB2();
				
			}
			
			mHelper2.close();// 디비 닫음
			
	}
	
	private void RestoreDB1() {
		
		
		File outfile = currentDB1;

		AssetManager assetManager = getResources().getAssets();
		InputStream is;
		try {
			is = assetManager.open(database_name1, AssetManager.ACCESS_BUFFER);
			// The whole asset is read into one buffer sized by available().
			long filesize = is.available();
			
			byte[] tempdata = new byte[(int) filesize];
			is.read(tempdata);
			is.close();
			
			outfile.createNewFile();
			// FileOutputStream truncates an existing file, so a restore always replaces the old
			// database.
			FileOutputStream fo = new FileOutputStream(outfile);
			fo.write(tempdata);
			fo.close();

		} catch (IOException e) {
			e.printStackTrace();
		
		}
		
		
	} 


	private void RestoreDB2() {
		
			File outfile = currentDB2;
		
			AssetManager assetManager = getResources().getAssets();
			InputStream is;
			try {
				is = assetManager.open(database_name2, AssetManager.ACCESS_BUFFER);
				long filesize = is.available();
				byte[] tempdata = new byte[(int) filesize];
				is.read(tempdata);
				is.close();
				outfile.createNewFile();
				FileOutputStream fo = new FileOutputStream(outfile);
				fo.write(tempdata);
				fo.close();
		
			} catch (IOException e) {
				e.printStackTrace();
				
			}
			
			
	}
	
	protected void WriteUpdateFlag() {
		
		AV_dbHelper mHelper = new AV_dbHelper(AV_importdb2.this);
		SQLiteDatabase db;
		
		db = mHelper.getWritableDatabase(); // 읽고 쓰기용 디비

		ContentValues row = new ContentValues(); // 컨텐트밸류
		
		// 삽입 할 레코드 값
		row.put("name", "changed");
		row.put("year", "changed");
		row.put("date", "changed");
		row.put("week", "changed");
		row.put("lunar", "changed");
		row.put("option", "changed");
		// Every column holds "changed"; only flag "uf" sets this row apart.
		row.put("flag", "uf");
		
		db.insert("dtable", null, row);
		
		mHelper.close();// 디비 닫음
		
	}

}
