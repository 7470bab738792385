package com.tech.maison.ui;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorbeto.base.widget.CWebView;

/**
 * Hands a page's file chooser (&lt;input type="file"&gt;) to the screen, and drives the progress bar
 * of a CWebView.
 */
public class ReWebChromeClient extends WebChromeClient {

    public interface OpenFileChooserCallBack {
        /** The old chooser forms (before Android 5.0): one Uri, or null when cancelled. */
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        /** onShowFileChooser (Android 5.0 and later): the Uris, or null when cancelled. */
        void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback);
    }

    private final OpenFileChooserCallBack mCallBack;

    public ReWebChromeClient(OpenFileChooserCallBack callBack) {
        mCallBack = callBack;
    }

    // The three openFileChooser forms are hidden WebChromeClient methods of older WebViews.
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        mCallBack.showFileChooserCallBack(filePathCallback);
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // CWebView carries its own progress bar; it goes once the page has loaded.
        if (view instanceof CWebView) {
            CWebView webView = (CWebView) view;
            webView.progressbar.setProgress(newProgress);
            webView.progressbar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }
}
