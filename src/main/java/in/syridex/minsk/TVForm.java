/*
 * Shows a strip of channel logos, a large preview of the chosen one and a 3G checkbox. Tapping the
 * preview opens that channel's stream address through an ACTION_VIEW intent. Gallery taps update
 * selectedPosition, and onClick later combines it with the checkbox to pick an entry from url_tv.
 * url_mes supplies the name shown in the title and a toast. If the stream cannot be opened, a
 * store page for a player is tried instead, and at creation a banner ad is added and an image is
 * chosen to match the screen width.
 */
package in.syridex.minsk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class TVForm extends Activity implements View.OnClickListener{	
	/**
	 * Read from resources. onClick uses index selectedPosition, or selectedPosition +
	 * countOfChanelTop when the 3G box is ticked, so covering all 23 positions in both modes needs
	 * at least 46 entries.
	 */
	private String[] url_tv;
	/**
	 * Channel names, indexed by gallery position 0–22 in ShowChannelName.
	 */
	private String[] url_mes;
	private int realIndex;
	private CheckBox use_3g;
	private ImageView img;
	private ImageView imgEmpty;
	private  Gallery gallerytop;
	/**
	 * Equals the length of ImgidTop (23), so the 3G entries start just after the last regular one:
	 * position 22 with 3G ticked maps to url_tv[45].
	 */
	private int countOfChanelTop = 23;
	private int selectedPosition;
	/**
	 * Never set false, so the 3G checkbox alone picks the block.
	 */
	private boolean isTop = true;
	
	private static final String MY_ADMOB_UNIT_ID = "YOUR_ADMOB_UNIT_ID";
	
	/**
	 * Logos in gallery order. Position n here is the same n used for url_mes and url_tv, so
	 * reordering this array changes which stream and name each logo gets.
	 */
	private  Integer[] ImgidTop = {
			R.drawable.lifetv, R.drawable.mtstv, R.drawable.velcom, R.drawable.t7, R.drawable.t7, R.drawable.t11
			,R.drawable.t41,R.drawable.t1, R.drawable.t2, R.drawable.t3,R.drawable.t4, R.drawable.t5
			,R.drawable.t6, R.drawable.t77, R.drawable.t8, R.drawable.t9, R.drawable.t10, R.drawable.t111
			,R.drawable.t12,R.drawable.t12,R.drawable.t12,R.drawable.t12,R.drawable.t12
		};	




    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo);
        
        img = (ImageView) findViewById(R.id.ImageView01);
        // The preview and selectedPosition both start at entry 0, so a tap before any gallery
        // choice opens the first channel.
        img.setImageResource(ImgidTop[0]);
        selectedPosition = 0;
         
        imgEmpty = (ImageView) findViewById(R.id.lm);
        
        // Must come after imgEmpty is looked up, since it sets that view's image.
        SetWidthCorrect();

       img.setOnClickListener(this);
       
        url_tv = getResources().getStringArray(R.array.url_tv);
        url_mes = getResources().getStringArray(R.array.url_mes);
        
        use_3g = (CheckBox) findViewById(R.id.check_3g);
 
        
        gallerytop = (Gallery) findViewById(R.id.gallerytop);
        gallerytop.setAdapter(new AddImgAdp(this,ImgidTop));
        gallerytop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          // Keeps the preview, the stored position and the title in step; onClick reads
          // selectedPosition later.
          public void onItemClick(AdapterView<?> parent, View v, int position, long id){
              img.setImageResource(ImgidTop[position]);
              selectedPosition = position;
              isTop = true;
              ShowChannelName(selectedPosition);
          }
        }); 

        // Any failure while building or loading the banner is shown in a toast, so the rest of the
        // screen still opens.
        try{
    			AdView adView = new AdView(this, AdSize.BANNER, MY_ADMOB_UNIT_ID);
    			
    			LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayout);
    			layout.addView(adView);
    			
    			adView.loadAd(new AdRequest());
    	 }catch (Exception ex){
    		 Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
    	 } 
        
    }
    
    protected void onRestart () {
        super.onRestart ();
        
       
        // Re-picks the width-based image when the activity comes back to the front.
        SetWidthCorrect();
    }
    
    /**
     * Chooses the imgEmpty drawable by screen width in pixels: for example, 600 falls in 480–800
     * and gets l800. Widths above 1280 match no branch and leave the current image unchanged.
     */
    private void SetWidthCorrect(){
    	
        float width = getBaseContext().getResources().getDisplayMetrics().widthPixels;
        if (width<=240) {
        	
 		   imgEmpty.setImageResource(R.drawable.l240);
        } else {
          if (width>240 & width<=320) {
        	     imgEmpty.setImageResource(R.drawable.l320);
        	} else {
        		if (width>320 & width<=480) {
        			imgEmpty.setImageResource(R.drawable.l480);
        		} else {
        			if (width>480 & width<=800) {
        		    	imgEmpty.setImageResource(R.drawable.l800);
        			} else {
        				if (width>800 & width<=1280) {
        					imgEmpty.setImageResource(R.drawable.l1280);
        				}
        			}
        		}
        	}
        } 		
                
      	
    }
    
    /**
     * Scale for gallery thumbnails, from screen height in pixels: exactly 320 gives 0.6, exactly
     * 480 gives 1.6, anything above 480 gives 2, and every other height (say 400) keeps 1.
     */
    private float GetScale() {
    	 float result=1;
        float height = getBaseContext().getResources().getDisplayMetrics().heightPixels;
        
        if(height==320){
        	result=0.6f;
        } else {
        	if(height==480) {
        		result=1.6f;
        	}else {
        		if(height>480) {
        			result=2;
        		}    		
        			
        }
        }
        return result;
   }
    
    public  boolean isSDK7orhight(){
    	return Build.VERSION.SDK.equals("4")
    			|| Build.VERSION.SDK.equals("7")
    			|| Build.VERSION.SDK.equals("8")
    			|| Build.VERSION.SDK.equals("9")
    			|| Build.VERSION.SDK.equals("10");
    	                  
    }
    
    private void ShowChannelName(int position){
        Toast.makeText(this, url_mes[position],  Toast.LENGTH_SHORT).show();
        setTitle(getString(R.string.photo_text)+" "+url_mes[position]);

    }
    
    
    private void ShowUrl(String URL){
 			Intent UrlIntent = new Intent(
                    android.content.Intent.ACTION_VIEW, 
                    Uri.parse(URL));
            startActivity(UrlIntent);
	}     
       
    /**
     * Serves the logos to the gallery. It is an inner class because it calls the activity's
     * obtainStyledAttributes and GetScale.
     */
    public class  AddImgAdp extends BaseAdapter{
		int GalItemBg;
    	private  Context cont;
    	private  Integer[] im;
    	
    	public AddImgAdp(Context c, Integer[] img){
    	   cont = c;
    	   im = img;
    	   
    	   // Reads the first GalleryTheme attribute as the item background, falling back to 0 if
    	   // it is absent; the array is recycled right after reading.
    	   TypedArray typArray = obtainStyledAttributes(R.styleable.GalleryTheme);
    	   GalItemBg = typArray.getResourceId(0, 0);
    	   typArray.recycle();
    	} 

    	public int getCount(){
    	    return im.length;   
    	}
    	public Object getItem(int position){
    	    // Item and id are both just the position.
    	    return position;
    	}
    	public long getItemId(int position){
    	    return position;
    	}
    	public View getView(int position, View convertView, ViewGroup parent){
    	    // A new ImageView is built on each call; convertView is not used.
    	    ImageView imgView = new ImageView(cont);
    	    imgView.setImageResource(im[position]);
    	      imgView.setVerticalScrollBarEnabled(true);
    	      // Base size 80×70 times GetScale: on an 800-pixel-high screen the scale is 2, giving
    	      // 160×140 pixels.
    	      int w = (int)(80*GetScale());
    	      int h = (int)(70*GetScale());
    	    imgView.setLayoutParams(new Gallery.LayoutParams(w,h));
    	    imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    	    imgView.setBackgroundResource(GalItemBg);
    	    return imgView;
    	}

	} 

	
	/**
	 * Only the preview image is registered with this listener, so the id check matches its taps.
	 */
	public void onClick(View v) {

			if(v.getId() == R.id.ImageView01){
			   // the 3G checkbox selects the shifted block of url_tv
			   if((use_3g.isChecked() && isTop)||(!use_3g.isChecked() && !isTop)){
			       // With the box ticked and isTop true, position 5 opens url_tv[28]; with it
			       // unticked, position 5 opens url_tv[5].
			       realIndex = selectedPosition + countOfChanelTop;
			   }else{
			       realIndex = selectedPosition;
			   }
			   
			    // Any exception here, including an index past the end of url_tv or no app for the
			    // stream, falls through to the store fallback.
			    try{
					Intent UrlIntent = new Intent(
		           		      	android.content.Intent.ACTION_VIEW, 
		           		    Uri.parse(url_tv[realIndex]));
		           		    startActivity(UrlIntent);
				} catch (Exception e){  
					Toast.makeText(this, this.getResources().getText(R.string.real),   
	                Toast.LENGTH_SHORT).show();
					 // After the player hint toast, tries a market: link to that player's store
					 // listing.
					 Intent UrlIntent = new Intent(
			           		      	android.content.Intent.ACTION_VIEW, 
			           		    Uri.parse("market://details?id=com.real.RealPlayer"));
					try{
			           		    startActivity(UrlIntent);
					} catch (ActivityNotFoundException ex){
						// No store app either; the toast above is all the user gets.
					}
				}				
			}

	}

}
