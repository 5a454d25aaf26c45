/*
 * A stand-in for the SDK's ad server, which can't be had here. It is a plain HTTP server on the
 * JDK's built-in com.sun.net.httpserver, answering every path the SDK calls with state computed
 * from the requests: sessions, offer pages, clicks, history, balances, redemption, featured and
 * call-to-action offers, the HTML pages, icons and a placeholder video. Its offers come from a
 * data file (stubs/offers.json). It is not the real service.
 *
 * Start it with: mvn -q test-compile exec:java -Dexec.mainClass=standin.AdServer -Dexec.classpathScope=test -Dexec.args=8080
 * and point the SDK at it with ServerConfig.setServerUrl("http://127.0.0.1:8080/").
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class AdServer implements HttpHandler {
	private static final String TRACKING = "/PublicServices/MobileTrackingApiRestV1.svc/";
	private static final String AFPP = "/PublicServices/AfppApiRestV1.svc/";
	private static final String CTA = "/PublicServices/CtaApiRestV1.svc/";
	private static final String MAAP = "/PublicServices/MaapApiRestV1.svc/";

	private final JsonObject data;
	private final HttpServer server;
	private final String base;
	private final Gson gson = new Gson();

	private final Set<Long> sessions = new HashSet<Long>();
	private long lastSessionId = 1000;
	private final List<JsonObject> history = new ArrayList<JsonObject>();
	private final List<Credit> credits = new ArrayList<Credit>();
	/** Each request's path, query and body, in order, so that a test can see what the SDK sent. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private static class Credit {
		String currencyId;
		long amount;
		long time;
		boolean redeemed;
	}

	public AdServer(String dataFile, String host, int port) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8");
		try {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		} finally {
			reader.close();
		}
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext("/", this);
		server.start();
		base = "http://" + host + ":" + server.getAddress().getPort() + "/";
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String file = args.length > 1 ? args[1] : "stubs/offers.json";
		AdServer server = new AdServer(file, "127.0.0.1", port);
		System.out.println("Stand-in ad server at " + server.getBaseUrl());
	}

	/** The base URL to hand to ServerConfig.setServerUrl. */
	public String getBaseUrl() {
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			byte[] bodyBytes = readAll(exchange);
			JsonObject body = bodyBytes.length == 0 ? new JsonObject() : JsonParser.parseString(new String(bodyBytes, "UTF-8")).getAsJsonObject();
			String rawQuery = exchange.getRequestURI().getRawQuery();
			requests.add(path + (rawQuery == null ? "" : "?" + rawQuery) + " " + body);
			synchronized (this) {
				route(exchange, path, query, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
		} finally {
			exchange.close();
		}
	}

	private void route(HttpExchange ex, String path, Map<String, String> query, JsonObject body) throws IOException {
		if (path.equals(TRACKING + "Session/Get")) {
			long id = ++lastSessionId;
			sessions.add(id);
			JsonObject reply = new JsonObject();
			reply.add("Session", session(id));
			reply.addProperty("W3iDeviceId", "standin-device-1");
			reply.addProperty("IsAfppOfferwallEnabled", true);
			json(ex, reply);
		} else if (path.equals(TRACKING + "Session/End/Put")) {
			boolean known = body.has("SID") && sessions.remove(body.get("SID").getAsLong());
			if (known) json(ex, new JsonObject()); else send(ex, 404, "text/plain", new byte[0]);
		} else if (path.startsWith("/PublicServices/")) {
			if (!hasSession(body)) {
				send(ex, 403, "application/json", "{\"Violations\":[{\"DisplayName\":\"Session\",\"DisplayText\":\"No such session.\"}]}".getBytes("UTF-8"));
			} else {
				json(ex, service(path, body));
			}
		} else if (path.startsWith("/Action/")) {
			text(ex, "text/plain", action(Long.parseLong(lastSegment(path)), query.get("CurrencyId")));
		} else if (path.equals("/Afpp") || path.equals("/Maap")) {
			text(ex, "text/html", offerWallPage(path.equals("/Afpp"), query.get("SessionId")));
		} else if (path.equals("/MaapApi/GetFeaturedOffer.aspx")) {
			text(ex, "text/html", nonRewardPage(query));
		} else if (path.equals("/AfppApi/PrivacyPolicyNew.aspx")) {
			text(ex, "text/html", "<html><body><h1>Privacy</h1><p>The stand-in keeps nothing about you.</p></body></html>");
		} else if (path.startsWith("/icon/")) {
			send(ex, 200, "image/png", icon(lastSegment(path)));
		} else if (path.startsWith("/video/")) {
			ex.getResponseHeaders().add("Location", base + "media/" + lastSegment(path) + ".mp4");
			send(ex, 302, "text/plain", new byte[0]);
		} else if (path.startsWith("/media/")) {
			send(ex, 200, "video/mp4", ("placeholder video " + path).getBytes("UTF-8"));
		} else if (path.startsWith("/Richmedia/")) {
			text(ex, "text/plain", "SUCCESS");
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	private JsonObject service(String path, JsonObject body) {
		JsonObject reply = new JsonObject();
		if (path.equals(AFPP + "Offer/Qualified/Get")) {
			JsonObject inputs = body.getAsJsonObject("GetQualifiedOffersInputs");
			List<JsonObject> offers = sortedOffers(inputs.has("SortColumn") ? inputs.get("SortColumn").getAsInt() : 0);
			reply.add("Offers", page(offers, inputs.get("OfferIndexStart").getAsInt(), inputs.get("OfferIndexStop").getAsInt()));
			reply.addProperty("TotalOfferCount", offers.size());
		} else if (path.equals(AFPP + "Offer/Featured/Get") || path.equals(MAAP + "Offer/Featured/Get")) {
			JsonObject offer = offerJson(offer(data.get("FeaturedOfferId").getAsLong()));
			offer.addProperty("LargeIconUrl", offer.get("SmallIconUrl").getAsString());
			reply.add("OfferFull", offer);
			reply.addProperty("MessageBoxTitle", data.get("FeaturedTitle").getAsString());
			reply.addProperty("MessageBoxDescription", data.get("FeaturedDescription").getAsString());
			if (path.startsWith(MAAP)) reply.addProperty("RemainingViewCount", 1);
		} else if (path.equals(AFPP + "Device/Offer/Click/Put") || path.equals(MAAP + "Device/Offer/Click/Put")) {
			JsonObject offer = offer(body.get("OfferId").getAsLong());
			String currencyId = body.has("PublisherCurrencyId") ? body.get("PublisherCurrencyId").getAsString() : defaultCurrency();
			JsonObject entry = click(offer, currencyId);
			for (String key : new String[] { "RedirectUrl", "VideoUrl", "ActionUrl", "FullConversionActionMessage", "ShortConversionActionMessage" }) {
				if (entry.has(key)) reply.add(key, entry.get(key));
			}
		} else if (path.equals(AFPP + "Device/Offer/History/Get")) {
			List<JsonObject> newest = new ArrayList<JsonObject>(history);
			Collections.reverse(newest);
			reply.add("Offers", page(newest, body.get("OfferIndexStart").getAsInt(), body.get("OfferIndexStop").getAsInt()));
			reply.addProperty("TotalOfferCount", newest.size());
			reply.add("Earnings", new JsonArray());
		} else if (path.equals(AFPP + "Device/Balance/Available/Get")) {
			long now = System.currentTimeMillis();
			Map<String, Long> sums = new LinkedHashMap<String, Long>();
			for (Credit credit : credits) {
				if (!credit.redeemed) {
					Long sum = sums.get(credit.currencyId);
					sums.put(credit.currencyId, (sum == null ? 0 : sum) + credit.amount);
				}
			}
			JsonArray balances = new JsonArray();
			for (Map.Entry<String, Long> sum : sums.entrySet()) {
				JsonObject balance = new JsonObject();
				balance.addProperty("Id", sum.getKey());
				balance.addProperty("DisplayName", currency(sum.getKey()).get("DisplayName").getAsString());
				balance.addProperty("Amount", String.valueOf(sum.getValue()));
				balances.add(balance);
			}
			reply.add("Balances", balances);
			reply.addProperty("BalanceDateTime", "/Date(" + now + ")/");
		} else if (path.equals(AFPP + "Device/Balance/Redeem/Put")) {
			String date = body.get("BalanceDateTime").getAsString();
			long until = Long.parseLong(date.substring(date.indexOf('(') + 1, date.indexOf(')')));
			Map<String, Long> sums = new LinkedHashMap<String, Long>();
			for (Credit credit : credits) {
				if (!credit.redeemed && credit.time <= until) {
					credit.redeemed = true;
					Long sum = sums.get(credit.currencyId);
					sums.put(credit.currencyId, (sum == null ? 0 : sum) + credit.amount);
				}
			}
			JsonArray messages = new JsonArray();
			for (Map.Entry<String, Long> sum : sums.entrySet()) {
				messages.add(message("Redeemed", "You received " + sum.getValue() + " " + currency(sum.getKey()).get("DisplayName").getAsString() + "."));
			}
			reply.add("Messages", messages);
			reply.add("Violations", new JsonArray());
		} else if (path.equals(CTA + "Offer/Qualified/Get")) {
			JsonArray offers = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("CallToActionOffers")) {
				JsonObject cta = e.getAsJsonObject().deepCopy();
				cta.remove("RedirectUrl");
				cta.addProperty("SmallIconUrl", base + "icon/" + cta.get("Id").getAsLong() + ".png");
				cta.addProperty("LargeIconUrl", base + "icon/" + cta.get("Id").getAsLong() + ".png");
				offers.add(cta);
			}
			reply.add("Offers", offers);
		} else if (path.equals(CTA + "Device/Offer/Click/Put")) {
			for (JsonElement e : data.getAsJsonArray("CallToActionOffers")) {
				if (e.getAsJsonObject().get("Id").getAsLong() == body.get("OfferId").getAsLong()) {
					reply.add("RedirectUrl", e.getAsJsonObject().get("RedirectUrl"));
				}
			}
		} else {
			reply.add("Violations", new JsonArray());
		}
		return reply;
	}

	/** Records a pending click in the history and gives the offer's next step. */
	private JsonObject click(JsonObject offer, String currencyId) {
		JsonObject entry = new JsonObject();
		long id = offer.get("Id").getAsLong();
		entry.addProperty("Id", String.valueOf(history.size() + 1));
		entry.addProperty("OfferId", id);
		entry.add("DisplayName", offer.get("DisplayName"));
		entry.addProperty("Status", 2);
		entry.addProperty("DisplayStatus", "Pending");
		entry.addProperty("ClickDateUtc", "/Date(" + System.currentTimeMillis() + ")/");
		entry.add("ShortDesciption", offer.get("ShortConversionActionMessage"));
		entry.add("ShortConversionActionMessage", offer.get("ShortConversionActionMessage"));
		if (offer.has("FullConversionActionMessage")) entry.add("FullConversionActionMessage", offer.get("FullConversionActionMessage"));
		entry.addProperty("SmallIconUrl", base + "icon/" + id + ".png");
		entry.add("PurchasePrice", offer.get("PurchasePrice"));
		JsonObject payout = currency(currencyId).deepCopy();
		payout.add("DevicePayoutAmount", offer.getAsJsonObject("Payouts").get(currencyId));
		entry.add("DevicePayoutCurrency", payout);
		if (offer.has("Video") && offer.get("Video").getAsBoolean()) {
			entry.addProperty("VideoUrl", base + "video/" + id);
			entry.addProperty("ActionUrl", base + "Action/" + id + "?CurrencyId=" + currencyId);
		} else {
			entry.add("RedirectUrl", offer.get("RedirectUrl"));
			String market = offer.get("RedirectUrl").getAsString();
			entry.addProperty("ExternalId", market.substring(market.indexOf("id=") + 3));
		}
		history.add(entry);
		return entry;
	}

	/**
	 * The offer's action was done: its payout is credited and its newest pending click verified.
	 */
	private String action(long offerId, String currencyId) {
		JsonObject offer = offer(offerId);
		if (currencyId == null) currencyId = defaultCurrency();
		Credit credit = new Credit();
		credit.currencyId = currencyId;
		credit.amount = Long.parseLong(offer.getAsJsonObject("Payouts").get(currencyId).getAsString());
		credit.time = System.currentTimeMillis();
		credits.add(credit);
		for (int i = history.size() - 1; i >= 0; i--) {
			JsonObject entry = history.get(i);
			if (entry.get("OfferId").getAsLong() == offerId && entry.get("Status").getAsInt() == 2) {
				entry.addProperty("Status", 1);
				entry.addProperty("DisplayStatus", "Verified");
				break;
			}
		}
		return "OK";
	}

	private List<JsonObject> sortedOffers(final int column) {
		List<JsonObject> offers = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("Offers")) offers.add(e.getAsJsonObject());
		final String currency = defaultCurrency();
		Collections.sort(offers, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				switch (column) {
				case 1: return a.get("DisplayName").getAsString().compareTo(b.get("DisplayName").getAsString());
				case 2: return Double.compare(a.get("PurchasePrice").getAsDouble(), b.get("PurchasePrice").getAsDouble());
				case 3: return Long.compare(b.getAsJsonObject("Payouts").get(currency).getAsLong(), a.getAsJsonObject("Payouts").get(currency).getAsLong());
				default: return 0;
				}
			}
		});
		return offers;
	}

	private JsonArray page(List<JsonObject> items, int start, int stop) {
		JsonArray page = new JsonArray();
		for (int i = Math.max(start, 0); i <= stop && i < items.size(); i++) {
			page.add(items.get(i).has("Payouts") ? offerJson(items.get(i)) : items.get(i));
		}
		return page;
	}

	/** An offer as the SDK reads it: its payout in each currency, its icon on this server. */
	private JsonObject offerJson(JsonObject offer) {
		JsonObject json = new JsonObject();
		for (String key : new String[] { "Id", "DisplayName", "PurchasePrice", "ShortConversionActionMessage", "FullConversionActionMessage" }) {
			if (offer.has(key)) json.add(key, offer.get(key));
		}
		json.addProperty("IsFeatured", offer.get("Id").getAsLong() == data.get("FeaturedOfferId").getAsLong());
		json.addProperty("SmallIconUrl", base + "icon/" + offer.get("Id").getAsLong() + ".png");
		json.add("PublisherPayoutAmount", offer.getAsJsonObject("Payouts").get(defaultCurrency()));
		JsonArray currencies = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("Currencies")) {
			JsonObject currency = e.getAsJsonObject().deepCopy();
			currency.add("DevicePayoutAmount", offer.getAsJsonObject("Payouts").get(currency.get("Id").getAsString()));
			currencies.add(currency);
		}
		json.add("Currencies", currencies);
		return json;
	}

	private String offerWallPage(boolean rewarded, String sessionId) {
		StringBuilder html = new StringBuilder("<html><body><h1>" + (rewarded ? "Offers" : "Apps") + "</h1><ul>");
		for (JsonElement e : data.getAsJsonArray("Offers")) {
			JsonObject offer = e.getAsJsonObject();
			long id = offer.get("Id").getAsLong();
			String link;
			if (offer.has("Video") && offer.get("Video").getAsBoolean()) {
				JsonObject params = new JsonObject();
				params.addProperty("VideoUrl", base + "video/" + id);
				params.addProperty("ActionUrl", base + "Action/" + id + "?CurrencyId=" + defaultCurrency());
				params.addProperty("OfferId", id);
				params.addProperty("CurrencyId", defaultCurrency());
				link = "complexvideo://" + gson.toJson(params);
			} else {
				link = offer.get("RedirectUrl").getAsString();
			}
			html.append("<li><a id=\"offer").append(id).append("\" href='").append(link.replace("'", "&#39;")).append("'>")
				.append(offer.get("DisplayName").getAsString()).append("</a></li>");
		}
		return html.append("</ul><a id=\"close\" href=\"webview:dismissView\">Close</a><p>Session ").append(sessionId)
				.append("</p></body></html>").toString();
	}

	private String nonRewardPage(Map<String, String> query) {
		JsonObject offer = offer(data.get("FeaturedOfferId").getAsLong());
		boolean interstitial = "Interstitial".equals(query.get("AdUnitId"));
		return "<html><body data-theme=\"" + query.get("ThemeId") + "\" data-session=\"" + query.get("SessionId") + "\">"
				+ "<a id=\"ad\" href=\"" + offer.get("RedirectUrl").getAsString() + "\">" + offer.get("DisplayName").getAsString() + "</a>"
				+ (interstitial ? "<a id=\"close\" href=\"webview:dismissView\">Close</a>" : "") + "</body></html>";
	}

	/** A plain square icon whose colour tells the offers apart. */
	private byte[] icon(String name) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((Math.abs(name.hashCode()) % 360) / 360f, 0.6f, 0.9f);
		for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private boolean hasSession(JsonObject body) {
		JsonObject session = body.has("Session") ? body.getAsJsonObject("Session") : null;
		return session != null && session.has("SessionId") && sessions.contains(session.get("SessionId").getAsLong());
	}

	private JsonObject offer(long id) {
		for (JsonElement e : data.getAsJsonArray("Offers")) {
			if (e.getAsJsonObject().get("Id").getAsLong() == id) return e.getAsJsonObject();
		}
		throw new IllegalArgumentException("No offer " + id);
	}

	private JsonObject currency(String id) {
		for (JsonElement e : data.getAsJsonArray("Currencies")) {
			if (e.getAsJsonObject().get("Id").getAsString().equals(id)) return e.getAsJsonObject();
		}
		throw new IllegalArgumentException("No currency " + id);
	}

	private String defaultCurrency() {
		for (JsonElement e : data.getAsJsonArray("Currencies")) {
			if (e.getAsJsonObject().get("IsDefault").getAsBoolean()) return e.getAsJsonObject().get("Id").getAsString();
		}
		return data.getAsJsonArray("Currencies").get(0).getAsJsonObject().get("Id").getAsString();
	}

	private static JsonObject session(long id) {
		JsonObject session = new JsonObject();
		session.addProperty("SessionId", id);
		return session;
	}

	private static JsonObject message(String name, String text) {
		JsonObject message = new JsonObject();
		message.addProperty("DisplayName", name);
		message.addProperty("DisplayText", text);
		return message;
	}

	private static String lastSegment(String path) {
		String last = path.substring(path.lastIndexOf('/') + 1);
		return last.endsWith(".png") ? last.substring(0, last.length() - 4) : last;
	}

	private static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (raw == null) return query;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return query;
	}

	private static byte[] readAll(HttpExchange ex) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = ex.getRequestBody().read(buffer)) > 0) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private void json(HttpExchange ex, JsonObject reply) throws IOException {
		send(ex, 200, "application/json", gson.toJson(reply).getBytes("UTF-8"));
	}

	private static void text(HttpExchange ex, String type, String text) throws IOException {
		send(ex, 200, type, text.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + ("image/png".equals(type) || "video/mp4".equals(type) ? "" : "; charset=utf-8"));
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
		if (!head && bytes.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
		}
	}
}
