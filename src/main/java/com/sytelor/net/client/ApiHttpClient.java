/*
 * Keeps one lazily created ApiHttpClient and, inside it, one IApiServices built by Retrofit. The
 * client has 15-second connect, read and write timeouts, a Gson converter and an RxJava2 call
 * adapter, so service methods can return Observables.
 */
package com.sytelor.net.client;

import java.util.concurrent.TimeUnit;

import app.util.AppConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of IApiServices, on AppConfig.getBaseUrl(). MyApplication calls init()
 * at start; getApiService() builds it on first use otherwise.
 */
public class ApiHttpClient {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads only a fully
     * built object.
     */
    private static volatile ApiHttpClient instance;

    private IApiServices apiService;

    private ApiHttpClient() {
    }

    public static ApiHttpClient getInstance() {
        if (instance == null) {
            synchronized (ApiHttpClient.class) {
                if (instance == null) {
                    instance = new ApiHttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new client and replaces apiService, reading AppConfig.getBaseUrl() at
     * that moment.
     */
    public synchronized void init() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.getBaseUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(IApiServices.class);
    }

    /**
     * Synchronized with init, so two first callers on different threads build the service only
     * once.
     */
    public synchronized IApiServices getApiService() {
        if (apiService == null) {
            init();
        }
        return apiService;
    }
}
