/*
 * Tests that HttpRedirectResolver follows HTTP redirects, using a local server that answers by
 * path. /video/7 redirects with a relative Location, /loop/a and /loop/b redirect to each other
 * with absolute URLs, and any other path gets a plain 200. Each test gets a fresh server on a free
 * port, hands the resolver a URI and returns whatever URI its OnTaskCompletedListener reports.
 */
package com.nativex.monetization.communication;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.nativex.common.OnTaskCompletedListener;
import com.nativex.monetization.StandIn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HttpRedirectResolverTest {
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, and a backlog of 0 asks HttpServer for the
		// system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// "../media/7.mp4" is relative on purpose: taken against /video/7 it becomes
				// /video/../media/7.mp4, which is /media/7.mp4. The loop entries read base when a
				// request arrives, which is only after startServer has set it.
				String location = path.equals("/video/7") ? "../media/7.mp4"
						: path.equals("/loop/a") ? base + "loop/b"
						: path.equals("/loop/b") ? base + "loop/a" : null;
				if (location != null) {
					exchange.getResponseHeaders().add("Location", location);
				}
				// A length of -1 sends no body; only a redirect gets a Location and a 302.
				exchange.sendResponseHeaders(location != null ? 302 : 200, -1);
				exchange.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String resolve(String url) throws Exception {
		// A one-element array lets the anonymous listener store the URI where this method can read
		// it back.
		final String[] result = new String[1];
		new HttpRedirectResolver(new OnTaskCompletedListener() {
			public void onTaskCompleted(String uri) {
				result[0] = uri;
			}
		}).execute(Uri.parse(url));
		// The condition turns true only once the listener has stored a URI, so result[0] is set
		// when it is read below.
		StandIn.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		});
		return result[0];
	}

	@Test
	public void aRelativeLocationIsResolvedAgainstTheHopThatGaveIt() throws Exception {
		// video/7 redirects to ../media/7.mp4, which resolves to base + "media/7.mp4"; that path
		// answers 200, so resolution ends there.
		assertEquals(base + "media/7.mp4", resolve(base + "video/7"));
	}

	@Test
	public void aCycleOfRedirectsEndsAtTheLastHopReached() throws Exception {
		// loop/a leads to loop/b and back to loop/a; this passes only if the resolver stops on the
		// cycle and reports loop/a.
		assertEquals(base + "loop/a", resolve(base + "loop/a"));
	}
}
