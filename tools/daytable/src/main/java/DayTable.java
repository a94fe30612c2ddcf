import net.time4j.PlainDate;
import net.time4j.calendar.KoreanCalendar;
import net.time4j.calendar.SexagesimalName;
import net.time4j.calendar.SolarTerm;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * Build-time tool, not a class of the app. Writes the two databases that AV_importdb2 copies from
 * the assets: AVreminder45.db (the day table ctable) and AVreminder35.db (the starting user
 * database). Run from the repo root: mvn -q -f tools/daytable/pom.xml compile exec:java
 * Time4J does the calendar work; ICU4J's DangiCalendar and CalendarAstronomer were tried and put a
 * new moon and ten solar terms of 2011-2035 that fall near midnight on the wrong day.
 */
public class DayTable {

	// AV_dbHelper and AV_dbHelper2 create the same four tables.
	static final String[] TABLES = {
		"CREATE TABLE atable ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, year TEXT, date TEXT, week TEXT, lunar TEXT, option TEXT, flag TEXT);",
		"CREATE TABLE btable ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, year TEXT, date TEXT, week TEXT, lunar TEXT, option TEXT, flag TEXT);",
		"CREATE TABLE ctable ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, year TEXT, date TEXT, week TEXT, lunar TEXT, option TEXT, flag TEXT);",
		"CREATE TABLE dtable ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, year TEXT, date TEXT, week TEXT, lunar TEXT, option TEXT, flag TEXT);"
	};

	static final String INSERT = "INSERT INTO %s (name, year, date, week, lunar, option, flag) VALUES (?, ?, ?, ?, ?, ?, ?)";

	// Korea's public anniversaries: name, year, date, lunar, flag (AV_entry's row format, week ''
	// and option ' '). The three names with a fixed era are spelled as the code compares them.
	static final String[][] ANNIVERSARIES = {
		{"신정", "0000-", "01-01", "양", "절"},
		{"설날", "0000-", "01-01", "음", "절"},
		{"삼일절", "1919-", "03-01", "양", "국"},
		{"어린이날", "0000-", "05-05", "양", "기"},
		{"불탄일(석가탄신일)", "0000-", "04-08", "음", "기"},
		{"현충일", "0000-", "06-06", "양", "추"},
		{"제헌절", "1948-", "07-17", "양", "국"},
		{"광복절", "1945-", "08-15", "양", "국"},
		{"추석", "0000-", "08-15", "음", "절"},
		{"개천절", "0000-", "10-03", "양", "국"},
		{"한글날", "1446-", "10-09", "양", "국"},
		{"성탄절(크리스마스)", "0000-", "12-25", "양", "기"}
	};

	static final LocalDate FIRST = LocalDate.of(2011, 1, 1); // serial 0001
	static final LocalDate LAST = LocalDate.of(2035, 12, 31);
	static final String WEEKDAYS = "smtdhfr"; // 일 월 화 수 목 금 토
	static final String TERMS = "abcdefghijklmnopqrstuvwx"; // 입춘 (315 degrees) .. 대한 (300)

	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 0 ? args[0] : "src/main/assets");
		dir.mkdirs();
		writeDays(new File(dir, "AVreminder45.db"));
		writeStart(new File(dir, "AVreminder35.db"));
	}

	static Connection create(File file) throws Exception {
		file.delete();
		Connection con = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
		Statement st = con.createStatement();
		for (String sql : TABLES) {
			st.execute(sql);
		}
		// Version 1 as the helpers expect, so SQLiteOpenHelper neither creates nor upgrades.
		st.execute("PRAGMA user_version=1");
		st.close();
		con.setAutoCommit(false);
		return con;
	}

	static void writeStart(File file) throws Exception {
		Connection con = create(file);
		PreparedStatement ps = con.prepareStatement(String.format(INSERT, "atable"));
		for (String[] a : ANNIVERSARIES) {
			insert(ps, a[0], a[1], a[2], "", a[3], " ", a[4]);
		}
		ps.close();
		// The marker row as AV_importdb2.WriteUpdateFlag and AV_InitializeDB write it.
		ps = con.prepareStatement(String.format(INSERT, "dtable"));
		insert(ps, "changed", "changed", "changed", "changed", "changed", "changed", "uf");
		ps.close();
		con.commit();
		con.close();
	}

	static void writeDays(File file) throws Exception {
		// Solar term letter per day, from the winter solstice before the first year on: the day on
		// which the term in force (in Korea's time) changes.
		Map<LocalDate, Character> terms = new HashMap<LocalDate, Character>();
		SolarTerm before = korean(FIRST.minusMonths(1).minusDays(1)).getSolarTerm();
		for (LocalDate d = FIRST.minusMonths(1); !d.isAfter(LAST); d = d.plusDays(1)) {
			SolarTerm term = korean(d).getSolarTerm();
			if (term != before) {
				terms.put(d, TERMS.charAt((term.getSolarLongitude() / 15 + 3) % 24));
			}
			before = term;
		}

		Connection con = create(file);
		PreparedStatement ps = con.prepareStatement(String.format(INSERT, "ctable"));
		int serial = 0;
		LocalDate hansik = null, chobok = null, jungbok = null, malbok = null;
		for (LocalDate d = FIRST; !d.isAfter(LAST); d = d.plusDays(1)) {
			if (d.getDayOfYear() == 1) {
				hansik = find(terms, d.minusDays(20), 'v').plusDays(105);
				LocalDate haji = find(terms, d.withMonth(6), 'j');
				chobok = gyeong(haji, 3);
				jungbok = gyeong(haji, 4);
				malbok = gyeong(find(terms, d.withMonth(7), 'm'), 1);
			}
			KoreanCalendar lunar = korean(d);
			boolean leap = lunar.getMonth().isLeap();
			int lm = lunar.getMonth().getNumber();
			int ld = lunar.getDayOfMonth();
			// The Dangi year less 2333 is the Gregorian year in which the lunar year starts.
			String date = String.format("%04d-%02d-%02d", lunar.getInt(KoreanCalendar.YEAR_OF_ERA) - 2333, lm, ld);

			char day = 'z';
			if (d.equals(hansik)) {
				day = 'h';
			} else if (lm == 5 && ld == 5 && !leap) { // 단오 falls in the regular 5th month
				day = 'd';
			} else if (d.equals(chobok)) {
				day = 'f';
			} else if (d.equals(jungbok)) {
				day = 's';
			} else if (d.equals(malbok)) {
				day = 't';
			}
			Character term = terms.get(d);
			String flag = "" + day + (term == null ? 'z' : term) + (leap ? 'u' : 'z');

			// Week row in a grid that starts on Sunday, the occurrence of this weekday in the
			// month, and '9' on its last occurrence ('0' before).
			int dom = d.getDayOfMonth();
			int blanks = d.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
			String option = "" + ((dom + blanks - 1) / 7 + 1) + ((dom - 1) / 7 + 1)
					+ (dom + 7 > d.lengthOfMonth() ? '9' : '0');

			serial++;
			insert(ps, String.format("%04d", serial), String.format("%tj", d), date, d.toString(),
					"" + WEEKDAYS.charAt(d.getDayOfWeek().getValue() % 7), option, flag);
		}
		ps.close();
		con.commit();
		con.close();
	}

	static KoreanCalendar korean(LocalDate d) {
		return PlainDate.of(d.getYear(), d.getMonthValue(), d.getDayOfMonth()).transform(KoreanCalendar.axis());
	}

	static void insert(PreparedStatement ps, String... values) throws Exception {
		for (int i = 0; i < values.length; i++) {
			ps.setString(i + 1, values[i]);
		}
		ps.executeUpdate();
	}

	// The first day from 'from' on that carries the solar term.
	static LocalDate find(Map<LocalDate, Character> terms, LocalDate from, char term) {
		LocalDate d = from;
		while (terms.get(d) == null || terms.get(d) != term) {
			d = d.plusDays(1);
		}
		return d;
	}

	// The nth 경(庚) day counting from 'from' (its own day counts).
	static LocalDate gyeong(LocalDate from, int n) {
		LocalDate d = from.minusDays(1);
		for (int i = 0; i < n; i++) {
			d = d.plusDays(1);
			while (korean(d).getSexagesimalDay().getStem() != SexagesimalName.Stem.GENG_7_METAL_YANG) {
				d = d.plusDays(1);
			}
		}
		return d;
	}
}
