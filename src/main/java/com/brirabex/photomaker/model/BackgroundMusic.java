/*
 * Plays background music from raw audio resources named by string, and remembers across launches
 * whether music is on, using the "common" preferences file. Callers add track names, then call
 * playRandom, which picks a track different from the last one whenever there are two or more. With
 * several tracks, a MusicCompletionListener calls playRandom again when a track ends; with a
 * single track the player loops instead. pause and resume act on the current player, and
 * toggleMusic flips the on/off flag and saves it.
 */
package com.brirabex.photomaker.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.Random;

// BGMの再生を管理する
public class BackgroundMusic {
	/**
	 * Preference key for the on/off flag; the flag reads as true when the key is absent.
	 */
	final static private String CONFIG = "MusicControler";
	private MediaPlayer player;
	private ArrayList tracks;
	private Context context;
	private SharedPreferences prefs;
	/**
	 * Index of the track last played, or -1 before any play; playRandom uses it to avoid repeating
	 * a track.
	 */
	private int lastIndex = -1;
	private boolean enabled;
	
	public BackgroundMusic(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("common", Context.MODE_PRIVATE);
		tracks = new ArrayList();
		enabled = prefs.getBoolean(CONFIG, true);
	}
	
	/**
	 * Resolves the name to a raw resource id in this package and releases any previous player
	 * before building a new one; it never starts playback.
	 */
	private void playResource(String res) {
		final String pn = context.getPackageName();
        Resources r = context.getResources();
        final int resId = r.getIdentifier(res, "raw", pn);
        
        if (player != null){
        	player.release();
        }
        
        MusicCompletionListener  l = new MusicCompletionListener(this);
        
        player = MediaPlayer.create(context, resId);
        
        // Checks the list size at this moment, so tracks added later do not switch a looping
        // player to shuffle.
        if (tracks.size() > 1) player.setOnCompletionListener(l);
        else player.setLooping(true);
	}
	
	public void clearTracks() {
		tracks.clear();
	}
	
	public void addTrack(String track) {
		tracks.add(track);
	}
	
	/**
	 * ランダムに音楽を再生する
	 */
	public void playRandom() {
		
		int length = tracks.size();
		
		if (length > 0) {
			int index = 0;
			
			if (length > 1) {
				Random rand = new Random(System.currentTimeMillis());
				
				// With length above 1, at least one index differs from lastIndex, so this loop
				// always ends.
				do {
					index = rand.nextInt(length);
				} while (index == lastIndex);
				
			}
			
			String track = (String)tracks.get(index);
			playResource(track);
			// When music is disabled, the player is still created but left unstarted.
			if (enabled) player.start();
			lastIndex = index;
		}
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public void resume() {
		if (player != null) player.start();
	}
	
	public void pause() {
		if (player != null) player.pause();
	}

	public void toggleMusic() {
		if (enabled) {
			enabled = false;
			player.pause();
		} else {
			enabled = true;
			playRandom();
		}
		
		// 次回からこの設定を適用する
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(CONFIG, enabled);
		editor.commit();
		
	}
}
