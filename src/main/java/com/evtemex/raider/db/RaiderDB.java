/*
 * Keeps the user's favourite articles in the m_fav table, through the single database that
 * RaiderSQLiteOpenHelper opens. Saving turns a RaiderDto into column values, and loading builds
 * new RaiderDto objects from the rows. Rows are found by id for the exists and remove calls, and
 * by type for listing. The column names used here must match the ones that RaiderSQLiteOpenHelper
 * creates.
 */
package com.evtemex.raider.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtemex.raider.dto.RaiderDto;

import java.util.ArrayList;
import java.util.List;

public class RaiderDB {
	
	/**
	 * replace() writes INSERT OR REPLACE, and id is the primary key, so saving the same id again
	 * overwrites the old row rather than adding a second one.
	 */
	public void insertFav(RaiderDto item){
		SQLiteDatabase db = RaiderSQLiteOpenHelper.getInstance().getSqLiteDatabase();
		ContentValues value = getValues(item);
		db.replace("m_fav", null, value);
	}
	
	/**
	 * Each key must be a column name from createTable. A key with no matching column makes the
	 * insert fail.
	 */
	private ContentValues getValues(RaiderDto item) {
		ContentValues value = new ContentValues();
		value.put("id", item.getId());
		value.put("type", item.getType());
		value.put("game_id", item.getGameId());
		value.put("title", item.getTitle());
		value.put("description", item.getDescription());
		value.put("image", item.getImage());
		value.put("browse_count", item.getBrowseCount());
		value.put("url", item.getUrl());
		value.put("lid", item.getLid());
		value.put("time", item.getTime());
		return value;
	}
	
	/**
	 * True when at least one row has this id. moveToNext on an empty result is false.
	 */
	public boolean existFav(String id) {
		boolean exist = false;
		SQLiteDatabase db = RaiderSQLiteOpenHelper.getInstance().getSqLiteDatabase();
		Cursor cursor = db.query("m_fav", null, "id=?", new String[] { id }, null, null, null);
		if (cursor.moveToNext()) {
			exist = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return exist;
	}
	
	
	/**
	 * Deletes the row with this id, or does nothing if no such row exists.
	 */
	public void removeFav(String id) {
		SQLiteDatabase db = RaiderSQLiteOpenHelper.getInstance().getSqLiteDatabase();
		db.delete("m_fav", "id=?", new String[] { id });
	}
	
	
	/**
	 * Returns every favourite with this type, in no set order. Returns an empty list when none
	 * match. MainNet marks news as 2 and raiders as 1.
	 */
	public List<RaiderDto> getListByType(String type) {
		List<RaiderDto> list = new ArrayList<RaiderDto>();
		SQLiteDatabase db = RaiderSQLiteOpenHelper.getInstance().getSqLiteDatabase();
		Cursor cursor = db.query("m_fav", null, "type=?", new String[] { type }, null,null, null);
		while (cursor.moveToNext()) {
			RaiderDto item = new RaiderDto();
			item.setId(cursor.getString(cursor.getColumnIndex("id")));
			// type is stored as INTEGER, so it is read back with getInt; the other columns,
			// including the INTEGER ones, are read as strings.
			item.setType(cursor.getInt(cursor.getColumnIndex("type")));
			item.setGameId(cursor.getString(cursor.getColumnIndex("game_id")));
			item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			item.setBrowseCount(cursor.getString(cursor.getColumnIndex("browse_count")));
			item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			item.setImage(cursor.getString(cursor.getColumnIndex("image")));
			item.setLid(cursor.getString(cursor.getColumnIndex("lid")));
			item.setTime(cursor.getString(cursor.getColumnIndex("time")));
			item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			list.add(item);
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

}
