/*
 * Keeps the app's local SQLite store of cameras, alarm log entries and groups, as three tables in
 * one database. A single helper is built lazily by getInstance, which also opens the writable
 * database into a static field. Every query, insert, update and delete then runs on that shared
 * handle, so getInstance must be called before any instance method. Camera and alarm rows are
 * matched by their did column, and groups by their name. close() drops both the helper and the
 * handle, and the next getInstance builds and opens them again.
 */
package com.sylato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylato.util.LogHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
	private String TAG = "DataBaseHelper";
	public static final String KEY_ALARMLOG_CONTENT = "content";
	public static final String KEY_CREATETIME = "createtime";
	public static final String KEY_EVENTTIME = "eventtime";
	public static final String KEY_ID = "id";
	public static final String KEY_DID = "did";
	public static final String GROUPNAME = "groupname";
	public static final String GROUPUID = "groupuid";
	public static final String KEY_NAME = "name";
	public static final String KEY_TYPE = "type";
	public static final String KEY_USER = "user";
	public static final String KEY_PWD = "pwd";
	public static final String KEY_FILEPATH = "filepath";
	private static final String DATABASE_NAME = "p2p_camera_database";
	private static final String DATABASE_TABLE = "cameralist";
	private static final String DATABASE_GROUP_TABLE = "groupend";
	private static final String DATABASE_ALARMLOG_TABLE = "alarmlog";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and the new version the
	 * next time the database opens.
	 */
	private static final int DATABASE_VERSION = 5;
	/**
	 * In a database built by onCreate, sortid is not null; databases upgraded from before version
	 * 2 get it in onUpgrade as a nullable column instead.
	 */
	private static final String CREATE_SORTCAM_TABLE = "create table " + DATABASE_TABLE + " (" + KEY_ID
	+ " integer primary key autoincrement, " 
	+ KEY_NAME + " text " +" , "
	+ KEY_DID + " text " +" , "
	+ KEY_USER + " text" + " ,"
	+ KEY_PWD + " text," + DataBaseHelper.SORT_ID + " text not null );";
	
	/**
	 * IF NOT EXISTS lets this same statement run in onCreate and again on every open without
	 * failing.
	 */
	private static final String CREATE_GROUP_TABLE = "CREATE TABLE IF NOT EXISTS "+" " +DATABASE_GROUP_TABLE+" "+
	
	" (" + KEY_ID
	+ " integer primary key autoincrement, " 
	+ GROUPNAME + " text not null, "
	+ GROUPUID + " text not null);";
	
	private static final String CREATE_ALARMLOG_TABLE = "create table " 
	+ DATABASE_ALARMLOG_TABLE + "(" + KEY_ID
	+ " integer primary key autoincrement, "+ KEY_DID + " text not null, " 
	+ KEY_ALARMLOG_CONTENT + " text not null, " 
	+ KEY_CREATETIME + " text not null," + KEY_EVENTTIME + " text not null);";
	
	private static DataBaseHelper dbHelper;
	public static final String SORT_ID = "sortid";
	private Context context;

	/**
	 * Set only by getInstance and shared by every instance method.
	 */
	private static SQLiteDatabase db;

	private DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The first call creates the helper and opens the database; later calls ignore their context
	 * and return the same helper.
	 */
	public static DataBaseHelper getInstance(Context context){
		if(null==dbHelper){
			dbHelper = new DataBaseHelper(context);
			db = dbHelper.getWritableDatabase();
		}
		return dbHelper;
	}

	@Override
	public void onOpen(SQLiteDatabase sqliteDatabase)
	{
		super.onOpen(sqliteDatabase);
		// Runs on every open, so a database that was created or upgraded without the group table
		// gets it here; on later opens the statement changes nothing.
		sqliteDatabase.execSQL( CREATE_GROUP_TABLE);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		LogHelper.i(TAG, "Creating student_table: " + CREATE_SORTCAM_TABLE);
		LogHelper.i(TAG, "Creating alarmlog_table: " + CREATE_ALARMLOG_TABLE);
		LogHelper.i(TAG, "Creating CREATE_GROUP_TABLE: " + CREATE_GROUP_TABLE);

		db.execSQL(CREATE_SORTCAM_TABLE);
		db.execSQL(CREATE_ALARMLOG_TABLE);
		db.execSQL(CREATE_GROUP_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// sortid came with version 2: any older database gets the column, whatever the target.
		if(oldVersion < 2){
			String addColumn = "alter table "+DATABASE_TABLE+" add "+SORT_ID+" text ";
			db.execSQL(addColumn);
		}
		LogHelper.d("onUpgrade"," onUpgrade" + "   oldVersion:" + oldVersion + "     newVersion:" + newVersion);
	}

	@Override
	public void close() {
		// Clearing the singleton means the next getInstance builds a new helper and reopens the
		// database.
		dbHelper=null;
		db.close();
	}

	public long createCamera(String name, String did, String user, String pwd,String sortId) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_DID, did);
		initialValues.put(KEY_USER, user);
		initialValues.put(KEY_PWD, pwd);
		initialValues.put(SORT_ID, sortId);
		// Returns the new row id, or -1 if SQLite rejects the row, for example a null sortId on a
		// database built by onCreate.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteCamera(long rowId) {
		// True when at least one row had this id.
		return db.delete(DATABASE_TABLE, KEY_ID + "=" + rowId, null) > 0;
	}
	public boolean deleteCameraByUid(String uid) {
		// Rows stored under the upper-cased uid and under the uid as given are deleted. A null uid
		// throws.
		boolean deletedUpper=db.delete(DATABASE_TABLE, KEY_DID + "=?", new String[]{uid.toUpperCase()}) > 0;
		boolean deletedAsGiven=db.delete(DATABASE_TABLE, KEY_DID + "=?", new String[]{uid}) > 0;
		
		LogHelper.d(uid + "    deleteCameraByUid :" + deletedUpper + "     num2:"+  deletedAsGiven);
		// Both deletes have already run; the result is true if either one removed a row.
		return deletedUpper|deletedAsGiven;
	}
	public  boolean deleteAllCamera(){
		LogHelper.tipOutPut( "RoomDataUtil" , "sortingRoom ----> deleteAllCamera  ");
		// A null where clause removes every row, so the result is false only when the table was
		// already empty.
		return db.delete(DATABASE_TABLE, null,null) > 0;
	}

	public Cursor fetchAllCameras() {
		// sortid is a text column, so the descending order compares strings, not numbers.
		String sql = "select * from " + DATABASE_TABLE + "   order by sortid desc";
		return db.rawQuery(sql, null);
	}

	public Cursor fetchCamera(long rowId) throws SQLException {
		// Distinct query for one id that leaves out sortid; on no match the cursor is empty and
		// moveToFirst returns false, so callers must check before reading.
		Cursor mCursor =

		db.query(true, DATABASE_TABLE, new String[] { KEY_ID, KEY_NAME, KEY_DID, KEY_USER, KEY_PWD }, KEY_ID + "="
				+ rowId, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	public boolean updateCamera(String oldUid, String name, String did, String user, String pwd) {
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		args.put(KEY_DID, did);
		args.put(KEY_USER, user);
		args.put(KEY_PWD, pwd);
		// Rows are matched on the old did, so the same call can also replace the did itself; true
		// when any row changed.
		return db.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[]{String.valueOf(oldUid)}) > 0;
	}

	public boolean updateCameraUser(String did, String user, String pwd) {
		ContentValues args = new ContentValues();
		args.put(KEY_USER, user);
		args.put(KEY_PWD, pwd);
		return db.update(DATABASE_TABLE, args, KEY_DID + "=?", new String[]{String.valueOf(did)}) > 0;
	}

	public Cursor querylastAlarm(String uid) {
		// All alarms of one did with the highest id first, so the latest entry is the cursor's
		// first row.
		String sql = "select * from " + DATABASE_ALARMLOG_TABLE +" where "+ KEY_DID + "=?"+"  order by "+KEY_ID+" desc ";
		return db.rawQuery(sql, new String[]{String.valueOf(uid)});
	}
	
	public long insertAlarmLogToDB(String uid,String content,String createTime,String eventTime){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DID, uid);
		initialValues.put(KEY_ALARMLOG_CONTENT, content);
		initialValues.put(KEY_CREATETIME, createTime);
		initialValues.put(KEY_EVENTTIME, eventTime);
		// insertOrThrow raises SQLException on failure instead of returning -1.
		return db.insertOrThrow(DATABASE_ALARMLOG_TABLE, null, initialValues);
	}
	
	public Cursor queryAllAlarmLog(String did) {
		String sql = "select * from " + DATABASE_ALARMLOG_TABLE +" where "+KEY_DID+"=?" +
		" order by "+KEY_CREATETIME+" desc";
		return db.rawQuery(sql, new String[]{String.valueOf(did)});
	}
	
	public Cursor queryAllAlarmLog() {
		String sql = "select * from " + DATABASE_ALARMLOG_TABLE +"  order by  "+KEY_ID+" desc";
		return db.rawQuery(sql, null);
	}
	
	public boolean delAlarmLog(String did, String time) {
		// Both did and creation time must match, and the time string must equal the stored one
		// exactly.
		int num = db.delete(DATABASE_ALARMLOG_TABLE, KEY_DID + "=?"+ " and "+ KEY_CREATETIME+"=? ", new String[]{did,time});
		if (num > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean delAlarmLogById(String did) {
		// Removes every alarm row for the did, not just one entry.
		int num = db.delete(DATABASE_ALARMLOG_TABLE, KEY_DID + "=?  ", new String[]{did});
		if (num > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean delGroup(String groupName) {
		// Removes every row with this name, since the table does not keep names unique.
		int num = db.delete(DATABASE_GROUP_TABLE, GROUPNAME + "=?  ", new String[]{groupName});
		if (num > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public Cursor queryAllGroupByName(String groupName) {
		String sql = "select * from " + DATABASE_GROUP_TABLE +" where "+ GROUPNAME + "=?";
		return db.rawQuery(sql, new String[]{String.valueOf(groupName)});
	}
	public Cursor queryAllGroup() {
		String sql = "select * from " + DATABASE_GROUP_TABLE ;
		return db.rawQuery(sql, null);
	}
	public long insertGroupToDB(String groupName,String groupUid){
		ContentValues initialValues = new ContentValues();
		initialValues.put(GROUPNAME, groupName);
		initialValues.put(GROUPUID, groupUid);
		// The table accepts duplicate names; failures raise SQLException.
		return db.insertOrThrow(DATABASE_GROUP_TABLE, null, initialValues);
	}
}
