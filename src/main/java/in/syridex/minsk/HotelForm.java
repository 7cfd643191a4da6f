/*
 * Lists hotel names from hotel_text_array and, on a tap, offers a dialog to call the hotel, show
 * it on a map or open its details. The tapped name is turned back into its index in the unfiltered
 * name array, and that index picks the matching entry from the phone, geo and html arrays, which
 * must therefore share its order and be at least as long. Calls go directly or through the dialer
 * depending on Prefs.getCallType, and details open HotelViewActivity with the index as the
 * defStrID string.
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
import android.widget.Toast;

import java.util.Arrays;

public class HotelForm extends ListActivity  
{
	private Context context = this;
	private static final int CALL = 0;
	private static final int MAP = 1;
	private static final int DETAIL = 2;
	
	/**
	 * Parallel to hotel_text by index; a geo entry is appended unchanged after "geo:" and a phone
	 * entry after "tel:".
	 */
	String[] hotel_geo;
	String[] phone_hotel;
	String[] hotel_html;	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		String[] hotel_text = getResources().getStringArray(R.array.hotel_text_array);
	    phone_hotel = getResources().getStringArray(R.array.hotel_phone_array);
	    hotel_geo = getResources().getStringArray(R.array.hotel_geo_array);
	    hotel_html = getResources().getStringArray(R.array.hotel_html_array);
		
	    setListAdapter(new ArrayAdapter<String>(this, R.layout.list_item, hotel_text));
		ListView lv = getListView();
	    
		// With text filtering on, positions count the filtered rows, so the tapped row's text is
		// looked up in hotel_text to index the unfiltered arrays.
		lv.setTextFilterEnabled(true);
		
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// indexOf returns the first match, so two rows with identical text both resolve to
				// the first one's phone, location and details.
				final int index = Arrays.asList(hotel_text).indexOf(parent.getItemAtPosition(position));
				
				openHotelDialog(index);
				
			}
		});

	}	
	
	/**
	 * index is final because the dialog's anonymous listener reads it after this method returns.
	 * The tapped position is compared with CALL, MAP and DETAIL, so hotelChoicheEvent must list
	 * its items in that order; any other position does nothing.
	 */
	private void openHotelDialog(final int index)
	{
		new AlertDialog.Builder(this)
    	.setTitle(R.string.hotel_select_title)
        .setItems(R.array.hotelChoicheEvent, new DialogInterface.OnClickListener() 
        {
        	public void onClick(DialogInterface dialoginterface, int i)
            {
        		switch (i)
        		{
	        		case CALL:
	        			Toast.makeText(getApplicationContext(), "call " + phone_hotel[index], Toast.LENGTH_SHORT).show();	
	        			// With the preference on, ACTION_CALL starts the call at once and needs
	        			// the CALL_PHONE permission; otherwise ACTION_DIAL only fills in the
	        			// dialer for the user to confirm.
	        			if (Prefs.getCallType(context)) { 
	        				dialPhone(phone_hotel[index]);
	        				} 
	        			else{ 
	        				showDialPhone(phone_hotel[index]); 
	        				}
	        		break;
	        		case MAP:
	        			Toast.makeText(getApplicationContext(), "map " + hotel_geo[index], Toast.LENGTH_SHORT).show();
	        			ShowMapGEO(hotel_geo[index]);
	        		break;
	        		case DETAIL:
	        			Toast.makeText(getApplicationContext(), "internet url " + hotel_html[index], Toast.LENGTH_SHORT).show();
	        			// The toast shows the html entry, but ShowDetails passes only the index,
	        			// as a decimal string.
	        			ShowDetails(index);
	        		break;	        			
        		}            	
            }
        })
        .show();
    }	
	private void ShowDetails(int ind){
		String itemname = String.valueOf(ind);	
		Intent intent = new Intent();
    	intent.setClass(this, HotelViewActivity.class);
    	Bundle b = new Bundle();
    	b.putString("defStrID", itemname); //Your id
    	intent.putExtras(b); //Put your id to your next Intent
    	startActivity(intent);
	}
	
	private void dialPhone(String number)
	{
		Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
		startActivity(dialIntent);
	}
	
	private void showDialPhone(String number)
	{
		Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+number));
		startActivity(dialIntent);
	}
	
	private void ShowMapGEO(String Geo)
	{
		Intent  intent = new Intent(Intent.ACTION_VIEW , Uri.parse("geo:"+Geo));
        startActivity(intent);
    }	
}
