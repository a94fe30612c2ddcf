/*
 * Works out zodiac animals on the twelve-year cycle: one for the current year, one for a typed
 * birth year together with an age, and a birth year with its animal from a typed age. The current
 * date is read once, when the activity object is built, and later calculations reuse those
 * strings. Each button accepts one to nine digits, runs its calculation methods, and shows the
 * string fields they fill. Any other input gets an alert. Reference text for the ten stems and
 * twelve branches is also shown.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class AV_ddiCalculator extends Activity {

	EditText mEdit, mEditb, mEdita;
	TextView mText, mTextb, mTexta, mTextc, mTexti, mTextg, mTexth;
	TextView mTextd, mTextf;
	AV_dbHelper mHelper;
	SQLiteDatabase db;
	ContentValues row;

	/**
	 * Captured at construction, so a screen left open across New Year keeps the old year.
	 */
	Calendar crnd = Calendar.getInstance();
	String y4num = String.format("%1$tY", crnd);
	/**
	 * %tj is the day of the year padded to three digits, for example "045", which tdi parses to
	 * 45.
	 */
	String ysnum = String.format("%1$tj", crnd);
	String mnum = String.format("%1$tm", crnd);
	
	int tdi = Integer.parseInt(ysnum) ;
	int tdii;
	String ddi = null;
	String ddia = null;
	String ddib = null;
	String ddic;
	String ddid;
	String aaa;
	String bbb;

	@Override
	  public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_ddicalculater);
		
		LinearLayout dy1 = (LinearLayout)View.inflate(this, R.layout.av_ddicalculater, null);
	    dy1.setVerticalScrollBarEnabled(true);
	
	    // Has to run before the next lines, since they read ddi.
	    CalculateDdiThisYear();
	    mTextf = (TextView)findViewById(R.id.viewf);
	    mTextf.setText(y4num + "년 올해는 " + ddi + "띠의 해!!");
	//태어난 해로 띠 계산
		mEditb = (EditText)findViewById(R.id.ddib);
	    Drawable dyb = mEditb.getBackground();
	    dyb.setAlpha(70); 
	    mEdita = (EditText)findViewById(R.id.ddia);
	    Drawable dya = mEdita.getBackground();
	    dya.setAlpha(70); 
	
	    Button gotoFindb = (Button)findViewById(R.id.findb);
	    gotoFindb.setText("계 산");
	    Drawable dbb = gotoFindb.getBackground();
	    dbb.setAlpha(120); 
	    gotoFindb.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
			Editable dtyb = mEditb.getText();  //텍스트 필드에서 받아오는 값이 스트링이 아님 
			bbb = String.valueOf(dtyb);
		// Only one to nine digits pass, so Integer.parseInt cannot fail; empty or longer input
		// gets the alert.
		if (bbb != null && bbb.matches("[0-9]{1,9}")){
		    	// Both methods parse bbb, so it must be set and validated first.
		    	CalculateAge();
		    	CalculateDdib();
		    	mTextd = (TextView)findViewById(R.id.viewd);
		    	mTextd.setText("만 " + ddid + " 세");
		    	mTextb = (TextView)findViewById(R.id.viewb);
		    	mTextb.setText(ddib + "띠");
		    }
		 else {
				AlertDialog.Builder alt = new AlertDialog.Builder(AV_ddiCalculator.this);
			    alt.setTitle("아차차!!");
				alt.setMessage("숫자를 정확히 입력하세요.");
				alt.setPositiveButton("확인", null);
				alt.show(); 
			  }
		}
	  });

	//나이로 태어난 해 계산
	    Button gotoFinda = (Button)findViewById(R.id.finda);
	    gotoFinda.setText("계 산");
	    Drawable dba = gotoFinda.getBackground();
	    dba.setAlpha(120); 
	    gotoFinda.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
			Editable dtya = mEdita.getText();
			aaa = String.valueOf(dtya);
		// Same one-to-nine digit check as the birth-year button, so the parses in
		// CalculateBornYear and CalculateDdia cannot fail.
		if (aaa != null && aaa.matches("[0-9]{1,9}")){
		    	CalculateBornYear();
		     	CalculateDdia();
		    	mTextc = (TextView)findViewById(R.id.viewc);
		    	mTextc.setText(ddic + " 년생");
		    	mTexta = (TextView)findViewById(R.id.viewa);
		    	mTexta.setText(ddia + "띠");
		    }
		 else {
				AlertDialog.Builder alt = new AlertDialog.Builder(AV_ddiCalculator.this);
			    alt.setTitle("아차차!!");
				alt.setMessage("숫자를 정확히 입력하세요.");
				alt.setPositiveButton("확인", null);
				alt.show(); 
			  }
		}
	  });

	//간단한
		mTexti = (TextView)findViewById(R.id.viewi);
		String gangi = "--간단한 12간지 보기--";
		mTexti.setText(gangi);

		mTextg = (TextView)findViewById(R.id.viewg);
		String gan = "십간(十干) \n갑(甲), 을(乙), 병(丙), 정(丁), 무(戊),\n기(己), 경(庚), 신(辛), 임(壬), 계(癸)";
		mTextg.setText(gan);

		mTexth = (TextView)findViewById(R.id.viewh);
		String gi = "십이지(十二支) \n자(子-쥐), 축(丑-소), 인(寅-호랑이), 묘(卯-토끼), 진(辰-용), 사(巳-뱀), 오(午-말), 미(未-양), 신(申-원숭이), 유(酉-닭), 술(戌-개), 해(亥-돼지)";
	    mTexth.setText(gi);
	}

	private void CalculateBornYear() {
		int tdyy = Integer.parseInt(y4num);
		int tdaa = Integer.parseInt(aaa);
	    // Born year is simply current year minus age: age 30 gives a year 30 below the current
	    // one, with no check of whether the birthday has passed.
	    int byear = (tdyy - tdaa);
		ddic = String.valueOf(byear);
	}

	private void CalculateAge() {
		int tdyy = Integer.parseInt(y4num);
		int tdaa = Integer.parseInt(bbb);
    	int dd = 0;
    // Takes the absolute difference, so a year 25 after the current one also yields 25.
    if(tdyy > tdaa){
    		dd = tdyy - tdaa;}
    else {
    		dd = tdaa - tdyy;}
		ddid = String.valueOf(dd);

	}

	private void CalculateDdiThisYear() {
		tdii = Integer.parseInt(y4num);
		// The year's remainder mod 12 picks the animal, with 0 as 원숭이 and 4 as 쥐; all twelve
		// remainders are covered, so ddi is always set for a non-negative year.
		int aa = tdii%12;
		if(aa == 0){
			ddi = "원숭이";
		}
		else if(aa == 1){
			ddi = "닭";
		}
		else if(aa == 2){
			ddi = "개";
		}
		else if(aa == 3){
			ddi = "돼지";
		}
		else if(aa == 4){
			ddi = "쥐";
		}
		else if(aa == 5){
			ddi = "소";
		}
		else if(aa == 6){
			ddi = "호랑이";
		}
		else if(aa == 7){
			ddi = "토끼";
		}
		else if(aa == 8){
			ddi = "용";
		}
		else if(aa == 9){
			ddi = "뱀";
		}
		else if(aa == 10){
			ddi = "말";
		}
		else if(aa == 11){
			ddi = "양";
		}
	}
	private void CalculateDdib() {
		int tdaa = Integer.parseInt(bbb); 
		// Same remainder table as CalculateDdiThisYear, applied to the typed year; digits-only
		// input keeps the remainder within 0 to 11.
		int aa = tdaa%12;
		if(aa == 0){
			ddib = "원숭이";
		}
		else if(aa == 1){
			ddib = "닭";
		}
		else if(aa == 2){
			ddib = "개";
		}
		else if(aa == 3){
			ddib = "돼지";
		}
		else if(aa == 4){
			ddib = "쥐";
		}
		else if(aa == 5){
			ddib = "소";
		}
		else if(aa == 6){
			ddib = "호랑이";
		}
		else if(aa == 7){
			ddib = "토끼";
		}
		else if(aa == 8){
			ddib = "용";
		}
		else if(aa == 9){
			ddib = "뱀";
		}
		else if(aa == 10){
			ddib = "말";
		}
		else if(aa == 11){
			ddib = "양";
		}
	}
	private void CalculateDdia() {
		int tdy = Integer.parseInt(y4num);
		int tda = Integer.parseInt(aaa);
	    // When the age exceeds the current year the difference is negative and Java's % gives a
	    // negative remainder, which matches no branch, so ddia keeps its previous value.
	    int aa = ((tdy - tda)%12);
		if(aa == 4){
			ddia = "쥐";
		}
		else if(aa == 5){
			ddia = "소";
		}
		else if(aa == 6){
			ddia = "호랑이";
		}
		else if(aa == 7){
			ddia = "토끼";
		}
		else if(aa == 8){
			ddia = "용";
		}
		else if(aa == 9){
			ddia = "뱀";
		}
		else if(aa == 10){
			ddia = "말";
		}
		else if(aa == 11){
			ddia = "양";
		}
		else if(aa == 0){
			ddia = "원숭이";
		}
		else if(aa == 1){
			ddia = "닭";
		}
		else if(aa == 2){
			ddia = "개";
		}
		else if(aa == 3){
			ddia = "돼지";
		}
		else return;
	}
}
