/*
 * Requests news categories and news lists for the game id held in preferences, then parses the
 * replies. Both request methods pass a parameter map to the static shared HttpRequest instance,
 * which posts off the UI thread. The reply reaches the handler given to the constructor, with what
 * set to NEWS_LABEL or NEWS_LIST. praseNewsLabel keeps the category reply in preferences, and
 * praseNewsJson reads a category map from PrefUtil.getNewsLabel to give each item a readable
 * category name.
 */
package com.evtemex.raider.net;

import android.os.Handler;
import android.text.TextUtils;

import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.dto.RaiderDto;
import com.evtemex.raider.util.Constant;
import com.evtemex.raider.util.HttpRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsNet extends HttpRequest {

  public static final int NEWS_LABEL = 1;
  public static final int NEWS_LIST = 2;

  public NewsNet(Handler handler) {
    mHandler = handler;

  }

  /**
   * 获取新闻分类
   */
  public void getNewsLable() {
    HashMap<String, String> mParams = new HashMap<String, String>();
    mParams.put("game_id", PrefUtil.instance().getPref("gameId"));
    mParams.put("authKey", "");

    httpRequest.execute(Constant.NEWS_LABLE_URL, mParams, mHandler,
        NEWS_LABEL);
  }

  public void getNewsList(String type) {
    HashMap<String, String> mParams = new HashMap<String, String>();
    mParams.put("game_id", PrefUtil.instance().getPref("gameId"));
    mParams.put("start", "0");
    mParams.put("rows", "0");
    // A null or empty type leaves the key out entirely, so the request carries no type parameter.
    if (!TextUtils.isEmpty(type)) {
      mParams.put("type", type);
    }
    mParams.put("authKey", "");

    httpRequest.execute(Constant.NEWS_URL, mParams, mHandler, NEWS_LIST);
  }

  /**
   * Appends one RaiderDto per array element to the caller's list and tags each with type 2.
   * Malformed JSON or a missing field throws JSONException, which ends the loop and is only
   * logged, so items appended before the bad element stay in the list.
   */
  public void praseNewsJson(List<RaiderDto> newsData, String JsonStr) {
    JSONArray newsArray;
    try {
      newsArray = new JSONArray(JsonStr);
      HashMap<String, String> label = PrefUtil.getNewsLabel();
      for (int i = 0; i < newsArray.length(); i++) {
        JSONObject obj = newsArray.getJSONObject(i);
        RaiderDto dto = new RaiderDto();
        dto.setId(obj.getString("id"));
        dto.setGameId(obj.getString("game_id"));
        dto.setType(2); // 2为新闻
        dto.setTitle(obj.getString("title"));
        dto.setDescription(obj.getString("description"));
        dto.setImage(obj.getString("image"));
        dto.setBrowseCount(obj.getString("browse_count"));
        dto.setUrl(obj.getString("url"));
        String lid = obj.getString("type");
        // The item's "type" id is replaced by its category name; e.g. type "5" with no entry in
        // the map, or with an empty name, gives "新闻".
        String lable = label.get(lid);
        if (!TextUtils.isEmpty(lable)) {
          dto.setLid(lable);
        } else {
          dto.setLid("新闻");
        }
        dto.setTime(obj.getString("time"));

        newsData.add(dto);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Skips storing when json equals STATUS__EXP, the status string HttpRequest sends when a request
   * failed with an exception and returned no body. The key joins the game id and the version name,
   * so each game and app version keeps its own entry.
   */
  public static void praseNewsLabel(final String json) {
    if (!STATUS__EXP.equals(json)) {
      PrefUtil.instance().setPref(
          PrefUtil.instance().getPref("gameId")
              + "NEWS_LABEL" + PrefUtil.getVersionName(),
          json);
    }
  }

}
