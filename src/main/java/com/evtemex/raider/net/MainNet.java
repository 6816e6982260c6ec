/*
 * Fetches the home screen data: the current game's details, recommended news and raider articles,
 * and a list of recommended apps. Each request goes through the inherited httpRequest, and the
 * reply comes back to the Handler tagged with one of the three codes below. The parse methods then
 * fill DTOs and store parts of the reply in PrefUtil; "img" is later read back by praseTopic, and
 * "gameId" is the key that later requests and label lookups use. Each app that can be downloaded
 * is also registered in Downloader.downloadDtos, keyed by its id.
 */
package com.evtemex.raider.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bp.adp.sdk.utils.ADPCommonUtils;
import com.bp.adp.sdk.utils.ADPPref;
import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.dto.DownloadDto;
import com.evtemex.raider.dto.GiftDto;
import com.evtemex.raider.dto.MainDto;
import com.evtemex.raider.dto.PlayerDto;
import com.evtemex.raider.dto.RaiderDto;
import com.evtemex.raider.util.Constant;
import com.evtemex.raider.util.DownloadUitl;
import com.evtemex.raider.util.Downloader;
import com.evtemex.raider.util.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainNet extends HttpRequest {

	/**
	 * These codes let the shared Handler tell which request a reply belongs to.
	 */
	public static final int GAME_DETAIL        = 1;
	public static final int NEWS_RAIDER        = 2;
	public static final int RECOMMEND_GAME     = 3;
	public MainNet(Handler handler){
		mHandler = handler;
	}
	
	/**
	 * 获得该游戏的基本信息
	 */
	public void getGameDetail(){
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("game_id", PrefUtil.instance().getPref("gameId"));
		mParams.put("authKey", "");
		httpRequest.execute(Constant.GAME_DETAIL_URL, mParams, mHandler, GAME_DETAIL);
	}
	
	/**
	 * 获得推荐的新闻和攻略列表
	 */
	public void getRecomendGame(){
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("game_id", PrefUtil.instance().getPref("gameId"));
		mParams.put("authKey", "");
		httpRequest.execute(Constant.HOME_PAGE_GIFT_URL, mParams, mHandler, NEWS_RAIDER);
	}
	
	/**
	 * 获得打包的游戏
	 */
	public void getRecomendGift(Context context){
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("product_id", ADPPref.getString(context, "productid", ""));
		mParams.put("platform", "2");
		mParams.put("mac", ADPCommonUtils.getLocalMacAddress(context));
		httpRequest.execute("http://adpsdkapi.example/index.php/ads/adApps/getAdAppsList", mParams, mHandler, RECOMMEND_GAME);
	}
	
	/**
	 * 解析游戏详情
	 */
	public MainDto praseGameDetail(Context context, String obj){
		MainDto mainDto = new MainDto();
		DownloadDto downloadDto = new DownloadDto();
		try{
			JSONObject jsonObject = new JSONObject(obj);
			JSONArray jsonArray = jsonObject.getJSONArray("game_info");
			// Keeps the raw game_info array in preferences.
			PrefUtil.instance().setPref("game_info", jsonArray.toString());
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				mainDto.setGameId(jsonObj.getString("game_id"));
				mainDto.setProductId(jsonObj.getString("product_id"));
				mainDto.setName(jsonObj.getString("name"));
				mainDto.setIcon(jsonObj.getString("icon"));
				mainDto.setType(jsonObj.getString("type"));
				mainDto.setIntroduce(jsonObj.getString("introduce"));
				mainDto.setPackageName(jsonObj.getString("package")); 
				mainDto.setUrl(jsonObj.getString("url"));
				mainDto.setQq(jsonObj.getString("qq"));
				mainDto.setGroup(jsonObj.getString("group"));
				mainDto.setEmail(jsonObj.getString("email"));
				mainDto.setTel(jsonObj.getString("tele"));
				mainDto.setDbWebUrl(jsonObj.getString("game_db"));
				
				// Button state 6 means the package is already installed and 4 means it is not. The
				// same check is repeated for the DownloadDto just below.
				if(DownloadUitl.getInstance().checkInstal(context, jsonObj.getString("package"))){
					mainDto.setButtonStation(6);
				}else{
					mainDto.setButtonStation(4);
				}
				
				downloadDto.setGameId(jsonObj.getString("game_id"));
				downloadDto.setPackageName(jsonObj.getString("package"));
				downloadDto.setUrl(jsonObj.getString("download_android"));
				if(DownloadUitl.getInstance().checkInstal(context,jsonObj.getString("package"))){
					downloadDto.setButtonStation(6);
				}else{
					downloadDto.setButtonStation(4);
				}
				
				PrefUtil.instance().setPref("DB_WEB_URL", jsonObj.getString("game_db"));
				PrefUtil.instance().setPref("QQ", jsonObj.getString("qq"));
				PrefUtil.instance().setPref("GROUP", jsonObj.getString("group"));
				PrefUtil.instance().setPref("EMAIL", jsonObj.getString("email"));
				PrefUtil.instance().setPref("TEL", jsonObj.getString("tele"));
				// Overwrites the stored gameId with the value from the server, which changes the
				// keys used by the label lookups and by later requests.
				PrefUtil.instance().setPref("gameId", jsonObj.getString("game_id"));
			}
			JSONArray topicArray = jsonObject.getJSONArray("game_comment");
			// Stores the comment array under "img" so praseTopic can rebuild it later without a
			// network call.
			PrefUtil.instance().setPref("img", topicArray.toString());
			List<PlayerDto> playerList = new ArrayList<PlayerDto>();
			for(int i=0;i<topicArray.length();i++){
				JSONObject jsonObj = topicArray.getJSONObject(i);
				PlayerDto playerDto = new PlayerDto();
				playerDto.setGameId(jsonObj.getString("game_id"));
				playerDto.setUid(jsonObj.getString("uid"));
				playerDto.setNickName(jsonObj.getString("name"));
				playerDto.setImage(jsonObj.getString("image"));
				playerDto.setContent(jsonObj.getString("content"));
				playerList.add(playerDto);
			}
			mainDto.setPlayerList(playerList);
			// Reads gameId back after the loop, so the DownloadDto is filed under the game_id of
			// the last element. If parsing failed earlier, nothing is registered, and the MainDto
			// that is returned is only partly filled.
			Downloader.downloadDtos.put(PrefUtil.instance().getPref("gameId"), downloadDto);
		}catch(JSONException e){
			e.printStackTrace();
		}
		return mainDto;
		
	}
	
	/**
	 * Rebuilds at most the first five cached comments from "img". A missing key gives "", which
	 * fails to parse; the broad catch then returns an empty list.
	 */
	public static List<PlayerDto> praseTopic(){
		List<PlayerDto> playerList = new ArrayList<PlayerDto>();
		try{
			JSONArray topicArray = new JSONArray(PrefUtil.instance().getPref("img"));
			if(topicArray.length() != 0){
				for(int i=0;i<topicArray.length();i++){
					if(i<5){
						JSONObject jsonObj = topicArray.getJSONObject(i);
						PlayerDto playerDto = new PlayerDto();
						playerDto.setGameId(jsonObj.getString("game_id"));
						playerDto.setUid(jsonObj.getString("uid"));
						playerDto.setNickName(jsonObj.getString("name"));
						playerDto.setImage(jsonObj.getString("image"));
						playerDto.setContent(jsonObj.getString("content"));
						playerList.add(playerDto);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return playerList;
	}
	
	
	/**
	 * Fills both caller-owned lists from one reply, marking news as type 2 and raiders as type 1.
	 * Both use the news label map. If the "news" array fails, "raiders" is never read.
	 */
	public void praseRecmend(List<RaiderDto> raiderList, List<RaiderDto> newsList,  String obj){
		try{
			JSONObject jsonObject = new JSONObject(obj);
			HashMap<String, String> newsLabel = PrefUtil.getNewsLabel();
			JSONArray jsonNewsArray = jsonObject.getJSONArray("news");
			for(int i=0;i<jsonNewsArray.length();i++){
				JSONObject jsonObj = jsonNewsArray.getJSONObject(i);
				newsList.add(getRaider(newsLabel,jsonObj, 2));	
			}
			JSONArray jsonRaiderArray = jsonObject.getJSONArray("raiders");
			for(int i=0;i<jsonRaiderArray.length();i++){
				JSONObject jsonObj = jsonRaiderArray.getJSONObject(i);
				raiderList.add(getRaider(newsLabel,jsonObj, 1));	
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets lid to a display name: first from "type", then from "lid", which overrides it when
	 * present. Example: type "3" is not in the map and lid "5" maps to a name, so the result is
	 * that name. If neither field exists, lid stays unset.
	 */
	private RaiderDto getRaider(HashMap<String, String> newsLabel, JSONObject jsonObj, int type) throws JSONException{
		RaiderDto item = new RaiderDto();
		item.setId(jsonObj.getString("id"));
		item.setGameId(jsonObj.getString("game_id"));
		item.setType(type);
		item.setTitle(jsonObj.getString("title"));
		item.setDescription(jsonObj.getString("description"));
		item.setImage(jsonObj.getString("image"));
		item.setBrowseCount(jsonObj.getString("browse_count"));
		item.setUrl(jsonObj.getString("url"));
		item.setTime(jsonObj.getString("time"));
		if(!jsonObj.isNull("type")){
			String lid = jsonObj.getString("type");
			String name = newsLabel.get(lid);
			if(!TextUtils.isEmpty(name)){
				item.setLid(name);
			}else{
				item.setLid("新闻");
			}
		}
		if(!jsonObj.isNull("lid")){
			String lid = jsonObj.getString("lid");
			String name = newsLabel.get(lid);
			if(!TextUtils.isEmpty(name)){
				item.setLid(name);
			}else{
				item.setLid("新手指引");
			}
		}
		return item;
	}
	
	
	/**
	 * Only the first five elements become GiftDto items. Each one is also registered for download
	 * under its "id"; later elements are still visited but skipped.
	 */
	public void praseGift(List<GiftDto> list,  String json, Context context){
		try{
			JSONArray jsonArray = new JSONArray(json);
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				if(i<5){
					GiftDto giftDto = new GiftDto();
					// The app's "id" goes into the gameId field, and the same id is the download
					// map key below.
					giftDto.setGameId(jsonObj.getString("id"));
					giftDto.setTitle(jsonObj.getString("name"));
					giftDto.setIcon(jsonObj.getString("icon"));
					giftDto.setUrl(jsonObj.getString("download_url"));
					giftDto.setPackageName(jsonObj.getString("package"));
					giftDto.setSize(jsonObj.getString("size"));
					Log.i("包名:::", jsonObj.getString("package"));
					if(DownloadUitl.getInstance().checkInstal(context, jsonObj.getString("package"))){
						giftDto.setButtonStation(6);
					}else{
						giftDto.setButtonStation(4);
					}
					
					DownloadDto downloadDto = new DownloadDto();
					downloadDto.setGameId(jsonObj.getString("id"));
					downloadDto.setPackageName(jsonObj.getString("package"));
					downloadDto.setUrl(jsonObj.getString("download_url"));
					if(DownloadUitl.getInstance().checkInstal(context,jsonObj.getString("package"))){
						downloadDto.setButtonStation(6);
					}else{
						downloadDto.setButtonStation(4);
					}
					Downloader.downloadDtos.put(jsonObj.getString("id"), downloadDto);
					list.add(giftDto);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
}
