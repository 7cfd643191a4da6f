/*
 * Shows the about layout and, when its content text is tapped, opens the address from the
 * about_url string resource through an ACTION_VIEW intent.
 */
package in.syridex.minsk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class About extends Activity implements View.OnClickListener 
{
	TextView tv_url;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		tv_url = (TextView) findViewById(R.id.about_content);
		tv_url.setOnClickListener(this);
	}
	public void onClick(View v)
	{
		String aboutUrl = getResources().getString(R.string.about_url);
		ShowUrl(aboutUrl);
	}

	private void ShowUrl(String URL)
	{
		// ACTION_VIEW hands the URI to whichever installed app handles its scheme; startActivity
		// throws ActivityNotFoundException if none does.
		Intent  UrlIntent = new Intent(Intent.ACTION_VIEW , Uri.parse(URL));
        startActivity(UrlIntent);
    }
}
