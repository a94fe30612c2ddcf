/*
 * Rebuilds, once per started command, the current month's view tables in the AV_dbHelper3
 * database: a per-day grid in j_table, a list of dated entries in i_table and a list of events in
 * f_table. onStartCommand runs the steps in a fixed order. FindThisYearsNumber sets tdii from
 * today's row, and DeleteDataOnTables empties the three tables. The three optional builders then
 * fill i_table and f_table according to preferences, WriteCalendarData writes the grid and merges
 * f_table into i_table, and WriteUpdateFlag stamps the build date into dtable. Day rows come from
 * ctable in the AV_dbHelper2 database, and named entries come from btable, atable and ctable in
 * the AV_dbHelper database. Fields such as tdii, dday, wek, posNum, k_name and is carry state
 * between methods and loop iterations, so the steps depend on that order.
 */
package com.IxsaTix;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Every field below is instance state, so values such as wek, ld, jg and cursor3 can carry over
 * from one day row or method to the next within a build.
 */
public class AV_dataBuilder_cal extends Service{
    /**
     * mHelper and db open the AV_dbHelper database, which is read for btable, atable and its own
     * ctable and is written for dtable; each method reopens it rather than holding it for the
     * service's life.
     */
    AV_dbHelper mHelper;
    SQLiteDatabase db;
    /**
     * mHelper3 and db3 open the AV_dbHelper3 database that holds the output tables j_table,
     * i_table and f_table.
     */
    AV_dbHelper3 mHelper3;
    SQLiteDatabase db3;
    /**
     * mHelper2 and db2 open the AV_dbHelper2 database whose ctable rows are the days the builders
     * walk, read with column 1 as a serial number, columns 3 and 4 as the date strings treated as
     * lunar and solar, column 5 as a one-letter weekday and column 7 as a letter code.
     */
    AV_dbHelper2 mHelper2;  
    SQLiteDatabase db2;
    Cursor cursor;
    Cursor cursor3;
    Cursor cursor6;
    Cursor cursor26;
    SharedPreferences shardPre;
    /**
     * Only a start intent carrying this action triggers a rebuild; any other action goes straight
     * to stopSelf.
     */
    static String ACTION_UPDATE = "com.kial.action.DATA_BUILDER_CAL";
    /**
     * crnd is read once when the service object is created, and all the date strings below come
     * from it. The service stops itself after each command, so every command gets a new instance
     * and the date of its own day.
     */
    Calendar crnd = Calendar.getInstance();
    String snum;
    /**
     * %1$tm and %1$td give the month and day of crnd as two-digit, zero-padded text, so month 3
     * reads 03; the queries build the pattern y4num-mnum% from them to select this month's rows.
     */
    String mnum = String.format("%1$tm", crnd);
    String dnum = String.format("%1$td", crnd);
    String sdate;
    String lun_date;
    String sol_date;
    /**
     * %1$tF yields the yyyy-MM-dd form, which WriteUpdateFlag stores as the date of the last
     * completed build.
     */
    String yymmdd = String.format("%1$tF", crnd);
    String wk, wek, offwk;
    String cflag, eflag, iflag, aflag, uflag;
    String offday;
    String dday;
    String is;
    String tage;
    String k_name;
    String mnm,snm;
    String y4num = String.format("%1$tY", crnd);
    /**
     * %1$tj is the three-digit day of the year, so the 32nd day gives 032; FindThisYearsNumber
     * compares it with ctable's year column.
     */
    String ysnum = String.format("%1$tj", crnd);
    String ld,jg;
    int ldjg;
    String yrday;
    /**
     * Serial number from column 1 of the row FindThisYearsNumber finds; every dday value is a
     * distance from it, and it stays 0 when no row matches.
     */
    int tdii = 0;
    /**
     * Grid offset written into clm08 of every j_table row; WriteCalendarData sets it only while
     * handling the 1st of the month, so later days keep that value.
     */
    int posNum;
    ContentValues    row;
    boolean ealim,ialim,jalim;
    TextView txt;
    boolean mQuit;
    
    @Override
    public void onCreate() {
        super.onCreate();
    }  
    @Override
    public void onDestroy() {
        super.onDestroy();
        mQuit = true;
    }
    @Override
    public IBinder onBind(Intent intent) {
            // Returning null makes the service start-only; clients cannot bind to it.
            return null;        
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            super.onStartCommand(intent, flags, startId);
            // Each preference is true when unset: iprkey gates the schedule entries, eprkey the
            // f_table events, and jprkey the holidays and solar terms.
            shardPre = PreferenceManager.getDefaultSharedPreferences(this);
            ialim = shardPre.getBoolean("iprkey", true);
            ealim = shardPre.getBoolean("eprkey", true);
            jalim = shardPre.getBoolean("jprkey", true);
            try{
                 mQuit = false;
                 if(ACTION_UPDATE.equals(intent.getAction())){
                     // tdii must be set before any builder runs, because each one computes its
                     // dday from it, and the tables must be emptied before the builders or every
                     // run would append a second copy of each row.
                     FindThisYearsNumber();
                     DeleteDataOnTables();
                     if(ialim)
                         AddIljungData();
                     // When eprkey is off, f_table stays empty after the delete, so
                     // WriteCalendarData later copies no events into i_table and marks no day for
                     // them.
                     if(ealim)
                         MakeEventConversionDataDb();
                     if(jalim)
                         Add24JulgiData();
                     // Runs after the builders because it reads f_table back by date and copies
                     // its rows into i_table.
                     WriteCalendarData(); 
                     // Reached only when every earlier step finished; an exception anywhere jumps
                     // to the catch, leaves the tables partly built and skips this stamp.
                     WriteUpdateFlag(); 
                     
                 }
            }catch(Exception e){  }
        // Stops once the command is done, so the next command gets a new instance with that
        // day's date.
        stopSelf(startId);
        // A restart by the system redelivers a null intent, which
        // throws at getAction, is caught here, and rebuilds nothing.
        return START_STICKY;
    }
    
    /**
     * Finds the ctable row whose year column equals today's day-of-year text and whose week column
     * starts with this year and month, and keeps its column 1 number in tdii. When several rows
     * match, the last one wins, and offday and offwk come from that same row. The local helper,
     * database, cursor and snm shadow the fields of the same names.
     */
    private void FindThisYearsNumber() {         
        String tdsy = y4num+"-"+mnum+"%";
        AV_dbHelper2 mHelper2 = new AV_dbHelper2(this); 		
        SQLiteDatabase db2 = mHelper2.getWritableDatabase();	        
        Cursor cursor = db2.rawQuery("SELECT * FROM ctable WHERE year = '"+ysnum+"' AND week LIKE '"+tdsy+"';", null);
        while (cursor.moveToNext()) {
            String snm = cursor.getString(1);
            // substring(8) keeps everything after the eighth character, which is the day part when
            // column 4 holds a yyyy-MM-dd string.
            offday = cursor.getString(4).substring(8);
            offwk = cursor.getString(5);
            if (snm != null) {
                // A null column 1 leaves tdii unchanged; a non-numeric one throws
                // NumberFormatException, which aborts the whole rebuild at the catch in
                // onStartCommand.
                tdii = Integer.parseInt(snm);
            }        
        }        
        mHelper2.close();  
    }
        
    /**
     * Empties f_table, j_table and i_table with no WHERE clause, so each rebuild starts from
     * nothing; the order of the three deletes does not matter.
     */
    private void DeleteDataOnTables() { 
        String dbNameC = "j_table";
        String dbNameL = "i_table";
        String dbNameF = "f_table";
        AV_dbHelper3 mHelper3 = new AV_dbHelper3(this);
        SQLiteDatabase db3 = mHelper3.getWritableDatabase();
        db3.delete(dbNameF, null, null);
        db3.delete(dbNameC, null, null);
        db3.delete(dbNameL, null, null);
        mHelper3.close();
    }
    
    /**
     * Writes yymmdd into the week column of the dtable row flagged uf; if no such row exists, the
     * UPDATE changes nothing and adds no row.
     */
    protected void WriteUpdateFlag() {        
        mHelper = new AV_dbHelper(this); 
        db = mHelper.getWritableDatabase(); 		
        String upflg = "UPDATE dtable SET week = '"+yymmdd+"' WHERE flag = 'uf';";
        db.execSQL(upflg);
        mHelper.close(); 
    }
    
    /**
     * Adds schedule entries to i_table in two passes over this month's days. The first pass takes
     * entries whose year column equals the day's full solar date with lunar marked 양. The second
     * takes entries equal to the full lunar date with lunar marked 음, skipping days whose flag
     * ends in u. Each insert carries the entry name, the MM-dd date, dday, the weekday character
     * and the tag ij.
     */
    private void AddIljungData() {
        String dbNameL = "i_table";
        String ndayNum;
        ndayNum = y4num+"-"+mnum+"%";     
        mHelper3 = new AV_dbHelper3(this);
        db3 = mHelper3.getWritableDatabase();
        mHelper2 = new AV_dbHelper2(this);
        db2 = mHelper2.getWritableDatabase();
        String adquery =  "SELECT * FROM ctable WHERE  week LIKE '"+ndayNum+"'"+";";
        Cursor cursor2 = db2.rawQuery(adquery, null);
        while (cursor2.moveToNext()) {
            String esnn = cursor2.getString(1);
            String date_sol = cursor2.getString(4);
            // For a solar string of the yyyy-MM-dd shape, substring(5,10) takes characters 5 to 9
            // as MM-dd, and the substring(3) below keeps only the dd part, stored in sdate.
            sol_date = date_sol.substring(5,10);
            sdate = sol_date.substring(3); 
            String date_lun = cursor2.getString(3);
            lun_date = date_lun.substring(5,10);
            wk = cursor2.getString(5);
            // A fresh AV_dbHelper connection is opened for each day row and closed after that
            // day's matches are written.
            mHelper = new AV_dbHelper(this);
            db = mHelper.getWritableDatabase();
            String kquery =  "SELECT * FROM ctable "+ " WHERE year = '"+date_sol+"'"+" AND lunar = "+"'"+"양"+"'"+" ;" ;
            Cursor cursor16 = db.rawQuery(kquery, null);
            while (cursor16.moveToNext()) {
                String k_name = cursor16.getString(1);
                String k_time = cursor16.getString(3);
                // "-" for days ahead of today, "+" for days already past
                if (esnn != null) {
                    int aday = Integer.parseInt(esnn);
                    if (aday > tdii) {
                        // Example: aday 50 and tdii 45 give cday 5 and dday -005, while aday 40
                        // gives +005; with the leading space in " 000", all three forms are four
                        // characters long for distances up to 999.
                        int cday = aday - tdii;
                        dday = "-" + String.format("%03d", cday);
                    } else if (aday < tdii) {
                        int cday = tdii - aday;
                        dday = "+" + String.format("%03d", cday);
                    } else {
                        dday = " 000";
                    }
                } else {                                   
                    dday = " 000";
                }
                // Maps the one-letter weekday code to its one-character Korean name; a letter
                // outside s, m, t, d, h, f and r leaves wek holding the previous row's value.
                if (wk.equals("s")) {
                    wek = "일";
                }else if (wk.equals("m")) {
                    wek = "월";
                }else if (wk.equals("t")) {
                    wek = "화";
                }else if (wk.equals("d")) {
                    wek = "수";
                }else if (wk.equals("h")) {
                    wek = "목";
                }else if (wk.equals("f")) {
                    wek = "금";
                }else if (wk.equals("r")) {
                    wek = "토";
                }
                // clm05 is fixed at 000 for schedule entries, clm07 takes the entry's column 3
                // value and clm11 takes the day's serial number.
                row = new ContentValues();
                row.put("clm01", k_name);
                row.put("clm02", sol_date);
                row.put("clm03", dday);
                row.put("clm04", wek);
                row.put("clm05", "000");
                row.put("clm07", k_time);
                row.put("clm11", esnn);
                row.put("clm12", "ij");
                db3.insert(dbNameL, null, row);
            }
            mHelper.close();
        }
        // NOT flag LIKE '%u' drops days whose flag ends in u, so lunar entries are never matched
        // on those days; the solar pass above has no such filter.
        String cbquery =  "SELECT * FROM ctable WHERE  week LIKE '"+ndayNum+"'"+" AND NOT flag LIKE '%u' "+";";
        Cursor cursor3 = db2.rawQuery(cbquery, null);
        while (cursor3.moveToNext()) {
            String esnn = cursor3.getString(1);
            String date_sol = cursor3.getString(4);
            sol_date = date_sol.substring(5,10);
            sdate = sol_date.substring(3); 
            String date_lun = cursor3.getString(3);
            lun_date = date_lun.substring(5,10);
            wk = cursor3.getString(5);
            mHelper = new AV_dbHelper(this);
            db = mHelper.getWritableDatabase();
            // Same as the solar pass, except that the match is on the full lunar date string with
            // lunar = 음.
            String atquery =  "SELECT * FROM ctable "+ " WHERE year = '"+date_lun+"'"+" AND lunar = "+"'"+"음"+"'"+" ;" ;
            Cursor cursor17 = db.rawQuery(atquery, null);
            while (cursor17.moveToNext()) {
                String k_name = cursor17.getString(1);
                String k_time = cursor17.getString(3);
                if (esnn != null) {
                    int aday = Integer.parseInt(esnn);
                    if (aday > tdii) {
                        int cday = aday - tdii;
                        dday = "-" + String.format("%03d", cday);
                    } else if (aday < tdii) {
                        int cday = tdii - aday;
                        dday = "+" + String.format("%03d", cday);
                    } else {
                        dday = " 000";
                    }
                } else {                                   
                    dday = " 000";
                }
                if (wk.equals("s")) {
                    wek = "일";
                }else if (wk.equals("m")) {
                    wek = "월";
                }else if (wk.equals("t")) {
                    wek = "화";
                }else if (wk.equals("d")) {
                    wek = "수";
                }else if (wk.equals("h")) {
                    wek = "목";
                }else if (wk.equals("f")) {
                    wek = "금";
                }else if (wk.equals("r")) {
                    wek = "토";
                }
                row = new ContentValues();
                row.put("clm01", k_name);
                row.put("clm02", sol_date);
                row.put("clm03", dday);
                row.put("clm04", wek);
                row.put("clm05", "000");
                row.put("clm07", k_time);
                row.put("clm11", esnn);
                row.put("clm12", "ij");
                db3.insert(dbNameL, null, row);
            }
            mHelper.close();
        }   
        mHelper.close();
        mHelper2.close(); 
        mHelper3.close(); 
    }

    /**
     * Builds f_table from btable rules that name a weekday or a day number, in four groups by
     * flag. wx means the nth or last weekday of the month; wt and wc mean a weekday in the nth
     * week, with wc limited to this month's rules; wd means a fixed solar or lunar day. Each rule
     * becomes a LIKE filter over this month's day rows in the AV_dbHelper2 ctable. Every matching
     * day becomes an ev row with the rule's name, date, dday and weekday.
     */
    private void MakeEventConversionDataDb() {
        String dbNameF = "f_table";
        String ndayNum;
        ndayNum = y4num+"-"+mnum+"%";
        mHelper3 = new AV_dbHelper3(this);
        db3 = mHelper3.getWritableDatabase();
        String ewquery =  "SELECT * FROM btable "+ " WHERE flag = 'wx';";
        mHelper = new AV_dbHelper(this);
        db = mHelper.getWritableDatabase();
        Cursor cursor12 = db.rawQuery(ewquery, null);
        while (cursor12.moveToNext()) {
            String enme = cursor12.getString(1);
            String enth = cursor12.getString(2);
            String ewek = cursor12.getString(3);
            String mwth = null;
            String nwth = null;
            String wname = null;
            // 첫번째 through 오번째 map to 1 to 5 in mwth, and 마지막 maps to 9 in nwth; any other text
            // puts ???? in both, which cannot match a three-character option.
            if(enth.equals("오번째")){
                mwth = "5";
            }else if(enth.equals("네번째")){
                mwth = "4";
            }else if(enth.equals("세번째")){
                mwth = "3";
            }else if(enth.equals("두번째")){
                mwth = "2";
            }else if(enth.equals("첫번째")){
                mwth = "1";
            }else if(enth.equals("마지막")){
                nwth = "9";
            }else{
                mwth = "????";
                nwth = "????";
            }
            if(ewek.equals("일요일")){
                wname = "s";
            }else if(ewek.equals("월요일")){
                wname = "m";
            }else if(ewek.equals("화요일")){
                wname = "t";
            }else if(ewek.equals("수요일")){
                wname = "d";
            }else if(ewek.equals("목요일")){
                wname = "h";
            }else if(ewek.equals("금요일")){
                wname = "f";
            }else if(ewek.equals("토요일")){
                wname = "r";
            }else{
                wname = "??";
            }
            // LIKE's _ matches exactly one character, so _3_ selects three-character options whose
            // middle character is 3, and __9 selects those ending in 9; the pattern left from the
            // unused branch holds the text null and matches no three-character option.
            mwth = "_"+mwth+"_";
            nwth = "__"+nwth;
            mHelper2 = new AV_dbHelper2(this);
            db2 = mHelper2.getWritableDatabase();
            // SQL evaluates AND before OR, so the month and weekday conditions are repeated in
            // both halves; without the repeat, the second half would match days of any month and
            // weekday.
            String wcquery =  "SELECT * FROM ctable "+ " WHERE  week LIKE '"+ndayNum+"'"+" AND lunar = "+"'"+wname+"'"+" AND option LIKE "+"'"+mwth+"'"+" OR "+" week LIKE "+"'"+ndayNum+"'"+" AND lunar = "+"'"+wname+"'"+" AND option LIKE "+"'"+nwth+"'"+" ;" ;
            Cursor cursor13 = db2.rawQuery(wcquery, null);
            while (cursor13.moveToNext()) {
                String esnn = cursor13.getString(1);
                String ed = cursor13.getString(4);
                // substring(5) drops the first five characters, which leaves MM-dd for a
                // yyyy-MM-dd string; WriteCalendarData later looks rows up by this form in clm02.
                String edte = ed.substring(5);
                if (esnn != null) {
                    int aday = Integer.parseInt(esnn);
                    if (aday > tdii) {
                        int cday = aday - tdii;
                        dday = "-" + String.format("%03d", cday);
                    } else if (aday < tdii) {
                        int cday = tdii - aday;
                        dday = "+" + String.format("%03d", cday);
                    } else {
                        dday = " 000";
                    }
                } else {                                   
                    dday = " 000";
                }
                // The first character of a name such as 일요일 is 일, the same one-character form the
                // other builders store in clm04.
                String eweek = ewek.substring(0, 1);
                row = new ContentValues();
                row.put("clm01", enme);
                row.put("clm02", edte);
                row.put("clm03", dday);
                row.put("clm04", eweek);
                row.put("clm05", "000");
                // f_table keeps the serial in clm06; WriteCalendarData moves it to clm11 when it
                // copies the row into i_table.
                row.put("clm06", esnn);
                row.put("clm07", " ");
                row.put("clm12", "ev");
                db3.insert(dbNameF, null, row);
            }
            mHelper2.close();
        }
        mHelper.close();
        mHelper = new AV_dbHelper(this);
        db = mHelper.getWritableDatabase();
        // wt rules read an ordinal of the form N번째주 from column 2 and apply every month.
        String etquery =  "SELECT * FROM btable "+ " WHERE flag = 'wt';";
        Cursor cursor14 = db.rawQuery(etquery, null);
        while (cursor14.moveToNext()) {
            String enme = cursor14.getString(1);
            String enth = cursor14.getString(2);
            String ewek = cursor14.getString(3);
            String mwth = null;
            String wname = null;
            if(enth.equals("6번째주")){
                mwth = "6";
            }else if(enth.equals("5번째주")){
                mwth = "5";
            }else if(enth.equals("4번째주")){
                mwth = "4";
            }else if(enth.equals("3번째주")){
                mwth = "3";
            }else if(enth.equals("2번째주")){
                mwth = "2";
            }else if(enth.equals("1번째주")){
                mwth = "1";
            }else{
                mwth = "????";
            }
            if(ewek.equals("일요일")){
                wname = "s";
            }else if(ewek.equals("월요일")){
                wname = "m";
            }else if(ewek.equals("화요일")){
                wname = "t";
            }else if(ewek.equals("수요일")){
                wname = "d";
            }else if(ewek.equals("목요일")){
                wname = "h";
            }else if(ewek.equals("금요일")){
                wname = "f";
            }else if(ewek.equals("토요일")){
                wname = "r";
            }else{
                wname = "??";
            }
            // N__ selects three-character options whose first character is N, so 2번째주 becomes 2__.
            mwth = mwth+"__";
            mHelper2 = new AV_dbHelper2(this);
            db2 = mHelper2.getWritableDatabase();
            String atquery =  "SELECT * FROM ctable "+ " WHERE  week LIKE '"+ndayNum+"'"+" AND lunar = "+"'"+wname+"'"+" AND option LIKE "+"'"+mwth+"'"+" ;" ;
            Cursor cursor18 = db2.rawQuery(atquery, null);
            while (cursor18.moveToNext()) {
                String esnn = cursor18.getString(1);
                String ed = cursor18.getString(4);
                String edte = ed.substring(5);
                if (esnn != null) {
                    int aday = Integer.parseInt(esnn);
                    if (aday > tdii) {
                        int cday = aday - tdii;
                        dday = "-" + String.format("%03d", cday);
                    } else if (aday < tdii) {
                        int cday = tdii - aday;
                        dday = "+" + String.format("%03d", cday);
                    } else {
                        dday = " 000";
                    }
                } else {                                   
                    dday = " 000";
                }
                String eweek = ewek.substring(0, 1);
                row = new ContentValues();
                row.put("clm01", enme);
                row.put("clm02", edte);
                row.put("clm03", dday);
                row.put("clm04", eweek);
                row.put("clm05", "000");
                row.put("clm06", esnn);
                row.put("clm07", " ");
                row.put("clm12", "ev");
                db3.insert(dbNameF, null, row);
            }
            mHelper2.close();
        }

        mHelper.close();
        mHelper = new AV_dbHelper(this);
        db = mHelper.getWritableDatabase();
        String md = mnum+"월";        
        // wc rules are limited to this month by matching the year column against the two-digit
        // month plus 월, such as 03월; their ordinal and weekday sit one column further right than
        // in wt, in columns 3 and 4.
        String toquery =  "SELECT * FROM btable WHERE  flag = 'wc' AND  year = '"+md+"'"+";";    
        Cursor cursor11 = db.rawQuery(toquery, null);
        while (cursor11.moveToNext()) {
            String enme = cursor11.getString(1);
            String enth = cursor11.getString(3);
            String ewek = cursor11.getString(4);
            String mwth = null;
            String wname = null;
            if(enth.equals("6번째주")){
                mwth = "6";
            }else if(enth.equals("5번째주")){
                mwth = "5";
            }else if(enth.equals("4번째주")){
                mwth = "4";
            }else if(enth.equals("3번째주")){
                mwth = "3";
            }else if(enth.equals("2번째주")){
                mwth = "2";
            }else if(enth.equals("1번째주")){
                mwth = "1";
            }else{
                mwth = "????";
            }
            if(ewek.equals("일요일")){
                wname = "s";
            }else if(ewek.equals("월요일")){
                wname = "m";
            }else if(ewek.equals("화요일")){
                wname = "t";
            }else if(ewek.equals("수요일")){
                wname = "d";
            }else if(ewek.equals("목요일")){
                wname = "h";
            }else if(ewek.equals("금요일")){
                wname = "f";
            }else if(ewek.equals("토요일")){
                wname = "r";
            }else{
                wname = "??";
            }
            mwth = mwth+"__";
            mHelper2 = new AV_dbHelper2(this);
            db2 = mHelper2.getWritableDatabase();
            String ctquery =  "SELECT * FROM ctable "+ " WHERE  week LIKE '"+ndayNum+"'"+" AND lunar = "+"'"+wname+"'"+" AND option LIKE "+"'"+mwth+"'"+" ;" ;
            Cursor cursor15 = db2.rawQuery(ctquery, null);
            while (cursor15.moveToNext()) {
                String esnn = cursor15.getString(1);
                String ed = cursor15.getString(4);
                String edte = ed.substring(5);
                if (esnn != null) {
                    int aday = Integer.parseInt(esnn);
                    if (aday > tdii) {
                        int cday = aday - tdii;
                        dday = "-" + String.format("%03d", cday);
                    } else if (aday < tdii) {
                        int cday = tdii - aday;
                        dday = "+" + String.format("%03d", cday);
                    } else {
                        dday = " 000";
                    }
                } else {                                   
                    dday = " 000";
                }
                String eweek = ewek.substring(0, 1);
                row = new ContentValues();
                row.put("clm01", enme);
                row.put("clm02", edte);
                row.put("clm03", dday);
                row.put("clm04", eweek);
                row.put("clm05", "000");
                row.put("clm06", esnn);
                row.put("clm07", " ");   
                row.put("clm12", "ev");
                db3.insert(dbNameF, null, row);
            }
            mHelper2.close();
        }  
        
        
        mHelper.close();
        mHelper = new AV_dbHelper(this);
        db = mHelper.getWritableDatabase();
        // wd rules name a day number in the first two characters of column 3, and column 6 says
        // whether it is lunar (음) or not.
        String ewdquery =  "SELECT * FROM btable "+ " WHERE flag = 'wd';";
        Cursor cursor16 = db.rawQuery(ewdquery, null);
        while (cursor16.moveToNext()) {
            String enme = cursor16.getString(1);
            String enth = cursor16.getString(3);
            String lun = cursor16.getString(6);
            if(lun.equals("음")){
                // %NN matches any date value ending in those two characters, so a rule starting
                // with 15 picks the day in this month whose date column ends in 15.
                String lwdd = "%"+enth.substring(0, 2);
                mHelper2 = new AV_dbHelper2(this);
                db2 = mHelper2.getWritableDatabase();
                String ctquery =  "SELECT * FROM ctable "+ " WHERE  date LIKE '"+lwdd+"'"+" AND week LIKE "+"'"+ndayNum+"'"+" ;" ;
                Cursor cursor17 = db2.rawQuery(ctquery, null);
                while (cursor17.moveToNext()) {
                    String esnn = cursor17.getString(1);
                    String ed = cursor17.getString(4);
                    String edte = ed.substring(5);       
                    String nedten = null;
                    String ewk = cursor17.getString(5);
                    if (esnn != null) {
                        int aday = Integer.parseInt(esnn);
                        if (aday > tdii) {
                            int cday = aday - tdii;
                            dday = "-" + String.format("%03d", cday);
                        } else if (aday < tdii) {
                            int cday = tdii - aday;
                            dday = "+" + String.format("%03d", cday);
                        } else {
                            dday = " 000";
                        }
                    } else {                                   
                        dday = " 000";
                    }
                    if (ewk.equals("s")) {
                        nedten = "일";
                    }else if (ewk.equals("m")) {
                        nedten = "월";
                    }else if (ewk.equals("t")) {
                        nedten = "화";
                    }else if (ewk.equals("d")) {
                        nedten = "수";
                    }else if (ewk.equals("h")) {
                        nedten = "목";
                    }else if (ewk.equals("f")) {
                        nedten = "금";
                    }else if (ewk.equals("r")) {
                        nedten = "토";
                    }else{
                        // Unlike the other builders, an unknown weekday letter gives ??? here
                        // instead of keeping the previous value.
                        nedten = "???";
                    }
                    row = new ContentValues();
                    row.put("clm01", enme);
                    row.put("clm02", edte);
                    row.put("clm03", dday);
                    row.put("clm04", nedten);
                    row.put("clm05", "000");
                    row.put("clm06", esnn);
                    row.put("clm07", " ");
                    row.put("clm12", "ev");
                    db3.insert(dbNameF, null, row);
                }
                mHelper2.close();
            }else{
                String swdd = "%"+enth.substring(0, 2);
                mHelper2 = new AV_dbHelper2(this);
                db2 = mHelper2.getWritableDatabase();
                // Non-lunar rules test the week column twice: once for the day-number suffix and
                // once for this month's prefix, and both must hold.
                String ctquery =  "SELECT * FROM ctable "+ " WHERE  week LIKE '"+swdd+"'"+" AND week LIKE "+"'"+ndayNum+"'"+" ;" ;
                Cursor cursor17 = db2.rawQuery(ctquery, null);
                while (cursor17.moveToNext()) {
                    String esnn = cursor17.getString(1);
                    String ed = cursor17.getString(4);
                    String edte = ed.substring(5);                       
                    String ewk = cursor17.getString(5);
                    String nedten = null;
                    if (esnn != null) {
                        int aday = Integer.parseInt(esnn);
                        if (aday > tdii) {
                            int cday = aday - tdii;
                            dday = "-" + String.format("%03d", cday);
                        } else if (aday < tdii) {
                            int cday = tdii - aday;
                            dday = "+" + String.format("%03d", cday);
                        } else {
                            dday = " 000";
                        }
                    } else {                                   
                        dday = " 000";
                    }
                    if (ewk.equals("s")) {
                        nedten = "일";
                    }else if (ewk.equals("m")) {
                        nedten = "월";
                    }else if (ewk.equals("t")) {
                        nedten = "화";
                    }else if (ewk.equals("d")) {
                        nedten = "수";
                    }else if (ewk.equals("h")) {
                        nedten = "목";
                    }else if (ewk.equals("f")) {
                        nedten = "금";
                    }else if (ewk.equals("r")) {
                        nedten = "토";
                    }else{
                        nedten = "???";
                    }
                    row = new ContentValues();
                    row.put("clm01", enme);
                    row.put("clm02", edte);
                    row.put("clm03", dday);
                    row.put("clm04", nedten);
                    row.put("clm05", "000");
                    row.put("clm06", esnn);
                    row.put("clm07", " ");
                    row.put("clm12", "ev");
                    db3.insert(dbNameF, null, row);
                }
                mHelper2.close();
            }
        }

        mHelper.close();
        mHelper2.close();
        mHelper3.close();
    }
    
    /**
     * Adds holidays and the 24 solar terms for this month to i_table under the tag jg, reading two
     * one-letter codes from column 7 of each day row; a day yields one row for each code that is
     * not z.
     */
    private void Add24JulgiData() {
        String dbNameL = "i_table";
        String ndayNum;
        String ldd = null;
        String sgp = null;
        ndayNum = y4num+"-"+mnum+"%";     
        mHelper3 = new AV_dbHelper3(this);
        db3 = mHelper3.getWritableDatabase();
        mHelper2 = new AV_dbHelper2(this);
        db2 = mHelper2.getWritableDatabase();
        Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE  week LIKE '"+ndayNum+"';", null);
        while (cursor2.moveToNext()) {
            String esnn = cursor2.getString(1);
            sol_date = cursor2.getString(4).substring(5,10);
            sdate = sol_date.substring(3); 
            lun_date = cursor2.getString(3).substring(5,10);
            wk = cursor2.getString(5);
            // column 7: holiday code, solar term code and leap-month flag, "z" meaning none
            String c7 =   cursor2.getString(7);
            // ld is the first character and jg the second; a value shorter than two characters
            // throws and aborts the rebuild.
            ld = c7.substring(0,1); 
            jg = c7.substring(1,2);   
            // Holiday codes h, d, f, s and t map to names; clm07 is left empty and clm05 is 000,
            // as for schedule entries.
            if(!ld.equals("z")){
                if(ld.equals("h")){
                    ldd = "한식";
                }else if(ld.equals("d")){
                    ldd = "단오";
                }else if(ld.equals("f")){
                    ldd = "초복";
                }else if(ld.equals("s")){
                    ldd = "중복";
                }else if(ld.equals("t")){
                    ldd = "말복";
                }
                if (esnn != null) {
                    int aday = Integer.parseInt(esnn);
                    if (aday > tdii) {
                        int cday = aday - tdii;
                        dday = "-" + String.format("%03d", cday);
                    } else if (aday < tdii) {
                        int cday = tdii - aday;
                        dday = "+" + String.format("%03d", cday);
                    } else {
                        dday = " 000";
                    }
                } else {                                   
                    dday = " 000";
                }
                if (wk.equals("s")) {
                    wek = "일";
                }else if (wk.equals("m")) {
                    wek = "월";
                }else if (wk.equals("t")) {
                    wek = "화";
                }else if (wk.equals("d")) {
                    wek = "수";
                }else if (wk.equals("h")) {
                    wek = "목";
                }else if (wk.equals("f")) {
                    wek = "금";
                }else if (wk.equals("r")) {
                    wek = "토";
                }
                row = new ContentValues();
                row.put("clm01", ldd);
                row.put("clm02", sol_date);
                row.put("clm03", dday);
                row.put("clm04", wek);
                row.put("clm05", "000");
                row.put("clm11", esnn);
                row.put("clm07", "");
                row.put("clm12", "jg");
                db3.insert(dbNameL, null, row);
            }
            // Codes a to x cover the 24 solar terms in order, from 입춘 to 대한.
            if(!jg.equals("z")){   
                if("a".equals(jg)){ sgp = "입춘";
                }else if("b".equals(jg)){ sgp = "우수";
                }else if("c".equals(jg)){ sgp = "경칩";
                }else if("d".equals(jg)){ sgp = "춘분";
                }else if("e".equals(jg)){ sgp = "청명";
                }else if("f".equals(jg)){ sgp = "곡우";
                }else if("g".equals(jg)){ sgp = "입하";
                }else if("h".equals(jg)){ sgp = "소만";
                }else if("i".equals(jg)){ sgp = "망종";
                }else if("j".equals(jg)){ sgp = "하지";
                }else if("k".equals(jg)){ sgp = "소서";
                }else if("l".equals(jg)){ sgp = "대서";
                }else if("m".equals(jg)){ sgp = "입추";
                }else if("n".equals(jg)){ sgp = "처서";
                }else if("o".equals(jg)){ sgp = "백로";
                }else if("p".equals(jg)){ sgp = "추분";
                }else if("q".equals(jg)){ sgp = "한로";
                }else if("r".equals(jg)){ sgp = "상강";
                }else if("s".equals(jg)){ sgp = "입동";
                }else if("t".equals(jg)){ sgp = "소설";
                }else if("u".equals(jg)){ sgp = "대설";
                }else if("v".equals(jg)){ sgp = "동지";
                }else if("w".equals(jg)){ sgp = "소한";
                }else if("x".equals(jg)){ sgp = "대한";}
                if (esnn != null) {
                    int aday = Integer.parseInt(esnn);
                    if (aday > tdii) {
                        int cday = aday - tdii;
                        dday = "-" + String.format("%03d", cday);
                    } else if (aday < tdii) {
                        int cday = tdii - aday;
                        dday = "+" + String.format("%03d", cday);
                    } else {
                        dday = " 000";
                    }
                } else {                                   
                    dday = " 000";
                }
                if (wk.equals("s")) {
                    wek = "일";
                }else if (wk.equals("m")) {
                    wek = "월";
                }else if (wk.equals("t")) {
                    wek = "화";
                }else if (wk.equals("d")) {
                    wek = "수";
                }else if (wk.equals("h")) {
                    wek = "목";
                }else if (wk.equals("f")) {
                    wek = "금";
                }else if (wk.equals("r")) {
                    wek = "토";
                }
                row = new ContentValues();
                row.put("clm01", sgp);
                row.put("clm02", sol_date);
                row.put("clm03", dday);
                row.put("clm04", wek);
                row.put("clm05", "000");
                row.put("clm11", esnn);
                row.put("clm07", "");
                row.put("clm12", "jg");
                db3.insert(dbNameL, null, row);
            }
        } 
        mHelper2.close(); 
        mHelper3.close();
    }
   
    /**
     * Walks this month's day rows once. For each day it writes the matching atable anniversaries
     * to i_table, copies the day's f_table events into i_table and decides the has-entry flag. It
     * then pads the first week of the grid with blank cells and adds the day's cell to j_table.
     * The third character of column 7 chooses between normal days (z) and days that take only
     * lunar entries marked 윤 (u).
     */
    private void WriteCalendarData() {
        String dbNameC = "j_table";
        String dbNameL = "i_table";
        String ndayNum;
        ndayNum = y4num+"-"+mnum+"%";     
        mHelper3 = new AV_dbHelper3(this);
        db3 = mHelper3.getWritableDatabase();
        mHelper2 = new AV_dbHelper2(this);
        db2 = mHelper2.getWritableDatabase();
        String asquery =  "SELECT * FROM ctable WHERE  week LIKE '"+ndayNum+"'"+";";
        Cursor cursor2 = db2.rawQuery(asquery, null);
        while (cursor2.moveToNext()) {
            String esnn = cursor2.getString(1);
            String date_sol = cursor2.getString(4);
            sol_date = date_sol.substring(5,10);
            sdate = sol_date.substring(3); 
            String date_lun = cursor2.getString(3);
            lun_date = date_lun.substring(5,10);
            wk = cursor2.getString(5);
            String c7 =   cursor2.getString(7);
            ld = c7.substring(0,1); 
            jg = c7.substring(1,2);   
            String yun = c7.substring(2,3);   
            if(yun.equals("z")){
                mHelper = new AV_dbHelper(this);
                db = mHelper.getWritableDatabase();
                // NOT option = '윤' is not true when option is NULL, so the separate option IS NULL
                // clause is needed for lunar entries without an option; because AND binds tighter
                // than OR, the query has three separate alternatives.
                cursor3 = db.rawQuery("SELECT * FROM atable "+ " WHERE date = '"+sol_date+"'"+" AND lunar = '양' OR date = '"+lun_date+"'"+" AND lunar = '음' AND NOT option = '윤' OR date = '"+lun_date+"'"+" AND lunar = '음' AND option IS NULL ;", null);
            }else if(yun.equals("u")){
                mHelper = new AV_dbHelper(this);
                db = mHelper.getWritableDatabase();
                // On a u day, only lunar entries with option 윤 match, while solar entries match as
                // usual.
                cursor3 = db.rawQuery("SELECT * FROM atable "+ " WHERE date = '"+sol_date+"'"+" AND lunar = '양' OR date = '"+lun_date+"'"+" AND lunar = '음' AND option = '윤';", null);
            }
            while (cursor3.moveToNext()) {
                k_name = cursor3.getString(1);
                String k_yea = cursor3.getString(2);
                // The first four characters of column 2 are read as the entry's starting year; a
                // non-numeric value throws at the parse below and aborts the rebuild.
                String k_year = k_yea.substring(0, 4);
                String yund = cursor3.getString(6);
                if (esnn != null) {
                    int aday = Integer.parseInt(esnn);
                    if (aday > tdii) {
                        int cday = aday - tdii;
                        dday = "-" + String.format("%03d", cday);
                    } else if (aday < tdii) {
                        int cday = tdii - aday;
                        dday = "+" + String.format("%03d", cday);
                    } else {
                        dday = " 000";
                    }
                } else {                                   
                    dday = " 000";
                }
                int thisyr= Integer.parseInt(y4num); 
                int lastyr= Integer.parseInt(k_year);
                // Three named days count from a fixed offset of the current year instead of column
                // 2: for a year of 2000, 개천절 gives 4333주년, 성탄절 2000주년 and 불탄일 2563주년.
                if(k_name.equals("개천절")){
                    int yn = Integer.parseInt(y4num);
                    int yyyy = yn + 2333;
                    tage = String.format("%04d", (yyyy))+"주년";
                }else if(k_name.equals("성탄절(크리스마스)")){
                    int yn = Integer.parseInt(y4num);
                    int yyyy = yn;
                    tage = String.format("%04d", (yyyy))+"주년";
                }else if(k_name.equals("불탄일(석가탄신일)")){
                    int yn = Integer.parseInt(y4num);
                    int yyyy = yn + 563;
                    tage = String.format("%04d", (yyyy))+"주년";
                }else{
                    // Other entries show the years elapsed: this year 2020 and a start year of
                    // 1990 give 030, and differences above 999 or below 0 fall back to 000, so the
                    // text stays three digits.
                    int yyyy = thisyr - lastyr;
                    if(yyyy > 999){
                        tage = "000";
                    }else if(yyyy < 0){
                        tage = "000";
                    }else{
                        tage = String.format("%03d", (yyyy));
                    }
                }
                if (wk.equals("s")) {
                    wek = "일";
                }else if (wk.equals("m")) {
                    wek = "월";
                }else if (wk.equals("t")) {
                    wek = "화";
                }else if (wk.equals("d")) {
                    wek = "수";
                }else if (wk.equals("h")) {
                    wek = "목";
                }else if (wk.equals("f")) {
                    wek = "금";
                }else if (wk.equals("r")) {
                    wek = "토";
                }
               
                row = new ContentValues();
                row.put("clm01", k_name);
                row.put("clm02", sol_date);
                row.put("clm03", dday);
                row.put("clm04", wek);
                // clm05 holds the year count here, where the other builders store 000, and clm07
                // takes column 6 of the atable row.
                row.put("clm05", tage);
                row.put("clm11", esnn);
                row.put("clm07", yund);
                row.put("clm12", "kn");
                db3.insert(dbNameL, null, row);
            }
            mHelper.close();
            if(yun.equals("z")){
                mHelper = new AV_dbHelper(this);
                db = mHelper.getWritableDatabase();
                // cursor6 mirrors the schedule lookup of AddIljungData for this day; only its row
                // count is used, in the has-entry flag and only when ialim is set, just as jalim
                // gates the holiday and solar-term codes there.
                String atquery =  "SELECT * FROM ctable "+ " WHERE year = '"+date_sol+"'"+" AND lunar = "+"'"+"양"+"'"+" OR year = "+"'"+date_lun+"'"+" AND lunar = "+"'"+"음"+"'"+";" ;
                cursor6 = db.rawQuery(atquery, null);
            }else if(yun.equals("u")){
                mHelper = new AV_dbHelper(this);
                db = mHelper.getWritableDatabase();
                String atquery =  "SELECT * FROM ctable "+ " WHERE year = '"+date_sol+"'"+" AND lunar = "+"'"+"양"+"'"+";" ;
                cursor6 = db.rawQuery(atquery, null);
            }
            // Closes and reopens the AV_dbHelper3 connection; db3 is reassigned, so the f_table
            // read, the inserts below and WriteNullData all use the new connection.
            mHelper3.close();
            mHelper3 = new AV_dbHelper3(this);
            db3 = mHelper3.getWritableDatabase();
            // Looks up this day's f_table events by their MM-dd date in clm02 and copies each into
            // i_table under the ev tag, so i_table ends up with every kind of entry for the month.
            cursor26 = db3.rawQuery("SELECT * FROM f_table "+ " WHERE clm02 = '"+sol_date+"';", null);
            while (cursor26.moveToNext()) {
                String k_name = cursor26.getString(1);
                String edte = cursor26.getString(2);
                String dday = cursor26.getString(3);
                String wday = cursor26.getString(4);
                // Column 6 of the f_table row is read back as the serial that
                // MakeEventConversionDataDb stored.
                String esnnt = cursor26.getString(6);
                row = new ContentValues();
                row.put("clm01", k_name);
                row.put("clm02", edte);
                row.put("clm03", dday);
                row.put("clm04", wday);
                row.put("clm05", "000");
                row.put("clm11", esnnt);
                row.put("clm07", "");
                row.put("clm12", "ev");
                db3.insert(dbNameL, null, row);
            }
            // "1" marks a day that has at least one entry to show
            if( cursor3.getCount() > 0 || ( ialim && (cursor6.getCount() > 0) ) || ( jalim && ( ( (ld != null) && (!ld.equals("z")) ) || ( (jg != null) && (!jg.equals("z")) ) ) ) || cursor26.getCount() > 0 ){
                is = "1";
            }else{ 
                is = "0";
            }
            mHelper.close();
            // pad the first week with blank cells up to the weekday of the 1st
            if(sdate.equals("01") && wk.equals("m")){
                // A 1st on a Monday gets one blank cell, a Tuesday two, and so on up to a Saturday
                // with six; a Sunday gets none, so the grid's first column is Sunday.
                WriteNullData(dbNameC);
                // posNum ends up one less than the number of blanks: 0 for Monday, 3 for Thursday
                // and -1 for Sunday.
                posNum = 0;
            }else if(sdate.equals("01") && wk.equals("t")){
                for(int i = 1; i < 3; i++){
                    WriteNullData(dbNameC);         
                }
                posNum = 1;
            }else if(sdate.equals("01") && wk.equals("d")){
                for(int i = 1; i < 4; i++){
                    WriteNullData(dbNameC);         
                }
                posNum = 2;
            }else if(sdate.equals("01") && wk.equals("h")){
                for(int i = 1; i < 5; i++){
                    WriteNullData(dbNameC);         
                }
                posNum = 3;
            }else if(sdate.equals("01") && wk.equals("f")){
                for(int i = 1; i < 6; i++){
                    WriteNullData(dbNameC);         
                }
                posNum = 4;
            }else if(sdate.equals("01") && wk.equals("r")){
                for(int i = 1; i < 7; i++){
                    WriteNullData(dbNameC);         
                }
                posNum = 5;
            }else if(sdate.equals("01") && wk.equals("s")){
                posNum = -1;
            }
            // The cell is written after any blanks, so blanks come before the 1st only if ctable
            // returns the 1st first; the query has no ORDER BY, and days handled before the 1st
            // keep the previous posNum.
            UpdateCalendarData(dbNameC);
            // Reset so that a day without an atable match does not keep this day's name.
            k_name = null;
        } 
        mHelper.close();
        mHelper2.close();
        mHelper3.close();
    }     
   
    /**
     * Inserts one blank grid cell with clm01 set to f and empty text elsewhere. The calls above
     * run before posNum is assigned for the 1st, so these cells carry the previous posNum, which
     * is 0 unless an earlier row set it.
     */
    private void WriteNullData(String dbN) {
        row = new ContentValues();
        row.put("clm01", "f");
        row.put("clm02", "");
        row.put("clm03", "");
        row.put("clm04", "");
        row.put("clm05", "");
        row.put("clm06", "");
        row.put("clm07", "");
        row.put("clm08", posNum);
        db3.insert(dbN, null, row);
    }
            
    /**
     * Inserts the day's grid cell with the last atable name matched for that day, or null if there
     * was none.
     */
    private void UpdateCalendarData(String dbN) {
        row = new ContentValues();
        row.put("clm01", k_name);
        // clm02 to clm04 are today's year, month and day, the same on every row of a build; clm05
        // is the row's own day of month, clm06 its lunar MM-dd text and clm07 the has-entry flag.
        row.put("clm02", y4num);
        row.put("clm03", mnum);
        row.put("clm04", dnum);
        row.put("clm05", sdate);
        row.put("clm06", lun_date);
        row.put("clm07", is);
        row.put("clm08", posNum);
        db3.insert(dbN, null, row);
    }
}
