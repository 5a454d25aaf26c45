/*
 * Robolectric tests for two parts of the advertiser networking. One checks how
 * NetworkConnectionManager classifies the active network. The other checks how
 * HttpConnectionManager reads a gzip-encoded reply from a real local HTTP server.
 */
package com.nativex.advertiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AdvertiserNetworkTest {

	@Test
	public void cellularIsTheConnectedNetworkThatIsNotWifi() {
		Context app = RuntimeEnvironment.getApplication();
		// The manager is a cached instance. It is released before and after the test so that no
		// other test's state leaks in or out.
		NetworkConnectionManager.release();
		NetworkConnectionManager manager = NetworkConnectionManager.getInstance(app);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Each step replaces the shadow's active network, and the same manager's answers change
		// with it. So the manager reads connectivity on every call rather than keeping its first
		// answer.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(manager.isConnectedToWifi());
		assertFalse(manager.isOnCellular());

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(manager.isConnectedToWifi());
		assertTrue(manager.isOnCellular());
		NetworkConnectionManager.release();
	}

	@Test
	public void aGzipReplyIsReadAsItsText() throws Exception {
		final String json = "{\"Message\":\"Welcome\"}";
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(body);
				gzip.write(json.getBytes("UTF-8"));
				gzip.close();
				exchange.getResponseHeaders().add("Content-Type", "application/json");
				exchange.getResponseHeaders().add("Content-Encoding", "gzip");
				// The declared length is the compressed size, because the bytes sent are the gzip
				// output and not the text.
				exchange.sendResponseHeaders(200, body.size());
				exchange.getResponseBody().write(body.toByteArray());
				exchange.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			// Passes only if the reply is returned as the decompressed text. The request body is
			// an empty JSON object.
			assertEquals(json, new HttpConnectionManager().executeServerRequest(url, "{}"));
		} finally {
			// Stopped in finally so that a failed assertion does not leave the port bound.
			server.stop(0);
		}
	}
}
