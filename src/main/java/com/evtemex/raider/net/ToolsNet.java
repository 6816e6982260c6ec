/*
 * Requests the FAQ list for the game and channel ids held in preferences, and parses the JSON
 * reply into ProblemDto items. getProblemList posts through the static shared HttpRequest
 * instance, and the reply reaches the constructor's handler with what set to TOOLSNET_LIST.
 */
package com.evtemex.raider.net;

import android.os.Handler;

import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.dto.ProblemDto;
import com.evtemex.raider.util.Constant;
import com.evtemex.raider.util.HttpRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolsNet extends HttpRequest {

  public static final int TOOLSNET_LIST = 1;

  public ToolsNet(Handler handler) {
    mHandler = handler;
  }

  public void getProblemList() {
    HashMap<String, String> mParams = new HashMap<String, String>();
    mParams.put("game_id", PrefUtil.instance().getPref("gameId"));
    mParams.put("product_id", PrefUtil.instance().getPref("channelId"));
    mParams.put("authKey", "");

    httpRequest.execute(Constant.QUESTION_URL, mParams, mHandler, TOOLSNET_LIST);
  }

  public void praseProblemJson(List<ProblemDto> problemDtos, String JsonStr) {
    JSONArray problemArray;
    try {
      // A reply of "0" counts as no entries and leaves the list unchanged. Any other text must be
      // a JSON array; a parse error or missing field ends the loop, and items already added stay.
      if(!"0".equals(JsonStr)){
        problemArray = new JSONArray(JsonStr);
        for (int i = 0; i < problemArray.length(); i++) {
          JSONObject obj = problemArray.getJSONObject(i);
          ProblemDto problemDto = new ProblemDto();
          String id = obj.getString("id");
          String game_id = obj.getString("game_id");
          String question = obj.getString("question");
          // The item's "url" field is what gets stored as the request.
          String request = obj.getString("url");
          String time = obj.getString("time");
          problemDto.setId(id);
          problemDto.setGame_id(game_id);
          problemDto.setQuestion(question);
          problemDto.setRequest(request);
          problemDto.setTime(time);
          problemDtos.add(problemDto);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

}
