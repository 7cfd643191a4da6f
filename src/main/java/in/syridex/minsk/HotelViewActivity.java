/*
 * Loads the hotel_html_array entry at the passed index instead of the transport page.
 */
package in.syridex.minsk;

public class HotelViewActivity extends TransportViewActivity {
	@Override
	protected String getUrl(int index) {
		return getResources().getStringArray(R.array.hotel_html_array)[index];
	}
}
