/*
 * Builds the HTTP stack as Dagger singletons: an OkHttpClient.Builder passed through
 * RetrofitUrlManager, an OkHttpClient with a 50 MB disk cache, persistent cookies, a
 * connectivity-aware caching interceptor and 20-second timeouts, then a Retrofit on ApiConfig's
 * root URL, and the ApiService created from it. Data flows one way: the two builders feed
 * provideOkHttp and provideRetrofit, whose results feed provideApiService. provideOkHttp changes
 * the builder it receives in place, so it is meant to run once per builder.
 */
package com.melmebex.hospitalads.common.inject;

import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.model.http.ApiConfig;
import com.melmebex.hospitalads.common.model.http.EmptyBodyConverterFactory;
import com.melmebex.hospitalads.common.model.http.api.ApiService;
import com.melmebex.hospitalads.common.model.http.cookie.cache.SetCookieCache;
import com.melmebex.hospitalads.common.model.http.cookie.persistence.SharedPrefsCookiePersistor;
import com.melmebex.hospitalads.common.model.http.cookie.PersistentCookieJar;
import com.melmebex.hospitalads.common.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import dagger.Module;
import dagger.Provides;

import com.melmebex.hospitalads.common.qualifiers.InjectQualifier;

@Module
public class HttpModule {
    /**
     * Tag passed to Logger.t so the lines written by logJson can be filtered together.
     */
    public static final String LOG_TAG = "HuiYiHttp";

    @Provides @Singleton Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }
    @Provides @Singleton OkHttpClient.Builder provideOkHttpBuilder() {
        // The fresh builder goes through RetrofitUrlManager.with before anything else;
        // provideOkHttp later adds its settings to the builder returned here.
        return RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder());

    }
   @Provides @Singleton @InjectQualifier Retrofit
            provideRetrofit(Retrofit.Builder builder, OkHttpClient client) {
       String rootUrl = ApiConfig.getRootUrl(); //函数从ApiConfig获取
        return buildRetrofit(builder, client, rootUrl);
    }

    /**
     * 使用助手类Logger打印json数据
     *
     * @param json json的json数据
     */
   private static void logJson(JsonParser parser, String json) {
        try {
            parser.parse(json);
            Logger.t(LOG_TAG).json(json);

        } catch (JsonSyntaxException e) {
           Logger.t(LOG_TAG).d(json);
        }
    }
    @Provides @Singleton
    OkHttpClient
    provideOkHttp(OkHttpClient.Builder builder) {
        // The cache lives in a HttpCache folder under the app's cache directory; its limit 50 *
        // 1024 * 1024 comes to 52,428,800 bytes.
        File file = new File(HospitalAdsAPP.get().getCacheDir(), "HttpCache");
        Cache cache = new Cache(file, 50 * 1024 * 1024);
        //设置拦截器
           Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // When offline the request is rewritten to FORCE_CACHE, so OkHttp answers only
                    // from the disk cache and returns a 504 response if nothing is stored.
                    if (!NetworkUtils.isConnected()) {
                        request = request.newBuilder()
                                .cacheControl(CacheControl.FORCE_CACHE)
                                .build();
                    }
                    Response originalResponse = chain.proceed(request);
                    // Connectivity is checked again after the response arrives, so the header
                    // chosen reflects the state at that moment, not when the request was sent.
                    if (NetworkUtils.isConnected()) {
                        //有网络时 设置缓存超时时间0个小时 ,意思就是不读取缓存数据,只对get有用,post没有缓冲
                        int maxAge = 0;
                        originalResponse = originalResponse.newBuilder().header("Cache-Control", "public, max-age=" + maxAge).removeHeader("Pragma").build();
                    } else {
                        //无网络时，设置超时为4周  只对get有用,post没有缓冲
                        int maxStale = 60 * 60 * 24 * 28;
                        originalResponse = originalResponse.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale).removeHeader("Pragma").build();
                    }
                    return originalResponse;
                }
            };
        // Cookies go through a PersistentCookieJar that combines a SetCookieCache with a
        // SharedPrefsCookiePersistor built on the app context.
        builder.cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(HospitalAdsAPP.get())));
        // The same interceptor is registered twice: as a network interceptor it rewrites headers
        // on responses from the server before they are cached, and as an application interceptor
        // it also sees the offline FORCE_CACHE request before the cache is consulted.
        builder.addNetworkInterceptor(interceptor);
        builder.addInterceptor(interceptor);
        // Without this cache the FORCE_CACHE path would have no stored responses to serve.
        builder.cache(cache);
        //设置超时
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        // Besides the 20-second connect, read and write limits, OkHttp may retry quietly after
        // certain connection failures.
        builder.retryOnConnectionFailure(true);
        return builder.build();
    }

    /**
     * Retrofit.create returns a proxy implementing ApiService whose calls use the base URL, client
     * and factories set in buildRetrofit.
     */
    @Provides @Singleton ApiService provideApiService(@InjectQualifier Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }
    private Retrofit buildRetrofit(Retrofit.Builder builder, OkHttpClient client, String rootUrl) {
        // Retrofit asks converter factories in the order they were added, so
        // EmptyBodyConverterFactory gets the first chance at each body type before Gson;
        // RxJava2CallAdapterFactory lets ApiService methods return RxJava 2 types, and baseUrl
        // throws IllegalArgumentException if the root URL cannot be parsed.
        return builder
                .baseUrl(rootUrl)
                .client(client).addConverterFactory(new EmptyBodyConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
