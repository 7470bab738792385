/*
 * Screen shown when there is no network. Its refresh view reopens the main screen only once the
 * network is back. The back key needs two presses within two seconds to close the app. The running
 * instance is published through a static field that is set on init and cleared on destroy.
 */
package com.tech.maison.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbeto.base.base.BaseActivity;
import com.dorbeto.base.util.NetUtil;
import com.tech.maison.R;

import java.util.Timer;
import java.util.TimerTask;

public class NoNetActivity extends BaseActivity {

    /**
     * Set to the running screen in initAllMembersView and cleared when it is destroyed. Instance()
     * creates an object with new only when none is set.
     */
    private static NoNetActivity mInstance;
    /**
     * Boxed flag set on the first back press and reset by a Timer thread two seconds later.
     */
    Boolean isExit = false;

    @BindView(R.id.net_refresh)
    TextView netRefresh;

    /**
     * Does nothing while the network is still unavailable; otherwise opens the main screen and
     * finishes this one.
     */
    @OnClick(R.id.net_refresh)
    void netRefresh() {
        if (NetUtil.isNetworkAvailable(this)) {
            MainActivity.Instance();
            MainActivity.start(this);
            finish();
        }
    }

    public static NoNetActivity Instance() {
        if (mInstance == null) {
            mInstance = new NoNetActivity();
        }
        return mInstance;
    }

    public static void start(Activity activity){
        Intent intent= new Intent();
        intent.setClass(activity, NoNetActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_no_net;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mInstance = this;
    }

    @Override
    protected void recyclerOnDestroy() {
        if (mInstance == this) {
            mInstance = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on, and the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByDoubleClick();
        }
        return false;
    }

    private void exitByDoubleClick() {
        Timer tExit;
        // Example: a press at 0 ms shows the toast and arms the flag. A second press at 1500 ms
        // finishes the screen and ends the process, while one at 2500 ms finds the flag reset and
        // shows the toast again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            finish();
            // System.exit(0) ends the whole process, not just this activity.
            System.exit(0);
        }
    }
}
