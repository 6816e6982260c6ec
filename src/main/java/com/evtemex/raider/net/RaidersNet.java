/*
 * Requests guide categories and guide lists for the game id held in preferences, then parses the
 * replies. Both request methods pass a parameter map to the static shared HttpRequest instance,
 * which posts off the UI thread. The reply reaches the handler given to the constructor, with what
 * set to RAIDER_LABEL or RAIDER_LIST. praseRaiderLabel keeps the category reply in preferences,
 * and praseRaiderJson reads a category map from PrefUtil.getRaiderLabel to give each item a
 * readable category name.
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

public class RaidersNet extends HttpRequest {

  public static final int RAIDER_LABEL = 1;
  public static final int RAIDER_LIST = 2;

  public RaidersNet(Handler handler) {
    mHandler = handler;
  }

  /**
   * 获取攻略分类
   */
  public void getRaiderLable() {
    HashMap<String, String> mParams = new HashMap<String, String>();
    mParams.put("game_id", PrefUtil.instance().getPref("gameId"));
    mParams.put("authKey", "");

    httpRequest.execute(Constant.RAIDER_LABEL_URL, mParams, mHandler,
        RAIDER_LABEL);
  }

  public void getRaiderList(String lid) {
    HashMap<String, String> mParams = new HashMap<String, String>();
    mParams.put("game_id", PrefUtil.instance().getPref("gameId"));
    mParams.put("start", "0");
    mParams.put("rows", "0");
    // lid is always put in the map, unlike the news type, which is left out when empty.
    mParams.put("lid", lid);
    mParams.put("authKey", "");

    httpRequest.execute(Constant.RAIDER_URL, mParams, mHandler, RAIDER_LIST);
  }

  /**
   * Appends one RaiderDto per array element to the caller's list and tags each with type 1.
   * Malformed JSON or a missing field throws JSONException, which ends the loop and is only
   * logged, so items appended before the bad element stay in the list.
   */
  public void praseRaiderJson(List<RaiderDto> raiderData, String JsonStr) {
    JSONArray raiderArray;
    try {
      raiderArray = new JSONArray(JsonStr);
      HashMap<String, String> label = PrefUtil.getRaiderLabel();
      for (int i = 0; i < raiderArray.length(); i++) {
        JSONObject obj = raiderArray.getJSONObject(i);
        RaiderDto dto = new RaiderDto();
        dto.setId(obj.getString("id"));
        dto.setGameId(obj.getString("game_id"));
        dto.setType(1); // 1为攻略
        dto.setTitle(obj.getString("title"));
        dto.setDescription(obj.getString("description"));
        dto.setImage(obj.getString("image"));
        dto.setBrowseCount(obj.getString("browse_count"));
        dto.setUrl(obj.getString("url"));
        String lid = obj.getString("lid");
        // The item's "lid" id is replaced by its category name; e.g. lid "7" with no entry in the
        // map, or with an empty name, gives "新手指引".
        String lable = label.get(lid);
        if (!TextUtils.isEmpty(lable)) {
          dto.setLid(lable);
        } else {
          dto.setLid("新手指引");
        }
        dto.setTime(obj.getString("time"));

        raiderData.add(dto);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Skips storing when json equals STATUS__EXP, the status string HttpRequest sends after an
   * exception with no body. The key joins the game id and the version name, so each game and app
   * version keeps its own entry.
   */
  public static void praseRaiderLabel(final String json) {
    if (!STATUS__EXP.equals(json)) {
      PrefUtil.instance().setPref(
          PrefUtil.instance().getPref("gameId")
              + "RAIDER_LABEL" + PrefUtil.getVersionName(),
          json);
    }
  }
}
