/*
 * The api is created in onCreate from the appid extra and kept for onNewIntent, where WeChat's
 * later callback arrives as a new intent to this same activity. handleIntent passes that callback
 * to onResp, which answers only pay responses and ignores other types. Both the send-failure path
 * and the response path end in answer, which always sets RESULT_OK, so the caller tells success
 * from failure only by the errCode extra.
 */
package com.tech.maison.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：MainActivity 带着订单（appid, partnerid, prepayid, noncestr, timestamp, package, sign）
 * 以 startActivityForResult 打开本页，本页把 PayReq 交给微信；微信回到本页时把 resp.errCode
 * （0 成功，-2 取消，-1 失败）放进结果的 "errCode" 返回。请求发不出去（未装微信）时答 -1。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appid = getIntent().getStringExtra("appid");
        api = WXAPIFactory.createWXAPI(this, appid);
        // 微信的回调启动本页时，由 handleIntent 交给 onResp；否则是 MainActivity 带来的订单
        if (!api.handleIntent(getIntent(), this) && savedInstanceState == null) {
            sendPayReq(appid);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void sendPayReq(String appid) {
        // The app is registered with the same appid the api was created with, before the request
        // is built.
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = getIntent().getStringExtra("partnerid");
        req.prepayId = getIntent().getStringExtra("prepayid");
        req.nonceStr = getIntent().getStringExtra("noncestr");
        req.timeStamp = getIntent().getStringExtra("timestamp");
        req.packageValue = getIntent().getStringExtra("package");
        req.sign = getIntent().getStringExtra("sign");
        // sendReq returns false when the request cannot be handed over. ERR_COMM then answers -1
        // and finishes at once.
        if (!api.sendReq(req)) {
            answer(BaseResp.ErrCode.ERR_COMM);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            answer(resp.errCode);
        }
    }

    private void answer(int errCode) {
        Intent data = new Intent();
        data.putExtra("errCode", errCode);
        setResult(RESULT_OK, data);
        finish();
    }
}
