package com.IxsaTix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Does the phone's part that Robolectric leaves to the host: it lets the app's threads finish,
 * idles the main looper, and creates each activity and service that the app starts, with its
 * Intent, as a phone would.
 */
public final class Host {

	/** The simple names of the screens created, in order. */
	public static final List<String> passed = new ArrayList<>();
	private static final Set<Thread> known = new HashSet<>(Thread.getAllStackTraces().keySet());

	private Host() {}

	/** A phone with a storage card and a notification sound. */
	public static void boot() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(500, 0));
		passed.clear();
	}

	/** Waits for the app's own threads and AsyncTasks, running what they post to the UI. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int n = 0; n < 1500; n++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// threads of another test sandbox (another class loader) are not this app's
				if (!known.contains(t) && t.getContextClassLoader() == Host.class.getClassLoader() && t.isAlive() && !t.isDaemon() && !(t instanceof HandlerThread)
						&& !t.getName().startsWith("AsyncTask")
						// the framework's loader of shared preferences idles 10 s before it ends
						&& !t.getName().equals("SharedPreferences")) {
					busy = true;
				}
			}
			if (!busy) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Starts the activity as the launcher would and follows what it starts. */
	public static Activity launch(Class<? extends Activity> c, Intent i) {
		Activity a = Robolectric.buildActivity(c, i).setup().get();
		passed.add(c.getSimpleName());
		return follow(a);
	}

	public static Activity launch(Class<? extends Activity> c) {
		return launch(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/**
	 * Creates, in the order started, each activity and service that has been started, until
	 * nothing more is started. Returns the last activity created that did not finish itself, or
	 * the given one.
	 */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity last) {
		Application app = RuntimeEnvironment.getApplication();
		for (int n = 0; n < 500; n++) {
			settle();
			List<Intent> started = new ArrayList<>();
			for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
				started.add(0, i);
			}
			if (!started.isEmpty()) {
				for (Intent i : started) {
					if (i.getComponent() == null) {
						continue; // another app's screen (browser, chooser, gallery)
					}
					Activity a = launchOne((Class<? extends Activity>) load(i.getComponent().getClassName()), i);
					settle();
					if (!a.isFinishing()) {
						last = a;
					}
				}
				continue;
			}
			Intent s = shadowOf(app).getNextStartedService();
			if (s != null) {
				startService(s);
				continue;
			}
			return last;
		}
		return last;
	}

	private static Activity launchOne(Class<? extends Activity> c, Intent i) {
		passed.add(c.getSimpleName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Creates the service that the Intent names, by class or by its action, and starts it. */
	@SuppressWarnings("unchecked")
	public static Service startService(Intent s) {
		String name;
		if (s.getComponent() != null) {
			name = s.getComponent().getClassName();
		} else {
			ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveService(s, 0);
			name = r.serviceInfo.name;
		}
		Service sv = Robolectric.buildService((Class<? extends Service>) load(name), s).create().startCommand(0, 1).get();
		settle();
		return sv;
	}

	private static Class<?> load(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(name, e);
		}
	}

	/**
	 * What a phone at this app's target (10) does to the managed cursors of a screen that the user
	 * leaves and comes back to (Robolectric keeps them aside): it deactivates and requeries each,
	 * and passes over a requery that fails. False where one that a list of the screen shows fails,
	 * as that list then reads from a closed database.
	 */
	public static boolean restart(Activity a) {
		List<Cursor> shown = new ArrayList<>();
		listed(a.getWindow().getDecorView(), shown);
		boolean ok = true;
		for (Cursor c : shadowOf(a).getManagedCursors()) {
			c.deactivate();
			ok &= c.requery() || !shown.contains(c);
		}
		return ok;
	}

	private static void listed(View v, List<Cursor> out) {
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() instanceof CursorAdapter) {
			out.add(((CursorAdapter) ((AdapterView<?>) v).getAdapter()).getCursor());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			listed(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Presses the view and follows what the press starts, as a user's tap would. */
	public static Activity open(Activity a, int id) {
		a.findViewById(id).performClick();
		return follow(a);
	}

	/** The text that a TextView shows. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
