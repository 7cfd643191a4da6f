/*
 * Drives ActivityScreen's RailWay_button dialogs with Robolectric shadows and checks which
 * activity each choice starts and what it shows. pick taps the button and then an item in each
 * dialog that opens. page opens the resulting TransportViewActivity and reads the URL its webview
 * loaded. assertRows and tap check and click rows in the railway and route-taxi lists. Every
 * expected value is read from the app's string arrays, so a change to the order of those arrays or
 * of the dialog items breaks the indexes asserted here.
 */
package in.syridex.minsk;

import static in.syridex.minsk.ActivityScreenTest.assertIntent;
import static in.syridex.minsk.ActivityScreenTest.filter;
import static in.syridex.minsk.ActivityScreenTest.next;
import static in.syridex.minsk.ActivityScreenTest.open;
import static in.syridex.minsk.ActivityScreenTest.setPref;
import static in.syridex.minsk.ActivityScreenTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 8: the transport dialog, railway schedules and phones, route taxis. */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    /** Taps RailWay_button, then the given item of each dialog in turn; returns the started intent. */
    static Intent pick(ActivityScreen activity, int... items) {
        activity.findViewById(R.id.RailWay_button).performClick();
        for (int item : items) {
            // Each click goes to the most recent dialog. When an item opens a sub-dialog, the next
            // index applies to that sub-dialog, so pick(activity, 0, 3) means railway item 0, then
            // sub-item 3.
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        }
        // A choice that only opens another dialog is expected to start nothing, so pick(activity,
        // 0) returns null.
        return next(activity);
    }

    static String page(ActivityScreen activity, int... items) {
        // The URL compared in the tests is the last one loaded into the opened activity's webview.
        WebView web = open(TransportViewActivity.class, pick(activity, items)).findViewById(R.id.webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    static String[] array(int id) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(id);
    }

    static void assertRows(String[] rows, ListActivity list) {
        // The count is checked first, so a missing or extra row fails before any row is compared.
        // Rows must then match the adapter in order.
        assertEquals(rows.length, list.getListAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], list.getListAdapter().getItem(i));
        }
    }

    static void tap(ListActivity list, int position) {
        // Runs the tasks queued on the main thread before the click is performed.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list.getListView()).performItemClick(position);
    }

    @Test
    public void transportDialogOpensEachPage() {
        String[] pages = array(R.array.trans_html_array);
        ActivityScreen activity = start();
        assertEquals(pages[0], page(activity, 1));
        assertEquals(pages[2], page(activity, 2));
        assertEquals(pages[4], page(activity, 4));
        // With the transport setting off, the same item 2 gives pages[3] instead of pages[2]. The
        // page depends on this setting as well as on the index.
        setPref("transport", false);
        assertEquals(pages[3], page(activity, 2));
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-mdpi")
    public void busOnA480x800ScreenOpensTheTabletPage() {
        // On this 800x480 mdpi screen, item 2 gives pages[1] instead of the pages[2] it gives on
        // the default screen.
        assertEquals(array(R.array.trans_html_array)[1], page(start(), 2));
    }

    @Test
    public void railwayDialogOpensDirectionsMolodechnoAndScheme() {
        String[] pages = array(R.array.trans_html_array);
        ActivityScreen activity = start();
        assertNull(pick(activity, 0));
        // The railway sub-dialog is now the latest dialog and has five items.
        assertEquals(5, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
        // Sub-items 0 to 2 map to pages 5 to 7; for example, sub-item 1 gives pages[6].
        for (int i = 0; i < 3; i++) {
            assertEquals(pages[5 + i], page(activity, 0, i));
        }
        Intent intent = pick(activity, 0, 3);
        // Sub-item 3 starts RailWayForm with direction 3, and that form lists the Molodechno
        // schedule.
        assertEquals(3, intent.getIntExtra(RailWayForm.WAY_DIRECTION, -1));
        assertRows(array(R.array.shedule_MOLODECHNO_array), open(RailWayForm.class, intent));
        pictureDialogForm scheme = open(pictureDialogForm.class, pick(activity, 0, 4));
        // Tapping the scheme image finishes the scheme activity.
        scheme.findViewById(R.id.img_chema).performClick();
        assertTrue(scheme.isFinishing());
    }

    @Test
    public void scheduleRowToastsSkippedStationsAndOnlyTheFirstOpensTheScheme() {
        RailWayForm form = open(RailWayForm.class, pick(start(), 0, 3));
        String[] without = array(R.array.without_MOLODECHNO_array);
        // Row 0 shows the toast at without[0] and also starts pictureDialogForm.
        tap(form, 0);
        assertEquals(without[0], ShadowToast.getTextOfLatestToast());
        assertEquals(pictureDialogForm.class.getName(), next(form).getComponent().getClassName());
        // Row 2 shows its toast, but no activity is started, so next returns null.
        tap(form, 2);
        assertEquals(without[2], ShadowToast.getTextOfLatestToast());
        assertNull(next(form));
    }

    @Test
    public void phoneRowDialsByDefaultAndCallsWithCallnow() throws Exception {
        // The phone list is opened with an explicit DIRECTION_PHONES intent rather than through
        // pick.
        RailWayForm form = open(RailWayForm.class,
                new Intent(RuntimeEnvironment.getApplication(), RailWayForm.class).putExtra(RailWayForm.WAY_DIRECTION, RailWayForm.DIRECTION_PHONES));
        String[] phones = array(R.array.railway_phones_array);
        assertRows(array(R.array.railway_phones_title_array), form);
        tap(form, 0);
        assertEquals(phones[0], ShadowToast.getTextOfLatestToast());
        // By default a row shows its number as a toast and dials it with ACTION_DIAL. The null
        // that follows checks that one tap started only one intent.
        assertIntent(Intent.ACTION_DIAL, "tel:" + phones[0], next(form));
        assertNull(next(form));
        // With callnow set, a tap places the call with ACTION_CALL instead of dialing.
        setPref("callnow", true);
        tap(form, 1);
        assertIntent(Intent.ACTION_CALL, "tel:" + phones[1], next(form));
        // After filtering with 2, position 0 is expected to call phones[2]. The tap must therefore
        // resolve to the filtered row's original entry, not to the raw position.
        filter(form, 2);
        tap(form, 0);
        assertIntent(Intent.ACTION_CALL, "tel:" + phones[2], next(form));
    }

    @Test
    public void routeTaxiRowOpensItsIntervalTimeAndStops() throws Exception {
        MarhrutkiForm form = open(MarhrutkiForm.class, pick(start(), 3));
        String[] rows = array(R.array.marshrutki_array), names = array(R.array.marshrutki_name_array);
        // Each shown row is the marshrutki_array entry, a space, and the matching name; for
        // example, row 1 is rows[1] + " " + names[1].
        for (int i = 0; i < rows.length; i++) {
            rows[i] += " " + names[i];
        }
        assertRows(rows, form);
        tap(form, 1);
        MarDialogForm dialog = open(MarDialogForm.class, next(form));
        TextView text = dialog.findViewById(R.id.about_content);
        String shown = text.getText().toString();
        // For tapped row 1 the text must contain the interval label plus entry 1, time entry 1 and
        // stops entry 1.
        String interval = form.getString(R.string.interval) + " " + array(R.array.marshrutki_interval_array)[1];
        for (String part : new String[] {interval, array(R.array.marshrutki_time_array)[1],
                array(R.array.marshrutki_ostanovki_array)[1]}) {
            assertTrue(shown, shown.contains(part));
        }
        // Tapping the text finishes the dialog activity.
        text.performClick();
        assertTrue(dialog.isFinishing());

        // After filtering with 2, position 0 is expected to show the stops of original row 2 at
        // the end of the text.
        filter(form, 2);
        tap(form, 0);
        shown = open(MarDialogForm.class, next(form)).<TextView>findViewById(R.id.about_content).getText().toString();
        assertTrue(shown, shown.endsWith(array(R.array.marshrutki_ostanovki_array)[2]));
    }
}
