/*
 * Requests the gift list for the stored game id and turns the JSON reply into GiftDto items. The
 * request goes through the inherited httpRequest, and the reply comes back to the given Handler
 * tagged with GIFT_LIST. The caller then passes the reply text to praseGiftJson. Nothing else is
 * added to the list.
 */
package com.evtemex.raider.net;

import android.os.Handler;

import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.dto.GiftDto;
import com.evtemex.raider.util.Constant;
import com.evtemex.raider.util.HttpRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftNet extends HttpRequest {

	public static final int GIFT_LIST        = 1;
	
	public GiftNet(Handler handler){
		mHandler = handler;
	}
	
	/**
	 * Sends the stored "gameId" ("" if unset) with an empty authKey.
	 */
	public void getGiftList(){
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("game_id", PrefUtil.instance().getPref("gameId"));
		mParams.put("authKey", "");
		httpRequest.execute(Constant.GIFT_URL, mParams, mHandler, GIFT_LIST);
	}
	
	
	/**
	 * Appends to the caller's list. If one element lacks any of the seven fields, parsing stops
	 * there, and the items already added remain. Bad JSON adds nothing.
	 */
	public void praseGiftJson(List<GiftDto> giftDtos, String obj){
		try{
			JSONArray jsonArray = new JSONArray(obj);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				GiftDto item = new GiftDto();
				item.setId(jsonObj.getString("id"));
				item.setGameId(jsonObj.getString("game_id"));
				item.setTitle(jsonObj.getString("title"));
				item.setIcon(jsonObj.getString("icon"));
				item.setSource(jsonObj.getString("source"));
				item.setUrl(jsonObj.getString("url"));
				item.setClickCount(jsonObj.getString("click_count"));
				giftDtos.add(item);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
}
