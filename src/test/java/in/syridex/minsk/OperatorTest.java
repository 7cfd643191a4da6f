/*
 * Robolectric tests of the operator forms reached from the start screen's operator button. They
 * check that the choice dialog opens and stores the chosen operator. They check that rows in the
 * two single-list forms become tel: intents whose action depends on the row and on callnow. In the
 * tabbed form, each row either dials, opens UssdDialogForm with a code and a card flag, or opens a
 * geo point, and UssdDialogForm checks what is typed before dialing. Most list checks are repeated
 * after filtering, to show the intent follows the data of the shown row.
 */
package in.syridex.minsk;

import static in.syridex.minsk.ActivityScreenTest.assertIntent;
import static in.syridex.minsk.ActivityScreenTest.filter;
import static in.syridex.minsk.ActivityScreenTest.next;
import static in.syridex.minsk.ActivityScreenTest.open;
import static in.syridex.minsk.ActivityScreenTest.setPref;
import static in.syridex.minsk.ActivityScreenTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 13 to 15: the operator forms, their USSD rows, the number entry and the office map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // tall enough that every row tapped here is laid out
public class OperatorTest {
    /**
     * Activity classes of the tabbed form's tabs, in tab order; tab(i) and the tab test index this
     * array by the same position.
     */
    @SuppressWarnings("unchecked")
    static final Class<? extends ListActivity>[] TABS = new Class[] {VelcomUSSDfiz.class, VelcomUSSDur.class, VelcomUSSDpriv.class, VelcomAdress.class};

    /** Starts the form the operator button opens for the stored operator. */
    static <T extends Activity> T openForOperator(String opsos, Class<T> form) {
        // Storing a known operator makes the button open its form directly instead of the choice
        // dialog.
        setPref("opsos", opsos);
        ActivityScreen screen = start();
        screen.findViewById(R.id.Velcom_button).performClick();
        return open(form, next(screen));
    }

    static Intent tap(ListActivity list, int position) {
        shadowOf(list.getListView()).performItemClick(position);
        return next(list);
    }

    static String[] array(Activity activity, int id) {
        return activity.getResources().getStringArray(id);
    }

    /** Builds the activity the VelcomForm tab at index i carries (Robolectric starts no tab content). */
    static ListActivity tab(int i) {
        // The tab specs are private to the shadow, so they are read by reflection; each call opens
        // a fresh form from a new start screen.
        TabHost host = openForOperator("1", VelcomForm.class).getTabHost();
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(host), "tabSpecs");
        Intent intent = shadowOf(specs.get(i)).getContentAsIntent();
        return open(TABS[i], intent);
    }

    /**
     * Checks the extras the tapped row passes, the code to dial and the card flag as the string
     * "1" or "0", then builds the form from that intent.
     */
    static UssdDialogForm ussdForm(ListActivity tab, int row, String code, String card) {
        Intent intent = tap(tab, row);
        assertEquals(code, intent.getStringExtra(UssdDialogForm.USSD_CODE));
        assertEquals(card, intent.getStringExtra(UssdDialogForm.IS_CARD));
        return open(UssdDialogForm.class, intent);
    }

    static void enter(UssdDialogForm form, int field, int button, String text) {
        ((EditText) form.findViewById(field)).setText(text);
        form.findViewById(button).performClick();
    }

    /**
     * On a validation alert the form must stay open; only a successful dial finishes it.
     */
    static void assertAlert(Activity activity, int message) {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message), shadowOf(alert).getMessage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void operatorDialogOpensShowsAndStoresTheChosenOperator() {
        ActivityScreen screen = start();
        Class<?>[] forms = {VelcomForm.class, MtsForm.class, LifeForm.class};
        int[] labels = {R.string.Velcom, R.string.Mts, R.string.Life};
        // opsos is reset to 0 before each pass so the button asks again; the label is checked on
        // the same screen and on a freshly started one, which shows the choice was saved.
        for (int i = 0; i < 3; i++) {
            setPref("opsos", "0");
            screen.findViewById(R.id.Velcom_button).performClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(i);
            assertEquals(forms[i].getName(), next(screen).getComponent().getClassName());
            assertEquals(screen.getString(labels[i]), ((Button) screen.findViewById(R.id.Velcom_button)).getText());
            assertEquals(screen.getString(labels[i]), ((Button) start().findViewById(R.id.Velcom_button)).getText());
        }
    }

    @Test
    public void mtsServiceRowsAlwaysDialOthersFollowCallnow() throws Exception {
        setPref("callnow", true);
        MtsForm mts = openForOperator("2", MtsForm.class);
        String[] codes = array(mts, R.array.ussd_mts_number_array);
        // Both the list and the code array hold 42 entries, so row and code indexes line up.
        assertEquals(42, mts.getListView().getCount());
        assertEquals(42, codes.length);
        // Row 2 dials even with callnow true, while row 0 calls; the expected data ends in %23,
        // the percent-encoded #.
        assertIntent(Intent.ACTION_DIAL, "tel:" + codes[2] + "%23", tap(mts, 2));
        assertIntent(Intent.ACTION_CALL, "tel:" + codes[0] + "%23", tap(mts, 0));
        setPref("callnow", false);
        assertIntent(Intent.ACTION_DIAL, "tel:" + codes[0] + "%23", tap(mts, 0));
        // After filtering by row 5's text, a tap on position 0 must still use codes[5], so the
        // intent follows the shown row's own code.
        filter(mts, 5);
        assertIntent(Intent.ACTION_DIAL, "tel:" + codes[5] + "%23", tap(mts, 0));
    }

    @Test
    public void lifeRow12DialsTheServiceFormOthersFollowCallnow() throws Exception {
        setPref("callnow", true);
        LifeForm life = openForOperator("3", LifeForm.class);
        String[] codes = array(life, R.array.ussd_life_number_array);
        // Row 12's code is wrapped as *#*#code#*#* and always dialed, even with callnow true; each
        // # appears as %23.
        assertIntent(Intent.ACTION_DIAL, "tel:*%23*%23" + codes[12] + "%23*%23*", tap(life, 12));
        assertIntent(Intent.ACTION_CALL, "tel:" + codes[1] + "%23", tap(life, 1));
        filter(life, 12);
        assertIntent(Intent.ACTION_DIAL, "tel:*%23*%23" + codes[12] + "%23*%23*", tap(life, 0));
    }

    @Test
    public void velcomFormHasFourTabsEachWithItsList() {
        VelcomForm velcom = openForOperator("1", VelcomForm.class);
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(velcom.getTabHost()), "tabSpecs");
        assertEquals(4, specs.size());
        int[] labels = {R.string.fizlic, R.string.urlic, R.string.privet, R.string.office};
        int[] lists = {R.array.ussd_array, R.array.ussd_u_array, R.array.ussd_p_array, R.array.velcom_adress_array};
        Set<String> tags = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            // HashSet.add returns false on a repeat, so this fails if two tabs share a tag.
            assertTrue(specs.get(i).getTag(), tags.add(specs.get(i).getTag()));
            ShadowTabHost.ShadowTabSpec spec = shadowOf(specs.get(i));
            assertEquals(velcom.getString(labels[i]), spec.getIndicatorLabel());
            ListActivity list = open(TABS[i], spec.getContentAsIntent());
            // Each tab's list shows one row per entry of the array it is built from.
            assertEquals(array(list, lists[i]).length, list.getListView().getCount());
        }
        assertEquals(0, velcom.getTabHost().getCurrentTab());
    }

    @Test
    public void velcomRowsDialOrAskForANumberOrCard() throws Exception {
        ListActivity fiz = tab(0);
        String[] codes = array(fiz, R.array.ussd_number_array);
        // In the first tab, row 0 dials at once while row 2 asks for a number first, with card
        // flag 0.
        assertIntent(Intent.ACTION_DIAL, "tel:" + codes[0] + "%23", tap(fiz, 0));
        ussdForm(fiz, 2, codes[2], "0");
        filter(fiz, 2);
        ussdForm(fiz, 0, codes[2], "0");

        ListActivity ur = tab(1);
        ussdForm(ur, 1, array(ur, R.array.ussd_u_number_array)[1], "0");
        filter(ur, 1);
        ussdForm(ur, 0, array(ur, R.array.ussd_u_number_array)[1], "0");

        // callnow is set before the third tab is built; rows 0 and 4 ask for a card, row 3 asks
        // for a number, and row 5 calls directly.
        setPref("callnow", true);
        ListActivity priv = tab(2);
        codes = array(priv, R.array.ussd_p_number_array);
        ussdForm(priv, 0, codes[0], "1");
        ussdForm(priv, 3, codes[3], "0");
        assertIntent(Intent.ACTION_CALL, "tel:" + codes[5] + "%23", tap(priv, 5));
        filter(priv, 4);
        ussdForm(priv, 0, codes[4], "1");
    }

    @Test
    public void ussdFormAlertsOnEmptyOrShortPhoneAndDialsSevenDigits() {
        ListActivity fiz = tab(0);
        String code = array(fiz, R.array.ussd_number_array)[2];
        UssdDialogForm form = ussdForm(fiz, 2, code, "0");
        // An empty number and a six-digit number each raise their own alert; seven digits are
        // added after the code and then %23, as in code + 1234567%23, and the form finishes.
        enter(form, R.id.CallPhoneNumber, R.id.CallButton, "");
        assertAlert(form, R.string.alert_phone_number_empty);
        enter(form, R.id.CallPhoneNumber, R.id.CallButton, "123456");
        assertAlert(form, R.string.alert_phone_number);
        enter(form, R.id.CallPhoneNumber, R.id.CallButton, "1234567");
        assertIntent(Intent.ACTION_DIAL, "tel:" + code + "1234567%23", next(form));
        assertTrue(form.isFinishing());
    }

    @Test
    public void ussdFormTakesACardNumberAsItIs() {
        setPref("callnow", true);
        ListActivity priv = tab(2);
        String code = array(priv, R.array.ussd_p_number_array)[4];
        UssdDialogForm form = ussdForm(priv, 4, code, "1");
        // A card number is not held to the seven-digit rule: five digits go through as typed.
        enter(form, R.id.Card_number, R.id.CallCardButton, "");
        assertAlert(form, R.string.alert_card_number_empty);
        enter(form, R.id.Card_number, R.id.CallCardButton, "12345");
        assertIntent(Intent.ACTION_CALL, "tel:" + code + "12345%23", next(form));
        assertTrue(form.isFinishing());
    }

    @Test
    public void officeAddressOpensItsMapPoint() throws Exception {
        ListActivity offices = tab(3);
        String geo = array(offices, R.array.velcom_adress_GEO_array)[1];
        // The geo entry must be two decimal numbers separated by a comma, the latitude,longitude
        // form that a geo: URI takes.
        assertTrue(geo, geo.matches("\\d+\\.\\d+,\\d+\\.\\d+"));
        assertIntent(Intent.ACTION_VIEW, "geo:" + geo, tap(offices, 1));
        // Filtered by row 2's text, the first shown row must open row 2's point.
        filter(offices, 2);
        String last = array(offices, R.array.velcom_adress_GEO_array)[2];
        assertIntent(Intent.ACTION_VIEW, "geo:" + last, tap(offices, 0));
    }
}
