/*
 * Tests the weather button and weather menu against a ForecastServer on a loopback port. Setup
 * points the JVM's HTTP proxy properties at that server. It also queues AsyncTask work into the
 * background list instead of running it, so each test decides when a fetch completes. finishFetch
 * runs the oldest queued task, then idles the main looper so the result reaches the UI. City "1"
 * is expected to show Brest at -3.5 and city "0" Minsk, for which the server has no temperature.
 */
package in.syridex.minsk;

import static in.syridex.minsk.ActivityScreenTest.next;
import static in.syridex.minsk.ActivityScreenTest.open;
import static in.syridex.minsk.ActivityScreenTest.setPref;
import static in.syridex.minsk.ActivityScreenTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import openmeteo.ForecastServer;

/** Jobs 4 and 5: the current temperature through the forecast stand-in, and the weather menu. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * Created before each test and stopped after it.
     */
    private ForecastServer server;
    /**
     * Queued fetch tasks in start order; finishFetch removes and runs them from the front.
     */
    private final List<Runnable> background = new ArrayList<>();

    @Before
    public void startForecastStandIn() throws Exception {
        // Port 0 takes a free port. The only place known is 52.10,23.70 at -3.5, so a request for
        // any other place gets a 404.
        server = new ForecastServer(0, Collections.singletonMap("52.10,23.70", "-3.5"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        // With these properties, HTTP requests go to the local server while keeping the service's
        // own address.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // A started fetch now waits in background until finishFetch runs it.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        setPref("city", "1");
    }

    @After
    public void stopForecastStandIn() {
        server.stop();
        // Clearing both properties keeps later tests in the same JVM from routing HTTP to a
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void finishFetch() {
        // remove(0) throws when no fetch was queued, which fails the test. The idle then runs the
        // task's main-thread result handling.
        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String temperature(ActivityScreen activity) {
        return ((TextView) activity.findViewById(R.id.Weather_button)).getText().toString();
    }

    @Test
    public void weatherButtonShowsTheSelectedCitysTemperature() {
        ActivityScreen activity = start();
        activity.findViewById(R.id.Weather_button).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        finishFetch();
        assertFalse(progress.isShowing());
        // The label is the city name, a colon, the temperature and a degree sign.
        assertEquals("Брест: -3.5\u00b0", temperature(activity));
        // On success the toast formats task_completed with "OK".
        assertEquals(activity.getString(R.string.task_completed, "OK"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlaceTheServiceDoesNotKnowShowsTheFailText() {
        setPref("city", "0");
        ActivityScreen activity = start();
        activity.findViewById(R.id.Weather_button).performClick();
        finishFetch();
        // On a 404 the weatherfail string takes the temperature's place, and the toast carries
        // "Fail".
        assertEquals("Минск: " + activity.getString(R.string.weatherfail) + "\u00b0", temperature(activity));
        assertEquals(activity.getString(R.string.task_completed, "Fail"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWeatherSettingFetchesAtLaunch() {
        setPref("weather", true);
        ActivityScreen activity = start();
        // Launching with the weather setting on queues exactly one fetch, with no click needed.
        assertEquals(1, background.size());
        finishFetch();
        assertEquals("Брест: -3.5\u00b0", temperature(activity));
    }

    @Test
    public void cancellingTheProgressDialogCancelsTheFetch() {
        ActivityScreen activity = start();
        activity.findViewById(R.id.Weather_button).performClick();
        // The task stays queued and never runs, so the button keeps weather_title.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.task_cancelled), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.weather_title), temperature(activity));
    }

    @Test
    public void aRunningFetchReachesTheActivityAfterARotation() {
        ActivityController<ActivityScreen> controller = Robolectric.buildActivity(ActivityScreen.class).setup();
        controller.get().findViewById(R.id.Weather_button).performClick();
        // recreate replaces the activity the way a configuration change does, and the progress
        // dialog is expected to show again.
        controller.recreate();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        finishFetch();
        // The result must land on the recreated activity from controller.get(), not on the one
        // that started the fetch.
        assertEquals("Брест: -3.5\u00b0", temperature(controller.get()));
    }

    @Test
    public void weatherMenuOpensTheCityPageAndThePagesAtActivityScreensOffsets() {
        ActivityScreen activity = start();
        String[] cities = activity.getResources().getStringArray(R.array.city_wap_url);
        String[] pages = activity.getResources().getStringArray(R.array.weather_html_array);
        assertEquals(cities[1], openMenuItem(activity, 0));
        // Menu item 0 gives city_wap_url[1] for city 1. Item 3 gives pages[6], or pages[7] with
        // transport off; item 6 gives pages[14] and item 9 gives pages[18], so the page index is
        // not the item number.
        assertEquals(pages[6], openMenuItem(activity, 3));
        setPref("transport", false);
        assertEquals(pages[7], openMenuItem(activity, 3));
        assertEquals(pages[14], openMenuItem(activity, 6));
        assertEquals(pages[18], openMenuItem(activity, 9));
    }

    private static String openMenuItem(ActivityScreen activity, int item) {
        activity.findViewById(R.id.prognoz_button).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Every opening checks that the menu holds ten items before clicking.
        assertEquals(10, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(item);
        WeatherViewActivity view = open(WeatherViewActivity.class, next(activity));
        return shadowOf((WebView) view.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
