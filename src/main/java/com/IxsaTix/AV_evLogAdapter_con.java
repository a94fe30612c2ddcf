/*
 * Binds cursor rows to list items that show a name, a year, a date and a day count, with a marker
 * icon and a coloured count. newView inflates the row layout and calls bindView to fill it.
 * bindView looks up views, reads named columns into fields, sets icon visibility from the flag at
 * column 8 and fills the text through setTextWt. Column clm11 can then override the icons, and
 * column 7 recolours the count. These later steps depend on running after the flag step. A clm11
 * of "9999999" hides every icon, including the what icon that a null flag shows. A count of " 000"
 * replaces the text setTextWt wrote.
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

public class AV_evLogAdapter_con extends CursorAdapter{
	
    /**
     * Views of the row being bound, reassigned on every bindView call; only the four looked up
     * below are written.
     */
    TextView avnView;
    TextView avyView;
    TextView avdView;
    TextView avlView;
    TextView ddayView;
    TextView avwView;
    TextView avfView;
    TextView yunView;

    
    
    /**
     * Values copied from the current row; setTextWt reads name, year, date and day from them.
     */
    String name;
    String date;
    String year;
    String day;
    String lunar;
    String week;
    String option;
    String yunText;
    
    String savedFlag;

    public AV_evLogAdapter_con(Context context, Cursor c) {
        super(context, c);
	}
    
    public void bindView (View view, Context context, Cursor cursor) {
    		
    	// Six icons: one per recognised flag plus today and what; every branch of the flag check
    	// hides today.
    	ImageView iS  = (ImageView) view.findViewById(R.id.sang);
    	ImageView iSC = (ImageView) view.findViewById(R.id.chuk);
    	ImageView iK  = (ImageView) view.findViewById(R.id.ki);
    	ImageView iC  = (ImageView) view.findViewById(R.id.chu);
    	ImageView iT  = (ImageView) view.findViewById(R.id.today);
    	ImageView iP  = (ImageView) view.findViewById(R.id.what);

    	//-----------------------------------------------------------------------core    	

        avnView   = (TextView) view.findViewById(R.id.cm01);
        avyView   = (TextView) view.findViewById(R.id.cm02);
        avdView   = (TextView) view.findViewById(R.id.cm03);
        ddayView  = (TextView) view.findViewById(R.id.cm07);
        

    	//-------------------------------------------------------------------data         
        name = cursor.getString(cursor.getColumnIndexOrThrow("clm01"));
        year = cursor.getString(cursor.getColumnIndexOrThrow("clm02"));
        date = cursor.getString(cursor.getColumnIndexOrThrow("clm03"));
        day  = cursor.getString(cursor.getColumnIndexOrThrow("clm07"));
        
        // The flag is read by position 8 and the day count later by position 7, so the query's
        // projection must keep that order. All four recognised flags share setTextWt and differ
        // only in which icon is visible.
        String flag = cursor.getString(8);
        if(flag != null){
        	if(flag.equalsIgnoreCase("wt")){
            	setTextWt();
            	iS.setVisibility(View.VISIBLE);
            	iSC.setVisibility(View.GONE);
            	iK.setVisibility(View.GONE);
            	iC.setVisibility(View.GONE);
            	iT.setVisibility(View.GONE);
            	iP.setVisibility(View.GONE);
        	}else if(flag.equalsIgnoreCase("wx")){
            	setTextWt();
            	iS.setVisibility(View.GONE);
            	iSC.setVisibility(View.VISIBLE);
            	iK.setVisibility(View.GONE);
            	iC.setVisibility(View.GONE);
            	iT.setVisibility(View.GONE);
            	iP.setVisibility(View.GONE);
        	}else if(flag.equalsIgnoreCase("wd")){
            	setTextWt();
            	iS.setVisibility(View.GONE);
            	iSC.setVisibility(View.GONE);
            	iK.setVisibility(View.VISIBLE);
            	iC.setVisibility(View.GONE);
            	iT.setVisibility(View.GONE);
            	iP.setVisibility(View.GONE);
        	}else if(flag.equalsIgnoreCase("wc")){
            	setTextWt();
            	iS.setVisibility(View.GONE);
            	iSC.setVisibility(View.GONE);
            	iK.setVisibility(View.GONE);
            	iC.setVisibility(View.VISIBLE);
            	iT.setVisibility(View.GONE);
            	iP.setVisibility(View.GONE);
        	}			
    		
    	}else{
    		
        	// With no flag the text is not filled, and only the what icon is shown unless clm11
        	// hides it below.
        	iS.setVisibility(View.GONE);
        	iSC.setVisibility(View.GONE);
        	iK.setVisibility(View.GONE);
        	iC.setVisibility(View.GONE);
        	iT.setVisibility(View.GONE);
        	iP.setVisibility(View.VISIBLE);
    		
    	}
        
        // Read after the flag block on purpose, so its hiding wins over whatever icon the flag
        // chose.
        String con  = cursor.getString(cursor.getColumnIndexOrThrow("clm11"));
        
        if(con != null) {

				// Exact match only; for "9999999" all six icons end GONE, whatever the flag was,
				// while the text set by setTextWt stays.
				if(con.equals("9999999")) {
		        	iS.setVisibility(View.GONE);
		        	iSC.setVisibility(View.GONE);
		        	iK.setVisibility(View.GONE);
		        	iC.setVisibility(View.GONE);
		        	iT.setVisibility(View.GONE);
		        	iP.setVisibility(View.GONE);
				}
        	
        }
        
        
        // dd must be non-empty, since substring(0, 1) throws on an empty string.
        String dd = cursor.getString(7);
        
        if(dd != null) {

	        	// For example, "+003" takes colour 0xff4b220f and "-010" takes 0xff9b52fe. " 000"
	        	// begins with a space, so it passes neither sign test and reaches the equality
	        	// check.
	        	String dsign  = dd.substring(0, 1);
	        	
	        	if(dsign.equals("+"))
	            	ddayView.setTextColor(0xff4b220f);
	        	else if(dsign.equals("-"))
	            	ddayView.setTextColor(0xff9b52fe);
	        	else if(dd.equals(" 000")){
	        		// Replaces the day text from setTextWt only for the exact string " 000"; other
	        		// unsigned values keep their text with the default colour.
	        		ddayView.setText("오늘");
	            	ddayView.setTextColor(0xffea52fe);
	        	}else
	            	ddayView.setTextColor(0xff4b220f);
        
    	}
        

    }
    
    /**
     * Unlike the weekday variant, the third view shows the date column (clm03); the day count in
     * cm07 may be overwritten afterwards by bindView.
     */
    private void setTextWt(){
        avnView.setText(name);
        avyView.setText(year);
        avdView.setText(date);
        ddayView.setText(day);                
    }

    /**
     * attachToRoot is false because the list adds the returned row itself; parent only supplies
     * the layout parameters.
     */
    public View newView (Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater li = LayoutInflater.from (context);
        View v = li.inflate (R.layout.av_evitemsetter_con, parent, false);
        bindView (v, context, cursor);
        return v;

    }


}
