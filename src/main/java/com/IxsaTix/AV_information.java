/*
 * Shows the app's name, its version and its maker, one per line, from string resources in a single
 * TextView that fills the screen.
 */
package com.IxsaTix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The app's information screen: its name, version and maker.
 */
public class AV_information extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setText(getString(R.string.app_name) + "\n" + getString(R.string.version) + "\n" + getString(R.string.company));
		setContentView(tv);
	}
}
