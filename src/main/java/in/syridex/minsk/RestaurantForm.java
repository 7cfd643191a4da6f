/*
 * Fills a list with restaurant names and, on a tap, opens a three-item choice dialog whose pick
 * becomes an Intent: dial or call the phone, view the geo point, or view the details address. The
 * phone, geo and details arrays are read once in onCreate, and the dialog listener indexes them by
 * the tapped list position.
 */
package in.syridex.minsk;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists restaurants; like HotelForm, a tap offers call, map and details, read from arrays in the
 * same order as the names.
 */
public class RestaurantForm extends ListActivity {
	/**
	 * The switch maps dialog item i to an action, so these values follow the order of the items in
	 * hotelChoicheEvent.
	 */
	private static final int CALL = 0;
	private static final int MAP = 1;
	private static final int DETAIL = 2;

	/**
	 * These are fields, not locals, because the dialog listener reads them after onCreate returns;
	 * each is indexed by list position, so every array needs one entry per name.
	 */
	String[] restaurant_phone;
	String[] restaurant_geo;
	String[] restaurant_html;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] restaurant_name = getResources().getStringArray(R.array.restaurant_name_array);
		restaurant_phone = getResources().getStringArray(R.array.restaurant_phone_array);
		restaurant_geo = getResources().getStringArray(R.array.restaurant_geo_array);
		restaurant_html = getResources().getStringArray(R.array.restaurant_html_array);

		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, restaurant_name));
		ListView lv = getListView();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openRestaurantDialog(position);
			}
		});
	}

	private void openRestaurantDialog(final int index) {
		new AlertDialog.Builder(this)
		.setTitle(R.string.Restaurant)
		.setItems(R.array.hotelChoicheEvent, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialoginterface, int i) {
				switch (i) {
				case CALL:
					// A true call-type preference places the call at once with ACTION_CALL;
					// otherwise ACTION_DIAL only fills in the dialer.
					String action = Prefs.getCallType(RestaurantForm.this) ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
					ShowUri(action, "tel:" + restaurant_phone[index]);
					break;
				case MAP:
					ShowUri(Intent.ACTION_VIEW, "geo:" + restaurant_geo[index]);
					break;
				case DETAIL:
					// Unlike phone and geo, the details entry is used as the whole URI, with no
					// scheme prefix added.
					ShowUri(Intent.ACTION_VIEW, restaurant_html[index]);
					break;
				}
			}
		})
		.show();
	}

	/**
	 * Parses the string into a Uri and starts whatever activity the action and data resolve to.
	 */
	private void ShowUri(String action, String uri) {
		startActivity(new Intent(action, Uri.parse(uri)));
	}
}
