/*
 * Completion callback that BackgroundMusic registers only when it has several tracks; each
 * finished track makes the owner pick and start another random track.
 */
package com.brirabex.photomaker.model;

import android.media.MediaPlayer;

//MediaPlayerの再生完了時に呼ばれるリスナー
class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
	final BackgroundMusic owner;
	
	MusicCompletionListener(BackgroundMusic owner) {
		this.owner = owner;
	}
 
	@Override
	public void onCompletion(MediaPlayer player) {
		owner.playRandom();
	}
}
