package com.dorbeto.base.net;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

/**
 * Fluent settings of one request; buildRequest turns them into a Volley request.
 */
public interface BuilderImpl<T> {

    /** Receives the parsed answer; a Volley listener, so requests take it as is. */
    interface Listener<T> extends Response.Listener<T> {
    }

    /** Receives a failed request; a Volley error listener, so requests take it as is. */
    interface ErrorListener extends Response.ErrorListener {
    }

    BuilderImpl<T> setMethod(int method);

    BuilderImpl<T> setApiName(String name);

    BuilderImpl<T> setUrl(String url);

    BuilderImpl<T> setListener(Listener<T> listener);

    BuilderImpl<T> setErrorListener(ErrorListener errorListener);

    BuilderImpl<T> addParams(String key, String value);

    BuilderImpl<T> addAllParams(Map<String, String> params);

    BuilderImpl<T> addHeader(Map<String, String> params);

    BuilderImpl<T> setClass(Class clazz);

    BuilderImpl<T> setTag(Object tag);

    Request buildRequest();
}
