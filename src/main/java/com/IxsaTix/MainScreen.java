/*
 * Builds a home screen with ten top buttons and nine feature panels plus a menu panel. Nine of the
 * top buttons each reveal one panel, and the tenth hides them all. Buttons inside the panels start
 * other activities, and several of them send a brgKey extra to AV_bridge. On creation it starts
 * AV_importdb2, reads a dialog-flag row and a background row from dtable through AV_dbHelper, and
 * paints the root layout from the stored choice. The field ii holds the current panel index and is
 * shared by onClick, nextPage, prevPage and DisplayRightPages. Pressing back asks for confirmation
 * before the screen closes.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

/**
 * Acts as its own click listener for the ten top buttons mb0 to mb9. Every other button gets an
 * anonymous listener created inside onCreate.
 */
public class MainScreen extends Activity implements OnClickListener
{
	/**
	 * Created in onCreate around a Gestures instance that receives this activity. onTouchEvent
	 * passes every touch to it, so it must exist before any touch arrives.
	 */
	private GestureDetector gesture = null;

	/**
	 * rt1 to rt9 are the nine feature panels, indexed 0 to 8 by ii, and rtm is the menu panel
	 * shown by menuPage. Each page method and each onClick branch sets all ten layouts and marks
	 * at most one of them with 1.
	 */
	RelativeLayout rt1, rt2, rt3, rt4, rt5, rt6, rt7, rt8, rt9, rtm;

	/**
	 * mb1 to mb9 select panels rt1 to rt9 in onClick and mb0 clears the selection. onClick tells
	 * them apart by comparing view references, not ids.
	 */
	private ImageButton mb0, mb1, mb2, mb3, mb4, mb5, mb6, mb7, mb8, mb9;

	RadioGroup rGroupm,rGroupy;
	String smonth, syear;
	LinearLayout mscreen;
	/**
	 * Index of the current panel: 0 to 8 stand for rt1 to rt9, and 9 means no panel is selected,
	 * which is also the starting value. onClick writes it directly; nextPage and prevPage step
	 * from it with wraparound.
	 */
	int ii = 9;
	/**
	 * Filled by ReadDialogFlag from columns 0 and 1 of the last dialog-flag row returned. Both
	 * stay null when no row has flag 'dlg'.
	 */
	String uid,uinfo;
	/**
	 * Image file path taken from column 2 of the background row. SetMainscreenBackgroundColor sets
	 * it before calling SetBackground, and only code "01" reads it.
	 */
	String path;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainscreen);
		// Started before any database read below. startActivity returns at once, so the queries
		// that follow run without waiting for that activity.
		Intent mm = new Intent(this, AV_importdb2.class);
		startActivity(mm);

		// Touches only the database, so it can run before any view lookup.
		ReadDialogFlag();

			// All ten layouts must be looked up here, before onClick or any page method runs,
			// because those methods call every one of them without null checks.
			rt1 = (RelativeLayout) findViewById(R.id.rt1);
			rt2 = (RelativeLayout) findViewById(R.id.rt2);
			rt3 = (RelativeLayout) findViewById(R.id.rt3);
			rt4 = (RelativeLayout) findViewById(R.id.rt4);
			rt5 = (RelativeLayout) findViewById(R.id.rt5);
			rt6 = (RelativeLayout) findViewById(R.id.rt6);
			rt7 = (RelativeLayout) findViewById(R.id.rt7);
			rt8 = (RelativeLayout) findViewById(R.id.rt8);
			rt9 = (RelativeLayout) findViewById(R.id.rt9);
			rtm = (RelativeLayout) findViewById(R.id.mmenu);
			
			// mscreen has to be found before SetMainscreenBackgroundColor runs, because
			// SetBackground paints this layout.
			mscreen =(LinearLayout) findViewById(R.id.mscreen);
			
			gesture = new GestureDetector(new Gestures(this));

			// Reads the stored background code. On first run it also inserts the background row
			// before painting.
			SetMainscreenBackgroundColor();
		

		// Every top button is registered with this class as listener and gets a fully transparent
		// background (alpha 0), so only its image shows. This assumes the layout gives each button
		// a background. The same lookup, alpha and listener steps repeat for each button below.
		mb0 =(ImageButton) findViewById(R.id.ss);
		mb0.setOnClickListener(this);
		Drawable cs= mb0.getBackground();
		cs.setAlpha(0);
		
		mb1 = (ImageButton) findViewById(R.id.kn);
		mb1.setOnClickListener(this);
		Drawable kn= mb1.getBackground();
		kn.setAlpha(0);

		mb2 = (ImageButton) findViewById(R.id.ij);
		mb2.setOnClickListener(this);
		Drawable ij = mb2.getBackground();
		ij.setAlpha(0);
		
		mb3 = (ImageButton) findViewById(R.id.ev);
		mb3.setOnClickListener(this);
		Drawable ev= mb3.getBackground();
		ev.setAlpha(0);
		
		mb4 = (ImageButton) findViewById(R.id.al);
		mb4.setOnClickListener(this);
		Drawable al= mb4.getBackground();
		al.setAlpha(0);
		
		mb5 = (ImageButton) findViewById(R.id.ol);
		mb5.setOnClickListener(this);
		Drawable ol= mb5.getBackground();
		ol.setAlpha(0);
		
		mb6 = (ImageButton) findViewById(R.id.ct);
		mb6.setOnClickListener(this);
		Drawable ct = mb6.getBackground();
		ct.setAlpha(0);
		
		mb7 = (ImageButton) findViewById(R.id.pr);
		mb7.setOnClickListener(this);
		Drawable pr = mb7.getBackground();
		pr.setAlpha(0);
		
		mb8 = (ImageButton) findViewById(R.id.pn);
		mb8.setOnClickListener(this);
		Drawable pn = mb8.getBackground();
		pn.setAlpha(0);
		
		mb9 = (ImageButton) findViewById(R.id.dd);
		mb9.setOnClickListener(this);
		Drawable dd = mb9.getBackground();
		dd.setAlpha(0);
		
		//-------------------------------------------------------------------------------------------------------
		// 배음모 버튼
		final ImageButton gotoBr = (ImageButton) findViewById(R.id.br);
		final Drawable dchdbr= gotoBr.getBackground();
		dchdbr.setAlpha(0);
		gotoBr.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Confirms first. Only the positive button builds an ACTION_VIEW intent for the
				// web link, and the negative listener's empty body just lets the dialog close.
				new AlertDialog.Builder(MainScreen.this)
				.setIcon(R.drawable.icon)
				.setTitle("새 앱을 보러 갈까요?")
				.setMessage("보러가기 버튼후 'Play스토어'를 선택하세요.")
				.setPositiveButton("보러가기", new DialogInterface.OnClickListener() // "보러가기" 버튼을 눌렀을 때,
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						String link="https://play.google.com/store/apps/details?id=com.kinyumil.alimi.boram";
		        		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
		        		startActivity(intent);
					}
				}).setNegativeButton("가지않음", new DialogInterface.OnClickListener() { // "가지않음" 버튼을 눌렀을 때
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				}).show();
			}
		});

		// 배경색 버튼
		final ImageButton gotoBgr = (ImageButton) findViewById(R.id.bgr);
		final Drawable dchdr= gotoBgr.getBackground();
		dchdr.setAlpha(0);
		// Unlike most buttons here, this listener calls finish() after starting
		// AV_backgroundColor, so this instance ends. When MainScreen is launched again, onCreate
		// rereads the background row.
		gotoBgr.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(MainScreen.this, AV_backgroundColor.class);
				startActivity(intent);
				finish();
			}
		});
		
		
		// 짝순 버튼		
		final ImageButton gotoKial = (ImageButton) findViewById(R.id.cdr);
		final Drawable dchdk= gotoKial.getBackground();
		dchdk.setAlpha(0);
		gotoKial.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// AV_bridge serves several buttons, and the brgKey string picks its variant:
				// "kcal" here and "tmon" for the button below. Both leave MainScreen open
				// underneath.
				Intent intent = new Intent(MainScreen.this, AV_bridge.class);
				intent.putExtra("brgKey", "kcal"); 
				startActivity(intent);
			}
		});

		// 홀순 버튼
		final ImageButton gotoKiaa = (ImageButton) findViewById(R.id.cda);
		final Drawable dchda= gotoKiaa.getBackground();
		dchda.setAlpha(0);
		gotoKiaa.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(MainScreen.this, AV_bridge.class);
				intent.putExtra("brgKey", "tmon"); 
				startActivity(intent);
			}
		});
		// 정보 버튼
				final ImageButton gotoFns = (ImageButton) findViewById(R.id.fns);
				final Drawable dfns= gotoFns.getBackground();
				dfns.setAlpha(0);
				gotoFns.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// Starts the same target, AV_information with no extras, as the ct1 button
						// further down.
						Intent intent = new Intent(MainScreen.this, AV_information.class);
						startActivity(intent);
					}
				});
		
				// kn1 entry
				final ImageButton gotokn1 = (ImageButton) findViewById(R.id.kn1);
				final Drawable dkn1= gotokn1.getBackground();
				dkn1.setAlpha(0);
				gotokn1.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// The kn1 to kn5 buttons start their screens with no extras, except kn3,
						// which goes through AV_bridge.
						Intent intent = new Intent(MainScreen.this, AV_entry.class);
						startActivity(intent);
					}
				});
				// kn2 manage
				final ImageButton gotokn2 = (ImageButton) findViewById(R.id.kn2);
				final Drawable dkn2= gotokn2.getBackground();
				dkn2.setAlpha(0);
				gotokn2.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_kinyumil.class);
						startActivity(intent);
					}
				});
				// kn3 today list
				final ImageButton gotokn3 = (ImageButton) findViewById(R.id.kn3);
				final Drawable dkn3= gotokn3.getBackground();
				dkn3.setAlpha(0);
				gotokn3.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// Sends "kylt", the same intent that the ol1 button builds, so both
						// buttons lead to the same AV_bridge variant.
						Intent intent = new Intent(MainScreen.this, AV_bridge.class);
						intent.putExtra("brgKey", "kylt"); 
						startActivity(intent);
					}
				});
				// kn4 settings
				final ImageButton gotokn4 = (ImageButton) findViewById(R.id.kn4);
				final Drawable dkn4= gotokn4.getBackground();
				dkn4.setAlpha(0);
				gotokn4.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_avsettings.class);
						startActivity(intent);
					}
				});
				
				// kn5 report
				final ImageButton gotokn5 = (ImageButton) findViewById(R.id.kn5);
				final Drawable dkn5= gotokn5.getBackground();
				dkn5.setAlpha(0);
				gotokn5.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_reportSentMessage.class);
						startActivity(intent);
					}
				});
		
				// ij1 entry
				final ImageButton gotoij1 = (ImageButton) findViewById(R.id.ij1);
				final Drawable dij1= gotoij1.getBackground();
				dij1.setAlpha(0);
				gotoij1.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// ij1 to ij4 start their screens directly with no extras. ij5 is the only
						// button in this group that goes through AV_bridge.
						Intent intent = new Intent(MainScreen.this, AV_iljungEntry.class);
						startActivity(intent);
					}
				});
				// ij2 manage
				final ImageButton gotoij2 = (ImageButton) findViewById(R.id.ij2);
				final Drawable dij2= gotoij2.getBackground();
				dij2.setAlpha(0);
				gotoij2.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_iljungMaster.class);
						startActivity(intent);
					}
				});
				// ij3 today list
				final ImageButton gotoij3 = (ImageButton) findViewById(R.id.ij3);
				final Drawable dij3= gotoij3.getBackground();
				dij3.setAlpha(0);
				gotoij3.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_iljungToday.class);
						startActivity(intent);
					}
				});
				// ij4 settings
				final ImageButton gotoij4 = (ImageButton) findViewById(R.id.ij4);
				final Drawable dij4= gotoij4.getBackground();
				dij4.setAlpha(0);
				gotoij4.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_ijsettings.class);
						startActivity(intent);
					}
				});
				
				// ij5 whole ij list
				final ImageButton gotoij5 = (ImageButton) findViewById(R.id.ij5);
				final Drawable dij5= gotoij5.getBackground();
				dij5.setAlpha(0);
				gotoij5.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// Builds the same "iylt" intent as the ol2 button.
						Intent intent = new Intent(MainScreen.this, AV_bridge.class);
						intent.putExtra("brgKey", "iylt");
						startActivity(intent);
					}
				});
				
				// ev1 info
				final ImageButton gotoev1 = (ImageButton) findViewById(R.id.ev1);
				final Drawable dev1= gotoev1.getBackground();
				dev1.setAlpha(0);
				gotoev1.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// ev1, ev2 and ev4 start their screens directly. ev3 goes through
						// AV_bridge.
						Intent intent = new Intent(MainScreen.this, AV_evinfo.class);
						startActivity(intent);
					}
				});
				// ev2 manage
				final ImageButton gotoev2 = (ImageButton) findViewById(R.id.ev2);
				final Drawable dev2= gotoev2.getBackground();
				dev2.setAlpha(0);
				gotoev2.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_eventInput.class);
						startActivity(intent);
					}
				});
				// ev3 today list
				final ImageButton gotoev3 = (ImageButton) findViewById(R.id.ev3);
				final Drawable dev3= gotoev3.getBackground();
				dev3.setAlpha(0);
				gotoev3.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// Builds the same "eylt" intent as the ol3 button.
						Intent intent = new Intent(MainScreen.this, AV_bridge.class);
						intent.putExtra("brgKey", "eylt");
						startActivity(intent);
					}
				});
				// ev4 settings
				final ImageButton gotoev4 = (ImageButton) findViewById(R.id.ev4);
				final Drawable dev4= gotoev4.getBackground();
				dev4.setAlpha(0);
				gotoev4.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_evsettings.class);
						startActivity(intent);
					}
				});
				
				// al1 ktt checker
				final ImageButton gotoal1 = (ImageButton) findViewById(R.id.al1);
				final Drawable dal1= gotoal1.getBackground();
				dal1.setAlpha(0);
				gotoal1.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// al1 to al4 each call finish() right after startActivity. Leaving those
						// screens therefore does not return to this instance of MainScreen.
						Intent intent = new Intent(MainScreen.this, AV_checked.class);
						startActivity(intent);
						finish();
					}
				});
				// al2 ijl search
				final ImageButton gotoal2 = (ImageButton) findViewById(R.id.al2);
				final Drawable dal2= gotoal2.getBackground();
				dal2.setAlpha(0);
				gotoal2.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_ijchecked.class);
						startActivity(intent);
						finish();
					}
				});
				// al3 evl search
				final ImageButton gotoal3 = (ImageButton) findViewById(R.id.al3);
				final Drawable dal3= gotoal3.getBackground();
				dal3.setAlpha(0);
				gotoal3.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_evchdview.class);
						startActivity(intent);
						finish();
					}
				});
				// al4 jgl search
				final ImageButton gotoal4 = (ImageButton) findViewById(R.id.al4);
				final Drawable dal4= gotoal4.getBackground();
				dal4.setAlpha(0);
				gotoal4.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_jgchecked.class);
						startActivity(intent);
						finish();
					}
				});
				
				// al5 Today event list
				final ImageButton gotoal5 = (ImageButton) findViewById(R.id.al5);
				final Drawable dal5= gotoal5.getBackground();
				dal5.setAlpha(0);
				gotoal5.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// Unlike al1 to al4, al5 keeps MainScreen open and passes "alimi" to
						// AV_bridge.
						Intent intent = new Intent(MainScreen.this, AV_bridge.class);
						intent.putExtra("brgKey", "alimi");
						startActivity(intent);
					}
				});
				
				// ol1 Today KTREE list
				final ImageButton gotool1 = (ImageButton) findViewById(R.id.ol1);
				final Drawable dol1= gotool1.getBackground();
				dol1.setAlpha(0);
				gotool1.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// ol1 to ol4 each pass a different brgKey to AV_bridge. Only "jylt" from
						// ol4 is sent by no other button.
						Intent intent = new Intent(MainScreen.this, AV_bridge.class);
						intent.putExtra("brgKey", "kylt");
						startActivity(intent);
					}
				});
				// ol2 Today IJL list
				final ImageButton gotool2 = (ImageButton) findViewById(R.id.ol2);
				final Drawable dol2= gotool2.getBackground();
				dol2.setAlpha(0);
				gotool2.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_bridge.class);
						intent.putExtra("brgKey", "iylt");
						startActivity(intent);
					}
				});
				// ol3 Today EVL list
				final ImageButton gotool3 = (ImageButton) findViewById(R.id.ol3);
				final Drawable dol3= gotool3.getBackground();
				dol3.setAlpha(0);
				gotool3.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_bridge.class);
						intent.putExtra("brgKey", "eylt");
						startActivity(intent);
					}
				});
				// ol4 Today JGL list
				final ImageButton gotool4 = (ImageButton) findViewById(R.id.ol4);
				final Drawable dol4= gotool4.getBackground();
				dol4.setAlpha(0);
				gotool4.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_bridge.class);
						intent.putExtra("brgKey", "jylt");
						startActivity(intent);
					}
				});
				
				// ol5 entire list
				final ImageButton gotoct2 = (ImageButton) findViewById(R.id.ol5);
				// The gotoct2 and dct2 names belong to the button with id ol5. It starts
				// AV_entireList with no extras.
				final Drawable dct2= gotoct2.getBackground();
				dct2.setAlpha(0);
				gotoct2.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_entireList.class);
						startActivity(intent);
					}
				});
				
		//---------------------------------------------
				// ct1 info
				final ImageButton gotoct1 = (ImageButton) findViewById(R.id.ct1);
				final Drawable dct1= gotoct1.getBackground();
				dct1.setAlpha(0);
				gotoct1.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// ct1 duplicates the information button: the same target and no extras.
						Intent intent = new Intent(MainScreen.this, AV_information.class);
						startActivity(intent);
					}
				});
				
				// ct3 backup
				final ImageButton gotoct3 = (ImageButton) findViewById(R.id.ct3);
				final Drawable dct3= gotoct3.getBackground();
				dct3.setAlpha(0);
				gotoct3.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// ct3, ct4 and ct5 start AV_backup, AV_restore and AV_importdata with no
						// extras, and MainScreen stays open beneath them.
						Intent intent = new Intent(MainScreen.this, AV_backup.class);
						startActivity(intent);
					}
				});
				// ct4 load
				final ImageButton gotoct4 = (ImageButton) findViewById(R.id.ct4);
				final Drawable dct4= gotoct4.getBackground();
				dct4.setAlpha(0);
				gotoct4.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_restore.class);
						startActivity(intent);
					}
				});
				// ct5 import data
				final ImageButton gotoct5 = (ImageButton) findViewById(R.id.ct5);
				final Drawable dct5= gotoct5.getBackground();
				dct5.setAlpha(0);
				gotoct5.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_importdata.class);
						startActivity(intent);
					}
				});
			
		//------------------------------------------------------------------
				// pr1 alarm settings
				final ImageButton gotoSetalarm = (ImageButton) findViewById(R.id.pr1);
				final Drawable darm= gotoSetalarm.getBackground();
				darm.setAlpha(0);
				gotoSetalarm.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						/* 확인메세지를 띄우고 선택여부에 따라 분기한다. */
						new AlertDialog.Builder(MainScreen.this)
							.setMessage("알림미시각을 다시 설정할까요?")
							.setPositiveButton("오냐, 해라", new DialogInterface.OnClickListener()					{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									// aa is set to "good" just above, so both equals checks pass.
									// A confirmed tap therefore starts AV_alarmsetm and then
									// AV_alsettings, in that order, both built from
									// getBaseContext().
									String aa = "good";
									if(aa.equals("good"))
									{
										Intent intnt2 = new Intent(getBaseContext(), AV_alarmsetm.class);
										startActivity(intnt2);
										if(aa.equals("good"))
										{
											Intent intnt1 = new Intent(getBaseContext(), AV_alsettings.class);
											startActivity(intnt1);
										}
									}
								}
							})
							.setNegativeButton("아니, 하지마.", new DialogInterface.OnClickListener()
							{
								// The negative choice does nothing beyond closing the dialog.
								public void onClick(DialogInterface dialog, int whichButton)
								{
								}
							})
							.show();
					}
				});
	
				// pr2 widget settings
				final ImageButton gotopr2 = (ImageButton) findViewById(R.id.pr2);
				final Drawable dpr2= gotopr2.getBackground();
				dpr2.setAlpha(0);
				gotopr2.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// pr2 to pr5 start their settings screens with no extras and keep
						// MainScreen open.
						Intent intent = new Intent(MainScreen.this, AV_widgetsettings.class);
						startActivity(intent);
					}
				});
				
				// pr3 ktt
				final ImageButton gotopr3 = (ImageButton) findViewById(R.id.pr3);
				final Drawable dpr3= gotopr3.getBackground();
				dpr3.setAlpha(0);
				gotopr3.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_SmsPreferences.class);
						startActivity(intent);
					}
				});
				
				// pr4 jgl
				final ImageButton gotopr4 = (ImageButton) findViewById(R.id.pr4);
				final Drawable dpr4= gotopr4.getBackground();
				dpr4.setAlpha(0);
				gotopr4.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_jgsettings.class);
						startActivity(intent);
					}
				});
				
				// pr5 cal settings
				final ImageButton gotopr5 = (ImageButton) findViewById(R.id.pr5);
				final Drawable dpr5= gotopr5.getBackground();
				dpr5.setAlpha(0);
				gotopr5.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_calsettings.class);
						startActivity(intent);
					}
				});
				
		//--------------------------------------------------------------------------------
				// pn1 Memo Entry
				final ImageButton gotopn1 = (ImageButton) findViewById(R.id.pn1);
				final Drawable dpn1= gotopn1.getBackground();
				dpn1.setAlpha(0);
				gotopn1.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// pn1 to pn3 start their screens directly with no extras. pn4 only shows a
						// dialog.
						Intent intent = new Intent(MainScreen.this, AV_memoji_entry.class);
						startActivity(intent);
					}
				});
				
				// pn2 mj list & memoji browsing
				final ImageButton gotopn2 = (ImageButton) findViewById(R.id.pn2);
				final Drawable dpn2= gotopn2.getBackground();
				dpn2.setAlpha(0);
				gotopn2.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_memoji_listview.class);
						startActivity(intent);
					}
				});
				
				// pn3 calculator
				final ImageButton gotopn3 = (ImageButton) findViewById(R.id.pn3);
				final Drawable dpn3= gotopn3.getBackground();
				dpn3.setAlpha(0);
				gotopn3.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_ddiCalculator.class);
						startActivity(intent);
					}
				});
				
				// pn4 recommender
				final ImageButton gotopn4 = (ImageButton) findViewById(R.id.pn4);
				final Drawable dpn4= gotopn4.getBackground();
				dpn4.setAlpha(0);
				gotopn4.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// Shows instructions first. Only the positive button builds the share
						// intent, and because no negative button is set, the dialog can only be
						// left by that button or by back.
						AlertDialog.Builder alt = new AlertDialog.Builder(MainScreen.this);	
						alt.setTitle("기알을 지인분들께 추천해 주세요");
						alt.setMessage("아래 확인을 눌러 리스트가 뜨면 '메시지'를 선택하시고 문자메시지 작성창이 뜨면 오른쪽 상단의 사람모양 아이콘 또는 연락처를 눌러 받을 분들을 여러사람 동시 선택 하시고 전송버튼을 누르면 됩니다. 내용은 자동 입력되며 수정해도 되지만 아래 영문 링크부분은 수정하지 마세요. \n감사합니다.  ");
						alt.setPositiveButton("확인", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								String mMessage = "기념일, 일정 등을 사전에 미리 예고해 주는 유용한 무료앱을 추천합니다. 아래 링크를 터치후 마켓을 선택해 보세요. \n\nhttp://market.android.com/details?id=com.IxsaTix";
								Intent intent = new Intent(Intent.ACTION_SEND);
								intent.setType("text/*");
								intent.putExtra(Intent.EXTRA_TEXT, mMessage);
								startActivity(Intent.createChooser(intent, " '메시지'를 선택하세요."));
							}
						});	
						alt.show();
					}
				});
				// dd1 My D-Day Entry
				final ImageButton gotodd1 = (ImageButton) findViewById(R.id.dd1);
				final Drawable ddd1= gotodd1.getBackground();
				ddd1.setAlpha(0);
				gotodd1.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// dd1 to dd4 start the D-Day screens with no extras and leave MainScreen
						// open.
						Intent intent = new Intent(MainScreen.this, AV_ddayEntry.class);
						startActivity(intent);
					}
				});
				
				// dd2 D-Day managing
				final ImageButton gotodd2 = (ImageButton) findViewById(R.id.dd2);
				final Drawable ddd2= gotodd2.getBackground();
				ddd2.setAlpha(0);
				gotodd2.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_ddayManager.class);
						startActivity(intent);
					}
				});
				
				// dd3 D-Day calculator
				final ImageButton gotodd3 = (ImageButton) findViewById(R.id.dd3);
				final Drawable ddd3= gotodd3.getBackground();
				ddd3.setAlpha(0);
				gotodd3.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_ddayCalculator.class);
						startActivity(intent);
					}
				});
				// dd4 D-Day settings
				final ImageButton gotodd4 = (ImageButton) findViewById(R.id.dd4);
				final Drawable ddd4= gotodd4.getBackground();
				ddd4.setAlpha(0);
				gotodd4.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent(MainScreen.this, AV_ddaySettings.class);
						startActivity(intent);
					}
				});
		
	}
	//-------------------------------------------------------------------------------------------
	// Dialog Flag 값을 읽는다
	private void ReadDialogFlag()
	{
		// Queries every row whose flag column is 'dlg'. The loop overwrites uid and uinfo for each
		// row, so with duplicates the last row returned wins. With no rows, both keep their
		// earlier values.
		AV_dbHelper mHelper = new AV_dbHelper(this);
		Cursor cursor = mHelper.getWritableDatabase().rawQuery("SELECT * FROM dtable  WHERE flag = 'dlg';", null);
		// The activity's managed-cursor handling takes over this cursor instead of it being closed
		// here.
		startManagingCursor(cursor);
		
		while (cursor.moveToNext())
		{
			uid = cursor.getString(0);
			uinfo = cursor.getString(1);
		}
		// The helper is closed only after the loop, once both values have been copied into the
		// fields.
		mHelper.close();
	}
	
	//--------------------------------------------------------------------
	// Dialog Flag 값 기록
	protected void WriteDialogFlag()
	{
		// Writes the dialog-flag row. If at least one 'dlg' row exists, the six text columns of
		// all such rows are overwritten with 'changed'; otherwise one new row is inserted with
		// those values and flag 'dlg'. Nothing in this class calls it. Being protected, it is
		// reachable from subclasses and from the same package.
		AV_dbHelper mHelper = new AV_dbHelper(this);
		SQLiteDatabase db = mHelper.getWritableDatabase();

		ContentValues row = new ContentValues();
		Cursor cursor = db.rawQuery("SELECT * FROM dtable  WHERE flag = 'dlg';", null);
		// An insert happens only when the count is zero. Repeated calls therefore update the
		// existing rows instead of adding more.
		if (cursor.getCount() > 0) // do update mode
		{
			db.execSQL("UPDATE dtable SET "+
					" name = 'changed' , " +
					" year = 'changed' , " +
					" date = 'changed' , " +
					" week = 'changed' , " +
					" lunar = 'changed' , "+
			   		" option = 'changed' " +
			   		"WHERE flag = 'dlg';");		
		}
		else if (cursor.getCount() < 1) // do insert mode
		{
			// flag is set explicitly so that the WHERE flag = 'dlg' query in ReadDialogFlag and in
			// this method finds the new row.
			row.put("name", "changed");
			row.put("year", "changed");
			row.put("date", "changed");
			row.put("week", "changed");
			row.put("lunar", "changed");
			row.put("option", "changed");
			row.put("flag", "dlg");
			db.insert("dtable", null, row);
		}
		mHelper.close();
	}

	//----------------------------------------------------------------------------
	private void SetMainscreenBackgroundColor()
	{
		// Stays null unless a row with option 999999 exists and its column 3 is non-null. A null
		// value sends control to the first-run branch below.
		String flg = null;
		//데이터베이스 접속
		AV_dbHelper mHelper = new AV_dbHelper(this);
		mHelper.getWritableDatabase();
	    // Selects the background row by its option marker. path comes from column 2 and flg from
	    // column 3 of the last row returned, so if several rows match, the last one decides both.
	    Cursor cursor = mHelper.getWritableDatabase().rawQuery("SELECT * FROM dtable WHERE option = 999999;", null);
	    startManagingCursor(cursor);
	    while (cursor.moveToNext()) 
	    {
			path = cursor.getString(2);
			flg = cursor.getString(3);
	    }
	    mHelper.close();
	    
		// A stored code is applied at once. path was set in the loop above, which the "01" case
		// needs.
		if( flg != null)
		{
			SetBackground( flg);	
		}
		else
		{
			// 초기 배경색 설정
			AV_dbHelper mHelper2 = new AV_dbHelper(this);
			// Runs whenever flg is null, which includes a matching row whose column 3 is null; in
			// that case a second marker row is added. Only date and option are given values, so
			// the other columns keep their defaults.
			SQLiteDatabase db1 = mHelper2.getWritableDatabase();	
			ContentValues row = new ContentValues();
			row.put("date", "검정바탕");
			row.put("option", "999999");
			db1.insert("dtable", null, row);
			mHelper2.close();
			// The label is written in column 3, where later launches read the code back. It is not
			// one of the two-digit codes SetBackground checks, so it ends in the bgrnd_00 fallback.
			SetBackground( "검정바탕" );
		}	
	}

	//-------------------------------------------------------------------
	// 배경화면 할당 요청 및 결정
	private void SetBackground( String flg )
	{
		// Maps a code to a background. "01" uses the image file at path, "02" to "19" choose
		// bundled drawables, and "20", any other string and null all fall back to bgrnd_00. For
		// example, "05" gives bgrnd_x05.
		if (flg != null)
		{
				if (flg.equals("01"))
				{
					// Code "01" needs a path. Without one it gets the same bgrnd_00 as an unknown
					// code.
					if (path != null )
					{
						 // Decodes the file with default options, meaning full size and no
						 // sampling. The bitmap is then wrapped as a drawable that
						 // setBackgroundDrawable stretches to mscreen's bounds.
						 BitmapFactory.Options bfo = new BitmapFactory.Options();
						 Bitmap bm = BitmapFactory.decodeFile( path, bfo);
						 Drawable d = new BitmapDrawable(bm);	   
						 mscreen.setBackgroundDrawable( d );
					}
					else
					{
						mscreen.setBackgroundResource(R.drawable.bgrnd_00);
						
					}
				}
				else if (flg.equals("02"))
				{		
					mscreen.setBackgroundResource(R.drawable.bgrnd_x02);
				}
				else if (flg.equals("03"))
				{		
					mscreen.setBackgroundResource(R.drawable.bgrnd_x03);
				}
				else if (flg.equals("04"))
				{		
					mscreen.setBackgroundResource(R.drawable.bgrnd_x04);
				}
				else if (flg.equals("05"))
				{		
					mscreen.setBackgroundResource(R.drawable.bgrnd_x05);
				}
				else if (flg.equals("06"))
				{		
					mscreen.setBackgroundResource(R.drawable.bgrnd_x06);
				}
				else if (flg.equals("07"))
				{		
					mscreen.setBackgroundResource(R.drawable.bgrnd_x07);
				}
				else if (flg.equals("08"))
				{	
					mscreen.setBackgroundResource(R.drawable.bgrnd_x08);
				}
				else if (flg.equals("09"))
				{		
					// Code "09" uses g_main_top rather than a bgrnd_x drawable.
					mscreen.setBackgroundResource(R.drawable.g_main_top);
				}
				else if (flg.equals("10"))
				{	
					mscreen.setBackgroundResource(R.drawable.bgrnd_x10);
				}
				else if (flg.equals("11"))
				{		
					mscreen.setBackgroundResource(R.drawable.bgrnd_x11);
				}
				else if (flg.equals("12"))
				{	
					mscreen.setBackgroundResource(R.drawable.bgrnd_x12);
				}
				else if (flg.equals("13"))
				{	
					mscreen.setBackgroundResource(R.drawable.bgrnd_x13);
				}
				else if (flg.equals("14"))
				{	
					mscreen.setBackgroundResource(R.drawable.bgrnd_x14);
				}
				else if (flg.equals("15"))
				{	
					mscreen.setBackgroundResource(R.drawable.bgrnd_x15);
				}
				else if (flg.equals("16"))
				{	
					mscreen.setBackgroundResource(R.drawable.bgrnd_x16);
				}
				else if (flg.equals("17"))
				{	
					mscreen.setBackgroundResource(R.drawable.bgrnd_x17);
				}
				else if (flg.equals("18"))
				{	
					mscreen.setBackgroundResource(R.drawable.bgrnd_x18);
				}
				else if (flg.equals("19"))
				{	
					mscreen.setBackgroundResource(R.drawable.bgrnd_x19);
				}
				else if (flg.equals("20"))
				{
					// "20" gets the same fallback drawable as unknown codes.
					mscreen.setBackgroundResource(R.drawable.bgrnd_00);
				}
				else
				{
					mscreen.setBackgroundResource(R.drawable.bgrnd_00);
				}
		}
		else
		{
			mscreen.setBackgroundResource(R.drawable.bgrnd_00);
		}

	}
	//------------------------------------------------------------------

	
	public void onClick(View v)
	{
		// Each top button stores its panel index in ii before switching panels, so a later
		// nextPage or prevPage steps from the panel the user chose. For example, tapping mb4 sets
		// ii to 3 and marks rt4; nextPage then computes 4 and shows rt5.
		if (v == mb1)
		{
			ii = 0; 
			// rtm and every other panel receive -1, and the chosen panel receives 1. The page
			// methods below pass these same two values.
			rtm.setVisibility(-1);
			rt1.setVisibility(1);
			rt2.setVisibility(-1);
			rt3.setVisibility(-1);
			rt4.setVisibility(-1);
			rt5.setVisibility(-1);
			rt6.setVisibility(-1);
			rt7.setVisibility(-1);
			rt8.setVisibility(-1);
			rt9.setVisibility(-1);
		}
		else if(v == mb2)
		{
			ii = 1; 
			rtm.setVisibility(-1);
			rt1.setVisibility(-1);
			rt2.setVisibility(1);
			rt3.setVisibility(-1);
			rt4.setVisibility(-1);
			rt5.setVisibility(-1);
			rt6.setVisibility(-1);
			rt7.setVisibility(-1);
			rt8.setVisibility(-1);
			rt9.setVisibility(-1);	
		}
		else if(v == mb3)
		{
			ii = 2; 
			rtm.setVisibility(-1);
			rt1.setVisibility(-1);
			rt2.setVisibility(-1);
			rt3.setVisibility(1);
			rt4.setVisibility(-1);
			rt5.setVisibility(-1);
			rt6.setVisibility(-1);
			rt7.setVisibility(-1);
			rt8.setVisibility(-1);
			rt9.setVisibility(-1);
		}
		else if(v == mb4)
		{
			ii = 3; 
			rtm.setVisibility(-1);
			rt1.setVisibility(-1);
			rt2.setVisibility(-1);
			rt3.setVisibility(-1);
			rt4.setVisibility(1);
			rt5.setVisibility(-1);
			rt6.setVisibility(-1);
			rt7.setVisibility(-1);
			rt8.setVisibility(-1);
			rt9.setVisibility(-1);
		}
		else if(v == mb5)
		{
			ii = 4; 
			rtm.setVisibility(-1);
			rt1.setVisibility(-1);
			rt2.setVisibility(-1);
			rt3.setVisibility(-1);
			rt4.setVisibility(-1);
			rt5.setVisibility(1);
			rt6.setVisibility(-1);
			rt7.setVisibility(-1);
			rt8.setVisibility(-1);
			rt9.setVisibility(-1);
		}
		else if(v == mb6)
		{
			ii = 5; 
			rtm.setVisibility(-1);
			rt1.setVisibility(-1);
			rt2.setVisibility(-1);
			rt3.setVisibility(-1);
			rt4.setVisibility(-1);
			rt5.setVisibility(-1);
			rt6.setVisibility(1);
			rt7.setVisibility(-1);
			rt8.setVisibility(-1);
			rt9.setVisibility(-1);
		}
		else if(v == mb7)
		{
			ii = 6; 
			rtm.setVisibility(-1);
			rt1.setVisibility(-1);
			rt2.setVisibility(-1);
			rt3.setVisibility(-1);
			rt4.setVisibility(-1);
			rt5.setVisibility(-1);
			rt6.setVisibility(-1);
			rt7.setVisibility(1);
			rt8.setVisibility(-1);
			rt9.setVisibility(-1);
		}
		else if(v == mb8)
		{
			ii = 7; 
			rtm.setVisibility(-1);
			rt1.setVisibility(-1);
			rt2.setVisibility(-1);
			rt3.setVisibility(-1);
			rt4.setVisibility(-1);
			rt5.setVisibility(-1);
			rt6.setVisibility(-1);
			rt7.setVisibility(-1);
			rt8.setVisibility(1);
			rt9.setVisibility(-1);
		}
		else if(v == mb9)
		{
			ii = 8; 
			rtm.setVisibility(-1);
			rt1.setVisibility(-1);
			rt2.setVisibility(-1);
			rt3.setVisibility(-1);
			rt4.setVisibility(-1);
			rt5.setVisibility(-1);
			rt6.setVisibility(-1);
			rt7.setVisibility(-1);
			rt8.setVisibility(-1);
			rt9.setVisibility(1);
		}
		else if(v == mb0)
		{
			// mb0 sets ii to 9 and gives every layout -1, which has the same effect as ssPage.
			ii = 9; 
			rtm.setVisibility(-1);
			rt1.setVisibility(-1);
			rt2.setVisibility(-1);
			rt3.setVisibility(-1);
			rt4.setVisibility(-1);
			rt5.setVisibility(-1);
			rt6.setVisibility(-1);
			rt7.setVisibility(-1);
			rt8.setVisibility(-1);
			rt9.setVisibility(-1);
		}
	}
	//------------------------------------------------------------------------------------------	
	// 제스쳐 기능 오버라이딩
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The detector gets the first claim on each event. Only events it does not consume reach
		// the default Activity handling.
		return (gesture.onTouchEvent(event)) ? true : super.onTouchEvent(event);
	}

	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Views handle the event first, and the event is then fed to onTouchEvent whatever the
		// views did. Gestures are therefore seen even over buttons, and the result of the views'
		// dispatch is not returned.
		super.dispatchTouchEvent(ev);
		return onTouchEvent(ev);
	}

	// --------------------------------------------------------------------------
	// 전환 페이지
	public void nextPage()
	{
		// Wraps forward through 0 to 8 as ((ii % 9) + 1 + 9) % 9, so for any ii from 0 to 9 the
		// result lies in 0 to 8. For example, 8 becomes 0 (rt1), and the starting value 9 becomes
		// 1, which shows rt2.
		ii = ((((ii % 9) + 1) + 9) % 9);
		
		if(ii > 8) 
		{ 
			ii = (ii % 9) ; 
		}

		// The field ii already holds the new index, and the same value is passed in.
		DisplayRightPages(ii);
	}
//----------------------------------------------------------------------------------------------------
	public void prevPage()
	{
		// Steps back with wraparound; adding 9 before the final % 9 keeps the result non-negative.
		// For example, 0 becomes 8, and the starting value 9 also becomes 8, which shows rt9.
		ii = ((((ii % 9) - 1) + 9) % 9);
			
		if (ii < 0)
		{  ii = (ii + 9); }
		
		DisplayRightPages(ii);
	}

	//-----------------------------------------------------------------------------------------
	public void menuPage()
	{
		// Shows only the menu panel and leaves ii unchanged, so the next nextPage or prevPage
		// continues from the last feature panel.
		rtm.setVisibility(1);
		rt1.setVisibility(-1);
		rt2.setVisibility(-1);
		rt3.setVisibility(-1);
		rt4.setVisibility(-1);
		rt5.setVisibility(-1);
		rt6.setVisibility(-1);
		rt7.setVisibility(-1);
		rt8.setVisibility(-1);
		rt9.setVisibility(-1);
	}
	//------------------------------------------------------------------
	private void DisplayRightPages(int ii)
	{
		// Dispatches an index to the matching page method: 0 to 8 call knPage through ddPage for
		// rt1 to rt9, 9 calls ssPage, and any other value changes nothing. The parameter shadows
		// the field, and nothing here writes the field.
		if(ii == 0)
		{
			knPage();
		}
		else if(ii == 1)
		{
			ijPage();
		}
		else if(ii == 2)
		{
			evPage();
		}
		else if(ii == 3)
		{
			alPage();
		}
		else if(ii == 4)
		{
			olPage();
		}
		else if(ii == 5)
		{
			ctPage();
		}
		else if(ii == 6)
		{
			prPage();
		}
		else if(ii == 7)
		{
			pnPage();
		}
		else if(ii == 8)
		{
			ddPage();
		}
		else if(ii == 9)
		{
			ssPage();
		}
	}
	//-------------------------------------------------------------------
	public void knPage()
	{
		// Every page method sets all ten layouts, so the result does not depend on what was shown
		// before. They differ only in which layout receives 1.
		rtm.setVisibility(-1);
		rt1.setVisibility(1);
		rt2.setVisibility(-1);
		rt3.setVisibility(-1);
		rt4.setVisibility(-1);
		rt5.setVisibility(-1);
		rt6.setVisibility(-1);
		rt7.setVisibility(-1);
		rt8.setVisibility(-1);
		rt9.setVisibility(-1);
	}
	//------------------------------------------------------------------------------
	public void ijPage()
	{
		rtm.setVisibility(-1);
		rt1.setVisibility(-1);
		rt2.setVisibility(1);
		rt3.setVisibility(-1);
		rt4.setVisibility(-1);
		rt5.setVisibility(-1);
		rt6.setVisibility(-1);
		rt7.setVisibility(-1);
		rt8.setVisibility(-1);
		rt9.setVisibility(-1);
	}
	//------------------------------------------------------------------------------
		public void evPage()
		{
			rtm.setVisibility(-1);
			rt1.setVisibility(-1);
			rt2.setVisibility(-1);
			rt3.setVisibility(1);
			rt4.setVisibility(-1);
			rt5.setVisibility(-1);
			rt6.setVisibility(-1);
			rt7.setVisibility(-1);
			rt8.setVisibility(-1);
			rt9.setVisibility(-1);
		}
		//------------------------------------------------------------------------------
			public void alPage()
			{
				rtm.setVisibility(-1);
				rt1.setVisibility(-1);
				rt2.setVisibility(-1);
				rt3.setVisibility(-1);
				rt4.setVisibility(1);
				rt5.setVisibility(-1);
				rt6.setVisibility(-1);
				rt7.setVisibility(-1);
				rt8.setVisibility(-1);
				rt9.setVisibility(-1);
			}
			//------------------------------------------------------------------------------
					public void olPage()
					{
						rtm.setVisibility(-1);
						rt1.setVisibility(-1);
						rt2.setVisibility(-1);
						rt3.setVisibility(-1);
						rt4.setVisibility(-1);
						rt5.setVisibility(1);
						rt6.setVisibility(-1);
						rt7.setVisibility(-1);
						rt8.setVisibility(-1);
						rt9.setVisibility(-1);
					}
					
					//------------------------------------------------------------------------------
					public void ctPage()
					{
						rtm.setVisibility(-1);
						rt1.setVisibility(-1);
						rt2.setVisibility(-1);
						rt3.setVisibility(-1);
						rt4.setVisibility(-1);
						rt5.setVisibility(-1);
						rt6.setVisibility(1);
						rt7.setVisibility(-1);
						rt8.setVisibility(-1);
						rt9.setVisibility(-1);
					}
					
					//------------------------------------------------------------------------------
					public void prPage()
					{
						rtm.setVisibility(-1);
						rt1.setVisibility(-1);
						rt2.setVisibility(-1);
						rt3.setVisibility(-1);
						rt4.setVisibility(-1);
						rt5.setVisibility(-1);
						rt6.setVisibility(-1);
						rt7.setVisibility(1);
						rt8.setVisibility(-1);
						rt9.setVisibility(-1);
					}
					//------------------------------------------------------------------------------
					public void pnPage()
					{
						rtm.setVisibility(-1);
						rt1.setVisibility(-1);
						rt2.setVisibility(-1);
						rt3.setVisibility(-1);
						rt4.setVisibility(-1);
						rt5.setVisibility(-1);
						rt6.setVisibility(-1);
						rt7.setVisibility(-1);
						rt8.setVisibility(1);
						rt9.setVisibility(-1);
					}
					//------------------------------------------------------------------------------
					public void ddPage()
					{
						rtm.setVisibility(-1);
						rt1.setVisibility(-1);
						rt2.setVisibility(-1);
						rt3.setVisibility(-1);
						rt4.setVisibility(-1);
						rt5.setVisibility(-1);
						rt6.setVisibility(-1);
						rt7.setVisibility(-1);
						rt8.setVisibility(-1);
						rt9.setVisibility(1);
					}
					//------------------------------------------------------------------------------
					public void ssPage()
					{
						// Gives every layout -1, rtm included, matching the mb0 branch of onClick.
						rtm.setVisibility(-1);
						rt1.setVisibility(-1);
						rt2.setVisibility(-1);
						rt3.setVisibility(-1);
						rt4.setVisibility(-1);
						rt5.setVisibility(-1);
						rt6.setVisibility(-1);
						rt7.setVisibility(-1);
						rt8.setVisibility(-1);
						rt9.setVisibility(-1);
					}
	// 메뉴 키를 누르면 메뉴 페이지를 보여준다
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The menu key shows the menu panel here. Returning false tells the platform not to
		// display an options menu.
		menuPage();
		return false;
	}
	//------------------------------------------------------------------------------------
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Returns false, so no item is handled here. With no options menu shown, no item is
		// expected anyway.
		return false;
	}
	//-----------------------------------------------------------------------------------
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
	{

	}

	//-----------------------------------------------------------------------
	public void onBackPressed()
	{
		// Replaces the default back action with a confirmation dialog. Only the positive button
		// calls finish(), and the null negative listener just dismisses the dialog.
		AlertDialog.Builder alt = new AlertDialog.Builder(this);	
		alt.setTitle("기알을 종료 할까요?");
		alt.setPositiveButton("종료", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		});
		alt.setNegativeButton("취소", null);
		alt.show();
	}
	
//-----------------------------------------------------------------------------------------	
	public void onShowBannerResult(boolean arg0) {}
}
