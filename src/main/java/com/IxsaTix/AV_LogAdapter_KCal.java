/*
 * Fills av_itemsetter_kcal list rows from a cursor whose columns are named clm01 to clm09, copying
 * six of them into text views. Three columns read by position then restyle the row: column 3 sets
 * the D-day colour, column 5 greys one label, and column 12 shows one of four kind icons or none.
 * newView inflates the layout and hands it straight to bindView, so all binding and styling lives
 * in one method.
 */
package com.IxsaTix;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * CursorAdapter    한국 공휴일 달력
 * 리스트를 보여주기 위한 CursorAdapter
 *
 */
public class AV_LogAdapter_KCal extends CursorAdapter{
    
	/**
	 * These initializers run once, when the adapter is built, so the fields keep that day's date
	 * for the adapter's whole life. For example, on 5 March mnum is "03", dnum is "05" and md is
	 * "03-05".
	 */
	Calendar crnd = Calendar.getInstance();
	String y4num = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	String md = mnum + "-" + dnum;
	
	/**
	 * With this constructor CursorAdapter requeries the cursor automatically when its content
	 * changes.
	 */
	public AV_LogAdapter_KCal(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView kkn = (ImageView)view.findViewById(R.id.kkn);
		ImageView kij = (ImageView)view.findViewById(R.id.kij);
		ImageView kev = (ImageView)view.findViewById(R.id.kev);
		ImageView kjg = (ImageView)view.findViewById(R.id.kjg);
		TextView avn = (TextView)view.findViewById(R.id.name);
		TextView avt = (TextView)view.findViewById(R.id.dday);
		TextView dday = (TextView)view.findViewById(R.id.tage);
		TextView avm = (TextView)view.findViewById(R.id.time);
		TextView cn = (TextView)view.findViewById(R.id.con);
		TextView mm = (TextView)view.findViewById(R.id.mem);
		
		// Each named lookup throws IllegalArgumentException if its column is missing. dday
		// receives clm03 and avt receives clm05, and the reads of columns 3 and 5 below restyle
		// those same two views.
		avn.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm01")));
		dday.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm03")));
		avt.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm05")));
		avm.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm07")));
		cn.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm08")));
		mm.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm09")));
		
		// Column 3 is read by position. The calendar writes it as "D " plus the D-day, so the
		// prefix is dropped before the sign check. A non-null value needs at least one character
		// after that, because substring(0,1) requires it.
		String str02 = cursor.getString(3);
		if(str02 != null)
		{
			str02 = str02.replaceFirst("^D ", "");
			String str01 = str02.substring(0,1);
			
			// Worked example: "D +12" strips to "+12" and gets 0xFF4B220F, while "D -3" strips to
			// "-3" and gets 0xFF9B52FE. A stripped " 000" starts with a space, passes both sign
			// tests and is checked against the today case.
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
				// The clm03 text is replaced with "오늘" only when the stripped value is exactly a
				// space followed by three zeros. "000" with no space goes to the last branch and
				// keeps its text.
				dday.setText("오늘");
				dday.setTextColor(0xFFEA52FE);
			}
			else
			{
				dday.setTextColor(0xFF4B220F);
			}
		}
		
		// Column 5 only colours avt: exactly "000" turns it gray and any other non-null value
		// turns it white. A null value leaves the earlier colour in place.
		String str1 = cursor.getString(5);
		if(str1 != null)
		{			
			if(str1.equals("000"))
			{
				avt.setTextColor(Color.GRAY);
			}
			else
			{
				avt.setTextColor(Color.WHITE);
			}
		}
		
		// Every case here sets all four icons, and both null and unknown kinds hide them all, so a
		// reused row never shows an icon left over from another row. Because the test ignores
		// case, "KN" shows kkn as well.
		String str = cursor.getString(12);
		if(str != null){
			if(str.equalsIgnoreCase("kn")) {//국경일
				kkn.setVisibility(View.VISIBLE);
				kij.setVisibility(View.GONE);
				kev.setVisibility(View.GONE);
				kjg.setVisibility(View.GONE);
			} else if(str.equalsIgnoreCase("ij")) {//기념일
				kkn.setVisibility(View.GONE);
				kij.setVisibility(View.VISIBLE);
				kev.setVisibility(View.GONE);
				kjg.setVisibility(View.GONE);
			} else if(str.equalsIgnoreCase("ev")) {//이벤트
				kkn.setVisibility(View.GONE);
				kij.setVisibility(View.GONE);
				kev.setVisibility(View.VISIBLE);
				kjg.setVisibility(View.GONE);
			} else if(str.equalsIgnoreCase("jg")) {//절기
				kkn.setVisibility(View.GONE);
				kij.setVisibility(View.GONE);
				kev.setVisibility(View.GONE);
				kjg.setVisibility(View.VISIBLE);
			} else {
				kkn.setVisibility(View.GONE);
				kij.setVisibility(View.GONE);
				kev.setVisibility(View.GONE);
				kjg.setVisibility(View.GONE);
			}
		} else {
			kkn.setVisibility(View.GONE);
			kij.setVisibility(View.GONE);
			kev.setVisibility(View.GONE);
			kjg.setVisibility(View.GONE);
		}
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// The row is inflated detached, so parent only supplies layout parameters.
		View v = LayoutInflater.from(context).inflate(R.layout.av_itemsetter_kcal, parent, false);
		bindView(v, context, cursor);
		return v;
	}
}
