package in.syridex.minsk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one web page, picked by the "defStrID" index; HotelViewActivity and WeatherViewActivity
 * differ only in the array the index reads.
 */
public class TransportViewActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view);
		// The index comes as a string extra under "defStrID"; a missing extra or non-numeric text
		// throws here.
		int index = Integer.parseInt(getIntent().getExtras().getString("defStrID"));
		WebView webView = (WebView) findViewById(R.id.webview);
		// Without a WebViewClient, links would leave the view for an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getUrl(index));
	}

	/**
	 * Subclasses override only this to read another array.
	 */
	protected String getUrl(int index) {
		return getResources().getStringArray(R.array.trans_html_array)[index];
	}
}
