package com.lordevel.app.util;

import com.lordevel.R;
import com.lordevel.app.act.CustomApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>Builds the HTTP API services: one Retrofit (Gson answers, RxJava calls) on the base url of
 * the string resource api_base_url.</p>
 */
public class ApiClient {

    private static Retrofit retrofit;

    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            String baseUrl = CustomApplication.getInstance().getString(R.string.api_base_url);
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }
}
