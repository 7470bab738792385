/*
 * Application subclass that sets up process-wide services once, at startup. onCreate first
 * publishes the static context and instance, then initialises logging, the preference store, the
 * image loader, the request queue, push registration, MobSDK and crash reporting.
 * SharedPrefUtil.load must run before umengRegister, because the push callback saves the device
 * token and reads the stored user through SharedPrefUtil.
 */
package com.tech.maison;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dorbeto.base.net.MainRequestQueue;
import com.dorbeto.base.util.LogUtil;
import com.tech.maison.umeng.MyPushIntentService;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class MyApplication extends MultiDexApplication {
    /**
     * Set only in onCreate, so it is null until the Application has been created.
     */
    public static Context context;
    private static MyApplication instance;

    public static MyApplication Instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        instance = this;
        LogUtil.init(this);
        // Must come before umengRegister; otherwise the callback finds no editor and silently
        // drops the token.
        SharedPrefUtil.load(this);
        initImageLoader(getApplicationContext());
        initVolley();
        umengRegister();
        MobSDK.init(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }


    private void initVolley() {
        MainRequestQueue.getInstance().initialize(getApplicationContext());
    }

    private void umengRegister() {
        LogUtil.i("---umengRegister---");
        final PushAgent pushAgent = PushAgent.getInstance(this);
        // Registration is asynchronous, so the token and alias are handled in the callback rather
        // than after this call returns.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                SharedPrefUtil.saveDeviceToken(deviceToken);
                // An alias is bound only when a user is already stored. For uid 42 the alias is
                // "user_42" of type "user", and only in that case is the custom push intent
                // service set.
                if (SharedPrefUtil.getUserInfo() != null) {
                    pushAgent.addAlias("user_" + SharedPrefUtil.getUserInfo().getUid(), "user", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            LogUtil.i("---onMessage---" + message);
                        }
                    });
                    pushAgent.setPushIntentServiceClass(MyPushIntentService.class);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtil.i("---onFailure---" + code + "------" + message);
            }
        });
    }

    /**
     * Static so it can be called with any context, not only from onCreate. It uses three loader
     * threads at priority NORM_PRIORITY - 1 (5 - 1 = 4), takes tasks in FIFO order and uses a 2 ×
     * 1024 × 1024 = 2097152-byte LRU memory cache. It keeps a disk cache in the app cache
     * directory with hashCode-based file names.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2076672)
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(context)))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(DefaultConfigurationFactory.createImageDecoder(false))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .denyCacheImageMultipleSizesInMemory()
                .writeDebugLogs()
                .imageDownloader(new BaseImageDownloader(context, 5000, 3000))
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static Context getAppContext() {
        return context;
    }

}
