/*
 * Receives WeChat's callback Intent and maps the response to the matching EventTypeEnum and a
 * success/value result. It posts that result on the default EventBus, where the waiting
 * NativeBlankActivity picks it up. handleIntent in onCreate drives onResp, onReq does nothing, and
 * the page finishes right after posting.
 */
package com.leaf.doufu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.leaf.doufu.NativeBlankActivity;
import com.leaf.doufu.config.MConfig;
import com.leaf.doufu.config.enums.EventTypeEnum;
import com.leaf.doufu.model.NativeEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to a login, share or (through WXPayEntryActivity) payment goes back to the waiting
 * NativeBlankActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, MConfig.WechatAppID, false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
        // Built for every response but used as the value only when errCode is not ERR_OK; for
        // example, errCode -4 gives "errCode:-4".
        String failure = "errCode:" + resp.errCode;
        EventTypeEnum type;
        String value;
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            type = EventTypeEnum.wechatLogin;
            // On success the login value is the authorization code; the cast holds because the
            // type is COMMAND_SENDAUTH.
            value = ok ? ((SendAuth.Resp) resp).code : failure;
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            type = EventTypeEnum.wechatPay;
            value = ok ? "支付成功" : failure;
        } else {
            type = EventTypeEnum.shareImage;
            value = ok ? "分享成功" : failure;
        }
        // Not sticky: only subscribers registered at this moment receive it.
        EventBus.getDefault().post(new NativeEvent<>(type, NativeBlankActivity.result(ok, value)));
        finish();
    }
}
