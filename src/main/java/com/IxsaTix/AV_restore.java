/*
 * Copies a backed-up database file and preference XML from a folder on external storage over the
 * app's own copies, then marks dtable's 'uf' row as changed. onCreate stops with a toast when
 * storage is not mounted or the backup database is missing. Before that check it creates the
 * backup folder and the preference folder. When no current database exists, the copy runs at once;
 * otherwise a confirm dialog runs the same steps. The database copy must succeed for the flag to
 * be written, while a failed preference copy is swallowed.
 */
package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class AV_restore extends Activity{
	private static final int CONFIRM_RESTORE_DIALOG_DB = 0;

	//file info
	
	File sd = Environment.getExternalStorageDirectory();
	File data = Environment.getDataDirectory();

	String package_name = "com.IxsaTix";
	String file_name = "AVreminder35.db"; 
    /**
     * Paths are joined by string concatenation, so each segment starts with "/". For example,
     * "/data" + "/data/com.IxsaTix/databases/" gives
     * "/data/data/com.IxsaTix/databases/".
     */
    String currentDBPath = "/data/"+package_name+"/databases/";
	String backupDBdir = "/SampleWorks/"+package_name+"/";

	// currentDB and currentPrefs are set in onCreate, where the app's own folders are known.
	File currentDB;
    /**
     * With a storage root of /sdcard this is /sdcard/SampleWorks/com.IxsaTix/AVreminder35.db.
     * Field initializers run in order, so sd is already set when this one runs.
     */
    File backupDB = new File(sd+backupDBdir, file_name);

    String database_name2 = "AVreminder45.db"; 
	String currentDBPath2 = "/data/"+package_name+"/databases/";

	File currentDB2 = new File(data +currentDBPath2, database_name2);
    File backupDB2 = new File(sd+backupDBdir, database_name2);
    
    String currentPrPath = "/data/"+package_name+"/shared_prefs/";
    String prefs_name = "com.IxsaTix_preferences.xml";
    String backupPrdir ="/SampleWorks/"+package_name+"/";
    String backupPrFile = prefs_name; 
     
    File currentPrefs;
    File backupPrefs =   new File(sd + backupPrdir,backupPrFile);

	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    currentDB = getDatabasePath(file_name);
	    // Android stores default shared preferences in this folder as the package name plus
	    // _preferences.xml, which is the file named here.
	    currentPrefs = new File(getApplicationInfo().dataDir + "/shared_prefs/", prefs_name);
	    
	    // Without mounted external storage no backup can be read, so the screen closes; all
	    // remaining work sits in the else branch.
	    if (!Environment.getExternalStorageState().equals(  Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "SDCARD(외부메모리)가 없습니다.", Toast.LENGTH_SHORT).show();
			finish();
	    	
	    } else {
	    	//sdcard 디렉토리 폴더 만들기
		    File sd = Environment.getExternalStorageDirectory();
			
			String dir = "/SampleWorks/com.IxsaTix/";			
			File folder = new File(sd + dir);
			if(!folder.exists()){
				folder.mkdirs();
				}
			
			File folderf = currentPrefs.getParentFile();
			// The shared_prefs folder may not exist yet, and FileOutputStream cannot create a file
			// inside a missing folder.
			if(!folderf.exists()){
				folderf.mkdirs();
			} 


				try {
					
					if(!backupDB.exists()) {
						Toast.makeText(this, "복원할 화일이 없습니다.", Toast.LENGTH_SHORT).show();
						finish();
						return;
						}

					// With no current database there is nothing to overwrite, so no confirmation
					// is asked.
					if (!currentDB.exists()){
						
						restoreDatabase(); // 2) 백업한 db 복원한다.
						
						// Preferences are optional: a missing backup file skips the copy, and any
						// exception from it is caught here, so the database result still counts as
						// success.
						try { if (backupPrefs.exists()) {
							restorePreferences();
							}
						finish();
						}catch (Exception e){}
						
						Toast.makeText(this, "데이타 복원 성공 !!.\n            추카추카", Toast.LENGTH_SHORT).show();
						WriteUpdateFlag();
						} else  {
							showDialog(CONFIRM_RESTORE_DIALOG_DB);
					}
					
					
				
			}catch(Exception e){
				Toast.makeText(this, "데이타 복원 실패 !!.", Toast.LENGTH_SHORT).show();
				finish();
			}
			
		}
	}
	/**
	 * Leaves every dtable row flagged 'uf' with the columns name, year, date, week, lunar and
	 * option set to 'changed', and inserts one such row when none exists. It runs after the
	 * database file was replaced, so it writes into the restored data.
	 */
	protected void WriteUpdateFlag() {
		AV_dbHelper mHelper;
		SQLiteDatabase db;
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		ContentValues row = new ContentValues();	    
		    
		Cursor cursor = db.rawQuery("SELECT * FROM dtable  WHERE flag = 'uf';", null);
		// With zero 'uf' rows the insert branch runs; with two such rows, both are updated.
		if (cursor.getCount() > 0) {
			db.execSQL("UPDATE dtable SET " 
					+" name = 'changed' , "
					+" year = 'changed' , "
					+" date = 'changed' , "
					+" week = 'changed' , "
					+" lunar = 'changed' , "
					+ " option = 'changed' "
					+"WHERE flag = 'uf';"
					);
		}
		else if (cursor.getCount() < 1) {
			row.put("name", "changed");	
			row.put("year", "changed");
			row.put("date", "changed");
			row.put("week", "changed");
			row.put("lunar", "changed");
			row.put("option", "changed");
			row.put("flag", "uf");
			db.insert("dtable", null, row);
		}
		mHelper.close();
	}
		@Override
		protected Dialog onCreateDialog(int id) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			switch (id) {
				    case CONFIRM_RESTORE_DIALOG_DB:
				        dialogBuilder.setMessage("데이타를 복원합니다.")
				        .setCancelable(false)
				        .setPositiveButton("얼른해!", new DialogInterface.OnClickListener() {
				        	
				                public void onClick(DialogInterface dialog, int id) {
									try {
										restoreDatabase(); // 2) 백업한 db 복원한다.
										try { if (backupPrefs.exists()) {restorePreferences();}
										finish();} catch (Exception e){}
										WriteUpdateFlag();
									} catch (IOException e) {
										// Only an IOException from restoreDatabase reaches here;
										// the return skips the success toast, and the flag is
										// never written.
										e.printStackTrace();
										Toast.makeText(AV_restore.this, "데이타 복원 실패 !!.", Toast.LENGTH_SHORT).show();
										AV_restore.this.finish();
										return;
									}
									Toast.makeText(AV_restore.this, "데이타 복원 성공 !!.\n            추카추카", Toast.LENGTH_SHORT).show();
									AV_restore.this.finish();

				                }
				        })
				        .setNegativeButton("안돼!", new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int id) {
				                     dialog.cancel();
				                     AV_restore.this.finish();
				                }
				        });           
				    break;         
			    default:
			        break;			        	
			}
			return dialogBuilder.create();
		}

	/**
	 * Replaces the preference XML with the backup's full contents. A file that cannot be opened
	 * throws to the caller.
	 */
	private void restorePreferences() throws IOException {
		
		FileChannel src = null ;
		try {
			src = new FileInputStream(backupPrefs).getChannel();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		}
        FileChannel dst = null ;
		try {
			dst = new FileOutputStream(currentPrefs).getChannel();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}
        // The output stream was opened without append, so the file starts empty and receives
        // src.size() bytes copied from position 0.
        dst.transferFrom(src, 0, src.size());

        src.close();
        dst.close();
    }
	/**
	 * Replaces the current database file with the backup's full contents. Both channels must open,
	 * or the transfer cannot run: a file that cannot be opened throws to the caller, and an
	 * unreadable backup leaves the current database untouched.
	 */
	private void restoreDatabase() throws IOException {
		
        FileChannel src = null ;
		try {
			src = new FileInputStream(backupDB).getChannel();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		}
        FileChannel dst = null ;
		try {
			// Opening this stream truncates the current database to zero length before the copy
			// refills it.
			dst = new FileOutputStream(currentDB).getChannel();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}
        dst.transferFrom(src, 0, src.size());

        src.close();
        dst.close();
	}
		

}
