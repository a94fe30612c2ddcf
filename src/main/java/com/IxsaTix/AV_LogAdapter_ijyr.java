/*
 * Renders schedule rows into the same item layout as the chd adapter, with eight text fields, one
 * of eight category icons or a fallback icon, and a D-day label colored by its sign. CursorAdapter
 * positions the cursor, and newView inflates and binds while bindView alone refreshes reused
 * items. Text comes from the named columns clm01 to clm08, and the category and D-day values come
 * from positions 8 and 7, so those positions must not move in the query. An unmatched or null
 * category shows the what icon, and the today icon is always hidden.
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

public class AV_LogAdapter_ijyr extends CursorAdapter {
   /**
    * These fields are filled once, when the adapter is built, and do not advance while it stays in
    * use.
    */
   Calendar crnd = Calendar.getInstance(); 
   String mnum = String.format("%1$tm",crnd);  
   String dnum = String.format("%1$td",crnd); 
   String tday = (mnum+"-"+dnum); 

   /**
    * CursorAdapter owns the positioning of the cursor passed here; bindView only reads the current
    * row.
    */
   public AV_LogAdapter_ijyr(Context context, Cursor c) {
      super(context, c);
   }
   
   @Override
   public void bindView(View view, Context context, Cursor cursor) {
      // Ten icons are looked up: the eight category icons, plus today and what, which the chd
      // adapter leaves alone.
      ImageView sang = (ImageView)view.findViewById(R.id.pr01);
      ImageView chuk = (ImageView)view.findViewById(R.id.pr02);
      ImageView ki = (ImageView)view.findViewById(R.id.pr03);
      ImageView chu = (ImageView)view.findViewById(R.id.pr04);
      ImageView jul = (ImageView)view.findViewById(R.id.pr05);
      ImageView kuk = (ImageView)view.findViewById(R.id.pr06);
      ImageView julk = (ImageView)view.findViewById(R.id.pr07);
      ImageView kukk = (ImageView)view.findViewById(R.id.pr08);
      ImageView tdy = (ImageView)view.findViewById(R.id.today); 
      ImageView what = (ImageView)view.findViewById(R.id.what);
     
      TextView name = (TextView)view.findViewById(R.id.cm01);
      TextView dday = (TextView)view.findViewById(R.id.cm07);
      
      TextView sdate = (TextView)view.findViewById(R.id.cm02);
      TextView time = (TextView)view.findViewById(R.id.cm03);
      TextView week = (TextView)view.findViewById(R.id.cm04);  
      TextView plc = (TextView)view.findViewById(R.id.cm05);  
      TextView mem = (TextView)view.findViewById(R.id.cm06); 
      // cm08 is filled from clm08, a column the chd adapter does not read although it inflates the
      // same layout.
      TextView today = (TextView)view.findViewById(R.id.cm08); 
      
   // Extract properties from cursor
      name.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm01")));
      // A missing named column makes getColumnIndexOrThrow throw IllegalArgumentException, so the
      // query must return clm01 through clm08.
      mem.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm06")));
      dday.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm07")));
      sdate.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm02")));
      time.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm03")));
      week.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm04")));
      plc.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm05")));
      today.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm08")));
      
      
      // The flag is compared with case-sensitive equals against eight fixed strings, mapped in
      // order to pr01 through pr08.
      String flag = cursor.getString(8); // category of the entry, picks the icon to show
       // Every branch sets all ten icons because reused items keep whatever visibility the
       // previous row left; tdy is GONE in each branch.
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
             tdy.setVisibility(View.GONE);
             what.setVisibility(View.GONE);
            } else if  (flag.equals("\ubaa8\uc784")) { 
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.VISIBLE);
                ki.setVisibility(View.GONE);
                chu.setVisibility(View.GONE);
                jul.setVisibility(View.GONE);
                kuk.setVisibility(View.GONE);
                julk.setVisibility(View.GONE);
                kukk.setVisibility(View.GONE);
                tdy.setVisibility(View.GONE);
                what.setVisibility(View.GONE);
            } else if  (flag.equals("\ud68c\uc758")) {
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.GONE);
                ki.setVisibility(View.VISIBLE);
                chu.setVisibility(View.GONE);
                jul.setVisibility(View.GONE);
                kuk.setVisibility(View.GONE);
                julk.setVisibility(View.GONE);
                kukk.setVisibility(View.GONE);
                tdy.setVisibility(View.GONE);
                what.setVisibility(View.GONE);
            } else if  (flag.equals("\uacb0\ud63c")) {
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.GONE);
                ki.setVisibility(View.GONE);
                chu.setVisibility(View.VISIBLE);
                jul.setVisibility(View.GONE);
                kuk.setVisibility(View.GONE);
                julk.setVisibility(View.GONE);
                kukk.setVisibility(View.GONE);
                tdy.setVisibility(View.GONE);
                what.setVisibility(View.GONE);
            } else if  (flag.equals("\uc5c5\ubb34")) {
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.GONE);
                ki.setVisibility(View.GONE);
                chu.setVisibility(View.GONE);
                jul.setVisibility(View.VISIBLE);
                kuk.setVisibility(View.GONE);
                julk.setVisibility(View.GONE);
                kukk.setVisibility(View.GONE);
                tdy.setVisibility(View.GONE);
                what.setVisibility(View.GONE);
            }else if  (flag.equals("\uc0b0\ud589")) {
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.GONE);
                ki.setVisibility(View.GONE);
                chu.setVisibility(View.GONE);
                jul.setVisibility(View.GONE);
                kuk.setVisibility(View.VISIBLE);
                julk.setVisibility(View.GONE);
                kukk.setVisibility(View.GONE);
                tdy.setVisibility(View.GONE);
                what.setVisibility(View.GONE);
            } else if  (flag.equals("\uce5c\ubaa9")) {
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.GONE);
                ki.setVisibility(View.GONE);
                chu.setVisibility(View.GONE);
                jul.setVisibility(View.GONE);
                kuk.setVisibility(View.GONE);
                julk.setVisibility(View.VISIBLE);
                kukk.setVisibility(View.GONE);
                tdy.setVisibility(View.GONE);
                what.setVisibility(View.GONE);
            } else if  (flag.equals("\uae30\ud0c0")) {
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.GONE);
                ki.setVisibility(View.GONE);
                chu.setVisibility(View.GONE);
                jul.setVisibility(View.GONE);
                kuk.setVisibility(View.GONE);
                julk.setVisibility(View.GONE);
                kukk.setVisibility(View.VISIBLE);
                tdy.setVisibility(View.GONE);
                what.setVisibility(View.GONE);
            } else {
                // An unmatched non-null flag, such as an empty string, shows only the what icon.
                sang.setVisibility(View.GONE);
                chuk.setVisibility(View.GONE);
                ki.setVisibility(View.GONE);
                chu.setVisibility(View.GONE);
                jul.setVisibility(View.GONE);
                kuk.setVisibility(View.GONE);   
                julk.setVisibility(View.GONE);
                kukk.setVisibility(View.GONE);
                tdy.setVisibility(View.GONE);
                what.setVisibility(View.VISIBLE);
            }
           
       } else {
           // A null column value gets the same fallback as an unmatched flag.
           sang.setVisibility(View.GONE);
           chuk.setVisibility(View.GONE);
           ki.setVisibility(View.GONE);
           chu.setVisibility(View.GONE);
           jul.setVisibility(View.GONE);
           kuk.setVisibility(View.GONE);       
           julk.setVisibility(View.GONE);
           kukk.setVisibility(View.GONE);
           tdy.setVisibility(View.GONE);
           what.setVisibility(View.VISIBLE);
       }
              
      String dd = cursor.getString(7); // signed D-day text, colored by its sign
      
      if (dd != null) {
         // dd must have at least one character for substring(0, 1); "+012" takes the first color
         // and "-005" the second.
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
      // This is the same layout resource the chd adapter inflates, so its id lookups must resolve
      // in it; attachToRoot is false so the list attaches the view itself.
      View v = LayoutInflater.from(context).inflate(R.layout.av_itemsetter_ijyr, parent, false);
      bindView(v, context, cursor);
      return v;
   }

}
