package in.syridex.minsk;

/**
 * Indexes below city_wap_url's length are city ids; the weather menu's other items come past it.
 */
public class WeatherViewActivity extends TransportViewActivity {
	@Override
	protected String getUrl(int index) {
		String[] wapWeatherUrl = getResources().getStringArray(R.array.city_wap_url);
		if (index < wapWeatherUrl.length) {
			return wapWeatherUrl[index];
		}
		// Example: with 5 city urls, index 7 reads weather_html_array[2].
		return getResources().getStringArray(R.array.weather_html_array)[index - wapWeatherUrl.length];
	}
}
