package cn.brivoto.kq;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cn.brivoto.kq.activity.MainActivity;

/**
 * The app's start (README): starts the stand-in server, builds the launcher under Robolectric, runs the
 * looper until the first screen has loaded, prints the texts on screen and writes target/screen.png.
 * Run by name only: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends Screens {
	@Test
	public void run() throws Exception {
		// setup() runs create, start, resume and visible. settle() then lets the server's replies
		// reach the paused main looper.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Screens.settle();
		View v = a.getWindow().getDecorView();
		System.out.println("---- screen ----\n" + Screens.texts(v) + "----------------");
		// The menu is opened and closed so its texts are printed too. The saved picture shows the
		// screen without it.
		a.openMenu();
		Screens.settle();
		System.out.println("---- menu ----\n" + Screens.texts(v) + "--------------");
		a.closeMenu();
		Screens.settle();
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
		// 0.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// FileOutputStream makes no folders, so target/ must already exist, as it does after a
		// Maven build.
		try (FileOutputStream o = new FileOutputStream("target/screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}
}
