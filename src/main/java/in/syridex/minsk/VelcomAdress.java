/*
 * Lists office addresses and opens the tapped one in a map app through a geo: URI. The address
 * text and the coordinate strings come from two parallel resource arrays, so entry n of one must
 * match entry n of the other.
 */
package in.syridex.minsk;

import android.app.ListActivity;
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

public class VelcomAdress extends ListActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] adress_text = getResources().getStringArray(R.array.velcom_adress_array);
        final String[] adress_GEO = getResources().getStringArray(R.array.velcom_adress_GEO_array);
        
        setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, adress_text));
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view,
              int position, long id) {
        	  // Maps the possibly filtered position back to the index in the full address array
        	  // before reading the coordinates.
        	  position = Arrays.asList(adress_text).indexOf(parent.getItemAtPosition(position));
        	  Toast.makeText(getApplicationContext(), ((TextView) view).getText(),
                 Toast.LENGTH_SHORT).show();
        	  ShowMapGEO(adress_GEO[position]);
        	  Toast.makeText(getApplicationContext(), R.string.Way_Where, 3).show();
          }
        });
    }    
    
    /**
     * Each coordinate string is used as it is after geo:, with no checking.
     */
    private void ShowMapGEO(String Geo){
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:"+Geo));
        startActivity(intent);
    }
    
    
}
