/*
 * One shared instance, made on the first getInstance call with the application context, holds an
 * OkHttp client with 15 s connect and 30 s read timeouts and one Retrofit per base URL.
 * getRequestMap drops null keys and values, adds appId and timestamp, sorts the pairs by name with
 * getParams and signs them with generateSign, the MD5 hex of "name=value&..." with the app secret
 * appended. requestByRxJava subscribes on the io scheduler, calls back on the main thread, and
 * turns an answer whose reflected getCode() is a nonzero Integer into an IxleriaException.
 */
package net.ixleria.lib.net;

import android.content.Context;

import com.ixleria.android.utils.ServerConfig;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for the maker's network library (not served). Builds Retrofit on OkHttp against the
 * base URL that {@link ServerConfig} gives, adds the common parameters and their signature
 * ("validation") to each request map, and runs Rx requests: an answer whose {@code getCode()} is
 * not 0 is reported as an {@link IxleriaException} with the answer's message.
 */
public class NetworkManager {

    private static NetworkManager instance;

    private final OkHttpClient okHttpClient;
    private final Map<String, Retrofit> retrofits = new HashMap<>();
    private final Context context;

    private NetworkManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context);
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Retrofit getRetrofit() {
        return getRetrofit(ServerConfig.getInstance().getApiHost());
    }

    public synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /** The caller's parameters plus appId and timestamp, signed as "validation". */
    public Map<String, String> getRequestMap(Map<String, String> params) {
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    map.put(e.getKey(), e.getValue());
                }
            }
        }
        map.put("appId", ServerConfig.getInstance().getAppId());
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("validation", generateSign(context, getParams(map), ServerConfig.getInstance().getAppSecret()));
        return map;
    }

    /** The parameters as name-value pairs, sorted by name. */
    public ArrayList<NameValuePair> getParams(HashMap<String, String> params) {
        ArrayList<NameValuePair> list = new ArrayList<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
        }
        Collections.sort(list, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair lhs, NameValuePair rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        return list;
    }

    /** MD5 (hex) of "name=value&..." in the given order, followed by the app secret. */
    public static String generateSign(Context context, ArrayList<NameValuePair> params, String appSecret) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair.getName()).append('=').append(pair.getValue());
        }
        sb.append(appSecret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the request on the io scheduler and reports each step on the main thread.
     */
    public <T> Disposable requestByRxJava(Observable<T> observable, final RequestCallback<T> callback) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        callback.onRequestPre();
                    }
                })
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T data) {
                        IxleriaException error = toError(data);
                        if (error == null) {
                            callback.requestSuccess(data);
                        } else {
                            callback.onRequestError(error);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        callback.onRequestError(new IxleriaException(IxleriaException.NETWORK_ERROR,
                                t.getMessage() == null ? t.toString() : t.getMessage()));
                        callback.onRequestComplete();
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        callback.onRequestComplete();
                    }
                });
    }

    private static IxleriaException toError(Object data) {
        if (data == null) {
            return null;
        }
        try {
            Object code = data.getClass().getMethod("getCode").invoke(data);
            if (code instanceof Integer && (Integer) code != 0) {
                Object message = data.getClass().getMethod("getMessage").invoke(data);
                return new IxleriaException((Integer) code, message == null ? "" : message.toString());
            }
        } catch (NoSuchMethodException e) {
            return null;
        } catch (Exception e) {
            return new IxleriaException(IxleriaException.NETWORK_ERROR, e.toString());
        }
        return null;
    }
}
