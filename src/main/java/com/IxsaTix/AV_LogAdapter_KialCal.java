/*
 * Fills av_itemsetter_kialcal list rows: six named columns go into text views, and four columns
 * read by position colour the date, weekday, D-day and label views. A fifth positional column
 * chooses a kind icon. The date view is highlighted when its value equals md, the month and day
 * captured when the adapter was built. newView inflates the layout and calls bindView, so new rows
 * and reused rows are styled the same way.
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
 * CursorAdapter    기념일 달력 리스트를 위한 CursorAdapter
 *
 */
public class AV_LogAdapter_KialCal extends CursorAdapter{
    
	/**
	 * The field initializers run once per adapter instance. On 5 March, md becomes "03-05", and it
	 * keeps that value even after the day changes, until a new adapter is created.
	 */
	Calendar crnd = Calendar.getInstance();
	String y4num = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	String md = mnum + "-" + dnum;
	
	public AV_LogAdapter_KialCal(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Every id must be present in av_itemsetter_kialcal. A missing one makes the later setText
		// or setTextColor call throw NullPointerException.
		ImageView kkn = (ImageView)view.findViewById(R.id.kkn);
		ImageView kij = (ImageView)view.findViewById(R.id.kij);
		ImageView kev = (ImageView)view.findViewById(R.id.kev);
		ImageView kjg = (ImageView)view.findViewById(R.id.kjg);
		TextView avd = (TextView)view.findViewById(R.id.date);
		TextView avw = (TextView)view.findViewById(R.id.week);
		TextView avn = (TextView)view.findViewById(R.id.name);
		TextView dday = (TextView)view.findViewById(R.id.dday);
		TextView avt = (TextView)view.findViewById(R.id.tage);
		TextView avm = (TextView)view.findViewById(R.id.time);
		TextView con = (TextView)view.findViewById(R.id.con);
		
		// getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, and a
		// null value shows as empty text.
		avd.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm02")));
		avw.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm04")));
		avn.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm01")));
		dday.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm03")));
		avt.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm05")));
		avm.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm07")));
		// Column 2 is compared against md as plain text. With md "03-05", a stored "03-05" gets
		// 0xFFFFCC00 and "03-06" gets 0xFF4477CC. Only the same zero-padded MM-dd form can ever
		// match.
		String str02 = cursor.getString(2);
		if(str02 != null)
		{
			if(str02.equals(md))
			{
				avd.setTextColor(0xFFFFCC00);
			}
			else
			{
				avd.setTextColor(0xFF4477CC);
			}
		}
		
		// "토" and "일" each get their own colour and every other value is white. A null value
		// leaves whatever colour the view already had.
		String str03 = cursor.getString(4);
		if(str03 != null)
		{
			if(str03.equals("토"))
			{
				avw.setTextColor(0xFF44CC44);
			}
			else if(str03.equals("일"))
			{
				avw.setTextColor(0xFFCC4444);
			}
			else
			{
				avw.setTextColor(Color.WHITE);
			}
		}
		
		// Column 3 is tested as stored, so its first character must be the sign itself. An empty
		// string makes substring(0,1) throw StringIndexOutOfBoundsException.
		String str04 = cursor.getString(3);
		if(str04 != null)
		{
			String strw01 = str04.substring(0,1);
			
			if(strw01.equals("+"))
			{
				dday.setTextColor(0xFF4B220F);
			}
			else if(strw01.equals("-"))
			{
				dday.setTextColor(0xFF9B52FE);
			}
			else if(str04.equals(" 000"))
			{
				// This is reached only for exactly " 000", with the leading space: "오늘" replaces
				// the clm03 text and gets its own colour. "+000" would already have matched the
				// plus branch above.
				dday.setText("오늘");
				dday.setTextColor(0xFFEA52FE);
			}
			else
			{
				dday.setTextColor(0xFF4B220F);
			}
		}
		
		// Exactly "000" greys avt, and any other non-null value turns it white.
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
		
		// Null and unrecognised kinds both hide all four icons, so no icon is carried over from a
		// previous row when a view is reused.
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
		// The view is inflated without attaching it to parent, and is bound straight away.
		View v = LayoutInflater.from(context).inflate(R.layout.av_itemsetter_kialcal, parent, false);
		bindView(v, context, cursor);
		return v;
	}
}
