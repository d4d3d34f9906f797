/*
 * Shows the settings screen defined in R.xml.preferences. PreferenceActivity stores the values in
 * the default shared preferences, which MyApplication listens to.
 */
package com.melnetor.fruitrush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.melnetor.vruitrushdemo.R;

public class MyPreferencesActivity extends PreferenceActivity {

	public static void start(Activity context) {
		context.startActivity(new Intent(context, MyPreferencesActivity.class));
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(R.xml.preferences);
    }
}
