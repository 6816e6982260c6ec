/*
 * Holds the server endpoint addresses and one preference key. Most endpoints are BASE_URL joined
 * with a path when the class initialises. Because these are non-final statics computed once,
 * reassigning BASE_URL later leaves the derived addresses unchanged.
 */
package com.evtemex.raider.util;

public class Constant {
  /**
   * Every endpoint from here down to HOME_PAGE_GIFT_URL is built from this value.
   */
  public static String BASE_URL = "http://guide.example/index.php";// 基础地址
  public static String RAIDER_LABEL_URL = BASE_URL
      + "/raiders/raiders/getGameRaidersLabel"; // 攻略分类
  public static String RAIDER_URL = BASE_URL
      + "/raiders/raiders/getGameRaidersList";// 攻略地址
  public static String NEWS_URL = BASE_URL + "/news/gameNews/getGameNewsList";// 新闻地址
  public static String NEWS_LABLE_URL = BASE_URL
      + "/news/gameNews/getGameNewsType"; // 新闻类型
  public static String GIFT_URL = BASE_URL
      + "/gifts/gameGiftPack/getGameGiftPackList";// 礼包地址
  public static String CLICK_GIFT_URL = BASE_URL
  			+ "/gifts/gameGiftPack/clickGameGiftPack";//礼包领取点击次数
  public static String FORUM_URL = BASE_URL
      + "/forums/gameForum/getGameForumList";// 论坛地址
  public static String CLICK_FORUM_URL = BASE_URL
  		+ "/forums/gameForum/clickGameForum";//论坛点击次数
  public static String QUESTION_URL = BASE_URL
      + "/faq/gameFaq/getGameFaqList";// 常见问题地址
  public static String GAME_DETAIL_URL = BASE_URL + "/game/game/getData";// 游戏详情
  public static String HOME_PAGE_GIFT_URL = BASE_URL
      + "/game/game/getNewGiftPackNews";// 首页最新礼包资讯

  // 工具
  public static String TOOLS_IMG = "http://static.example/testSpeed/boka.png";// 图片地址
  
  /**
   * Built independently of BASE_URL, like TOOLS_IMG, so changing BASE_URL does not reach either of
   * them.
   */
  public static String PATH_APP_CONTENT = "http://203.0.113.10:6003/index.php/ads/adApps/updateAdAppsVersion";
  
  
  /**
   * 版本号
   */
  public static final String VERSION_NAME = "VERSION_NAME";

}
