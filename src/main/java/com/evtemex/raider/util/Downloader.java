/*
 * Downloads one game's APK on a background thread and reports to a Handler, mirroring each outcome
 * in the DownloadDto's button state. download checks the network, then starts MyThread. The thread
 * checks external storage and free space, then streams the body into a file named after the game
 * id. It sends what 4 at the start and 6 at completion, both with the list position in arg1, and 6
 * carries the file path in obj. It sends 5 when storage is missing or too small and 7 on any
 * error.
 */
package com.evtemex.raider.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.evtemex.raider.dto.DownloadDto;
import com.evtemex.raider.dto.MainDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Downloader {
  /**
   * List row index that is echoed back in arg1 so the receiver can find the row.
   */
  private int postion;
  
  private DownloadDto downloadDto;
  
  private String urlStr;
  
  private String gameId;
  
  private String localfile;
  
  private MainDto mainDto;
  
  private static final int INIT = 1;
  
  private static final int DOWNLOADING = 2;
  
  private static final int PAUSE = 3;
  
  private Handler mHandler;
  
  private int state = INIT;
  
  public static Map<String, DownloadDto> downloadDtos= new HashMap<String, DownloadDto>();
  
  Context context;

  public Downloader(DownloadDto downloadDto, Context context,Handler mHandler,int postion) {  
  
  this.mHandler = mHandler;
  this.postion = postion;
  this.context = context;
  this.downloadDto = downloadDto;
  // URL and game id are copied once here, so later changes to downloadDto do not affect this
  // download.
  this.urlStr = downloadDto.getUrl();
  this.gameId = downloadDto.getGameId();
  }  
  
  /**
   * With no network it sends 7 at once and starts no thread; otherwise each call starts a new
   * thread.
   */
  public void download() {  
    if(HttpUtil.checkNetWorkStatus(context)){
      new MyThread().start();
    }else {
      mHandler.sendEmptyMessage(7);
    }
  }  


  public class MyThread extends Thread {  
  @Override
  public void run() {  
  
  InputStream is = null;
  HttpURLConnection conn = null;
  FileOutputStream fos = null;
  try {
  URL url = new URL(urlStr);
  conn = (HttpURLConnection) url.openConnection();
  conn.connect();  
  // This is -1 when the server gives no length; -1/1024 is 0 in integer division, so the space
  // check then only needs some free space.
  int contentLength = conn.getContentLength();
  is = conn.getInputStream();
  // 需要存储卡已挂载且剩余空间(KB)大于文件大小
  if (ExistSDCard() && getSDFreeSize() > contentLength/1024) {
      // A 3,000,000-byte file gives 2929 KB, so reaching here needs at least 2930 KB free.
      localfile = Environment.getExternalStorageDirectory().toString();
      Message msg = Message.obtain();
      msg.what = 4; // 开始下载
      msg.arg1 = postion;
      mHandler.sendMessage(msg);
      downloadDto.setButtonStation(5);
      // mkdir creates only this last folder, under the external storage root.
      File file = new File(localfile+"/downloadApkFile/");
      if(!file.exists()) {
        file.mkdir();
      }
      
      // A repeated download of the same game overwrites the earlier file.
      String apkFile = localfile+"/downloadApkFile/" + gameId+".apk";
      File apkFiles = new File(apkFile);
      fos = new FileOutputStream(apkFiles);
      int dataLength = 0; 
      // Reads in 5 KB chunks; dataLength counts the bytes actually written, for the completion
      // check below.
      byte[] buffer = new byte[5*1024];
      int offset = 0;
      Log.i("文件长度:", ""+contentLength);
      while ((offset = is.read(buffer)) != -1) {
        fos.write(buffer, 0, offset);
        dataLength += offset;
      }
      // 读到流尾: 长度已知时须全部到达, 未给出长度(-1)时即为完成
      if(dataLength == contentLength || contentLength < 0) {
        Message msgs = Message.obtain();
        msgs.what = 6; // 下载完成
        msgs.obj= apkFile;
        msgs.arg1 = postion;
        mHandler.sendMessage(msgs);
        downloadDto.setButtonStation(6);
      }
  } else {
    mHandler.sendEmptyMessage(5);
    downloadDto.setButtonStation(4);
  }
  } catch (Exception e) {  
  e.printStackTrace();  
  mHandler.sendEmptyMessage(7); // 网络或读写出错
  downloadDto.setButtonStation(4);
  }finally{
  // Runs on every path; each close checks for null because the failure may come before the stream
  // or connection exists.
  try{
  if (is != null) is.close();
  if (fos != null) fos.close();
  if (conn != null) conn.disconnect();
  }catch(Exception e){
  e.printStackTrace();
  }
  }
  }  
  }
  
  
  /**
   * True only for MEDIA_MOUNTED, so read-only storage counts as absent.
   */
  private boolean ExistSDCard() {  
  if (android.os.Environment.getExternalStorageState().equals(  
  android.os.Environment.MEDIA_MOUNTED)) {  
  return true;  
  } else  
  return false;  
  }  
  
  
  /**
   * Free space in KB from the free block count times the block size; e.g. 1000 free blocks of 4096
   * bytes give 4000. The product is computed in long and then cast to int.
   */
  @SuppressWarnings("deprecation")  
  public int getSDFreeSize() {  
  //取得SD卡文件路径  
  File path = Environment.getExternalStorageDirectory();   
  StatFs sf = new StatFs(path.getPath());   
  //获取单个数据块的大小(Byte)  
  long blockSize = sf.getBlockSize();   
  //空闲的数据块的数量  
  long freeBlocks = sf.getAvailableBlocks();  
  //返回SD卡空闲大小  
  return (int)(freeBlocks*blockSize/1024);   //单位KB  
  }  
}
