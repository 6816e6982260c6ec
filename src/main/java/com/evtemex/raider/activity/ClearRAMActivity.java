/*
 * Shows one of two tool screens chosen by the "type" intent extra. Type 1 clears system memory
 * behind a frame animation. Type 2 times a download of Constant.TOOLS_IMG on a worker thread and
 * turns the rate into a percentage score. Both then reveal a result text, a grid of fan topics and
 * a start button whose action depends on the download state of the game stored under the "gameId"
 * preference. mProgressHandler is the only route back to the UI thread: the speed thread posts
 * STOP, and the Downloader started by the button posts codes 4 to 6.
 */
package com.evtemex.raider.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bp.adp.sdk.banner.ADPBannerService;
import com.bp.adp.sdk.banner.ADPBannerUtil;
import com.bp.adp.sdk.utils.ADPMemory;
import com.evtemex.raider.adapter.ToolsFansiMGAdapter;
import com.evtemex.raider.base.BaseActivity;
import com.evtemex.raider.db.PrefUtil;
import com.evtemex.raider.dto.DownloadDto;
import com.evtemex.raider.dto.PlayerDto;
import com.evtemex.raider.net.MainNet;
import com.evtemex.raider.util.Constant;
import com.evtemex.raider.util.DownloadUitl;
import com.evtemex.raider.util.Downloader;
import com.evtemex.raider.util.HttpUtil;
import com.evtemex.raider.widget.AnimationImageView;
import com.draralin.android.self.tiantianaixiyou.R;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ClearRAMActivity extends BaseActivity implements View.OnClickListener{
    private AnimationImageView mImageView;
    private TextView mTextView,mStartText;
    private LinearLayout mFansLay,mLayout;
    List<PlayerDto> playerDtos;
    /**
     * Transfer rate in bytes per millisecond, written by measureSpeed on the worker thread and
     * read by the handler when it processes STOP.
     */
    private float mSpeedContent;
    private int mType;
    private ImageView  cesu;
    /**
     * Download state of the current game: 4 starts a download, 5 means one is in progress, 6 opens
     * the installed package. It stays 4 when no DownloadDto is registered for the stored gameId.
     */
    int buttonStation = 4;
    private DownloadDto downloadDto;
    ImageView mImg;
    /**
     * Overwritten in onCreate by the intent extra, so it is null when the extra is absent;
     * onResume compares with "1".equals, which treats null as not "1".
     */
    private String isAPP = "1";
    AnimationDrawable ani;
    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_ram);
        // The default 0 matches neither tool, so no title is set and neither memory clearing nor
        // the speed test runs.
        mType = getIntent().getIntExtra("type", 0);
        isAPP = getIntent().getStringExtra("isAPP");
        // initViews hides the fans layout when this list is empty.
        playerDtos = MainNet.praseTopic();
        if (1 == mType) {
            TCAgent.onEvent(getApplicationContext(), "6_清理缓存(安卓)");
        } else if (2 == mType) {
            TCAgent.onEvent(getApplicationContext(), "6_点击测速");
        }

        // Must run before initViews, which reads buttonStation to pick the start button label and
        // its touch action.
        downloadDto = Downloader.downloadDtos.get(PrefUtil.instance().getPref("gameId"));
        if (downloadDto != null) {
            buttonStation = downloadDto.getButtonStation();
        }
        changeTitle();
        initViews();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("Clllllll", "onResume");
        if ("1".equals(isAPP)) {
            mImg.setVisibility(View.VISIBLE);
            // The banner is requested only if its service is not already running, so it is not
            // started again on every resume.
            if (!ADPBannerService.isWorked(this)) {
                ADPBannerUtil.showBanner(this, false, 0);
            }
        }else {
            mImg.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        mImageView = (AnimationImageView)findViewById(R.id.imageView1);
        cesu =  (ImageView)findViewById(R.id.ce_img);
        mLayout = (LinearLayout)findViewById(R.id.lin_lay);
        mTextView = (TextView)findViewById(R.id.textview);
        mFansLay = (LinearLayout)findViewById(R.id.fans_img_lay);
        mFansLay.setOnClickListener(this);
        mImg = (ImageView)findViewById(R.id.raider_ad_img);
        GridView gridView = (GridView)findViewById(R.id.fans_gallery);
        if (playerDtos.size() > 0) {
            gridView.setAdapter(new ToolsFansiMGAdapter(this, playerDtos));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // The clicked position is ignored, so every grid item opens the same ad and
                    // logs the same event.
                    ADPBannerUtil.showTableplague(ClearRAMActivity.this);
                    if (1 == mType) {
                        TCAgent.onEvent(getApplicationContext(), "6_清理缓存后操作(安卓)","点击游戏粉丝" );
                    } else {
                        TCAgent.onEvent(getApplicationContext(), "6_测速后操作","点击游戏粉丝" );
                    }
                }
            });
        } else {
            mLayout.setVisibility(View.GONE);
        }
        mStartText = (TextView)findViewById(R.id.textView2);
        // Codes 4 and 6 share the start label; any other code leaves the label from the layout.
        if (4 == buttonStation) {
            mStartText.setText("开始游戏");
        } else if (6 == buttonStation) {
            mStartText.setText("开始游戏");
        } else if (5 == buttonStation) {
            mStartText.setText("下载中");
        }
        mStartText.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN both swaps the colours and performs the action for the current
                // state, while ACTION_MOVE swaps the colours back.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartText.setBackgroundColor(getResources().getColor(R.color.c2));
                    mStartText.setTextColor(getResources().getColor(R.color.c7));
                    // buttonStation is read at touch time, not cached when the listener is
                    // created.
                    if (4 == ClearRAMActivity.this.buttonStation) {
                        
                        // Passing mProgressHandler lets the downloader report back through codes
                        // 4, 5 and 6, which the handler below handles.
                        Downloader downloader = new Downloader(downloadDto, ClearRAMActivity.this, mProgressHandler, -1);
                        if (downloader != null) {
                            downloader.download();
                            if (1 == mType) {
                                TCAgent.onEvent(getApplicationContext(), "6_清理缓存后操作(安卓)","点击开始游戏" );
                            } else {
                                TCAgent.onEvent(getApplicationContext(), "6_测速后操作","点击开始游戏" );
                            }
                            
                        }
                        
                    } else if (6 == ClearRAMActivity.this.buttonStation) {
                        DownloadUitl.getInstance().openAPKByPackage(ClearRAMActivity.this, downloadDto.getPackageName());
                    } else if (5 == ClearRAMActivity.this.buttonStation) {
                        Toast.makeText(ClearRAMActivity.this, "正在下载中", Toast.LENGTH_LONG).show();
                        if (1 == mType) {
                            TCAgent.onEvent(getApplicationContext(), "6_清理缓存后操作(安卓)","点击下载游戏" );
                        } else {
                            TCAgent.onEvent(getApplicationContext(), "点击下载游戏","点击下载游戏" );
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    mStartText.setBackgroundColor(getResources().getColor(R.color.c7));
                    mStartText.setTextColor(getResources().getColor(R.color.c2));
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        if (1 == mType) {
            cesu.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            findViewById(R.id.empty_img).setVisibility(View.GONE);
            // Memory is cleared immediately; the animation is only visual, and its onEnd callback
            // reveals the result text and the fans layout.
            ADPMemory.clearSystemMemory(this);
            mImageView.loadAnimation(R.drawable.clear_ram_animation, new AnimationImageView.OnFrameAnimationListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onEnd() {
                    mTextView.setText(R.string.clear_ram);
                    mTextView.setVisibility(View.VISIBLE);
                    mLayout.setVisibility(View.VISIBLE);
                    mImageView.setVisibility(View.GONE);
                }
            });
        } else if (2 == mType) {
            cesu.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
            // Without a network no thread starts; the empty image is shown instead and the score
            // is never computed.
            if(HttpUtil.checkNetWorkStatus(this)){
            	cesu.setBackgroundResource(R.drawable.ce_su);
            	ani = (AnimationDrawable) cesu.getBackground();
            	ani.start();
            findViewById(R.id.empty_img).setVisibility(View.GONE);
            // Network I/O cannot run on the UI thread, so measureSpeed runs here and reports only
            // through mProgressHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    measureSpeed(Constant.TOOLS_IMG);
                }
            }).start();
            }else{
            	ImageView im =(ImageView)findViewById(R.id.empty_img);
            	im.setVisibility(View.VISIBLE);
            	im.setImageResource(R.drawable.ce_emtpy);
            }
        }
    }
    
    private void changeTitle() {
        Button backBtn = (Button) findViewById(R.id.left_title_textview);
        backBtn.setText("");
        backBtn.setBackgroundResource(R.drawable.closel_clear_ram);
        RelativeLayout.LayoutParams btnPara = (RelativeLayout.LayoutParams) backBtn
                .getLayoutParams();
        // The width and margin are plain pixel values, not density-scaled.
        btnPara.width = 70;
        btnPara.leftMargin = 20;
        backBtn.setLayoutParams(btnPara);
        TextView title_tv = (TextView) findViewById(R.id.center_title_textview);
        if (1 == mType) {
            title_tv.setText("清内存");
        } else if(2 == mType){
            title_tv.setText("测速");
        }

        Button common_right_btn = (Button) findViewById(R.id.right_title_textview);
        // The right button stays in the layout but is made invisible through its background alpha
        // and empty text.
        common_right_btn.getBackground().setAlpha(0);
        common_right_btn.setText("");

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fans_img_lay:
            ADPBannerUtil.showTableplague(this);
            if (1 == mType) {
                TCAgent.onEvent(getApplicationContext(), "6_点击清理缓存Banner(安卓)");
            } else {
                TCAgent.onEvent(getApplicationContext(), "6_点击测速banner");
            }
            break;
        }
    }

    /**
     * These codes are distinct from 4, 5 and 6, which are shared with the Downloader.
     */
    private static final int LOADING = 0x111;
    private static final int STOP = 0x112;

    /**
     * Created during construction on the UI thread, so handleMessage runs there and may update
     * views.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case LOADING:
                // Posted for every 256-byte chunk read; progress is not shown.
                break;
            case STOP:
                        mTextView.setVisibility(View.VISIBLE);
                        mLayout.setVisibility(View.VISIBLE);
                        mImageView.setVisibility(View.GONE);
                        // Map the measured speed to a percentage score shown to the user
                        int value = 0;
                        // Rates of 4096 or more get a random 95 to 98. Lower rates are scaled
                        // against 4608; for example, a rate of 2500 gives 2500/4608*100 = 54.25,
                        // which rounds to 54 and falls in the 36–65 band.
                        if (mSpeedContent >= 4096) {
                            value = 95 + (int) Math.round(Math.random() * 3);
                            
                        } else {
                            double speed = mSpeedContent;
                            double topSpeed = 4608;
                             value = new BigDecimal(speed / topSpeed * 100 ).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                        }
                        
                        if (value >= 0 && value <= 35) {
                            mTextView.setText("您的网速击败了全国"+value+"%的玩家\n太慢了吧...建议不要开始游戏");
                        } else if (value >= 36 && value <= 65) {
                            mTextView.setText("您的网速击败了全国"+value+"%的玩家\n一般啦...玩游戏马马虎虎了");
                        } else if (value >= 66 && value <= 85) {
                            mTextView.setText("您的网速击败了全国"+value+"%的玩家\n哟,不错哦!能顺畅的进行娱乐");
                        } else if (value >= 86 && value <= 100) {
                            mTextView.setText("您的网速击败了全国"+value+"%的玩家\n 飓风一般的速度~非常适合玩游戏");
                        }
                        // Stops the speed spinner once the result is shown.
                        if (ani.isRunning()) {
                        	ani.stop();
                        	cesu.setVisibility(View.GONE);
						}
                break;
            // Codes 4 to 6 come from the Downloader created in the start button's touch listener.
            case 4:
                mStartText.setText("下载中");
                break;
            case 5:
                Toast.makeText(ClearRAMActivity.this, "剩余空间不足", Toast.LENGTH_LONG).show();
                break;
            case 6:
                mStartText.setText("启动");
                // msg.obj is expected to be the path of the downloaded package.
                DownloadUitl.getInstance().instalAPK(ClearRAMActivity.this, (String)msg.obj);
                break;
            }
        }
    };

    private void measureSpeed(String httpUrl) {
        // The early STOP leaves mSpeedContent unchanged, so the score is based on its current
        // value (0 if no test has run yet).
        if(!HttpUtil.isWifiConnected(this)&&!HttpUtil.checkNetWorkStatus(this)){
            mProgressHandler.sendEmptyMessage(STOP);
            return;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        int len = 0;
        long stime = 0;
        long etime = 0;
        // The response body is written to a temporary file that is deleted after a complete read.
        final File tmpFile = new File("/sdcard/temp");
        if (!tmpFile.exists()) {
            tmpFile.mkdir();
        }
        final File file = new File("/sdcard/temp/tmp.png");
        try {
            URL url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            Log.d("", "lening");
            len = conn.getContentLength();
            Log.d("", "len=" + len);
            // A missing or zero content length cannot give a rate, so the score becomes 0.
            if (len <= 0) {
                mSpeedContent = 0;
                mProgressHandler.sendEmptyMessage(STOP);
                return;
            }
            // The start time is taken before getInputStream, so connection setup counts toward the
            // elapsed time.
            stime = System.currentTimeMillis();
            is = conn.getInputStream();
            fos = new FileOutputStream(file);
            byte[] buf = new byte[256];

            conn.connect();
            if (conn.getResponseCode() >= 400) {
                mProgressHandler.sendEmptyMessage(STOP);
                return;
            } else {
                // Reads until read returns -1 (or 0), writing each chunk as it arrives.
                while (is != null) {
                    int numRead = is.read(buf);
                    if (numRead <= 0) {
                        break;
                    } else {
                        fos.write(buf, 0, numRead);
                        mProgressHandler.sendEmptyMessage(LOADING);
                    }
                }
            }
            // Set only on a complete read; after an exception etime stays 0, so the rate computed
            // below is 0.
            etime = System.currentTimeMillis();
            file.delete();
            tmpFile.delete();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Long division in bytes per millisecond: for example, 100000 bytes over 40 ms gives 2500.
        // An elapsed time of 0 ms also gives 0.
        mSpeedContent = etime > stime ? len / (etime - stime) : 0;
        mProgressHandler.sendEmptyMessage(STOP);
    }
    
}
