/*
 * Shows the settings screen from the settings XML resource and offers static helpers that read and
 * write the same values in the app's default SharedPreferences. Each getter returns the stored
 * value for its key, or the matching default constant when nothing has been saved. Because the
 * helpers are static, callers such as MtsForm can use them without this activity ever running.
 */
package in.syridex.minsk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Prefs extends PreferenceActivity {


    /**
     * Each key is paired with the default returned when nothing is stored; city and operator are
     * kept as strings, the rest as booleans.
     */
    private static final String OPT_CALL = "callnow";
    private static final boolean OPT_CALL_DEF = false;

    private static final String OPT_CITY = "city";
    private static final String OPT_CITY_DEF = "0";

    private static final String OPT_WEATHER = "weather";
    private static final boolean OPT_WEATHER_DEF = false;

    private static final String OPT_WAP = "transport";
    private static final boolean OPT_WAP_DEF = true;

    private static final String OPT_OPSOS = "opsos";
    private static final String OPT_OPSOS_DEF = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    public static boolean getCallType(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(OPT_CALL, OPT_CALL_DEF);
    }

    public static String getOpsos(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(OPT_OPSOS, OPT_OPSOS_DEF);
    }


    public static void setOpsos(Context context, String opsos) {
        // commit() writes to disk before returning and returns a success flag, which is ignored
        // here.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(OPT_OPSOS, opsos).commit();
    }

    public static boolean getWapTransport(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(OPT_WAP, OPT_WAP_DEF);
    }

    public static String getCity(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(OPT_CITY, OPT_CITY_DEF);
    }

    public static boolean getWeatherStart(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(OPT_WEATHER, OPT_WEATHER_DEF);
    }


}
