/*
 * Binds one list row. Six named columns go into the date, week, name, day-count, clm05 and time
 * views, then four values are read again by position to pick colours. The date is gold when it
 * equals today's month and day, the weekday is green for Saturday and red for Sunday, and the day
 * count is coloured by its sign. The clm05 value is grey when it is "000". newView inflates the
 * row and binds it at once.
 */
package com.IxsaTix;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.util.Calendar;

public class AV_KialCalAdapterDialog extends CursorAdapter{
	
	Calendar crnd = Calendar.getInstance();
	String y4num = String.format("%1$tY", crnd);
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	/**
	 * Today's date as "MM-dd", for example "03-07" on 7 March, compared with column 2 below.
	 */
	String md = mnum+"-"+dnum;

	/**
	 * The listener is cast to Context, so the caller must pass an object that is both, such as an
	 * activity implementing the listener.
	 */
	public AV_KialCalAdapterDialog(AdapterView.OnItemClickListener context, Cursor c) {
		super((Context) context, c);
	}

	@Override
    public void bindView(View view, Context context, Cursor cursor){
		TextView avd = (TextView) view.findViewById(R.id.date);
		TextView avw = (TextView) view.findViewById(R.id.week);
		TextView avn = (TextView) view.findViewById(R.id.name);
		TextView avy = (TextView) view.findViewById(R.id.dday);
		TextView avt = (TextView) view.findViewById(R.id.tage);
		TextView avm = (TextView) view.findViewById(R.id.time);
		TextView view1 = (TextView)view.findViewById(R.id.con);
		
		// 아래 부분은 연결된 cursor에 있는 sql DB를 읽어서 해당 자료형과는 컬럼을 기준으로 내용을 변경한다. 
		avd.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm02")));
		avw.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm04")));
		avn.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm01")));
		avy.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm03")));
		avt.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm05")));
		avm.setText(cursor.getString(cursor.getColumnIndexOrThrow("clm07")));
		
		String sd=cursor.getString(2);
		if ( sd != null ){
			if (sd.equals(md)){
				avd.setTextColor(0xffffcc00);
			}
			else{
				avd.setTextColor(0xff00cccc);
			}
		}
		String wk=cursor.getString(4);
		if ( wk != null ){
			if (wk.equals("토")){
				avw.setTextColor(0xff00ff00);
			}
			else if (wk.equals("일")){
				avw.setTextColor(0xffff0000);
			}
			else{
				avw.setTextColor(0xffffffff);
			}
		}
		String td=cursor.getString(3);
		if ( td != null ){
			String sign=td.substring(0, 1);
			if (sign.equals("+")){
				avy.setTextColor(0xff888888);
			}
			else if (sign.equals("-")){
				avy.setTextColor(0xff00ff00);
			}
			else if (td.equals(" 000")){
				avy.setText("오늘");
				avy.setTextColor(0xffdd77dd);
			}
			else{
				avy.setTextColor(0xffffffff);
			}
		}
		String jn=cursor.getString(5);
		if ( jn != null ){
			if (jn.equals("000")){
				avt.setTextColor(0xff888888);
			}
			else{
				avt.setTextColor(0xffffffff);
			}
		}
    }
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.av_itemsetter_kialcal, parent, false);
        bindView(v, context, cursor);
        return v;
    }
}
