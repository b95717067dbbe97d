/*
 * Checks under Robolectric that the API service from RetrofitSingleton fetches a user's
 * nature-book model from a local MockWebServer while online. Once the device has no active
 * network, it must serve that same response again without the server, and fail with HTTP 504 for a
 * user it has never fetched.
 */
package com.leaf.doufu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.leaf.doufu.api.ApiInterface;
import com.leaf.doufu.api.network.RetrofitSingleton;
import com.leaf.doufu.config.MConfig;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class RetrofitSingletonTest {

    @Test
    public void natureBookModelComesFromTheServerOnlineAndFromTheCacheOffline() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"books\":[\"a\"]}"));
        server.start();
        MConfig.ApiHost = server.getHostName() + ":" + server.getPort();
        ApiInterface api = RetrofitSingleton.getInstance().getApiService();

        assertEquals("{books=[a]}", api.getNatureBookModel("42").blockingFirst().toString());
        assertEquals("GET /adbook.php?userid=42 HTTP/1.1", server.takeRequest().getRequestLine());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to connectivity checks.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("{books=[a]}", api.getNatureBookModel("42").blockingFirst().toString());
        try {
            api.getNatureBookModel("7").blockingFirst();
            fail("nothing is cached for this user");
        } catch (HttpException e) {
            // 504 is OkHttp's code for a request restricted to the cache that finds nothing
            // cached.
            assertEquals(504, e.code());
        }
        // Only the first call reached the server, so both offline answers came from the client
        // side.
        assertEquals(1, server.getRequestCount());
        server.shutdown();
    }
}
