/*
 * Shows a tappable list of text rows chosen by an integer extra on the launching Intent, with a
 * second array of the same order holding each row's detail. A tap looks the row's text up in the
 * schedule array, toasts the matching detail and then acts on the mode. In phone mode the detail
 * is treated as a number and either called directly or opened in the dialer. In the four route
 * modes, tapping the first row opens pictureDialogForm.
 */
package in.syridex.minsk;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Arrays;

public class RailWayForm extends ListActivity {
	/**
	 * Key of the Intent extra read in onCreate; its value is one of the constants below. DIAGRAMM
	 * (5) has no case in the switch, so it falls to the default branch like any other unknown
	 * value.
	 */
	final static public String WAY_DIRECTION = "wrong_way";
	final static public int DIRECTION_BARANOVICHI = 0;
	final static public int DIRECTION_ORSHA = 1;
	final static public int DIRECTION_OSIPOVICHI = 2;
	final static public int DIRECTION_MOLODECHNO = 3;
	final static public int DIRECTION_PHONES = 4;
	final static public int DIAGRAMM = 5;
	private int direction;
	private Context context = RailWayForm.this;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// A missing extra yields 0, so the first route's arrays are loaded.
		this.direction = intent.getIntExtra(WAY_DIRECTION, 0);
		String[] shedule_text = null;
		String[] without_station = null;
		// Each branch loads two arrays that must match in length and order, because a row's index
		// in the first is used to read the second.
		switch (direction) {
		case DIRECTION_BARANOVICHI:
			shedule_text = getResources().getStringArray(
					R.array.shedule_BARANOVICHI_array);
			without_station = getResources().getStringArray(
					R.array.without_BARANOVICHI_array);
			break;
		case DIRECTION_ORSHA:
			shedule_text = getResources().getStringArray(
					R.array.shedule_ORSHA_array);
			without_station = getResources().getStringArray(
					R.array.without_ORSHA_array);
			break;
		case DIRECTION_OSIPOVICHI:
			shedule_text = getResources().getStringArray(
					R.array.shedule_OSIPOVICHI_array);
			without_station = getResources().getStringArray(
					R.array.without_OSIPOVICHI_array);
			break;
		case DIRECTION_MOLODECHNO:
			shedule_text = getResources().getStringArray(
					R.array.shedule_MOLODECHNO_array);
			without_station = getResources().getStringArray(
					R.array.without_MOLODECHNO_array);
			break;
		case DIRECTION_PHONES:
			shedule_text = getResources().getStringArray(
					R.array.railway_phones_title_array);
			without_station = getResources().getStringArray(
					R.array.railway_phones_array);
			break;
		default:
			shedule_text = getResources().getStringArray(
					R.array.shedule_BARANOVICHI_array);
			without_station = getResources().getStringArray(
					R.array.without_BARANOVICHI_array);

		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item,
				shedule_text));

		ListView lv = getListView();
		// With filtering active, position refers to the filtered list, so the tapped row's text is
		// looked up in shedule to index details.
		lv.setTextFilterEnabled(true);
		// Copied into final locals so the anonymous listener can capture them.
		final String[] details = without_station;
		final String[] shedule = shedule_text;
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// indexOf compares with equals, so if two rows have identical text, every tap on
				// either shows the first one's detail.
				position = Arrays.asList(shedule).indexOf(parent.getItemAtPosition(position));
				Toast.makeText(getApplicationContext(), details[position],
						Toast.LENGTH_SHORT).show();

				if (direction == DIRECTION_PHONES) {
					// When the preference returns true the call is placed at once; otherwise the
					// dialer opens with the number filled in.
					if (Prefs.getCallType(context)) {
						dialPhone(details[position]);
					} else {
						showDialPhone(details[position]);
					}
				}

				// Phone mode is left out, so its first row only dials and never opens the picture
				// screen.
				if (position == 0
						&& (direction == DIRECTION_BARANOVICHI
								|| direction == DIRECTION_ORSHA
								|| direction == DIRECTION_OSIPOVICHI || direction == DIRECTION_MOLODECHNO)) {
					Intent intent = new Intent(RailWayForm.this,
							pictureDialogForm.class);
					startActivity(intent);
				}

			}
		});

	}

	// Метод осуществления телефонного звонка
	private void dialPhone(String phone) {
		// ACTION_CALL starts the call without a confirming tap and needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	private void showDialPhone(String number) {

		// ACTION_DIAL only fills in the dialer, so the user must still press call, and no call
		// permission is needed.
		Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		startActivity(dialIntent);
	}

}
