/*
 * Lists USSD requests and chooses per entry how to run it. Entries 2 and 3 open UssdDialogForm for
 * a phone number, and entries 0 and 4 open it for a card number. The rest are sent at once as code
 * plus #, called directly or put in the dialer as Prefs.getCallType decides. The labels and codes
 * are two parallel resource arrays indexed by the same position.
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

public class VelcomUSSDpriv extends ListActivity {
	private Context context = this;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] ussd_p_text = getResources().getStringArray(R.array.ussd_p_array);
        final String [] ussd_p_number = getResources().getStringArray(R.array.ussd_p_number_array);
        
        setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, ussd_p_text));
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view,
              int position, long id) {
        	  // Maps the clicked, possibly filtered, position to the item's index in the full
        	  // array, so the branch checks below can use fixed indexes.
        	  position = Arrays.asList(ussd_p_text).indexOf(parent.getItemAtPosition(position));
        	  Toast.makeText(getApplicationContext(), ((TextView) view).getText(),
                      Toast.LENGTH_SHORT).show();
        	  
        	  
              if (position==2 || position==3){
            	  Intent intent = new Intent(VelcomUSSDpriv.this, UssdDialogForm.class);
            	  intent.putExtra(UssdDialogForm.USSD_CODE,ussd_p_number[position]);
            	  intent.putExtra(UssdDialogForm.IS_CARD,"0");
            	  startActivity(intent);
            	} else {
            		// "1" makes UssdDialogForm show the card layout and skip the phone-length
            		// check, so any number that parses as an int is accepted.
            		if(position==0 || position==4){
            			Intent intent = new Intent(VelcomUSSDpriv.this, UssdDialogForm.class);
            			intent.putExtra(UssdDialogForm.USSD_CODE,ussd_p_number[position]);
            			intent.putExtra(UssdDialogForm.IS_CARD,"1");
            			startActivity(intent);
            		} else {
        	  
	        	  Toast.makeText(getApplicationContext(), ussd_p_number[position]+"#",
	                      Toast.LENGTH_SHORT).show();
	        	  // True places the call with ACTION_CALL; false opens the dialer with the code
	        	  // filled in for the user to confirm.
	        	  if(Prefs.getCallType(context)){
	        		  dialPhone(ussd_p_number[position]);
	        	  }else{
	        		  showDialPhone(ussd_p_number[position]);
	        	  }
            		}
            	}
          }
        });
    }
    
    private void dialPhone(String number){
    	// Adds the closing # as %23: for a code *100, the URI becomes tel:*100%23.
    	String encodedHash = Uri.encode("#");
    	String phoneNumber = number+encodedHash;
    	 Intent callIntent = new Intent(Intent.ACTION_CALL, 
				  Uri.parse("tel:" + phoneNumber));
    	 startActivity(callIntent);
    }

    private void showDialPhone(String number){
    	String encodedHash = Uri.encode("#");
    	String phoneNumber = number+encodedHash;
        Intent dialIntent = new Intent(Intent.ACTION_DIAL , 
		  Uri.parse("tel:" + phoneNumber));
        startActivity(dialIntent);
    }
    
}
