package cn.brivoto.kq;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import cn.brivoto.kq.server.StubServer;

/** Test helpers: the stand-in server, waiting for replies on the main looper, reading the screen. */
public class Screens {
	public static void server() {
		StubServer.ensureStarted();
	}

	/** Idles the main looper until the condition holds (replies arrive from a background thread). */
	public static boolean waitFor(BooleanSupplier done) {
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) return true;
			try { Thread.sleep(10); } catch (InterruptedException e) { return false; }
		}
		ShadowLooper.idleMainLooper();
		return done.getAsBoolean();
	}

	/** Lets pending requests finish: idles until nothing new arrives for a while. */
	public static void settle() {
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper();
			try { Thread.sleep(10); } catch (InterruptedException e) { return; }
		}
	}

	/** The texts of the visible text views under v, one per line. */
	public static String texts(View v) {
		StringBuilder b = new StringBuilder();
		collect(v, b);
		return b.toString();
	}

	private static void collect(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) b.append(t.toString().trim()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), b);
		}
	}
}
