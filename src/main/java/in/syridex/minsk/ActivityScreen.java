/*
 * Runs the main menu. onCreate picks one of four layouts from the operator code saved in Prefs and
 * routes every tile's clicks to onClick, which either launches activities directly or opens list
 * dialogs whose tapped position maps to a form or to a numeric id sent as the defStrID string
 * extra. A Task fetches the temperature for the saved city, at start if the weather-start
 * preference is on or when the weather tile is tapped, and onTaskComplete writes it to that tile.
 * Choosing an operator saves its code and rebuilds the layout; onResume relabels the operator
 * button.
 */
package in.syridex.minsk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import in.syridex.minsk.term.core.AsyncTaskManager;
import in.syridex.minsk.term.core.OnTaskCompleteListener;
import in.syridex.minsk.term.core.Task;

public class ActivityScreen extends Activity implements View.OnClickListener,OnTaskCompleteListener 
{
	private static  final String TAG = "Minsk";
	View ButtonRestaurant,ButtonRailWay,ButtonTaxi,ButtonHotel,ButtonPhoto,ButtonSetting;
	Button ButtonVelcom;
	private Context context = this;
	/**
	 * Operator codes compared with Prefs.getOpsos: "1", "2" and "3" each select a layout and a
	 * form, and "4" is the one other code that suppresses the pick-an-operator toast in onClick.
	 */
	private String Velcom = "1";
	private String Mts = "2";
	private String Life = "3";
	private String choice = "4";

	private String airpushAppID = "YOUR_AIRPUSH_APP_ID";
	private String airpushAPIkey = "YOUR_AIRPUSH_API_KEY";
	
	/**
	 * Positions of the items in the menuWeather dialog list, matched against the tapped index in
	 * startMenuWeather.
	 */
	private static final int prognozpogody =0;
	private static final int tvprogram     =1;
	private static final int kinoafisha    =2;
	private static final int news          =3;
	private static final int mezhdunarod    = 4;
	private static final int worldaround   =5;
	private static final int theathr 	   =6;	
	private static final int currency      =7;	
	private static final int minskphone    =8;	
	private static final int velcomphone   =9;	
	
	/**
	 * Positions in the transportType dialog list, matched in startTransport; they reuse 0 to 5,
	 * but each group is only compared in its own switch.
	 */
	private static final int electropoezda   =0;
	private static final int passazh   		 =1;
	private static final int bus   	         =2;
	private static final int marshrutki      =3;
	private static final int anekdots        =4;
	private static final int diagrama        =5;
	
	
	TextView tTemper,tForecast;
	String[] mCity;
	String[] wapWeatherUrl;
    /**
     * Built in onCreate with this activity passed as both arguments; tasks go in through setupTask
     * and come back through onTaskComplete.
     */
    private AsyncTaskManager mAsyncTaskManager;
    /**
     * Index into city_name parsed from the city string in Prefs; onTaskComplete uses it to label
     * the temperature, so it must lie inside that array. A non-numeric stored value makes
     * Integer.parseInt throw NumberFormatException.
     */
    int selectedCityId= 0;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		selectedCityId = Integer.parseInt(Prefs.getCity(context));
		// "2" selects main_mts, "3" main_life, "1" main_velcom; any other code, "4" or an unset
		// value included, gets the plain main layout.
		if (Prefs.getOpsos(context).equals(Mts))
		{
			setContentView(R.layout.main_mts);	    
		}
		else if (Prefs.getOpsos(context).equals(Life))
		{
			setContentView(R.layout.main_life);	    
		}
		else if (Prefs.getOpsos(context).equals(Velcom))
		{
			setContentView(R.layout.main_velcom);	    
		}
		else
		{
			setContentView(R.layout.main);	    
		}	
			
		
		// Every layout chosen above must contain each of these ids: findViewById returns null for
		// a missing one, and the setOnClickListener calls below would then throw.
		ButtonRestaurant = findViewById(R.id.Restaurants_button);
		ButtonRailWay   = findViewById(R.id.RailWay_button);
		ButtonTaxi = findViewById(R.id.Taxi_button);
		ButtonVelcom = (Button)findViewById(R.id.Velcom_button);
		ButtonHotel = findViewById(R.id.Hotel_button);
		ButtonPhoto = findViewById(R.id.Photo_button);
		ButtonSetting = findViewById(R.id.Setting_button);
		tTemper	= (TextView)findViewById(R.id.Weather_button);	
		tForecast = (TextView)findViewById(R.id.prognoz_button);	
		
		ButtonRestaurant.setOnClickListener(this);
		ButtonRailWay.setOnClickListener(this);
		ButtonTaxi.setOnClickListener(this);
		ButtonVelcom.setOnClickListener(this);
		ButtonHotel.setOnClickListener(this);
		ButtonPhoto.setOnClickListener(this);
		ButtonSetting.setOnClickListener(this);  
		tTemper.setOnClickListener(this);
		tForecast.setOnClickListener(this);
		
		mAsyncTaskManager = new AsyncTaskManager(this, this);
        // Passes whatever retainTask returned before a configuration change, or null on a fresh
        // start, so a task still in progress can be picked up by this new instance.
        mAsyncTaskManager.handleRetainedTask(getLastNonConfigurationInstance());

        mCity = getResources().getStringArray(R.array.city_name);
        wapWeatherUrl = getResources().getStringArray(R.array.city_wap_url);       
        selectedCityId = Integer.parseInt(Prefs.getCity(context));
      
        // With the weather-start preference off, no fetch happens until the weather tile is
        // tapped.
        if (Prefs.getWeatherStart(context)){
        	 mAsyncTaskManager.setupTask(new Task(getResources(),selectedCityId));
    	}
        setTitle(getString(R.string.app_name_rus));    	
        
        fillSizeButtonForBigScreen();
	}
	
	/**
	 * Portrait means height strictly greater than width in display pixels; a square screen counts
	 * as landscape.
	 */
	private boolean isPortretMode() {
		float width = getBaseContext().getResources().getDisplayMetrics().widthPixels;
		float height = getBaseContext().getResources().getDisplayMetrics().heightPixels;
		return height > width;
	}
	
	/**
	 * Widens six tiles to 220 raw pixels when the screen is portrait and wider than 500 pixels:
	 * 720x1280 qualifies, 480x800 does not. It edits layout params, so it must run after the
	 * buttons are looked up.
	 */
	private void fillSizeButtonForBigScreen() {
		float width = getBaseContext().getResources().getDisplayMetrics().widthPixels;
		if (isPortretMode() && width > 500) {	
			ButtonRestaurant.getLayoutParams().width = 220;
			ButtonRailWay.getLayoutParams().width = 220;
			ButtonTaxi.getLayoutParams().width = 220;
			ButtonVelcom.getLayoutParams().width = 220;
			ButtonHotel.getLayoutParams().width = 220;
			ButtonPhoto.getLayoutParams().width = 220;
		}
	}

	/**
	 * Relabels the operator button when the user comes back, for example from the settings screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SetLayOutOpsos();
	}

	/*
	 * 
	 * this hook is called by Android during a configuration
	 * change (such as rotating the device)
	 * 
	 * @see android.app.Activity#onRetainNonConfigurationInstance()
	 */
	@Override
    public Object onRetainNonConfigurationInstance() {
        // The returned object reaches the next instance's onCreate through
        // getLastNonConfigurationInstance.
        return mAsyncTaskManager.retainTask();
    }
	
	@Override
    public void onTaskComplete(Task task) {

        // A cancelled task only shows a toast; the weather tile keeps its previous text.
        if (task.isCancelled()) {
            Toast.makeText(this, R.string.task_cancelled, Toast.LENGTH_LONG).show();
        }
        else {
            Boolean result = null;
            try {
            	/*---Getting the current temperature.---*/
            	String[] city_name = getResources().getStringArray(R.array.city_name);
            	// For city id 0 and a temperature of 5 the tile reads the first city_name entry,
            	// ": 5" and a degree sign (0x00B0).
            	String cityTemperature = city_name[selectedCityId]+": ";
                cityTemperature = cityTemperature + task.GetTemperatureValue();
                tTemper.setText(cityTemperature+ (char) 0x00B0);
                // get() runs after the tile is updated. An exception from the temperature lookup
                // or from get() leaves result null, and the tile keeps its old text if the lookup
                // itself failed.
                result = task.get();
            }
            catch (Exception e) {
            	e.printStackTrace();
            }

            // true becomes "OK", false "Fail", and null "null", inserted into the task_completed
            // format string.
            final String OK = (result != null ? (result ? "OK" : "Fail") : "null");
            Toast.makeText(this, getString(R.string.task_completed, OK),Toast.LENGTH_LONG).show();
        }
    }
	
	/**
	 * Changes only the operator button's label, in the same code order as the layout choice in
	 * onCreate, falling back to the ussd label for any other code.
	 */
	private void SetLayOutOpsos()
	{
		if (Prefs.getOpsos(context).equals(Mts))
		{
			ButtonVelcom.setText(R.string.Mts);
		}
		else if (Prefs.getOpsos(context).equals(Life))
		{
			ButtonVelcom.setText(R.string.Life);
		}
		else if (Prefs.getOpsos(context).equals(Velcom))
		{
			ButtonVelcom.setText(R.string.Velcom);
		}
    	else
    	{
    		ButtonVelcom.setText(R.string.ussd);
    	}
	}
	
	/**
	 * Saves the code first, then replaces the whole view tree; every field is looked up and given
	 * its listener again because the old references point to views no longer on screen. The button
	 * label is left to onResume when this screen shows again.
	 */
	private void SetTextByOpsos(String opsos)
	{
		Prefs.setOpsos(context, opsos);
		if (opsos.equals(Mts))
		{
			setContentView(R.layout.main_mts);	    
		}
		else if (opsos.equals(Life))
		{
			setContentView(R.layout.main_life);	    
		}
		else if (opsos.equals(Velcom))
		{
			setContentView(R.layout.main_velcom);	    
		}
		else
		{
			setContentView(R.layout.main);	    
		}
		ButtonRestaurant = findViewById(R.id.Restaurants_button);
		ButtonRailWay   = findViewById(R.id.RailWay_button);
		ButtonTaxi = findViewById(R.id.Taxi_button);
		ButtonVelcom = (Button)findViewById(R.id.Velcom_button);
		ButtonHotel = findViewById(R.id.Hotel_button);
		ButtonPhoto = findViewById(R.id.Photo_button);
		ButtonSetting = findViewById(R.id.Setting_button);
		tTemper = (TextView)findViewById(R.id.Weather_button);
		tForecast = (TextView)findViewById(R.id.prognoz_button);
		
		ButtonRestaurant.setOnClickListener(this);
		ButtonRailWay.setOnClickListener(this);
		ButtonTaxi.setOnClickListener(this);
		ButtonVelcom.setOnClickListener(this);
		ButtonHotel.setOnClickListener(this);
		ButtonPhoto.setOnClickListener(this);
		ButtonSetting.setOnClickListener(this);		
		tTemper.setOnClickListener(this);
		tForecast.setOnClickListener(this);
	}
		
	public void onClick(View v) 
	{
        switch (v.getId()) 
        {
		 	case R.id.Weather_button:
		 		// The city is re-read from Prefs before each new Task, so a city changed in
		 		// settings applies on the next tap.
		 		selectedCityId = Integer.parseInt(Prefs.getCity(context));
		    	mAsyncTaskManager.setupTask(new Task(getResources(), selectedCityId));
		    break;
		    case R.id.prognoz_button:
		    	openWeatherDialog();
		    break;		    
			case R.id.Restaurants_button:
				startActivity(new Intent(this, RestaurantForm.class));
			break;
			case R.id.Taxi_button:
				startActivity(new Intent(this, TaxiForm.class));
			break;
			case R.id.Hotel_button:
				startActivity(new Intent(this, HotelForm.class));
			break;
			case R.id.RailWay_button:				
				openTransportDialog();
			break;	
			case R.id.Photo_button:
				startActivity(new Intent(this, TVForm.class));
			break;				
			// Codes "1", "2" and "3" open their operator form and end the case. Any other code
			// opens the operator dialog, preceded by the opsos_need_choice toast unless the code
			// is "4": an unset code shows toast and dialog, "4" only the dialog.
			case R.id.Velcom_button:
				if (Prefs.getOpsos(context).equals(Mts))
				{
					startActivity(new Intent(this, MtsForm.class));	
					break;
				}
				else if (Prefs.getOpsos(context).equals(Life))
				{
					startActivity(new Intent(this, LifeForm.class));	
					break;
				}
		    	else if (Prefs.getOpsos(context).equals(Velcom))
				{
					startActivity(new Intent(this, VelcomForm.class));	
					break;
				}
		    	else if (!Prefs.getOpsos(context).equals(choice))
				{					
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.opsos_need_choice), Toast.LENGTH_LONG).show();				
				}
		    	openOpsosDialog();
			break;	
			case R.id.Setting_button:
				startActivity(new Intent(this, Prefs.class));
				SetLayOutOpsos();
			break;	
			default:
			break;
		}
	}	
	
	/**
	 * The tapped position goes to startTransport, so transportType must list its items in the
	 * order of electropoezda to diagrama.
	 */
	private void openTransportDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.transport_select_title)
				.setItems(R.array.transportType,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {								
								startTransport(which);
							}
						}).show();
	}
	
	/**
	 * The tapped position goes to startMenuWeather, so menuWeather must follow the order
	 * prognozpogody to velcomphone.
	 */
	private void openWeatherDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.weather_select_title)
				.setItems(R.array.menuWeather,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {								
								startMenuWeather(which);
							}
						}).show();
	}
	
	/**
	 * The id travels as a decimal string, so 12 arrives at WeatherViewActivity as "12", not as an
	 * int.
	 */
	private void ShowWeatherView(int ind){
		String itemname = String.valueOf(ind);	
		Intent intent = new Intent();
    	intent.setClass(this, WeatherViewActivity.class);
    	Bundle b = new Bundle();
    	b.putString("defStrID", itemname); //Your id
    	intent.putExtras(b); //Put your id to your next Intent
    	startActivity(intent);
	}
	
	/**
	 * The forecast item passes the saved city id itself; the others use ids counted up from
	 * wapWeatherUrl.length, shifted by the wap preference and isPlanshet. With 10 entries in
	 * wapWeatherUrl, kinoafisha gives 12 on an 800x480 display with wap on, 13 on other screens
	 * with wap on, and 14 with wap off. currency, minskphone and velcomphone ignore both settings.
	 */
	private void startMenuWeather(int t) {
		switch (t) {
		case prognozpogody:				
			ShowWeatherView(Integer.parseInt(Prefs.getCity(context)));
		break;
		case tvprogram:
			if ( Prefs.getWapTransport(context))
			{
				if (isPlanshet()){
					ShowWeatherView(wapWeatherUrl.length);
				}
				else
				{
					ShowWeatherView(wapWeatherUrl.length+1);
				}
			}
			else
			{
				ShowWeatherView(wapWeatherUrl.length);
			}
		break;
		case kinoafisha:
			if ( Prefs.getWapTransport(context))
			{
				if (isPlanshet()){
					ShowWeatherView(wapWeatherUrl.length+2);
				}
				else
				{
					ShowWeatherView(wapWeatherUrl.length+3);
				}
			}
			else
			{
				ShowWeatherView(wapWeatherUrl.length+4);
			}
		break;
		case news:
			if ( Prefs.getWapTransport(context))
			{
				if (isPlanshet()){
					ShowWeatherView(wapWeatherUrl.length+5);
				}
				else
				{
					ShowWeatherView(wapWeatherUrl.length+6);
				}
			}
			else
			{
				ShowWeatherView(wapWeatherUrl.length+7);
			}
		break;
		case mezhdunarod:
			if ( Prefs.getWapTransport(context))
			{
				if (isPlanshet()){
					ShowWeatherView(wapWeatherUrl.length+8);
				}
				else
				{
					ShowWeatherView(wapWeatherUrl.length+9);
				}
			}
			else
			{
				ShowWeatherView(wapWeatherUrl.length+10);
			}
		break;
		case worldaround:
			if ( Prefs.getWapTransport(context))
			{
				if (isPlanshet()){
					ShowWeatherView(wapWeatherUrl.length+11);
				}
				else
				{
					ShowWeatherView(wapWeatherUrl.length+12);
				}
			}
			else
			{
				ShowWeatherView(wapWeatherUrl.length+13);
			}
		break;
		case theathr:
			if ( Prefs.getWapTransport(context))
			{
				if (isPlanshet()){
					ShowWeatherView(wapWeatherUrl.length+14);
				}
				else
				{
					ShowWeatherView(wapWeatherUrl.length+15);
				}
			}
			else
			{
				ShowWeatherView(wapWeatherUrl.length+14);
			}
		break;	
		case currency:
			ShowWeatherView(wapWeatherUrl.length+16);
		break;	
		case minskphone:
			ShowWeatherView(wapWeatherUrl.length+17);
		break;	
		case velcomphone:
			ShowWeatherView(wapWeatherUrl.length+18);
		break;	
		default:
		break;
		}
		Log.d(TAG, "clicked on " + t);
	}	

	/**
	 * True only when the display reports exactly 480 pixels high and 800 wide; the same device
	 * held the other way, or any other size, gives false.
	 */
	private boolean isPlanshet() {
	    float height = getBaseContext().getResources().getDisplayMetrics().heightPixels;
	    float width = getBaseContext().getResources().getDisplayMetrics().widthPixels;
	    return (height == 480 && width == 800);
	}
	
	/**
	 * Uses the same defStrID string extra as ShowWeatherView; startTransport and startRailWay send
	 * ids 0 to 7.
	 */
	private void ShowTransportView(int ind){
		String itemname = String.valueOf(ind);	
		Intent intent = new Intent();
    	intent.setClass(this, TransportViewActivity.class);
    	Bundle b = new Bundle();
    	b.putString("defStrID", itemname); //Your id
    	intent.putExtras(b); //Put your id to your next Intent
    	startActivity(intent);
	}
	
	/**
	 * Position 0 opens a second dialog, 3 opens MarhrutkiForm, and the rest open
	 * TransportViewActivity. The bus item sends 1 on an 800x480 display with wap on, 2 on other
	 * screens with wap on, and 3 with wap off. Position 5 and any unknown value reach default and
	 * open nothing.
	 */
	private void startTransport(int t) {
		switch (t) {
		case electropoezda:				
			openRailWayDialog();
		break;
		
		case passazh:
			ShowTransportView(0);
			break;
		
		case bus:
			if ( Prefs.getWapTransport(context))
			{
				if (isPlanshet()){
					ShowTransportView(1);
				}
				else
				{
					ShowTransportView(2);
				}
			}
			else
			{
				ShowTransportView(3);
			}
			break;
		
		case marshrutki:
			startActivity(new Intent(this, MarhrutkiForm.class));
			break;
		
		case anekdots:
			ShowTransportView(4);
		break;
 
		default:
		break;
		}
		Log.d(TAG, "clicked on " + t);
	}	
		
	private void ShowUrl(String URL)
	{
		Intent  UrlIntent = new Intent(Intent.ACTION_VIEW , Uri.parse(URL));
        startActivity(UrlIntent);
    }
	
	private void openRailWayDialog()
	{
		new AlertDialog.Builder(this)
    	.setTitle(R.string.railway_select_title)
        .setItems(R.array.railwayDirect, new DialogInterface.OnClickListener() 
        {
        	public void onClick(DialogInterface dialoginterface, int i)
            {
        		startRailWay(i);
            }
        })
        .show();
    }
	
	private void openOpsosDialog()
	{
		new AlertDialog.Builder(this)
    	.setTitle(R.string.opsos_summary)
        .setItems(R.array.opsos_dialog_array, new DialogInterface.OnClickListener() 
        {
        	public void onClick(DialogInterface dialoginterface, int i)
            {	
        		startOpsos(i);
            }
        })
        .show();
    }
	
	/**
	 * Maps the railwayDirect position: 0, 1 and 2 open transport views 5, 6 and 7; 3 opens
	 * RailWayForm with 3 as WAY_DIRECTION; 4 opens pictureDialogForm. Each test checks a different
	 * value, so at most one fires, and other values open nothing.
	 */
	private void startRailWay(int i)
	{
		if ( i == 4)
		{
			Intent intent = new Intent(this, pictureDialogForm.class);
			startActivity(intent);
        }	
		else if (i == 3)
		{
			Intent intent = new Intent(this, RailWayForm.class);
			intent.putExtra(RailWayForm.WAY_DIRECTION,i);
			startActivity(intent);
		}
		if ( i == 0)
		{
			ShowTransportView(5);
        }
		
		if ( i == 1)
		{
			ShowTransportView(6);
        }
		
		if ( i == 2)
		{
			ShowTransportView(7);
        }		
    }	
	
	private void startOpsos(int i)
	{
		// Positions 0, 1 and 2 of opsos_dialog_array map to codes "1", "2" and "3"; any later
		// position is only logged and leaves the saved code unchanged.
		Log.d(TAG, "clicked on " + i);
		switch (i) {
		// SetTextByOpsos stores the choice in Prefs and swaps the layout, so the next launch uses
		// the same operator.
		case 0:
			SetTextByOpsos(Velcom);
			startActivity(new Intent(this, VelcomForm.class));
			break;
		case 1:
			SetTextByOpsos(Mts);
			startActivity(new Intent(this, MtsForm.class));
			break;
		case 2:
			SetTextByOpsos(Life);
			startActivity(new Intent(this, LifeForm.class));
			break;
 
		default:
		break;
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
			
			
	/**
	 * Returns true for the three handled items and false otherwise, letting normal menu handling
	 * continue; itemExit finishes only this activity.
	 */
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean result = false;
        switch (item.getItemId()) 
        {
			case R.id.itemAbout:
				startActivity(new Intent(this, About.class));
				result = true;
			break;
			case R.id.itemSetting:
				startActivity(new Intent(this, Prefs.class));
				SetLayOutOpsos();
				result = true;
			break;
			case R.id.itemExit:
				finish();
				result = true;
			break;
        }
        return result;
	}

}//end Main Class
