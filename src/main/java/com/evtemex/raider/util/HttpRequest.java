/*
 * Runs POST requests and file uploads on RaiderThreadPool and reports each outcome to the caller's
 * Handler. Each execute overload wraps its arguments in an Asyn task whose mode picks both the
 * transport and the form of delivery. Subclasses pass their own mHandler to the static shared
 * httpRequest instance. A reply body arrives as the message obj, or for the Message overload
 * inside a Bundle read by getResult. An empty body is replaced by a status string.
 */
package com.evtemex.raider.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpRequest {

	public final static String STATUS_OK = "200"; // 成功
	public final static String STATUS_TIME_OUT = "201"; // 超时
	public final static String STATUS__EXP = "202"; // 返回数据异常
	public final static int NEW_CON_OUTTIME =10000;

	private static final String RESULT = "result";
	/**
	 * Time of the last timeout notice, shared by all tasks; Asyn.run compares against it so at
	 * most one notice goes out per 5000 ms.
	 */
	public static long START_TEIM = System.currentTimeMillis();
	public static long END_TIME = System.currentTimeMillis();

	protected Handler mHandler;

	protected static HttpRequest httpRequest = new HttpRequest();

	/**
	 * Mode 1: the body or status string arrives as obj of a message whose what is tag.
	 */
	public void execute(String url, HashMap<String, String> requestParams, Handler handler, int tag) {
	  RaiderThreadPool.add(new Asyn(url, requestParams, handler, tag));
	}

	/**
	 * Mode 2: the caller supplies the message itself; on success its data Bundle holds the body
	 * under "result".
	 */
	public void execute(String url, HashMap<String, String> requestParams, Handler handler, Message msg) {
	  RaiderThreadPool.add(new Asyn(url, requestParams, handler, msg));
	}
	
	/**
	 * Mode 3: uploads formFileArr together with requestParams through HttpUtil.uploadFiles.
	 */
	public void execute(String url, HashMap<String, String> requestParams, FormFile[] formFileArr, Handler handler, int tag) {
	  RaiderThreadPool.add(new Asyn(url, requestParams,formFileArr, handler, tag));
	}

	/**
	 * Reads the body stored by mode 2, or returns "" when the message has no data Bundle.
	 */
	public static String getResult(Message msg) {
		String result = "";
		Bundle bundle = msg.getData();
		if (bundle != null) {
			result = bundle.getString(RESULT);
		}
		return result;
	}

	class Asyn implements Runnable {
		private String url;
		private HashMap<String, String> requestParams;
		private Handler mHandler;
		private int mTag;
		private int mType = 0;
		private Message mMsg;
		private FormFile[] mFormFileArr;
		private String NET_STATUS = STATUS_OK;

		public Asyn(String url, HashMap<String, String> requestParams, Handler handler, int tag) {
			this.url = url;
			this.requestParams = requestParams;
			this.mHandler = handler;
			this.mTag = tag;
			mType = 1;
		}

		public Asyn(String url, HashMap<String, String> requestParams, Handler handler, Message msg) {
			this.url = url;
			this.requestParams = requestParams;
			this.mHandler = handler;
			this.mMsg = msg;
			mType = 2;
			mTag = msg.what;
		}
		
		public Asyn(String url, HashMap<String, String> requestParams,FormFile[] formFileArr, Handler handler, int tag) {
      this.url = url;
      this.requestParams = requestParams;
      this.mHandler = handler;
      this.mTag = tag;
      mType = 3;
      this.mFormFileArr = formFileArr;
    }

		@Override
		public void run() {

			String result = "";
			try {
			  if(mType == 3) {
			    result = HttpUtil.uploadFiles(url, requestParams, mFormFileArr);
			  }else {
			  HttpURLConnection connection = (HttpURLConnection) HttpUtil.sendPostRequest(url, requestParams, null);
        result = HttpUtil.read2String(connection.getInputStream());
			  }
				NET_STATUS = STATUS_OK;
			} catch (SocketTimeoutException	| ConnectTimeoutException e) {
				NET_STATUS = STATUS_TIME_OUT;
			} catch (Exception e) {
			        NET_STATUS = STATUS__EXP;
				e.printStackTrace();
			}
			// E.g. last notice at 10000 ms: a timeout at 13000 sends nothing, while one at 16000
			// is 6000 ms later, so it sends NEW_CON_OUTTIME and moves START_TEIM to 16000.
			if (NET_STATUS.equals(STATUS_TIME_OUT)) {
				END_TIME = System.currentTimeMillis();
				if (END_TIME - START_TEIM > 5000) {
					START_TEIM = END_TIME;
					mHttpHandler.sendEmptyMessage(NEW_CON_OUTTIME);
				}
			}
			// A null or empty body yields a fresh message with what mTag and the status as obj, in
			// every mode. For mode 2, mTag is the caller message's what, but the caller's own
			// message is not sent. A successful empty reply therefore delivers "200".
			if (result == null || "".equals(result)) {
				mHandler.obtainMessage(mTag, NET_STATUS).sendToTarget();
			} else {
				if (mType == 2) {
					Bundle bundle = new Bundle();
					bundle.putString(RESULT, result);
					mMsg.setData(bundle);
					mHandler.sendMessage(mMsg);
				} else {
					mHandler.obtainMessage(mTag, result).sendToTarget();
				}
			}
		}

	}
	
	static Handler mHttpHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			default:
			  break;
			}
		};
	};
}
