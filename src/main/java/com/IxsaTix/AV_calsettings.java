/*
 * Shows the preference screen from R.xml.calsettings and, each time it is created, sets the week
 * column to 'changed' on every dtable row flagged 'uf'.
 */
package com.IxsaTix;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AV_calsettings extends PreferenceActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.calsettings);
		
		AV_dbHelper mHelper = new AV_dbHelper(this);
	    SQLiteDatabase db = mHelper.getWritableDatabase();
	    
	    db.execSQL("UPDATE dtable SET week = 'changed' WHERE flag = 'uf';");
		
		mHelper.close();
		
	}
}
