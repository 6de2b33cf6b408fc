package carelauncher;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.pelnelix.base.App;
import com.pelnelix.base.util.MD5Utils;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.main.ui.MainActivity;

import carebackend.Backend;

/**
 * Host stand-in: does what Android's activity manager does for the app under Robolectric. It starts the
 * backend stand-in and the launcher activity named in the manifest, follows the activities the app
 * starts (newest on top), hands results back when one finishes, lets time and the network run, and
 * acts on the top screen as a user would (tap, type, pick a row, choose a menu item, press back).
 * Screens outside the app (camera, gallery, crop, settings, browser) wait for {@link #answerOutside}.
 */
public class AppDriver {

	private static class Entry {
		final ActivityController<? extends Activity> controller;
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}

		Activity activity() {
			return controller.get();
		}
	}

	public final Backend backend;
	private final Deque<Entry> stack = new ArrayDeque<Entry>();
	/** A started screen outside the app, waiting for its answer. */
	private ShadowActivity.IntentForResult outside;
	private Activity outsideRequester;
	private boolean exited;
	private Bitmap frame;

	private AppDriver(Backend backend) {
		this.backend = backend;
	}

	/** Starts the backend stand-in, points the app at it and opens the launcher activity. */
	public static AppDriver start() {
		AppDriver driver = new AppDriver(Backend.start(0));
		System.setProperty("care.api.url", driver.backend.url());
		trapExit();
		Application app = RuntimeEnvironment.getApplication();
		driver.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		driver.settle(300);
		return driver;
	}

	/**
	 * Starts the app with a saved care account, as after an earlier login on this device: the app logs
	 * in by itself and opens its main screen.
	 */
	public static AppDriver startSignedIn(String mobile, String password) {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceUtils.getInstance().putString(UserManager.USER_ACCOUNT, mobile);
		PreferenceUtils.getInstance().putString(UserManager.USER_PASSWORD, MD5Utils.getMD5(password));
		PreferenceUtils.getInstance().putString(UserManager.USER_GRANTTYPE, app.getString(R.string.login_type_care));
		UserManager.getInstance().setFirstRun(false);
		AppDriver driver = start();
		driver.waitFor(MainActivity.class);
		return driver;
	}

	/**
	 * Starts the app's process again: Robolectric keeps static state between tests, so the app's
	 * singletons are dropped and the application's start runs again, over the stored preferences.
	 */
	public static void newProcess() {
		try {
			dropStatics();
			Method init = App.class.getDeclaredMethod("init");
			init.setAccessible(true);
			init.invoke(RuntimeEnvironment.getApplication());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Drops what the app's process keeps in static fields: the user singleton, and the chat client's
	 * session and options (a new process starts with its defaults).
	 */
	public static void dropStatics() throws ReflectiveOperationException {
		Field instance = UserManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		EMChatManager chat = EMChatManager.getInstance();
		chat.logout();
		chat.getChatOptions().setNotificationEnable(true);
		chat.getChatOptions().setNoticeBySound(true);
		chat.getChatOptions().setNoticedByVibrate(true);
	}

	public void stop() {
		backend.stop();
	}

	/** The app ends its process with System.exit on its main thread; the host notes it instead of dying. */
	static class ExitTrap extends SecurityException {
		private static final long serialVersionUID = 1L;
	}

	@SuppressWarnings("removal")
	private static void trapExit() {
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
						throw new ExitTrap();
					}
				}
			});
		}
	}

	public boolean exited() {
		return exited;
	}

	// ---- activities -------------------------------------------------------------------------

	public Activity current() {
		return stack.isEmpty() ? null : stack.peek().activity();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T current(Class<T> type) {
		Activity activity = current();
		if (!type.isInstance(activity)) {
			throw new AssertionError("expected " + type.getSimpleName() + " on top, found "
					+ (activity == null ? "nothing" : activity.getClass().getSimpleName()));
		}
		return (T) activity;
	}

	public List<Activity> activities() {
		List<Activity> list = new ArrayList<Activity>();
		for (Entry entry : stack) {
			list.add(entry.activity());
		}
		return list;
	}

	/** The screen outside the app that waits for an answer, or null. */
	public Intent outsideRequest() {
		return outside == null ? null : outside.intent;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) {
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		if (isSingleTask(intent) && bringToFront(type, intent)) {
			return;
		}
		if (!stack.isEmpty()) {
			stack.peek().controller.pause().stop();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		stack.push(new Entry(controller, requestCode));
		controller.setup();
	}

	private boolean isSingleTask(Intent intent) {
		try {
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
					.getActivityInfo(intent.getComponent(), 0);
			return info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
		} catch (Exception e) {
			return false;
		}
	}

	/** A singleTask activity already running gets the intent; the screens above it close. */
	private boolean bringToFront(Class<? extends Activity> type, Intent intent) {
		for (Entry entry : stack) {
			if (type.isInstance(entry.activity()) && !entry.activity().isFinishing()) {
				while (stack.peek() != entry) {
					destroy(stack.pop());
				}
				entry.controller.newIntent(intent).resume();
				return true;
			}
		}
		return false;
	}

	private void destroy(Entry entry) {
		try {
			entry.controller.pause().stop().destroy();
		} catch (ExitTrap e) {
			exited = true;
		} catch (RuntimeException e) {
			if (e.getCause() instanceof ExitTrap || e instanceof ExitTrap) {
				exited = true;
			} else {
				throw e;
			}
		}
	}

	/** Starts what the app asked to start and closes what it finished; true when anything moved. */
	private boolean follow() {
		boolean moved = false;
		Activity top = current();
		if (top != null) {
			ShadowActivity.IntentForResult next;
			while ((next = shadowOf(top).getNextStartedActivityForResult()) != null) {
				moved = true;
				Intent intent = next.intent;
				if (intent.getComponent() == null) {
					intent.setPackage(null);
					outside = next;
					outsideRequester = top;
					continue;
				}
				open(intent, next.requestCode);
			}
		}
		// close finished screens, from the top, handing their result to the one below
		boolean closed = true;
		while (closed && !stack.isEmpty()) {
			closed = false;
			Iterator<Entry> it = stack.iterator();
			while (it.hasNext()) {
				Entry entry = it.next();
				if (entry.activity().isFinishing()) {
					boolean wasTop = entry == stack.peek();
					it.remove();
					destroy(entry);
					if (wasTop && !stack.isEmpty()) {
						Entry below = stack.peek();
						if (entry.requestCode >= 0) {
							ShadowActivity finished = shadowOf(entry.activity());
							shadowOf(below.activity()).callOnActivityResult(entry.requestCode,
									finished.getResultCode(), finished.getResultIntent());
						}
						below.controller.restart().start().resume();
					}
					closed = true;
					moved = true;
					break;
				}
			}
		}
		return moved;
	}

	// ---- time and network -------------------------------------------------------------------

	/** Runs the app for this many milliseconds of its clock, letting answers from the network in. */
	public void settle(long millis) {
		for (long spent = 0; spent < millis && !exited; spent += 50) {
			step(50);
		}
	}

	private void step(long millis) {
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
			while (follow()) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			drawFrame();
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (ExitTrap e) {
			exited = true;
		}
	}

	/** Draws the top screen as a device does each frame: views that slide (a drawer) move on draws. */
	private void drawFrame() {
		Activity activity = current();
		if (activity == null) {
			return;
		}
		View decor = activity.getWindow().getDecorView();
		if (decor.getWidth() > 0 && decor.getHeight() > 0) {
			if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
				frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			}
			decor.draw(new Canvas(frame));
		}
	}

	/** Runs the app until the condition holds; fails after the given seconds of real time. */
	public void waitFor(String what, Callable<Boolean> condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end || exited) {
					throw new AssertionError("timed out waiting for " + what + "\n" + screen());
				}
				step(50);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the app until the given screen is on top. */
	public <T extends Activity> T waitFor(final Class<T> type) {
		waitFor(type.getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return type.isInstance(current());
			}
		}, 20);
		return current(type);
	}

	/** Runs the app until a toast with this text shows. */
	public void waitForToast(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		}, 20);
	}

	// ---- acting on the screen ---------------------------------------------------------------

	/** The showing dialog, if any (else the latest still showing over the top screen, as under a closed date picker). */
	public Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			return dialog;
		}
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).getOwnerActivity() == current()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The showing popup window (a drop-down menu), if any. */
	public android.widget.PopupWindow popup() {
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<View>();
		if (popup() != null) {
			roots.add(popup().getContentView());
		}
		Dialog dialog = dialog();
		if (dialog != null) {
			roots.add(dialog.getWindow().getDecorView());
		}
		if (current() != null) {
			roots.add(current().getWindow().getDecorView());
		}
		return roots;
	}

	private int idOf(String name) {
		Application app = RuntimeEnvironment.getApplication();
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		if (id == 0) {
			id = app.getResources().getIdentifier(name, "id", "android");
		}
		return id;
	}

	/** Finds a shown view by its id name, or else by its exact text, or "#n": the n-th unnamed clickable view. */
	public View find(String idOrText) {
		if (idOrText.matches("#\\d+")) {
			screen();
			int n = Integer.parseInt(idOrText.substring(1));
			if (n < unnamed.size()) {
				return unnamed.get(n);
			}
		}
		int id = idOf(idOrText);
		for (View root : roots()) {
			View view = id == 0 ? null : findShown(root, id);
			if (view == null) {
				view = findText(root, idOrText);
			}
			if (view != null) {
				return view;
			}
		}
		throw new AssertionError("no view \"" + idOrText + "\" on screen\n" + screen());
	}

	private static View findShown(View view, int id) {
		if (!view.isShown()) {
			return null;
		}
		if (view.getId() == id) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findShown(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View findText(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			View clickable = view;
			while (!clickable.isClickable() && clickable.getParent() instanceof View) {
				clickable = (View) clickable.getParent();
			}
			return clickable.isClickable() ? clickable : view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void tap(String idOrText) {
		View view = find(idOrText);
		if (view.isEnabled()) { // a touch on a disabled view does nothing
			view.performClick();
		}
		settle(300);
	}

	public void longTap(String idOrText) {
		find(idOrText).performLongClick();
		settle(300);
	}

	/** A quick swipe across the middle of the screen, to the left or to the right. */
	public void swipe(boolean toLeft) {
		Activity activity = current();
		android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		float y = screen.heightPixels / 2f;
		float from = screen.widthPixels * (toLeft ? 0.8f : 0.2f);
		float to = screen.widthPixels * (toLeft ? 0.2f : 0.8f);
		long t = android.os.SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 4; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, y, 0));
		settle(300);
	}

	/** Types into a field, which takes the focus first (the field that had it loses it), as a tap on it does. */
	public void type(String idName, String text) {
		EditText field = (EditText) find(idName);
		field.requestFocus();
		field.setText(text);
	}

	/** Opens the main screen's drawer with the action bar's icon and picks its entry n, as a user does. */
	public void drawerEntry(int n) {
		final MainActivity main = current(MainActivity.class);
		menu("home");
		waitFor("the drawer", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.findViewById(R.id.menu_frame).getX() == 0;
			}
		}, 10);
		pickRow("nav_menu_list", n);
		waitFor("the drawer closed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !main.isDrawerOpen();
			}
		}, 10);
	}

	/** The notifications the app shows in the status bar. */
	public List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	/** Taps the n-th notification, as a user does in the status bar. */
	public void tapNotification(int n) throws PendingIntent.CanceledException {
		notifications().get(n).contentIntent.send();
		settle(300);
	}

	/** Picks a row of a list or grid, as a tap on it does. */
	public void pickRow(String idName, int position) {
		AdapterView<?> list = (AdapterView<?>) find(idName);
		Adapter adapter = list.getAdapter();
		View row = adapter.getView(position, null, list);
		list.performItemClick(row, position, adapter.getItemId(position));
		settle(300);
	}

	/** Chooses an item of the action bar or options menu, by id name ("home" is the icon). */
	public void menu(String idName) {
		shadowOf(current()).clickMenuItem(idOf(idName));
		settle(300);
	}

	public void back() {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		if (popup() != null) {
			View popupRoot = popup().getContentView().getRootView();
			popupRoot.dispatchKeyEvent(down);
			popupRoot.dispatchKeyEvent(up);
		} else if (dialog() != null) {
			dialog().dispatchKeyEvent(down);
			dialog().dispatchKeyEvent(up);
		} else {
			// a device in touch mode gives BACK to the screen, not to a focused view; the key's up
			// follows only when the screen's down started tracking it
			Activity activity = current();
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, down);
			if ((down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0) {
				activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(down.getDownTime(), down.getEventTime(),
						KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
			}
		}
		settle(300);
	}

	/**
	 * Answers the waiting screen outside the app. OK gives a picture: written where the request asked
	 * (a camera or crop output) and handed back as the result's data.
	 */
	public void answerOutside(boolean ok) throws IOException {
		if (outside == null) {
			throw new AssertionError("no screen outside the app is waiting");
		}
		Intent request = outside.intent;
		Intent data = null;
		if (ok) {
			Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			File picture = output != null && "file".equals(output.getScheme()) ? new File(output.getPath())
					: new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked-" + System.nanoTime() + ".jpg");
			writePicture(picture);
			data = new Intent().setData(Uri.fromFile(picture));
			if (request.getBooleanExtra("return-data", false)) { // a crop asked for the bitmap itself
				data.putExtra("data", android.graphics.BitmapFactory.decodeFile(picture.getPath()));
			}
		}
		ShadowActivity.IntentForResult answered = outside;
		Activity requester = outsideRequester;
		outside = null;
		if (answered.requestCode >= 0) {
			shadowOf(requester).callOnActivityResult(answered.requestCode, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
		}
		settle(300);
	}

	private static void writePicture(File file) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(0, 150, 136));
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	// ---- what the screen shows --------------------------------------------------------------

	/** The texts shown on the top screen and its dialog, one view a line, with the ids of the views. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		unnamed.clear();
		Activity activity = current();
		if (exited) {
			return "(the app has exited)\n";
		}
		if (activity == null) {
			return "(no screen)\n";
		}
		sb.append("== ").append(activity.getClass().getName()).append(" \"").append(activity.getTitle()).append("\"\n");
		Menu menu = shadowOf(activity).getOptionsMenu();
		if (menu != null) {
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				if (item.isVisible()) {
					sb.append("  [menu ").append(name(item.getItemId())).append("] ").append(item.getTitle()).append('\n');
				}
			}
		}
		describe(activity.getWindow().getDecorView(), sb, "  ");
		Dialog dialog = dialog();
		if (dialog != null) {
			sb.append("== dialog\n");
			describe(dialog.getWindow().getDecorView(), sb, "  ");
		}
		if (popup() != null) {
			sb.append("== popup\n");
			describe(popup().getContentView(), sb, "  ");
		}
		List<Notification> notifications = notifications();
		for (int i = 0; i < notifications.size(); i++) {
			Bundle extras = notifications.get(i).extras;
			sb.append(i == 0 ? "== notifications\n" : "").append("  [").append(i).append("] ")
					.append(extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
					.append(extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		}
		if (outside != null) {
			sb.append("== waiting for a screen outside the app: ").append(outside.intent).append('\n');
		}
		if (ShadowToast.getLatestToast() != null) {
			sb.append("== last toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		return sb.toString();
	}

	private static String name(int id) {
		try {
			return id == View.NO_ID ? "" : RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return String.valueOf(id);
		}
	}

	/** Clickable views with neither id nor text, numbered as the last screen() printed them. */
	private final List<View> unnamed = new ArrayList<View>();

	private void describe(View view, StringBuilder sb, String indent) {
		if (!view.isShown()) {
			return;
		}
		String id = name(view.getId());
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			sb.append(indent).append(id.isEmpty() ? "" : "[" + id + "] ").append(view.getClass().getSimpleName())
					.append(" \"").append(text.getText()).append('"');
			if (view instanceof EditText && text.getHint() != null) {
				sb.append(" hint \"").append(text.getHint()).append('"');
			}
			if (view instanceof CompoundButton) {
				sb.append(((CompoundButton) view).isChecked() ? " (on)" : " (off)");
			}
			if (!view.isEnabled()) {
				sb.append(" (disabled)");
			}
			sb.append('\n');
		} else if (id.isEmpty() && view.isClickable() && !(view instanceof AdapterView)) {
			sb.append(indent).append("[#").append(unnamed.size()).append("] ").append(view.getClass().getSimpleName()).append('\n');
			unnamed.add(view);
		} else if (!id.isEmpty() && (view.isClickable() || view instanceof AdapterView)) {
			sb.append(indent).append('[').append(id).append("] ").append(view.getClass().getSimpleName());
			if (view instanceof AdapterView) {
				sb.append(" rows ").append(((AdapterView<?>) view).getCount());
			}
			sb.append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), sb, indent);
			}
		}
	}

	/** Draws the top screen (and its dialog) into a PNG file. */
	public void screenshot(File file) throws IOException {
		List<View> roots = roots();
		View root = roots.get(roots.size() - 1);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (roots.size() > 1) {
			View dialog = roots.get(0);
			canvas.drawColor(Color.argb(100, 0, 0, 0));
			canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
			dialog.draw(canvas);
		}
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

}
