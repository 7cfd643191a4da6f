/*
 * Displays the text passed in the TEXT_SHOW Intent extra, trimmed, in the about layout, and closes
 * itself when that text is tapped; MarhrutkiForm starts it with route details.
 */
package in.syridex.minsk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MarDialogForm extends Activity implements View.OnClickListener {

    ImageView view;
    TextView tv;
    public static final String TEXT_SHOW = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        Intent i = getIntent();
        // The caller must always supply this extra, because trim() is called on the value
        // directly.
        String aboutString = i.getStringExtra(TEXT_SHOW).trim();

        tv = (TextView) findViewById(R.id.about_content);
        tv.setText(aboutString);
        tv.setOnClickListener(this);
    }

    public void onClick(View v) {
        finish();
    }
}
