/*
 * Fills each row of the upcoming-items list from a cursor: name, date, week and option go into
 * text views by column name, and a check mark is shown only for items whose hour is still ahead.
 * The current time is captured once in fields when the adapter is built, and bindView compares
 * each row's hour against it.
 */
package com.IxsaTix;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

public class AV_ijTodayAdapter extends CursorAdapter {

	// time check ...	   
    Calendar crnd = Calendar.getInstance();
	/**
	 * These values are computed once, at construction, so every row is compared with that moment
	 * rather than with the time it is drawn.
	 */
	String y4num = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	/**
	 * %tR yields the 24-hour time as HH:MM, so its first two characters are the hour, such as
	 * "09".
	 */
	String hhmm = String.format("%1$tR", crnd);
	String toDay = y4num + "-" + mnum + "-" + dnum;
 	
	      
	public AV_ijTodayAdapter(Context context, Cursor c) {

		super(context, c);
        
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
      
		ImageView chk = (ImageView) view.findViewById(R.id.chk);
		TextView avn = (TextView) view.findViewById(R.id.avn);

        TextView avd = (TextView) view.findViewById(R.id.avd);
        TextView mem = (TextView) view.findViewById(R.id.mem);
        TextView plc = (TextView) view.findViewById(R.id.avw);
	    
		avn.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		avd.setText(cursor.getString(cursor.getColumnIndexOrThrow("date")));
		plc.setText(cursor.getString(cursor.getColumnIndexOrThrow("week")));
		mem.setText(cursor.getString(cursor.getColumnIndexOrThrow("option")));
		
		// Column 3 must start with a two-digit hour; a shorter or non-numeric value makes
		// substring or parseInt throw.
		String tme = cursor.getString(3);
		int hm = Integer.parseInt(tme.substring(0, 2));
		int ht = Integer.parseInt(hhmm.substring(0, 2));
       	// At 09:05 a "14:30" item is shown; an item in the
       	// current or an earlier hour is hidden.
       	if (ht < hm) {chk.setVisibility(View.VISIBLE);}
       	else {chk.setVisibility(View.GONE);}	
		
	}


	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		View v = LayoutInflater.from(context).inflate(
				R.layout.av_itemsetter_ijtoday, parent, false);
		bindView(v, context, cursor);

		return v;

	}

}
