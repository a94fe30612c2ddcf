package com.IxsaTix;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AV_exportdata extends Activity {
	
	AV_dbHelper mHelper;
    SQLiteDatabase db;
    ContentValues row;
    Cursor cursor;

    TabHost mTab;

	/** Called when the activity is first created. */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        String s = Environment.getExternalStorageState();
        if (!s.equals(Environment.MEDIA_MOUNTED)) {
           // SDCARD 가 mount 상태가 아님

            Toast.makeText(AV_exportdata.this, "SDCARD(외부메모리)가 없습니다.", Toast.LENGTH_SHORT).show();
            finish();
            } else {

                 // SDCARD 가 mount 상태임
                 // 폴더 없으면 생성함.
                 File sd = Environment.getExternalStorageDirectory();
                 // backupDBdir is an instance field set during construction, before onCreate runs,
                 // so it is already filled in here even though it is declared further down.
                 File folder = new File(sd + backupDBdir);
                 if (!folder.exists()) {
                     folder.mkdirs();
                 }
           	if (WriteData()) {
     	   Toast.makeText(AV_exportdata.this, "데이타 기록 완료 !!", Toast.LENGTH_SHORT).show();
           	}
     	   finish();
      }
   }

	File sd = Environment.getExternalStorageDirectory();
	File data = Environment.getDataDirectory();
	String folder_name = "SampleWorks";
	String package_name = "com.IxsaTix";
	String file_name = "AVreminder35.txt";
   String currentDBPath = "/data/" + package_name + "/files/" + file_name;
   /**
    * With these values the export goes to <external
    * storage>/SampleWorks/com.IxsaTix/AVreminder35.txt, the file that AV_importdatafrompc reads.
    */
   String backupDBdir = "/" + folder_name + "/" + package_name + "/";

   File currentDB = new File(data, currentDBPath);
   File backupDB = new File(sd + backupDBdir, file_name);

   /**
    * Returns false, after telling the user, when the file cannot be opened or a line cannot be
    * written.
    */
   private boolean WriteData() {
      FileOutputStream fos = null;  //텍스트 문서를 쓰는 Class
      try {
           fos = new FileOutputStream(backupDB);
      } catch (FileNotFoundException e1) {
            Toast.makeText(AV_exportdata.this, "데이타 화일이 없습니다.", Toast.LENGTH_SHORT).show();	
            e1.printStackTrace();
            return false;
      }
      boolean written = true;

  
      mHelper = new AV_dbHelper(this);
      db = mHelper.getWritableDatabase();

      cursor = db.rawQuery("SELECT * FROM atable ;", null); 
  	  // The activity manages this cursor's lifecycle from here on.
  	  startManagingCursor(cursor);
	  while (cursor.moveToNext()) { 	
  
	           String sName = cursor.getString(1);
	           String sYear = cursor.getString(2);
	           String sDate = cursor.getString(3);
	           String sLunar = cursor.getString(5);
	           // The line keeps one character here, 윤 or a space, also for rows stored with an
	           // empty or null option.
	           String sOption = "윤".equals(cursor.getString(6)) ? "윤" : " ";
	           String sFlag = cursor.getString(7);
	   	
	           try {
	                 // Fields are joined with no separator, in the order year, date, lunar,
	                 // option, flag, name; column 4 is not exported.
	                 String str = sYear + sDate + sLunar + sOption + sFlag + sName + "\n";	   
	                 // getBytes uses the platform default charset.
	                 fos.write(str.getBytes());
	           } catch (Exception e) {
	                 Toast.makeText(AV_exportdata.this, "데이타 기록 실패 !!", Toast.LENGTH_SHORT).show();
	                 written = false;
	                 break;
	           }
       }
       try {
             // 화일을 열지 못했으면 닫을 것도 없음
             if (fos != null) {
                 fos.close();
             }
       } catch (IOException e) {
             e.printStackTrace();     
       }
       mHelper.close(); 
       return written;
}
}
