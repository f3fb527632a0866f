package com.privolix.yika;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privolix.yika.zuche.WelComeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its launcher would: the server stand-in, a location fix, StartActivity, and
 * each screen it opens until the home screen, whose texts it prints and whose picture it saves.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		TestSupport.startServer();
		// The last known position is set before the splash starts.
		TestSupport.setLocation(22.543, 114.058);
		Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent next = waitForNext(screen);
		// Only the guide and the home screen are expected after the splash.
		Class<? extends Activity> opened = next.getComponent().getClassName().equals(
				WelComeActivity.class.getName()) ? WelComeActivity.class : MainActivity.class;
		screen = Robolectric.buildActivity(opened, next).setup().get();
		if (screen instanceof WelComeActivity) {
			System.out.println("Welcome screen: " + texts(screen.getWindow().getDecorView()));
			// The guide's enter button is what leads on to the home screen.
			screen.findViewById(R.id.welcome_enter).performClick();
			screen = Robolectric.buildActivity(MainActivity.class, waitForNext(screen)).setup().get();
		}
		ViewGroup banner = screen.findViewById(R.id.banner_imgs);
		// Up to 100 rounds of 50 ms looper time: about 5 s on the clock. If no image arrives, the
		// loop just ends and the picture is taken anyway.
		for (int i = 0; i < 100 && !(banner.getChildCount() > 0
				&& ((ImageView) banner.getChildAt(0)).getDrawable() != null); i++) {
			// Picasso hands its pictures over after a short delay: let time pass.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The real sleep gives Picasso's worker threads time to load.
			Thread.sleep(20);
		}
		// Let remaining posts and layout finish before drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		View root = screen.getWindow().getDecorView();
		System.out.println("Home screen: " + texts(root));
		// The decor view must have been laid out, since a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// This path is relative to the working directory, which is the project root under Maven.
		File out = new File("target/home-screen.png");
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	private static Intent waitForNext(Activity activity) {
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> {
			// the splash opens the next screen three seconds after its start: let time pass
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// getNextStartedActivity consumes the intent, so it is kept in next[0].
			return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
		});
		return next[0];
	}

	private static String texts(View view) {
		// INVISIBLE and GONE views are skipped together with their children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Each non-empty text is printed as "[text] ", depth first.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append('[').append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
