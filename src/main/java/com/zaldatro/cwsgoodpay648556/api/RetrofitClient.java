/*
 * Holds one lazily built Retrofit instance for the whole app and hands out ApiService
 * implementations from it. getInstance builds that instance on first use with an OkHttp client and
 * the base URL chosen by baseUrl. The client's connect, read and write timeouts are all
 * Constants.TIMEOUT seconds.
 */
package com.zaldatro.cwsgoodpay648556.api;

import com.zaldatro.cwsgoodpay648556.utils.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * System property that points every base URL of the app (backend and payment gateway) at
     * another host, such as the stand-ins from stubs/ on this machine. Unset, each keeps its own.
     */
    public static final String BASE_URL_PROPERTY = "goodpay.baseUrl";

    private static Retrofit retrofit;

    /**
     * Returns the property's value when it is set, otherwise defaultUrl unchanged.
     */
    public static String baseUrl(String defaultUrl) {
        return System.getProperty(BASE_URL_PROPERTY, defaultUrl);
    }

    /**
     * synchronized, so two threads calling at once cannot build two instances. The property is
     * read only on this first build, so setting it later does not move a client that already
     * exists.
     */
    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(Constants.TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(Constants.TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(Constants.TIMEOUT, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl(Constants.BASE_URL))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static ApiService getApiService() {
        // Builds a new proxy on every call, but all of them share the one Retrofit and OkHttp
        // client.
        return getInstance().create(ApiService.class);
    }
}
