/*
 * Lists minibus routes built from five parallel string-array resources and opens MarDialogForm
 * with the interval, time and stops of the tapped route. onCreate loads the arrays, merges each
 * route number into its name for display, and installs a filterable list. The click handler maps
 * the tapped row back to its index in the full arrays before building the detail text.
 */
package in.syridex.minsk;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

public class MarhrutkiForm extends ListActivity {

    /**
     * Parallel arrays indexed by route: entry j of each array describes the same route.
     */
    String[] marshrutki, marshrutki_name, marshrutki_ostanovki,
            marshrutki_interval, marshrutki_time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] marshrutki_array = getResources().getStringArray(
                R.array.marshrutki_array);

        marshrutki = getResources()
                .getStringArray(R.array.marshrutki_array);
        marshrutki_name = getResources().getStringArray(
                R.array.marshrutki_name_array);
        marshrutki_ostanovki = getResources().getStringArray(
                R.array.marshrutki_ostanovki_array);
        marshrutki_interval = getResources().getStringArray(
                R.array.marshrutki_interval_array);
        marshrutki_time = getResources().getStringArray(
                R.array.marshrutki_time_array);

        // Prefixes each name with its route number, so number 5 and name X become "5 X";
        // marshrutki_array must be at least as long as the name array.
        for (int j = 0; j < marshrutki_name.length; j++) {
            marshrutki_name[j] = marshrutki_array[j] + " "
                    + marshrutki_name[j];
        }

        setListAdapter(new ArrayAdapter<>(this, R.layout.list_item,
                marshrutki_name));

        ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("ConstantConditions")
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With text filtering on, position counts rows in the filtered list, so it is
                // remapped with indexOf on the same combined strings; identical entries would map
                // to the first one.
                position = Arrays.asList(marshrutki_name).indexOf(parent.getItemAtPosition(position));

                OpenWindow(getResources().getText(R.string.interval) + " "
                        + marshrutki_interval[position]
                        + getResources().getText(R.string.minuts)
                        + " " + marshrutki_time[position] + "\n\n"
                        + marshrutki_ostanovki[position]);
            }
        });
    }

    private void OpenWindow(String text) {
        Intent intent = new Intent(this, MarDialogForm.class);
        intent.putExtra(MarDialogForm.TEXT_SHOW, text);
        startActivity(intent);
    }
}
