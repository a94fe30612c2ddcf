package com.IxsaTix;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Rebuilds a_table from anniversaries, schedules, events and seasonal days matched against ctable
 * serials starting at today's, then lists the result in serial order.
 */
public class AV_entireAlimi extends Activity {

	AV_dbHelper mHelper;
	AV_dbHelper2 mHelper2;
	AV_dbHelper4 mHelper4;
	SQLiteDatabase db;
	SQLiteDatabase db2;
	SQLiteDatabase db4;
	
	Cursor cursor1;
	Cursor cursor2;
	Cursor cursor3;
	
	ContentValues row;
	
	String k_name;	// 기념일 이름
	String aflag;
	String uflag;
	String sol_date; // 기념일 양력일자
	String lun_date; // 기념일 음력일자
	String weekdayCode; // 요일표시 코드, s,m,t,d,h,f,r = 일,월,화,수,목,금,토
	String weekdayName; // 요일 한글명
	
	String dday; // 정렬용 dday
	String tage; // 나이, 기념일에 해당되는 주년값
	String entryNum; // 일련번호
	
	String yearText; // 금년
	String dayOfYearText; // 오늘의 연중 일수
	
	String toDay; // 오늘 날짜(yyyy-MM-dd)
	
	String snum; // 오늘의 일련번호
	
	String monthText; // 금월
	
	Calendar crnd = Calendar.getInstance();

	int startNum; // 오늘의 일련번호
	int endNum; // 오늘의 일련번호 + 1
	int rangeLength; // 조회 일수
	
	private ListView _listLog;

	String yearMonthPattern;
	
	String paddedName;
	
	TextView txt;
	
	/**
	 * FindThisYearsNumber must run before the fill methods because they all read startNum, endNum
	 * and rangeLength. DeleteDataOnTables must come before any insert, and DisplayCheckedTotalData
	 * must come last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.av_listview);
		_listLog = (ListView) findViewById(R.id.listViewLog);

		txt = (TextView) findViewById(R.id.topinfo);
		txt.setText("7일 이내에 다가오는 종합 내역" + "\n (기념일, 일정, 행사, 24절기)");
		
		// %tY gives a four-digit year, %tj a three-digit day of year ("001"–"366"), %tm a
		// two-digit month, and %tF yyyy-MM-dd.
		yearText = String.format("%1$tY", crnd); // 금년
		dayOfYearText = String.format("%1$tj", crnd);
		monthText = String.format("%1$tm", crnd); // 금월
		toDay = String.format("%1$tF", crnd);

		// 오늘의 일련번호 찾기
		FindThisYearsNumber();
		
		// 테이블 a_table 내용 삭제
		DeleteDataOnTables();
		
		// 테이블 A 에서 7일간 기준 일의 일련번호 검색 및 기념일 매칭
		// (7일간 기념일 여부 판정, a_table 작성)
		FindKinyumilFromAtable();
		
		// 일정 테이블에서 7일간 기준 일의 일련번호 검색 및 일정 매칭 
		// (7일간 일정 여부 판정, a_table 작성)
		FindIljungFromAtable();
		
		// 행사(wx) 검색: n번째/마지막 요일
		EventWXchecker();

		// 행사(wt) 검색: n번째주 요일
		EventWTchecker();
		
		// 행사(wd) 검색: 양력/음력 일자
		EventWDchecker();

		// 행사(wc) 검색: 월, n번째주, 요일
		EventWCchecker();		
		
		// ctable 에서 7일간의 한식, 단오, 복날을 a_table 에 저장
		FindJulgiData1();

		// ctable 에서 7일간의 24절기를 a_table 에 저장
		FindJulgiData2();
				
		// 검색 결과를 화면에 뿌려줌.
		DisplayCheckedTotalData();
	}
	
	
	
	// a_table 엔트리 내용 모두 삭제
	private void DeleteDataOnTables(){
		// Every fill method only inserts, so clearing first leaves only rows from this run.
		mHelper4 = new AV_dbHelper4 (this);
		db4 = mHelper4.getWritableDatabase();
		db4.delete("a_table", null, null);
		mHelper4.close();		
	}
	

	
	
	// 오늘의 일련번호 찾기
	private void FindThisYearsNumber(){

		// Only ctable rows whose week column starts with this year and month are considered, e.g.
		// "2024-03%". The year column is compared with the three-digit day of year, e.g. "075".
		yearMonthPattern = yearText + "-" + monthText + "%";

		// 테이블 C 에서 오늘의 연중 일수와 년월로 일련번호 검색
		AV_dbHelper2 mHelper2 = new AV_dbHelper2(this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		cursor1 = db2.rawQuery(
				"SELECT * FROM ctable WHERE year = '" + dayOfYearText
						+ "' AND week LIKE '" + yearMonthPattern + "';",
				null);
		// startManagingCursor hands the cursor's lifecycle to the activity until it has been
		// read; like every lookup below, it is then closed, since its helper closes too.
		startManagingCursor(cursor1);
		// If several rows match, the last one wins. If none match, startNum, endNum and
		// rangeLength stay 0, every later loop runs zero times, and the list comes out empty.
		while (cursor1.moveToNext()) {
			snum = cursor1.getString(1);
			startNum = Integer.parseInt(snum);
			// With rangeLength 7, loops bounded by endNum + rangeLength visit startNum to
			// startNum+7. For startNum 100 that is serials 100 to 107, eight in all.
			endNum = startNum + 1;
			rangeLength = 7;
		}
		stopManagingCursor(cursor1);
		cursor1.close();

		// DB를 닫아줌
		mHelper2.close();
	}
	
	
	
	
	// 테이블 A 에서 7일간 기준 일의 일련번호 검색 및 기념일 매칭
	// (7일간 기념일 여부 판정, a_table 작성)
	private void FindKinyumilFromAtable(){
		
		// 테이블 C 에서 7일간의 일련번호 검색
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();	
		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();
		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();		
		
		for (int nm = startNum; nm < endNum + rangeLength; nm++) {
			// Serials are matched as four-digit zero-padded text, so 75 becomes "0075". Values of
			// 10000 or more print five digits.
			paddedName = String.format("%04d", nm);
			cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
					+ paddedName + "';", null);
			startManagingCursor(cursor2);
			while (cursor2.moveToNext()) {
				entryNum = cursor2.getString(1);
				sol_date = cursor2.getString(4);
				// substring(5, 10) turns a "yyyy-MM-dd" value into "MM-dd". Values shorter than
				// ten characters throw StringIndexOutOfBoundsException.
				sol_date = sol_date.substring(5, 10);
				lun_date = cursor2.getString(3);
				lun_date = lun_date.substring(5, 10);
				weekdayCode = cursor2.getString(5);
				String c7 = cursor2.getString(7);
				// The third character of column 7 marks the day's leap-month state: "z" selects
				// the normal query and "u" the leap-month one.
				String yun = c7.substring(2, 3);
				
				// AND binds tighter than OR, so this matches three cases: a solar anniversary on
				// sol_date, a lunar one on lun_date whose option is not 윤, or a lunar one with no
				// option at all. The third case is needed because NOT option = '윤' is never true
				// for a NULL option. On a "u" day only solar anniversaries and lunar ones marked 윤
				// match.
				if (yun.equals("z")) {
					// 양력 기념일과 윤달이 아닌 음력 기념일 검색
					cursor3 = db.rawQuery(
							"SELECT * FROM atable  WHERE date = '" + sol_date
							+ "' AND lunar = '양' OR date = '" + lun_date
							+ "' AND lunar = '음' AND NOT option = '윤' OR date = '"
							+ lun_date + "' AND lunar = '음' AND option IS NULL ;",
							null);
				}
				else if  (yun.equals("u")) {
					// 양력 기념일과 윤달 음력 기념일 검색
					cursor3 = db.rawQuery(
							"SELECT * FROM atable  WHERE date = '" + sol_date
							+ "' AND lunar = '양' OR date = '" + lun_date
							+ "' AND lunar = '음' AND option = '윤';",
							null);
				} else {
					// Any other letter has no query of its own, so the day adds no anniversary.
					continue;
				}

				startManagingCursor(cursor3);
				while (cursor3.moveToNext()) {
					k_name = cursor3.getString(1);
					String k_year = cursor3.getString(2);
					k_year = k_year.substring(0, 4);
					String yund = cursor3.getString(6);
					String flag = cursor3.getString(7);
					
					// The ctable serial must parse as an integer, otherwise NumberFormatException
					// ends the activity's creation.
					int aday = Integer.parseInt(entryNum);

					// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
					if  (aday > startNum) {
						// Later days get "-" and earlier days "+", padded to three digits so the
						// field keeps one width. aday 103 with startNum 100 gives "-003", and
						// today gives " 000".
						int cday = aday - startNum;
						dday = "-" + String.format("%03d", cday);
					}
					// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
					else if (aday < startNum) {
						int cday = startNum - aday;
						dday = "+" + String.format("%03d", cday);
					} 
					// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
					else {
						dday = " 000";
					}

					int thisyr = Integer.parseInt(yearText);
					// The first four characters of the anniversary's column 2 are its base year
					// and must parse as an integer.
					int lastyr = Integer.parseInt(k_year);
					String jn = "주년";
					String tage;
					// 개천절 예외 처리 루틴,
					if (k_name.equals("개천절")) {
						// For 2024 this gives "4357주년".
						int yn = Integer.parseInt(yearText);
						int yyyy = yn + 2333;
						tage = String.format("%04d", yyyy) + jn;
					}
					// 양력 예외 기념일 예수 탄생일 처리 루틴,
					else if (k_name.equals("성탄절(크리스마스)")) {
						// The current year is used as is, so 2024 gives "2024주년".
						int yn = Integer.parseInt(yearText);
						int yyyy = yn;
						tage = String.format("%04d", yyyy) + "주년";
					}
					// 불탄일 예외 처리 루틴,
					else if (k_name.equals("불탄일(석가탄신일)")) {
						// For 2024 this gives "2587주년".
						int yn = Integer.parseInt(yearText);
						int yyyy = yn + 563;
						tage = String.format("%04d", yyyy) + "주년";
					} 
					// 예외기념일 아닌 것들,
					else { 
						// For 2024 and a base year of 1990 this gives 34, shown as "034주년".
						// Results above 999 or below 0 both show " 000주년", keeping the same width.
						int yyyy = thisyr - lastyr;
						// 999년을 넘어가면 000으로 표시함.
						if (yyyy > 999) {
							tage = " 000주년";
						}
						// 마이너스 주년인 넘들임.
						else if (yyyy < 0) {
							tage = " 000주년";
						}
						// 정상범주의 주년 수치의 나리들임.
						else {
							tage = String.format("%03d", yyyy) + "주년";
						}
					}

					// 요일코드를 실제 한글요일명으로 변환
					if (weekdayCode.equals("s")) {
						weekdayName = "일요일";
					} else if (weekdayCode.equals("m")) {
						weekdayName = "월요일";
					} else if (weekdayCode.equals("t")) {
						weekdayName = "화요일";
					} else if (weekdayCode.equals("d")) {
						weekdayName = "수요일";
					} else if (weekdayCode.equals("h")) {
						weekdayName = "목요일";
					} else if (weekdayCode.equals("f")) {
						weekdayName = "금요일";
					} else if (weekdayCode.equals("r")) {
						weekdayName = "토요일";
					}

					row = new ContentValues();

					// Column meanings differ by source. Here clm05 holds the anniversary age and
					// clm07 the flag, while schedules put the time in clm07 and the flag in clm08.
					// clm10 tags the source as kn, ij, ev or jg, and clm11 holds the serial used
					// for sorting.
					row.put("clm01", k_name);
					row.put("clm02", sol_date);
					row.put("clm03", dday);
					row.put("clm04", weekdayName);
					// 주년(기념일 나이), 년(일정에서 분류)
					row.put("clm05", tage);
					row.put("clm06", yund);
					// 구분flag 기념일, 일정, 24절기,.....
					row.put("clm07", flag);

					// 구분자 값임
					row.put("clm10", "kn");

					// 정렬용 일련번호
					row.put("clm11", entryNum);
					
					db4.insert("a_table", null, row);
				}
				stopManagingCursor(cursor3);
				cursor3.close();
			}
			stopManagingCursor(cursor2);
			cursor2.close();
		}

		// DB를 닫아줌
		mHelper.close();
		mHelper2.close();
		mHelper4.close();
	}
	
	
	// 일정 테이블에서 7일간 기준 일의 일련번호 검색 및 일정 매칭 
	// (7일간 일정 여부 판정, a_table 작성)
	private void FindIljungFromAtable() {

		mHelper = new AV_dbHelper(this);
		db = mHelper.getWritableDatabase();
		// 테이블 C 에서 7일간의 일련번호 검색
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();
		Cursor cursor3 = null;

		for (int nm = startNum; nm < endNum + rangeLength; nm++) {

			String nn = String.format("%04d", nm);
			Cursor cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
					+ nn + "'" + ";", null);
			startManagingCursor(cursor2);
			while (cursor2.moveToNext()) {
				String snum = cursor2.getString(1);
				String s_date = cursor2.getString(4);
				s_date = s_date.substring(5, 10);
				// The leading "%" lets LIKE match the month-day in any year, so "%03-15" matches
				// "2024-03-15".
				String sol_date = "%" + s_date;
				String l_date = cursor2.getString(3);
				l_date = l_date.substring(5, 10);
				String lun_date = "%" + l_date;
				String wk = cursor2.getString(5);
				String yun = cursor2.getString(7);
				yun = yun.substring(2, 3);
				// On a "z" day, solar schedules on the solar date and lunar ones on the lunar date
				// both match. On a "u" day only solar schedules are queried.
				if (yun.equals("z")) {
					cursor3 = db.rawQuery("SELECT * FROM ctable  WHERE year LIKE '"
							+ sol_date
							+ "'"
							+ " AND lunar = "
							+ "'"
							+ "양"
							+ "'"
							+ " OR year LIKE "
							+ "'"
							+ lun_date
							+ "'"
							+ " AND lunar = "
							+ "'"
							+ "음"
							+ "'"
							+ ";", null);
				} else if (yun.equals("u")) {
					cursor3 = db.rawQuery(
							"SELECT * FROM ctable  WHERE year LIKE '"
									+ sol_date + "'" + " AND lunar = " + "'"
									+ "양" + "'" + ";", null);
				} else {
					continue;
				}
								
				startManagingCursor(cursor3);
				while(cursor3.moveToNext()) {
					String name = cursor3.getString(1);
					String time = cursor3.getString(3);
					String plc = cursor3.getString(4);
					String mem = cursor3.getString(6);
					String flg = cursor3.getString(7);
					String dday;
					
					if(snum != null){
					int aday = Integer.parseInt(snum);
					// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
					if  (aday > startNum) {
						int cday = aday - startNum;
						String sign = "-";
						dday = sign + String.format("%03d", cday);
					}
					// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
					else if (aday < startNum) {
						String sign = "+";
						int cday = startNum - aday;
						dday = sign + String.format("%03d", cday);
					} 
					// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
					else {
						dday = " 000";
					}
					}
					else{
						dday = " 000";
					}
					String wek = null;
					if (wk.equals("s")) {
						wek = "일요일";
					} else if (wk.equals("m")) {
						wek = "월요일";
					} else if (wk.equals("t")) {
						wek = "화요일";
					} else if (wk.equals("d")) {
						wek = "수요일";
					} else if (wk.equals("h")) {
						wek = "목요일";
					} else if (wk.equals("f")) {
						wek = "금요일";
					} else if (wk.equals("r")) {
						wek = "토요일";
					} 

					row = new ContentValues();
					
					row.put("clm01", name);
					row.put("clm02", s_date);
					row.put("clm03", dday);
					row.put("clm04", wek);
					row.put("clm05", plc);
					row.put("clm06", mem);

					row.put("clm07", time);
					
					// 구분flag 기념일, 일정, 24절기,.....
					row.put("clm08", flg);

					// 구분자 값임
					row.put("clm10", "ij");

					// 정렬용 일련번호
					row.put("clm11", snum);

					// 전체 누적 테이블로 전송(io)하는 루틴,
					db4.insert("a_table", null, row);
				
				}
				stopManagingCursor(cursor3);
				cursor3.close();
			}
			stopManagingCursor(cursor2);
			cursor2.close();
		}

		// DB를 닫아줌
		mHelper2.close();
		mHelper4.close();
		mHelper.close();
	}

		
		
	// 행사(wx) 검색: n번째/마지막 요일
	private void EventWXchecker() {
		// (5=오번째, 4=네번째, 3=세번째, 2=두번째, 1=첫번째), (9=마지막)
		mHelper4 = new AV_dbHelper4 (this);
		db4 = mHelper4.getWritableDatabase();
		AV_dbHelper2 mHelper2 = new AV_dbHelper2 (this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		mHelper = new AV_dbHelper (this);
		db = mHelper.getWritableDatabase();			
		
		// The event loops stop one serial earlier. For startNum 100, etdik 6 gives serials 100 to
		// 106.
		int etdik = rangeLength-1;
		for (int nm = startNum; nm < endNum + etdik; nm++) {
			
			paddedName = String.format("%04d", nm);
			cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
					+ paddedName + "';", null);
			startManagingCursor(cursor2);
			while (cursor2.moveToNext()) {
				String esnn = cursor2.getString(1);
				String edte = cursor2.getString(4);
				edte = edte.substring(5, 10);				
				String ll = cursor2.getString(5);
				String wthn = cursor2.getString(6);
				// Column 6 is read by position. Index 1 is the n-th weekday digit (1–5) and index
				// 2 is "9" for the last weekday. The digit at index 0 is used by EventWTchecker
				// and EventWCchecker.
				String wth2 = wthn.substring(1, 2);
				String wth3 = wthn.substring(2, 3);
				String mwth = null;
				String nwth = null;
				String nlln = null;
				
				int aday = Integer.parseInt(esnn);
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				if (aday > startNum) {
					int cday = aday - startNum;
					dday = "-" + String.format("%03d", cday);
				}
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				else if (aday < startNum) {
					int cday = startNum - aday;
					dday = "+" + String.format("%03d", cday);
				}
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				else {
					dday = " 000";
				}
				
				
				if (wth2.equals("5")) {
					mwth="오번째";
				} else if (wth2.equals("4")) {
					mwth="네번째";
				} else if (wth2.equals("3")) {
					mwth="세번째";
				} else if (wth2.equals("2")) {
					mwth="두번째";
				} else if (wth2.equals("1")) {
					mwth="첫번째";
				} else{
					mwth="????";
				}
				if (wth3.equals("9")) {
					nwth="마지막";
				} else{
					nwth="?";
				}
				if (ll.equals("s")) {
					nlln = "일요일";
				} else if (ll.equals("m")) {
					nlln = "월요일";
				} else if (ll.equals("t")) {
					nlln = "화요일";
				} else if (ll.equals("d")) {
					nlln = "수요일";
				} else if (ll.equals("h")) {
					nlln = "목요일";
				} else if (ll.equals("f")) {
					nlln = "금요일";
				} else if (ll.equals("r")) {
					nlln = "토요일";
				} else{
					nlln = "??";
				}
				// The OR joins two alternatives, both limited to flag wx: events for the n-th
				// weekday and events for the last weekday.
				cursor3 = db.rawQuery("SELECT * FROM btable  WHERE year = '" + mwth + "'"
						+ " AND date = "
						+ "'" + nlln + "'"
						+ " AND flag = "
						+ "'" + "wx" + "'"						
						+ " OR year = "
						+ "'" + nwth + "'"
						+ " AND date = "
						+ "'" + nlln + "'"
						+ " AND flag = "
						+ "'" + "wx" + "'"
						+ ";", null);				
				startManagingCursor(cursor3);
				while (cursor3.moveToNext()) {

					String enme = cursor3.getString(1);
					String flg = "wx";

					row = new ContentValues();
					row.put("clm01", enme);
					row.put("clm02", edte);
					row.put("clm03", dday);
					row.put("clm04", nlln);
					row.put("clm05", " ");
					row.put("clm06", " ");
					// Events store dday in clm07 as well as in clm03.
					row.put("clm07", dday);
					row.put("clm08", flg);
					// 구분자 값임
					row.put("clm10", "ev");
					// 정렬용 일련번호
					row.put("clm11", esnn);

					db4.insert("a_table", null, row);
				}
				stopManagingCursor(cursor3);
				cursor3.close();
			}
			stopManagingCursor(cursor2);
			cursor2.close();
		}

		// DB를 닫아줌
		mHelper.close();
		mHelper2.close();
		mHelper4.close();
		
	}

	
	// 행사(wt) 검색: n번째주 요일
	private void EventWTchecker() {

		mHelper4 = new AV_dbHelper4 (this);
		db4 = mHelper4.getWritableDatabase();
		AV_dbHelper2 mHelper2 = new AV_dbHelper2 (this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		mHelper = new AV_dbHelper (this);
		db = mHelper.getWritableDatabase();			
		
		int etdik = rangeLength-1;
		for (int nm = startNum; nm < endNum + etdik; nm++) {
			
			paddedName = String.format("%04d", nm);
			
			cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
					+ paddedName + "';", null);
			startManagingCursor(cursor2);
			while (cursor2.moveToNext()) {

				String esnn = cursor2.getString(1);
				String edte = cursor2.getString(4);
				edte = edte.substring(5, 10);
				String ll = cursor2.getString(5);
				String wth1 = cursor2.getString(6);
				String wth = wth1.substring(0, 1);
				// A leading "2" becomes "2번째주", the text compared with btable's year column.
				wth = wth + "번째주";
				String nlln = null;
				
				int aday = Integer.parseInt(esnn);
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				if (aday > startNum) {
					int cday = aday - startNum;
					dday = "-" + String.format("%03d", cday);
				}
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				else if (aday < startNum) {
					int cday = startNum - aday;
					dday = "+" + String.format("%03d", cday);
				}
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				else {
					dday = " 000";
				}
				
				if (ll.equals("s")) {
					nlln = "일요일";
				} else if (ll.equals("m")) {
					nlln = "월요일";
				} else if (ll.equals("t")) {
					nlln = "화요일";
				} else if (ll.equals("d")) {
					nlln = "수요일";
				} else if (ll.equals("h")) {
					nlln = "목요일";
				} else if (ll.equals("f")) {
					nlln = "금요일";
				} else if (ll.equals("r")) {
					nlln = "토요일";
				} else{
					nlln = "???";
				}
				cursor3 = db.rawQuery("SELECT * FROM btable  WHERE year = '" + wth + "'"
						+ " AND date = "
						+ "'" + nlln + "'"
						+ " AND flag = "
						+ "'" + "wt" + "'"
						+ ";", null);
				
				startManagingCursor(cursor3);
				while (cursor3.moveToNext()) {

					String enme = cursor3.getString(1);
					String flg = "wt";
 
					row = new ContentValues();
					row.put("clm01", enme);
					row.put("clm02", edte);
					row.put("clm03", dday);
					row.put("clm04", nlln);
					row.put("clm05", " ");
					row.put("clm06", " ");

					row.put("clm07", dday);
					
					// 구분flag 기념일, 일정, 24절기,.....
					row.put("clm08", flg);

					// 구분자 값임
					row.put("clm10", "ev");

					// 정렬용 일련번호
					row.put("clm11", esnn);
					db4.insert("a_table", null, row);
				}
				stopManagingCursor(cursor3);
				cursor3.close();
			}
			stopManagingCursor(cursor2);
			cursor2.close();
		}

		// DB를 닫아줌
		mHelper.close();
		mHelper4.close();
		mHelper2.close();
		
	}

	
	// 행사(wd) 검색: 양력/음력 일자
	private void EventWDchecker() {

		mHelper4 = new AV_dbHelper4 (this);
		db4 = mHelper4.getWritableDatabase();
		AV_dbHelper2 mHelper2 = new AV_dbHelper2 (this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		mHelper = new AV_dbHelper (this);
		db = mHelper.getWritableDatabase();			
		
		int etdik = rangeLength-1;
		for (int nm = startNum; nm < endNum + etdik; nm++) {
			
			paddedName = String.format("%04d", nm);
			
			cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
					+ paddedName + "';", null);
			startManagingCursor(cursor2);
			
			while (cursor2.moveToNext()) {

				String esnn = cursor2.getString(1);

				String datl = cursor2.getString(3);
				// substring(8, 10) keeps the day's leading zero, so "2024-03-05" gives "05일".
				// btable dates must use the same two-digit form to match.
				String ldd = datl.substring(8, 10);
				String lwdd = ldd + "일";

				String edte = cursor2.getString(4);
				edte = edte.substring(5, 10);
				String ll = cursor2.getString(5);
				String dat = cursor2.getString(4);
				String sdd = dat.substring(8, 10);
				String wdd = sdd + "일";
				
				String nlln = null;

				int aday = Integer.parseInt(esnn);
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				if (aday > startNum) {
					int cday = aday - startNum;
					dday = "-" + String.format("%03d", cday);
				}
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				else if (aday < startNum) {
					int cday = startNum - aday;
					dday = "+" + String.format("%03d", cday);
				}
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				else {
					dday = " 000";
				}
				
				if (ll.equals("s")) {
					nlln = "일요일";
				} else if (ll.equals("m")) {
					nlln = "월요일";
				} else if (ll.equals("t")) {
					nlln = "화요일";
				} else if (ll.equals("d")) {
					nlln = "수요일";
				} else if (ll.equals("h")) {
					nlln = "목요일";
				} else if (ll.equals("f")) {
					nlln = "금요일";
				} else if (ll.equals("r")) {
					nlln = "토요일";
				} else{
					nlln = "??????";
				}
				// Events marked 양 match the solar day, and events marked 음 match the lunar day.
				cursor3 = db.rawQuery("SELECT * FROM btable  WHERE date = '" + wdd + "'"
						+ " AND option = "
						+ "'" + "양" + "'"
						+ " AND flag = "
						+ "'" + "wd" + "'"
						+ " OR date = "
						+ "'" + lwdd + "'"
						+ " AND option = "
						+ "'" + "음" + "'"
						+ " AND flag = "
						+ "'" + "wd" + "'"
						+ ";", null);
				
				startManagingCursor(cursor3);
				while (cursor3.moveToNext()) {

					String enme = cursor3.getString(1);
					String flg = "wd";

					row = new ContentValues();
					row.put("clm01", enme);
					row.put("clm02", edte);
					row.put("clm03", dday);
					row.put("clm04", nlln);
					row.put("clm05", " ");
					row.put("clm06", " ");

					row.put("clm07", dday);
					
					// 구분flag 기념일, 일정, 24절기,.....
					row.put("clm08", flg);

					// 구분자 값임
					row.put("clm10", "ev");

					// 정렬용 일련번호
					row.put("clm11", esnn);
					db4.insert("a_table", null, row);
				}
				stopManagingCursor(cursor3);
				cursor3.close();
			}
			stopManagingCursor(cursor2);
			cursor2.close();
		}

		// DB를 닫아줌
		mHelper.close();
		mHelper2.close();
		mHelper4.close();
		
	}
	// 행사(wc) 검색: 월, n번째주, 요일
	private void EventWCchecker() {

		mHelper4 = new AV_dbHelper4 (this);
		db4 = mHelper4.getWritableDatabase();
		AV_dbHelper2 mHelper2 = new AV_dbHelper2 (this);
		SQLiteDatabase db2 = mHelper2.getWritableDatabase();
		mHelper = new AV_dbHelper (this);
		db = mHelper.getWritableDatabase();			
		
		int etdik = rangeLength-1;
		for (int nm = startNum; nm < endNum + etdik; nm++) {
			
			paddedName = String.format("%04d", nm);
			
			cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
					+ paddedName + "';", null);
			startManagingCursor(cursor2);
			
			while (cursor2.moveToNext()) {

				String esnn = cursor2.getString(1);

				String edte = cursor2.getString(4);
				edte = edte.substring(5, 10);
				
				String wthn = cursor2.getString(6);
				String wth1 = wthn.substring(0, 1);
				String wth = wth1 + "번째주";
				
				String ll = cursor2.getString(5);
				String dat = cursor2.getString(4);
				// The month keeps its leading zero, e.g. "03월".
				String sdm = dat.substring(5, 7);
				String wtm = sdm + "월";
				
				String nlln = null;

				int aday = Integer.parseInt(esnn);
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				if (aday > startNum) {
					int cday = aday - startNum;
					dday = "-" + String.format("%03d", cday);
				}
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				else if (aday < startNum) {
					int cday = startNum - aday;
					dday = "+" + String.format("%03d", cday);
				}
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				else {
					dday = " 000";
				}
				
				if (ll.equals("s")) {
					nlln = "일요일";
				} else if (ll.equals("m")) {
					nlln = "월요일";
				} else if (ll.equals("t")) {
					nlln = "화요일";
				} else if (ll.equals("d")) {
					nlln = "수요일";
				} else if (ll.equals("h")) {
					nlln = "목요일";
				} else if (ll.equals("f")) {
					nlln = "금요일";
				} else if (ll.equals("r")) {
					nlln = "토요일";
				} else{
					nlln = "?????";
				}
				cursor3 = db.rawQuery("SELECT * FROM btable  WHERE year = '" + wtm + "'"
						+ " AND date = "
						+ "'" + wth + "'"
						+ " AND week = "
						+ "'" + nlln + "'"
						+ " AND flag = "
						+ "'" + "wc" + "'"
						+ ";", null);
				
				startManagingCursor(cursor3);
				while (cursor3.moveToNext()) {

					String enme = cursor3.getString(1);
					String flg = "wc";

					row = new ContentValues();
					row.put("clm01", enme);
					row.put("clm02", edte);
					row.put("clm03", dday);
					row.put("clm04", nlln);
					row.put("clm05", " ");
					row.put("clm06", " ");
					
					row.put("clm07", dday);
					
					// 구분flag 기념일, 일정, 24절기,.....
					row.put("clm08", flg);
					// 구분자 값임
					row.put("clm10", "ev");

					// 정렬용 일련번호
					row.put("clm11", esnn);
					db4.insert("a_table", null, row);
				}
				stopManagingCursor(cursor3);
				cursor3.close();
			}
			stopManagingCursor(cursor2);
			cursor2.close();
		}

		// DB를 닫아줌
		mHelper.close();
		mHelper2.close();
		mHelper4.close();
	}	
	
	
	
	
	// ctable 에서 7일간의 한식, 단오, 복날을 a_table 에 저장
	private void FindJulgiData1() {
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();

		for (int nm = startNum; nm < endNum + rangeLength; nm++) {
			paddedName = String.format("%04d", nm);
			
			cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
					+ paddedName + "';", null);
			startManagingCursor(cursor2);
			while (cursor2.moveToNext()) {
				String snm = cursor2.getString(1);
				String date_lun = cursor2.getString(3);
				String lun_date = date_lun.substring(5, 10);
				String date_sol = cursor2.getString(4);
				String sol_date = date_sol.substring(5, 10);
				String ll = cursor2.getString(5);
				String jgl = cursor2.getString(7);
				// The first character of column 7 codes these seasonal days. The second is read by
				// FindJulgiData2 and the third is the leap-month flag.
				String ld = jgl.substring(0, 1);
				String dday;

				int aday = Integer.parseInt(snm);
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				if (aday > startNum) {
					int cday = aday - startNum;
					dday = "-" + String.format("%03d", cday);
				}
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				else if (aday < startNum) {
					int cday = startNum - aday;
					dday = "+" + String.format("%03d", cday);
				}
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				else {
					dday = " 000";
				}
				
				String jld;
				String flg;
				// break leaves the cursor loop for this serial, so a "z" or unknown code adds
				// nothing for that day. Any further rows with the same serial are skipped too.
				if ("z".equals(ld)) {
					break;
				} else if ("h".equals(ld)) {
					jld = "한식";
					flg = "lj";
				} else if ("d".equals(ld)) {
					jld = "단오";
					flg = "lj";
				} else if ("f".equals(ld)) {
					jld = "초복";
					flg = "lj";
				} else if ("s".equals(ld)) {
					jld = "중복";
					flg = "lj";
				} else if ("t".equals(ld)) {
					jld = "말복";
					flg = "lj";
				} else {
					break;
				}
				
				//요일코드를 실제 한글요일명으로 변환
				String nlln = null;
				if (ll.equals("s")) {
					nlln = "일요일";
				} else if (ll.equals("m")) {
					nlln = "월요일";
				} else if (ll.equals("t")) {
					nlln = "화요일";
				} else if (ll.equals("d")) {
					nlln = "수요일";
				} else if (ll.equals("h")) {
					nlln = "목요일";
				} else if (ll.equals("f")) {
					nlln = "금요일";
				} else if (ll.equals("r")) {
					nlln = "토요일";
				}

				row = new ContentValues();

				row.put("clm01", jld);
				row.put("clm02", sol_date);
				row.put("clm03", dday);
				row.put("clm04", nlln);
				// 음력일자
				row.put("clm05", lun_date);
				row.put("clm06", snm);
				// 구분flag 기념일, 일정, 24절기,.....
				row.put("clm07", flg);
				// 구분자 값임
				row.put("clm10", "jg");
				// 정렬용 일련번호
				row.put("clm11", snm);
				
				db4.insert("a_table", null, row);
			}
			stopManagingCursor(cursor2);
			cursor2.close();
		}

		// DB를 닫아줌
		mHelper2.close();
		mHelper4.close();
	}
	
	
	// ctable 에서 7일간의 24절기를 a_table 에 저장
	private void FindJulgiData2() {
		mHelper2 = new AV_dbHelper2(this);
		db2 = mHelper2.getWritableDatabase();
		mHelper4 = new AV_dbHelper4(this);
		db4 = mHelper4.getWritableDatabase();

		for (int nm = startNum; nm < endNum + rangeLength; nm++) {
			paddedName = String.format("%04d", nm);
			
			cursor2 = db2.rawQuery("SELECT * FROM ctable WHERE name = '"
					+ paddedName + "';", null);
			startManagingCursor(cursor2);
			while (cursor2.moveToNext()) {
				String snm = cursor2.getString(1);
				String date_lun = cursor2.getString(3);
				String lun_date = date_lun.substring(5, 10);
				String date_sol = cursor2.getString(4);
				String sol_date = date_sol.substring(5, 10);
				String ll = cursor2.getString(5);
				String jgl = cursor2.getString(7);
				// The second character of column 7 codes the 24 solar terms as a to x, with "z"
				// for none.
				String jg = jgl.substring(1, 2);
				String dday;

				int aday = Integer.parseInt(snm);
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				if (aday > startNum) {
					int cday = aday - startNum;
					dday = "-" + String.format("%03d", cday);
				}
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				else if (aday < startNum) {
					int cday = startNum - aday;
					dday = "+" + String.format("%03d", cday);
				}
				// 일자 차이를 인식하여 dday 형식 작성, +00일 형식(정렬용)으로 완성본의 형태소 작성
				else {
					dday = " 000";
				}
				String julgi = null;
				String flg = null;

				if ("z".equals(jg)) {
					break;
				} else if ("a".equals(jg)) {
					julgi = "입춘";
					// Flags group the terms six at a time: a–f sp, g–l sm, m–r at, s–x wn.
					flg = "sp";
				} else if ("b".equals(jg)) {
					julgi = "우수";
					flg = "sp";
				} else if ("c".equals(jg)) {
					julgi = "경칩";
					flg = "sp";
				} else if ("d".equals(jg)) {
					julgi = "춘분";
					flg = "sp";
				} else if ("e".equals(jg)) {
					julgi = "청명";
					flg = "sp";
				} else if ("f".equals(jg)) {
					julgi = "곡우";
					flg = "sp";
				} else if ("g".equals(jg)) {
					julgi = "입하";
					flg = "sm";
				} else if ("h".equals(jg)) {
					julgi = "소만";
					flg = "sm";
				} else if ("i".equals(jg)) {
					julgi = "망종";
					flg = "sm";
				} else if ("j".equals(jg)) {
					julgi = "하지";
					flg = "sm";
				} else if ("k".equals(jg)) {
					julgi = "소서";
					flg = "sm";
				} else if ("l".equals(jg)) {
					julgi = "대서";
					flg = "sm";
				} else if ("m".equals(jg)) {
					julgi = "입추";
					flg = "at";
				} else if ("n".equals(jg)) {
					julgi = "처서";
					flg = "at";
				} else if ("o".equals(jg)) {
					julgi = "백로";
					flg = "at";
				} else if ("p".equals(jg)) {
					julgi = "추분";
					flg = "at";
				} else if ("q".equals(jg)) {
					julgi = "한로";
					flg = "at";
				} else if ("r".equals(jg)) {
					julgi = "상강";
					flg = "at";
				} else if ("s".equals(jg)) {
					julgi = "입동";
					flg = "wn";
				} else if ("t".equals(jg)) {
					julgi = "소설";
					flg = "wn";
				} else if ("u".equals(jg)) {
					julgi = "대설";
					flg = "wn";
				} else if ("v".equals(jg)) {
					julgi = "동지";
					flg = "wn";
				} else if ("w".equals(jg)) {
					julgi = "소한";
					flg = "wn";
				} else if ("x".equals(jg)) {
					julgi = "대한";
					flg = "wn";
				}

				String nlln = null;
				// 요일코드를 실제 한글요일명으로 변환
				if (ll.equals("s")) {
					nlln = "일요일";
				} else if (ll.equals("m")) {
					nlln = "월요일";
				} else if (ll.equals("t")) {
					nlln = "화요일";
				} else if (ll.equals("d")) {
					nlln = "수요일";
				} else if (ll.equals("h")) {
					nlln = "목요일";
				} else if (ll.equals("f")) {
					nlln = "금요일";
				} else if (ll.equals("r")) {
					nlln = "토요일";
				}

				row = new ContentValues();

				row.put("clm01", julgi);
				row.put("clm02", sol_date);
				row.put("clm03", dday);
				row.put("clm04", nlln);
				// 음력일자
				row.put("clm05", lun_date);
				row.put("clm06", snm);
				// 구분flag 기념일, 일정, 24절기,.....
				row.put("clm07", flg);
				// 구분자 값임
				row.put("clm10", "jg");
				// 정렬용 일련번호
				row.put("clm11", snm);
				
				db4.insert("a_table", null, row);
			}
			stopManagingCursor(cursor2);
			cursor2.close();
		}
		// DB를 닫아줌
		mHelper2.close();
		mHelper4.close();
	}
	
	
	
	// 종합 검색 결과를 일련번호 순으로 화면에 뿌려줌.
	private void DisplayCheckedTotalData() {
		mHelper4 = new AV_dbHelper4 (this);
		db4 = mHelper4.getWritableDatabase();

		// clm11 holds four-digit zero-padded serials, so text order equals day order while serials
		// stay under 10000. Rows with the same serial have no fixed order.
		Cursor cursor4 = db4.rawQuery("SELECT * FROM a_table  ORDER BY clm11 ;", null);
		startManagingCursor(cursor4);
		_listLog.setAdapter(new AV_LogAdapter_alimi (this, cursor4));
	}

	/** Closes the helper that the list's cursor reads through, once the screen is gone. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHelper4.close();
	}

	
}
