/*
 * Keeps one static MediaPlayer for the whole app. playSound builds it on first use or resets it,
 * loads the file synchronously and starts it. pause and resume toggle it using the isPause flag.
 * release frees it and sets it back to null, so the next playSound builds a new one.
 */
package com.zenrivan.android.view.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * One shared MediaPlayer for playing recorded clips.
 */
public class MediaManager {

	private static MediaPlayer mMediaPlayer;
	/**
	 * Set by pause, and cleared by resume, a successful playSound and release.
	 */
	private static boolean isPause;

	/**
	 * Plays the file from the start, stopping whatever was playing.
	 */
	public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Resets the player after an error; returning false lets the completion
					// listener run.
					mMediaPlayer.reset();
					return false;
				}
			});
		} else {
			// Reset puts an existing player back to idle, where a new data source can be set.
			mMediaPlayer.reset();
		}
		try {
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnCompletionListener(onCompletionListener);
			mMediaPlayer.setDataSource(filePath);
			// prepare blocks until the file is ready; any failure here is caught and only logged,
			// and the new clip is not started.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			isPause = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void pause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			isPause = true;
		}
	}

	public static void resume() {
		if (mMediaPlayer != null && isPause) {
			mMediaPlayer.start();
			isPause = false;
		}
	}

	public static void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		isPause = false;
	}
}
