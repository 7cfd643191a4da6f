/*
 * Builds a four-tab screen in which each tab hosts its own activity: three lists of USSD requests
 * and the office address list. Each tab gets an indicator label and icon from resources, and the
 * first tab shows when the screen opens.
 */
package in.syridex.minsk;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

public class VelcomForm extends TabActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        setContentView(R.layout.velcom);        
        Resources res = getResources();
        // getTabHost needs the layout set above to contain the tab host view, so setContentView
        // must come first.
        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec;
        Intent intent;
        
            // The order of addTab calls is the tab order on screen.
            intent = new Intent().setClass(this, VelcomUSSDfiz.class);
            // Each tab needs its own tag: the tag is also the id of the tab's embedded activity.
            spec = tabHost.newTabSpec("USSD")
                .setIndicator(getResources().getString(R.string.fizlic), res.getDrawable(R.drawable.ic_tab_ussd))
                .setContent(intent);
            tabHost.addTab(spec);
 
            
            intent = new Intent().setClass(this, VelcomUSSDur.class);
            spec = tabHost.newTabSpec("USSD2")
                    .setIndicator(getResources().getString(R.string.urlic), res.getDrawable(R.drawable.ic_tab_ussd2))
                    .setContent(intent);
                tabHost.addTab(spec);
        
               
                intent = new Intent().setClass(this, VelcomUSSDpriv.class);
                spec = tabHost.newTabSpec("USSD3")
                    .setIndicator(getResources().getString(R.string.privet), res.getDrawable(R.drawable.ic_tab_ussd3))
                    .setContent(intent);
                tabHost.addTab(spec); 
                
                intent = new Intent().setClass(this, VelcomAdress.class);
                spec = tabHost.newTabSpec("офисы")
                    .setIndicator(getResources().getString(R.string.office), res.getDrawable(R.drawable.ic_tab_adress))
                    .setContent(intent);
                tabHost.addTab(spec); 
                
        
        // Index 0 is the first tab added, the VelcomUSSDfiz list.
        tabHost.setCurrentTab(0);
    }

}
