/*
 * Fills each row of av_itemsetter_msg with six text columns of the cursor's current row, with no
 * icons or colours. bindView looks up the views, reads the values into instance fields, then
 * writes them straight into the views. The fields hold only the row bound last.
 */
package com.IxsaTix;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class AV_LogAdapter_msg extends CursorAdapter {
	
	String nameValue;
	String yearValue;
	String dateValue;
	String weekValue;
	String lunarValue;
	String optionValue;
	String flagValue;
	String yunValue;
	TextView nameView;
	TextView yearView;
	TextView dateView;
	TextView weekView;
	TextView lunarView;
	TextView optionView;
	TextView flagView;

	public AV_LogAdapter_msg(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	    // The ids don't follow the column names: date goes to avn, name to avl, option to avm,
	    // week to avp and lunar to avu.
	    dateView = (TextView) view.findViewById(R.id.avn);
		yearView = (TextView) view.findViewById(R.id.avy);
		optionView = (TextView) view.findViewById(R.id.avm);
		nameView = (TextView) view.findViewById(R.id.avl);
		weekView = (TextView) view.findViewById(R.id.avp);
		lunarView = (TextView) view.findViewById(R.id.avu);
	    
        // getColumnIndexOrThrow throws IllegalArgumentException if any of these seven columns,
        // flag included, is missing.
        nameValue = cursor.getString(cursor.getColumnIndexOrThrow("name")); 
        yearValue = cursor.getString(cursor.getColumnIndexOrThrow("year")); 
        dateValue = cursor.getString(cursor.getColumnIndexOrThrow("date")); 
        weekValue = cursor.getString(cursor.getColumnIndexOrThrow("week")); 
        lunarValue = cursor.getString(cursor.getColumnIndexOrThrow("lunar")); 
        optionValue = cursor.getString(cursor.getColumnIndexOrThrow("option")); 
		flagValue = cursor.getString(cursor.getColumnIndexOrThrow("flag")); 
	    
	    dateView.setText(dateValue);
		nameView.setText(nameValue);
		yearView.setText(yearValue);
		weekView.setText(weekValue);
		lunarView.setText(lunarValue);
		optionView.setText(optionValue);
		
	}

	/**
	 * The row is bound here and again by CursorAdapter's getView, from the same cursor row.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.av_itemsetter_msg, parent, false);
		bindView(v, context, cursor);
		return v;
	}
}
