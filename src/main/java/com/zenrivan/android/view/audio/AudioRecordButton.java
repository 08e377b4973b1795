/*
 * mCurState drives both the label and whether a recording is running. startRecording moves it to
 * STATE_RECORDING only after MediaRecorder has started. Moves switch between RECORDING and
 * WANT_TO_CANCEL as the finger goes out and back, and finishRecording always returns to
 * STATE_NORMAL. A runnable posted at start ends the clip at the time limit through the same
 * finishRecording path, and every exit removes that runnable first. The recorder is released on
 * each exit, including detach from the window.
 */
package com.zenrivan.android.view.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

/**
 * Hold-to-talk button. Pressing starts recording into an AMR file in the app's cache; lifting
 * the finger stops and reports the length in seconds and the file path. Sliding the finger up
 * out of the button and lifting it there cancels; a clip shorter than one second is dropped.
 * Recording stops by itself after 60 seconds.
 */
public class AudioRecordButton extends Button {

	public interface AudioRecordFinishListener {
		void onFinish(float seconds, String filePath);
	}

	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private static final int STATE_WANT_TO_CANCEL = 3;
	private static final float MIN_SECONDS = 1f;
	/**
	 * The limit in milliseconds (60 s), used as the delay for mMaxTimeReached.
	 */
	private static final long MAX_MILLIS = 60000;

	private int mCurState = STATE_NORMAL;
	private MediaRecorder mRecorder;
	private String mFilePath;
	private long mStartTime;
	private AudioRecordFinishListener mListener;

	private final Runnable mMaxTimeReached = new Runnable() {
		@Override
		public void run() {
			// Skips a timer that fires after the button has already returned to normal.
			if (mCurState != STATE_NORMAL) {
				// Reaching the limit counts as a normal finish, so the clip is kept and reported.
				finishRecording(false);
			}
		}
	};

	public AudioRecordButton(Context context) {
		this(context, null);
	}

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		changeState(STATE_NORMAL);
	}

	public void setAudioRecordFinishListener(AudioRecordFinishListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// If startRecording fails, the state stays STATE_NORMAL, so the move and up cases
			// below do nothing for this gesture.
			startRecording();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mCurState != STATE_NORMAL) {
				// changeState ignores repeats, so the label changes only when the finger crosses
				// the cancel boundary.
				changeState(wantToCancel(x, y) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mCurState != STATE_NORMAL) {
				finishRecording(mCurState == STATE_WANT_TO_CANCEL);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture, such as a parent taking the touch, always discards the clip.
			if (mCurState != STATE_NORMAL) {
				finishRecording(true);
			}
			break;
		}
		// Returning true for every action keeps the whole gesture on this button.
		return true;
	}

	private boolean wantToCancel(int x, int y) {
		int overshoot = (int) (50 * getResources().getDisplayMetrics().density);
		// Cancelling means beyond the button's sides, or more than 50 dp above or below it: at
		// density 2, a 100 px tall button keeps recording from y = -100 to y = 200.
		return x < 0 || x > getWidth() || y < -overshoot || y > getHeight() + overshoot;
	}

	private void startRecording() {
		File dir = new File(getContext().getCacheDir(), "audio");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Each file is named after the start time in milliseconds, inside cache/audio.
		mFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mFilePath);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// The partly set-up recorder is released, and returning before changeState means no
			// timer is posted.
			releaseRecorder();
			Toast.makeText(getContext(), "无法录音，请检查录音权限", Toast.LENGTH_SHORT).show();
			return;
		}
		mStartTime = SystemClock.elapsedRealtime();
		changeState(STATE_RECORDING);
		postDelayed(mMaxTimeReached, MAX_MILLIS);
	}

	private void finishRecording(boolean cancel) {
		removeCallbacks(mMaxTimeReached);
		// Measured on the elapsedRealtime clock from mStartTime: 0.8 s is below MIN_SECONDS, so
		// that clip is deleted with the too-short toast.
		float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
		boolean stopped = true;
		try {
			// stop throws when nothing usable was recorded; that case is handled like a too-short
			// clip, and the file is deleted.
			mRecorder.stop();
		} catch (RuntimeException e) {
			stopped = false;
		}
		releaseRecorder();
		changeState(STATE_NORMAL);
		if (cancel || !stopped || seconds < MIN_SECONDS) {
			new File(mFilePath).delete();
			// Cancelling deletes without a message; only too-short or failed clips show the toast.
			if (!cancel) {
				Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		if (mListener != null) {
			// Called after the recorder is released and the label reset, so the listener gets a
			// finished file.
			mListener.onFinish(seconds, mFilePath);
		}
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	private void changeState(int state) {
		// Repeated states are skipped unless the text is still empty. That lets the constructor's
		// call set the first label even though mCurState already starts at STATE_NORMAL.
		if (mCurState == state && getText().length() > 0) {
			return;
		}
		mCurState = state;
		switch (state) {
		case STATE_RECORDING:
			setText("松开 结束");
			break;
		case STATE_WANT_TO_CANCEL:
			setText("松开手指，取消发送");
			break;
		default:
			setText("按住 说话");
			break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Leaving the window stops and releases any running recorder without reporting it to the
		// listener.
		removeCallbacks(mMaxTimeReached);
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// nothing recorded yet
			}
			releaseRecorder();
		}
		super.onDetachedFromWindow();
	}
}
