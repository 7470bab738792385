/*
 * Entry screen offering a login or a tourist visit: it asks for camera and storage permissions on
 * start and finishes itself after either choice. A static mInstance points at the running screen:
 * initAllMembersView sets it, recyclerOnDestroy clears it only if it still holds this object, and
 * loginClick passes it to LoginActivity.start.
 */
package com.tech.maison.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbeto.base.base.BaseActivity;
import com.dorbeto.base.util.LogUtil;
import com.dorbeto.base.util.NetUtil;
import com.dorbeto.base.util.PermissionUtils;
import com.tech.maison.R;
import com.tech.maison.SharedPrefUtil;

public class EnterActivity extends BaseActivity {
    private static EnterActivity mInstance = null;
    /**
     * Creates an instance with new when none is stored; once the screen starts, initAllMembersView
     * replaces it with the live activity.
     */
    public static  EnterActivity Instance(){
        if(mInstance==null)
        {
            mInstance =new EnterActivity();
        }
        return mInstance;
    }
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, EnterActivity.class);
        activity.startActivity(intent);
    }
    @BindView(R.id.enter_login)
    TextView  enterLogin;
    @BindView(R.id.enter_tourist)
    TextView  enterTourist;
    @Override
    public int getContentViewId() {
        return R.layout.activity_enter;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mInstance =this;
        showCameraStoragePermission();

    }

    @OnClick(R.id.enter_login) void loginClick() {
        LogUtil.i("---enterlogin---");
        LoginActivity.Instance();
        LoginActivity.start(mInstance);
        finish();
    }

    /**
     * Stores the tourist flag first, then opens NoNetActivity only when no network is found; the
     * screen finishes in both cases.
     */
    @OnClick(R.id.enter_tourist) void touristClick() {
        LogUtil.i("---enterTourist---");
        SharedPrefUtil.saveTourist(true);
        if (!NetUtil.isNetworkAvailable(this)) {
            NoNetActivity.Instance();
            NoNetActivity.start(this);
            finish();
        }
        finish();
    }
    /**
     * Only the camera grant is logged; a storage grant matches no case.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant  = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case PermissionUtils.CODE_CAMERA:
                    LogUtil.i("---GET_CAMERA---");
                    break;
            }
        }
    };
    public void showCameraStoragePermission() {
        LogUtil.i("---CAMERA---");
        PermissionUtils.requestPermission(this,PermissionUtils.CODE_CAMERA,mPermissionGrant);
        PermissionUtils.requestPermission(this,PermissionUtils.CODE_WRITE_EXTERNAL_STORAGE,mPermissionGrant);

    }
    @Override
    protected void recyclerOnDestroy() {
        if (mInstance == this) {
            mInstance = null;
        }
    }


}
