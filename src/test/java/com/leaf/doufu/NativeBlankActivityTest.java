/*
 * Runs each NativeBlankActivity action end to end. A channel call starts the page, openBlank
 * creates it, and finishBlank waits for it to finish and hands the result back, so the Flutter
 * reply can be compared. PayTask and OnekeyShare are switched to their success outcomes and reset
 * in finally blocks, so later tests start from the failing outcome.
 */
package com.leaf.doufu;

import static org.junit.Assert.assertEquals;
import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alipay.sdk.app.PayTask;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.leaf.doufu.util.FileUtil;
import com.leaf.doufu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;


import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NativeBlankActivityTest extends FlutterSide {

    /**
     * Assumes the call starts NativeBlankActivity; returns the last reply received once its result
     * is back.
     */
    private Object run(String method, Object arguments) throws Exception {
        call(method, arguments);
        return finishBlank(openBlank());
    }

    @Test
    public void aliPayIsUnpaidUnlessPayTaskPays() throws Exception {
        // With status "6001" the reply is a failure; setting "9000" turns it into success.
        assertEquals("{\"data\":\"支付失败:6001:\",\"success\":false}", run("aliPay", singletonMap("payInfo", "order")));
        PayTask.setResultStatus("9000");
        try {
            assertEquals("{\"data\":\"支付成功\",\"success\":true}", run("aliPay", singletonMap("payInfo", "order")));
        } finally {
            PayTask.setResultStatus("6001");
        }
    }

    @Test
    public void wechatLoginIsRefusedWithoutWechat() throws Exception {
        // No WeChat activity is registered, so sendReq fails and the page finishes with the
        // send-failure text.
        assertEquals("{\"data\":\"微信请求发送失败\",\"success\":false}", run("wechatLogin", null));
    }

    @Test
    public void wechatAnswerReachesTheWaitingPage() throws Exception {
        // WeChat, installed: its page for requests can be started.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.tencent.mm", ConstantsAPI.WXApp.WXAPP_MSG_ENTRY_CLASSNAME));
        call("wechatLogin", null);
        NativeBlankActivity blank = openBlank();
        // With WeChat present the request goes out and the page waits open.
        assertFalse(blank.isFinishing());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        // WXEntryActivity's response reaches the waiting page through EventBus, and the
        // authorization code becomes the reply's data.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertEquals("{\"data\":\"auth-code\",\"success\":true}", finishBlank(blank));
        // Backing out of the waiting page answers the call as cancelled.
        shadowOf(activity).clearNextStartedActivities();
        call("wechatLogin", null);
        blank = openBlank();
        blank.onBackPressed();
        assertEquals("{\"data\":\"已取消\",\"success\":false}", finishBlank(blank));
    }

    @Test
    public void qrGeneratorSavesAPngThatDecodesToTheContent() throws Exception {
        // The saved PNG is read back and decoded with ZXing, which shows the pixel loop kept the
        // module layout.
        String path = new JSONObject((String) run("qrGenerator", singletonMap("content", "doufu"))).getString("path");
        assertTrue(path.startsWith(FileUtil.IMAGE_DIR()));
        Bitmap png = BitmapFactory.decodeFile(path);
        int width = png.getWidth();
        int[] pixels = new int[width * png.getHeight()];
        png.getPixels(pixels, 0, width, 0, 0, width, png.getHeight());
        LuminanceSource source = new RGBLuminanceSource(width, png.getHeight(), pixels);
        assertEquals("doufu", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        // Empty content fails inside the encoder, and its message lands in the path field.
        assertEquals("{\"success\":false,\"path\":\"Found empty contents\"}", run("qrGenerator", singletonMap("content", "")));
    }

    @Test
    public void shareImageGoesToWechatOnlyForAnImageFile() throws Exception {
        File file = new File(FileUtil.IMAGE_DIR(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A real PNG gets past decodeFile and fails only when sending to WeChat, which is absent.
        assertEquals("{\"data\":\"微信请求发送失败\",\"success\":false}", run("shareImage", singletonMap("imagePath", file.getPath())));
        // The path with an extra character names no file, so decodeFile returns null.
        assertEquals("{\"data\":\"图片不存在\",\"success\":false}", run("shareImage", singletonMap("imagePath", file.getPath() + "x")));
    }

    @Test
    public void shareMobRepliesWithTheShareOutcome() throws Exception {
        // The first share is cancelled; setComplete(true) makes the next one complete.
        assertEquals("{\"data\":\"分享取消\",\"success\":false}", run("shareMob", singletonMap("title", "doufu")));
        OnekeyShare.setComplete(true);
        try {
            assertEquals("{\"data\":\"分享成功\",\"success\":true}", run("shareMob", singletonMap("title", "doufu")));
        } finally {
            OnekeyShare.setComplete(false);
        }
    }
}
