/*
 * Builds one shared OkHttp client, Retrofit instance and ApiInterface service the first time
 * getInstance is called. The constructor runs init, which builds OkHttp first, then Retrofit on
 * that client, then the service proxy, so each step reads the static the previous step left. The
 * client keeps a disk cache and, while the device is offline, answers requests from that cache.
 */
package com.leaf.doufu.api.network;

import android.util.Log;

import com.leaf.doufu.App;
import com.leaf.doufu.api.ApiInterface;
import com.leaf.doufu.config.MConfig;
import com.leaf.doufu.util.CommonUtils;
import com.leaf.doufu.util.FileUtil;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitSingleton {

    private static final String BASE_URL = "http://" + MConfig.ApiHost + "/";
    private static OkHttpClient sOkHttpClient;
    private static Retrofit sRetrofit;
    private static ApiInterface sApiService;

    /**
     * Callers reach this through getInstance, whose construction has already filled sApiService.
     */
    public ApiInterface getApiService(){
        if (sApiService == null){
            throw new NullPointerException("RetrofitSingleton found null sApiService");
        }
        return sApiService;
    }

    public static void disposeFailureInfo(Throwable t) {
        if (t.toString().contains("GaiException") || t.toString().contains("SocketTimeoutException") || t.toString().contains("UnknownHostException")) {

        } else if (t.toString().contains("API")) {
            t.getMessage();
        }
    }

    private void init(){
        initOkHttp();
        initRetrofit();
        sApiService = sRetrofit.create(ApiInterface.class);
    }

    private static void initOkHttp(){
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // In debug mode, full request and response bodies are logged at error level under the
        // OkHttp tag.
        if (MConfig.DEBUG){
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.e("OkHttp", "====Message:"+message);
                }
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClientBuilder.addInterceptor(httpLoggingInterceptor);
        }


        File cacheFile = new File(FileUtil.APP_CACHE_PATH(),"/NetCache");
        // Cache size is 1024 × 1024 × 50 = 52,428,800 bytes, in a NetCache folder under the app
        // cache path.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 50);
        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // When offline, the request is switched to FORCE_CACHE, so OkHttp answers only
                // from the cache and returns a 504 response instead of going to the network when
                // no entry exists.
                if (!CommonUtils.isNetworkAvailable(App.getAppContext())) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }
                Response response = chain.proceed(request);
                // Connectivity is checked again after the call, so the rewritten Cache-Control
                // follows the state when the response arrives. Online, max-age=0 makes the copy
                // stale at once; offline, max-stale is 60·60·24·28 = 2,419,200 seconds.
                if (CommonUtils.isNetworkAvailable(App.getAppContext())) {
                    int maxAge = 0;
                    response = response.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .removeHeader("")
                            .build();
                } else {
                    int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                    response = response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("nyn")
                            .build();
                }
                return response;
            }
        };
        httpClientBuilder
        .cache(cache)
        .addInterceptor(cacheInterceptor);
        // Connect and read time out after 25 s and writes after 20 s; OkHttp retries failed
        // connections.
        httpClientBuilder.connectTimeout(25, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(25, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(20, TimeUnit.SECONDS);

        httpClientBuilder.retryOnConnectionFailure(true);
        sOkHttpClient = httpClientBuilder.build();
    }

    private static void initRetrofit() {
        // The RxJava2 adapter subscribes each call on the computation scheduler, so network work
        // runs off the caller's thread.
        sRetrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(sOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.computation()))
                .build();
    }

    private RetrofitSingleton () { init();}
    public static RetrofitSingleton getInstance() { return RetrofitSingleHolder.INSTANCE; }

    /**
     * Holder idiom: the JVM builds INSTANCE once, thread-safely, on the first getInstance call.
     */
    private static class RetrofitSingleHolder {
        private static final RetrofitSingleton INSTANCE = new RetrofitSingleton();
    }

}
