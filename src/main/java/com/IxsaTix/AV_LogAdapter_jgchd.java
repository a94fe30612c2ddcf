/*
 * Same row binding as the av_jgitemsetter adapter, but the texts come from columns clm01 to clm07
 * and the layout is av_jgitemsetter_chd. bindView copies the current row's values and view lookups
 * into instance fields before SetTextViewIdAsBelow copies the values into the views. The column 7
 * code picks one of five icons, and the sign of the column 3 text colours the D-day label. The
 * fields are shared by all rows and hold only the row bound last.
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

public class AV_LogAdapter_jgchd extends CursorAdapter {
	
	/**
	 * Overwritten on each bindView call, so they describe only the row being bound.
	 */
	String nameValue;
	String yearValue;
	String dateValue;
	String weekValue;
	String lunarValue;
	String optionValue;
	String flagValue;
	String yunValue;
	TextView nameView;
	TextView yearView;
	TextView weekView;
	TextView lunarView;
	TextView flagView;
	TextView dday;
	TextView yunView;
	
	public AV_LogAdapter_jgchd(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		ImageView sang = (ImageView) view.findViewById(R.id.sang);
		ImageView chuk = (ImageView) view.findViewById(R.id.chuk);
		ImageView ki = (ImageView) view.findViewById(R.id.ki);
		ImageView chu = (ImageView) view.findViewById(R.id.chu);
		ImageView what = (ImageView) view.findViewById(R.id.what);

 		nameView = (TextView) view.findViewById(R.id.avn);
		weekView = (TextView) view.findViewById(R.id.avy);
		dday = (TextView) view.findViewById(R.id.avd);
		yearView = (TextView) view.findViewById(R.id.avl);
		flagView = (TextView) view.findViewById(R.id.avf);
		yunView = (TextView) view.findViewById(R.id.yun);
		lunarView = (TextView) view.findViewById(R.id.avw);
	   
        // clm01 to clm05 feed name, year, date, week and lunar. getColumnIndexOrThrow throws
        // IllegalArgumentException if any clm column is absent.
        nameValue = cursor.getString(cursor.getColumnIndexOrThrow("clm01")); 
        yearValue = cursor.getString(cursor.getColumnIndexOrThrow("clm02")); 
        dateValue = cursor.getString(cursor.getColumnIndexOrThrow("clm03")); 
        weekValue = cursor.getString(cursor.getColumnIndexOrThrow("clm04")); 
        lunarValue = cursor.getString(cursor.getColumnIndexOrThrow("clm05")); 
        optionValue = cursor.getString(cursor.getColumnIndexOrThrow("clm06")); 
		flagValue = cursor.getString(cursor.getColumnIndexOrThrow("clm07")); 

		String flag = cursor.getString(7);
		
		// Every row first shows its own texts and no icon, so a row with another or null code
		// keeps nothing of what the reused view held. The codes sp, sm, at, wn and lj then pick
		// its icon.
		SetTextViewIdAsBelow();
		sang.setVisibility(View.GONE);
		chuk.setVisibility(View.GONE);
		ki.setVisibility(View.GONE);
		chu.setVisibility(View.GONE);
		what.setVisibility(View.GONE);
		if (flag != null) {
			if (flag.equalsIgnoreCase("sp")) {
				SetTextViewIdAsBelow();
				sang.setVisibility(View.VISIBLE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
			} else if (flag.equalsIgnoreCase("sm")) {
				SetTextViewIdAsBelow();
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.VISIBLE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
			} else if (flag.equalsIgnoreCase("at")) {
				SetTextViewIdAsBelow();
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.VISIBLE);
				chu.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
			} else if (flag.equalsIgnoreCase("wn")) {
				SetTextViewIdAsBelow();
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.VISIBLE);
				what.setVisibility(View.GONE);
			} else if (flag.equalsIgnoreCase("lj")) {
				SetTextViewIdAsBelow();
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				what.setVisibility(View.VISIBLE);
			} 
		}
		
		// The sign of the D-day text picks its colour; " 000" means today
		String dd = cursor.getString(3);
		
		if (dd != null) {
		    // A non-null dd must be at least one character long, or substring(0, 1) throws. For
		    // example, "-010" takes the colour 0xFF9B52FE.
		    String dsign = dd.substring(0,1);
			if (dsign.equals("+")) {
				dday.setTextColor(0xFF4B220F);
			} else if (dsign.equals("-")) {
				dday.setTextColor(0xFF9B52FE);
			} else if (dd.equals(" 000")) {
				dday.setText("오늘");
				dday.setTextColor(0xFFEA52FE);
			} else {
				// Any other first character, such as a space or a digit, shares the plus colour.
				dday.setTextColor(0xFF4B220F);
			}
		}
	}
	/**
	 * Needs the view and value fields set for the current row. The D-day view avd shows dateValue.
	 */
	private void SetTextViewIdAsBelow() {
		nameView.setText(nameValue);
		yearView.setText(yearValue);
		weekView.setText(weekValue);
		lunarView.setText(lunarValue);
		dday.setText(dateValue);
	}
	
	/**
	 * The row is bound here and again by CursorAdapter's getView, both times from the same cursor
	 * row.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.av_jgitemsetter_chd, parent, false);
		bindView(v, context, cursor);
		return v;
	}

}
