/*
 * Lists the ussd_life_array descriptions and, when one is tapped, dials the code at the same index
 * in ussd_life_number_array, closed with a URI-encoded "#". The tapped row is mapped back to its
 * unfiltered index, so text filtering does not change which code is dialled.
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

public class LifeForm extends ListActivity 
{
	private static  final String TAG = "mts";
	private Context context = this;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    String[] ussd_text = getResources().getStringArray(R.array.ussd_life_array);
	    final String[] ussd_number = getResources().getStringArray(R.array.ussd_life_number_array);
	    setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, ussd_text));

		ListView lv = getListView();

		lv.setTextFilterEnabled(true);	
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{ 
				position = Arrays.asList(ussd_text).indexOf(parent.getItemAtPosition(position));
				Toast.makeText(getApplicationContext(),
						((TextView) view).getText(), Toast.LENGTH_SHORT).show();
				// Index 12 is dialled as *#*#code#*#* and always through ACTION_DIAL, whatever the
				// call-type preference. Each # is written as Uri.encode("#"), that is %23, because
				// a bare # in a tel: URI would start the fragment and cut the number short.
				if (position == 12) 
				{
					String encodedHash = Uri.encode("#");
					String phoneNumber = "*"+encodedHash+"*"+encodedHash+ussd_number[position]+encodedHash+"*"+encodedHash+"*";
					Log.d(TAG, "huawei "+phoneNumber);
					Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
					startActivity(dialIntent);
				}
				else
				{
					// The toast shows the code with a plain #, while dialPhone and showDialPhone
					// append the encoded form before dialling.
					Toast.makeText(getApplicationContext(),ussd_number[position]+"#", Toast.LENGTH_SHORT).show();
					if (Prefs.getCallType(context)) {
        				dialPhone(ussd_number[position]); 
						}
					else {
						showDialPhone(ussd_number[position]);
							}
				}
			}
		});
	}	
	
	/**
	 * Builds the same number as showDialPhone, but ACTION_CALL places the call without showing the
	 * dialer and needs the CALL_PHONE permission.
	 */
	private void dialPhone(String number) {
		String encodedHash = Uri.encode("#");
		String phoneNumber = number+encodedHash;
		Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
		startActivity(dialIntent);
	}
	
	private void showDialPhone(String number){
		String encodedHash = Uri.encode("#");
		String phoneNumber = number+encodedHash;
		Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
		startActivity(dialIntent);
	}
}
