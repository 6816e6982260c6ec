/*
 * Reads and writes key-value settings in one shared preferences file, and decodes label tables
 * that are stored there as JSON text. The singleton opens the file once and holds a single reader
 * and editor in static fields, which every instance method uses. Each setter commits at once. The
 * label helpers build their lookup key from the stored "gameId", a label kind and the stored
 * version name, so both of those values must be saved before the right table can be found.
 */
package com.evtemex.raider.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.evtemex.raider.base.RaidersApplication;
import com.evtemex.raider.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存配置信息的类
 * 
 */
@SuppressLint("CommitPrefEdits")
public class PrefUtil {
	
	/**
	 * Name of the preferences file that every read and write in this class uses.
	 */
	private static final String name = "GreatGameHub";
	private static PrefUtil instance;
	/**
	 * Static so that the instance methods and the static label helpers read the same store; it is
	 * set only by the private constructor.
	 */
	static SharedPreferences pref ;
	/**
	 * One editor, made once, serves every setter; each setter calls commit right away, so its
	 * value is on disk before the setter returns.
	 */
	static SharedPreferences.Editor editor ;
	
	
	private PrefUtil(){
		// Context.MODE_MULTI_PROCESS is accepted only from Honeycomb. Older devices get MODE_PRIVATE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ){
		pref = RaidersApplication.getInstance().getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
		}else{
		pref = RaidersApplication.getInstance().getSharedPreferences(name,Context.MODE_PRIVATE );
		}
		editor = pref.edit();
	}
	
	/**
	 * Created on the first call and returned as-is after that; there is no locking, so the first
	 * call is best made from one thread.
	 */
	public static PrefUtil instance(){
		if(instance == null){
			instance = new PrefUtil();
		}
		
		return instance;
	}
	
	/**
	 * commit() is synchronous, so this runs file I/O on the calling thread.
	 */
	public void setPref(String key, String value) {
		editor.putString(key, value).commit();
	}
	
	public String getPref(String key, String defValue){
		return pref.getString(key, defValue);
	}

    public void setBooleanPref(String key, boolean value){
        editor.putBoolean(key, value).commit();
    }

    public boolean getBooleanPref(String key, boolean defaultValue){
        return pref.getBoolean(key, defaultValue);
    }
	
    /**
     * A missing key gives an empty string, never null; the label helpers depend on this when they
     * build keys from "gameId".
     */
    public String getPref(String key){
    	return pref.getString(key, "");
    }
    
	public void setIntPref(String key, int value) {
		editor.putInt(key, value).commit();
	}
	
	/**
	 * A missing key reads as 0, so a stored 0 and an absent key look the same.
	 */
	public int getIntPref(String key){
		return pref.getInt(key, 0);
	}
	
	public int getIntPref(String key, int defValue){
		return pref.getInt(key, defValue);
	}
	/**
	 * Maps label id to label name. Example: gameId "12" and version "1.0" give the key
	 * "12RAIDER_LABEL1.0". If nothing is stored under that key, parsing "" throws and the map
	 * comes back empty.
	 */
	public static HashMap<String, String> getRaiderLabel(){
		HashMap<String, String> labelHashMap =new HashMap<String, String>();
		String labelJson = PrefUtil.instance().getPref(PrefUtil.instance().getPref("gameId")+"RAIDER_LABEL" + getVersionName());
		try {
			JSONArray array = new JSONArray(labelJson);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				labelHashMap.put(obj.getString("id"), obj.getString("name"));
			}
			return labelHashMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return labelHashMap;
	}
	
	/**
	 * Returns the label names in their stored order.
	 */
	public static List<String> getRaiderLableList(){
		String labelJson = PrefUtil.instance().getPref(PrefUtil.instance().getPref("gameId")+"RAIDER_LABEL" + getVersionName());
		List<String> labelList =new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(labelJson);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// The value is thrown away, but an entry with no "game_id" throws here, which ends
				// the loop and keeps only the names added before it.
				obj.getString("game_id");
				labelList.add(obj.getString("name"));
			}
			return labelList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return labelList;
	}
	
	/**
	 * Scans the raider label table for the first entry whose name equals labelName and returns its
	 * id. Returns "" if nothing matches or the table is missing or malformed.
	 */
	public static String getLabelIdBy(String labelName){
		
		String labelJson = PrefUtil.instance().getPref(PrefUtil.instance().getPref("gameId")+"RAIDER_LABEL" + getVersionName());
		String labelId = "";
		try {
			JSONArray array = new JSONArray(labelJson);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				String name = obj.getString("name");
				if(name.equals(labelName)){
					labelId = obj.getString("id");
					break;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return labelId;
	}

	/**
	 * Same as getRaiderLabel but uses the "NEWS_LABEL" table. MainNet uses this map to turn the
	 * "type" and "lid" values of articles into names.
	 */
	public static HashMap<String, String> getNewsLabel(){
		HashMap<String, String> labelHashMap =new HashMap<String, String>();
		String labelJson = PrefUtil.instance().getPref(PrefUtil.instance().getPref("gameId")+"NEWS_LABEL" + getVersionName());
		try {
			// A missing key gives "", which fails to parse, so the empty map is returned.
			if(labelJson != null){
			JSONArray array = new JSONArray(labelJson);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				labelHashMap.put(obj.getString("id"), obj.getString("name"));
			}
			}
			return labelHashMap;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return labelHashMap;
	}
	
	public static List<String> getNewsLabelList(){
		String labelJson = PrefUtil.instance().getPref(PrefUtil.instance().getPref("gameId")+"NEWS_LABEL" + getVersionName());
		List<String> labelList =new ArrayList<String>();
		try {
			if(labelJson != null){
			JSONArray array = new JSONArray(labelJson);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				labelList.add(obj.getString("name"));
			}
			}
			return labelList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return labelList;
	}
	
	/**
	 * Appended to every label key; it is "" until something stores a value under
	 * Constant.VERSION_NAME.
	 */
	public static String getVersionName(){
		return PrefUtil.instance().getPref(Constant.VERSION_NAME);
	}
	
	
	
	
}
