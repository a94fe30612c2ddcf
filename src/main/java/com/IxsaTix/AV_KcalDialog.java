/*
 * Lets the user pick a year and a month from two radio groups and passes them on to AV_bridge.
 * onCheckedChanged stores the choices in syear and smonth. The input button reads them and, only
 * when both are set, starts AV_bridge with brgKey "dial", yKey and mKey; otherwise it shows an
 * alert naming the missing choice. The cancel button and the back key both return to
 * AV_KialCalendar with msbKey "tmth" and close this screen.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;

public class AV_KcalDialog extends Activity implements RadioGroup.OnCheckedChangeListener{

	/** Called when the activity is first created. */
	
	String y4num; //Calendar 관련 변수
	String mnum; //Calendar 관련 변수
	Calendar crnd = Calendar.getInstance();
	String ty4num = String.format("%1$tY", crnd);
	String ynum = String.format("%1$tj", crnd);
	String tmnum = String.format("%1$tm", crnd);
	String dnum = String.format("%1$td", crnd);
	String toDay = String.format("%1$tF", crnd);
	TextView mText; 
	LinearLayout linear;
	String syear, smonth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.av_kcal_dialog);
		linear = (LinearLayout) View.inflate(this,
				R.layout.av_kcal_dialog, null);
		linear.setVerticalScrollBarEnabled(true);

		RadioGroup rGroupy = (RadioGroup) findViewById(R.id.rgy);
		rGroupy.setOnCheckedChangeListener(this);
		RadioGroup rGroupm = (RadioGroup) findViewById(R.id.rgm);
		rGroupm.setOnCheckedChangeListener(this);

		Button gotoInput = (Button) findViewById(R.id.btn_input);
		// Setting alpha 150 of 255 on the background drawable draws the button partly see-through;
		// the cancel button below gets the same.
		Drawable dl = gotoInput.getBackground();
		dl.setAlpha(150);
		gotoInput.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both fields stay null until a button in their group is checked, so the null and
				// length checks catch a missing choice. Every year set below has four characters
				// and every month two, for example "03" for March.
				if (syear != null && syear.length() >= 4) {
					if (smonth != null && smonth.length() >= 2) {
						Intent intent = new Intent(AV_KcalDialog.this,
								AV_bridge.class); // 새로운 activity를 start
						intent.putExtra("brgKey", "dial"); // String형태로
															// 데이터(Key=brgKey,
															// data=dial)를 함께
															// 전달
						intent.putExtra("yKey", syear); //함께전달(Key=yKey, data=syear)
						intent.putExtra("mKey", smonth); //함께전달(Key=mKey, data=smonth)
						startActivity(intent);
						// finish ends this screen, so leaving AV_bridge does not come back to the
						// dialog.
						finish();
					} else {
						AlertDialog.Builder alt = new AlertDialog.Builder(
								com.IxsaTix.AV_KcalDialog.this);
						alt.setTitle("아차차!!");
						alt.setMessage("달(月)을 선택하세요.");
						alt.setPositiveButton("Close", null);
						alt.show();
					}
				} else {
					AlertDialog.Builder alt = new AlertDialog.Builder(
							com.IxsaTix.AV_KcalDialog.this);
					alt.setTitle("아차차!!");
					alt.setMessage("연도를 선택하세요.");
					alt.setPositiveButton("Close", null);
					alt.show();
				}
			}
		});

		Button gotoChdlist = (Button) findViewById(R.id.btn_cancel);
		Drawable dc = gotoChdlist.getBackground();
		dc.setAlpha(150);
		gotoChdlist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(AV_KcalDialog.this,
						AV_KialCalendar.class); // 새로운 activity를 start
				intent.putExtra("msbKey", "tmth");
				startActivity(intent);
				finish();
			}
		});

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// One listener serves both groups, so the group id decides which field is set; a checked
		// id matching no case leaves that field as it was.
		if(group.getId() == R.id.rgy) {
			switch(checkedId) {
				case R.id.y12:
					syear = "2012";
					break;
				case R.id.y13:
					syear = "2013";
					break;
				case R.id.y14:
					syear = "2014";
					break;
				case R.id.y15:
					syear = "2015";
					break;
				case R.id.y16:
					syear = "2016";
					break;
				case R.id.y17:
					syear = "2017";
					break;
				case R.id.y18:
					syear = "2018";
					break;
				case R.id.y19:
					syear = "2019";
					break;
				case R.id.y20:
					syear = "2020";
					break;
				case R.id.y21:
					syear = "2021";
					break;
				case R.id.y22:
					syear = "2022";
					break;
				case R.id.y23:
					syear = "2023";
					break;
				case R.id.y24:
					syear = "2024";
					break;
				case R.id.y25:
					syear = "2025";
					break;
			}
		}
		if(group.getId() == R.id.rgm) {
			switch(checkedId) {
				case R.id.m01:
					smonth = "01";
					break;
				case R.id.m02:
					smonth = "02";
					break;
				case R.id.m03:
					smonth = "03";
					break;
				case R.id.m04:
					smonth = "04";
					break;
				case R.id.m05:
					smonth = "05";
					break;
				case R.id.m06:
					smonth = "06";
					break;
				case R.id.m07:
					smonth = "07";
					break;
				case R.id.m08:
					smonth = "08";
					break;
				case R.id.m09:
					smonth = "09";
					break;
				case R.id.m10:
					smonth = "10";
					break;
				case R.id.m11:
					smonth = "11";
					break;
				case R.id.m12:
					smonth = "12";
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back starts the calendar with the same extra as the cancel button instead of only
		// closing, and then finishes this screen.
		Intent intent = new Intent(this, AV_KialCalendar.class); // AV_KialCalendar로복귀
		intent.putExtra("msbKey", "tmth");
		startActivity(intent);
		finish();
	}
	
}
