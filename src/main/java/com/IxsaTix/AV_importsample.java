/*
 * Puts a sample text file from the app's assets onto external storage. When storage is mounted and
 * the file is not yet in its folder, the folder is made if needed and the asset is copied there.
 * In every case the activity then finishes at once without showing a screen of its own.
 */
package com.IxsaTix;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AV_importsample extends Activity {
	
	File sd = Environment.getExternalStorageDirectory(); 
    File data = Environment.getDataDirectory(); 
    String package_name = "com.IxsaTix";
    String file_name = "AVreminder35.txt";
    
    String currentDBPath = "/data/" + package_name + "/databases/";
    String backupdir = "/SampleWorks/" + package_name + "/";
    
    File currentDB = new File(data+currentDBPath, file_name);
    File backupDB = new File(sd+backupdir, file_name);
    File file_folder = new File(sd+backupdir);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 외장 메모리 상태 확인
			Toast.makeText(this, "SDCARD(외부메모리)가 없습니다.", Toast.LENGTH_SHORT).show();
			finish();
		} else if (!file_folder.exists()) { //폴더가 없을경우 폴더를 먼저 만든다.
			file_folder.mkdirs();
			CopySampleFile();
			finish();
		} else if ( !backupDB.exists() ) { //예제파일 받지 않았을 경우
			CopySampleFile();
			finish();
		}else
			finish();
		
	}
	
	private void CopySampleFile() {
		
		
   		
		File outfile = new File(sd+backupdir+file_name);

		AssetManager assetManager = getResources().getAssets();
		InputStream is;
		try {
			is = assetManager.open(file_name, AssetManager.ACCESS_BUFFER);
			// The whole asset is read into one buffer sized by available() and written out in a
			// single call.
			long filesize = is.available();
			byte[] tempdata = new byte[(int) filesize];
			is.read(tempdata);
			is.close();
			outfile.createNewFile();
			FileOutputStream fo = new FileOutputStream(outfile);
			fo.write(tempdata);
			fo.close();
		

		} catch (IOException e) {
			e.printStackTrace();
			
		}
		
	
	}

}
