/*
 * Lists taxi services and, on a tap, opens a dialog of that service's phone numbers, or a web
 * address for one entry. The tapped text is mapped back to its index in the full resource array.
 * In OpenTaxiMenu, that index picks a pair of parallel arrays: one of numbers and one of labels
 * for the dialog. Choosing a label either calls the number at once or opens the dialer with it
 * filled in, depending on Prefs.getCallType.
 */
package in.syridex.minsk;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

public class TaxiForm extends ListActivity {
	/**
	 * Kept so the dialog's inner listener can pass the activity to Prefs.
	 */
	private Context context = this;
			

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] taxi_text = getResources().getStringArray(R.array.taxi_text_array);
		
        setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, taxi_text));
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view,
              int position, long id) {
        	// With text filtering on, the clicked position refers to the filtered list, so the
        	// item text is looked up in the full array to get a stable index. Text that is not
        	// found gives -1, which matches no case.
        	OpenTaxiMenu(Arrays.asList(taxi_text).indexOf(parent.getItemAtPosition(position)));
          }
        });
    }    
    
    /**
     * numberText is a string-array resource shown as the dialog items, and pos also indexes
     * phone_taxi, so both arrays must have the same order and length.
     */
    private void openTaxiDialog(final String[] phone_taxi, int numberText){
        new AlertDialog.Builder(this)
        .setTitle(R.string.taxi_phone_select_title)
        .setItems(numberText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int pos) {
            	// True places the call directly with ACTION_CALL; false only opens the dialer with
            	// the number filled in.
            	if(Prefs.getCallType(context)){
        		   dialPhone(phone_taxi[pos]);
        		}else{
        		   showDialPhone(phone_taxi[pos]);
        		}
            }
        })
        .show();
    }
    
    private void OpenTaxiMenu(int id) {
        switch (id) {
        case 0:
        	openTaxiDialog(getResources().getStringArray(R.array.phone_taxi0), R.array.phone_taxi_array0);
        	break;
        case 1:
        	openTaxiDialog(getResources().getStringArray(R.array.phone_taxi1), R.array.phone_taxi_array1);
        	break;
        case 2:
        	openTaxiDialog(getResources().getStringArray(R.array.phone_taxi2), R.array.phone_taxi_array2);
        	break;
        case 3:
        	openTaxiDialog(getResources().getStringArray(R.array.phone_taxi3), R.array.phone_taxi_array3);
        	break;
        case 4:
        	openTaxiDialog(getResources().getStringArray(R.array.phone_taxi4), R.array.phone_taxi_array4);
        	break;
        case 5:
        	openTaxiDialog(getResources().getStringArray(R.array.phone_taxi5), R.array.phone_taxi_array5);
        	break;
        case 6:
        	openTaxiDialog(getResources().getStringArray(R.array.phone_taxi6), R.array.phone_taxi_array6);
        	break;
        case 7:
        	openTaxiDialog(getResources().getStringArray(R.array.phone_taxi7), R.array.phone_taxi_array7);
        	break;
        case 8:
        	openTaxiDialog(getResources().getStringArray(R.array.phone_taxi8), R.array.phone_taxi_array8);
        	break;
        case 9:
        	openTaxiDialog(getResources().getStringArray(R.array.phone_taxi9), R.array.phone_taxi_array9);
        	break;
        case 10:
        	openTaxiDialog(getResources().getStringArray(R.array.phone_taxi10), R.array.phone_taxi_array10);
        	break;
        case 11:
        	openTaxiDialog(getResources().getStringArray(R.array.phone_taxi11), R.array.phone_taxi_array11);
        	break;
        case 12:
        	// Entry 12 opens a web address instead of a phone list, so from entry 13 on the array
        	// suffix is one less than the list index (13 uses phone_taxi12).
        	ShowUrl(getResources().getString(R.string.evakyator));
        	break;
        case 13:
        	openTaxiDialog(getResources().getStringArray(R.array.phone_taxi12), R.array.phone_taxi_array12);
        	break;
           
        }

    }
    
    /**
     * ACTION_CALL starts the call with no confirmation step and requires the call-phone
     * permission.
     */
    private void dialPhone(String phone){
        Intent callIntent = new Intent(Intent.ACTION_CALL, 
				  Uri.parse("tel:" + phone));
         startActivity(callIntent);
    }
    
    /**
     * ACTION_DIAL only fills in the dialer, so the user confirms the call.
     */
    private void showDialPhone(String number){
        Intent dialIntent = new Intent(Intent.ACTION_DIAL , 
		  Uri.parse("tel:" + number));
        startActivity(dialIntent);
    }
    
    /**
     * If no app handles the address, startActivity throws ActivityNotFoundException, which is not
     * caught here.
     */
    private void ShowUrl(String URL){
 			Intent UrlIntent = new Intent(
                    android.content.Intent.ACTION_VIEW, 
                    Uri.parse(URL));
            startActivity(UrlIntent);
	}     

}
