/*
 * Lets the user pick the main screen's background from twenty buttons and saves the choice in the
 * dtable row whose option is '999999'. Buttons two to twenty each write their two-digit code ("02"
 * to "20") into the date column and go straight to MainScreen. Button one writes "01" and opens a
 * chooser for an image. When a picture comes back, onActivityResult stores "01" again, together
 * with the picture's file path in the year column. Both writes go through AV_dbHelper, which is
 * opened and closed on each call. The Back key also leads to MainScreen instead of the previous
 * screen.
 */
package com.IxsaTix;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

public class AV_backgroundColor extends WallChangerActivity {
	/**
	 * Holds the last code that a click or the picker result wrote, always two digits from "01" to
	 * "20". It is only read as the argument passed to UpdateMainPrefFlag.
	 */
	String bgrcolor = null;
	/**
	 * The request code for the picture chooser; onActivityResult acts only on results that carry
	 * it.
	 */
	private static final int REQ_SELECT_GALLERY = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come first: each findViewById below searches this layout and would return null
		// without it.
		setContentView(R.layout.av_bgr_color);



		// The ids bgr01 to bgr20 must be ImageButtons in av_bgr_color, or this cast throws
		// ClassCastException.
		ImageButton ib1 = (ImageButton) this.findViewById(R.id.bgr01);
		Drawable dg1 = ib1.getBackground();
		// Alpha runs from 0 to 255, so 120 draws the button background at about 47% opacity (120 /
		// 255 ≈ 0.47). All twenty buttons get the same value.
		dg1.setAlpha(120);
		ib1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "01";
				// Because "01" is written at click time, a cancelled chooser still leaves "01" in
				// the date column, with the year column unchanged from before.
				UpdateMainPrefFlag(bgrcolor);

				// Let the user pick an image from the gallery as background
				Intent intentGallery = new Intent();
				intentGallery.setType("image/*");
				intentGallery.setAction(Intent.ACTION_GET_CONTENT);
				// Unlike the other buttons, this one does not finish the activity; the flow
				// continues in onActivityResult when the chooser returns with REQ_SELECT_GALLERY.
				startActivityForResult(Intent.createChooser(intentGallery,
						getResourceString(R.string.s_select_base)),
						REQ_SELECT_GALLERY);

			}
		});

		ImageButton ib2 = (ImageButton) this.findViewById(R.id.bgr02);
		Drawable dg2 = ib2.getBackground();
		dg2.setAlpha(120);
		ib2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "02";
				// The code is written before MainScreen is started, so the row already holds it
				// when that screen is created. finish() then removes this picker from the back
				// stack. Buttons bgr03 to bgr20 repeat this pattern and change only the code.
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});

		ImageButton ib3 = (ImageButton) this.findViewById(R.id.bgr03);
		Drawable dg3 = ib3.getBackground();
		dg3.setAlpha(120);
		ib3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "03";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});

		ImageButton ib4 = (ImageButton) this.findViewById(R.id.bgr04);
		Drawable dg4 = ib4.getBackground();
		dg4.setAlpha(120);
		ib4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "04";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});

		ImageButton ib5 = (ImageButton) this.findViewById(R.id.bgr05);
		Drawable dg5 = ib5.getBackground();
		dg5.setAlpha(120);
		ib5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "05";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});

		ImageButton ib6 = (ImageButton) this.findViewById(R.id.bgr06);
		Drawable dg6 = ib6.getBackground();
		dg6.setAlpha(120);
		ib6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "06";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});


		ImageButton ib7 = (ImageButton) this.findViewById(R.id.bgr07);
		Drawable dg7 = ib7.getBackground();
		dg7.setAlpha(120);
		ib7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "07";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});


		ImageButton ib8 = (ImageButton) this.findViewById(R.id.bgr08);
		Drawable dg8 = ib8.getBackground();
		dg8.setAlpha(120);
		ib8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "08";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});


		ImageButton ib9 = (ImageButton) this.findViewById(R.id.bgr09);
		Drawable dg9 = ib9.getBackground();
		dg9.setAlpha(120);
		ib9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "09";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});


		ImageButton ib10 = (ImageButton) this.findViewById(R.id.bgr10);
		Drawable dg10 = ib10.getBackground();
		dg10.setAlpha(120);
		ib10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "10";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});


		ImageButton ib11 = (ImageButton) this.findViewById(R.id.bgr11);
		Drawable dg11 = ib11.getBackground();
		dg11.setAlpha(120);
		ib11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "11";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});


		ImageButton ib12 = (ImageButton) this.findViewById(R.id.bgr12);
		Drawable dg12 = ib12.getBackground();
		dg12.setAlpha(120);
		ib12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "12";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});


		ImageButton ib13 = (ImageButton) this.findViewById(R.id.bgr13);
		Drawable dg13 = ib13.getBackground();
		dg13.setAlpha(120);
		ib13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "13";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});


		ImageButton ib14 = (ImageButton) this.findViewById(R.id.bgr14);
		Drawable dg14 = ib14.getBackground();
		dg14.setAlpha(120);
		ib14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "14";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});


		ImageButton ib15 = (ImageButton) this.findViewById(R.id.bgr15);
		Drawable dg15 = ib15.getBackground();
		dg15.setAlpha(120);
		ib15.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "15";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});


		ImageButton ib16 = (ImageButton) this.findViewById(R.id.bgr16);
		Drawable dg16 = ib16.getBackground();
		dg16.setAlpha(120);
		ib16.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "16";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});


		ImageButton ib17 = (ImageButton) this.findViewById(R.id.bgr17);
		Drawable dg17 = ib17.getBackground();
		dg17.setAlpha(120);
		ib17.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "17";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});


		ImageButton ib18 = (ImageButton) this.findViewById(R.id.bgr18);
		Drawable dg18 = ib18.getBackground();
		dg18.setAlpha(120);
		ib18.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "18";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});


		ImageButton ib19 = (ImageButton) this.findViewById(R.id.bgr19);
		Drawable dg19 = ib19.getBackground();
		dg19.setAlpha(120);
		ib19.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "19";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});


		ImageButton ib20 = (ImageButton) this.findViewById(R.id.bgr20);
		Drawable dg20 = ib20.getBackground();
		dg20.setAlpha(120);
		ib20.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bgrcolor = "20";
				UpdateMainPrefFlag(bgrcolor);
				Intent intent = new Intent(AV_backgroundColor.this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		});






	}

	/**
	 * Runs when the chooser closes. For a gallery result it stores the picture and moves on to
	 * MainScreen. A cancelled result writes nothing here and leaves this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than cancelled is accepted, so RESULT_OK and any custom result code
		// both reach the path lookup.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == REQ_SELECT_GALLERY) {
				// Assigned here so the stored value does not depend on the field's state when the
				// result arrives, for example after the activity was recreated while the chooser
				// was open.
				bgrcolor = "01";
				Uri selUri = data.getData();
				// A null path still goes into the update below, so the year column is overwritten
				// rather than kept.
				String path = getMediaPath(selUri);

				UpdateMainPrefFlag(bgrcolor,path);
				try {
					// Blocks the UI thread for one second after the write and before MainScreen
					// starts. An interruption only prints the stack trace and the screen change
					// still follows.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(this, com.IxsaTix.MainScreen.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Changes only the date column, so a path stored earlier in year is kept. If no row has option
	 * '999999', the UPDATE changes nothing and raises no error.
	 */
	protected void UpdateMainPrefFlag(String bgrnd) {
		AV_dbHelper mHelper = new AV_dbHelper(this);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// bgrnd is written into the SQL text between quotes, unlike the bound arguments of the
		// two-argument form.
		db.execSQL("UPDATE dtable SET date = '" + bgrnd +
				"' WHERE option = '999999';"); 	
		// Closing the helper also closes the database obtained from it, so each call opens and
		// releases its own connection.
		mHelper.close();
	}
	/**
	 * A null path is stored as SQL NULL, which MainScreen reads as no picture: it then shows the
	 * default background.
	 */
	private void UpdateMainPrefFlag(String bgrnd, String path2) {
		AV_dbHelper mHelper = new AV_dbHelper(this);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Arguments bind in order: the first ? (year) takes path2 and the second (date) takes
		// bgrnd. For example, ("01", a picture's path) stores that path in year and '01' in date.
		// Binding stores a path containing quotes unchanged.
		db.execSQL("UPDATE dtable SET  year = ?, date = ? WHERE option = '999999';",
				new Object[] { path2, bgrnd }); 

		mHelper.close();
	}

	/**
	 * Reads MediaStore's DATA column for the Uri and returns the first row's value, or null when the
	 * picture's provider gives no cursor, no such column or no row (a picture from outside the
	 * media store). managedQuery ties the cursor to the activity's lifecycle, so it is not closed
	 * here.
	 */
	public String getMediaPath(Uri uri) { 
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null); 
		if (cursor == null) return null;
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA); 
		if (column_index < 0 || !cursor.moveToFirst()) return null; 
		return cursor.getString(column_index);
	} 
	/**
	 * Back is routed to a new MainScreen rather than to whatever lies below in the back stack, and
	 * this screen is finished.
	 */
	@Override
	public void onBackPressed() {
		
		Intent intent = new Intent(this, com.IxsaTix.MainScreen.class);
		startActivity(intent);
		finish();
	}






}
