/*
 * Robolectric tests drive the match screen Partita_Activity through its buttons, the paused main
 * looper and the Countdown service that the screen starts when it is left mid-turn. Each test
 * first writes the shared DatiPartita fields with open. It then advances the fake clock one second
 * at a time with seconds and reads the current player, the button states, toasts, spoken text and
 * notifications. Countdown runs on its own thread, so the tests that run off the screen poll in
 * real time with short sleeps instead of only idling the looper. Before every test, the horn sound
 * is registered so the shadow media player can play it.
 */
package com.teltavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PartitaTest {
	/**
	 * open reassigns these for each test, and turningThePhoneKeepsPlayersTurnModeAndDuration
	 * replaces partita after recreate.
	 */
	private Application app;
	private ActivityController<Partita_Activity> controller;
	private Partita_Activity partita;

	@Before
	public void describeHorn() {
		app = RuntimeEnvironment.getApplication();
		// Registers the horn resource as 800 ms long with no preparation delay. Playback therefore
		// ends shortly after a turn change, and the tests can wait for the spoken name that
		// follows it.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.teltavio/" + R.raw.horn),
				new ShadowMediaPlayer.MediaInfo(800, 0));
	}

	/**
	 * setup() runs the activity through onCreate, onStart and onResume at once, so the static
	 * fields must hold the match before the build. Names are separated and ended by a colon.
	 */
	private void open(String names, boolean automatic, int minutes) {
		DatiPartita.datigiocatori = names;
		DatiPartita.automatic_on = automatic;
		DatiPartita.durata = minutes;
		controller = Robolectric.buildActivity(Partita_Activity.class,
				new Intent(app, Partita_Activity.class)).setup();
		partita = controller.get();
	}

	/**
	 * Advances the paused main looper one second per step, so the callbacks due in each second run
	 * before the next step; seconds(61) is 61 such ticks.
	 */
	private void seconds(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	/**
	 * The current player's name is read from textView2.
	 */
	private String player() {
		return ((TextView) partita.findViewById(R.id.textView2)).getText().toString();
	}

	private Button button(int id) {
		return (Button) partita.findViewById(id);
	}

	/**
	 * Returns every text spoken by the most recently created TextToSpeech; the tests compare its
	 * last entry.
	 */
	private List<String> spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
	}

	/**
	 * Polls notification id 0 every 50 ms of real time until it appears or millis have passed,
	 * because Countdown works on a thread the looper does not drive. With 0 it checks once and
	 * returns null if nothing has been posted.
	 */
	private Notification noticeWithin(long millis) throws InterruptedException {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		long end = System.currentTimeMillis() + millis;
		while (shadowOf(nm).getNotification(0) == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		return shadowOf(nm).getNotification(0);
	}

	/** Starts a turn, waits, leaves the screen and returns the service Countdown is started with. */
	private Intent leaveAfter(int secondsPlayed) {
		button(R.id.button1).performClick();
		seconds(secondsPlayed);
		// Pausing and stopping the controller is how leaving the screen looks, and a started
		// Countdown is expected at that moment; rotation through recreate must not start one.
		controller.pause().stop();
		// getNextStartedService consumes the intent, so a later call returns the following start
		// or null.
		Intent started = shadowOf(app).getNextStartedService();
		assertCountdown(started);
		return started;
	}

	/**
	 * Resolves the intent through the package manager instead of reading its component. It passes
	 * whether the intent names Countdown or is matched by a manifest filter, and it fails if no
	 * declared service answers it.
	 */
	private void assertCountdown(Intent service) {
		assertEquals(Countdown.class.getName(),
				app.getPackageManager().resolveService(service, 0).serviceInfo.name);
	}

	@Test
	public void startPausesAndResumesTheTurn() {
		// One-minute turns in manual mode: the pause button stays off until a turn starts, and
		// Start stays off while a turn runs.
		open("Rosso:Verde:Blu:", false, 1);
		assertEquals("Rosso", player());
		assertFalse(button(R.id.button2).isEnabled());

		button(R.id.button1).performClick();
		assertFalse(button(R.id.button1).isEnabled());
		seconds(5);
		button(R.id.button2).performClick();
		assertEquals(partita.getString(R.string.rip), button(R.id.button2).getText().toString());
		seconds(10);
		button(R.id.button2).performClick();
		assertEquals(partita.getString(R.string.stop), button(R.id.button2).getText().toString());

		Chronometer c = (Chronometer) partita.findViewById(R.id.chronometer1);
		// 5 s ran before the pause and 10 s passed while paused, yet the elapsed time is 5, so the
		// chronometer base must move forward by the paused 10 s on resume.
		assertEquals(5, (SystemClock.elapsedRealtime() - c.getBase()) / 1000);
	}

	@Test
	public void endOfTurnOnScreenMovesToNextPlayerWithHornAndVoice() {
		open("Rosso:Verde:Blu:", false, 1);
		button(R.id.button1).performClick();
		// At 60 s the one-minute turn has not switched yet; the change shows on the 61st tick.
		seconds(60);
		assertEquals("Rosso", player());

		seconds(1);
		assertEquals("Verde", player());
		assertEquals("Tocca a Verde", ShadowToast.getTextOfLatestToast());
		assertTrue(button(R.id.button1).isEnabled());
		// One more second lets the 800 ms horn end before the spoken name is checked.
		seconds(1);
		assertEquals(partita.getString(R.string.frasecambio) + "Verde", spoken().get(spoken().size() - 1));
	}

	@Test
	public void automaticModeSplitsTheMatchAndWrapsToTheFirstPlayer() {
		// In automatic mode the whole-match minutes are split among the players: 1 minute for 2
		// players gives 30 s each, so Verde comes on tick 31.
		open("Rosso:Verde:", true, 1);
		button(R.id.button1).performClick();
		seconds(30);
		assertEquals("Rosso", player());
		seconds(1);
		assertEquals("Verde", player());

		// Verde's turn also lasts 30 s, and after the last player the order wraps back to Rosso.
		button(R.id.button1).performClick();
		seconds(31);
		assertEquals("Rosso", player());
	}

	@Test
	public void endOfTurnOffScreenNotifiesAndComingBackShowsNextPlayer() throws Exception {
		open("Rosso:Verde:Blu:", false, 1);
		// Playing 15 of 60 seconds leaves 45 in the secondi extra, and prossimo names the player
		// after Rosso.
		Intent started = leaveAfter(15);
		assertEquals(45, started.getIntExtra("secondi", -1));
		assertEquals("Verde", started.getStringExtra("prossimo"));

		// The remaining time is cut to 1 s so the service ends quickly. The service is built by
		// hand from the captured intent because Robolectric only records started services and does
		// not run them.
		started.putExtra("secondi", 1);
		ServiceController<Countdown> countdown =
				Robolectric.buildService(Countdown.class, started).create().startCommand(0, 1);
		// When its time runs out, Countdown posts notification 0 titled R.string.tocca, with the
		// next name as its text, and tapping it opens Partita_Activity.
		Notification notice = noticeWithin(5000);
		assertNotNull(notice);
		assertEquals(app.getString(R.string.tocca), notice.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Verde", notice.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(Partita_Activity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
		// As on a phone, Countdown is destroyed once it stops itself after starting the horn.
		for (int i = 0; i < 40 && !shadowOf(countdown.get()).isStoppedBySelf(); i++) {
			Thread.sleep(50);
		}
		countdown.destroy();
		seconds(1);
		// The horn ends on Countdown's own thread, which speaks the name.
		String change = app.getString(R.string.frasecambio) + "Verde";
		for (int i = 0; i < 40 && !spoken().contains(change); i++) {
			Thread.sleep(50);
		}
		assertEquals(change, spoken().get(spoken().size() - 1));

		// Coming back restarts the activity, which must stop Countdown, leave no notification and
		// show Verde with Start enabled.
		controller.restart();
		assertCountdown(shadowOf(app).getNextStoppedService());
		assertNull(noticeWithin(0));
		assertEquals("Verde", player());
		assertTrue(button(R.id.button1).isEnabled());
	}

	@Test
	public void comingBackBeforeTheEndPlaysNoHorn() throws Exception {
		// Coming back while the 1 s countdown is still pending must undo everything: no notice
		// within 2 s, stoptimer back to 0, the latest TextToSpeech shut down and Rosso still
		// playing.
		open("Rosso:Verde:", false, 1);
		Intent started = leaveAfter(5);
		started.putExtra("secondi", 1);
		ServiceController<Countdown> countdown =
				Robolectric.buildService(Countdown.class, started).create().startCommand(0, 1);
		controller.restart();
		countdown.destroy();

		assertNull(noticeWithin(2000));
		assertEquals(0, DatiPartita.stoptimer);
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
		assertEquals("Rosso", player());
	}

	@Test
	public void backAsksAndYesReleasesTheWakeLockAndCloses() {
		open("Rosso:Verde:", false, 1);
		// Back does not close the screen at once but opens a confirmation dialog, and the wake
		// lock held during the match is still held at that point.
		partita.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs what the Yes click posts to the main looper before the lock and the
		// finishing state are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(partita.isFinishing());
	}

	@Test
	public void turningThePhoneKeepsPlayersTurnModeAndDuration() {
		// Three players share 3 minutes, 60 s each, so after 61 s Verde plays; a new turn then
		// runs 5 s before the rotation.
		open("Rosso:Verde:Blu:", true, 3);
		button(R.id.button1).performClick();
		seconds(61);
		button(R.id.button1).performClick();
		seconds(5);
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		// recreate destroys and rebuilds the activity as a configuration change does.
		partita = controller.recreate().get();

		// Turning is not leaving the screen: no countdown starts, and the old screen lets its lock go.
		assertNull(shadowOf(app).getNextStartedService());
		assertFalse(first.isHeld());
		assertEquals("Verde", player());
		// The static fields carry the match across the rebuild unchanged.
		assertEquals("Rosso:Verde:Blu:", DatiPartita.datigiocatori);
		assertTrue(DatiPartita.automatic_on);
		assertEquals(3, DatiPartita.durata);
	}

	@Test
	public void missingVoiceDataAsksToInstallAndFailedInitWarns() {
		open("Rosso:", false, 1);
		// On creation the screen asks the speech engine to check its voice data through
		// startActivityForResult, and a failed check must launch the data install activity.
		Intent check = shadowOf(partita).getNextStartedActivityForResult().intent;
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		shadowOf(partita).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
				shadowOf(partita).getNextStartedActivity().getAction());

		// Reporting ERROR to the init listener must show a toast that mentions voce.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener()
				.onInit(TextToSpeech.ERROR);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("voce"));
	}
}
