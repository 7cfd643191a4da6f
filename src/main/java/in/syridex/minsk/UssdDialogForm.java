/*
 * Asks for a phone or card number, checks it, then runs a USSD request made of the passed-in code,
 * the number and a closing #. The caller's intent supplies the code and a flag that picks the card
 * layout or the phone layout. onClick reads the matching field and validates it, then either shows
 * an alert through the managed-dialog ids or dials and closes. Phone numbers must have seven
 * digits, while card numbers only need to parse as an int.
 */
package in.syridex.minsk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class UssdDialogForm extends Activity implements View.OnClickListener{
	private Context context = this;
    private String ussd;
    private boolean isCard;
    Button mButton;
    
    /**
     * These are extra keys, not values: callers put the code under USSD_CODE and "1" or "0" under
     * IS_CARD.
     */
    public static final String USSD_CODE = "100";
    public static final String IS_CARD = "0";
    
    /**
     * Bounds for a seven-digit phone number: 999999 is rejected, while 1000000 and 9999999 pass.
     */
    final private static int phone_min = 1000000;
    final private static int phone_max = 9999999;
    /**
     * Dialog ids for showDialog; ALERT_NONE means the input passed.
     */
    final private static int ALERT_LENGTH_PHONE = 1;
    final private static int ALERT_EMPTY_PHONE =2; 
    final private static int ALERT_EMPTY_CARD =3;
    final private static int ALERT_NONE = 0;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ussd = getIntent().getStringExtra(USSD_CODE);
        // IS_CARD must be present, since getStringExtra returns null for a missing extra and
        // equals would then throw. Any value other than "1" selects the phone layout.
        if(getIntent().getStringExtra(IS_CARD).equals("1")){
            isCard = true;
            setContentView(R.layout.ussd_card_dialog);
            mButton = (Button)findViewById(R.id.CallCardButton);
        }else{
            isCard = false;
            setContentView(R.layout.ussd_dialog);
            mButton = (Button)findViewById(R.id.CallButton);
        }
        mButton.setOnClickListener(this);
    } 
    
    /**
     * Listener for the alert's OK button; the tap closes the dialog and nothing else happens.
     */
    DialogInterface.OnClickListener doNothing = new DialogInterface.OnClickListener(){
        public void onClick(DialogInterface dialog, int whichButton){
        }
    };

    
    /**
     * showDialog calls this the first time an id is used, and the built dialog is reused for later
     * calls with that id. Unknown ids return null.
     */
    protected Dialog onCreateDialog(int id){
        int alertMessage=0;
        switch(id){
            case ALERT_LENGTH_PHONE:
                alertMessage=R.string.alert_phone_number;
                break;
            case ALERT_EMPTY_PHONE:
                alertMessage = R.string.alert_phone_number_empty;
                break;   
            case ALERT_EMPTY_CARD:
                alertMessage=R.string.alert_card_number_empty;
                break;
            default:
                return null;
        }
        
        return new AlertDialog.Builder(this)
        .setMessage(alertMessage)
        .setNeutralButton(R.string.ok,doNothing)
        .create();
    }
    
    
	public void onClick(View v) {
	        EditText CallPhoneNumber;
		    if(isCard)
		        CallPhoneNumber = (EditText) findViewById(R.id.Card_number);
		    else
		        CallPhoneNumber = (EditText) findViewById(R.id.CallPhoneNumber);
		    
	        int phone;
	        try{
	            // Empty text, letters, or more digits than an int can hold all throw here and are
	            // reported with the empty-field alert. Leading zeros are dropped, so 0123456
	            // becomes 123456 and then fails the length check.
	            phone = Integer.parseInt(CallPhoneNumber.getText().toString());
	        }catch(Exception e){
	            if(isCard)
	                showDialog(ALERT_EMPTY_CARD);
	            else
	                showDialog(ALERT_EMPTY_PHONE);
	            return;
	        }
	        int alertCode = this.checkInputParameters(phone);
	        if(alertCode!=ALERT_NONE){
	            showDialog(alertCode);
	        }else{
	            // For code *100* and phone 1234567, this shows *100*1234567#.
	            Toast.makeText(getApplicationContext(),ussd+phone+"#" , 3).show();
	            if(Prefs.getCallType(context)){
	            	this.dialPhone(ussd, phone);
	        	}else{
	        		this.showDialPhone(ussd, phone);
	        	}
	            // Closes the form once the request has been sent.
	            finish();
	        }
	}
	
    private void dialPhone(String number, int phone){
    	// # is encoded as %23 because a raw # in a tel: URI starts the fragment and would be
    	// dropped.
    	String encodedHash = Uri.encode("#");
    	String phoneNumber = number+phone+encodedHash;
    	 Intent callIntent = new Intent(Intent.ACTION_CALL, 
				  Uri.parse("tel:" + phoneNumber));
    	 startActivity(callIntent);
    }

    private void showDialPhone(String number, int phone){
    	String encodedHash = Uri.encode("#");
    	String phoneNumber = number+phone+encodedHash;
        Intent dialIntent = new Intent(Intent.ACTION_DIAL , 
		  Uri.parse("tel:" + phoneNumber));
        startActivity(dialIntent);
    }

    
    /**
     * Card numbers are never range-checked; a phone number outside 1000000–9999999 gets
     * ALERT_LENGTH_PHONE.
     */
    private int checkInputParameters(int phone){
        int res = ALERT_NONE;
        if(isCard)
            res = ALERT_NONE;
        else
            if(phone<phone_min||phone>phone_max)
                res = ALERT_LENGTH_PHONE;
        return res;
    }

}
