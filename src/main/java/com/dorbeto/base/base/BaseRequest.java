/*
 * Base for Volley requests whose body a subclass parses. Every constructor routes errors through
 * BaseErrorListener and allows a single attempt. On a worker thread, parseNetworkResponse decodes
 * the body and hands the text to doParseNetworkResponse. A null result, or a decoding or JSON
 * failure, becomes an error. Successful values reach the listener through deliverResponse, and
 * getParams and getHeaders return the constructor maps as they are.
 */
package com.dorbeto.base.base;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorbeto.base.util.LogUtil;
import com.dorbeto.base.util.ToastUtil;
import com.tech.maison.SharedPrefUtil;
import com.tech.maison.ui.MainActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public abstract class BaseRequest<T> extends Request<T> {

    /**
     * Timeout for the one attempt; each policy below sets zero retries, so this is also the total
     * wait.
     */
    private static final int INITIAL_TIMEOUT_MS = 6000;

    /** Default charset for JSON request. */
    protected static final String PROTOCOL_CHARSET = "utf-8";

    /** Content type for request. */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    protected Response.Listener<T> mListener;

    protected Map<String, String> params;

    protected Map<String, String> mHeader = new HashMap<>();


    public BaseRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener){
        // Errors pass through BaseErrorListener first, which may log the user out before the
        // caller's listener runs.
        super(method, url, new BaseErrorListener(errorListener));

        LogUtil.d("---BaseRequest---"+url);
        setRetryPolicy(new DefaultRetryPolicy(INITIAL_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // params stays null here, so unless a subclass overrides getBody, Volley's default getBody
        // sends no form body.
        mListener = listener;
    }

    public BaseRequest(int method, String url, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener){
        super(method, url, new BaseErrorListener(errorListener));
        setRetryPolicy(new DefaultRetryPolicy(INITIAL_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        LogUtil.d("---BaseRequest---"+url);
        LogUtil.d("---BaseRequest---params---"+params);

        mListener = listener;
        this.params = params;
    }

    public BaseRequest(int method, String url, Map<String, String> params, Map<String, String> header, Response.Listener<T> listener, Response.ErrorListener errorListener){
        super(method, url, new BaseErrorListener(errorListener));
        setRetryPolicy(new DefaultRetryPolicy(INITIAL_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        LogUtil.d("---BaseRequest---"+url);
        LogUtil.d("---BaseRequest---params---"+params);

        mListener = listener;
        this.params = params;
        this.mHeader = header;
    }

    @Override
    protected void deliverResponse(T response) {
        if(mListener != null){
            mListener.onResponse(response);
        }
    }

    /**
     * should parse the network response here.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        Response<T> parseResponse;
        try{
            // Decodes with the charset from the response's Content-Type and falls back to utf-8;
            // for example, a body labelled ISO-8859-1 is read in that charset.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            T result = doParseNetworkResponse(jsonString);
            if(result == null){
                // A subclass returning null turns a received response into an error for the error
                // listener.
                parseResponse = Response.error(new VolleyError("The result is null"));
            }else{
                parseResponse = Response.success(result,
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        }catch(UnsupportedEncodingException e){
            parseResponse = Response.error(new ParseError(e));
        }  catch (JSONException je){
            parseResponse = Response.error(new ParseError(je));
        }
        return parseResponse;
    }

    /**
     * should check network error here.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError){
        return super.parseNetworkError(volleyError);
    }

    protected abstract T doParseNetworkResponse(String jsonString)
            throws UnsupportedEncodingException, JSONException;

    @Override
    public Map<String, String> getParams(){
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeader;
    }


    @Override
    public int compareTo(Request<T> another) {
        return super.compareTo(another);
    }

    /**
     * Wraps the caller's error listener; it checks the error body for a session status before
     * forwarding.
     */
    private static class BaseErrorListener implements Response.ErrorListener{
        Response.ErrorListener errorListener;
        public BaseErrorListener(Response.ErrorListener listener){
            errorListener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The body is inspected only when the server sent a non-empty one; errors without a
            // response, such as timeouts, go straight to forwarding.
            if(volleyError != null &&
                    volleyError.networkResponse != null && volleyError.networkResponse.data != null && volleyError.networkResponse.data.length > 0 ){
                try {
                    LogUtil.d("---baseRequest---"+new String(volleyError.networkResponse.data,PROTOCOL_CHARSET));
                    String response = new String(volleyError.networkResponse.data,PROTOCOL_CHARSET);
                    String errorMsg = JSONObject.parseObject(response).getString("status");
                    // Status 11001 logs the user out only when the stored login type is dlld; the
                    // null check covers a body that has no status field.
                    if (errorMsg!=null&&errorMsg.equals("11001")&&SharedPrefUtil.getLoginType().equals("dlld")){
                        ToastUtil.showShort(MainActivity.Instance(), "令牌已过期, 请再次登录。");
                        SharedPrefUtil.loginout();
                        SharedPrefUtil.clearUser();
                    }
                } catch (UnsupportedEncodingException e) {
                    // If the charset is unsupported, the body is logged using the platform default
                    // instead.
                    LogUtil.d("---baseRequestNoUTF8---"+new String(volleyError.networkResponse.data));
                } catch (com.alibaba.fastjson.JSONException e) {
                    // Not JSON (an HTML or text error page): no status to check, just forwarded.
                    LogUtil.d("---baseRequestNoJSON---"+e);
                }
            }else if(volleyError == null){
                // A null error is replaced by one that wraps a response carrying this message, so
                // the caller never receives null.
                String errorMsg = "error is null";
                NetworkResponse error = new NetworkResponse(errorMsg.getBytes());
                volleyError = new VolleyError(error);
            }
            // Forwarded in every case, including after a logout.
            if(errorListener != null){
                errorListener.onErrorResponse(volleyError);
            }
        }

    }
}
