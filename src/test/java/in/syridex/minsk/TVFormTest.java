/*
 * Robolectric tests of the TV form opened by Photo_button. Choosing a gallery item retitles the
 * form and toasts the channel name, and tapping the picture opens that channel's stream from
 * url_tv. The second test turns on activity resolution so that the stream cannot start. It expects
 * a toast, and a market intent once a store handler is registered.
 */
package in.syridex.minsk;

import static in.syridex.minsk.ActivityScreenTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the TV gallery, its streams, the 3G block and the RealPlayer fallback. */
@RunWith(RobolectricTestRunner.class)
public class TVFormTest {
    /**
     * The store page the form is expected to open when nothing handles the stream.
     */
    static final String MARKET = "market://details?id=com.real.RealPlayer";

    static TVForm open() {
        return TaxiHotelRestaurantTest.open(R.id.Photo_button, TVForm.class);
    }

    static void tapChannel(TVForm tv, int position) {
        Gallery gallery = (Gallery) tv.findViewById(R.id.gallerytop);
        // Guards the count that the stream indexing depends on: with 23 channels, position + 23
        // reaches the second set of streams.
        assertEquals(23, gallery.getAdapter().getCount());
        // Calls the gallery's click listener directly with a null view and the position as id, so
        // no layout is needed.
        gallery.performItemClick(null, position, position);
    }

    @Test
    public void channelShowsItsNameAndPictureOpensItsStream() {
        TVForm tv = open();
        String[] names = tv.getResources().getStringArray(R.array.url_mes);
        String[] streams = tv.getResources().getStringArray(R.array.url_tv);
        // Before any channel is picked, the first stream is used.
        tv.findViewById(R.id.ImageView01).performClick();
        assertEquals(streams[0], next(tv).getDataString());

        tapChannel(tv, 22);
        assertEquals(tv.getString(R.string.photo_text) + " " + names[22], tv.getTitle());
        assertEquals(names[22], ShadowToast.getTextOfLatestToast());
        tv.findViewById(R.id.ImageView01).performClick();
        Intent stream = next(tv);
        assertEquals(Intent.ACTION_VIEW, stream.getAction());
        assertEquals(streams[22], stream.getDataString());

        ((CheckBox) tv.findViewById(R.id.check_3g)).setChecked(true);
        // With check_3g ticked, the same channel uses the entry 23 further on, here streams[45].
        tv.findViewById(R.id.ImageView01).performClick();
        assertEquals(streams[22 + 23], next(tv).getDataString());
    }

    @Test
    public void withNoPlayerItToastsAndOpensTheRealPlayerPageIfThereIsAStore() {
        TVForm tv = open();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, so the stream cannot start and only the toast is left.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tv.findViewById(R.id.ImageView01).performClick();
        assertEquals(tv.getString(R.string.real), ShadowToast.getTextOfLatestToast());
        assertNull(next(tv));

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registering a store activity for exactly the market intent makes it resolvable, so the
        // form now starts it after the toast.
        shadowOf(tv.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)), store);

        tapChannel(tv, 3);
        tv.findViewById(R.id.ImageView01).performClick();
        assertEquals(tv.getString(R.string.real), ShadowToast.getTextOfLatestToast());
        Intent market = next(tv);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(MARKET, market.getDataString());
        // Only one intent is started: the market page, not the stream.
        assertNull(next(tv));
    }
}
