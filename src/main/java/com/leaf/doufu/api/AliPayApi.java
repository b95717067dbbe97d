/*
 * Runs an Alipay payment off the main thread and reports the outcome to a listener on the main
 * thread. The payment string goes through PayTask on a new thread. The result is reduced to either
 * a marker string or a failure message, and the subscriber picks the callback by comparing against
 * that marker.
 */
package com.leaf.doufu.api;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.leaf.doufu.alipay.PayResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AliPayApi {
    /**
     * This is the marker the map step returns when the status is 9000. Any other status becomes a
     * message of the form label:status:result, which is passed to onFailed.
     */
    private static final String PaySucceed = "pay.succeed";

    public static void reqPay(Activity act, String payInfo, OnPayListener listener) {
        Observable.just(payInfo).observeOn(Schedulers.newThread()).map(str -> {
            PayTask alipay = new PayTask(act);
            Map<String, String> result = alipay.payV2(str, true);

            PayResult payResult = new PayResult(result);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                return PaySucceed;
            } else {
                return "支付失败:" + resultStatus + ":" + resultInfo;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(str -> {
            if (PaySucceed.equals(str)) {
                listener.onSucceed();
            } else {
                listener.onFailed(str);
            }
        });
    }

    public interface  OnPayListener {
        void onSucceed();

        void onFailed(String msg);
    }

}
