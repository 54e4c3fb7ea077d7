/*
 * Stand-in for the Android device that runs the app: hosts NaonMsgr under Robolectric the way Android does.
 * It creates the Application named in the manifest, starts the activity of the MAIN/LAUNCHER filter,
 * and then starts each activity and service that the app starts, destroys each service that it stops,
 * hands results back to the caller, and lets a user (stdin) or a test drive the screens.
 *
 * When the last screen closes, the home screen shows and the app's services go on running.
 *
 * Commands: show | type <id> <text> | focus <id> | click <id> [<list id> <position>] | item <id> <position>
 *           | scroll <list id> <position> | dialog <button index -1..-3> | back | launch | wait <seconds> | quit
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class Device {
	private static class Screen {
		ActivityController<? extends Activity> controller;
		int requestCode;
	}

	private final List<Screen> stack = new ArrayList<>();
	private final List<Service> services = new ArrayList<>();

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher activity, as the home screen does. */
	public Device start() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);	// a touch screen, which the user taps
		launch();
		return this;
	}

	/** Taps the app's icon: starts the launcher activity, unless the app is on the screen already. */
	public void launch() {
		if (top() == null) {
			Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			open(launch, -1);
		}
		pump();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
			for (int i = stack.size() - 1; i >= 0; i--)
				if (stack.get(i).controller.get().getClass() == cls) {
					while (stack.size() > i + 1)
						close(stack.size() - 1);
					stack.get(i).controller.newIntent(intent);
					return;
				}
		if (!stack.isEmpty())
			stack.get(stack.size() - 1).controller.pause().stop();
		Screen s = new Screen();
		s.requestCode = requestCode;
		System.out.println("[device] open " + cls.getSimpleName());
		s.controller = Robolectric.buildActivity(cls, intent).setup();
		stack.add(s);
		// a device lays a new screen out again in its next frames (the window's insets, the keyboard that it asks for),
		// so what a list took in while it was first laid out (the chat room's messages) shows then
		View decor = s.controller.get().getWindow().getDecorView();
		forceLayout(decor);
		decor.requestLayout();
	}

	private static void forceLayout(View v) {
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				forceLayout(((ViewGroup) v).getChildAt(i));
		v.forceLayout();
	}

	private void close(int index) {
		Screen s = stack.remove(index);
		ShadowActivity shadow = shadowOf(s.controller.get());
		Intent result = copy(shadow.getResultIntent());	// the result leaves at finish(), as Android parcels it
		if (index == stack.size())
			s.controller.pause();
		s.controller.stop().destroy();
		if (index > 0 && index == stack.size()) {
			Screen caller = stack.get(index - 1);
			if (s.requestCode >= 0)
				shadowOf(caller.controller.get()).callOnActivityResult(s.requestCode, shadow.getResultCode(), result);
			caller.controller.restart().resume();
		}
	}

	private static Intent copy(Intent intent) {
		if (intent == null)
			return null;
		android.os.Parcel p = android.os.Parcel.obtain();
		try {
			intent.writeToParcel(p, 0);
			p.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(p);
		} finally {
			p.recycle();
		}
	}

	/** Runs what is due on the main thread and starts what the app asked to start, until nothing is left. */
	public void pump() {
		boolean busy = true;
		while (busy) {
			busy = false;
			shadowOf(Looper.getMainLooper()).idle();
			Intent service;
			while ((service = shadowOf(app()).getNextStoppedService()) != null) {
				busy = true;
				stopService(service);
			}
			ShadowActivity.IntentForResult next;
			while ((next = shadowOf(app()).getNextStartedActivityForResult()) != null) {
				busy = true;
				if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) {
					allow(next.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"), next.requestCode);
					continue;
				}
				if (next.intent.getComponent() == null || !next.intent.getComponent().getPackageName().equals(app().getPackageName())) {
					System.out.println("[device] intent for another app: " + next.intent);
					continue;
				}
				open(next.intent, next.requestCode);
			}
			while ((service = shadowOf(app()).getNextStartedService()) != null) {
				busy = true;
				startService(service);
			}
			for (int i = stack.size() - 1; i >= 0; i--)
				if (stack.get(i).controller.get().isFinishing()) {
					busy = true;
					close(i);
				}
		}
	}

	/** The permission dialog: the user allows what the app asks for. */
	private void allow(String[] permissions, int requestCode) {
		System.out.println("[device] allowed " + String.join(", ", permissions));
		shadowOf(app()).grantPermissions(permissions);
		int[] results = new int[permissions.length];
		top().onRequestPermissionsResult(requestCode, permissions, results);
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		Service running = running(intent);
		if (running != null) {
			running.onStartCommand(intent, 0, services.size() + 1);
			return;
		}
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			services.add(Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1).get());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A stopped service is destroyed, as Android does. */
	private void stopService(Intent intent) {
		Service running = running(intent);
		if (running != null) {
			services.remove(running);
			running.onDestroy();
		}
	}

	private Service running(Intent intent) {
		for (Service s : services)
			if (s.getClass().getName().equals(intent.getComponent().getClassName()))
				return s;
		return null;
	}

	/** Lets time pass for the app's threads and servers until the condition holds; false if it never did. */
	public boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			pump();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	public void waitMillis(long millis) {
		waitFor(() -> false, millis);
	}

	/** The view with the id that the screen shows (a user sees and taps only those; the first one, if none is shown). */
	public View view(String idName) {
		int id = id(idName);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View v = dialog != null && dialog.isShowing() ? shown(dialog.getWindow().getDecorView(), id) : null;
		return v != null ? v : find(top().getWindow().getDecorView(), id);
	}

	private int id(String idName) {
		return app().getResources().getIdentifier(idName, "id", app().getPackageName());
	}

	/** The view with the id under root that is shown, or the first one. */
	private static View find(View root, int id) {
		View v = shown(root, id);
		return v != null ? v : root.findViewById(id);
	}

	private static View shown(View v, int id) {
		if (v.getId() == id && v.isShown())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shown(((ViewGroup) v).getChildAt(i), id);
				if (found != null)
					return found;
			}
		return null;
	}

	public void type(String idName, String text) {
		View v = view(idName);
		EditText edit = findEdit(v);
		edit.requestFocus();
		edit.setText(text);
		pump();
	}

	private static EditText findEdit(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((ViewGroup) v).getChildAt(i));
				if (e != null)
					return e;
			}
		return null;
	}

	public void focus(String idName) {
		View v = view(idName);
		EditText edit = findEdit(v);
		(edit != null ? edit : v).requestFocus();
		pump();
	}

	public void click(String idName) {
		view(idName).performClick();
		pump();
	}

	/** Taps the view with the id in the list's row at the position, brought onto the screen first. */
	public void click(String idName, String listIdName, int position) {
		AdapterView<?> list = scroll(listIdName, position);
		View row = row(list, position);
		if (row == null)
			throw new IllegalArgumentException(listIdName + " has " + list.getCount() + " rows");
		find(row, id(idName)).performClick();
		pump();
	}

	/** The list's row at the position, if it is on the screen. */
	private static View row(AdapterView<?> list, int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Brings the list's row at the position onto the screen, as a swipe does, and lets the list lay out. */
	public AbsListView scroll(String idName, int position) {
		AbsListView list = (AbsListView) view(idName);
		list.setSelection(position);
		waitFor(() -> !list.isLayoutRequested(), 5000);
		return list;
	}

	/** Taps the row at the position: the one on the screen, or (not shown) one the adapter makes. */
	public void item(String idName, int position) {
		AdapterView<?> list = (AdapterView<?>) view(idName);
		View row = row(list, position);
		list.performItemClick(row != null ? row : list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		pump();
	}

	public void dialogButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		pump();
	}

	public void back() {
		top().onBackPressed();
		pump();
	}

	/** What the screen shows: the top activity's visible views with text, the open dialog and the last toast. */
	public String show() {
		if (top() == null)
			return "== home screen (the app's icon: launch)\n";
		StringBuilder sb = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
		describe(top().getWindow().getDecorView(), sb, "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("== dialog\n");
			describe(dialog.getWindow().getDecorView(), sb, "");
		}
		if (ShadowToast.getTextOfLatestToast() != null)
			sb.append("== toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		return sb.toString();
	}

	private void describe(View v, StringBuilder sb, String indent) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		String name = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? app().getResources().getResourceEntryName(v.getId()) : null;
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		if (name != null || (text != null && text.length() > 0)) {
			sb.append(indent).append(v.getClass().getSimpleName());
			if (name != null)
				sb.append(" #").append(name);
			if (text != null && text.length() > 0)
				sb.append(" \"").append(text).append('"');
			if (v instanceof Checkable)
				sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
			sb.append('\n');
			indent += "  ";
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() == null))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				describe(((ViewGroup) v).getChildAt(i), sb, indent);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void run() throws Exception {
			Device device = new Device().start();
			System.out.print(device.show());
			device.waitMillis(3000);
			System.out.print(device.show());
			// a device runs its main thread all the time: standard input is read on another thread meanwhile
			BlockingQueue<String> lines = new LinkedBlockingQueue<>();
			Thread reader = new Thread(() -> {
				try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
					for (String line; (line = in.readLine()) != null; )
						lines.add(line);
				} catch (IOException e) {
					System.out.println("[device] " + e);
				}
				lines.add("quit");
			});
			reader.setDaemon(true);
			reader.start();
			while (true) {
				String line;
				while ((line = lines.poll()) == null)
					device.waitMillis(100);
				String[] c = line.trim().split(" ", 3);
				try {
					switch (c[0]) {
					case "show": break;
					case "type": device.type(c[1], c.length > 2 ? c[2] : ""); break;
					case "focus": device.focus(c[1]); break;
					case "click":
						if (c.length > 2) {
							String[] row = c[2].split(" ");
							device.click(c[1], row[0], Integer.parseInt(row[1]));
						} else
							device.click(c[1]);
						break;
					case "scroll": device.scroll(c[1], Integer.parseInt(c[2])); break;
					case "launch": device.launch(); break;
					case "item": device.item(c[1], Integer.parseInt(c[2])); break;
					case "dialog": device.dialogButton(Integer.parseInt(c[1])); break;
					case "back": device.back(); break;
					case "wait": device.waitMillis((long) (Double.parseDouble(c[1]) * 1000)); break;
					case "quit": return;
					default: System.out.println("commands: show, type <id> <text>, focus <id>, click <id> [<list id> <pos>], item <id> <pos>, "
							+ "scroll <list id> <pos>, dialog <-1|-2|-3>, back, launch, wait <s>, quit");
					}
				} catch (RuntimeException e) {
					System.out.println("[device] " + e);
				}
				System.out.print(device.show());
			}
		}
	}

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.exit(JUnitCore.runClasses(Run.class).wasSuccessful() ? 0 : 1);
	}
}
