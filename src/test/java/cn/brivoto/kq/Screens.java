package cn.brivoto.kq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.brivoto.kq.activity.MainActivity;
import cn.brivoto.kq.server.State;
import cn.brivoto.kq.server.StubServer;

/**
 * Base of the job tests: the stand-in server (started once per JVM, before the app signs in, on the port
 * of the app's server_url setting; its state put back to data.json's before each test), waiting for
 * replies on the main looper, reading the screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class Screens {
	@BeforeClass
	public static void server() throws Exception {
		// The path is relative to the working directory, which is the module root under Maven.
		String config = new String(Files.readAllBytes(Paths.get("src/main/res/values/config.xml")), StandardCharsets.UTF_8);
		// The port is taken from the digits after the host's colon in server_url. A URL without an
		// explicit port falls back to StubServer.PORT.
		Matcher m = Pattern.compile("name=\"server_url\"[^>]*>https?://[^:/]+:(\\d+)").matcher(config);
		StubServer.ensureStarted(m.find() ? Integer.parseInt(m.group(1)) : StubServer.PORT);
	}

	@Before
	public void freshServer() {
		// The state is put back before every test, so changes one test makes never reach another.
		StubServer.ensureStarted().reset();
	}

	/** The server's state now. */
	public static State state() {
		return StubServer.state();
	}

	/** The app's start: the launcher with its first screen loaded. */
	public static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Returns only once the home feed's "推荐房间" shows, or after waitFor's 20 s without checking
		// its result.
		waitFor(() -> texts(main.getWindow().getDecorView()).contains("推荐房间"));
		return main;
	}

	/** Builds (create, start, resume, visible) the activity that `from` started last, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		// Robolectric takes the intent off its queue here, so each call needs a new start.
		Intent i = Shadows.shadowOf(from).getNextStartedActivity();
		if (i == null) throw new AssertionError("no activity was started by " + from.getClass().getSimpleName());
		try {
			// The cast is unchecked. A T that does not match the started class fails with
			// ClassCastException at the caller.
			Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
			T a = Robolectric.buildActivity(c, i).setup().get();
			settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps a view and lets the looper run; toast() then tells only what came after the tap. */
	public static void tap(View v) {
		// Toasts are cleared before the click, so an older toast cannot pass for this tap's reply.
		ShadowToast.reset();
		v.performClick();
		// The looper is idled once only. Replies from the background thread need waitFor or settle
		// afterwards.
		ShadowLooper.idleMainLooper();
	}

	/** The text of the latest toast, or "" when none was shown. */
	public static String toast() {
		String t = ShadowToast.getTextOfLatestToast();
		return t == null ? "" : t;
	}

	/** Idles the main looper until the condition holds (replies arrive from a background thread). */
	public static boolean waitFor(BooleanSupplier done) {
		// 20 s ceiling, with one last check after the deadline. An interrupt gives false.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) return true;
			try { Thread.sleep(10); } catch (InterruptedException e) { return false; }
		}
		ShadowLooper.idleMainLooper();
		return done.getAsBoolean();
	}

	/** Lets pending requests finish: idles until nothing new arrives for a while. */
	public static void settle() {
		// Always runs 40 rounds of idling and 10 ms sleeps, about 400 ms, however many replies
		// come.
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper();
			try { Thread.sleep(10); } catch (InterruptedException e) { return; }
		}
	}

	/** The visible view under v whose text is t (a button without an id), or null. */
	public static View byText(View v, String t) {
		if (v.getVisibility() != View.VISIBLE) return null;
		// Matches the whole trimmed text exactly, first in depth-first order.
		if (v instanceof TextView && t.equals(((TextView) v).getText().toString().trim())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = byText(((ViewGroup) v).getChildAt(i), t);
				if (r != null) return r;
			}
		return null;
	}

	/** The texts of the dialog showing last, "" when none shows. */
	public static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only the latest dialog is looked at. Once it is dismissed the result is "", even if an
		// older dialog still shows.
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}

	/** The texts on an activity's screen. */
	public static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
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
			// Blank texts are left out and each text is trimmed, one line each, in depth-first
			// order.
			if (t != null && t.toString().trim().length() > 0) b.append(t.toString().trim()).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), b);
		}
	}
}
