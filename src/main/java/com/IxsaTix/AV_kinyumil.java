/*
 * Tab screen that hosts three other activities, one per tab, each tab with a text label and an
 * icon from the drawable resources. The host's background is set to gray before the tabs are
 * added. Each tab starts its activity through an explicit Intent, so the three screens run inside
 * this one.
 */
package com.IxsaTix;

import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.TabHost;

public class AV_kinyumil extends TabActivity{
	ArrayAdapter<CharSequence> ls,ms,ds;
	AV_dbHelper mHelper;
	SQLiteDatabase db;
	Cursor cursor, cursorl,cursors, cursorc;
	ContentValues row;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();	
		tabHost.setBackgroundColor(Color.GRAY);
		Drawable lst = getResources().getDrawable(R.drawable.list);
		Drawable sun = getResources().getDrawable(R.drawable.sun);
	    Drawable moon = getResources().getDrawable(R.drawable.moon);

		// Tabs appear in the order they are added; their tags are only identifiers and start at
		// tab2.
		tabHost.addTab(tabHost.newTabSpec("tab2")
				.setIndicator("원 장",lst)
				.setContent(new Intent(this, AV_viewmaster.class)));
		tabHost.addTab(tabHost.newTabSpec("tab3")
				.setIndicator("양 력",sun)
				.setContent(new Intent(this, AV_viewsolar.class)));
		tabHost.addTab(tabHost.newTabSpec("tab4")
				.setIndicator("음 력",moon)
				.setContent(new Intent(this, AV_viewlunar.class)));

	}

}
