/*
 * Checks image downloads through HTTPServiceManager against a local server that serves one tiny
 * PNG and several redirect cases. Each test gets a fresh server on a free port before it runs, and
 * the server is stopped after. base holds the server's root URL, and the handler reads it when it
 * builds an absolute redirect.
 */
package com.nativex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class HTTPServiceManagerTest {
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws IOException {
		// A 3 by 2 bitmap, so a test can recognise the decoded image by its size.
		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] icon = png.toByteArray();

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				if (path.equals("/moved.png")) {
					// An absolute redirect. base is set right after start(), before any test sends
					// a request.
					exchange.getResponseHeaders().add("Location", base + "icon.png");
					exchange.sendResponseHeaders(302, -1);
				} else if (path.equals("/img/choices.png") || path.equals("/nowhere.png")) {
					// HttpClient does not follow a 300 itself
					if (path.equals("/img/choices.png")) exchange.getResponseHeaders().add("Location", "../icon.png");
					// choices.png answers 300 with a relative Location, while nowhere.png answers
					// 300 with none. The tests expect the client to follow the first itself and to
					// stop at the second.
					exchange.sendResponseHeaders(300, -1);
				} else if (path.equals("/icon.png")) {
					exchange.getResponseHeaders().add("Content-Type", "image/png");
					// A HEAD request gets the headers only. A length of -1 tells the server that
					// no body follows.
					boolean head = exchange.getRequestMethod().equals("HEAD");
					exchange.sendResponseHeaders(200, head ? -1 : icon.length);
					if (!head) exchange.getResponseBody().write(icon);
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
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

	@Test
	public void imageRequestFollowsRedirectAndDecodesTheImage() throws Exception {
		// moved.png answers 302 to icon.png, so a 200 here shows the redirect was followed.
		Response response = new HTTPServiceManager().execute(new GetImageRequest(base + "moved.png"));
		assertEquals(200, response.getStatusCode());
		Bitmap bitmap = ((GetImageResponse) response).getBitmapResponse();
		assertNotNull(bitmap);
		assertEquals(3, bitmap.getWidth());
		assertEquals(2, bitmap.getHeight());
	}

	@Test
	public void aRelativeRedirectIsResolvedAgainstTheImageUrl() throws Exception {
		// Resolving ../icon.png against /img/choices.png gives /icon.png, the only path that
		// serves the image.
		Response response = new HTTPServiceManager().execute(new GetImageRequest(base + "img/choices.png"));
		assertEquals(200, response.getStatusCode());
		assertNotNull(((GetImageResponse) response).getBitmapResponse());
	}

	@Test
	public void missingImageGivesNoBitmap() throws Exception {
		// none.png matches no path and gets 404. nowhere.png is the 300 with no Location. Each
		// keeps its status code and yields a null bitmap.
		Response response = new HTTPServiceManager().execute(new GetImageRequest(base + "none.png"));
		assertEquals(404, response.getStatusCode());
		assertNull(((GetImageResponse) response).getBitmapResponse());

		response = new HTTPServiceManager().execute(new GetImageRequest(base + "nowhere.png"));
		assertEquals(300, response.getStatusCode());
		assertNull(((GetImageResponse) response).getBitmapResponse());
	}
}
