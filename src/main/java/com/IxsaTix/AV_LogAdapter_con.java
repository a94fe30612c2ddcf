/*
 * Binds cursor rows to a list item with seven text fields, one of six category icons or a fallback
 * icon, and a D-day label styled by its first character. It follows the same flow as the other
 * adapters: newView inflates av_itemsetterall and binds it, and bindView fills the text by column
 * name, then reads positional columns 8 and 7. Unlike the chd adapter, an unknown or null category
 * shows the what icon instead of nothing.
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

public class AV_LogAdapter_con extends CursorAdapter{

   /**
    * The cursor is handed to CursorAdapter, which sets its position for each row before bindView
    * runs.
    */
   public AV_LogAdapter_con(Context context, Cursor c) {
      super(context, c);
   }
   
   @Override
   public void bindView(View view, Context context, Cursor cursor) {
      ImageView sang = (ImageView)view.findViewById(R.id.sang);
      ImageView chuk = (ImageView)view.findViewById(R.id.chuk);
      ImageView ki = (ImageView)view.findViewById(R.id.ki);
      ImageView chu = (ImageView)view.findViewById(R.id.chu);
      ImageView jul = (ImageView)view.findViewById(R.id.jul);
      ImageView kuk = (ImageView)view.findViewById(R.id.kuk);
      // tdy is set to GONE in every branch below and never made VISIBLE here, so it always ends up
      // hidden after a bind.
      ImageView tdy = (ImageView)view.findViewById(R.id.today); 
      ImageView what = (ImageView)view.findViewById(R.id.what);      
      
      TextView name = (TextView)view.findViewById(R.id.cm01);
      TextView sdate = (TextView)view.findViewById(R.id.cm02);
      TextView week = (TextView)view.findViewById(R.id.cm03);
      TextView tage = (TextView)view.findViewById(R.id.cm04);      
      TextView yun = (TextView)view.findViewById(R.id.cm05);
      TextView phn = (TextView)view.findViewById(R.id.cm06);
      TextView dday = (TextView)view.findViewById(R.id.cm07);

      // Extract properties from cursor
      name.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm01")));
      // Here clm03 fills the week view and clm04 fills cm04, a different column-to-view mapping
      // from the schedule adapters, even though the columns have the same names.
      sdate.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm02")));
      week.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm03")));
      tage.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm04")));
      yun.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm05")));
      phn.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm06")));  
      dday.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm07")));      
      
      String flag = cursor.getString(8); // category of the entry, picks the icon to show
       // The flag is compared with equalsIgnoreCase against six one-character strings, each tied
       // to one icon. Every branch sets all eight icons because reused items keep the visibility
       // the previous row gave them.
       if (flag != null) {
           if (flag.equalsIgnoreCase("\uc0dd")) {
               sang.setVisibility(View.VISIBLE);
               chuk.setVisibility(View.GONE);
               ki.setVisibility(View.GONE);
               chu.setVisibility(View.GONE);
               jul.setVisibility(View.GONE);
               kuk.setVisibility(View.GONE);           
               tdy.setVisibility(View.GONE);
               what.setVisibility(View.GONE);
           } else if (flag.equalsIgnoreCase("\ucd95")) {
               sang.setVisibility(View.GONE);
               chuk.setVisibility(View.VISIBLE);
               ki.setVisibility(View.GONE);
               chu.setVisibility(View.GONE);
               jul.setVisibility(View.GONE);
               kuk.setVisibility(View.GONE);           
               tdy.setVisibility(View.GONE);
               what.setVisibility(View.GONE);
           } else if (flag.equalsIgnoreCase("\uae30")) {
               sang.setVisibility(View.GONE);
               chuk.setVisibility(View.GONE);
               ki.setVisibility(View.VISIBLE);
               chu.setVisibility(View.GONE);
               jul.setVisibility(View.GONE);
               kuk.setVisibility(View.GONE);           
               tdy.setVisibility(View.GONE);
               what.setVisibility(View.GONE);
           } else if (flag.equalsIgnoreCase("\ucd94")) {
               sang.setVisibility(View.GONE);
               chuk.setVisibility(View.GONE);
               ki.setVisibility(View.GONE);
               chu.setVisibility(View.VISIBLE);
               jul.setVisibility(View.GONE);
               kuk.setVisibility(View.GONE);           
               tdy.setVisibility(View.GONE);
               what.setVisibility(View.GONE);
           } else if (flag.equalsIgnoreCase("\uc808")) {
               sang.setVisibility(View.GONE);
               chuk.setVisibility(View.GONE);
               ki.setVisibility(View.GONE);
               chu.setVisibility(View.GONE);
               jul.setVisibility(View.VISIBLE);
               kuk.setVisibility(View.GONE);           
               tdy.setVisibility(View.GONE);
               what.setVisibility(View.GONE);
           } else if (flag.equalsIgnoreCase("\uad6d")) {
               sang.setVisibility(View.GONE);
               chuk.setVisibility(View.GONE);
               ki.setVisibility(View.GONE);
               chu.setVisibility(View.GONE);
               jul.setVisibility(View.GONE);
               kuk.setVisibility(View.VISIBLE);           
               tdy.setVisibility(View.GONE);
               what.setVisibility(View.GONE);
           } else {
               // Any other non-null flag, including an empty string, shows only the what icon.
               sang.setVisibility(View.GONE);
               chuk.setVisibility(View.GONE);
               ki.setVisibility(View.GONE);
               chu.setVisibility(View.GONE);
               jul.setVisibility(View.GONE);
               kuk.setVisibility(View.GONE);   
               tdy.setVisibility(View.GONE);
               what.setVisibility(View.VISIBLE);
           }       
       } else {
           // A null flag gets the same fallback as an unmatched one: only what stays visible.
           sang.setVisibility(View.GONE);
           chuk.setVisibility(View.GONE);
           ki.setVisibility(View.GONE);
           chu.setVisibility(View.GONE);
           jul.setVisibility(View.GONE);
           kuk.setVisibility(View.GONE);
           tdy.setVisibility(View.GONE);
           what.setVisibility(View.VISIBLE);
       }      

      String dd = cursor.getString(7); // signed D-day text, colored by its sign
      if (dd != null) {
         // substring(0, 1) requires a value of at least one character; the sign alone picks the
         // color, so "+3" and "+300" color the same.
         String dsign = dd.substring(0, 1);
         if (dsign.equals("+")) {    
            dday.setTextColor(0xFF4B220F);
         } else if (dsign.equals("-")) {    
            dday.setTextColor(0xFF9B52FE);
         } else if (dd.equals(" 000")) {
            dday.setText("\uc624\ub298");
            dday.setTextColor(0xFFEA52FE);
         } else {
            dday.setTextColor(0xFF4B220F);
         }
      }      
      
   }

   @Override
   public View newView(Context context, Cursor cursor, ViewGroup parent) {
      // attachToRoot is false so parent supplies the layout parameters while the list adds the
      // view itself.
      View v = LayoutInflater.from(context).inflate(R.layout.av_itemsetterall, parent, false);
      bindView(v, context, cursor);
      return v;
   }

}
