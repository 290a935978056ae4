// Stands in for the tourism web service and its images (host api.example) and Yahoo's weather RSS feed (host weather.yahooapis.com).
package com.belvitia.mexico.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One HttpServer on port 80 of the address that stubs/hosts gives api.example (127.0.0.1). Every answer is built from stubs/data/webservice.json for the
 * section, id, subplatform and language read from the request path:
 * <pre>
 * api.example/services/Secciones.svc/root/
 * api.example/services/Secciones.svc/{home|categories|destinies|galleries}/idSubplataforma=N/lang=xx/
 * api.example/services/Secciones.svc/{category|activity2|activity3|destiny}/ID/idSubplataforma=N/lang=xx/
 * api.example/services/Secciones.svc/videos/{estaticos|dinamicos}/lang=xx/
 * api.example/services/Secciones.svc/user/          (POST name, last, mail)
 * api.example/images/NAME.png                       (files of stubs/images)
 * weather.yahooapis.com/forecastrss?w=WOEID&amp;u=c
 * </pre>
 * idSubplataforma and lang may be left out (defaults 1 and es); values the data does not know
 * get 404.
 */
public class StubServer {

	public static final String API_HOST = "api.example";
	public static final String WEATHER_HOST = "weather.yahooapis.com";
	public static final String BASE_URL = "http://" + API_HOST + "/services/Secciones.svc/";

	private static final String SERVICE_PATH = "/services/Secciones.svc/";
	private static final String IMAGES_PATH = "/images/";
	private static final String YWEATHER_NS = "http://xml.weather.yahoo.com/ns/rss/1.0";

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static HttpServer server = null;
	private static JsonObject data = null;
	private static final List<Map<String, String>> users = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	/** Reads the data file, forgets the registered users and listens; does nothing if already running. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			try (Reader reader = Files.newBufferedReader(stubsFile("data/webservice.json").toPath(), StandardCharsets.UTF_8)) {
				// parseReader is lenient, so the file's leading // comment is allowed
				data = JsonParser.parseReader(reader).getAsJsonObject();
			}
			users.clear();
			server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getByName(API_HOST), 80), 0);
			server.createContext("/", StubServer::handle);
			server.start();
		} catch (IOException e) {
			server = null;
			throw new UncheckedIOException(e);
		}
	}

	/** Closes the port at once; does nothing if not running. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Users posted to the user endpoint since the last start, each with the keys name, last, mail. */
	public static List<Map<String, String>> registeredUsers() {
		synchronized (users) {
			return new ArrayList<Map<String, String>>(users);
		}
	}

	/** Files under stubs/ relative to the working directory. */
	static File stubsFile(String relative) {
		return new File("stubs", relative);
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String path = ex.getRequestURI().getPath();

			if (host.equals(WEATHER_HOST) && path.equals("/forecastrss")) {
				weather(ex);
			} else if (host.equals(API_HOST) && path.startsWith(SERVICE_PATH)) {
				service(ex, path.substring(SERVICE_PATH.length()));
			} else if (host.equals(API_HOST) && path.startsWith(IMAGES_PATH)) {
				image(ex, path.substring(IMAGES_PATH.length()));
			} else {
				notFound(ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	// ---- web service ----

	private static void service(HttpExchange ex, String rest) throws IOException {
		// Segments without "=" name the section (and id); "key=value" segments are parameters.
		List<String> segments = new ArrayList<String>();
		Map<String, String> params = new HashMap<String, String>();
		for (String segment : rest.split("/")) {
			int eq = segment.indexOf('=');
			if (eq > 0) {
				params.put(segment.substring(0, eq), segment.substring(eq + 1));
			} else if (segment.length() > 0) {
				segments.add(segment);
			}
		}
		String lang = params.containsKey("lang") ? params.get("lang") : "es";
		String subplatform = params.containsKey("idSubplataforma") ? params.get("idSubplataforma") : "1";
		if (segments.isEmpty() || !(lang.equals("es") || lang.equals("en"))
				|| !data.getAsJsonArray("subplatforms").contains(new JsonPrimitive(subplatform))) {
			notFound(ex);
			return;
		}
		String section = segments.get(0);
		String id = segments.size() > 1 ? segments.get(1) : null;

		if (section.equals("user")) {
			user(ex);
			return;
		}

		JsonObject answer = null;
		if (section.equals("root")) {
			answer = items(root());
		} else if (section.equals("home")) {
			answer = items(home(lang));
		} else if (section.equals("categories")) {
			answer = items(refs("categories", all("categories"), "category/", lang));
		} else if (section.equals("destinies")) {
			answer = items(refs("destinies", all("destinies"), "destiny/", lang));
		} else if (section.equals("galleries")) {
			answer = items(photos(data.getAsJsonArray("gallery"), lang));
		} else if (section.equals("category") && find("categories", id) != null) {
			answer = detail(categoryDetail(find("categories", id), lang));
		} else if (section.equals("activity2") && find("activities2", id) != null) {
			answer = detail(activityN2Detail(find("activities2", id), lang));
		} else if (section.equals("activity3") && find("activities3", id) != null) {
			answer = detail(activityN3Detail(find("activities3", id), lang));
		} else if (section.equals("destiny") && find("destinies", id) != null) {
			answer = detail(destinyDetail(find("destinies", id), lang));
		} else if (section.equals("videos") && id != null && data.getAsJsonObject("videos").has(id)) {
			answer = videoFeed(data.getAsJsonObject("videos").getAsJsonArray(id), lang);
		}

		if (answer == null) {
			notFound(ex);
		} else {
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static JsonArray root() {
		JsonArray items = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("sections")) {
			JsonObject section = e.getAsJsonObject();
			String url = BASE_URL + section.get("path").getAsString();
			JsonObject item = new JsonObject();
			item.addProperty("id", section.get("id").getAsString());
			item.addProperty("name", section.get("name").getAsString());
			item.addProperty("thumbnail", section.get("thumbnail").getAsString());
			item.addProperty("url", url);
			item.addProperty("url_eng", url + "lang=en/");
			item.addProperty("url_spa", url + "lang=es/");
			items.add(item);
		}
		return items;
	}

	private static JsonArray home(String lang) {
		JsonArray items = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("home")) {
			JsonObject home = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			item.addProperty("id", text(home, "id", lang));
			item.addProperty("name", text(home, "name", lang));
			item.addProperty("description", text(home, "description", lang));
			item.addProperty("image", text(home, "image", lang));
			item.addProperty("url", BASE_URL + "destiny/" + text(home, "destiny", lang));
			items.add(item);
		}
		return items;
	}

	private static JsonObject categoryDetail(JsonObject category, String lang) {
		JsonObject detail = new JsonObject();
		detail.addProperty("id", text(category, "id", lang));
		detail.addProperty("name", text(category, "name", lang));
		detail.addProperty("description", text(category, "description", lang));
		detail.addProperty("image", text(category, "image", lang));
		detail.add("activities", refs("activities2", category.getAsJsonArray("activities"), "activity2/", lang));
		return detail;
	}

	private static JsonObject activityN2Detail(JsonObject activity, String lang) {
		JsonObject detail = new JsonObject();
		detail.addProperty("id", text(activity, "id", lang));
		detail.addProperty("name", text(activity, "name", lang));
		detail.addProperty("description", text(activity, "description", lang));
		detail.addProperty("image", text(activity, "image", lang));
		detail.addProperty("share_url", text(activity, "share_url", lang));
		detail.add("activities", refs("activities3", activity.getAsJsonArray("activities"), "activity3/", lang));
		return detail;
	}

	private static JsonObject activityN3Detail(JsonObject activity, String lang) {
		JsonObject detail = new JsonObject();
		detail.addProperty("id", text(activity, "id", lang));
		detail.addProperty("name", text(activity, "name", lang));
		detail.addProperty("description", text(activity, "description", lang));
		detail.addProperty("image", text(activity, "image", lang));
		detail.addProperty("thumbnail", text(activity, "thumbnail", lang));
		detail.addProperty("destiny", BASE_URL + "destiny/" + text(activity, "destiny", lang));
		detail.addProperty("share_url", text(activity, "share_url", lang));
		return detail;
	}

	/** The 12 keys in the order GetDestinyDetailJsonParser reads them. */
	private static JsonObject destinyDetail(JsonObject destiny, String lang) {
		JsonObject detail = new JsonObject();
		for (String key : new String[] {"id", "name", "image", "title", "detail", "woeid", "share_url"}) {
			detail.addProperty(key, text(destiny, key, lang));
		}
		detail.add("activities", refs("activities3", destiny.getAsJsonArray("activities"), "activity3/", lang));
		detail.add("nearDestinies", refs("destinies", destiny.getAsJsonArray("nearDestinies"), "destiny/", lang));
		detail.add("hotels", venues(destiny.getAsJsonArray("hotels"), lang));
		detail.add("restaurants", venues(destiny.getAsJsonArray("restaurants"), lang));
		detail.add("gallery", photos(destiny.getAsJsonArray("gallery"), lang));
		return detail;
	}

	/** {id, name, thumbnail, url} for each id of the list; url = BASE_URL + urlPath + id. */
	private static JsonArray refs(String list, JsonArray ids, String urlPath, String lang) {
		JsonArray refs = new JsonArray();
		for (JsonElement id : ids) {
			JsonObject source = find(list, id.getAsString());
			JsonObject ref = new JsonObject();
			ref.addProperty("id", text(source, "id", lang));
			ref.addProperty("name", text(source, "name", lang));
			ref.addProperty("thumbnail", text(source, "thumbnail", lang));
			ref.addProperty("url", BASE_URL + urlPath + text(source, "id", lang));
			refs.add(ref);
		}
		return refs;
	}

	private static JsonArray venues(JsonArray source, String lang) {
		JsonArray venues = new JsonArray();
		for (JsonElement e : source) {
			JsonObject venue = new JsonObject();
			for (String key : new String[] {"id", "name", "address", "contact"}) {
				venue.addProperty(key, text(e.getAsJsonObject(), key, lang));
			}
			venues.add(venue);
		}
		return venues;
	}

	private static JsonArray photos(JsonArray ids, String lang) {
		JsonArray photos = new JsonArray();
		for (JsonElement id : ids) {
			JsonObject source = find("photos", id.getAsString());
			JsonObject photo = new JsonObject();
			for (String key : new String[] {"id", "name", "description", "thumbnail", "image"}) {
				photo.addProperty(key, text(source, key, lang));
			}
			photos.add(photo);
		}
		return photos;
	}

	/** YouTube GData v2 style feed: title.$t, media$group.media$content[0].url, media$group.media$thumbnail[]. */
	private static JsonObject videoFeed(JsonArray videos, String lang) {
		JsonArray entries = new JsonArray();
		for (JsonElement e : videos) {
			JsonObject video = e.getAsJsonObject();
			JsonObject title = new JsonObject();
			title.addProperty("$t", text(video, "title", lang));
			JsonObject content = new JsonObject();
			content.addProperty("url", text(video, "url", lang));
			JsonArray contents = new JsonArray();
			contents.add(content);
			JsonArray thumbnails = new JsonArray();
			for (JsonElement thumb : video.getAsJsonArray("thumbnails")) {
				JsonObject thumbnail = new JsonObject();
				thumbnail.addProperty("url", thumb.getAsString());
				thumbnails.add(thumbnail);
			}
			JsonObject mediaGroup = new JsonObject();
			mediaGroup.add("media$content", contents);
			mediaGroup.add("media$thumbnail", thumbnails);
			JsonObject entry = new JsonObject();
			entry.add("title", title);
			entry.add("media$group", mediaGroup);
			entries.add(entry);
		}
		JsonObject feed = new JsonObject();
		feed.add("entry", entries);
		JsonObject answer = new JsonObject();
		answer.add("feed", feed);
		return answer;
	}

	/** Form POST (name, last, mail); a mail already registered is refused. */
	private static void user(HttpExchange ex) throws IOException {
		if (!ex.getRequestMethod().equals("POST")) {
			send(ex, 405, "text/plain; charset=utf-8", "POST only".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Charset charset = StandardCharsets.ISO_8859_1;
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.toLowerCase(Locale.ROOT).contains("charset=")) {
			charset = Charset.forName(contentType.substring(contentType.toLowerCase(Locale.ROOT).indexOf("charset=") + 8).split(";")[0].trim());
		}
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
			}
		}
		Map<String, String> user = new LinkedHashMap<String, String>();
		for (String key : new String[] {"name", "last", "mail"}) {
			user.put(key, form.containsKey(key) ? form.get(key) : "");
		}

		JsonObject answer = new JsonObject();
		synchronized (users) {
			boolean known = false;
			for (Map<String, String> registered : users) {
				known |= registered.get("mail").trim().equalsIgnoreCase(user.get("mail").trim());
			}
			if (known) {
				answer.addProperty("succed", "0");
				answer.addProperty("message", "El correo " + user.get("mail") + " ya está registrado");
			} else {
				users.add(user);
				answer.addProperty("succed", "1");
				answer.addProperty("message", "Registro exitoso");
			}
		}
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	// ---- weather ----

	/** Yahoo weather RSS for w=WOEID; a woeid without data gets Yahoo's "City not found" channel, with no yweather elements. */
	private static void weather(HttpExchange ex) throws IOException {
		String woeid = "";
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			// Only w is read; u, which picks Celsius or Fahrenheit in Yahoo's feed, is ignored
			// here, so the figures are always the data file's as written.
			for (String pair : query.split("&")) {
				if (pair.startsWith("w=")) {
					woeid = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
				}
			}
		}
		JsonObject place = data.getAsJsonObject("weather").has(woeid) ? data.getAsJsonObject("weather").getAsJsonObject(woeid) : null;

		StringBuilder rss = new StringBuilder();
		rss.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>\n");
		rss.append("<rss version=\"2.0\" xmlns:yweather=\"").append(YWEATHER_NS).append("\">\n<channel>\n");
		if (place == null) {
			rss.append("<title>Yahoo! Weather - Error</title>\n<item>\n<title>City not found</title>\n</item>\n");
		} else {
			rss.append("<title>Yahoo! Weather - ").append(xml(place.get("city").getAsString())).append("</title>\n");
			rss.append(element("location", place, "city", "country"));
			rss.append(element("wind", place.getAsJsonObject("wind"), "chill", "direction", "speed"));
			rss.append(element("atmosphere", place.getAsJsonObject("atmosphere"), "humidity", "visibility", "pressure"));
			rss.append(element("astronomy", place.getAsJsonObject("astronomy"), "sunrise", "sunset"));
			rss.append("<item>\n");
			// Yahoo's feed also has a yweather:units element, text and date on the condition, and
			// day and text on each forecast; this feed gives only the attributes listed in these
			// calls.
			rss.append(element("condition", place.getAsJsonObject("condition"), "code", "temp"));
			// Forecasts start today, one a day
			DateTimeFormatter format = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);
			LocalDate day = LocalDate.now();
			for (JsonElement e : place.getAsJsonArray("forecast")) {
				JsonObject forecast = e.getAsJsonObject().deepCopy();
				forecast.addProperty("date", day.format(format));
				rss.append(element("forecast", forecast, "date", "low", "high", "code"));
				day = day.plusDays(1);
			}
			rss.append("</item>\n");
		}
		rss.append("</channel>\n</rss>\n");
		send(ex, 200, "text/xml; charset=utf-8", rss.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String element(String name, JsonObject values, String... attributes) {
		StringBuilder sb = new StringBuilder("<yweather:").append(name);
		for (String attribute : attributes) {
			sb.append(' ').append(attribute).append("=\"").append(xml(values.get(attribute).getAsString())).append('"');
		}
		return sb.append("/>\n").toString();
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	// ---- images ----

	private static void image(HttpExchange ex, String name) throws IOException {
		File file = stubsFile("images/" + name);
		if (name.isEmpty() || name.contains("/") || name.startsWith(".") || !file.isFile()) {
			notFound(ex);
			return;
		}
		send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
	}

	// ---- helpers ----

	private static JsonArray all(String list) {
		JsonArray ids = new JsonArray();
		for (JsonElement e : data.getAsJsonArray(list)) {
			ids.add(e.getAsJsonObject().get("id"));
		}
		return ids;
	}

	private static JsonObject find(String list, String id) {
		for (JsonElement e : data.getAsJsonArray(list)) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A data value: plain, or {"es": ..., "en": ...} resolved to the language asked. */
	private static String text(JsonObject source, String key, String lang) {
		JsonElement value = source.get(key);
		return value.isJsonObject() ? value.getAsJsonObject().get(lang).getAsString() : value.getAsString();
	}

	private static JsonObject items(JsonArray items) {
		JsonObject answer = new JsonObject();
		answer.add("items", items);
		return answer;
	}

	private static JsonObject detail(JsonObject detail) {
		JsonObject answer = new JsonObject();
		answer.add("detail", detail);
		return answer;
	}

	private static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
