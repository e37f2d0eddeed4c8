/*
 * Screen that only shows the activity_info layout; it keeps no state and handles no input.
 */
package com.teltavio;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the info text and the contact address.
 */
public class Info extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
	}
}
