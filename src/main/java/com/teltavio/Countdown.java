package com.teltavio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background countdown for the rest of a turn. It sounds the horn, speaks the next name and posts
 * a notice unless it is destroyed first.
 */
public class Countdown extends Service implements TextToSpeech.OnInitListener{
	public static final String filterservizio="com.teltavio.Countdown";
	private Looper mServiceLooper;
	private ServiceHandler mServiceHandler;
	private AtomicInteger interrupt;
	private HandlerThread thread;
	private Context servcont;
	private TextToSpeech myTTS;
	
	// Handler that receives messages from the thread
    private final class ServiceHandler extends Handler {
    	public ServiceHandler(Looper looper) {
            super(looper);
    	}
    	@Override
        public void handleMessage(Message msg) {
    		// Runs on the HandlerThread, so the sleep below never blocks the main thread.
    		Bundle dati = msg.peekData();
    		int sec = dati.getInt("secondi");
    		final String nome = dati.getString("prossimo");
    		System.out.println("secondi da aspettare: "+sec);
            long endTime = System.currentTimeMillis() + sec*1000;
            synchronized (this) {
                try {
					// A negative wait makes sleep throw. The exception is caught, so the horn
					// fires at once.
					Thread.sleep(endTime - System.currentTimeMillis());
				} catch (Exception e) {
					System.out.println("interruzione!!!!!! "+e.getMessage());
				}
            }
            // onDestroy sets interrupt to 1 when the activity comes back before the wait ends, so
            // no horn plays.
            if (interrupt.get()!=1){
            	// Partita_Activity.onRestart reads stoptimer to advance to the next player.
            	DatiPartita.stopaudio=1;
            	DatiPartita.stoptimer=1;
            	System.out.println("interr  "+interrupt.get());
            	
            	final MediaPlayer player = MediaPlayer.create(servcont, R.raw.horn);
        		player.start();
        		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            		public void onCompletion(MediaPlayer mp) {
            			System.out.println("finito il player di suonare!");
            			String tocca=getResources().getString(R.string.frasecambio);
            			tocca=tocca+nome;
            			myTTS.speak(tocca, TextToSpeech.QUEUE_FLUSH, null);
            			player.release();
            		}
            	});
        		
        		Intent intent = new Intent(servcont, Partita_Activity.class);
        		PendingIntent pIntent = PendingIntent.getActivity(servcont, 0, intent, 0);

        		// build notification
        		Bitmap icon= BitmapFactory.decodeResource(servcont.getResources(),R.drawable.cronotrasp);
        		NotificationCompat.Builder noti = new NotificationCompat.Builder(servcont)
        		        .setContentTitle(getResources().getString(R.string.tocca))
        		        .setLargeIcon(icon)
        		        .setContentText(nome)
        		        .setSmallIcon(R.drawable.cronotraspico)
        		        .setContentIntent(pIntent)
        		        .setAutoCancel(true);
        		
        		NotificationManager notificationManager = 
        		  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        		// Id 0 is the one Partita_Activity.onRestart cancels; keep the two in step.
        		int notificationId =0;
        		notificationManager.notify(notificationId, noti.build()); 
            }
            // Stop the service using the startId, so that we don't stop
            // the service in the middle of handling another job
            stopSelf(msg.arg1);
    	}
    }
    @Override
    public void onInit(int initStatus) {   
    	   
    }
    
	@Override
    public void onCreate() {
		AudioManager am = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
		myTTS = new TextToSpeech(getApplicationContext(), this);
		myTTS.setLanguage(getResources().getConfiguration().locale);
		servcont=this;
		interrupt=new AtomicInteger(0);
		// Start up the thread running the service.  Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.
        thread = new HandlerThread("parametro");
        thread.start();
        // Get the HandlerThread's Looper and use it for our Handler 
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }
	
    
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		
		// creare un pending intent da utilizzare nella notification!
		Intent restartintent = new Intent(servcont,Partita_Activity.class);
		PendingIntent pIntent = PendingIntent.getActivity(servcont, 0, restartintent, 0);
		
		int secondi=0;
		String nome=null;
		 
		  Bitmap icon= BitmapFactory.decodeResource(servcont.getResources(),R.drawable.cronotrasp);
		  NotificationCompat.Builder builder= new NotificationCompat.Builder(servcont)
		   .setContentIntent(pIntent).setAutoCancel(false)
		  .setSmallIcon(R.drawable.cronotrasp);
		 
		   Notification noti = builder.build();
		  
		  // Foreground status keeps the service running during the wait. Id 1337 is separate from
		  // the turn notice's id 0.
		  startForeground(1337,noti );
		
		
		
		// A null intent leaves 0 seconds and no name, so the handler sounds the horn right away.
		if(intent!=null){
		Bundle extras = intent.getExtras();
        secondi = extras.getInt("secondi");
        nome=extras.getString("prossimo");
		}
		
        // For each start request, send a message to start a job and deliver the
        // start ID so we know which request we're stopping when we finish the job
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.arg2 = secondi;
        Bundle bundle = new Bundle();
        bundle.putInt("secondi", secondi);
        bundle.putString("prossimo", nome);
        msg.setData(bundle);
        mServiceHandler.sendMessage(msg);
        
        return START_NOT_STICKY;
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
		System.out.println("si distrugge il servizio!");
		interrupt.set(1);
		// A turn cut short plays nothing more, so its thread and voice are let go; after the horn
		// (stoptimer 1) both are still needed for the horn's end and the voice.
		if (DatiPartita.stoptimer != 1) {
			mServiceLooper.quit();
			myTTS.shutdown();
		}
		super.onDestroy();
	}
}
