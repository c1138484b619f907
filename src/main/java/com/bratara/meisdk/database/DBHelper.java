/*
 * Keeps a local SQLite database of tracker, location, alarm, message and image data, and builds it
 * along two separate paths. Constructors that take a name go through SQLiteOpenHelper, whose
 * onCreate and onUpgrade callbacks build the gsm_location, gps_info_last, location_info,
 * filedownlog and message tables. The boolean constructor instead opens ms03_1.db directly into
 * _db and, when asked, creates a larger set of tables, indexes and tracker-type rows one statement
 * at a time. createDataBase fills the files directory from bundled assets when no readable
 * database file is found there, and the getCursor helpers run queries against _db.
 */
package com.bratara.meisdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Handle used by getCursor, tableExist, createTable and runSQL. Only the boolean constructor
	 * assigns it, so those methods need an instance built that way.
	 */
	private SQLiteDatabase _db;

	private static final String DATABASE_NAME = "ms03_1.db";
	/**
	 * Passed to the helper by the one- and two-argument constructors; when it differs from the
	 * version stored in the file, SQLiteOpenHelper calls onUpgrade, which drops and rebuilds the
	 * helper's tables.
	 */
	private static final int DATABASE_VERSION = 24;
	/**
	 * Static, so every instance shares it and the most recently constructed instance's context is
	 * the one copyBigDataBase reads assets from.
	 */
	private static Context myContext;
	/**
	 * Directory ending in "/database/" under the app's files directory; createDataBase and its
	 * helpers build file paths from it, and it stays empty when the boolean constructor is used.
	 */
	private String path = "";

	public DBHelper(Context context, String name, int version) {
		super(context, name, null, version);
		path = context.getFilesDir().getAbsolutePath(); // /data/data/packageName/files/
		path += "/database/";
		myContext = context;
	}

	public DBHelper(Context context, boolean isOpen)
	{
		// Version 1 goes to the helper, but _db is opened directly below rather than through
		// getWritableDatabase, so onCreate and onUpgrade never run for this instance.
		super(context, DATABASE_NAME, null, 1);
		myContext = context;
		// Context.openOrCreateDatabase places the file in the app's standard database directory,
		// not under path.
		_db = myContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);

		// With isOpen false the database is only opened and no tables are created.
		if(isOpen)
			createTable();
	}

	public DBHelper(Context context, String name) {
		this(context, name, DATABASE_VERSION);
	}

	public DBHelper(Context context) {
		// Builds an absolute name such as <files>/database/ms03_1.db and then chains through the
		// two-argument constructor to the three-argument one, which also sets path.
		this(context, context.getFilesDir().getAbsolutePath() + "/database/" + DATABASE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// 基站定位表，保存基站定位的数据
		db.execSQL("CREATE TABLE IF NOT EXISTS gsm_location ([baseid] NVARCHAR NOT NULL,[latitude] DECIMAL NOT NULL DEFAULT 0,"+
				"  [longitude] DECIMAL NOT NULL,"+
				"  [accuracy] DECIMAL,"+
				" [fix_latitude] DECIMAL,"+
				" [fix_longitude] DECIMAL,"+
				" [address] NVARCHAR(128))");

		//app显示最新的设备的信息表
		db.execSQL("CREATE TABLE IF NOT EXISTS gps_info_last ([owner] varchar NOT NULL,"+    //user's name
				" [car_name] varchar NOT NULL,"+
				" [sn_imei_id] VARCHAR NOT NULL,"+          //sn  or  IMEI number or tracker id
				" [r_datetime] DATETIME,"+                  //receiving data time
				" [l_datetime] DATETIME,"+                   //location time
				" [latitude] FLOAT,"+                        //latitude
				" [longitude] FLOAT,"+                     //longitude
				" [speed] FLOAT,"+                           //speed
				" [altitude] INT,"+
				" [HDOP] float,"+
				" [gps_valid] CHAR,"+                      //current gps status, 'V' invalid  'A' valid
				" [tracker_state] VARCHAR,"+               //tracker state (bin form) 64 bits
				" [alarm_id] INT,"+                        // alarm id
				" [satellite_number] INT,"+                //satellite number
				" [gsm_signal] INT,"+                      //gsm signal
				" [journey] INT,"+                 // running journey
				" [runtime] INT,"+
				" [obd_data] IMAGE,"+
				" [voltage_data] IMAGE,"+
				" [base_id] varchar,"+
				" [server_type] INT NOT NULL DEFAULT 0"+
				")");

		//反地址解析表
		db.execSQL(" CREATE TABLE IF NOT EXISTS  [location_info] (" +
				"[Latitude] DECIMAL NOT NULL, " +
				"[Longitude] DECIMAL NOT NULL, " +
				"[Address] NVARCHAR(128));");

		db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");

		//信息数据表
		db.execSQL("CREATE TABLE [message] (\n"+
				"  [id] INT64 NOT NULL, \n"+
				"  [from_account] VARCHAR(64) NOT NULL, \n"+
				"  [to_account] VARCHAR(64) NOT NULL, \n"+
				"  [message] NVARCHAR, \n"+
				"  [message_type] INT NOT NULL, \n"+
				"  [message_confirm] BOOLEAN NOT NULL DEFAULT False, \n"+
				"  [send_time] DATETIME NOT NULL, \n"+
				"  [confirmed_time] DATETIME, \n"+
				"  [try_send_times] INT DEFAULT 0, \n"+
				"  [sent_times] INT DEFAULT 0, \n"+
				"  [from_user_account_sec] VARCHAR, \n"+
				"  [to_user_account_sec] VARCHAR, \n"+
				"  [from_user_name] CHAR(64), \n"+
				"  [to_user_name] VARCHAR(64)" +
				")");

		// Makes message ids unique, so inserting a second row with an existing id fails.
		db.execSQL("CREATE UNIQUE INDEX [testsqlite_autoindex_message_1] ON [message] ([id]);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every version change drops all five helper tables, so their stored rows are lost before
		// onCreate recreates them empty.
		db.execSQL("DROP TABLE IF EXISTS gps_info_last");

		db.execSQL("DROP TABLE IF EXISTS location_info");

		db.execSQL("DROP TABLE IF EXISTS gsm_location");

		db.execSQL("DROP TABLE IF EXISTS filedownlog");

		db.execSQL("DROP TABLE IF EXISTS message");

		onCreate(db);
	}


	/**
	 * 创建数据库
	 */
	public void createDataBase() throws IOException {

		// 检查数据库是否已经存在
		boolean dbExist = checkDataBase();

		// checkDataBase reports true whenever the file opens read-only, so an existing database is
		// left untouched and nothing is copied.
		if (!dbExist) {

			try {

				// 检查目录是否存在,不存在就创建一个
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// A file that exists but could not be opened read-only is deleted before a new one
				// is made in its place.
				File dbt = new File(path + DATABASE_NAME);
				if (dbt.exists()) {
					dbt.delete();
				}
				// Creates an empty SQLite file; copyBigDataBase then opens the same path with
				// FileOutputStream, which truncates it before writing the asset bytes.
				SQLiteDatabase.openOrCreateDatabase(dbt, null);

				// 复制数据库文件
				copyBigDataBase();

			} catch (IOException e) {

				// Copy failures are only printed, so the caller cannot tell a failed copy from a
				// successful one.
				e.printStackTrace();

			}

		}

	}

	/**
	 * 检查数据库文件是否存在
	 */
	private boolean checkDataBase() {

		String myPath = path + DATABASE_NAME;
		SQLiteDatabase myDataBase = null;
		try {

			// Read-only open of path + ms03_1.db; if the file is missing or unreadable this throws
			// SQLiteException, which leaves myDataBase null.
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {

			// 该数据库还没有生成
			// database does't exist yet.

		}

		if (null != myDataBase) {

			myDataBase.close();

		}

		// True only when the open succeeded; the handle has already been closed, so nothing stays
		// open.
		return null != myDataBase ? true : false;

	}



	/**
	 * 复制数据库文件
	 */
	private void copyBigDataBase() throws IOException {

		String destPath = path + DATABASE_NAME;
		OutputStream myoutput = null;

		myoutput = new FileOutputStream(destPath);

		// Asset names from the "database" folder are processed in the order list returns them.
		String[] names = null; // 获取当前目录下所有的文件
		names = myContext.getAssets().list("database");
		// Each asset is appended to the same output stream, so with two assets of 3 KB and 2 KB
		// the destination becomes one 5 KB file with the first asset's bytes first; with no assets
		// it stays empty.
		for (String name : names) {
			InputStream myinput = null;
			// 打开这个名获得输入流文件
			myinput = myContext.getAssets().open("database/" + name);
			byte[] buffer = new byte[1024];
			int length;
			// 然后把当前目录下的所有文件写入到输出流当中
			while ((length = myinput.read(buffer)) > 0) {
				myoutput.write(buffer, 0, length);
			}
			myoutput.flush();
			myinput.close();
		}

		myoutput.close();

	}

	@Override
	public void onOpen(SQLiteDatabase mdb) {
		super.onOpen(mdb);
	}

	/**
	 * Runs raw SQL with no bind arguments; any exception, such as a syntax error or a null _db, is
	 * turned into a null result, so callers must check for null.
	 */
	public Cursor getCursor(String sql) {
		try {
			return _db.rawQuery(sql, null);
		} catch(Exception e) {
			return null;
		}
	}

	/**
	 * Same null-on-failure rule as the raw form, with SQLiteDatabase.query building the SELECT
	 * from its parts.
	 */
	public Cursor getCursor(String table, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
		try {
			return _db.query(table, projection, selection, selectionArgs, groupBy, having, sortOrder);
		} catch(Exception e) {
			return null;
		}
	}
	/**
	 * Counts sqlite_master entries of type table with the given name; a count of 1 means the table
	 * exists.
	 */
	private boolean tableExist(String tableName) {
		Cursor c = getCursor("SELECT COUNT(*) FROM sqlite_master where type='table' and name='" + tableName + "'");
		c.moveToFirst();
		int i = c.getInt(0);
		c.close();
		return i > 0;
	}

	/**
	 * An existing table is kept as it is, so a column added to the SQL here never reaches a table
	 * created on an earlier run.
	 */
	private void createTable(String tableName, String SQL) {
		if(!tableExist(tableName))
			_db.execSQL(SQL);
	}

	/**
	 * Failures are printed and ignored, so later statements still run; on a second open, each
	 * CREATE INDEX below fails with "already exists" and is skipped this way.
	 */
	private void runSQL(String SQL) {
		try {
			_db.execSQL(SQL);
		} catch(Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Creates the tables in order. Each table is created before its index, since an index on a
	 * missing table would fail.
	 */
	private void createTable() {
		// 创建用户表
		createTable("user", "CREATE TABLE user (user_auto_id INTEGER PRIMARY KEY autoincrement,user_account TEXT,user_password TEXT);");

		// 报警数据表，保存报警状态信息
		createTable("alarm_info", "CREATE TABLE alarm_info (alarm_auto_id INTEGER PRIMARY KEY autoincrement," +
				"tracker_id TEXT NOT NULL," +
				"r_datetime DATETIME NOT NULL," +
				"l_datetime DATETIME NOT NULL," +
				"longitude REAL NOT NULL," +
				"latitude REAL NOT NULL," +
				"speed REAL NOT NULL," +
				"altitude INTEGER NOT NULL," +
				"azimuth INTEGER NOT NULL," +
				"alarm_id INTEGER NOT NULL," +
				"location TEXT," +
				"gps_valid BOOLEAN," +
				"completed BOOLEAN," +
				"code TEXT," +
				"data TEXT," +
				"base_id TEXT,"+
				"satellite_number INTEGER,"+
				"gsm_signal INTEGER,"+
				"journey INTEGER,"+
				"run_time INTEGER,"+
				"RFID TEXT,"+
				"geofence_alarm_id INTEGER"+
				");");
		// NOCASE collation makes the index compare l_datetime text without regard to letter case.
		runSQL("CREATE INDEX  [alarm_info_l_datetime_index] ON [alarm_info] ([l_datetime] COLLATE NOCASE)");
		// 最后汇报GPS信息表，保存详细的汇报状态信息
		createTable("gps_info_last", "CREATE TABLE gps_info_last (gps_last_auto_id INTEGER PRIMARY KEY autoincrement," +
				"tracker_id TEXT NOT NULL," +
				"r_datetime DATETIME NOT NULL," +
				"l_datetime DATETIME NOT NULL," +
				"longitude REAL NOT NULL," +
				"latitude REAL NOT NULL," +
				"speed REAL NOT NULL," +
				"altitude INTEGER NOT NULL," +
				"azimuth INTEGER NOT NULL," +
				"HDOP REAL NOT NULL," +
				"location TEXT," +
				"gps_valid BOOLEAN," +
				"tracker_status TEXT," +
				"voltage1 INTEGER," +
				"voltage2 INTEGER," +
				"voltage3 INTEGER," +
				"voltage4 INTEGER," +
				"voltage5 INTEGER," +
				"voltage6 INTEGER," +
				"voltage7 INTEGER," +
				"voltage8 INTEGER," +
				"alarm_id INTEGER," +
				"base_id TEXT,"+
				"satellite_number INTEGER,"+
				"gsm_signal INTEGER,"+
				"journey INTEGER,"+
				"run_time INTEGER,"+
				"RFID TEXT,"+
				"last_alarm_time DATETIME,"+
				"geofence_alarm_id INTEGER"+
				");");
		runSQL("CREATE INDEX [gps_info_last_l_datetime_index] ON [gps_info_last] ([gps_last_auto_id] COLLATE NOCASE)");

		//历史GPS信息表，保存详细的汇报状态信息
		createTable("gps_info_history", "CREATE TABLE gps_info_history (gps_history_auto_id INTEGER PRIMARY KEY autoincrement," +
				"tracker_id TEXT NOT NULL," +
				"r_datetime DATETIME NOT NULL," +
				"l_datetime DATETIME NOT NULL," +
				"longitude REAL NOT NULL," +
				"latitude REAL NOT NULL," +
				"speed REAL NOT NULL," +
				"altitude INTEGER NOT NULL," +
				"azimuth INTEGER NOT NULL," +
				"HDOP REAL NOT NULL," +
				"location TEXT," +
				"gps_valid BOOLEAN," +
				"tracker_status TEXT," +
				"voltage1 INTEGER," +
				"voltage2 INTEGER," +
				"voltage3 INTEGER," +
				"voltage4 INTEGER," +
				"voltage5 INTEGER," +
				"voltage6 INTEGER," +
				"voltage7 INTEGER," +
				"voltage8 INTEGER," +
				"alarm_id INTEGER," +
				"base_id TEXT,"+
				"satellite_number INTEGER,"+
				"gsm_signal INTEGER,"+
				"journey INTEGER,"+
				"run_time INTEGER,"+
				"RFID TEXT"+
				");");
		runSQL("CREATE INDEX [gps_info_history_l_datetime_index] ON [gps_info_history] ([l_datetime] COLLATE NOCASE)");




		//统计信息表。
		createTable("calculate_info", "CREATE TABLE calculate_info (calculate_auto_id INTEGER PRIMARY KEY autoincrement,expression TEXT,calculate TEXT,showtype INTEGER);");

		// 标准警报类型说明表
		createTable("alarm_exp_define", "CREATE TABLE alarm_exp_define (alarm_exp_auto_id INTEGER PRIMARY KEY autoincrement,alarm_id INTEGER,expression TEXT);");

		// 标准状态类型说明表
		createTable("state_exp_define", "CREATE TABLE state_exp_define (state_exp_auto_id INTEGER PRIMARY KEY autoincrement,bit_index INTEGER,expression TEXT,true_exp TEXT,false_exp TEXT);");

		// 地理围栏定义数据表，保存地理围栏信息
		createTable("geo_fence_info", "CREATE TABLE geo_fence_info (geo_fence_auto_id INTEGER PRIMARY KEY autoincrement," +
				"tracker_id TEXT," +
				"latitude REAL," +
				"longitude REAL," +
				"radius INTEGER," +
				"inout INTEGER" +
				");");

		// 兴趣点数据表，保存POI信息
		createTable("poi_info", "CREATE TABLE poi_info (poi_auto_id INTEGER PRIMARY KEY autoincrement," +
				"poi_name TEXT," +
				"latitude REAL," +
				"longitude REAL," +
				"poi_icon_id INTEGER" +
				");");

		// 终端信息表
		createTable("tracker_info",	"CREATE TABLE tracker_info(" +
				"tracker_auto_id INTEGER PRIMARY KEY autoincrement," +
				"tracker_id TEXT," +
				"tracker_password TEXT," +
				"tracker_name TEXT," +
				"tracker_type_id INTEGER," +
				"sim_number TEXT," +
				"apn TEXT," +
				"gprs_username TEXT," +
				"gprs_password TEXT," +
				"[icon] INTEGER DEFAULT (0)" +
				")");
		// Once this index exists, a second tracker whose tracker_id matches an existing one
		// ignoring case is rejected; if duplicates are already stored, creating the index fails
		// and runSQL skips it.
		runSQL("CREATE UNIQUE INDEX [tracker_id_index] ON [tracker_info] ([tracker_id] COLLATE NOCASE)");
		// Applies the same case-insensitive uniqueness rule to sim_number.
		runSQL("CREATE UNIQUE INDEX [sim_number_index] ON [tracker_info] ([sim_number] COLLATE NOCASE)");

		createTable("tracker_type", "CREATE TABLE [tracker_type] (" +
				"[tracker_type_id] INTEGER PRIMARY KEY, " +
				"[tracker_type_des] TEXT, " +
				"[show] BOOL NOT NULL DEFAULT (0)" +
				");");

		// tracker_type_id is the INTEGER PRIMARY KEY, so on later runs these inserts fail on the
		// existing ids and runSQL ignores them, keeping one row per id.
		runSQL("INSERT INTO tracker_type(tracker_type_id,tracker_type_des) VALUES (1,'MT80i')");
		runSQL("INSERT INTO tracker_type(tracker_type_id,tracker_type_des) VALUES (2,'MT88')");
		runSQL("INSERT INTO tracker_type(tracker_type_id,tracker_type_des) VALUES (3,'MVT600')");
		runSQL("INSERT INTO tracker_type(tracker_type_id,tracker_type_des) VALUES (4,'MVT100')");
		runSQL("INSERT INTO tracker_type(tracker_type_id,tracker_type_des) VALUES (5,'MVT340')");
		runSQL("INSERT INTO tracker_type(tracker_type_id,tracker_type_des) VALUES (6,'MVT380')");
		runSQL("INSERT INTO tracker_type(tracker_type_id,tracker_type_des) VALUES (7,'MT90')");
		runSQL("INSERT INTO tracker_type(tracker_type_id,tracker_type_des) VALUES (8,'T1')");
		// 短信数据表，保存发送或接收到的短信内容
		createTable("sms_info", "CREATE TABLE [sms_info] (" +
				"[sms_auto_id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"[fromSIM] TEXT, " +
				"[toSIM] TEXT, " +
				"[r_datetime] DATETIME NOT NULL, " +
				"[body] TEXT, " +
				"[tracker_id] TEXT," +
				"[FromTo] BOOL DEFAULT (0)" +
				")");
		runSQL("CREATE INDEX [sms_info_r_datetime_index] ON [sms_info] ([r_datetime] COLLATE NOCASE)");

		// 图片列表数据表，保存上传图片的相关信息
		createTable("image_list_info", "CREATE TABLE image_list_info(" +
				"image_list_auto_id INTEGER PRIMARY KEY autoincrement," +
				"tracker_id TEXT," +
				"image_name TEXT," +
				"l_datetime DATETIME NOT NULL," +
				"r_datetime DATETIME NOT NULL," +
				"latitude REAL," +
				"longitude REAL" +
				");");
		// Unlike the other datetime indexes, this one uses the default collation.
		runSQL("CREATE INDEX [image_list_info_l_datetime_index] ON [image_list_info] ([l_datetime])");

		// 图片数据表，保存图片数据及相关信息
		createTable("image_info", "CREATE TABLE image_info(" +
				"image_info_auto_id INTEGER PRIMARY KEY autoincrement," +
				"tracker_id TEXT," +
				"image_data OBLB," +
				"image_time DATETIME NOT NULL," +
				"latitude REAL," +
				"longitude REAL," +
				"image_name TEXT," +
				"image_type TEXT" +
				");");
		// Indexes image_time, the one datetime column in image_info.
		runSQL("CREATE INDEX [image_info_image_time_index] ON [image_info] ([image_time] COLLATE NOCASE)");
	}
}
