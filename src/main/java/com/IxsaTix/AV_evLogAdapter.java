/*
 * Binds database cursor rows to list items that show a name, dates and one of four marker icons.
 * newView inflates the row layout and calls bindView to fill it. bindView looks up the row's views
 * and copies the row's columns into fields. A case-insensitive text flag then picks one of three
 * setText helpers and the single icon that stays visible. The helpers read only those fields, so
 * they must run after both lookups in the same bindView call; the fields hold only the last bound
 * row's values.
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

public class AV_evLogAdapter extends CursorAdapter{
	
    /**
     * Views of the row currently being bound, reassigned on every bindView call so the setText
     * helpers write into that row and not an earlier one.
     */
    TextView avnView;
    TextView avyView;
    TextView avdView;
    TextView avlView;
    TextView avwView;
    TextView avfView;
    TextView yunView;

    
    
    /**
     * Column values of the current row, copied here so the setText helpers can read them without a
     * cursor argument.
     */
    String name;
    String week;
    String date;
    String year;
    String lunar;
    String option;
    String yunText;
    
    String savedFlag;

    public AV_evLogAdapter(Context context, Cursor c) {
        super(context, c);
	}
    
    public void bindView (View view, Context context, Cursor cursor) {
    		
    	// Each flag branch below sets all five icons, making one VISIBLE and the rest GONE, so
    	// hidden icons take no layout space.
    	ImageView iS  = (ImageView) view.findViewById(R.id.sang);
    	ImageView iSC = (ImageView) view.findViewById(R.id.chuk);
    	ImageView iK  = (ImageView) view.findViewById(R.id.ki);
    	ImageView iC  = (ImageView) view.findViewById(R.id.chu);
    	ImageView iP  = (ImageView) view.findViewById(R.id.what);

    	//-----------------------------------------------------------------------core    	
        avnView = (TextView) view.findViewById(R.id.avn);
        avyView = (TextView) view.findViewById(R.id.avy);
        avdView = (TextView) view.findViewById(R.id.avd);
        avlView = (TextView) view.findViewById(R.id.avl);
        avfView = (TextView) view.findViewById(R.id.avf);
        yunView = (TextView) view.findViewById(R.id.yun);

    	//-------------------------------------------------------------------data         
        name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        year = cursor.getString(cursor.getColumnIndexOrThrow("year"));
        date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
        week = cursor.getString(cursor.getColumnIndexOrThrow("week"));
        lunar = cursor.getString(cursor.getColumnIndexOrThrow("lunar"));
        option = cursor.getString(cursor.getColumnIndexOrThrow("option"));
        savedFlag = cursor.getString(cursor.getColumnIndexOrThrow("flag"));
        
        
        // The flag is read by position, so the query's projection must put it at column 7; a null
        // or unrecognised flag skips every branch below.
        String flag = cursor.getString(7);
        
        if(flag != null){
        	// wt and wx share the same four-view text and differ only in the icon: wt shows sang,
        	// wx shows chuk. The comparison ignores case, so "WT" matches too.
        	if(flag.equalsIgnoreCase("wt")){
            	setTextWt();
            	iS.setVisibility(View.VISIBLE);
            	iSC.setVisibility(View.GONE);
            	iK.setVisibility(View.GONE);
            	iC.setVisibility(View.GONE);
            	iP.setVisibility(View.GONE);
        	}else if(flag.equalsIgnoreCase("wx")){
        		
            	setTextWt();
            	iS.setVisibility(View.GONE);
            	iSC.setVisibility(View.VISIBLE);
            	iK.setVisibility(View.GONE);
            	iC.setVisibility(View.GONE);
            	iP.setVisibility(View.GONE);
        	}else if(flag.equalsIgnoreCase("wd")){
            	// Only wd uses setTextWd, the one helper that also fills the avf and yun views.
            	setTextWd();
            	iS.setVisibility(View.GONE);
            	iSC.setVisibility(View.GONE);
            	iK.setVisibility(View.VISIBLE);
            	iC.setVisibility(View.GONE);
            	iP.setVisibility(View.GONE);
        	}else if(flag.equalsIgnoreCase("wc")){
            	setTextWc();
            	iS.setVisibility(View.GONE);
            	iSC.setVisibility(View.GONE);
            	iK.setVisibility(View.GONE);
            	iC.setVisibility(View.VISIBLE);
            	iP.setVisibility(View.GONE);
        	}			
    	}
        
        
        

    }
    
    /**
     * Puts name in avn, lunar in avy, year in avd and date in avl; avf and yun are not written.
     */
    private void setTextWt(){
        avnView.setText(name);
        avyView.setText(lunar);
        avdView.setText(year);
        avlView.setText(date);                
    }
    
    /**
     * Six-view layout: option goes to avy, lunar moves to avd, year to avf and week to the yun
     * view.
     */
    private void setTextWd(){
    	avnView.setText(name);
        avyView.setText(option);
        avdView.setText(lunar);
        avlView.setText(date);
        avfView.setText(year);
        yunView.setText(week);
    }
    
    /**
     * Same four views as setTextWt but fed year, date and week instead of lunar, year and date.
     */
    private void setTextWc(){
        avnView.setText(name);
        avyView.setText(year);
        avdView.setText(date);
        avlView.setText(week);                
    }

    public View newView (Context context, Cursor cursor, ViewGroup parent) {
    	
    	
        // attachToRoot is false because the list adds the returned row itself; parent still
        // supplies the layout parameters.
        LayoutInflater li = LayoutInflater.from (context);
        View v = li.inflate (R.layout.av_evitemsetter, parent, false);
        bindView (v, context, cursor);
        return v;

    }


}
