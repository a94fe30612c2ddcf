/*
 * Fills each av_itemsetter list row from the current cursor row: seven text views take values from
 * columns looked up by name, and two columns read by position decide which icons show. newView
 * inflates the layout and then calls bindView, so a new row and a reused row go through the same
 * binding code. Column 7 shows one of seven category icons, and column 5 picks between the sol and
 * lun icons. Both of those reads use fixed indices, so the query must keep those columns in those
 * positions.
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
public class AV_LogAdapter extends CursorAdapter{
    
	/**
	 * The two-argument CursorAdapter constructor turns on auto-requery for the given cursor.
	 */
	public AV_LogAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The views are looked up again on every bind instead of being cached. Each id must exist
		// in the layout that newView inflates, or the first setText or setVisibility call on it
		// throws NullPointerException.
		ImageView sang = (ImageView)view.findViewById(R.id.sang);
		ImageView chuk = (ImageView)view.findViewById(R.id.chuk);
		ImageView ki = (ImageView)view.findViewById(R.id.ki);
		ImageView chu = (ImageView)view.findViewById(R.id.chu);
		ImageView jul = (ImageView)view.findViewById(R.id.jul);
		ImageView kuk = (ImageView)view.findViewById(R.id.kuk);
		ImageView what = (ImageView)view.findViewById(R.id.what);
		ImageView sol = (ImageView)view.findViewById(R.id.sol);
		ImageView lun = (ImageView)view.findViewById(R.id.lun);
		TextView avn = (TextView)view.findViewById(R.id.avn);
		TextView avy = (TextView)view.findViewById(R.id.avy);
		TextView avd = (TextView)view.findViewById(R.id.avd);
		TextView avl = (TextView)view.findViewById(R.id.avl);
		TextView avf = (TextView)view.findViewById(R.id.avf);
		TextView yun = (TextView)view.findViewById(R.id.yun);
		TextView avw = (TextView)view.findViewById(R.id.avw);
		
		// getColumnIndexOrThrow throws IllegalArgumentException when a named column is missing, so
		// the query must select name, year, date, week, lunar, flag and option. A null value in
		// any of them leaves that TextView blank.
		avn.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));//이름
		avy.setText(cursor.getString(cursor.getColumnIndexOrThrow("year")));//년
		avd.setText(cursor.getString(cursor.getColumnIndexOrThrow("date")));//양력날짜
		avw.setText(cursor.getString(cursor.getColumnIndexOrThrow("week")));//요일
		avl.setText(cursor.getString(cursor.getColumnIndexOrThrow("lunar")));//음력날짜
		avf.setText(cursor.getString(cursor.getColumnIndexOrThrow("flag")));
		yun.setText(cursor.getString(cursor.getColumnIndexOrThrow("option")));//윤달체크
		
		// This column is read by index 7, not by name. When it is null the whole block is skipped,
		// and all seven icons keep the visibility that the layout or the row's previous binding
		// gave them.
		String str = cursor.getString(7);
		if(str != null){
			// Each branch makes one icon visible and hides the other six. For these single Hangul
			// syllables, equalsIgnoreCase matches exactly as equals would.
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
				// Any non-null value that is not one of the six syllables lands here, including an
				// empty string or a value such as "x". Only what stays visible.
				sang.setVisibility(View.GONE);
				chuk.setVisibility(View.GONE);
				ki.setVisibility(View.GONE);
				chu.setVisibility(View.GONE);
				jul.setVisibility(View.GONE);
				kuk.setVisibility(View.GONE);
				what.setVisibility(View.VISIBLE);
			}
		}
		
		// Column 5 only changes anything when it is "양" or "음". A null value or any other value
		// leaves sol and lun as they were.
		String str1 = cursor.getString(5);
		if(str1 != null)
		{
			if(str1.equalsIgnoreCase("양")) {
				sol.setVisibility(View.VISIBLE);
				lun.setVisibility(View.GONE);
			} else if(str1.equalsIgnoreCase("음")) {
				sol.setVisibility(View.GONE);
				lun.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// attachToRoot is false because the list adds the returned row to itself. parent is still
		// passed so the root's layout parameters are resolved against it.
		View v = LayoutInflater.from(context).inflate(R.layout.av_itemsetter, parent, false);
		// The row is complete when it is returned. CursorAdapter.getView then calls bindView on
		// the same view at the same cursor position as well.
		bindView(v, context, cursor);
		return v;
	}
}
