/*
 * Robolectric tests of the taxi, hotel and restaurant lists, each opened from its start-screen
 * button. Helpers tap a row, pick an item in the dialog it raises and return the intent that
 * follows. The taxi test checks that each row's dialog lists its own labels and dials the chosen
 * phone. The hotel and restaurant tests check that the dialog's three items call, map or show
 * details, with calls switching to ACTION_CALL once callnow is true.
 */
package in.syridex.minsk;

import static in.syridex.minsk.ActivityScreenTest.assertIntent;
import static in.syridex.minsk.ActivityScreenTest.filter;
import static in.syridex.minsk.ActivityScreenTest.next;
import static in.syridex.minsk.ActivityScreenTest.setPref;
import static in.syridex.minsk.ActivityScreenTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 9 to 11: taxi services, hotels and restaurants, each opened from its start-screen button. */
@RunWith(RobolectricTestRunner.class)
public class TaxiHotelRestaurantTest {

    static <T extends Activity> T open(int button, Class<T> form) {
        ActivityScreen screen = start();
        screen.findViewById(button).performClick();
        return ActivityScreenTest.open(form, next(screen));
    }

    /**
     * Returns the latest dialog, which the row tap is expected to have raised.
     */
    static AlertDialog tapRow(ListActivity form, int row) {
        shadowOf(form.getListView()).performItemClick(row);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a row, then the dialog's item, and returns the intent that started. */
    static Intent pick(ListActivity form, int row, int item) {
        shadowOf(tapRow(form, row)).clickOnItem(item);
        return next(form);
    }

    /**
     * Looks up an array resource id by name, which lets the taxi test build names such as
     * phone_taxi3 from a row number; getIdentifier returns 0 when no such array exists.
     */
    int array(Activity a, String name) {
        return a.getResources().getIdentifier(name, "array", a.getPackageName());
    }

    @Test
    public void taxiRowsOfferTheirNumbersAndTheTowTruckOpensItsPage() throws Exception {
        TaxiForm taxi = open(R.id.Taxi_button, TaxiForm.class);
        assertEquals(14, taxi.getListAdapter().getCount());
        for (int row = 0; row < 14; row++) {
            // Row 12 raises no dialog because it opens a page; row 13 reads the arrays numbered
            // 12, that is phone_taxi_array12 and phone_taxi12.
            if (row == 12) continue;
            int k = row == 13 ? 12 : row;
            String[] labels = taxi.getResources().getStringArray(array(taxi, "phone_taxi_array" + k));
            String[] phones = taxi.getResources().getStringArray(array(taxi, "phone_taxi" + k));
            AlertDialog dialog = tapRow(taxi, row);
            ListAdapter items = dialog.getListView().getAdapter();
            String[] shown = new String[items.getCount()];
            for (int i = 0; i < shown.length; i++) shown[i] = items.getItem(i).toString();
            assertArrayEquals("row " + row, labels, shown);
            // Picking the last item checks that the end of each phone array lines up with its
            // label list.
            int last = phones.length - 1;
            shadowOf(dialog).clickOnItem(last);
            assertIntent(Intent.ACTION_DIAL, "tel:" + phones[last], next(taxi));
        }

        setPref("callnow", true);
        assertIntent(Intent.ACTION_CALL, "tel:" + taxi.getResources().getStringArray(R.array.phone_taxi1)[0],
                pick(taxi, 1, 0));

        // Row 12 goes straight to the evakyator page with ACTION_VIEW, without a dialog.
        shadowOf(taxi.getListView()).performItemClick(12);
        assertIntent(Intent.ACTION_VIEW, taxi.getString(R.string.evakyator), next(taxi));
        // After filtering by row 13's text, that row is shown first and its call still uses
        // phone_taxi12, so the form keeps the numbers of the shown row.
        filter(taxi, 13);
        assertIntent(Intent.ACTION_CALL, "tel:" + taxi.getResources().getStringArray(R.array.phone_taxi12)[0],
                pick(taxi, 0, 0));
    }

    @Test
    public void hotelOffersCallMapAndDetails() throws Exception {
        HotelForm hotel = open(R.id.Hotel_button, HotelForm.class);
        String[] phones = hotel.getResources().getStringArray(R.array.hotel_phone_array);
        String[] geo = hotel.getResources().getStringArray(R.array.hotel_geo_array);
        String[] html = hotel.getResources().getStringArray(R.array.hotel_html_array);
        // The row count comes from hotel_text_array, and the phone, geo and html arrays are
        // indexed against those rows.
        assertEquals(hotel.getResources().getStringArray(R.array.hotel_text_array).length, hotel.getListAdapter().getCount());

        assertIntent(Intent.ACTION_DIAL, "tel:" + phones[1], pick(hotel, 1, 0));
        setPref("callnow", true);
        assertIntent(Intent.ACTION_CALL, "tel:" + phones[2], pick(hotel, 2, 0));
        assertIntent(Intent.ACTION_VIEW, "geo:" + geo[2], pick(hotel, 2, 1));

        int last = html.length - 1;
        // The details item opens HotelViewActivity, which must load the same html entry; the last
        // one is checked here.
        HotelViewActivity view = ActivityScreenTest.open(HotelViewActivity.class, pick(hotel, last, 2));
        WebView web = (WebView) view.findViewById(R.id.webview);
        assertEquals(html[last], shadowOf(web).getLastLoadedUrl());
        // After filtering, shown row 0 must map to geo[2], the point of the original row 2.
        filter(hotel, 2);
        assertIntent(Intent.ACTION_VIEW, "geo:" + geo[2], pick(hotel, 0, 1));
    }

    @Test
    public void restaurantOffersCallMapAndDetails() {
        RestaurantForm restaurant = open(R.id.Restaurants_button, RestaurantForm.class);
        String[] phones = restaurant.getResources().getStringArray(R.array.restaurant_phone_array);
        String[] geo = restaurant.getResources().getStringArray(R.array.restaurant_geo_array);
        String[] html = restaurant.getResources().getStringArray(R.array.restaurant_html_array);
        assertEquals(restaurant.getResources().getStringArray(R.array.restaurant_name_array).length,
                restaurant.getListAdapter().getCount());

        assertIntent(Intent.ACTION_DIAL, "tel:" + phones[0], pick(restaurant, 0, 0));
        setPref("callnow", true);
        assertIntent(Intent.ACTION_CALL, "tel:" + phones[1], pick(restaurant, 1, 0));
        assertIntent(Intent.ACTION_VIEW, "geo:" + geo[1], pick(restaurant, 1, 1));
        int last = html.length - 1;
        // The last row reaches the end of the html array, so a shorter array would make this pick
        // fail.
        assertIntent(Intent.ACTION_VIEW, html[last], pick(restaurant, last, 2));
    }
}
