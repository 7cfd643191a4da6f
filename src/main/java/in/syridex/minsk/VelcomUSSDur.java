/*
 * Shows a list of USSD entries loaded from two parallel string-array resources and, when one is
 * tapped, either opens UssdDialogForm for the entry at index 1 or dials the entry's code with a
 * trailing encoded '#'. The labels array feeds the list adapter while the codes array is read at
 * the same index, so the two arrays must keep the same length and order. Prefs.getCallType chooses
 * between placing the call at once and prefilling the dialer.
 */
package in.syridex.minsk;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

public class VelcomUSSDur extends ListActivity {
	private static final String TAG = "Minsk";
	private Context context = this;
	
	/** Called when the activity is first created. */	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] ussd_text = getResources().getStringArray(R.array.ussd_u_array);
		// Final so the click listener can read it; entry i must be the code for label i.
		final String[] ussd_number = getResources().getStringArray(R.array.ussd_u_number_array);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.list_item, ussd_text);
		setListAdapter(adapter);
		ListView lv = getListView();
		// Filtering can hide rows, so a clicked row's index may no longer match its index in the
		// arrays.
		lv.setTextFilterEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view,
	                int position, long id) {
	      	// Maps the visible row back to its array index by looking up its label, e.g. with the
	      	// list filtered to one row, row 0 maps to that label's real index; duplicate labels
	      	// map to the first match.
	      	position = Arrays.asList(ussd_text).indexOf(parent.getItemAtPosition(position));
	      	Toast.makeText(getApplicationContext(), ((TextView) view).getText(), Toast.LENGTH_SHORT).show();
	      	    // Position 1 is not dialed directly; its code is passed to UssdDialogForm under
	      	    // the USSD_CODE extra.
	      	    if (position == 1) {
	      	    	Toast.makeText(getApplicationContext(), "*131*"+"\u0432\u201e\u2013"+" "+"\u0420\u00b0\u0420\u00b1\u0420\u0455\u0420\u0405\u0420\u00b5\u0420\u0405\u0421\u201a\u0420\u00b0"+"#", 3).show();
	   	         Log.d(TAG, "ussd on "+ussd_number[position]);
	      	    	Intent myIntent = new Intent(VelcomUSSDur.this, UssdDialogForm.class);
	      	    	myIntent.putExtra(UssdDialogForm.USSD_CODE, ussd_number[position]);
	      	    	myIntent.putExtra(UssdDialogForm.IS_CARD, "0");
	      				startActivity(myIntent);
	      			} else{
	      			Toast.makeText(getApplicationContext(), ussd_number[position]+"#", Toast.LENGTH_SHORT).show();
	      	        // True calls at once through ACTION_CALL; false only opens the dialer for the
	      	        // user to confirm.
	      	        if (Prefs.getCallType(context)){
	      	        	dialPhone(ussd_number[position]);
	      	        	}else {
	      	        		showDialPhone(ussd_number[position]);
	      	        		}	
	      	    	}
				}
			});
			
		}
	private void dialPhone(String num) {
		// A raw '#' in a tel: URI would be read as a fragment and cut from the number, so it is
		// appended as %23.
		String encodedHash = Uri.encode("#");
		num=num+encodedHash;
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
		startActivity(intent);
	}
	
	 private void showDialPhone(String num) {
 		String encodedHash = Uri.encode("#");
 		num=num+encodedHash;
     // ACTION_DIAL only fills in the dialer and places no call.
     Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ num));
     startActivity(intent);
    }
}
