/*
 * Robolectric tests of the start screen, built on shared helpers that the other test classes
 * import. setPref writes default shared preferences before an activity is built, start and open
 * build activities, next takes the last started intent, and filter drives a list's text filter.
 * The tests check that the stored opsos value sets the operator button's label and what that
 * button opens. They also check that the settings button and menu reach Prefs and relabel the
 * button after a restart, and that the about page and the exit item work.
 */
package in.syridex.minsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3 and the operator button: the start screen, settings, about and exit. */
@RunWith(RobolectricTestRunner.class)
public class ActivityScreenTest {
    /**
     * Every button the start screen is expected to expose; the first test checks that each one is
     * clickable under each stored operator.
     */
    static final int[] MAIN_VIEWS = {R.id.Restaurants_button, R.id.RailWay_button, R.id.Taxi_button,
            R.id.Velcom_button, R.id.Hotel_button, R.id.Photo_button, R.id.Setting_button,
            R.id.Weather_button, R.id.prognoz_button};

    /**
     * Values must be Boolean or String, because any other type would throw at the String cast;
     * commit writes synchronously, so the next activity that is built sees the value.
     */
    static void setPref(String key, Object value) {
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, (String) value);
        editor.commit();
    }

    static ActivityScreen start() {
        return Robolectric.setupActivity(ActivityScreen.class);
    }

    /**
     * Returns and removes the next intent the activity started, or null when there is none, so
     * each call reads one action's intent.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Checks that the intent starts the given activity, and builds it from that intent. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Comparing class names first makes a wrong target fail as an assertion before any
        // activity is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the text of a row into the list's filter, waits for the narrowed list and checks the row leads it. */
    static void filter(ListActivity list, int row) throws InterruptedException {
        String text = (String) list.getListAdapter().getItem(row);
        // The one-element array lets the lambda set a flag the loop can see, because lambdas may
        // capture only effectively final locals.
        boolean[] done = {false};
        ((Filterable) list.getListAdapter()).getFilter().filter(text, count -> done[0] = true);
        // Filtering runs off the main thread and posts its result, so the loop sleeps briefly and
        // drains the main looper until the callback has fired.
        while (!done[0]) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, list.getListView().getItemAtPosition(0));
    }

    static void assertIntent(String action, String uri, Intent intent) {
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void startShowsTheStoredOperatorsLayout() {
        // Each pair is a stored opsos value and the name of the string resource expected on the
        // operator button, looked up by name with getIdentifier.
        String[][] cases = {{"0", "ussd"}, {"1", "Velcom"}, {"2", "Mts"}, {"3", "Life"}};
        for (String[] c : cases) {
            setPref("opsos", c[0]);
            ActivityScreen activity = start();
            int label = activity.getResources().getIdentifier(c[1], "string", activity.getPackageName());
            assertEquals(activity.getString(label), ((Button) activity.findViewById(R.id.Velcom_button)).getText());
            for (int id : MAIN_VIEWS) {
                assertTrue(activity.findViewById(id).isClickable());
            }
            assertEquals(activity.getString(R.string.app_name_rus), activity.getTitle());
        }
    }

    @Test
    public void settingsOpenPrefsAndRelabelTheOperatorButtonOnReturn() {
        ActivityController<ActivityScreen> controller = Robolectric.buildActivity(ActivityScreen.class).setup();
        ActivityScreen activity = controller.get();
        activity.findViewById(R.id.Setting_button).performClick();
        assertEquals(Prefs.class.getName(), next(activity).getComponent().getClassName());
        setPref("opsos", "3");
        // The return from Prefs is imitated by a stop and restart, which must read opsos again and
        // relabel the button.
        controller.pause().stop().restart().start().resume();
        assertEquals(activity.getString(R.string.Life), ((Button) activity.findViewById(R.id.Velcom_button)).getText());

        shadowOf(activity).clickMenuItem(R.id.itemSetting);
        Intent intent = next(activity);
        assertEquals(Prefs.class.getName(), intent.getComponent().getClassName());
        setPref("opsos", "2");
        controller.pause().stop().restart().start().resume();
        assertEquals(activity.getString(R.string.Mts), ((Button) activity.findViewById(R.id.Velcom_button)).getText());

        // Built from the menu's intent to check that each of these keys is present on the settings
        // screen.
        PreferenceActivity prefs = Robolectric.buildActivity(Prefs.class, intent).setup().get();
        for (String key : new String[] {"callnow", "city", "weather", "transport", "opsos"}) {
            assertTrue(key, prefs.findPreference(key) != null);
        }
    }

    @Test
    public void aboutOpensItsPageAndExitFinishes() {
        ActivityScreen activity = start();
        shadowOf(activity).clickMenuItem(R.id.itemAbout);
        About about = open(About.class, next(activity));
        about.findViewById(R.id.about_content).performClick();
        assertIntent(Intent.ACTION_VIEW, about.getString(R.string.about_url), next(about));

        shadowOf(activity).clickMenuItem(R.id.itemExit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void operatorButtonOpensTheStoredOperatorsFormOrAsks() {
        setPref("opsos", "2");
        ActivityScreen activity = start();
        activity.findViewById(R.id.Velcom_button).performClick();
        assertEquals(MtsForm.class.getName(), next(activity).getComponent().getClassName());

        // Value 4 matches none of the operators: no toast appears, but a choice dialog with three
        // items opens.
        setPref("opsos", "4");
        activity.findViewById(R.id.Velcom_button).performClick();
        assertNull(ShadowToast.getLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, dialog.getListView().getAdapter().getCount());

        // With opsos 0 a toast asks for a choice and the dialog opens. Picking item 0 opens the
        // first operator's form, and the next tap goes there directly without a new dialog, which
        // shows the choice was stored.
        setPref("opsos", "0");
        activity.findViewById(R.id.Velcom_button).performClick();
        assertEquals(activity.getString(R.string.opsos_need_choice), ShadowToast.getTextOfLatestToast());
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        assertEquals(VelcomForm.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.Velcom_button).performClick();
        assertEquals(VelcomForm.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }
}
