/*
 * Runs one native action for a Flutter call and reports its outcome as this page's activity
 * result. onCreate reads the integer method and the JSON data from the Intent. It then either
 * finishes at once (QR code, bad arguments, a refused WeChat request, a missing image) or starts a
 * request whose answer comes later. WeChat answers through a NativeEvent that WXEntryActivity
 * posts on EventBus, Alipay through the OnPayListener callbacks, and ShareSDK through its
 * PlatformActionListener. Each outcome ends in finishWith, which wraps the result in a NativeEvent
 * of the page's type.
 */
package com.leaf.doufu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.leaf.doufu.api.AliPayApi;
import com.leaf.doufu.config.MConfig;
import com.leaf.doufu.config.enums.EventTypeEnum;
import com.leaf.doufu.model.DownloadEvt;
import com.leaf.doufu.model.NativeEvent;
import com.leaf.doufu.util.FileUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The blank native page: it acts on its "method" code with the JSON arguments in "data", and ends
 * with a NativeEvent of that method under "data", failures included. With no method it stays open.
 */
public class NativeBlankActivity extends Activity implements AliPayApi.OnPayListener {
    /** The EventTypeEnum of the method's code; null for the plain blank page. */
    private EventTypeEnum type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int method = getIntent().getIntExtra("method", 0);
        String data = getIntent().getStringExtra("data");
        type = EventTypeEnum.of(method);
        // Registered before any request goes out, so the answer posted by WXEntryActivity reaches
        // onNativeEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        try {
            // A null data extra counts as no arguments. getString on a missing key then throws
            // JSONException, which the catch turns into a failed reply; for example, wechatPay
            // without "sign" finishes with that exception's message.
            JSONObject args = new JSONObject(data == null ? "{}" : data);
            switch (method) {
                case MConfig.EVT_WECHAT_LOGIN:
                    SendAuth.Req auth = new SendAuth.Req();
                    auth.scope = "snsapi_userinfo";
                    auth.state = "doufu";
                    // The page stays open until WeChat answers through WXEntryActivity, unless
                    // sendToWechat fails at once.
                    sendToWechat(auth);
                    break;
                case MConfig.EVT_WECHAT_PAY:
                    PayReq pay = new PayReq();
                    pay.appId = args.getString("appid");
                    pay.partnerId = args.getString("partnerid");
                    pay.prepayId = args.getString("prepayid");
                    pay.packageValue = args.getString("package");
                    pay.nonceStr = args.getString("noncestr");
                    pay.timeStamp = args.getString("timestamp");
                    pay.sign = args.getString("sign");
                    sendToWechat(pay);
                    break;
                case MConfig.EVT_ALI_PAY:
                    // This page is the listener, so the outcome comes back through onSucceed or
                    // onFailed.
                    AliPayApi.reqPay(this, args.getString("payInfo"), this);
                    break;
                case MConfig.EVT_SHARE_IMAGE:
                    Bitmap image = BitmapFactory.decodeFile(args.getString("imagePath"));
                    // decodeFile gives null for a missing or undecodable file, and then no WeChat
                    // request is made.
                    if (image == null) {
                        finishWith(result(false, "图片不存在"));
                        break;
                    }
                    SendMessageToWX.Req share = new SendMessageToWX.Req();
                    share.transaction = "image" + System.currentTimeMillis();
                    share.message = new WXMediaMessage(new WXImageObject(image));
                    // When "scene" is missing, the request falls back to WXSceneSession.
                    share.scene = args.optInt("scene", SendMessageToWX.Req.WXSceneSession);
                    sendToWechat(share);
                    break;
                case MConfig.EVT_QR_GENERATOR:
                    // Finishes synchronously, and with a DownloadEvt rather than the success/data
                    // map.
                    finishWith(saveQrCode(args.getString("content")));
                    break;
                case 16: // EventTypeEnum.shareMob
                    shareMob(args);
                    break;
                // Codes with no case do nothing and leave the page open.
                default:
                    break;
            }
        } catch (JSONException e) {
            // Also catches malformed data text, not only missing keys.
            finishWith(result(false, e.getMessage()));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** WeChat's answer, handed on by WXEntryActivity. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNativeEvent(NativeEvent event) {
        // Only an event for this page's own method finishes it; events for other methods posted
        // while it waits are ignored.
        if (type != null && event.getMethod().equals(type.method())) {
            // The event's data is already the success/data map built by WXEntryActivity, and it is
            // passed on unchanged.
            finishWith(event.getData());
        }
    }

    @Override
    public void onSucceed() {
        finishWith(result(true, "支付成功"));
    }

    @Override
    public void onFailed(String msg) {
        finishWith(result(false, msg));
    }

    /** The reply's data: whether it succeeded, and the value or the failure. */
    public static HashMap<String, Object> result(boolean success, String data) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("success", success);
        result.put("data", data);
        return result;
    }

    private void finishWith(Object result) {
        // The result must be Serializable to travel in the Intent. The HashMap from result and
        // DownloadEvt both are, and the cast fails for anything else. RESULT_OK is set for
        // failures too, so success is carried only in the data.
        setResult(RESULT_OK, new Intent().putExtra("data", new NativeEvent<>(type, (Serializable) result)));
        finish();
    }

    /** Where WeChat refuses the request (not installed), the reply says so at once. */
    private void sendToWechat(BaseReq req) {
        // registerApp runs before each send. sendReq returning true only means the request went
        // out; the answer comes later.
        IWXAPI api = WXAPIFactory.createWXAPI(this, MConfig.WechatAppID, false);
        api.registerApp(MConfig.WechatAppID);
        if (!api.sendReq(req)) {
            finishWith(result(false, "微信请求发送失败"));
        }
    }

    private DownloadEvt saveQrCode(String content) {
        try {
            // The matrix is requested at 400 by 400, and its width and height are read back below
            // rather than assumed.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Fills the pixels row by row: pixel (x, y) sits at y * width + x, so in a
                    // 400-wide image (3, 2) is index 803. Set modules become black and the rest
                    // white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            // The millisecond timestamp gives each save its own file name in the image folder.
            File file = new File(FileUtil.IMAGE_DIR(), "qr_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return new DownloadEvt(true, file.getAbsolutePath());
        } catch (WriterException | IllegalArgumentException | IOException e) {
            return new DownloadEvt(false, e.getMessage());
        }
    }

    private void shareMob(JSONObject args) {
        OnekeyShare share = new OnekeyShare();
        // optString gives an empty string for a missing key, so a call with only a title shares
        // empty text, URL and image.
        share.setTitle(args.optString("title"));
        share.setText(args.optString("text"));
        share.setUrl(args.optString("url"));
        share.setImageUrl(args.optString("image"));
        share.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                finishWith(result(true, "分享成功"));
            }

            @Override
            public void onError(Platform platform, int action, Throwable error) {
                // String.valueOf turns a null message into the text "null".
                finishWith(result(false, String.valueOf(error.getMessage())));
            }

            @Override
            public void onCancel(Platform platform, int action) {
                finishWith(result(false, "分享取消"));
            }
        });
        // The page stays open until one of the three callbacks finishes it.
        share.show(this);
    }
}
