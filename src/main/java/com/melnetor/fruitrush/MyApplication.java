/*
 * Holds process-wide game state. It reads boolean settings from the default shared preferences and
 * reloads them on each change. It loads seven short sounds into one SoundPool and lazily caches
 * decoded bitmaps, the font and a tiled dark paint. As a ContactEvents implementation, it turns
 * game contact callbacks into sound and vibration, each gated by soundEnabled and vibrateEnabled.
 * Registered FlagListeners hear about changes to the detailed-draw and speedup settings. onCreate
 * must finish before anything uses the preference flags, soundPool or vibrator; the lazy bitmap
 * getters need only a Context for its assets.
 */
package com.melnetor.fruitrush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;

import com.a.a.e;
import com.melnetor.vruitrushdemo.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener, ContactEvents
{

    static {
    	e.a(true);
    }

    /**
     * Ball bitmaps keyed as "cidx_r_doBw", for example "3_24_false". Entries are only ever added,
     * never removed.
     */
    private Map bitmapCache = new HashMap();
    private Bitmap backgroundBitmap;
    private Bitmap stripesBitmap;
    private Paint darkPaint;
    private Typeface typeface;

    /**
     * Defaults hold only until loadPreferences runs in onCreate.
     */
    private boolean soundEnabled = true;
    private boolean buttonAnimationEnabled;
    private boolean autofillScoreboardEnabled;
    private boolean detailedDrawMode;
    public boolean ballSpeedupEnabled;
    private boolean vibrateEnabled = true;
	/**
	 * Milliseconds of the first launch, persisted under PREF_FIRST_START; isPromptDue measures
	 * from it.
	 */
	private long firstStartTime;

    private SoundPool soundPool;
    private int ballToBallSound;
    private int ballToWallSound;
    private int ballDropInSound;
    private int ballDropOutSound;
    private int winSound;
    private int nextPlayerSound;
    private int negativeBeepSound;

    private float volume;

    private Vibrator vibrator;
    /**
     * Vibrator patterns alternate wait and on durations, starting with a wait. These 21 entries
     * give a 20 ms delay followed by ten 20 ms pulses separated by 20 ms gaps, about 420 ms in
     * total.
     */
    private static final long[] vibrationPattern = 
    		{20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20};

    private SharedPreferences preferences;

	/**
	 * FlagListeners notified from onSharedPreferenceChanged. Neither add nor remove checks for
	 * duplicates, so a listener added twice is notified twice.
	 */
	private List listeners = new ArrayList();

    @Override
    public void onCreate() {
        super.onCreate();

        this.getPackageManager();
        try {
			// Any exception thrown here is printed and startup carries on.
			e.a("12|1.12|demo|google_free");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

        typeface = Typeface.createFromAsset(getAssets(), "fonts/vanilla.ttf");

        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        
    	// A stored 0 means no first start has been recorded yet. The current time is saved once,
    	// and commit writes it synchronously before onCreate continues.
    	firstStartTime = preferences.getLong("PREF_FIRST_START", 0);
    	if (firstStartTime == 0) {
    		firstStartTime = System.currentTimeMillis();
    		SharedPreferences.Editor editor = preferences.edit();
    		editor.putLong("PREF_FIRST_START", firstStartTime);
			editor.commit();
    	}
        
        
        // Registration and the initial load both happen here. From now on, every later change
        // re-runs loadPreferences through onSharedPreferenceChanged.
        preferences.registerOnSharedPreferenceChangeListener(this);
        loadPreferences(preferences);

        // At most seven sounds play at once. load returns the ids used by the play methods.
        // SoundPool loads asynchronously, so a play call made before its sample has finished
        // loading may be silent.
        soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
        ballToBallSound = soundPool.load(getApplicationContext(), R.raw.ball2ball, 1);
        ballToWallSound = soundPool.load(getApplicationContext(), R.raw.ball2wall, 1);
        ballDropInSound = soundPool.load(getApplicationContext(), R.raw.balldropin, 1);
        ballDropOutSound = soundPool.load(getApplicationContext(), R.raw.balldropout, 1);
        winSound = soundPool.load(getApplicationContext(), R.raw.win, 1);
        nextPlayerSound = soundPool.load(getApplicationContext(), R.raw.nextplayer, 1);
        negativeBeepSound = soundPool.load(getApplicationContext(), R.raw.negativebeep, 1);

        AudioManager audioManager = (AudioManager) (getSystemService(Context.AUDIO_SERVICE));
        float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Ratio of current to maximum music volume, for example 9 / 15 = 0.6. It is captured once
        // at startup, so later volume changes are not reflected here.
        volume = actualVolume / maxVolume;


        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Reads every flag on each call, whichever key changed. Detailed draw mode and ball speedup
     * default to false; the other four default to true.
     */
    private void loadPreferences(SharedPreferences sharedPreferences) {
    	soundEnabled = sharedPreferences.getBoolean("sounds_sound_enabled", true);
        vibrateEnabled = sharedPreferences.getBoolean("sounds_vibrate_enabled", true);
    	buttonAnimationEnabled = sharedPreferences.getBoolean("buttons_animation_enabled", true);
    	autofillScoreboardEnabled = sharedPreferences.getBoolean("autofill_scoreboard_enabled", true);
    	detailedDrawMode = sharedPreferences.getBoolean("force_detailled_draw_mode", false);
        ballSpeedupEnabled = sharedPreferences.getBoolean("ball_speedup_enabled", false);
	}

    /**
     * play arguments are left and right volume, priority 1, loop 0 (play once) and rate 1.0
     * (normal speed). The other play methods use the same settings.
     */
    public void playBallToBall() {
        if(soundEnabled)
            soundPool.play(ballToBallSound, volume, volume, 1, 0, 1.0f);
    }

    public void playBallToWall() {
        if(soundEnabled)
            soundPool.play(ballToWallSound, volume, volume, 1, 0, 1.0f);
    }

    public void playBallDropOut() {
        if(soundEnabled)
            soundPool.play(ballDropOutSound, volume, volume, 1, 0, 1.0f);
    }

    public void playBallDropIn() {
        if(soundEnabled)
            soundPool.play(ballDropInSound, volume, volume, 1, 0, 1.0f);
    }

    public void playNegativeBeep() {
        if(soundEnabled)
            soundPool.play(negativeBeepSound, volume, volume, 1, 0, 1.0f);
    }
    
    /**
     * Same effect as playBallDropIn, which repeats the soundEnabled check.
     */
    public void replayBallDropIn() {
        if(soundEnabled) {
            playBallDropIn();
        }
    }

    public void playWin() {
        if(soundEnabled) {
            soundPool.play(winSound, volume, volume, 1, 0, 1.0f);
        }
    }
    
    public void playNextPlayer() {
        if(soundEnabled) {
            soundPool.play(nextPlayerSound, volume, volume, 1, 0, 1.0f);
        }
    }

    /**
     * Decodes the texture asset at ballTextures[cidx] and scales it to a 2r square; r = 24 gives
     * 48 x 48. It then paints it as a filled circle onto a transparent ARGB bitmap, so the corners
     * stay see-through. doBw sets saturation to zero, producing a grey ball. An IOException from
     * the asset is passed on to getBallBitmap.
     */
    private Bitmap createBallBitmap(Context context, int cidx, int r, boolean doBw) throws IOException {
        AssetManager assetManager = context.getAssets();
        InputStream in = assetManager.open(BallTextures.ballTextures[cidx]);
        Bitmap bmTmp = BitmapFactory.decodeStream(in);
        in.close();
        Bitmap bm = Bitmap.createScaledBitmap(bmTmp, r*2, r*2, true);

        Bitmap roundBitmap = Bitmap.createBitmap(r*2, r*2, Config.ARGB_8888);
        Canvas c = new Canvas(roundBitmap);
        // Clears to fully transparent so only the circle drawn below shows.
        c.drawARGB(0, 0, 0, 0);

        // Bitmap shader and filling paint
        Paint paint = new Paint();
        // The scaled bitmap matches the circle's bounds, so CLAMP only affects anti-aliased edge
        // pixels.
        BitmapShader shader = new BitmapShader(bm,TileMode.CLAMP,TileMode.CLAMP);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);

        if(doBw) {
            ColorMatrix bwMatrix = new ColorMatrix();
            bwMatrix.setSaturation(0);
            ColorFilter bwFilter = new ColorMatrixColorFilter(bwMatrix);
            paint.setColorFilter(bwFilter);
        }

        // Centre (r, r) with radius r fills the bitmap edge to edge.
        c.drawCircle(r, r, r, paint);

        return roundBitmap;
    }

    /**
     * Lazy load. If reading fails, the field stays null, null is returned, and the next call tries
     * again.
     */
    public Bitmap getBackgroundBitmap(Context context) {
        if(backgroundBitmap == null) {
            AssetManager assetManager = context.getAssets();
            InputStream in;
            try {
                in = assetManager.open("data/bluestripes.jpg");
                backgroundBitmap = BitmapFactory.decodeStream(in);
                in.close();
            }catch(IOException e) {
                e.printStackTrace();
            }
        }
        return backgroundBitmap;
    }

    /**
     * Loads the same asset as getBackgroundBitmap but caches it in its own field, so the two
     * getters never share a Bitmap instance.
     */
    public Bitmap getStripesBitmap(Context context) {
        if(stripesBitmap == null) {
            AssetManager assetManager = context.getAssets();
            InputStream in;
            try {
                in = assetManager.open("data/bluestripes.jpg");
                stripesBitmap = BitmapFactory.decodeStream(in);
                in.close();
            }catch(IOException e) {
                e.printStackTrace();
            }
        }
        return stripesBitmap;
    }


	/**
	 * The Paint is created before the asset is read. If reading fails, a shaderless fill paint is
	 * cached and returned, and it is never retried because darkPaint is no longer null.
	 */
	public Paint getDarkPaint(Context context) {
        if(darkPaint == null) {
            darkPaint = new Paint();
            darkPaint.setStyle(Style.FILL);

            AssetManager assetManager = context.getAssets();
            InputStream in;
            try {
                in = assetManager.open("data/bluestripesdark.jpg");
                Bitmap darkBitmap = BitmapFactory.decodeStream(in);
                in.close();
                BitmapShader shader = new BitmapShader(darkBitmap, TileMode.REPEAT, TileMode.REPEAT);
                darkPaint.setShader(shader);
            }catch(IOException e) {
                e.printStackTrace();
            }
        }
		return darkPaint ;
	}


	/**
	 * A radius of 0 is reported through e.b and replaced by 10, giving a 20 x 20 ball. On an
	 * IOException, null is returned and nothing is cached, so a later call with the same key tries
	 * again.
	 */
	public Bitmap getBallBitmap(Context context, int cidx, int r, boolean doBw) {
        if(r == 0) {
        	e.b("EVENT_RADIUS_0");
        	r = 10;
        }
        Bitmap ballBitmap;
        String key = cidx + "_" + r + "_" + doBw;
        ballBitmap = (Bitmap) bitmapCache.get(key);
        if(ballBitmap == null) {
            try {
                ballBitmap = createBallBitmap(context, cidx, r, doBw);
                bitmapCache.put(key, ballBitmap);
            }catch(IOException e) {
                e.printStackTrace();
            }
        }
        return ballBitmap;
    }

	/**
	 * Returns {width, height} in pixels. Any exception while building or sending the map is
	 * swallowed, so the size is always returned.
	 */
	public int[] getDisplaySize(Activity context) {
		Display d = context.getWindowManager().getDefaultDisplay();
		int w = d.getWidth();
		int h = d.getHeight();
		try {
			Map m = new HashMap();
			m.put("w", w + "");
			m.put("h", h + "");
			e.a("DBG_DISPLAY_WIDTH", m);
		}catch(Exception e) {
			// no luck
		}
		return new int[] {w, h} ;
	}

    public boolean isButtonAnimationEnabled() {
		return buttonAnimationEnabled;
	}

	public boolean isAutofillScoreboardEnabled() {
		return autofillScoreboardEnabled;
	}

	public boolean isDetailedDrawMode() {
		return detailedDrawMode;
	}
	
	public Typeface getTypeface() {
		return  typeface;
	}


    /**
     * Contacts give a 20 ms buzz; the drop events below use 150 ms. soundEnabled is checked both
     * here and inside the play method.
     */
    @Override
    public void onBallHitBall() {
        if(soundEnabled) {
            playBallToBall();
        }
        if(vibrateEnabled) {
            vibrator.vibrate(20);
        }
    }

    @Override
    public void onBallHitWall() {
        if(soundEnabled) {
            playBallToWall();
        }
        if(vibrateEnabled) {
            vibrator.vibrate(20);
        }
    }

    @Override
    public void onBallDropIn() {
        if(soundEnabled) {
            playBallDropIn();
        }
        if(vibrateEnabled) {
            vibrator.vibrate(150);
        }
    }

    @Override
    public void onBallDropOut() {
        if(soundEnabled) {
            playBallDropOut();
        }
        if(vibrateEnabled) {
            vibrator.vibrate(150);
        }
    }

    @Override
    public void onBallHitLever() {
        // no-op
    }

    @Override
    public void onLeverHitWall() {
        // no-op
    }

	/**
	 * Reloads every flag first, so listeners receive the fresh values. Then each listener gets
	 * only the setter that matches the changed key.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		loadPreferences(sharedPreferences);
		Iterator i = listeners.iterator();
		while(i.hasNext()) {
			FlagListener fl = (FlagListener) i.next();
			// Only these two keys are passed on to listeners: detailed draw mode goes to
			// setDetailedDrawMode and ball speedup to setBallSpeedup.
			if("force_detailled_draw_mode".equals(key)) {
				fl.setDetailedDrawMode(detailedDrawMode);
			}
			if("ball_speedup_enabled".equals(key)) {
				fl.setBallSpeedup(ballSpeedupEnabled);
			}
		}
		
        Map m = new HashMap();
		// The changed value is read as a boolean with default false, so a removed key is reported
		// as "false".
		m.put("name|value", key + "|" + (sharedPreferences.getBoolean(key, false) ? "true" : "false"));
        e.a("PREFERENCE_CHANGED", m);
	}

	public void addListener(FlagListener flagListener) {
		listeners.add(flagListener);
	}
	
	public void removeListener(FlagListener flagListener) {
		listeners.remove(flagListener);
	}

	/**
	 * Repeat index -1 plays vibrationPattern once without looping.
	 */
	@Override
	public void onNegativeEvent() {
        if(soundEnabled) {
            playNegativeBeep();
        }
        if(vibrateEnabled) {
            vibrator.vibrate(vibrationPattern, -1);
        }
	}

	/**
	 * An exception from startActivity, such as no app handling the market scheme, is printed and
	 * otherwise ignored.
	 */
	public void openMarketPage(Activity context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melnetor.fruitrush"));
	        context.startActivity(intent);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void shareApp(Activity context) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
		intent.setType("text/plain"); 
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_sharing_subject));
		intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.app_sharing_text_fmt, "market://details?id=com.melnetor.vruitrushdemo"));
		context.startActivity(Intent.createChooser(intent, getString(R.string.app_sharing_chooser_title)));
	}

	/**
	 * 2*24*3600*1000 = 172,800,000 ms, which fits in an int. True once more than two days have
	 * passed since firstStartTime.
	 */
	public boolean isPromptDue() {
		long now = System.currentTimeMillis();
		return now - firstStartTime > 2*24*3600*1000; // 2 days
	}

	/**
	 * Opens the info_url string in a viewer. Failures are printed, as in openMarketPage.
	 */
	public void openInfoUrl(Activity menuActivity) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getString(R.string.info_url)));
			menuActivity.startActivity(intent);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
