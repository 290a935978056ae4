/*
 * Runs the web service clients against StubServer and checks what reaches the listener. Rec
 * records every callback in arrival order. run executes a client, then waits up to ten seconds for
 * a marker value, END by default. In the end-to-end test, fetchRoot must run first, because the
 * section clients read their URLs from the sections it saves. Detail clients instead get an item's
 * URL with the subplatform and language appended. parse runs a client's own parser on a JSON
 * string, with no server involved.
 */
package com.belvitia.mexico.web.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvitia.mexico.UrlWebServices;
import com.belvitia.mexico.stubs.Host;
import com.belvitia.mexico.stubs.StubServer;
import com.belvitia.mexico.system.Sys;
import com.belvitia.mexico.web.ws.data.ActivityN2Detail;
import com.belvitia.mexico.web.ws.data.ActivityN3;
import com.belvitia.mexico.web.ws.data.ActivityN3Detail;
import com.belvitia.mexico.web.ws.data.AppSection;
import com.belvitia.mexico.web.ws.data.Category;
import com.belvitia.mexico.web.ws.data.CategoryDetail;
import com.belvitia.mexico.web.ws.data.Destiny;
import com.belvitia.mexico.web.ws.data.DestinyDetail;
import com.belvitia.mexico.web.ws.data.HomeItem;
import com.belvitia.mexico.web.ws.data.Photo;
import com.belvitia.mexico.web.ws.data.UserDataPojo;
import com.belvitia.mexico.web.ws.data.Venue;
import com.belvitia.mexico.web.ws.data.Video;
import com.belvitia.mexico.web.ws.data.Weather;
import com.belvitia.mexico.web.ws.events.OnWSResponseParsedListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WebServiceClientsTest {
	private Activity activity;

	/** Every callback in order: the parsed items, "END" for onAllResponseParsed, "NOT_REACHED". */
	private static class Rec extends OnWSResponseParsedListener {
		/**
		 * Callbacks add to this list from the client's thread while the test thread polls it in
		 * run.
		 */
		final List<Object> got = new CopyOnWriteArrayList<Object>();
		@Override public void onAllResponseParsed() { got.add("END"); }
		@Override public void onWebServiceNotReached() { got.add("NOT_REACHED"); }
		@Override public void onAppSectionsParsed(ArrayList<AppSection> sections) { got.addAll(sections); }
		@Override public void onHomeItemParsed(HomeItem item) { got.add(item); }
		@Override public void onCategoryParsed(Category item) { got.add(item); }
		@Override public void onCategoryDetailParsed(CategoryDetail item) { got.add(item); }
		@Override public void onActivityN2DetailParsed(ActivityN2Detail item) { got.add(item); }
		@Override public void onActivityN3DetailParsed(ActivityN3Detail item) { got.add(item); }
		@Override public void onDestinyParsed(Destiny item) { got.add(item); }
		@Override public void onDestinyDetailParsed(DestinyDetail item) { got.add(item); }
		@Override public void onPhotoParsed(Photo item) { got.add(item); }
		/**
		 * Multimedia items are AppSection too, so of(AppSection.class) also picks up any root
		 * sections recorded in the same Rec.
		 */
		@Override public void onMultimediaItemParsed(AppSection item) { got.add(item); }
		@Override public void onVideoParsed(Video item) { got.add(item); }
		@Override public void onWeatherParsed(Weather item) { got.add(item); }
		@Override public void onUserResponseParsed(UserDataPojo item) { got.add(item); }

		<T> List<T> of(Class<T> type) {
			// Only recorded objects of the given type are kept, in arrival order. The END and
			// NOT_REACHED strings match String.class alone.
			return got.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
		}

		<T> List<String> names(Class<T> type, Function<T, String> name) {
			return of(type).stream().map(name).collect(Collectors.toList());
		}
	}

	@Before
	public void setUp() {
		StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		StubServer.stop();
	}

	private Rec run(WebServiceClient client, String last) {
		Rec rec = new Rec();
		client.execute(rec);
		// The test fails if last is not recorded within ten seconds. Passing NOT_REACHED waits for
		// the failure callback instead of END.
		assertTrue(Host.waitFor(() -> rec.got.contains(last), 10000));
		return rec;
	}

	private Rec run(WebServiceClient client) {
		return run(client, "END");
	}

	/** A detail client on the URL of an item of its list, as the screens build it. */
	private Rec detail(WebServiceClient client, String url) {
		// The subplatform and language parts are read from the settings at call time. After
		// Sys.setLanguage, the same item URL therefore returns the other language.
		client.setWebServiceUrl(url + "/" + Sys.getIdSubplataform(activity) + Sys.getLanguageUrl(activity));
		return run(client);
	}

	/** The root, fetched and saved to the app settings as the splash does, so the section clients find their URLs. */
	private void fetchRoot() {
		Rec root = run(new GetRootWSClient(activity));
		assertEquals(Arrays.asList("INICIO", "CATEGORIAS", "DESTINOS", "MULTIMEDIA_VIDEOS_ESTATICOS", "MULTIMEDIA_VIDEOS_DINAMICOS",
				"MULTIMEDIA_GALERIAS"), root.names(AppSection.class, AppSection::getName));
		UrlWebServices.saveAppSectionsToSD(activity, new ArrayList<AppSection>(root.of(AppSection.class)));
	}

	@Test
	public void everyClientGivesTheItemsOfTheLanguageAsked() {
		fetchRoot();

		Rec home = run(new GetHomeWSClient(activity));
		assertEquals(Arrays.asList("Cancún", "Tulum", "Oaxaca"), home.names(HomeItem.class, HomeItem::getName));
		assertEquals("Tradiciones, mezcal y siete moles.", home.of(HomeItem.class).get(2).getDescription());

		Rec categories = run(new GetCategoriesWSClient(activity));
		assertEquals(Arrays.asList("Sol y playa", "Cultura", "Aventura"), categories.names(Category.class, Category::getName));
		Category beach = categories.of(Category.class).get(0);
		// Each level's first item supplies the id and URL for the next call: the category, then
		// its first ActivityN2, then that one's first ActivityN3.
		CategoryDetail beachDetail = detail(new GetCategoryDetailWSClient(activity, beach.getId()), beach.getUrl())
				.of(CategoryDetail.class).get(0);
		assertEquals("Arrecifes, lagunas y deportes acuáticos en las costas de México.", beachDetail.getDescription());
		assertEquals(Arrays.asList("Buceo", "Deportes acuáticos"),
				beachDetail.getSubActivities().stream().map(a -> a.getName()).collect(Collectors.toList()));

		ActivityN2Detail diving = detail(new GetActivityN2DetailWSClient(activity, beachDetail.getSubActivities().get(0).getId()),
				beachDetail.getSubActivities().get(0).getUrl()).of(ActivityN2Detail.class).get(0);
		assertEquals("Bucea entre arrecifes de coral y cenotes de agua cristalina.", diving.getDescription());
		assertEquals(Arrays.asList("Arrecife de Cancún", "Cenotes de Tulum"),
				diving.getSubActivities().stream().map(ActivityN3::getName).collect(Collectors.toList()));
		ActivityN3 reef = diving.getSubActivities().get(0);
		ActivityN3Detail reefDetail = detail(new GetActivityN3DetailWSClient(activity, reef.getId()), reef.getUrl())
				.of(ActivityN3Detail.class).get(0);
		assertEquals("El Museo Subacuático de Arte y los jardines de coral.", reefDetail.getDescription());
		// The N3 detail links back to a destination through a URL on StubServer's base, ending in
		// destiny/1.
		assertEquals(StubServer.BASE_URL + "destiny/1", reefDetail.getDestiny());

		Rec destinies = run(new GetDestiniesWSClient(activity));
		assertEquals(Arrays.asList("Cancún", "Tulum", "Oaxaca", "Guanajuato"), destinies.names(Destiny.class, Destiny::getName));
		String cancunUrl = destinies.of(Destiny.class).get(0).getUrl();
		// GetDestinyDetailWSClient takes no id. Its URL comes only from the destination's url,
		// through detail.
		DestinyDetail cancun = detail(new GetDestinyDetailWSClient(activity), cancunUrl).of(DestinyDetail.class).get(0);
		assertEquals("116545", cancun.getWoeid());
		assertEquals(Arrays.asList("Arrecife de Cancún", "Kayak en la laguna"),
				cancun.getActivities().stream().map(ActivityN3::getName).collect(Collectors.toList()));
		assertEquals(Arrays.asList("Tulum"), cancun.getNearDestinies().stream().map(Destiny::getName).collect(Collectors.toList()));
		// Venues merge the hotels and restaurants lists. The parse test below counts 4 venues from
		// two lists of 2.
		assertEquals(Arrays.asList("Hotel Laguna Azul", "Hotel Arena Blanca", "La Palapa del Puerto"),
				cancun.getVenues().stream().map(Venue::getName).collect(Collectors.toList()));
		assertEquals(Arrays.asList("Playa Delfines", "Laguna Nichupté", "Zona hotelera"),
				cancun.getGallery().stream().map(Photo::getName).collect(Collectors.toList()));

		assertEquals(Arrays.asList("Playa Delfines", "El Castillo de Tulum", "Gran Plaza de Monte Albán", "Mercado 20 de Noviembre"),
				run(new GetGalleriesWSClient(activity)).names(Photo.class, Photo::getName));
		assertEquals(Arrays.asList("Spot México: playas", "Spot México: cultura", "Spot México: sabores"),
				run(new GetVideosEstaticosWSClient(activity)).names(Video.class, Video::getTitle));
		Video tour = run(new GetVideosDinamicosWSClient(activity)).of(Video.class).get(0);
		assertEquals("Recorrido por Tulum", tour.getTitle());
		assertEquals("http://api.example/images/cenote.png", tour.getThumbnail());
		// The multimedia client answers with sections, galleries first, in a different order from
		// the root's list.
		assertEquals(Arrays.asList("MULTIMEDIA_GALERIAS", "MULTIMEDIA_VIDEOS_ESTATICOS", "MULTIMEDIA_VIDEOS_DINAMICOS"),
				run(new GetMultimediaWSClient(activity)).names(AppSection.class, AppSection::getName));

		// addPostParameter returns the client, so the parameters chain. StubServer keeps the
		// posted fields, which registeredUsers() exposes.
		WebServiceClient user = new UserDataWSClient(activity).addPostParameter("name", "José").addPostParameter("last", "Pérez")
				.addPostParameter("mail", "jose@example.com");
		assertEquals("1", run(user).of(UserDataPojo.class).get(0).getSucced());
		assertEquals("[{name=José, last=Pérez, mail=jose@example.com}]", StubServer.registeredUsers().toString());

		// Switching to EN changes both the detail URL and the list client's answer, so Cancún
		// comes back as Cancun.
		Sys.setLanguage(activity, Sys.Language.EN);
		assertEquals("Cancun", detail(new GetDestinyDetailWSClient(activity), cancunUrl).of(DestinyDetail.class).get(0).getName());
		assertEquals("A tour of Tulum", run(new GetVideosDinamicosWSClient(activity)).of(Video.class).get(0).getTitle());
	}

	/** The client's own parser reading the answer given, as getDataFromInternet hands it the response. */
	private Rec parse(WebServiceClient client, String json) throws Exception {
		Rec rec = new Rec();
		// getJsonParser takes a supplier of the body stream, here the JSON as UTF-8 bytes. The
		// parser therefore calls rec with no network, and release runs only after parsing.
		client.getJsonParser(() -> new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), rec).parse();
		client.release();
		return rec;
	}

	@Test
	public void fieldsThatAreNullOrUnknownAreSkipped() throws Exception {
		// Item 1 has a null name, an unknown extra key and a url. Item 2 has only an id and a
		// name. Both must still be emitted, so a null or unknown field is skipped instead of
		// ending the item.
		String items = "[{\"id\":\"1\",\"name\":null,\"extra\":\"x\",\"url\":\"u\"},{\"id\":\"2\",\"name\":\"B\"}]";
		assertEquals(Arrays.asList("1", "2"), parse(new GetRootWSClient(activity), "{\"items\":" + items + "}").names(AppSection.class, AppSection::getId));
		assertEquals(Arrays.asList("1", "2"), parse(new GetHomeWSClient(activity), "{\"items\":" + items + "}").names(HomeItem.class, HomeItem::getId));
		assertEquals(Arrays.asList("1", "2"), parse(new GetGalleriesWSClient(activity), "{\"items\":" + items + "}").names(Photo.class, Photo::getId));
		String detail = "{\"detail\":{\"id\":\"1\",\"name\":\"N\",\"image\":null,\"title\":\"T\",\"detail\":\"D\",\"woeid\":\"1\",\"share_url\":\"s\",\"activities\":"
				+ items + ",\"nearDestinies\":" + items + ",\"hotels\":" + items + ",\"restaurants\":" + items + ",\"gallery\":" + items + "}}";
		DestinyDetail d = parse(new GetDestinyDetailWSClient(activity), detail).of(DestinyDetail.class).get(0);
		// Each nested list gets both items, except venues, where hotels and restaurants add up to
		// 4.
		assertEquals(Arrays.asList(2, 2, 4, 2), Arrays.asList(d.getActivities().size(), d.getNearDestinies().size(), d.getVenues().size(), d.getGallery().size()));
	}

	@Test
	public void nothingStoredAndNoServerIsNotReached() {
		// With the server stopped and no sections saved in this test's settings, the client must
		// call onWebServiceNotReached and parse no sections.
		StubServer.stop();
		Rec root = run(new GetRootWSClient(activity), "NOT_REACHED");
		assertTrue(root.of(AppSection.class).isEmpty());
	}

	@Test
	public void theWeatherComesFilledFromTheFeed() {
		GetWeatherWSClient client = new GetWeatherWSClient(activity);
		// The weather URL is built from a WOEID, the same 116545 that Cancún's detail reports.
		client.setWebServiceUrl(UrlWebServices.getWeatherApiUrl("116545"));
		Weather w = run(client).of(Weather.class).get(0);
		// Sixteen fields sit in one list, so a single assertion shows every mismatch at once. They
		// cover location, wind, atmosphere, sunrise and sunset, the current code and temperatures,
		// and tomorrow's code, low and high.
		assertEquals(Arrays.asList("Cancun, Mexico", "28", "90", "14", "74", "9.99", "1015.9", "6:27 am", "7:32 pm", "30", "28", "24", "31", "4", "24", "30"),
				Arrays.asList(w.getLocation(), w.getWindChill(), w.getWindDirection(), w.getWindSpeed(), w.getAtmosphereHumidity(),
						w.getAtmosphereVisibility(), w.getAtmospherePressure(), w.getAstronomySunrise(), w.getAstronomySunset(), w.getCode(),
						w.getTemperature(), w.getLow(), w.getHigh(), w.getTomorrowCode(), w.getTomorrowLow(), w.getTomorrowHigh()));
	}
}
