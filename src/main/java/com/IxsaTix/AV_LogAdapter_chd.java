/*
 * Turns each cursor row into a list item with seven text fields, one of eight category icons and a
 * D-day label whose color depends on its sign. CursorAdapter moves the cursor to a row and then
 * calls newView for a new item or bindView for a reused one; newView inflates the layout and binds
 * it at once. bindView reads the text by column name, but reads the category and D-day values by
 * position (8 and 7), so the query's column order must keep those two columns there.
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

public class AV_LogAdapter_chd extends CursorAdapter{

   /**
    * The calendar is read only once, when the adapter is built, so mnum, dnum and tday keep that
    * day for the adapter's whole life; month 3 and day 5 give tday "03-05".
    */
   Calendar crnd = Calendar.getInstance();
   String mnum = String.format("%1$tm",crnd);  // month as two digits
   String dnum = String.format("%1$td",crnd); // day as two digits
   String tday = (mnum+"-"+dnum); // today as mm-dd
   
   /**
    * The cursor goes straight to CursorAdapter, which positions it on each row before bindView
    * runs; this class never moves it itself.
    */
   public AV_LogAdapter_chd(Context context, Cursor c) {
      super(context, c);
   }
   
   @Override
   public void bindView(View view, Context context, Cursor cursor) {
      // The views are looked up again on every call because a reused item still holds the previous
      // row's values, which must all be overwritten.
      ImageView sang = (ImageView)view.findViewById(R.id.pr01);
      ImageView chuk = (ImageView)view.findViewById(R.id.pr02);
      ImageView ki = (ImageView)view.findViewById(R.id.pr03);
      ImageView chu = (ImageView)view.findViewById(R.id.pr04);
      ImageView jul = (ImageView)view.findViewById(R.id.pr05);
      ImageView kuk = (ImageView)view.findViewById(R.id.pr06);
      ImageView julk = (ImageView)view.findViewById(R.id.pr07);
      ImageView kukk = (ImageView)view.findViewById(R.id.pr08);
     
      TextView name = (TextView)view.findViewById(R.id.cm01);
      TextView dday = (TextView)view.findViewById(R.id.cm07);
      
      TextView sdate = (TextView)view.findViewById(R.id.cm02);
      TextView time = (TextView)view.findViewById(R.id.cm03);
      TextView week = (TextView)view.findViewById(R.id.cm04);  
      TextView plc = (TextView)view.findViewById(R.id.cm05);  
      TextView mem = (TextView)view.findViewById(R.id.cm06);      
      
   // Extract properties from cursor
      name.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm01")));
      // getColumnIndexOrThrow throws IllegalArgumentException when a named column is absent, so
      // the query must return clm01 through clm07.
      mem.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm06")));
      dday.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm07")));
      sdate.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm02")));
      time.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm03")));
      week.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm04")));
      plc.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm05")));
     
      String flag = cursor.getString(8); // category of the entry, picks the icon to show
       // Each branch sets all eight icons, not just the one it shows: items are reused, so an icon
       // an earlier row made VISIBLE would otherwise stay. The flag is compared with
       // case-sensitive equals against eight fixed strings, which map in order to pr01 through
       // pr08.
       if (flag != null) {
           if (flag.equals("\uc57d\uc18d")) { 
             sang.setVisibility(View.VISIBLE);
             chuk.setVisibility(View.GONE);
             ki.setVisibility(View.GONE);
             chu.setVisibility(View.GONE);
             jul.setVisibility(View.GONE);
             kuk.setVisibility(View.GONE);  
             julk.setVisibility(View.GONE);
             kukk.setVisibility(View.GONE);
            } else if  (flag.equals("\ubaa8\uc784")) { 
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.VISIBLE);
                ki.setVisibility(View.GONE);
                chu.setVisibility(View.GONE);
                jul.setVisibility(View.GONE);
                kuk.setVisibility(View.GONE);
                julk.setVisibility(View.GONE);
                kukk.setVisibility(View.GONE);
            } else if  (flag.equals("\ud68c\uc758")) { 
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.GONE);
                ki.setVisibility(View.VISIBLE);
                chu.setVisibility(View.GONE);
                jul.setVisibility(View.GONE);
                kuk.setVisibility(View.GONE);
                julk.setVisibility(View.GONE);
                kukk.setVisibility(View.GONE);
            } else if  (flag.equals("\uacb0\ud63c")) { 
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.GONE);
                ki.setVisibility(View.GONE);
                chu.setVisibility(View.VISIBLE);
                jul.setVisibility(View.GONE);
                kuk.setVisibility(View.GONE);
                julk.setVisibility(View.GONE);
                kukk.setVisibility(View.GONE);
            } else if  (flag.equals("\uc5c5\ubb34")) {  
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.GONE);
                ki.setVisibility(View.GONE);
                chu.setVisibility(View.GONE);
                jul.setVisibility(View.VISIBLE);
                kuk.setVisibility(View.GONE);
                julk.setVisibility(View.GONE);
                kukk.setVisibility(View.GONE);
            }else if  (flag.equals("\uc0b0\ud589")) { 
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.GONE);
                ki.setVisibility(View.GONE);
                chu.setVisibility(View.GONE);
                jul.setVisibility(View.GONE);
                kuk.setVisibility(View.VISIBLE);
                julk.setVisibility(View.GONE);
                kukk.setVisibility(View.GONE);
            } else if  (flag.equals("\uce5c\ubaa9")) { 
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.GONE);
                ki.setVisibility(View.GONE);
                chu.setVisibility(View.GONE);
                jul.setVisibility(View.GONE);
                kuk.setVisibility(View.GONE);
                julk.setVisibility(View.VISIBLE);
                kukk.setVisibility(View.GONE);
            } else if  (flag.equals("\uae30\ud0c0")) { 
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.GONE);
                ki.setVisibility(View.GONE);
                chu.setVisibility(View.GONE);
                jul.setVisibility(View.GONE);
                kuk.setVisibility(View.GONE);
                julk.setVisibility(View.GONE);
                kukk.setVisibility(View.VISIBLE);
            } else {
                // An unmatched non-null flag hides every icon, the same as a null flag below, so
                // the row shows no category mark at all.
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.GONE);
                ki.setVisibility(View.GONE);
                chu.setVisibility(View.GONE);
                jul.setVisibility(View.GONE);
                kuk.setVisibility(View.GONE);  
                julk.setVisibility(View.GONE);
                kukk.setVisibility(View.GONE);
            }
           
       } else {
           sang.setVisibility(View.GONE);
           chuk.setVisibility(View.GONE);
           ki.setVisibility(View.GONE);
           chu.setVisibility(View.GONE);
           jul.setVisibility(View.GONE);
           kuk.setVisibility(View.GONE);       
           julk.setVisibility(View.GONE);
           kukk.setVisibility(View.GONE);
       }
              
      String dd = cursor.getString(7); // signed D-day text, colored by its sign
      
      if (dd != null) {
         // Only the first character is checked for a sign, so dd must hold at least one character
         // for substring(0, 1); "+012" gets the first color and "-005" gets the second.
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
      // attachToRoot is false, so the item takes its layout parameters from parent while the list
      // attaches it itself. The ijyr adapter inflates this same layout resource.
      View v = LayoutInflater.from(context).inflate(R.layout.av_itemsetter_ijyr, parent, false);
      // Calling bindView twice on one view gives the same text and icon visibility, because every
      // field and icon is overwritten.
      bindView(v, context, cursor);
      return v;
   }

}
