/*
 * Lists USSD requests and runs the tapped one. The entry at index 2 needs a number from the user,
 * so it opens UssdDialogForm in phone mode with its code. Every other entry is sent straight away
 * as its code plus #, either called at once or put in the dialer, depending on Prefs.getCallType.
 * The labels and codes come from two parallel resource arrays.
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

public class VelcomUSSDfiz extends ListActivity {
	private static final String TAG = "Minsk";
	private Context context = this;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] ussd_text = getResources().getStringArray(R.array.ussd_array);
        final String [] ussd_number = getResources().getStringArray(R.array.ussd_number_array);
        
        setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, ussd_text));
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view,
              int position, long id) {
        	  // Turns the filtered list position into the index in the full ussd_text array, which
        	  // also indexes ussd_number.
        	  position = Arrays.asList(ussd_text).indexOf(parent.getItemAtPosition(position));
        	  Toast.makeText(getApplicationContext(), ((TextView) view).getText(),
                      Toast.LENGTH_SHORT).show();
        	  
        	  // Index 2 is the only entry here that asks for extra input; moving entries in the
        	  // resource arrays changes which one that is.
        	  if (position==2){
        		  Toast.makeText(getApplicationContext(), "*131*\u0432\u201e\u2013 \u0420\u00b0\u0420\u00b1\u0420\u0455\u0420\u0405\u0420\u00b5\u0420\u0405\u0421\u201a\u0420\u00b0#", Toast.LENGTH_SHORT).show();
        		  Log.d(TAG, "ussd on " + ussd_number[position]);
        		  Intent intent = new Intent(VelcomUSSDfiz.this, UssdDialogForm.class);
        		  intent.putExtra(UssdDialogForm.USSD_CODE,ussd_number[position]);
        		  // "0" selects the phone layout and the seven-digit check in UssdDialogForm.
        		  intent.putExtra(UssdDialogForm.IS_CARD,"0");
        		  startActivity(intent);
        	  }else{
	        	  Toast.makeText(getApplicationContext(), ussd_number[position]+"#",
	                      Toast.LENGTH_SHORT).show();
	        	  if(Prefs.getCallType(context)){
	        		  dialPhone(ussd_number[position]);
	        	  }else{
	        		  showDialPhone(ussd_number[position]);
	        	  }
        	  }
          }
        });
    }
    
    private void dialPhone(String number){
    	// The code from resources has no trailing #, so it is added here, encoded as %23 so the
    	// tel: URI keeps it.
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
