/*
 * Builds a screen of four tabs, each running its own event-input activity through an Intent, with
 * a Korean label and an icon per tab; tabs appear in the order they are added.
 */
package com.IxsaTix;

import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.TabHost;

public class AV_eventInput extends TabActivity {

	// 데이터관련 선언부
	AV_dbHelper mHelper;
	SQLiteDatabase db; // 쓰기용 객체
	ContentValues row;
	Cursor cursorl, cursors, cursorc; // 테이블 커서
	Cursor cursor;

	ArrayAdapter<CharSequence> ls;
	ArrayAdapter<CharSequence> ms;
	ArrayAdapter<CharSequence> ds;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		tabHost.setBackgroundColor(0xFF775533);

		// 탭 아이콘
		Drawable asterisic1 = getResources().getDrawable(R.drawable.w_1);
		// Icon variables don't follow tab order: the second tab gets w_2 through asterisic3 and
		// the fourth gets w_3 through asterisic2.
		Drawable asterisic2 = getResources().getDrawable(R.drawable.w_3);
		Drawable asterisic3 = getResources().getDrawable(R.drawable.w_2);
		Drawable asterisic4 = getResources().getDrawable(R.drawable.w_4);

		// TabHost에 tab 추가하기
		tabHost.addTab(tabHost
				.newTabSpec("tab1")
				.setIndicator("특정주", asterisic1)
				.setContent(new Intent(this, AV_evinputwt.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tab2")
				.setIndicator("특정주일", asterisic3)
				.setContent(new Intent(this, AV_evinputwx.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tab3")
				.setIndicator("연 간", asterisic4)
				.setContent(new Intent(this, AV_evinputwc.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tab4")
				.setIndicator("특정일", asterisic2)
				.setContent(new Intent(this, AV_evinputwd.class)));
	}
}
