/*
 * Opens the app's SQLite database "raider_db" at schema version 2 through one helper for the whole
 * process. It creates the m_fav favourites table when the database is first made. It also caches
 * one writable connection in a static field, which every caller shares.
 */
package com.evtemex.raider.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtemex.raider.base.RaidersApplication;

public class RaiderSQLiteOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes the framework call onUpgrade on existing installs.
	 */
	public final static int DATABASE_VERSION = 2; // 数据库版本

	public final static String DATABASE_NAME = "raider_db"; // 数据库名

	private static RaiderSQLiteOpenHelper dbHelper = null;

	private static SQLiteDatabase db = null;

	public RaiderSQLiteOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// 创建表m_fav
	private void createTable(SQLiteDatabase db) {
		StringBuilder favTableBuilder = new StringBuilder();
		favTableBuilder.append("create table if not exists m_fav");
		// Because id is an INTEGER PRIMARY KEY, it is the rowid, and its uniqueness is what lets
		// RaiderDB.insertFav replace rows.
		favTableBuilder.append("(id INTEGER PRIMARY KEY,");
		favTableBuilder.append("type INTEGER,");
		
		favTableBuilder.append("game_id INTEGER,");
		favTableBuilder.append("title text,");
		favTableBuilder.append("description text,");
		favTableBuilder.append("image text,");
		favTableBuilder.append("browse_count INTEGER,");
		favTableBuilder.append("url text,");
		
		favTableBuilder.append("time text,");
		favTableBuilder.append("lid INTEGER)");
		db.execSQL(favTableBuilder.toString());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public static RaiderSQLiteOpenHelper getInstance() {
		if (dbHelper == null) {
			dbHelper = new RaiderSQLiteOpenHelper(RaidersApplication.getInstance());
		}
		return dbHelper;
	}

	/**
	 * Uses the static dbHelper rather than this object, so getInstance() must be called first;
	 * RaiderDB always does so. The connection is opened once and then reused.
	 */
	public SQLiteDatabase getSqLiteDatabase() {
		if (db == null) {
			db = dbHelper.getWritableDatabase();
		}
		return db;
	}
}
