/*
 * Serves as the import menu: it inflates av_importdata, opens the AV_importsample screen on top,
 * and wires three buttons. The two image buttons each ask for confirmation in an AlertDialog and,
 * on the positive answer, start either the PC-file import or the import from the other app. The
 * third button opens the AV_importalim help list directly.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public class AV_importdata extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_importdata);
		
		// Runs on every onCreate before any button is wired, so AV_importsample opens above this
		// menu each time the activity is created.
		Intent intentd = new Intent(this, AV_importsample.class);
		startActivity(intentd);
		
		ImageButton gotoPc = (ImageButton) findViewById(R.id.impc);
		Drawable dPc = gotoPc.getBackground();
		// Alpha 100 of 255 leaves the background about 39% opaque; the help button below uses 80,
		// about 31%.
		dPc.setAlpha(100);		
		gotoPc.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The import activity starts only from the positive button; the negative button's
				// empty listener just lets the dialog close with nothing started.
				new AlertDialog.Builder(AV_importdata.this)
				.setMessage("PC로부터 데이타를 가져옵니다. 할까요?")
				.setPositiveButton("해라!", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(AV_importdata.this, AV_importdatafrompc.class);
		        	startActivity(intent);
	            }
	        })
				.setNegativeButton("말어!", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	                //do nothing
	            }
	        })
	        .show();
	        	
			}
			
		});
		
		ImageButton gotoPro = (ImageButton) findViewById(R.id.impro);
		Drawable dPro = gotoPro.getBackground();
		dPro.setAlpha(100);		
		gotoPro.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				new AlertDialog.Builder(AV_importdata.this)
				.setMessage("기념일 알리미 프로부터 데이타를 가져옵니다. 할까요?")
				.setPositiveButton("해라!", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
					Intent intent = new Intent(AV_importdata.this, AV_importdatafrompro.class);
		        	startActivity(intent);
	            }
	        })
				.setNegativeButton("말어!", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	                //do nothing
	            }
	        })
	        .show();
				
				
			}
			
		});
		
		// Unlike the import buttons, the help screen opens without a confirmation dialog.
		Button gotoImpt = (Button) findViewById(R.id.txt);
		gotoImpt.getBackground().setAlpha(80);		
		gotoImpt.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(AV_importdata.this, AV_importalim.class);
	        	startActivity(intent);
				
			}
			
		});
		
		
		
	}

}
