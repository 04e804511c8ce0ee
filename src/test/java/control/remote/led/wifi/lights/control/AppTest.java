/*
 * Robolectric tests walk the app's screens in order: launcher splash, intro, remote, second remote
 * splash, second remote and exit screen. Each test checks the intents each screen starts, the
 * dialogs it shows, the counters it stores and the data it fetches. Before each test a promo
 * server serves a folder of files, and the JVM's HTTP proxy properties point at it, so the app's
 * plain HTTP requests reach that server whatever host they name. After each test the server stops
 * and those properties are cleared. Background work is driven by idling the main looper, by
 * waitUntil polling, or by a paused AsyncTask executor that lets a test look at state before the
 * task runs.
 */
package control.remote.led.wifi.lights.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Used to look up the launch intent, to build the beep resource URI and to build the expected
	 * store link.
	 */
	private static final String PACKAGE = "control.remote.led.wifi.lights.control";

	/**
	 * A test may replace this server, so stopPromoServer stops whichever one is current.
	 */
	private HttpServer server;

	@Before
	public void startPromoServer() throws Exception {
		server = useServer(Paths.get("stubs/server/www"));
		// Registers the beep resource as 100 ms long with no preparation delay, so the shadowed
		// MediaPlayer accepts that data source when the remote plays it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + PACKAGE + "/" + R.raw.beep),
				new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	@After
	public void stopPromoServer() {
		server.stop(0);
		// Clearing the proxy keeps later code from routing HTTP through a port that is no longer
		// served.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Starts the promo server on the folder and points the JVM's HTTP proxy at it. */
	private static HttpServer useServer(Path folder) throws Exception {
		// Port 0 takes a free port, which is read back from getAddress for the proxy setting.
		HttpServer server = PromoServer.start(0, folder);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	private static void idle() {
		// Runs the tasks that are due now on the paused main looper; delayed posts stay pending
		// until looper time is advanced.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until work on other threads makes it done, for 10 s at most. */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Checks done first, then idles and sleeps 50 ms per round; a result that comes after 3 s
		// takes about 60 rounds. On timeout it just returns, and the caller's next assert reports
		// the failure.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50)) {
			idle();
		}
	}

	private static Intent nextStarted(Activity activity) {
		// Removes the next started intent from the queue and returns null when there is none, so
		// assertNull means nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertOpens(Activity activity, Class<?> target) {
		assertEquals(target.getName(), nextStarted(activity).getComponent().getClassName());
	}

	private static void touch(Activity activity) {
		// One down event at (200, 300) with no matching up event; the tests count each call as one
		// touch.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
	}

	private static int counter() {
		// Reads the counter the app keeps under "prfContador" in the PreferenceStore file.
		return new PreferenceStore(RuntimeEnvironment.getApplication()).getInt("prfContador");
	}

	private static AlertDialog latestAlert() {
		// Throws ClassCastException if the newest dialog is not an AlertDialog, such as a
		// ProgressDialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void launcherSplashOpensIntro() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
		assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

		ActivityController<SplashScreenActivity> created = Robolectric.buildActivity(SplashScreenActivity.class, launch).create();
		// Back right after create must not finish the splash.
		created.get().onBackPressed();
		assertFalse(created.get().isFinishing());

		SplashScreenActivity splash = created.start().resume().visible().get();
		assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The intent to IntroSplash is already queued once the splash is visible, without any
		// idling.
		Intent next = nextStarted(splash);
		assertEquals(IntroSplash.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertTrue(Robolectric.buildActivity(IntroSplash.class, next).setup().get().findViewById(R.id.imageView2) != null);
	}

	@Test
	public void introShowsBannerThenStartButtonWhichOpensRemote() {
		IntroSplash intro = Robolectric.setupActivity(IntroSplash.class);
		assertFalse(intro.getSupportActionBar().isShowing());
		android.view.ViewGroup container = intro.findViewById(R.id.adViewContainer);
		// The first child of the ad container must be a Facebook AdView.
		assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);

		ImageView start = intro.findViewById(R.id.imageView2);
		assertEquals(View.INVISIBLE, start.getVisibility());
		// The start image is invisible at setup and becomes visible within 3 s of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, start.getVisibility());

		start.performClick();
		assertOpens(intro, MainActivity.class);
		assertTrue(intro.isFinishing());

		// A fresh intro is used so the Back check does not depend on the intro already finished
		// above.
		IntroSplash other = Robolectric.setupActivity(IntroSplash.class);
		other.onBackPressed();
		assertOpens(other, BackScreen.class);
	}

	@Test
	public void ratePromptYesOpensStoreAndIsNotAskedAgain() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		AlertDialog prompt = latestAlert();
		assertTrue(prompt.isShowing());
		assertEquals(main.getString(R.string.helpme), message(prompt));
		// The prompt can't be dismissed with Back, so the user has to pick a button.
		assertFalse(shadowOf(prompt).isCancelable());

		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(prompt.isShowing());
		// Yes stores MEM2 = 1 in MainActivity's own preferences, which are separate from the
		// PreferenceStore file.
		assertEquals(1, main.getPreferences(Context.MODE_PRIVATE).getInt("MEM2", 0));
		Intent store = nextStarted(main);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + PACKAGE, store.getDataString());

		int shown = ShadowDialog.getShownDialogs().size();
		// Within one test that stored flag stays set, so a second remote shows no new dialog.
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void ratePromptNoClosesWithoutAd() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		AlertDialog prompt = latestAlert();
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(prompt.isShowing());
		// No only dismisses the prompt: nothing is started and the remote keeps running.
		assertNull(nextStarted(main));
		assertFalse(main.isFinishing());
	}

	@Test
	public void remoteBeepsVibratesAndOpensSecondRemoteOnTenthTouch() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		latestAlert().dismiss();
		for (int i = 0; i < 9; i++) {
			touch(main);
		}
		// After nine touches the stored counter reads 1; it reads 10 only after the tenth touch.
		assertEquals(1, counter());
		assertEquals(50, shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator.class)).getMilliseconds());
		// The private field beepPlayer is read by reflection; it can play because startPromoServer
		// registered the beep's media info.
		assertTrue(((android.media.MediaPlayer) ReflectionHelpers.getField(main, "beepPlayer")).isPlaying());
		assertNull(nextStarted(main));

		touch(main);
		assertEquals(10, counter());
		assertOpens(main, secondRemoteSplash.class);
		assertTrue(main.isFinishing());

		MainActivity other = Robolectric.setupActivity(MainActivity.class);
		other.onBackPressed();
		assertOpens(other, BackScreen.class);
	}

	@Test
	public void secondRemoteSplashOpensSecondRemote() {
		secondRemoteSplash splash = Robolectric.setupActivity(secondRemoteSplash.class);
		// Two seconds matches splashDelayMs of 2000; a shorter idle would leave the Runnable
		// pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertOpens(splash, SecondRemoteControl.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void secondRemoteOffersDownloadOfServedIdOnTenthTouch() throws Exception {
		// A slow server: the id is answered only once the screen has opened, or after 10 s
		CountDownLatch opened = new CountDownLatch(1);
		AtomicBoolean answered = new AtomicBoolean();
		// The JDK server routes by the longest matching context path, so this handler takes over
		// the id file from the "/" context.
		server.createContext("/mandos/control.remote.led.wifi.lights.control.txt", exchange -> {
			try {
				// If the wait times out, the handler answers anyway.
				opened.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			answered.set(true);
			byte[] body = Files.readAllBytes(Paths.get("stubs/server/www/mandos/control.remote.led.wifi.lights.control.txt"));
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		SecondRemoteControl remote = Robolectric.setupActivity(SecondRemoteControl.class);
		// Setup has returned before the server replied, which shows that fetching the id does not
		// hold up creating the activity.
		assertFalse(answered.get());
		opened.countDown();
		// Waits for the fetch to finish in the background and set storeId to the served id.
		waitUntil(() -> "example.remote.led.second".equals(remote.storeId));
		assertEquals("example.remote.led.second", remote.storeId);
		int shown = ShadowDialog.getShownDialogs().size();
		for (int i = 0; i < 9; i++) {
			touch(remote);
		}
		// Nine touches add no dialog; the download offer comes on the tenth touch.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertEquals(50, shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator.class)).getMilliseconds());

		touch(remote);
		AlertDialog download = latestAlert();
		assertTrue(download.isShowing());
		assertEquals(remote.getString(R.string.downloadremote2), message(download));
		download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=example.remote.led.second", nextStarted(remote).getDataString());

		// Ten more touches, twenty in all, bring the offer back.
		for (int i = 0; i < 10; i++) {
			touch(remote);
		}
		latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(latestAlert().isShowing());
		assertNull(nextStarted(remote));

		remote.onBackPressed();
		assertOpens(remote, BackScreen.class);
	}

	@Test
	public void secondRemoteWorksWithoutServer() {
		// With the server stopped while the proxy properties still point at its port, the id
		// request fails.
		server.stop(0);
		SecondRemoteControl remote = Robolectric.setupActivity(SecondRemoteControl.class);
		// The fetch failed, so storeId keeps its initial value and ten touches show no dialog.
		assertEquals("", remote.storeId);
		for (int i = 0; i < 10; i++) {
			touch(remote);
		}
		assertEquals(10, counter());
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** Opens the exit screen with its feed task held back, checks the progress dialog, then lets the task run. */
	private static BackScreen openExitScreen() {
		PausedExecutorService executor = new PausedExecutorService();
		// The override has to come before setupActivity so the exit screen's AsyncTask is queued
		// on this paused executor instead of running at once.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		BackScreen back = Robolectric.setupActivity(BackScreen.class);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals(back.getString(R.string.loading_data), shadowOf(progress).getMessage().toString());
		// runAll runs the held background work, and idle then delivers its result to the main
		// thread, which closes the progress dialog.
		executor.runAll();
		idle();
		assertFalse(progress.isShowing());
		return back;
	}

	@Test
	public void exitScreenListsServedAppsAndOpensThem() throws Exception {
		BackScreen back = openExitScreen();
		ListView list = back.findViewById(R.id.list);
		// The served feed lists two apps.
		assertEquals(2, list.getAdapter().getCount());
		// Lays the rows out so that getChildAt can return them.
		shadowOf(list).populateItems();
		View row = list.getChildAt(1);
		assertEquals("Air Conditioner Remote", ((TextView) row.findViewById(R.id.name)).getText().toString());
		ImageView image = row.findViewById(R.id.img);
		// The row image loads off the main thread, so the test polls until it has become a bitmap.
		waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);

		shadowOf(list).performItemClick(0);
		Intent link = nextStarted(back);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(link.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals("https://play.google.com/store/apps/details?id=example.remote.tv", link.getDataString());

		back.findViewById(R.id.btn_cancel).performClick();
		assertOpens(back, MainActivity.class);
		assertTrue(back.isFinishing());

		// A fresh exit screen checks that Back behaves like the cancel button.
		BackScreen other = Robolectric.setupActivity(BackScreen.class);
		other.onBackPressed();
		assertOpens(other, MainActivity.class);
		assertTrue(other.isFinishing());
	}

	@Test
	public void exitScreenLeavesListEmptyForMissingOrBadFeed() throws Exception {
		server.stop(0);
		Path folder = Files.createTempDirectory("promo");
		// An empty folder makes the feed request get a 404, and the list stays empty.
		server = useServer(folder);
		assertEquals(0, ((ListView) openExitScreen().findViewById(R.id.list)).getAdapter().getCount());

		Files.createDirectories(folder.resolve("mandos"));
		// The server reads files on each request, so this feed with an empty apps array is served
		// to the next exit screen, whose list is also empty.
		Files.write(folder.resolve("mandos/listviewexit.json"), "{\"apps\":[]}".getBytes());
		assertEquals(0, ((ListView) openExitScreen().findViewById(R.id.list)).getAdapter().getCount());
	}
}
