/*
 * Builds the main menu screen. onCreate fetches the shared MyApplication, inflates the menu layout
 * and tiles the stripes bitmap across its frame. It then applies the shared typeface to the
 * headline and five buttons and gives each button a click listener that holds this activity. Other
 * screens open the menu through the static start method, which calls e.b with a fixed event name
 * and then launches the activity.
 */
package com.melnetor.fruitrush;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.a.a.e;
import com.melnetor.vruitrushdemo.R;

public class MenuActivity extends Activity {

    /**
     * Assigned in onCreate before anything else reads it. createTiledBackground and every
     * getTypeface call depend on it.
     */
    MyApplication app;

    /**
     * Wraps the application's cached stripes bitmap in a drawable that repeats on both axes, so
     * the image is tiled across the frame instead of being stretched to fit it.
     */
    private Drawable createTiledBackground() {
        BitmapDrawable bm = new BitmapDrawable(getResources(), app.getStripesBitmap(this));
        bm.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
        return bm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setting the background, because createTiledBackground reads app.
        app = (MyApplication) getApplication();

        setContentView(R.layout.menu);
        findViewById(R.id.menu_frame).setBackgroundDrawable(createTiledBackground());

        TextView headline = (TextView) findViewById(R.id.menu_headline);
        headline.setTypeface(app.getTypeface());

        // The same local variable is reused for each button. The listener is attached right after
        // each lookup, so nothing is lost by reassigning it.
        Button b = (Button) findViewById(R.id.menu_button_prefs);
        b.setTypeface(app.getTypeface());
        b.setOnClickListener(new OpenSettingsClickListener(this));

        b = (Button) findViewById(R.id.menu_button_info);
        b.setTypeface(app.getTypeface());
        b.setOnClickListener(new PlayClickListener(this));

        b = (Button) findViewById(R.id.menu_button_share);
        b.setTypeface(app.getTypeface());
        b.setOnClickListener(new HelpClickListener(this));

        b = (Button) findViewById(R.id.menu_button_upgrade);
        b.setTypeface(app.getTypeface());
        b.setOnClickListener(new ScoresClickListener(this));

        b = (Button) findViewById(R.id.menu_button_close);
        b.setTypeface(app.getTypeface());
        b.setOnClickListener(new ExitClickListener(this));

        
    }
    /**
     * Takes the calling Activity because startActivity needs a context to launch from.
     */
    public static void start(Activity context) {
    	e.b("MENU_SHOWN");
        context.startActivity(new Intent(context, MenuActivity.class));
    }
    

    @Override
    protected void onStart() {
    	super.onStart();
    }
    


}
