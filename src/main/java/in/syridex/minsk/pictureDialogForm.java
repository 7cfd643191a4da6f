/*
 * Shows the picture_dialog layout and closes the activity when its image is tapped.
 */
package in.syridex.minsk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class pictureDialogForm extends Activity implements View.OnClickListener {
	ImageView view;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_dialog);
		 view = (ImageView) findViewById(R.id.img_chema);
		 // The activity is the only registered listener, so any click reaching onClick finishes
		 // it.
		 view.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		finish();
	}
}
