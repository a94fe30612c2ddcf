/*
 * Fills a four-field list item from each cursor row: the columns name, year, date and week go to
 * the views avn, avy, avd and avl, with no icons or color changes.
 */
package com.IxsaTix;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class AV_LogAdapter_dday extends CursorAdapter {

   public AV_LogAdapter_dday(Context context, Cursor c) {
      super(context, c);
   }
   
   @Override
   public void bindView(View view, Context context, Cursor cursor) {
   
      TextView name = (TextView)view.findViewById(R.id.avn);
      TextView year = (TextView)view.findViewById(R.id.avy);
      TextView date = (TextView)view.findViewById(R.id.avd);
      TextView week = (TextView)view.findViewById(R.id.avl); 
       
   // Extract properties from cursor
      name.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
      // The columns are found by name, so their order in the query does not matter, but a missing
      // column makes getColumnIndexOrThrow throw IllegalArgumentException.
      year.setText(cursor.getString(cursor.getColumnIndexOrThrow("year")));
      date.setText(cursor.getString(cursor.getColumnIndexOrThrow("date")));
      week.setText(cursor.getString(cursor.getColumnIndexOrThrow("week")));
      
   }

   @Override
   public View newView(Context context, Cursor cursor, ViewGroup parent) {
      // The new item is bound at once, so the view returned already shows this row's four values.
      View v = LayoutInflater.from(context).inflate(R.layout.av_itemsetter_dday_mgr, parent, false);
      bindView(v, context, cursor);
      return v;
   }

}
