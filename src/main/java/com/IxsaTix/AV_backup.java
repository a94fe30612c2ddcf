package com.IxsaTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Copies the database file and the shared-preferences file from the app's data directory to
 * SampleWorks/com.IxsaTix/ on external storage.
 */
public class AV_backup extends Activity { 

	/**
	 * These initialisers run when the activity is constructed, so every path is fixed before
	 * onCreate. Example: the backup goes to
	 * <external>/SampleWorks/com.IxsaTix/AVreminder35.db. The app's own files are set in onCreate,
	 * where its database and data folders are known.
	 */
	File sd = Environment.getExternalStorageDirectory();
	File data = Environment.getDataDirectory();
	String folder_name = "SampleWorks";
	String package_name="com.IxsaTix";
	String database_name="AVreminder35.db";
	String currentDBPath = "/data/"+package_name+"/databases/";
	String backupDBFile = database_name;
	String backupDBdir = "/"+folder_name+"/"+package_name+"/";
	File currentDB;
	File backupDB = new File(sd+backupDBdir, backupDBFile);
	/**
	 * AVreminder45.db backups are only deleted in this class, never written.
	 */
	String database_name2="AVreminder45.db";
	String currentDBPath2 = "/data/"+package_name+"/databases/";
	File currentDB2 = new File(data+currentDBPath2, database_name2);
	File backupDB2 = new File(sd+backupDBdir, database_name2);
	String currentPrPath = "/data/"+package_name+"/shared_prefs/";
	String prefs_name = "com.IxsaTix_preferences.xml";
	String backupPrdir = "/"+folder_name+"/"+package_name+"/";
	String backupPrFile = prefs_name;
	File currentPrefs;
	File backupPrefs = new File(sd+backupPrdir, backupPrFile);

	private static final int CONFIRM_BACKUP_DIALOG_DB = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentDB = getDatabasePath(database_name);
		currentPrefs = new File(getApplicationInfo().dataDir + "/shared_prefs/", prefs_name);

		String state = Environment.getExternalStorageState();

		// Without mounted external storage there is nowhere to copy to, so the screen closes.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "SDCARD(외부메모리)가 없습니다.", Toast.LENGTH_SHORT).show();
			finish();
		} else {

			File sd = Environment.getExternalStorageDirectory();
			String dir = "/SampleWorks/com.IxsaTix/";
			File folder=new File(sd+dir);
			// FileOutputStream does not create parent folders, so the folder must exist before
			// copying.
			if(!folder.exists())
				folder.mkdirs();
			File folderf=currentPrefs.getParentFile();
			if(!folderf.exists())
				folderf.mkdirs();

			// Remove the obsolete backup of the older database
			if(backupDB2.exists()){
				backupDB2.delete();
			}

			try {
				// finish() does not leave this method, so the checks below still run; without a
				// database the copy throws before it opens the backup.
				if (!currentDB.exists()){ 
					Toast.makeText(this, "데이타베이스 화일이 없습니다.", Toast.LENGTH_SHORT).show();
					finish();
				}
				// The first backup is written without asking. If a backup already exists, the
				// overwrite dialog decides instead, preferences included.
				if (!backupDB.exists()) {
					backupDatabase();
					Toast.makeText(this, "데이타 백업 성공 !!.\n            추카추카", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					showDialog(CONFIRM_BACKUP_DIALOG_DB);
					return;
				}
			} catch (Exception e) {
				Toast.makeText(this, "데이타 백업 실패 !!.", Toast.LENGTH_SHORT).show();
				finish();
			}

			// Preferences are copied here on the first backup; the dialog copies them when the
			// user confirms.
			try {
				if( currentPrefs.exists()) {
					backupPreferences();
				}
			} catch (Exception e) {} 
		}


	}


	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (id) {
		case CONFIRM_BACKUP_DIALOG_DB:
			// Not cancelable, so the dialog closes only through one of the two buttons.
			builder.setMessage("이미 백업 DB화일이 있네요.\n            덮어쓸까요?")
			.setCancelable(false)
			.setPositiveButton("덮어버려!", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					try {
						if( currentDB.exists()) {
							backupDatabase();
						}
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(AV_backup.this, "DB 백업 실패 !!.", Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
					try {
						if( currentPrefs.exists()) {
							backupPreferences();
						}
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(AV_backup.this, "DB 백업 실패 !!.", Toast.LENGTH_SHORT).show();
						finish();
						return;
					} 
					Toast.makeText(AV_backup.this, "DB 백업 성공 !!.\n            추카추카", Toast.LENGTH_SHORT).show();
					finish();
				}

			})
			.setNegativeButton("안 돼!", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
				}
			});
			break;
		}
		return builder.create();
	}

	/**
	 * FileOutputStream truncates an existing backup first, so a shorter source leaves no old bytes
	 * behind. A file that cannot be opened throws to the caller.
	 */
	protected void backupPreferences() throws IOException {
		FileChannel src = null;
		try {
			src = new FileInputStream(currentPrefs).getChannel();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		  }
		FileChannel dst = null;
		try {
			dst = new FileOutputStream(backupPrefs).getChannel();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		  }
		dst.transferFrom(src, 0, src.size());
		src.close();
		dst.close();

	}  

	private void backupDatabase() throws IOException { 
		FileChannel src = null;
		try {
			src = new FileInputStream(currentDB).getChannel();

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			throw e1;
		}

		FileChannel dst = null;
		try {
			dst = new FileOutputStream(backupDB).getChannel();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		  }
		dst.transferFrom(src, 0, src.size());
		src.close();
		dst.close();
	}
}
