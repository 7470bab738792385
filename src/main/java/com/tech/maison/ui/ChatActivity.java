/*
 * Hosts a chat page in a web view and lets that page upload an image from the gallery or camera.
 * The page is loaded from the url extra, a ReWebChromeClient routes file-chooser requests back
 * here, and each request parks its ValueCallback in a field until the picker dialog and
 * onActivityResult resolve it with a file Uri or null. Page scripts can also call the "mrhs"
 * object, which answers with JSON and can re-request permissions.
 */
package com.tech.maison.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorbeto.base.base.BaseActivity;
import com.dorbeto.base.util.GsonUtil;
import com.dorbeto.base.util.ImageUtil;
import com.dorbeto.base.util.LogUtil;
import com.dorbeto.base.util.PermissionUtils;
import com.dorbeto.base.widget.CWebView;
import com.dorbeto.base.widget.IconfontTextView;
import com.tech.maison.R;
import com.tech.maison.netdata.model.ResponseData;

import java.io.File;

public class ChatActivity extends BaseActivity implements ReWebChromeClient.OpenFileChooserCallBack {
    public static final  String                              URL                       = "url";
    /**
     * Both codes take the same branch in onActivityResult; any other request code is ignored there
     * and leaves a pending callback unresolved.
     */
    private static final int                                 REQUEST_CODE_PICK_IMAGE   = 0;
    private static final int                                 REQUEST_CODE_IMAGE_CAPTURE = 1;

    /**
     * Kept between launching the picker or camera and the result, because retrievePath needs the
     * launching intent as well as the returned data.
     */
    private Intent mSourceIntent;
    public static CWebView mWebView;
    @BindView(R.id.itv_back)
    IconfontTextView back;
    @OnClick(R.id.itv_back)
    void back() {
        finish();
    }
    public static void start(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setClass(activity, ChatActivity.class);
        intent.putExtra(URL,url);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        showCameraStoragePermission();
        fixDirPath();
        mWebView = (CWebView) findViewById(R.id.chat_web);
        String myurl = getIntent().getStringExtra(URL);
        mWebView.loadUrl(myurl);

        // The chrome client gets this activity as its OpenFileChooserCallBack, which is how file
        // inputs in the page reach openFileChooserCallBack or showFileChooserCallBack.
        WebChromeClient wvcc = new ReWebChromeClient(this);
        mWebView.setWebChromeClient(wvcc);
        mCallBack=new AbsClientCallback();
        // Exposes AbsClientCallback to page scripts as window.mrhs; only its @JavascriptInterface
        // method callBackClient can be called from there.
        mWebView.addJavascriptInterface(mCallBack, "mrhs");
    }
    private void fixDirPath()
    {
        String path=ImageUtil.getDirPath();
        File destDir=new File(path);

        if(!destDir.exists())     destDir.mkdirs();
    }

    /**
     * Both grant cases are empty, so a granted permission changes nothing here.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant  = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case PermissionUtils.CODE_CAMERA://相机

                    break;
                case PermissionUtils.CODE_WRITE_EXTERNAL_STORAGE:
                    break;
            }
        }
    };
    public void showCameraStoragePermission() {
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_CAMERA, mPermissionGrant);
        PermissionUtils.requestPermission(this, PermissionUtils.CODE_WRITE_EXTERNAL_STORAGE, mPermissionGrant);
    }
    @Override
    protected void recyclerOnDestroy() {
        // Clears the static field only while it still holds this activity's web view, so a newer
        // ChatActivity's view is not dropped.
        if (mWebView != null && mWebView.getContext() == this) {
            mWebView = null;
        }
    }

    //文件选择回调
    private ValueCallback<Uri>                        mUploadMsg;
    /**
     * mUploadMsg takes one Uri on the older openFileChooser path; mUploadMsg5Plus takes a Uri
     * array from showFileChooserCallBack.
     */
    private ValueCallback<Uri[]>                      mUploadMsg5Plus;
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMsg = uploadMsg;
        showOptions();
    }
    /**
     * Item 0 picks from the gallery, and any other item opens the camera. Dismissing the dialog
     * without a choice runs ReOnCancelListener, which answers any pending callback with null.
     */
    public void showOptions()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setOnCancelListener(new ReOnCancelListener());
        alertDialog.setTitle("操作");
        alertDialog.setItems(R.array.options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    mSourceIntent = ImageUtil.choosePicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                } else {
                    mSourceIntent = ImageUtil.takeBigPicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
                }
            }
        });
        alertDialog.show();
    }
    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback)
    {
        mUploadMsg5Plus = filePathCallback;
        showOptions();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed activity hands null to both pending callbacks and clears them, so
        // the page is not left waiting.
        if (resultCode != Activity.RESULT_OK) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mUploadMsg5Plus != null) {
                mUploadMsg5Plus.onReceiveValue(null);
                mUploadMsg5Plus = null;
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
            case REQUEST_CODE_IMAGE_CAPTURE:
                 try {
                     if (mUploadMsg != null || mUploadMsg5Plus != null) {
                         //获得文件路径
                         String sourcePath = ImageUtil.retrievePath(this, mSourceIntent, data);
                         // An empty path or a missing file delivers nothing here, so the callback
                         // is resolved with null below.
                         if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                             Uri uri = Uri.fromFile(new File(sourcePath));
                             if(mUploadMsg!=null) {
                                 mUploadMsg.onReceiveValue(uri);
                                 LogUtil.i("---mUploadMsg---");
                                 mUploadMsg = null;
                             }
                             else
                             {
                                 mUploadMsg5Plus.onReceiveValue(new Uri[]{uri});
                                 LogUtil.i("---mUploadMsg5Plus---");
                                 mUploadMsg5Plus = null;
                             }
                         }
                     }
                 }catch(Exception e){
                     e.printStackTrace();
                 }
                 new ReOnCancelListener().onCancel(null); // no file: a callback still waiting gets null
                 break;
            default:
                break;
        }
    }
    /**
     * Shared by dialog cancellation and onActivityResult: hands null to each pending callback and
     * clears it, so calling it when none is pending does nothing. The dialog argument is unused,
     * which is why null can be passed.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener{
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if(mUploadMsg!=null)
            {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if(mUploadMsg5Plus!=null)
            {
                mUploadMsg5Plus.onReceiveValue(null);
                mUploadMsg5Plus = null;
            }
        }
    }
    // 以 "mrhs" 名称注入网页，供 JS 调用
    private AbsClientCallback mCallBack;
    /**
     * callBackClient runs on the WebView's JavaScript bridge thread, not the UI thread, and
     * WebDetailActivity.Actions.of turns the info string into an action.
     */
    private class AbsClientCallback {
        @JavascriptInterface
        public String callBackClient(String info) {
            LogUtil.i("---AbsClientCallback---info----"+info);
            ResponseData responseData = new ResponseData();
            WebDetailActivity.Actions action = WebDetailActivity.Actions.of(info);
            if (action == null) {
                // not JSON, or no known action: result false, and nothing throws on the bridge's thread
                return GsonUtil.objToJson(responseData);
            }
            // Any recognized action marks the result true, even one with no case below. Only
            // getCamera does work: it re-requests camera and storage permissions.
            responseData.setResult(true);
            switch (action) {
                case getCamera:
                    LogUtil.i("---getCamera---");
                    showCameraStoragePermission();
                    break;
                default:
                    break;
            }
            LogUtil.i("---AbsClientCallback---info----"+info+"---getData---"+GsonUtil.objToJson(responseData));
            return GsonUtil.objToJson(responseData);
        }
    }


}
