package com.dorbeto.base.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.dorbeto.base.base.BaseBuilder;
import com.dorbeto.base.base.BaseRequest;

import org.json.JSONException;

/**
 * Builds requests whose JSON answer is read into a ResponseCode.
 */
public class DefaultBuilder extends BaseBuilder<ResponseCode> {

    /**
     * A new builder on each call, so a request never carries settings of an earlier one.
     */
    public static DefaultBuilder getInstance() {
        return new DefaultBuilder();
    }

    @Override
    public Request buildRequest() {
        BaseRequest<ResponseCode> request = new BaseRequest<ResponseCode>(mMethod, mUrl, mParams, mHeader,
                mListener, mErrorListener) {
            @Override
            protected ResponseCode doParseNetworkResponse(String jsonString) throws JSONException {
                try {
                    return JSON.parseObject(jsonString, ResponseCode.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    // Reported as a ParseError by BaseRequest.
                    throw new JSONException(e.getMessage());
                }
            }
        };
        request.setTag(mTag);
        return request;
    }
}
