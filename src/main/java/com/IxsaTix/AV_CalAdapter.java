package com.IxsaTix;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Binds one calendar cell per cursor row. Columns are read by position, 1 through 7, so the
 * query's column order must match.
 */
public class AV_CalAdapter extends CursorAdapter{
	 
	String is;
	String yname, ydate, mdate, ddate, sdate, ldate; 
	/**
	 * Today's date is captured once, when the adapter is built. %tY, %tm and %td give zero-padded
	 * text such as "2024", "03", "07", so the stored year, month and day must use the same form
	 * for the match to succeed.
	 */
	Calendar crnd = Calendar.getInstance();
	String ynum = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	
	
	public AV_CalAdapter(Context context, Cursor c) {
        super(context, c);
    }
	
	@Override
    public void bindView(View view, Context context, Cursor cursor){
		LinearLayout g=(LinearLayout)view.findViewById(R.id.cg);
		TextView a1=(TextView)view.findViewById(R.id.a1);
		TextView a2=(TextView)view.findViewById(R.id.a2);
		yname=cursor.getString(1);
		ydate=cursor.getString(2);
		mdate=cursor.getString(3);
		ddate=cursor.getString(4);
		sdate=cursor.getString(5);
		ldate=cursor.getString(6);
		is=cursor.getString(7);
		
		try {
			a1.setText(sdate);
			a2.setText(ldate);
			// The grey background is applied when is is null or non-empty; an empty string (a
			// blank cell) clears it, so a recycled cell does not keep an earlier colour.
			if ( is==null || is.length()>=1) {
				g.setBackgroundColor(0xFFDDDDDD);
			}
			else {
				g.setBackgroundColor(0x00000000);
			}
			// A non-numeric is throws here. The catch below then skips the rest of the styling for
			// this cell; its texts are already set.
			if ( is!=null && (Integer.valueOf(is)>0)){
				a1.setTextColor(0xff0000ff);
				a2.setTextColor(0xff0000ff);
			}
			else {
				a1.setTextColor(0xff000000);
				a2.setTextColor(0xff000000);
			}
			// Today's cell replaces the grey set above with yellow.
			if ( ynum.equals(ydate) && mnum.equals(mdate) && dnum.equals(sdate))
			{
				g.setBackgroundColor(0xffffff00);
				// 오늘날짜의 달력 안에서 배경은 진한노랑으로 한다.
			}

		} catch (Exception e) {
		}
        
        
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
    		// View 생성 및 반환 구현
			LayoutInflater inflater = LayoutInflater.from(context);
	        View v = inflater.inflate(R.layout.av_itemsetter_cal, parent, false);
	        bindView(v, context, cursor);
	        return v;
    }
	
}
