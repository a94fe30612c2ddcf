/*
 * Fills av_itemsetter_kinyumil list rows from a cursor with columns named clm01 to clm05, then
 * uses two columns read by position to style the row. Column 7 shows one of seven category icons,
 * and column 3 colours the D-day text or replaces it with "오늘". newView inflates the layout and
 * calls bindView, so both paths share the same binding.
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

/**
 * CursorAdapter    등록된 일정 리스트를 보여주기 위한 CursorAdapter
 *
 */
public class AV_LogAdapter_Kinyumil extends CursorAdapter{
    
	/**
	 * The two-argument CursorAdapter constructor enables auto-requery on this cursor.
	 */
	public AV_LogAdapter_Kinyumil(Context context, Cursor c) {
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
		ImageView what = (ImageView)view.findViewById(R.id.what);
		TextView avn = (TextView)view.findViewById(R.id.avn);
		TextView avy = (TextView)view.findViewById(R.id.avy);
		// The view with id avd is held in a variable named dday because it shows clm03. The column
		// 3 check below recolours this same view.
		TextView dday = (TextView)view.findViewById(R.id.avd);
		TextView avl = (TextView)view.findViewById(R.id.avl);
		TextView avw = (TextView)view.findViewById(R.id.avw);
		
		// Each named lookup throws IllegalArgumentException if its column is missing from the
		// query.
		avn.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm01")));//이름
		avy.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm02")));//년
		dday.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm03")));//D-day
		avw.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm04")));//요일
		avl.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm05")));//음력날짜
		
		// Column 7 is read by position. A null value skips the block, so the icons keep their
		// previous visibility when a view is reused.
		String str = cursor.getString(7);
		if(str != null){
			// Exactly one icon ends up visible in each branch. equalsIgnoreCase acts like equals
			// for these Hangul syllables.
			if(str.equalsIgnoreCase("생")) {//생
				sang.setVisibility(View.VISIBLE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
			} else if(str.equalsIgnoreCase("축")) {//축
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.VISIBLE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
			} else if(str.equalsIgnoreCase("기")) {//기
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.VISIBLE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
			} else if(str.equalsIgnoreCase("추")) {//추
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.VISIBLE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
			} else if(str.equalsIgnoreCase("절")) {//절
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.VISIBLE);
				kuk.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
			} else if(str.equalsIgnoreCase("국")) {//국
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.VISIBLE);
				what.setVisibility(View.GONE);
			} else {
				// Any other non-null value, empty included, hides the six named icons and shows
				// what.
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.GONE);
				what.setVisibility(View.VISIBLE);
			}
		}
		
		// Column 3 must be non-empty when it is not null, because substring(0,1) throws
		// StringIndexOutOfBoundsException on "". Example: "+5" gets 0xFF4B220F, "-5" gets
		// 0xFF9B52FE, and "5" falls through to the last branch.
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
				// This only happens for exactly " 000": the leading space gets past both sign
				// tests and the string matches here.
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
		// The row is inflated detached from parent, and the list attaches it.
		View v = LayoutInflater.from(context).inflate(R.layout.av_itemsetter_kinyumil, parent, false);
		bindView(v, context, cursor);
		return v;
	}
}
