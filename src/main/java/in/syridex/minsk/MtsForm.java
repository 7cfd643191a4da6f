/*
 * Shows a filterable list of USSD request labels and, on tap, sends the matching code from a
 * parallel array to the phone app. The code gets an encoded '#' suffix and is either dialled
 * directly or placed in the dialer, depending on Prefs.getCallType. A few fixed list indices
 * always go to the dialer.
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

public class MtsForm extends ListActivity {
    private Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String[] ussd_text = getResources().getStringArray(
                R.array.ussd_mts_array);

        final String[] ussd_number = getResources().getStringArray(
                R.array.ussd_mts_number_array);

        setListAdapter(new ArrayAdapter<>(this, R.layout.list_item,
                ussd_text));

        ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Maps the row position in a possibly filtered list back to the label's index in
                // ussd_text, which also indexes ussd_number.
                position = Arrays.asList(ussd_text).indexOf(parent.getItemAtPosition(position));
                Toast.makeText(getApplicationContext(),
                        ((TextView) view).getText(), Toast.LENGTH_SHORT)
                        .show();

                // These indices skip both the code toast and the call preference, and always open
                // the dialer so the user can confirm.
                if ((position == 2) || (position == 3) ||
                        (position == 32) || (position == 33) || (position == 40) || (position == 41)) {
                    showDialPhone(ussd_number[position]);
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            ussd_number[position] + "#",
                            Toast.LENGTH_SHORT).show();

                    // True starts the call at once with ACTION_CALL; false, the default, only
                    // fills in the dialer.
                    if (Prefs.getCallType(context)) {

                        dialPhone(ussd_number[position]);
                    } else {
                        showDialPhone(ussd_number[position]);

                    }
                }
            }
        });
    }

    private void dialPhone(String ussd_number) {
        // The '#' is percent-encoded because a bare '#' in a URI begins the fragment and would be
        // cut from the tel number.
        String encodedHash = Uri.encode("#");
        String phoneNumber = ussd_number + encodedHash;
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));

    }

    private void showDialPhone(String ussd_number) {
        String encodedHash = Uri.encode("#");
        String phoneNumber = ussd_number + encodedHash;
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        startActivity(dialIntent);

    }

}
