/*
 * Shows a full-screen splash page with a five-second skip countdown and an optional advert image
 * fetched from the server, then routes to the next screen. A background AsyncTask counts
 * limit_time down and posts label updates to the main thread through mHandler; reaching zero sends
 * a message whose handler calls enterMainActivity. Tapping the countdown navigates at once and
 * sets clickable false so the later message is ignored. Tapping an advert with a link sets isjump
 * so the countdown does not navigate while the web page is open, and onResume catches up when the
 * user returns.
 */
package com.tech.maison.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorbeto.base.base.BaseActivity;
import com.dorbeto.base.net.BuilderImpl;
import com.dorbeto.base.net.DefaultBuilder;
import com.dorbeto.base.net.DefaultClient;
import com.dorbeto.base.net.ResponseCode;
import com.dorbeto.base.util.LogUtil;
import com.dorbeto.base.util.NetUtil;
import com.dorbeto.base.util.TextUtil;
import com.tech.maison.R;
import com.tech.maison.SharedPrefUtil;
import com.tech.maison.netdata.model.AdInfoEntity;
import com.tech.maison.netdata.params.ListParams;

public class WelcomeGuideActivity extends BaseActivity {
  private Context mContext;

  @BindView(R.id.welcome_main)
  RelativeLayout welcomeMain;
  private ImageView mWelcomeView;
  private TextView timeView;

  private static WelcomeGuideActivity mInstance;
  boolean clickable = true;
  /**
   * True after the advert's web page was opened from this screen; it stops the countdown's final
   * message and is reset in onResume.
   */
  private boolean isjump =false;
  /**
   * Seconds left in the countdown, written by the background task and read on the main thread; it
   * is 0 until initWelcomePage sets it to 5, and 0 again once the count ends.
   */
  private int limit_time=0;

  public static WelcomeGuideActivity Instance() {
    if (mInstance == null) {
      mInstance = new WelcomeGuideActivity();
    }
    return mInstance;
  }

  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Ignored after a tap on the countdown text, which has already navigated, and once the
      // screen is closing: left with back, or already routed by an earlier message.
      if(clickable && !isFinishing()){
        enterMainActivity();
      }
    }
  };

  public static void start(Activity act) {
    Intent intent = new Intent();
    intent.setClass(act, WelcomeGuideActivity.class);
    act.startActivity(intent);
  }
  @Override
  public int getContentViewId() {
    LogUtil.i("---welcomeGuideActivity---");
    return R.layout.activity_guide;
  }
  @Override
  protected void initAllMembersView(Bundle savedInstanceState) {
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      //整个应用程序已经启动，则直接退出
      finish();
      return;
    } else {
      // mContext must be set before initWelcomePage, which builds timeView from it.
      mContext = this;
      initWelcomePage();
    }
  }

  private void initWelcomePage() {
    mWelcomeView = new ImageView(this);
    mWelcomeView.setScaleType(ImageView.ScaleType.FIT_XY);
    mWelcomeView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    LinearLayout hintLayout = new LinearLayout(this);
    hintLayout.setOrientation(LinearLayout.HORIZONTAL);
    hintLayout.setGravity(Gravity.CENTER);

    RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    hintParams.addRule(RelativeLayout.ALIGN_TOP);
    hintParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // The same dimension gives both the top and right margin, insetting the countdown near the
    // top-right corner.
    hintParams.topMargin = getResources().getDimensionPixelSize(R.dimen.mybanlance_rectitleh);
    hintParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.mybanlance_rectitleh);
    hintLayout.setLayoutParams(hintParams);
    timeView = new TextView(mContext);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    timeView.setLayoutParams(params);
    timeView.setText("3");
    timeView.setTextColor(Color.BLACK);
    timeView.setTextSize(14);
    timeView.setBackgroundResource(R.drawable.shape_stroke_welcome);
    timeView.setGravity(Gravity.CENTER);
    LogUtil.i("---clickable---" + clickable);
    timeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        clickable = false;
        enterMainActivity();
      }
    });
    hintLayout.addView(timeView);
    // The image is added first and the hint layout second, so the countdown is drawn above the
    // image.
    welcomeMain.addView(mWelcomeView);
    welcomeMain.addView(hintLayout);
    // The advert request runs asynchronously and the countdown starts regardless, so a slow or
    // failed request only leaves the image empty.
    getAd();
    // Set before the task starts so its loop sees 5: labels show 5 down to 1 about a second apart,
    // and after the fifth sleep the count reaches 0 and, unless isjump is set, the message is
    // sent.
    limit_time = 5;
    new TimeCountDownTask(timeView).execute();
  }
  private void getAd() {
    DefaultClient.sendRequest(DefaultBuilder.getInstance().setMethod(Request.Method.GET)
        .setApiName("api/ad/get_splash_adInfo/")
        .setTag(getClass().getSimpleName())
        .setListener(new BuilderImpl.Listener<ResponseCode>() {
          @Override
          public void onResponse(ResponseCode response) {
            // Only a "200" code is used; any other response leaves the splash without an advert or
            // a tap target.
            if(response.getCode().equals("200")){
              final AdInfoEntity adInfoEntity =JSONObject.parseObject(response.getData().toString(), AdInfoEntity.class);
              if(adInfoEntity!=null){
                if(TextUtil.checkParams(adInfoEntity.getPicurl())){
                  LogUtil.i("---adInfoEntity.getPicurl()---"+adInfoEntity.getPicurl());
                  LogUtil.i("---adInfoEntity.getPicurl()---"+adInfoEntity.getLinkurl());
                  // Caches the image in memory and on disk; RGB_565 uses two bytes per pixel
                  // instead of four.
                  DisplayImageOptions options = new DisplayImageOptions.Builder()
                      .cacheInMemory(true)
                      .cacheOnDisk(true)
                      .bitmapConfig(Bitmap.Config.RGB_565)
                      .imageScaleType(ImageScaleType.EXACTLY)
                      .build();
                  ImageLoader.getInstance().displayImage(adInfoEntity.getPicurl(),mWelcomeView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                  });
                }
                // The link is checked apart from the image: with one, tapping the splash image
                // opens it in WebDetailActivity.
                if(TextUtil.checkParams(adInfoEntity.getLinkurl())){
                  mWelcomeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // Set before opening the page, so if the count reaches 0 while the page is
                      // showing no message is sent; onResume sends it on return.
                      isjump =true;
                      WebDetailActivity.start(WelcomeGuideActivity.this, adInfoEntity.getLinkurl());
                    }
                  });
                }
              }
            }
          }

        }).addAllParams(new ListParams().setAll().getParams()));
  }

  /**
   * Runs on a background thread and shares limit_time and isjump with the main thread; views are
   * only changed through runnables posted to mHandler.
   */
  private class TimeCountDownTask extends AsyncTask<Void, Void, Boolean> {
    TextView timeView;

    TimeCountDownTask(TextView timeView) {
      this.timeView = timeView;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      while (limit_time > 0) {
        // 在后台线程中，需通过 Handler.post 回到主线程更新倒计时
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            timeView.setText("跳过"+limit_time+"s");
            timeView.setTextSize(16);
            timeView.setTextColor(Color.parseColor("#ffffff"));
          }
        });
        try {
          Thread.sleep(1000);
        } catch (Exception e) {
          e.printStackTrace();
        }
        limit_time--;
        // Checked right after each decrement, so the message is sent at most once, on the step
        // that reaches 0.
        if (limit_time == 0&&!isjump) {
          mHandler.sendEmptyMessage(0);
        }
      }
      return null;
    }
  }

  @Override
  protected void recyclerOnDestroy() {

  }

  /**
   * Tourists and users whose login type is "dlld" open NoNetActivity only when no network is
   * available and otherwise just finish this screen; every other user is sent to EnterActivity.
   */
  private void enterMainActivity() {
    if(SharedPrefUtil.getTourist()){
      if(!NetUtil.isNetworkAvailable(this)){
        NoNetActivity.Instance();
        NoNetActivity.start(this);
      }
      finish();
    }else {
      if(SharedPrefUtil.getLoginType().equals("dlld")){
        if(!NetUtil.isNetworkAvailable(this)){
          NoNetActivity.Instance();
          NoNetActivity.start(this);
        }
        finish();
      }else {
        EnterActivity.Instance();
        EnterActivity.start(this);
        finish();
      }
    }
    finish();
  }
  @Override
  protected void onPause() {
    super.onPause();
  }
  @Override
  protected void onResume() {
    super.onResume();
    // Returning from the advert page re-enables the countdown message, and if the count reached 0
    // while the user was away, the message is sent now.
    isjump= false;
    if(limit_time==0){
      mHandler.sendEmptyMessage(0);
    }
  }
}
