/*
 * Fills av_itemsetter_alimi list rows: four named columns become text, column 10 picks one of four
 * kind icons, and column 3 colours the D-day text. newView inflates the layout and then calls
 * bindView, so every row is filled by the same code.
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

/**
 * CursorAdapter    등록된 알림 리스트를 보여주기 위한 CursorAdapter
 *
 */
public class AV_LogAdapter_alimi extends CursorAdapter{

	/**
	 * These initializers run once, when the adapter is constructed. On 5 March, tday is "03-05"
	 * and stays that way for the life of the adapter.
	 */
	Calendar crnd = Calendar.getInstance();
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	String tday = mnum + "-" + dnum;
    
	public AV_LogAdapter_alimi(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The pr and cm ids must exist in av_itemsetter_alimi, or the later setText and
		// setVisibility calls throw NullPointerException.
		ImageView kn = (ImageView)view.findViewById(R.id.pr01);
		ImageView ij = (ImageView)view.findViewById(R.id.pr02);
		ImageView ev = (ImageView)view.findViewById(R.id.pr03);
		ImageView jg = (ImageView)view.findViewById(R.id.pr04);
		TextView name = (TextView)view.findViewById(R.id.cm01);
		TextView sdate = (TextView)view.findViewById(R.id.cm02);
		TextView week = (TextView)view.findViewById(R.id.cm04);
		TextView dday = (TextView)view.findViewById(R.id.cm07);
		
		// A missing column throws IllegalArgumentException from getColumnIndexOrThrow.
		name.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm01")));
		sdate.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm02")));
		dday.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm03")));
		week.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm04")));
		
		// Column 10 is read by position and compared case-sensitively, so "KN" matches nothing. A
		// non-null value outside the four kinds changes no icon at all and leaves the reused row's
		// previous state.
		String kind = cursor.getString(10);
		if(kind != null)
		{
			if(kind.equals("kn"))
			{
				kn.setVisibility(View.VISIBLE);
				ij.setVisibility(View.GONE);
				ev.setVisibility(View.GONE);
				jg.setVisibility(View.GONE);
			}
			else if(kind.equals("ij"))
			{
				kn.setVisibility(View.GONE);
				ij.setVisibility(View.VISIBLE);
				ev.setVisibility(View.GONE);
				jg.setVisibility(View.GONE);
			}
			else if(kind.equals("ev"))
			{
				kn.setVisibility(View.GONE);
				ij.setVisibility(View.GONE);
				ev.setVisibility(View.VISIBLE);
				jg.setVisibility(View.GONE);
			}
			else if(kind.equals("jg"))
			{
				kn.setVisibility(View.GONE);
				ij.setVisibility(View.GONE);
				ev.setVisibility(View.GONE);
				jg.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// Only a null kind hides all four icons.
			kn.setVisibility(View.GONE);
			ij.setVisibility(View.GONE);
			ev.setVisibility(View.GONE);
			jg.setVisibility(View.GONE);
		}
		
		// A non-null column 3 needs at least one character, because substring(0,1) throws
		// StringIndexOutOfBoundsException on "". "+3" gets 0xFF4B220F and "-3" gets 0xFF9B52FE.
		String str02 = cursor.getString(3);
		if(str02 != null)
		{
			String str01 = str02.substring(0,1);
			
			if(str01.equals("+"))
			{
				dday.setTextColor(0xFF4B220F);
			}
			else if(str01.equals("-"))
			{
				dday.setTextColor(0xFF9B52FE);
			}
			else if(str02.equals(" 000"))
			{
				// Only exactly " 000" reaches this branch, and "오늘" then replaces the clm03 text.
				dday.setText("오늘");
				dday.setTextColor(0xFFEA52FE);
			}
			else
			{
				dday.setTextColor(0xFF4B220F);
			}
		}
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// The layout is inflated detached, and parent only provides its layout parameters.
		View v = LayoutInflater.from(context).inflate(R.layout.av_itemsetter_alimi, parent, false);
		bindView(v, context, cursor);
		return v;
	}
}
