package com.leaf.doufu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.alipay.sdk.app.PayTask;
import com.leaf.doufu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeBlankActivityTest extends FlutterSide {

    private Object run(String method, Object arguments) throws Exception {
        call(method, arguments);
        return finishBlank(openBlank());
    }

    @Test
    public void aliPayIsUnpaidUnlessPayTaskPays() throws Exception {
        assertEquals("{\"data\":\"支付失败:6001:\",\"success\":false}", run("aliPay", Collections.singletonMap("payInfo", "order")));
        PayTask.setResultStatus("9000");
        try {
            assertEquals("{\"data\":\"支付成功\",\"success\":true}", run("aliPay", Collections.singletonMap("payInfo", "order")));
        } finally {
            PayTask.setResultStatus("6001");
        }
    }

    @Test
    public void wechatLoginIsRefusedWithoutWechat() throws Exception {
        assertEquals("{\"data\":\"微信请求发送失败\",\"success\":false}", run("wechatLogin", null));
    }

    @Test
    public void wechatAnswerReachesTheWaitingPage() throws Exception {
        // WeChat, installed: its page for requests can be started.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.tencent.mm", ConstantsAPI.WXApp.WXAPP_MSG_ENTRY_CLASSNAME));
        call("wechatLogin", null);
        NativeBlankActivity blank = openBlank();
        assertFalse(blank.isFinishing());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertEquals("{\"data\":\"auth-code\",\"success\":true}", finishBlank(blank));
    }
}
