/*
 * Fills each cell of the month grid from a cursor row read by column position: the day number, two
 * further values and three names. Every bind first resets the texts to black and picks a yellow or
 * white background, so a recycled cell keeps no earlier styling. It then colours the day blue or
 * red from the row's ps value. newView inflates the cell layout and binds it at once, so a new
 * cell is filled before it is returned.
 */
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

public class AV_KialCalAdapter extends CursorAdapter{
	 
	String kname, ydate, mdate, ddate, sdate, lm, ld, iname, ename, jname, ps; 
	Calendar crnd = Calendar.getInstance();
	String ynum = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	
	
	public AV_KialCalAdapter(Context context, Cursor c) {
        super(context, c);
    }
	
	@Override
    public void bindView(View view, Context context, Cursor cursor){
		LinearLayout ks=(LinearLayout)view.findViewById(R.id.ks);
		LinearLayout cbgr=(LinearLayout)view.findViewById(R.id.cald);
		TextView a1=(TextView)view.findViewById(R.id.a1);
		TextView a21=(TextView)view.findViewById(R.id.a21);
		TextView a22=(TextView)view.findViewById(R.id.a22);
		TextView a3=(TextView)view.findViewById(R.id.a3);
		TextView a4=(TextView)view.findViewById(R.id.a4);
		TextView a5=(TextView)view.findViewById(R.id.a5);
		TextView a6=(TextView)view.findViewById(R.id.a6);
		// Positions 1 to 11 must follow the column order of the query that built the cursor; sdate
		// at position 5 is also the day number parsed below.
		kname=cursor.getString(1);
		ydate=cursor.getString(2);
		mdate=cursor.getString(3);
		ddate=cursor.getString(4);
		sdate=cursor.getString(5);
		lm=cursor.getString(6);
		ld=cursor.getString(7);
		ps=cursor.getString(8);
		iname=cursor.getString(9);
		ename=cursor.getString(10);
		jname=cursor.getString(11);

		try {
			a1.setTextColor(0xff000000);
			a21.setTextColor(0xff000000);
			a22.setTextColor(0xff000000);
			a3.setTextColor(0xff000000);
			a4.setTextColor(0xff000000);
			a5.setTextColor(0xff000000);
			a6.setTextColor(0xff000000);
			// The cell turns yellow when the stored year, month and day strings equal today's
			// zero-padded values; any other cell gets the layout's white back.
			if ( ynum.equals(ydate) && mnum.equals(mdate) && dnum.equals(sdate))
			{
				cbgr.setBackgroundColor(0xffffff00); 
			}			
			else {
				cbgr.setBackgroundColor(0xffffffff);
			}
			
			a1.setText(sdate);	
			a21.setText(lm);
			a22.setText(ld);
			a3.setText(kname);
			a4.setText(iname);
			a5.setText(ename);
			a6.setText(jname);
			
			// ps의 7 나머지에 따라 일자를 청색 또는 적색으로 표시한다.
			if (ps!=null) {
				// A non-numeric ps or sdate (a blank cell's empty day) throws. The catch then
				// skips the rest of the colours; the texts above are already set.
				if (Integer.parseInt(ps)%7==3){
					// Every branch applies one rule: the day turns blue when sdate plus ps leaves
					// remainder 6 after division by 7, and red when it leaves 0. With ps 10
					// (remainder 3), day 3 gives blue, day 4 red, and day 10 blue again.
					if ((Integer.parseInt(sdate)%7)==3){
						a1.setTextColor(0xff0000ff);
					}
					else if ((Integer.parseInt(sdate)%7)==4){
						a1.setTextColor(0xffff0000);
					}
				}
				else if (Integer.parseInt(ps)%7==4){
					if ((Integer.parseInt(sdate)%7)==2){
						a1.setTextColor(0xff0000ff);
					}
					else if ((Integer.parseInt(sdate)%7)==3){
						a1.setTextColor(0xffff0000);
					}
				}
				else if (Integer.parseInt(ps)%7==5){
					if ((Integer.parseInt(sdate)%7)==1){
						a1.setTextColor(0xff0000ff);
					}
					else if ((Integer.parseInt(sdate)%7)==2){
						a1.setTextColor(0xffff0000);
					}
				}
				else if (Integer.parseInt(ps)%7==-1){
					// Java's remainder keeps the sign, so a ps of -1 lands here. Other negative
					// remainders, and a remainder of 6, match no branch and leave the day black.
					if ((Integer.parseInt(sdate)%7)==0){
						a1.setTextColor(0xff0000ff);
					}
					else if ((Integer.parseInt(sdate)%7)==1){
						a1.setTextColor(0xffff0000);
					}
				}
				else if (Integer.parseInt(ps)%7==0){
					if ((Integer.parseInt(sdate)%7)==6){
						a1.setTextColor(0xff0000ff);
					}
					else if ((Integer.parseInt(sdate)%7)==0){
						a1.setTextColor(0xffff0000);
					}
				}
				else if (Integer.parseInt(ps)%7==1){
					if ((Integer.parseInt(sdate)%7)==5){
						a1.setTextColor(0xff0000ff);
					}
					else if ((Integer.parseInt(sdate)%7)==6){
						a1.setTextColor(0xffff0000);
					}
				}
				else if (Integer.parseInt(ps)%7==2){
					if ((Integer.parseInt(sdate)%7)==4){
						a1.setTextColor(0xff0000ff);
					}
					else if ((Integer.parseInt(sdate)%7)==5){
						a1.setTextColor(0xffff0000);
					}
				}
			}
		} catch (Exception e) {
		}
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	// View 생성 및 반환 구현
	    	LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.av_itemsetter_maincal, parent, false);
	        bindView(v, context, cursor);
	        return v;	
    }
	
}
