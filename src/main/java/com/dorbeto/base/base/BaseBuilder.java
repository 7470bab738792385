/*
 * Fluent collector of request settings: each setter stores a value in a protected field and
 * returns this for chaining. A subclass's buildRequest reads the values back through the getters
 * to make a Volley Request. The defaults are POST, empty params and headers, an empty URL and tag,
 * and no class. The default error listener does nothing, so a request built without
 * setErrorListener still has one.
 */
package com.dorbeto.base.base;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.dorbeto.base.net.BuilderImpl;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseBuilder<T> implements BuilderImpl<T> {
    protected int mMethod = Request.Method.POST;
    protected Map<String, String> mParams = new HashMap<>();
    protected Map<String, String> mHeader = new HashMap<>();
    protected String mUrl = "";
    protected Listener<T> mListener;
    protected ErrorListener mErrorListener;
    protected Object mTag = "";
    protected Class mClazz = null;

    public BaseBuilder() {
        //这里参考Volley 的request 并不需要处理错误
        mErrorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    @Override
    public abstract Request buildRequest();

    @Override
    public BuilderImpl<T> setMethod(int method) {
        mMethod = method;
        return this;
    }

    @Override
    public BuilderImpl<T> setApiName(String name) {
        // The name is appended as-is after the base address (system property maison.server, ending
        // in a slash), so a name with a leading slash yields a double slash.
        mUrl = System.getProperty("maison.server", "https://api.backend.example/") + name;
        return this;
    }

    @Override
    public BuilderImpl<T> setUrl(String url) {
        // Replaces the whole URL, so whichever of setUrl and setApiName is called last wins.
        mUrl = url;
        return this;
    }

    @Override
    public BuilderImpl<T> setListener(final Listener<T> listener) {
        // The caller's listener is wrapped in a new one that only forwards the response.
        mListener = new Listener<T>() {
            @Override
            public void onResponse(T response) {
                listener.onResponse(response);
            }
        };
        return this;
    }

    @Override
    public BuilderImpl<T> setErrorListener(ErrorListener errorListener) {
        mErrorListener = errorListener;
        return this;
    }

    @Override
    public BuilderImpl<T> addParams(String key, String value) {
        // A repeated key overwrites the earlier value.
        mParams.put(key, value);
        return this;
    }

    @Override
    public BuilderImpl<T> addAllParams(Map<String, String> params) {
        mParams.putAll(params);
        return this;
    }

    @Override
    public BuilderImpl<T> addHeader(Map<String, String> params) {
        // Merges into the existing headers; a key given twice keeps the later value.
        mHeader.putAll(params);
        return this;
    }

    @Override
    public BuilderImpl<T> setClass(Class clazz) {
        mClazz = clazz;
        return this;
    }


    @Override
    public BuilderImpl<T> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public int getMethod() {
        return mMethod;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it change the builder's
     * state.
     */
    public Map<String, String> getParams() {
        return mParams;
    }

    public Map<String, String> getHeader() {
        return mHeader;
    }

    public String getUrl() {
        return mUrl;
    }

    public Object getTag() {
        return mTag;
    }


    public Class getClazz() {
        return mClazz;
    }

}
