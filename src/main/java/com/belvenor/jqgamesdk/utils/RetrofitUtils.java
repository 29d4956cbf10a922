/*
 * Sends the three fusion server calls and delivers each reply on the Android main thread. A single
 * lazily built instance holds a Retrofit proxy for FusionApi; its base URL comes from the
 * sdk_server_url string resource, and Gson decodes replies into ResultContent. Each public method
 * subscribes on the RxJava io scheduler and observes on MAIN_THREAD, so the observer may touch
 * views. Nothing is sent until that subscribe.
 */
package com.belvenor.jqgamesdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;

import org.json.JSONObject;

import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 融合服务器的请求 (地址: sdk_server_url), 结果在主线程回调
 */
public class RetrofitUtils {
    private static RetrofitUtils instance;

    /**
     * Wraps a main-looper Handler as an RxJava scheduler. Each task is posted to the main thread's
     * message queue, so it runs only when that looper processes its messages.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    });

    interface FusionApi {
        @POST("fusion/login")
        Observable<ResultContent<ResultFusionLoginBody>> fusionLogin(@Body RequestBody body);

        @POST("fusion/add_order")
        Observable<ResultContent<ResultAddOrderBody>> addOrder(@Body RequestBody body);

        @POST("fusion/role_info")
        Observable<ResultContent<JSONObject>> sendServer(@Body RequestBody body);
    }

    private final FusionApi api;

    /**
     * Reads the URL through ContextUtils, so the context must be set before the first getInstance
     * call. Retrofit also rejects a base URL that does not end in '/'.
     */
    private RetrofitUtils() {
        api = new Retrofit.Builder()
                .baseUrl(ContextUtils.getString(ContextUtils.getIdentifier("sdk_server_url", "string")))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FusionApi.class);
    }

    /**
     * @param forLogin whether the call is the login; login and the other calls go to the same fusion server
     */
    public static synchronized RetrofitUtils getInstance(boolean forLogin) {
        // forLogin does not affect the result; both values return the same instance.
        if (instance == null) {
            instance = new RetrofitUtils();
        }
        return instance;
    }

    public void fusionLogin(RequestBody body, Observer<ResultContent<ResultFusionLoginBody>> observer) {
        onMainThread(api.fusionLogin(body)).subscribe(observer);
    }

    public void addOrder(RequestBody body, Observer<ResultContent<ResultAddOrderBody>> observer) {
        onMainThread(api.addOrder(body)).subscribe(observer);
    }

    public void sendServer(RequestBody body, Observer<ResultContent<JSONObject>> observer) {
        onMainThread(api.sendServer(body)).subscribe(observer);
    }

    /**
     * The request runs on an io thread, and the observer's callbacks are posted to the main
     * looper.
     */
    private <T> Observable<T> onMainThread(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
    }
}
