/*
 * When started with the update action, this service rebuilds the c_table list of this month's
 * events. It first finds today's sequence number in ctable and empties c_table. Each of four
 * passes then reads one kind of rule from btable, finds the matching days of the current month in
 * ctable, works out a signed offset from today's number, and inserts one c_table row per match.
 * Last, it stamps today's date into dtable. The passes rely on currentNumber being set before they
 * run, and on c_table being cleared before anything is inserted.
 */
package com.IxsaTix;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Each step opens its own helper instances and closes them before returning, so no database
 * connection is held between steps or between commands.
 */
public class AV_dataBuilder_ev extends Service {
  /**
   * onStartCommand compares the incoming action to this string with equals; any other action, or
   * none, only stops the service.
   */
  static String ACTION_UPDATE = "com.kial.action.DATA_BUILDER_EV";
  Intent intent;
  boolean mQuit;
  String eventFlag;
  
  String updateFlag;
  AV_dbHelper mHelper;
  AV_dbHelper2 mHelper2;
  AV_dbHelper3 mHelper3;
  SQLiteDatabase db;
  SQLiteDatabase db2;
  SQLiteDatabase db3;
  ContentValues row;
  /**
   * The calendar is read once, when the service instance is built, so every date string below
   * stays fixed for that instance; the service stops itself after each command, so the next
   * command gets a new instance and that day's date.
   */
  Calendar calendar = Calendar.getInstance();
  /**
   * %tY gives the four-digit year; with month it forms the "YYYY-MM%" prefix that limits every
   * ctable query to the current month.
   */
  String year = String.format("%1$tY", calendar);
  /**
   * %tj gives the day of the year zero-padded to three digits, from 001 to 366.
   */
  String dayOfYearText = String.format("%1$tj", calendar);
  
  /**
   * %tm keeps the leading zero, so months are always two characters, which the LIKE prefixes and
   * the "월" lookup in EventWCchecker depend on.
   */
  String month = String.format("%1$tm", calendar); //월별 이벤트 추출용
  
  /**
   * Parsing drops the leading zeros; FindThisYearsNumber pads the value back to three digits, so 7
   * becomes "007" again.
   */
  int dayOfYear = Integer.parseInt(dayOfYearText);
  String yearText;
  String dayOfMonth = String.format("%1$td", calendar);  
  String formatMonth;
  String yearNumber;
  String nameNumber;
  String startNumber;
  String endNumber;
  //순수 날짜 
  String dateText = String.format("%1$tF", calendar);
  int numberOffset;
  int nextNumber;
  String weekName;
  String weekPattern;
  String lunarDate;
  String weekTh;
  String weekTh3;
  String weekText;
  String conditionText;
  /**
   * Stays 0 if FindThisYearsNumber finds no row, and every offset is then measured from 0.
   */
  int currentNumber = 0;
  /**
   * Shared by all four passes and overwritten for each matched day before that row is inserted.
   */
  String dayDifference;
  
  @Override
  public void onCreate () {
    super.onCreate();
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    mQuit = true;
  }

  @Override
  public IBinder onBind (Intent intent) {
    // A null binder means clients cannot bind; the service only does work through start commands.
    return null;
  }
  
   @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    // Every step sits in one try, so an exception in any step skips all later steps, including
    // WriteUpdateFlag, and is discarded. A null intent also fails here at getAction.
    try {
      mQuit = false;
      
      String actionName = intent.getAction();
      if (ACTION_UPDATE.equals(actionName)) {
        // Must run before the passes, because they compute each offset from the currentNumber it
        // sets.
        FindThisYearsNumber(); //디데이 기준 번호 검색하기
        // Clears c_table before any pass inserts, so the table holds only this run's rows.
        DeleteDataOnAtables(); 
        
        EventWXchecker();//3번째 금요일
        EventWTchecker();//3번째주
        EventWCchecker();//8월
        EventWDchecker();//4월19일
        
        // Runs last, so the date is written only when all four passes finished without an
        // exception.
        WriteUpdateFlag();
        
      } 
    } catch (Exception e) {
    }
    // stopSelf with this startId stops the service only if no newer start request has arrived
    // since.
    stopSelf(startId);
    return START_STICKY;
    }
  
  
  /**
   * Sets the date column of the dtable rows flagged 'uf'; an UPDATE inserts nothing, so with no
   * such row the call changes nothing.
   */
  protected void WriteUpdateFlag( ) {

    mHelper = new AV_dbHelper(this);
    db = mHelper.getWritableDatabase();
    
    // dateText comes from %tF, a yyyy-MM-dd string built when the instance was created.
    String sql = "UPDATE dtable SET date = '" +  dateText
    		+ "' WHERE flag = 'uf'" + ";";
    db.execSQL(sql);
    mHelper.close();	
  }
  
  //c_table 비우기
  private void DeleteDataOnAtables( ) {
    // A delete with a null where clause removes every row of c_table.
    mHelper3 = new AV_dbHelper3(this);
    db3 = mHelper3.getWritableDatabase();
    db3.delete("c_table", null, null);
    mHelper3.close();
    
  }
  
  //ctable에서 오늘의 번호 찾기
  private void FindThisYearsNumber( ) {

    // Looks up today's row in ctable and records its number in currentNumber, together with
    // several related fields.
    mHelper2 = new AV_dbHelper2(this);
    db2 = mHelper2.getWritableDatabase();
    
    weekPattern = year + "-" + month + "%";
    String paddedDayOfYear = (String.format("%03d", dayOfYear));
    
    Cursor cursor0;
    // Matches rows whose year column equals the padded day of the year and whose week column
    // starts with the current year and month; for day 45 the value is "045".
    cursor0 = db2.rawQuery("SELECT * FROM ctable WHERE year = '" + paddedDayOfYear + "' AND week LIKE " + "'" + weekPattern + "'" + ";" ,null);
    
    
    // If several rows match, the last one wins. If none match, every field keeps its old value.
    while (cursor0.moveToNext()) {
      yearNumber = cursor0.getString(1);
      currentNumber = Integer.parseInt(yearNumber);
      nextNumber = currentNumber + 1;
      numberOffset = 6;
      startNumber = yearNumber;
      // The end number is six past the current one, padded to four digits; currentNumber 120 gives
      // "0126".
      endNumber = String.format("%04d",currentNumber + numberOffset);
    }
    mHelper2.close();
  } 
      
  /**
   * Handles 'wx' rules, which name an ordinal weekday of the month, for example a third Friday, or
   * the last occurrence of a weekday.
   */
  private void EventWXchecker() {
    mHelper = new AV_dbHelper(this);
    db = mHelper.getWritableDatabase();
    
    mHelper2 = new AV_dbHelper2(this);
    db2 = mHelper2.getWritableDatabase();
    
    mHelper3 = new AV_dbHelper3(this);
    db3 = mHelper3.getWritableDatabase();
    
    String weekPattern = year + "-" + month + "%";
    
    String weekFlag1 = "wx";
    String ordinalDigit;
    String lastWeekDigit;
    String weekFlag2;
    String optionPattern1;
    String optionPattern2;
    
    Cursor cursor;
    Cursor lunarCursor;
    // For these rules, column 1 holds the event name, column 2 the ordinal text and column 3 the
    // weekday name.
    cursor = db.rawQuery("SELECT * FROM btable WHERE flag = '" + weekFlag1 + "'" + ";" ,null);
    
    while (cursor.moveToNext()) {
      String nameCell = cursor.getString(1);
      String weekCell = cursor.getString(2);
      String dayCell = cursor.getString(3);
      // Maps the ordinal words first through fifth to the digits 1 to 5. The last-occurrence word
      // instead sets lastWeekDigit to 9 and leaves ordinalDigit null.
      if(weekCell.equals("오번째")) {
        ordinalDigit = "5";
        lastWeekDigit = null;
        
      }
      else if (weekCell.equals("네번째")){
         ordinalDigit = "4";
        lastWeekDigit = null;
      }
      else if (weekCell.equals("세번째")){
         ordinalDigit = "3";
        lastWeekDigit = null;
      } 
      else if (weekCell.equals("두번째")){
        ordinalDigit = "2";
        lastWeekDigit = null;
      }
      else if (weekCell.equals("첫번째")){
        ordinalDigit = "1";
        lastWeekDigit = null;
        
      }
      else if (weekCell.equals("마지막")){
        //마지막 주는 option의 마지막 자리로 찾는다
        ordinalDigit = null;
        lastWeekDigit = "9";
      }else {
        // Unrecognised text gives "????". In LIKE a question mark is a literal character, so the
        // rule matches only options that contain question marks.
        ordinalDigit = "????";
        lastWeekDigit = "????";
        
      }
      // Turns the weekday name into the one-letter code compared with ctable's lunar column: s, m,
      // t, d, h, f, r for Sunday through Saturday.
      if (dayCell.equals("일요일")) {
        weekFlag2 = "s";
      }
      else if (dayCell.equals("월요일")) {
        weekFlag2 = "m";
      }
      else if (dayCell.equals("화요일")) {
        weekFlag2 = "t";
      }
      else if (dayCell.equals("수요일")) {
        weekFlag2 = "d";
      }
      else if (dayCell.equals("목요일")) {
        weekFlag2 = "h";
      }
      else if (dayCell.equals("금요일")) {
        weekFlag2 = "f";
      }
      else if (dayCell.equals("토요일")) {
        weekFlag2 = "r";  
      }
      else {
        weekFlag2 = "??";
      }
      
      // In LIKE, _ matches exactly one character. "_3_" selects three-character options whose
      // middle character is 3, and "__9" selects those ending in 9. A null digit concatenates as
      // the text "null", giving patterns such as "_null_".
      optionPattern1 = "_" + ordinalDigit + "_";
      optionPattern2 = "__" + lastWeekDigit;
  
      // AND binds tighter than OR, so this reads as (month AND weekday AND option like
      // optionPattern1) OR (month AND weekday AND option like optionPattern2).
      lunarCursor = db2.rawQuery("SELECT * FROM ctable  WHERE  week LIKE " + "'" + weekPattern + "'" + " AND lunar = " + "'" + weekFlag2 +"'" + " AND option LIKE " + "'" + optionPattern1 + "'"
                                 +" OR "+ " week LIKE " + "'" + weekPattern + "'" + " AND lunar = " + "'" + weekFlag2 +"'" + " AND option LIKE " + "'" + optionPattern2 + "'" + " ;" ,null);
      // Each matching ctable day becomes one c_table row. A day that matches both patterns still
      // comes back only once, because they are joined by OR in a single query.
      while (lunarCursor.moveToNext()) {
        String weekNumber = lunarCursor.getString(1);
      
        String weekSource = lunarCursor.getString(4);
        // substring(5) drops the first five characters, which for a value in the "YYYY-MM" shape
        // are the year and its dash.
        String daySource = weekSource.substring(5);
        
        //디데이 계산
        int rowNumber = Integer.parseInt(weekNumber);
        // Later days get a minus sign and earlier days a plus, both padded to three digits. With
        // currentNumber 100, row 107 gives "-007" and row 95 gives "+005". Gaps over 999 print
        // four digits.
        if(rowNumber > currentNumber) {
          int l_c_DifferenceInt = (rowNumber - currentNumber);
          dayDifference = "-" + (String.format("%03d", l_c_DifferenceInt));
        } else if (rowNumber < currentNumber) {
          int l_c_DifferenceInt = (currentNumber - rowNumber);
          dayDifference = "+" + (String.format("%03d", l_c_DifferenceInt));
        } else if (rowNumber == currentNumber){
          // The leading space keeps the same-day value the same width as the signed four-character
          // values.
          dayDifference = " 000";
        }
        // The columns clm09 and clm10 are left unset, so they get the table's defaults.
        row = new ContentValues();
        row.put("clm01",nameCell); 
        row.put("clm02",daySource);
        row.put("clm03",dayCell);// 요일 dayCell
        row.put("clm04"," ");
        row.put("clm05"," ");
        row.put("clm06"," ");
        row.put("clm07",dayDifference);
        row.put("clm08",weekFlag1);
        row.put("clm11",weekNumber);
        
        // Rows are not deduplicated: two btable rules that hit the same day insert two rows.
        db3.insert("c_table", null, row);
    
      }
   
    }
    // The helpers close in the reverse order of opening; the cursors are not closed explicitly.
    mHelper3.close();
    mHelper2.close();
    mHelper.close();
    
  }
  
    
  /**
   * Handles 'wt' rules, which name a week of the month (1 to 6) and a weekday, and matches the
   * first character of the option instead of the middle one.
   */
  private void EventWTchecker() {
    mHelper = new AV_dbHelper(this);
    db = mHelper.getWritableDatabase();
    
    mHelper2 = new AV_dbHelper2(this);
    db2 = mHelper2.getWritableDatabase();
    
    mHelper3 = new AV_dbHelper3(this);
    db3 = mHelper3.getWritableDatabase();
    
    String weekPattern = year + "-" + month + "%";
    
    String weekFlag1 = "wt";
    String ordinalDigit;
 
    String weekFlag2;
    String optionPattern1;

    
    Cursor cursor;
    Cursor lunarCursor;
    cursor = db.rawQuery("SELECT * FROM btable WHERE flag = '" + weekFlag1 + "'" + ";" ,null);
    
    while (cursor.moveToNext()) {
      String nameCell = cursor.getString(1);
      String weekCell = cursor.getString(2);
      String dayCell = cursor.getString(3);
      if(weekCell.equals("6번째주")) {
        ordinalDigit = "6";  

      }
      else if (weekCell.equals("5번째주")){
         ordinalDigit = "5";
      }
      else if (weekCell.equals("4번째주")){
         ordinalDigit = "4";
      } 
      else if (weekCell.equals("3번째주")){
        ordinalDigit = "3";
      }
      else if (weekCell.equals("2번째주")){
        ordinalDigit = "2";
      }
      else if (weekCell.equals("1번째주")){
        ordinalDigit = "1";

      }
      else {
        ordinalDigit = "????";

      }
      if (dayCell.equals("일요일")) {
        weekFlag2 = "s";
      }
      else if (dayCell.equals("월요일")) {
        weekFlag2 = "m";
      }
      else if (dayCell.equals("화요일")) {
        weekFlag2 = "t";
      }
      else if (dayCell.equals("수요일")) {
        weekFlag2 = "d";
      }
      else if (dayCell.equals("목요일")) {
        weekFlag2 = "h";
      }
      else if (dayCell.equals("금요일")) {
        weekFlag2 = "f";
      }
      else if (dayCell.equals("토요일")) {
        weekFlag2 = "r";  
      }
      else {
        weekFlag2 = "??";
      }
      
      // For example "3__" selects three-character options that start with 3, meaning days in the
      // third week.
      optionPattern1 = ordinalDigit + "__";

      lunarCursor = db2.rawQuery("SELECT * FROM ctable  WHERE  week LIKE " + "'" + weekPattern + "'" + " AND lunar = " + "'" + weekFlag2 +"'" + " AND option LIKE " + "'" + optionPattern1 + "'" + " ;" ,null);
      while (lunarCursor.moveToNext()) {
        String weekNumber = lunarCursor.getString(1);
      
        String weekSource = lunarCursor.getString(4);
        String daySource = weekSource.substring(5);
        
        //디데이 계산
        int rowNumber = Integer.parseInt(weekNumber);
        if(rowNumber > currentNumber) {
          int l_c_DifferenceInt = (rowNumber - currentNumber);
          dayDifference = "-" + (String.format("%03d", l_c_DifferenceInt));
        } else if (rowNumber < currentNumber) {
          int l_c_DifferenceInt = (currentNumber - rowNumber);
          dayDifference = "+" + (String.format("%03d", l_c_DifferenceInt));
        } else if (rowNumber == currentNumber){
          dayDifference = " 000";
        }
        row = new ContentValues();
        row.put("clm01",nameCell); 
        row.put("clm02",daySource);
        row.put("clm03",dayCell);// 요일 dayCell
        row.put("clm04"," ");
        row.put("clm05"," ");
        row.put("clm06"," ");
        row.put("clm07",dayDifference);
        row.put("clm08",weekFlag1);
        row.put("clm11",weekNumber);
        
        db3.insert("c_table", null, row);
    
      }
   
    }
    mHelper3.close();
    mHelper2.close();
    mHelper.close();
    
  }

    
  /**
   * Handles 'wc' rules. These are like 'wt' rules, but only those whose btable year column names
   * the current month are used.
   */
  private void EventWCchecker() {
    mHelper = new AV_dbHelper(this);
    db = mHelper.getWritableDatabase();
    
    mHelper2 = new AV_dbHelper2(this);
    db2 = mHelper2.getWritableDatabase();
    
    mHelper3 = new AV_dbHelper3(this);
    db3 = mHelper3.getWritableDatabase();
    
    String weekPattern = year + "-" + month + "%";
    
    String weekFlag1 = "wc";
    String ordinalDigit;
 
    String weekFlag2;
    String optionPattern1;

    
    Cursor cursor;
    Cursor lunarCursor;
    
    // With month "08" this gives "08월", compared for exact equality against btable's year column.
    String m_month = month + "월";
    
    cursor = db.rawQuery("SELECT * FROM btable WHERE  flag = '" + weekFlag1 + "'" +" AND " + " year = " + "'" + m_month + "'" + ";" + "" ,null);
    
    while (cursor.moveToNext()) {
      String nameCell = cursor.getString(1);
      // In 'wc' rows the week text and the weekday are one column later than in 'wx' and 'wt'
      // rows.
      String weekCell = cursor.getString(3);
      String dayCell = cursor.getString(4);
      if(weekCell.equals("6번째주")) {
        ordinalDigit = "6";  

      }
      else if (weekCell.equals("5번째주")){
         ordinalDigit = "5";
      }
      else if (weekCell.equals("4번째주")){
         ordinalDigit = "4";
      } 
      else if (weekCell.equals("3번째주")){
        ordinalDigit = "3";
      }
      else if (weekCell.equals("2번째주")){
        ordinalDigit = "2";
      }
      else if (weekCell.equals("1번째주")){
        ordinalDigit = "1";

      }
      else {
        ordinalDigit = "????";

      }
      if (dayCell.equals("일요일")) {
        weekFlag2 = "s";
      }
      else if (dayCell.equals("월요일")) {
        weekFlag2 = "m";
      }
      else if (dayCell.equals("화요일")) {
        weekFlag2 = "t";
      }
      else if (dayCell.equals("수요일")) {
        weekFlag2 = "d";
      }
      else if (dayCell.equals("목요일")) {
        weekFlag2 = "h";
      }
      else if (dayCell.equals("금요일")) {
        weekFlag2 = "f";
      }
      else if (dayCell.equals("토요일")) {
        weekFlag2 = "r";  
      }
      else {
        weekFlag2 = "??";
      }
      
      optionPattern1 = ordinalDigit + "__";

      lunarCursor = db2.rawQuery("SELECT * FROM ctable  WHERE  week LIKE " + "'" + weekPattern + "'" + " AND lunar = " + "'" + weekFlag2 +"'" + " AND option LIKE " + "'" + optionPattern1 + "'" + " ;" ,null);
      while (lunarCursor.moveToNext()) {
        String weekNumber = lunarCursor.getString(1);
      
        String weekSource = lunarCursor.getString(4);
        String daySource = weekSource.substring(5);

        //디데이 계산
        int rowNumber = Integer.parseInt(weekNumber);
        if(rowNumber > currentNumber) {
          int l_c_DifferenceInt = (rowNumber - currentNumber);
          dayDifference = "-" + (String.format("%03d", l_c_DifferenceInt));
        } else if (rowNumber < currentNumber) {
          int l_c_DifferenceInt = (currentNumber - rowNumber);
          dayDifference = "+" + (String.format("%03d", l_c_DifferenceInt));
        } else if (rowNumber == currentNumber){
          dayDifference = " 000";
        }
        row = new ContentValues();
        row.put("clm01",nameCell); //이름
        row.put("clm02",daySource);
        row.put("clm03",dayCell);// 요일 dayCell
        row.put("clm04"," ");
        row.put("clm05"," ");
        row.put("clm06"," ");
        row.put("clm07",dayDifference);
        row.put("clm08",weekFlag1);
        row.put("clm11",weekNumber);
        
        db3.insert("c_table", null, row);
    
      }
   
    }
    mHelper3.close();
    mHelper2.close();
    mHelper.close();
    
  }

  /**
   * Handles 'wd' rules, which name a day number. Column 6 decides whether the number is matched
   * against ctable's date column or used to build an exact day of this month.
   */
  private void EventWDchecker() {
    mHelper = new AV_dbHelper(this);
    db = mHelper.getWritableDatabase();
    
    mHelper2 = new AV_dbHelper2(this);
    db2 = mHelper2.getWritableDatabase();
    
    mHelper3 = new AV_dbHelper3(this);
    db3 = mHelper3.getWritableDatabase();
    
    String weekPattern; //날짜 parsing 용 변수
    
    String weekFlag1 = "wd";
    
    String weekdayName = "s";
    String yearTable0; String pattern01; String pattern02;

    
    Cursor cursor;
    Cursor lunarCursor;
    cursor = db.rawQuery("SELECT * FROM btable WHERE flag = '" + weekFlag1 + "'" + ";" ,null);
    
    while (cursor.moveToNext()) {
      String nameCell = cursor.getString(1);  
      String weekCell = cursor.getString(3);
      // This value is read but not used.
      cursor.getString(4);
      String f_y_option = cursor.getString(6); //음력/양력 구분
      
      if (f_y_option.equals("음")) {
        // Uses the first two characters of the week text as the day number. A shorter value
        // throws, which ends the whole run through the catch in onStartCommand.
        yearTable0 = weekCell.substring(0, 2);
        pattern01 = "%"; 
        pattern02 = yearTable0;
        weekPattern = year + "-" + month + "%";
        String weekPattern_LUN = pattern01 + pattern02;
        // Bound parameters carry the patterns. A day number "15" gives "%15", which matches dates
        // ending in 15 within the current month's week prefix.
        lunarCursor = db2.rawQuery("SELECT * FROM ctable  WHERE  date LIKE ? AND week LIKE ? ;", new String[] {weekPattern_LUN, weekPattern});
        while (lunarCursor.moveToNext()) {
          String weekNumber = lunarCursor.getString(1);
          String weekSource = lunarCursor.getString(4);
          String daySource = weekSource.substring(5);
          // Column 5 holds the weekday letter, which is turned back into a Korean weekday name
          // because these rules store no weekday of their own.
          String weekFlag2 = lunarCursor.getString(5);
          
          //디데이 계산
          int rowNumber = Integer.parseInt(weekNumber);
          if(rowNumber > currentNumber) {
            int l_c_DifferenceInt = (rowNumber - currentNumber);
            dayDifference = "-" + (String.format("%03d", l_c_DifferenceInt));
          } else if (rowNumber < currentNumber) {
            int l_c_DifferenceInt = (currentNumber - rowNumber);
            dayDifference = "+" + (String.format("%03d", l_c_DifferenceInt));
          } else if (rowNumber == currentNumber){
            dayDifference = " 000";
          }
         
          // This reverses the letter mapping used by the other passes; an unknown letter gives
          // "???".
          if (weekFlag2.equals("s")) {
            weekdayName = "일요일";
          }
          else if (weekFlag2.equals("m")) {
            weekdayName = "월요일";
          }
          else if (weekFlag2.equals("t")) {
            weekdayName = "화요일";
          }
          else if (weekFlag2.equals("d")) {
            weekdayName = "수요일";
          }
          else if (weekFlag2.equals("h")) {
            weekdayName = "목요일";
          }
          else if (weekFlag2.equals("f")) {
            weekdayName = "금요일";
          }
          else if (weekFlag2.equals("r")) {
            weekdayName = "토요일";  
          }
          else {
            weekdayName = "???";
          }
         
          row = new ContentValues();
          row.put("clm01",nameCell); 
          row.put("clm02",daySource);
          row.put("clm03",weekdayName);// 요일
          row.put("clm04"," ");
          row.put("clm05"," ");
          row.put("clm06"," ");
          row.put("clm07",dayDifference);
          row.put("clm08",weekFlag1);
          row.put("clm11",weekNumber);
          
          db3.insert("c_table", null, row);
        }         
      }else {
        // Builds an exact day such as "YYYY-MM-15" from the two leading characters of the week
        // text.
        String weekDate = year + "-" + month + "-" + weekCell.substring(0, 2);
        // Equality rather than LIKE, so only ctable rows for that single day match.
        lunarCursor = db2.rawQuery("SELECT * FROM ctable  WHERE  week = ? ;", new String[] {weekDate});
        while (lunarCursor.moveToNext()) {
          String weekNumber = lunarCursor.getString(1);
          String weekSource = lunarCursor.getString(4);
          String daySource = weekSource.substring(5);
          String weekFlag2 = lunarCursor.getString(5);
          
          //디데이 계산
          int rowNumber = Integer.parseInt(weekNumber);
          if(rowNumber > currentNumber) {
            int l_c_DifferenceInt = (rowNumber - currentNumber);
            dayDifference = "-" + (String.format("%03d", l_c_DifferenceInt));
          } else if (rowNumber < currentNumber) {
            int l_c_DifferenceInt = (currentNumber - rowNumber);
            dayDifference = "+" + (String.format("%03d", l_c_DifferenceInt));
          } else if (rowNumber == currentNumber){
            dayDifference = " 000";
          }
         
          if (weekFlag2.equals("s")) {
            weekdayName = "일요일";
          }
          else if (weekFlag2.equals("m")) {
            weekdayName = "월요일";
          }
          else if (weekFlag2.equals("t")) {
            weekdayName = "화요일";
          }
          else if (weekFlag2.equals("d")) {
            weekdayName = "수요일";
          }
          else if (weekFlag2.equals("h")) {
            weekdayName = "목요일";
          }
          else if (weekFlag2.equals("f")) {
            weekdayName = "금요일";
          }
          else if (weekFlag2.equals("r")) {
            weekdayName = "토요일";  
          }
          else {
            weekdayName = "???";
          }
         
          row = new ContentValues();
          row.put("clm01",nameCell); 
          row.put("clm02",daySource);
          row.put("clm03",weekdayName);// 요일
          row.put("clm04"," ");
          row.put("clm05"," ");
          row.put("clm06"," ");
          row.put("clm07",dayDifference);
          row.put("clm08",weekFlag1);
          row.put("clm11",weekNumber);
          
          db3.insert("c_table", null, row);
        }
      }
    }
    // The three helpers close here in the same reverse order as in the other passes.
    mHelper3.close();
    mHelper2.close();
    mHelper.close();
    
  }
}
