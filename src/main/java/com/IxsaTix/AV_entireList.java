/*
 * Asks for a number of days and passes it on to AV_finddata as the string extra "tKey". The number
 * must be one to nine digits and at most 60. Otherwise an alert explains the problem and nothing
 * is started.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AV_entireList extends Activity {
	EditText mEditb;

	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.av_conview);
	    LinearLayout dy1 = (LinearLayout)View.inflate(this, R.layout.av_conview, null);
	    dy1.setVerticalScrollBarEnabled(true);
	    mEditb = (EditText)findViewById(R.id.daysb);
	    Drawable dyb = mEditb.getBackground();
	    dyb.setAlpha(70); 

	    Button gotoFind = (Button)findViewById(R.id.find);
	    gotoFind.setText("조 회");
	    Drawable dfa = gotoFind.getBackground();
	    dfa.setAlpha(150); 
	    gotoFind.setOnClickListener(new View.OnClickListener() {
		public void onClick(View view) {
			Editable _dtyb = mEditb.getText();  //텍스트 필드에서 받아오는 값이 스트링이 아님
				String xx = String.valueOf(_dtyb);
			if (xx != null && xx.matches("[0-9]{1,9}")){  
				// Up to nine digits always fit an int. Values above 60 get an alert instead of a
				// search.
				if(xx != null && Integer.valueOf(xx) <= 60){
					Intent intent = new Intent(AV_entireList.this, AV_finddata.class);
				    // The count is sent as text, not as an int, so the receiver must read it as a
				    // string extra.
				    intent.putExtra("tKey", xx);
					startActivity(intent);
					// Finishing after the start means the back button skips this screen.
					finish();
				 }
				else {
					AlertDialog.Builder alt = new AlertDialog.Builder(AV_entireList.this);
				    alt.setTitle("아차차!!");
					alt.setMessage("60일 이내까지만 가능합니다.");
					alt.setPositiveButton("확인", null);
					alt.show();
				 }
			  }
			else {
					AlertDialog.Builder alt = new AlertDialog.Builder(AV_entireList.this);
				    alt.setTitle("아차차!!");
					alt.setMessage("숫자를 정확히 입력하세요.");
					alt.setPositiveButton("확인", null);
					alt.show(); 
				 }
		}
	  });
	}
}
