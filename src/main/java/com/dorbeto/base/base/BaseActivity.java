package com.dorbeto.base.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorbeto.base.util.ToastUtil;

/**
 * Base of every screen: sets the layout, binds the views, then lets the screen set itself up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder mUnbinder;
    private ProgressDialog mLoadingDialog;

    /**
     * Layout of the screen. Called before setContentView, so a screen may request window
     * features here.
     */
    public abstract int getContentViewId();

    /**
     * Called once the layout is set and the views are bound.
     */
    protected abstract void initAllMembersView(Bundle savedInstanceState);

    /**
     * Called in onDestroy after the views are unbound.
     */
    protected abstract void recyclerOnDestroy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getContentViewId();
        setContentView(layoutId);
        mUnbinder = ButterKnife.bind(this);
        initAllMembersView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        recyclerOnDestroy();
        super.onDestroy();
    }

    /**
     * Shows the loading dialog; does nothing if it already shows. Back closes it.
     */
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the message the server sent with a refused request.
     */
    public void manageResponseError(String msg) {
        ToastUtil.showShort(this, TextUtils.isEmpty(msg) ? "请求失败，请稍后重试" : msg);
    }
}
