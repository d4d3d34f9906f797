package com.melnetor.fruitrush;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: the manifest's application is created, the launcher
 * activity is resolved from its MAIN/LAUNCHER intent and brought up, and a PNG of its window is
 * written to target/launcher.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// resolveActivity returns null when no MAIN/LAUNCHER activity matches the package, and the
		// test then fails here.
		ActivityInfo info = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
		// Makes the intent explicit, so the activity receives the same resolved component a
		// launcher would send it.
		launch.setClassName(info.packageName, info.name);
		Class<? extends Activity> launcher = Class.forName(info.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// setup() runs create through resume. Idling the main looper then runs what those steps
		// posted before the window is drawn.
		shadowOf(Looper.getMainLooper()).idle();

		View window = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the decor view must already be laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist or the stream cannot open.
		File png = new File("target/launcher.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(app.getClass().getName() + " started " + info.name + "; screen: " + png.getAbsolutePath());
	}
}
