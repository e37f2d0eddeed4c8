/*
 * Collects player names and a game length, then opens Partita_Activity, passing the data through
 * static fields of DatiPartita. Typed names are appended to a list shown through an
 * ArrayAdapterlist, and two radio buttons choose which of two duration fields can be edited. The
 * start button checks the inputs and writes the names as one colon-terminated string.
 * startSubActivity then sets durata and automatic_on from the checked radio button and launches
 * the game screen. The options menu opens Info.
 */
package com.teltavio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Timer extends Activity {
	int numgioc;
	protected static final  String ID = null;
	
	@Override
	public void onBackPressed()
	{
		finish();
		super.onBackPressed();	
	}
	ArrayList<String> giocatori;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{	 
		super.onCreate(savedInstanceState);
		giocatori = new ArrayList<String>();
		setContentView(R.layout.activity_timer);
		// The adapter is built over giocatori, and the start button later reads the names back
		// through the adapter's elementi field.
		final ArrayAdapterlist arrayAdapter = new ArrayAdapterlist(this,R.layout.listitem,giocatori);
		final ListView l= (ListView) findViewById(R.id.listView1);
	
		l.setAdapter(arrayAdapter);
		
		final EditText tempo2= (EditText) findViewById(R.id.editText3);
		// editText3 starts disabled, the same state that rb0's listener sets.
		tempo2.setEnabled(false);
		final Button b1 = (Button) findViewById(R.id.button1);
		b1.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				final EditText play= (EditText) findViewById(R.id.editText2);
				String testoplay = play.getText().toString();
				// An empty name is rejected with a toast. Any other text, even a repeated name, is
				// added.
				if (testoplay.compareToIgnoreCase("")==0) {
					toast("Inserisci il nome del giocatore!");
				}
				else {
					// The shared name string is cleared when the first player of the list is added;
					// serializzanomi rebuilds it from the list at each start.
					if(arrayAdapter.isEmpty()) {
						DatiPartita.datigiocatori="";
					}
					arrayAdapter.add(testoplay);
					arrayAdapter.notifyDataSetChanged();
					play.setText("");
				}
			}
		});
		final RadioButton rb0 = (RadioButton) findViewById(R.id.radio0);
		// Runs on every state change of rb0, whether it is checked or unchecked, and enables
		// editText1 while clearing and disabling editText3.
		rb0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				final EditText tempo1= (EditText) findViewById(R.id.editText1);
				final EditText tempo2= (EditText) findViewById(R.id.editText3);
				tempo1.setEnabled(true);
				tempo1.requestFocus();
				tempo2.setText(null);
				tempo2.setEnabled(false);
			}
    	});
		final RadioButton rb1 = (RadioButton) findViewById(R.id.radio1);
		// Mirror of rb0's listener: clears and disables editText1 and enables editText3, on every
		// state change of rb1.
		rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				final EditText tempo1= (EditText) findViewById(R.id.editText1);
				final EditText tempo2= (EditText) findViewById(R.id.editText3);
				tempo1.setText(null);
				tempo1.setEnabled(false);
				tempo2.setEnabled(true);
				tempo2.requestFocus();
			}
		});
		final Button b2 = (Button) findViewById(R.id.button2);
		b2.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				final EditText tempo2 = (EditText) findViewById(R.id.editText3);
				final EditText tempo1 = (EditText) findViewById(R.id.editText1);
				String testotempo1 = tempo1.getText().toString();
				String testotempo2 = tempo2.getText().toString();
				final RadioButton rb0 = (RadioButton) findViewById(R.id.radio0);
				// Checks run in order: no duration at all, then an empty player list, then, in rb0
				// mode, whether editText3 holds enough time.
				if (testotempo2.compareToIgnoreCase("")==0&&testotempo1.compareToIgnoreCase("")==0) {
					toast(getResources().getString(R.string.duratanoninserita));
				}
				else if(l.getCount()==0) {
					toast(getResources().getString(R.string.almenoungiocatore));
				}
				else if(rb0.isChecked()) {
					// An empty field counts as 0. With 3 players, "2" shows tempoinsufficiente and
					// "3" starts the game. Integer.valueOf throws NumberFormatException on
					// non-numeric text.
					if(testotempo2.compareToIgnoreCase("")==0) {
						testotempo2 = "0";
					}
					if(Integer.valueOf(testotempo2)<arrayAdapter.elementi.size()){
						toast(getResources().getString(R.string.tempoinsufficiente));
					}
					else{
						serializzanomi(arrayAdapter.elementi);
						startSubActivity();
					}
				}
				else {
					serializzanomi(arrayAdapter.elementi);
					startSubActivity();
				}
				
			}

			// Rebuilds the shared string from the list, with a colon after each name. For example,
			// names a and b give "a:b:", and an empty list gives "".
			private void serializzanomi(List<String> elementi) {
				DatiPartita.datigiocatori = "";
				for(int i=0; i< elementi.size();i++)
					DatiPartita.datigiocatori = DatiPartita.datigiocatori + elementi.get(i) + ":";
			}
		});
	}

	private void startSubActivity() {
		final RadioButton rb1 = (RadioButton) findViewById(R.id.radio1);
		final EditText tempo2 = (EditText) findViewById(R.id.editText3);
		final EditText tempo1 = (EditText) findViewById(R.id.editText1);
		String testotempo1 = tempo1.getText().toString();
		String testotempo2 = tempo2.getText().toString();
		// In rb1 mode durata comes from editText1 with automatic_on false. Otherwise it comes from
		// editText3 with automatic_on true. Integer.valueOf throws NumberFormatException if the
		// chosen field is empty.
		if(rb1.isChecked()) {
			DatiPartita.automatic_on = false;
			DatiPartita.durata = Integer.valueOf(testotempo1);
		}
		else {
			DatiPartita.automatic_on = true;
			DatiPartita.durata = Integer.valueOf(testotempo2);
		}
		// The static DatiPartita fields must be set before this start, because the intent carries
		// no extras.
		Intent intent = new Intent(this, Partita_Activity.class);
		this.startActivity(intent);
	}


	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_timer, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
	    switch (item.getItemId())
	    {
	        case R.id.menu_settings:
	            Intent intent = new Intent (this, Info.class);
	            startActivity(intent);
	            result = true;
	            break;
	    // Returning false leaves every other menu item to the default handling.
	    default:
	        result = false;
	    }
		return result;
	}
	private void toast(String s) {
		Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
		toast.show();
	}
}
