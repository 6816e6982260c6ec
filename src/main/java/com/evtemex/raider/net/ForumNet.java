/*
 * Requests the forum list for the stored game id and turns the JSON reply into ForumDto items. The
 * request runs through the inherited httpRequest, and its result comes back to the given Handler
 * tagged with FORUM_LIST. The caller then passes that reply text to praseForumJson. Parsing always
 * puts a fixed header entry at the front of the list.
 */
package com.evtemex.raider.net;

import android.os.Handler;

import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.dto.ForumDto;
import com.evtemex.raider.util.Constant;
import com.evtemex.raider.util.HttpRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumNet extends HttpRequest {

	/**
	 * Tag passed with the request so the Handler can tell this reply apart.
	 */
	public static final int FORUM_LIST        = 1;
	
	public ForumNet(Handler handler){
		mHandler = handler;
	}
	
	/**
	 * Sends the stored "gameId" ("" if unset) with an empty authKey.
	 */
	public void getForumList(){
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("game_id", PrefUtil.instance().getPref("gameId"));
		mParams.put("authKey", "");
		httpRequest.execute(Constant.FORUM_URL, mParams, mHandler, FORUM_LIST);
	}
	
	/**
	 * Appends one item per array element to forumList, which the caller supplies and owns. If an
	 * element is missing a field, the items before it are kept.
	 */
	public void praseForumJson(List<ForumDto> forumList, String obj){
		try{
			JSONArray jsonArray = new JSONArray(obj);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				ForumDto item = new ForumDto();
				item.setId(jsonObj.getString("id"));
				item.setTitle(jsonObj.getString("title"));
				item.setUrl(jsonObj.getString("url"));
				item.setCount(jsonObj.getString("click_count"));
				forumList.add(item);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}finally{
			// Runs in finally, so the header is added even if parsing fails. Example: three parsed
			// items give a list of four, with the header at index 0.
			ForumDto dto = new ForumDto();
			dto.setTitle("爱网游专属论坛");
			dto.setCount("爱网游");
			forumList.add(0, dto);
		}
	}
}
