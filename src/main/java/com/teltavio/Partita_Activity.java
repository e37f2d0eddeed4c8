/*
 * Runs a turn timer that cycles through player names split from a colon-separated string held in
 * DatiPartita. The start button resets and starts the chronometer, and each tick compares elapsed
 * seconds with the turn limit; past it, verifica moves to the next player, resets the timer, plays
 * a horn and then speaks the next name. If the activity stops mid-turn, it starts the Countdown
 * service with the remaining seconds and the next name. On restart it stops that service, and if
 * the service has set DatiPartita.stoptimer, it advances the turn itself.
 */
package com.teltavio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

public class Partita_Activity extends Activity implements TextToSpeech.OnInitListener {
	/**
	 * Set to 1 between onStop and onRestart; ticks only call verifica while it is 0, leaving the
	 * turn's end to the service meanwhile.
	 */
	int activitystopped;
	int sound;
	/**
	 * Index of the current player in nomigiocatori, always advanced modulo the array length.
	 */
	int cont;
	Button bres;
	/**
	 * 1 while paused; timestopped then holds base minus now, a negative offset (30 s in gives
	 * -30000) that resume adds to the current time to restore the elapsed count.
	 */
	int stopresume;
	long timestopped;
	String [] nomigiocatori;
	Chronometer c;
	Button b;
	TextView testo;
	int secsup;
	int exit;
	private PowerManager.WakeLock wl;
	Intent serviceint;
	private TextToSpeech myTTS;
	private MediaPlayer player;
	/**
	 * 1 while the chronometer is reset and not running; only the start button sets it to 0.
	 */
	int timerazero;
	private SoundPool s;
	private int MY_DATA_CHECK_CODE = 0;
	
	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(getResources().getString(R.string.uscita))
        .setMessage(getResources().getString(R.string.sure))
        .setPositiveButton(getResources().getString(R.string.si), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				exit=1;
				try {
					// The catch covers a player not yet created by verifica or already released by
					// its completion listener, so exiting continues either way.
					if (player.isPlaying()){
						player.stop();
						player.release();
					}
				} catch (Exception e) {
				}
				wl.release();
				finish();
				
	        }
	    })
		.setNegativeButton("No", null)
        .show();
	}
	@Override
	protected void onStop() {
		activitystopped = 1;
		int contnext=cont+1;
		// Wraps to the first player, e.g. cont 2 of 3 players gives 0.
		contnext%=nomigiocatori.length;
		System.out.println("tempo in secondi passato: "+(int)Math.abs(c.getBase()-SystemClock.elapsedRealtime())/1000);
		System.out.println("onstop");
		
		// The service starts only while the chronometer is running: not exiting, not paused, not
		// reset, and not when the screen is only turning.
		if(!(exit==1 || stopresume==1 || timerazero==1 || isChangingConfigurations())){
		serviceint=new Intent(Countdown.filterservizio);
		// Limits the action intent to this app's package so it resolves to the app's own service.
		serviceint.setPackage(getPackageName());
		// Remaining seconds are secsup minus whole elapsed seconds: secsup 300 with the base 120
		// 500 ms ago gives 300 - 120 = 180.
		serviceint.putExtra("secondi",secsup - (int)Math.abs(c.getBase()-SystemClock.elapsedRealtime())/1000);
		serviceint.putExtra("prossimo", nomigiocatori[contnext]);
		startService(serviceint);
		}
		
		
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// The back-press confirmation may have released the lock already.
		if (wl.isHeld())
			wl.release();
		myTTS.shutdown();
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MY_DATA_CHECK_CODE) {
		    if (resultCode != TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
		        Intent installTTSIntent = new Intent();
		        installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		        startActivity(installTTSIntent);
		    }
		}
	}
	@Override
    public void onInit(int initStatus) {    
	   if (initStatus == TextToSpeech.SUCCESS) {
		     if(myTTS.isLanguageAvailable(getResources().getConfiguration().locale)
	                == TextToSpeech.LANG_AVAILABLE){
			myTTS.setLanguage(getResources().getConfiguration().locale);
			}
		   } 
		   else if (initStatus == TextToSpeech.ERROR) {
		       Toast.makeText(this, "Attenzione...La funzionalit\u00e0 della voce non \u00e8 stata inizializzata", Toast.LENGTH_LONG).show();
		   }
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		activitystopped = 0;
		System.out.println("Restart activity");
		// Countdown's onDestroy marks itself interrupted, so a wait still pending ends without a
		// horn.
		stopService(new Intent(Countdown.filterservizio).setPackage(getPackageName()));
		// A value of 1 means the service already sounded the horn while the screen was away; the
		// turn advances here, and cancel(0) removes the notification it posted with id 0.
		if (DatiPartita.stoptimer == 1){
		    NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		    nMgr.cancel(0);
			timerazero=1;
			System.out.println("provo a fermare il crono!");
			c.stop();
			c.setBase(SystemClock.elapsedRealtime());
			DatiPartita.stoptimer=0;
			b.setEnabled(true);
			bres.setEnabled(false);
			cont++;
			cont%=nomigiocatori.length;
			testo.setText(nomigiocatori[cont]);
			toast(getResources().getString(R.string.tocca)+nomigiocatori[cont]);
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partita);
		
		PowerManager pm  =(PowerManager)getSystemService(Context.POWER_SERVICE);
		  wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DoNotDimScreen");
		  wl.acquire();
		  AudioManager am = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
			am.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
			myTTS = new TextToSpeech(getApplicationContext(), this);
			myTTS.setLanguage(getResources().getConfiguration().locale);
			Intent checkTTSIntent = new Intent();
		    checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		    startActivityForResult(checkTTSIntent, MY_DATA_CHECK_CODE);
			activitystopped = 0;
			cont=0;
			// Clears flags shared with the service so that values left by an earlier match cannot
			// advance a turn.
			DatiPartita.stoptimer=0;
			DatiPartita.stopaudio=0;
			timerazero=1;
			stopresume=0;
			exit=0;
			
			testo = (TextView) findViewById(R.id.textView2);
			if(savedInstanceState==null){
				nomigiocatori = DatiPartita.datigiocatori.split(":");
			} else {
				DatiPartita.datigiocatori =savedInstanceState.getString("nomigiocatori");
				nomigiocatori = DatiPartita.datigiocatori.split(":");
				cont=savedInstanceState.getInt("cont");
				DatiPartita.automatic_on=savedInstanceState.getBoolean("autoOn");
			    DatiPartita.durata=savedInstanceState.getInt("durata");
			}
			
			testo.setText(nomigiocatori[cont]);
			
			setsecsup();
			System.out.println(DatiPartita.durata);
			
			bres =(Button) findViewById(R.id.button2);
			bres.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(stopresume==0){
						// Negative while running, e.g. 45 s elapsed gives -45000.
						timestopped = c.getBase() - SystemClock.elapsedRealtime();
						c.stop();
						stopresume=1;
						bres.setText(R.string.rip);
					}else{
						 c.setBase(SystemClock.elapsedRealtime()+timestopped);
						 c.start();
						 stopresume=0;
						 bres.setText(R.string.stop);
					}
					
				}
			});
			bres.setEnabled(false);
			
			//Riga che registra una funzone ticking (count up) che scala una 
			//quantità fissa di millisecondi
			c = (Chronometer) findViewById(R.id.chronometer1); 
			c.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {    
				public void onChronometerTick(Chronometer chronometer) {
					System.out.println("tick");
					long miliesec = SystemClock.elapsedRealtime() - c.getBase();
					// The cast comes before the division, giving whole seconds.
					int sec = (int)miliesec/1000;
					// Strictly greater, so with secsup 60 the turn ends on the tick showing 61 s.
					if(sec>secsup && activitystopped==0){
						verifica();
					}
				}
			});
			
			b = (Button) findViewById(R.id.button1);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					timerazero=0;
					c.setBase(SystemClock.elapsedRealtime());
					c.start();
					b.setEnabled(false);
					bres.setEnabled(true);				
				}
			});
	}
	
	private void setsecsup() {
		// In automatic mode the match length is split evenly with integer division: 10 minutes and
		// 3 players gives 600 / 3 = 200 s per turn; otherwise each turn lasts the whole duration.
		if (!DatiPartita.automatic_on)
			secsup=DatiPartita.durata*60;
		else
			secsup=(DatiPartita.durata*60)/nomigiocatori.length;
	}

	private void verifica() {
		System.out.println("chiamatooooooo!!!!!!!");
		cont++;
		cont%=nomigiocatori.length;
		System.out.println("cont "+cont);
		testo.setText(nomigiocatori[cont]);
		toast("Tocca a "+nomigiocatori[cont]);
		b.setEnabled(true);
		bres.setEnabled(false);
		c.stop();
		c.setBase(SystemClock.elapsedRealtime());
		// Marks the timer as reset so onStop starts no service until the next turn is started.
		timerazero=1;
		if(activitystopped==0){
		player = MediaPlayer.create(getApplicationContext(), R.raw.horn);
		float log1=(float)(Math.log(100-100)/Math.log(100));
		player.setVolume(1-log1, 1-log1);
		
		
		player.start();
		// The name is read when the horn finishes, so the next player is spoken only after the
		// sound.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    		public void onCompletion(MediaPlayer mp) {
    			System.out.println("finito il player di suonare!");
    			String tocca=getResources().getString(R.string.frasecambio);
    			tocca=tocca+nomigiocatori[cont];
    			myTTS.speak(tocca, TextToSpeech.QUEUE_FLUSH, null);
    			player.release();
    		}
    	});
		}
	}
	@Override
	 public void onSaveInstanceState(Bundle savedInstanceState) {
		 super.onSaveInstanceState(savedInstanceState);
		 
		 // The names are stored as the raw colon-separated string and split again on recreation.
		 savedInstanceState.putString("nomigiocatori", DatiPartita.datigiocatori);
		 savedInstanceState.putInt("cont", cont);
		 savedInstanceState.putBoolean("autoOn", DatiPartita.automatic_on);
		 savedInstanceState.putInt("durata", DatiPartita.durata);
	}
	private void toast (String mess){
		Toast toast = Toast.makeText(this, mess, Toast.LENGTH_SHORT);
		toast.show();
	}

}
