/*
 * Fills each list row from a database cursor: seven named columns go into text views, and a
 * non-null string in column 7 makes exactly one of nine icons visible. CursorAdapter calls newView
 * to inflate av_itemsetter_ijyr and bindView to fill a view, so every value comes from the row the
 * cursor points at when bindView runs. No state is kept between rows.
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

public class AV_LogAdapter_iljung extends CursorAdapter {
	
	public AV_LogAdapter_iljung(Context context, Cursor c) {
		super(context, c);
	}

	/**
	 * Runs for each shown row, on views that may be recycled from other rows.
	 * getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of name, year,
	 * date, week, lunar, flag or option.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		// The eight category icons pr01 to pr08 and the fallback icon what. Each branch of the
		// chain below sets the visibility of all nine.
		ImageView sang = (ImageView) view.findViewById(R.id.pr01);
		ImageView chuk = (ImageView) view.findViewById(R.id.pr02);
		ImageView ki = (ImageView) view.findViewById(R.id.pr03);
		ImageView chu = (ImageView) view.findViewById(R.id.pr04);
		ImageView jul = (ImageView) view.findViewById(R.id.pr05);
		ImageView kuk = (ImageView) view.findViewById(R.id.pr06);
		ImageView julk = (ImageView) view.findViewById(R.id.pr07);
		ImageView kukk = (ImageView) view.findViewById(R.id.pr08);
		ImageView what = (ImageView) view.findViewById(R.id.what);
		 
		TextView name =(TextView) view.findViewById(R.id.cm01);
		TextView lun =(TextView) view.findViewById(R.id.cm02);
		TextView sdate =(TextView) view.findViewById(R.id.cm03);
		TextView time =(TextView) view.findViewById(R.id.cm04);
		TextView plc =(TextView) view.findViewById(R.id.cm05);
		TextView mem =(TextView) view.findViewById(R.id.cm06);
		TextView flg =(TextView) view.findViewById(R.id.cm08);

	    // The columns don't follow the id order: lunar lands in cm02, year in cm03, date in cm04
	    // and week in cm05, while cm07 is not touched.
	    name.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
	    sdate.setText(cursor.getString(cursor.getColumnIndexOrThrow("year")));
	    time.setText(cursor.getString(cursor.getColumnIndexOrThrow("date")));
	    plc.setText(cursor.getString(cursor.getColumnIndexOrThrow("week")));
	    lun.setText(cursor.getString(cursor.getColumnIndexOrThrow("lunar")));
		flg.setText(cursor.getString(cursor.getColumnIndexOrThrow("flag")));
	    mem.setText(cursor.getString(cursor.getColumnIndexOrThrow("option")));
	    
	    // Column 7 holds the category that selects which icon is shown
	    String flag = cursor.getString(7);
		
		// With a null value no visibility is changed, so the icons keep their state from the
		// layout or from the row this view showed before.
		if (flag != null) {
			// The category words are tested in turn, each turning on one icon in pr order. For
			// example, 회의 reaches the third test and leaves only pr03 visible. Hangul has no
			// letter case, so equalsIgnoreCase acts as an exact match.
			if (flag.equalsIgnoreCase("약속")) {
				sang.setVisibility(View.VISIBLE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.GONE);
				julk.setVisibility(View.GONE);
				kukk.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
			} else if (flag.equalsIgnoreCase("모임")) {
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.VISIBLE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.GONE);
				julk.setVisibility(View.GONE);
				kukk.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
			} else if (flag.equalsIgnoreCase("회의")) {
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.VISIBLE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.GONE);
				julk.setVisibility(View.GONE);
				kukk.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
				
			} else if (flag.equalsIgnoreCase("결혼")) {
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.VISIBLE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.GONE);
				julk.setVisibility(View.GONE);
				kukk.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
				
			} else if (flag.equalsIgnoreCase("업무")) {
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.VISIBLE);
				kuk.setVisibility(View.GONE);
				julk.setVisibility(View.GONE);
				kukk.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
				
			} else if (flag.equalsIgnoreCase("산행")) {
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.VISIBLE);
				julk.setVisibility(View.GONE);
				kukk.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
				
			} else if (flag.equalsIgnoreCase("친목")) {
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.GONE);
				julk.setVisibility(View.VISIBLE);
				kukk.setVisibility(View.GONE);
				what.setVisibility(View.GONE);
				
			} else if (flag.equalsIgnoreCase("기타")) {
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.GONE);
				julk.setVisibility(View.GONE);
				kukk.setVisibility(View.VISIBLE);
				what.setVisibility(View.GONE);
				
			} else {
				// Any other non-null value, an empty string included, hides all eight category
				// icons and shows what.
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.GONE);
				julk.setVisibility(View.GONE);
				kukk.setVisibility(View.GONE);
				what.setVisibility(View.VISIBLE);
				
			}
		
		}
	}

	/**
	 * Inflates the row without attaching it to parent. The bindView call fills it at once, and
	 * CursorAdapter's getView binds it again from the same row, with the same result.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.av_itemsetter_ijyr, parent, false);
		bindView(v, context, cursor);
		return v;
	}

}
