/*
 * Robolectric tests of the players screen Timer, opened through the package's launcher intent.
 * Helpers type a name and press add, lay out the list so its row views exist, and capture the
 * toast that a start attempt shows. The tests cover adding and removing players and the two radio
 * buttons that choose per-turn or whole-match minutes. They also cover the checks made before a
 * match starts and the DatiPartita static fields that a successful start writes for
 * Partita_Activity. The static names are cleared before each test because they outlive any single
 * activity.
 */
package com.teltavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
	private ActivityController<Timer> controller;
	private Timer timer;

	@Before
	public void openFromLauncher() {
		// Without this step, names written by an earlier test would still be in the static field.
		DatiPartita.datigiocatori = null;
		// getLaunchIntentForPackage returns null unless the manifest declares a launcher activity
		// for com.teltavio, so the assert checks that entry exists.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.teltavio");
		assertNotNull(launch);
		controller = Robolectric.buildActivity(Timer.class, launch).setup();
		timer = controller.get();
	}

	private <T> T view(int id) {
		// Unchecked cast to whatever type the caller names; a wrong type fails with
		// ClassCastException where the result is used.
		return (T) timer.findViewById(id);
	}

	private void add(String name) {
		// Types the name into editText2 and presses button1, the add button.
		this.<EditText>view(R.id.editText2).setText(name);
		timer.findViewById(R.id.button1).performClick();
	}

	private ListView list() {
		ListView l = view(R.id.listView1);
		// A ListView creates its row views only during layout, so it is measured and laid out in a
		// 1000 by 2000 box before rows are read with getChildAt.
		l.measure(0, 0);
		l.layout(0, 0, 1000, 2000);
		return l;
	}

	private String toastAfterStart() {
		// Clearing first means a null result shows that this press raised no toast, rather than
		// returning an older one.
		ShadowToast.reset();
		timer.findViewById(R.id.button2).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void launcherOpensPlayersScreen() {
		assertNotNull(timer.findViewById(R.id.listView1));
		assertNotNull(timer.findViewById(R.id.radio1));
	}

	@Test
	public void addsNamedPlayersAndRefusesEmptyName() {
		add("Rosso");
		add("Verde");
		// Rows keep the order of insertion, and the name field is emptied after each add.
		assertEquals(2, list().getCount());
		assertEquals("Verde", list().getItemAtPosition(1));
		assertEquals("", this.<EditText>view(R.id.editText2).getText().toString());

		// An empty name only raises a toast and leaves the count at 2.
		add("");
		assertEquals("Inserisci il nome del giocatore!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list().getCount());
	}

	@Test
	public void removeButtonDropsThatRow() {
		add("Rosso");
		add("Verde");
		add("Blu");
		list().getChildAt(1).findViewById(R.id.bottonerimuovilista).performClick();
		assertEquals(2, list().getCount());
		// Removing the middle row moves Blu from position 2 to 1.
		assertEquals("Blu", list().getItemAtPosition(1));
	}

	@Test
	public void radiosSwitchWhichDurationFieldIsUsed() {
		// radio1 chooses per-turn minutes in editText1 and radio0 chooses whole-match minutes in
		// editText3. Only the chosen field is enabled, and the other is cleared when it is
		// switched off.
		EditText perTurn = view(R.id.editText1);
		EditText whole = view(R.id.editText3);
		assertTrue(this.<RadioButton>view(R.id.radio1).isChecked());
		assertTrue(perTurn.isEnabled());
		assertFalse(whole.isEnabled());

		perTurn.setText("3");
		timer.findViewById(R.id.radio0).performClick();
		assertFalse(perTurn.isEnabled());
		assertEquals("", perTurn.getText().toString());
		assertTrue(whole.isEnabled());

		whole.setText("12");
		timer.findViewById(R.id.radio1).performClick();
		assertTrue(perTurn.isEnabled());
		assertFalse(whole.isEnabled());
		assertEquals("", whole.getText().toString());
	}

	@Test
	public void startOpensMatchWithNamesModeAndDuration() {
		add("Rosso");
		add("Verde");
		// Whole-match mode sets automatic_on; each name is stored followed by a colon, and the
		// minutes are stored as typed.
		timer.findViewById(R.id.radio0).performClick();
		this.<EditText>view(R.id.editText3).setText("10");
		timer.findViewById(R.id.button2).performClick();

		Intent started = shadowOf(timer).getNextStartedActivity();
		assertEquals(Partita_Activity.class.getName(), started.getComponent().getClassName());
		assertEquals("Rosso:Verde:", DatiPartita.datigiocatori);
		assertTrue(DatiPartita.automatic_on);
		assertEquals(10, DatiPartita.durata);
	}

	@Test
	public void secondStartUsesTheListAsItIsThen() {
		add("Rosso");
		add("Verde");
		add("Blu");
		this.<EditText>view(R.id.editText1).setText("2");
		timer.findViewById(R.id.button2).performClick();
		// The first start has already written the fields; removing Rosso and starting again
		// overwrites them with the list as it stands, with per-turn mode and 2 minutes.
		list().getChildAt(0).findViewById(R.id.bottonerimuovilista).performClick();
		timer.findViewById(R.id.button2).performClick();

		assertEquals("Verde:Blu:", DatiPartita.datigiocatori);
		assertFalse(DatiPartita.automatic_on);
		assertEquals(2, DatiPartita.durata);
	}

	@Test
	public void startRefusesMissingDurationNoPlayersAndTooFewMinutes() {
		// The checks run in this order: missing duration first, then no players, then too few
		// minutes, and 2 whole-match minutes for 3 players are refused.
		assertEquals(timer.getString(R.string.duratanoninserita), toastAfterStart());

		this.<EditText>view(R.id.editText1).setText("5");
		assertEquals(timer.getString(R.string.almenoungiocatore), toastAfterStart());

		add("Rosso");
		add("Verde");
		add("Blu");
		timer.findViewById(R.id.radio0).performClick();
		this.<EditText>view(R.id.editText3).setText("2");
		assertEquals(timer.getString(R.string.tempoinsufficiente), toastAfterStart());
		// None of the three refused attempts started an activity.
		assertNull(shadowOf(timer).getNextStartedActivity());
	}

	@Test
	public void menuOpensInfo() {
		// The menu handler must report the item as handled and start Info.
		assertTrue(timer.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings)));
		Intent started = shadowOf(timer).getNextStartedActivity();
		assertEquals(Info.class.getName(), started.getComponent().getClassName());

		Info info = Robolectric.buildActivity(Info.class, started).setup().get();
		// The info text is the first child of the layout root inside the content frame.
		ViewGroup screen = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(info.getString(R.string.testoinfo), ((TextView) screen.getChildAt(0)).getText().toString());
	}

	@Test
	public void backClosesTheApp() {
		// Back on the players screen finishes it without asking.
		timer.onBackPressed();
		assertTrue(timer.isFinishing());
	}
}
