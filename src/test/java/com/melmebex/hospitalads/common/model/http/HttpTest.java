/*
 * Robolectric tests for the app's HTTP stack against a local `TestSupport.Server`, which the
 * global Retrofit domain points at for every test. They cover cookies that survive a new client,
 * the offline cache, error envelopes becoming `ApiException`, and empty bodies becoming null. Each
 * test sets the server's bodies and headers before calling and then reads the server's request
 * log.
 */
package com.melmebex.hospitalads.common.model.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melmebex.hospitalads.TestSupport;
import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.inject.HttpModule;
import com.melmebex.hospitalads.common.inject.HttpModule_ProvideOkHttpClientFactory;
import com.melmebex.hospitalads.common.model.http.exception.ApiException;
import com.melmebex.hospitalads.common.model.http.response.ApiResponse;

import java.lang.annotation.Annotation;
import java.util.concurrent.atomic.AtomicReference;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private final HospitalAdsAPP app = (HospitalAdsAPP) RuntimeEnvironment.getApplication();
    private TestSupport.Server gateway;

    @Before
    public void setUp() throws Exception {
        gateway = new TestSupport.Server();
        // Points Retrofit calls that use the global domain at the local server.
        RetrofitUrlManager.getInstance().setGlobalDomain(gateway.url());
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /**
     * Try-with-resources closes the response, which also releases its connection.
     */
    private static String get(OkHttpClient client, String url) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void cookiesFromTheGatewayAreSentAgainAfterARestart() throws Exception {
        gateway.bodies.put("/login", "ok");
        // A cookie with `Max-Age` is persistent, so the cookie store may keep it past this client.
        gateway.headers.put("Set-Cookie", "sid=abc; Max-Age=3600; Path=/");
        get(app.getAppComponent().getOkHttpClient(), gateway.url() + "login");
        // Headers are cleared, so the second response sets no cookie and any cookie sent must come
        // from storage.
        gateway.headers.clear();

        // a new run builds its client anew, from what was stored
        OkHttpClient nextRun = HttpModule_ProvideOkHttpClientFactory.proxyProvideOkHttpClient(
                new HttpModule(), new OkHttpClient.Builder());
        get(nextRun, gateway.url() + "login");
        assertTrue(gateway.requests.get(1), gateway.requests.get(1).endsWith("cookie:sid=abc"));
    }

    @Test
    public void withoutNetworkAGetIsAnsweredFromTheCache() throws Exception {
        OkHttpClient client = app.getAppComponent().getOkHttpClient();
        gateway.bodies.put("/list.json", "first");
        // The first GET goes to the server, and its response is stored in the client's cache.
        assertEquals("first", get(client, gateway.url() + "list.json"));

        gateway.bodies.put("/list.json", "second");
        TestSupport.offline();
        // Offline, the cached "first" is returned even though the server now has "second". The
        // request count staying 1 shows the server was not contacted.
        assertEquals("first", get(client, gateway.url() + "list.json"));
        assertEquals(1, gateway.requests.size());
    }

    @Test
    public void anErrorEnvelopeBecomesApiException() {
        // A non-zero result code with a message is the error form of the envelope.
        gateway.bodies.put("/" + ApiConfig.FIND_DOUBLE_SCREEN_AD_PATH,
                "{\"resultCode\":\"9\",\"msg\":\"no such hospital\",\"data\":null}");
        app.getConfig().setGateWayUrl(gateway.url());
        AtomicReference<Throwable> error = new AtomicReference<>();
        app.getAppComponent().getHttpService().getScreenAdList("mac", "H1", "D7")
                .subscribe(list -> { }, error::set);

        assertTrue(TestSupport.idleUntil(() -> error.get() != null));
        ApiException exception = (ApiException) error.get();
        assertEquals("9", exception.getResultCode());
        // The exception carries the envelope's result code and message.
        assertEquals("no such hospital", exception.getMessage());
    }

    @Test
    public void anEmptyBodyReadsAsNull() throws Exception {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(gateway.url())
                .addConverterFactory(new EmptyBodyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Converter<ResponseBody, ApiResponse> converter =
                retrofit.responseBodyConverter(ApiResponse.class, new Annotation[0]);

        assertNull(converter.convert(ResponseBody.create(null, "")));
        assertEquals("0", converter.convert(ResponseBody.create(null, "{\"resultCode\":\"0\"}")).getResultCode());
    }
}
