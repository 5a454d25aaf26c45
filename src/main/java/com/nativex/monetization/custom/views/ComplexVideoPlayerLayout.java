/*
 * Shows a video filling a black RelativeLayout, with a close image at the top right and a bottom
 * bar holding an optional play/pause image, the elapsed time, a progress bar and the total time.
 * The constructor builds the whole view tree. A source from setVideoSource should be set before
 * start, which posts the updateProgress runnable on the shared handler. That runnable refreshes
 * the bar and texts every 500 ms and stops reposting once the video is not playing. The end and
 * errors go to the OnVideoCompleted listener, and release removes the pending refresh, stops
 * playback and drops the listener.
 */
package com.nativex.monetization.custom.views;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nativex.monetization.manager.DensityManager;
import com.nativex.monetization.theme.ThemeElementTypes;
import com.nativex.monetization.theme.ThemeManager;
import com.nativex.monetization.ui.DeviceScreenSize;

/**
 * A full-screen video, played with Android's media player, with a close button in the corner, an
 * optional play/pause button and the progress below.
 */
public class ComplexVideoPlayerLayout extends RelativeLayout {
	/**
	 * View ids let the RIGHT_OF and LEFT_OF rules inside the controls bar point at siblings, so
	 * they must stay distinct from each other.
	 */
	private static final int ID_CONTROLS = 33101;
	private static final int ID_PLAY_PAUSE = 33102;
	private static final int ID_ELAPSED = 33103;
	private static final int ID_DURATION = 33104;
	/**
	 * Milliseconds between progress refreshes while the video plays.
	 */
	private static final long PROGRESS_INTERVAL = 500;

	public interface OnVideoCompleted {
		/**
		 * The video ended, or it could not be played when error is true.
		 */
		public void videoCompleted(MediaPlayer player, boolean error);
	}

	private VideoView videoView;
	private ImageView closeButton;
	private ImageView playPauseButton;
	private ProgressBar progress;
	private TextView elapsed;
	private TextView duration;
	private OnVideoCompleted onCompleted;
	/**
	 * Bound to the looper of the thread that constructs the view, so every refresh runs on that
	 * thread.
	 */
	private final Handler handler = new Handler();

	/**
	 * Repeats itself only while playing. After a pause or the end, one last run shows the final
	 * position, and the loop then waits until start posts it again.
	 */
	private final Runnable updateProgress = new Runnable() {
		public void run() {
			if (videoView == null) {
				return;
			}
			// The bar's scale is 0 to 1000: 30000 ms played of 120000 gives 0.25, so 250.
			progress.setProgress((int) (getVideoProgress() * 1000));
			// The buffer percentage of 0 to 100 is multiplied by 10 to share that scale: 40
			// percent gives 400.
			progress.setSecondaryProgress(videoView.getBufferPercentage() * 10);
			elapsed.setText(formatTime(videoView.getCurrentPosition()));
			duration.setText(formatTime(videoView.getDuration()));
			if (videoView.isPlaying()) {
				handler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public ComplexVideoPlayerLayout(Context context, DeviceScreenSize screen) {
		super(context);
		setBackgroundColor(0xFF000000);
		int margin = DensityManager.getDIP(context, 8);

		videoView = new VideoView(context);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.addRule(CENTER_IN_PARENT);
		addView(videoView, params);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				// At the end the button shows the play image, so a tap restarts playback through
				// start.
				showPlayButton(true);
				if (onCompleted != null) {
					onCompleted.videoCompleted(player, false);
				}
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer player, int what, int extra) {
				if (onCompleted != null) {
					onCompleted.videoCompleted(player, true);
				}
				// Returning true marks the error as handled, so the media player does not also
				// call the completion listener and the listener hears of the failure once, with
				// error true.
				return true;
			}
		});

		closeButton = new ImageView(context);
		closeButton.setImageDrawable(ThemeManager.getDrawable(ThemeElementTypes.VIDEO_PLAYER_CLOSE_BUTTON_BACKGROUND));
		int closeSize = DensityManager.getDIP(context, 40);
		// The close image is twice as wide as it is high: 80 by 40 dp.
		params = new LayoutParams(closeSize * 2, closeSize);
		params.addRule(ALIGN_PARENT_TOP);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.setMargins(margin, margin, margin, margin);
		addView(closeButton, params);

		RelativeLayout controls = new RelativeLayout(context);
		controls.setId(ID_CONTROLS);
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		params.setMargins(margin, margin, margin, margin);
		addView(controls, params);

		playPauseButton = new ImageView(context);
		playPauseButton.setId(ID_PLAY_PAUSE);
		// Hidden until displayPlayPauseButton shows it.
		playPauseButton.setVisibility(GONE);
		playPauseButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Pausing only swaps the icon; the refresh loop ends on its own at its next run,
				// when isPlaying is false.
				if (videoView.isPlaying()) {
					videoView.pause();
					showPlayButton(true);
				} else {
					start();
				}
			}
		});
		params = new LayoutParams(closeSize * 2, closeSize);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(CENTER_VERTICAL);
		controls.addView(playPauseButton, params);

		elapsed = createTimeText(context, ThemeElementTypes.VIDEO_PLAYER_PROGRESS_ELAPSED_TEXT_COLOR);
		elapsed.setId(ID_ELAPSED);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RIGHT_OF, ID_PLAY_PAUSE);
		params.addRule(CENTER_VERTICAL);
		controls.addView(elapsed, params);

		duration = createTimeText(context, ThemeElementTypes.VIDEO_PLAYER_PROGRESS_DURATION_TEXT_COLOR);
		duration.setId(ID_DURATION);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(CENTER_VERTICAL);
		controls.addView(duration, params);

		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progress.setMax(1000);
		progress.setProgressDrawable(createProgressDrawable());
		// The width is bounded by the RIGHT_OF and LEFT_OF rules, so the bar fills the space
		// between the elapsed and duration texts.
		params = new LayoutParams(LayoutParams.FILL_PARENT, DensityManager.getDIP(context, 8));
		params.addRule(RIGHT_OF, ID_ELAPSED);
		params.addRule(LEFT_OF, ID_DURATION);
		params.addRule(CENTER_VERTICAL);
		controls.addView(progress, params);
	}

	private TextView createTimeText(Context context, ThemeElementTypes color) {
		TextView text = new TextView(context);
		text.setTextColor(ThemeManager.getColor(color));
		int padding = DensityManager.getDIP(context, 6);
		text.setPadding(padding, 0, padding, 0);
		text.setText(formatTime(0));
		return text;
	}

	/**
	 * The empty bar, with the buffered and the watched parts over it.
	 */
	private Drawable createProgressDrawable() {
		Drawable empty = ThemeManager.getDrawable(ThemeElementTypes.VIDEO_PLAYER_PROGRESS_BACKGROUND_EMPTY, true);
		Drawable buffered = ThemeManager.getDrawable(ThemeElementTypes.VIDEO_PLAYER_PROGRESS_BACKGROUND_BUFFERED, true);
		Drawable watched = ThemeManager.getDrawable(ThemeElementTypes.VIDEO_PLAYER_PROGRESS_BACKGROUND_WATCHED, true);
		// Each drawable missing from the theme falls back to a fixed colour, so every layer has
		// something to draw.
		LayerDrawable layers = new LayerDrawable(new Drawable[] {
				empty == null ? new ColorDrawable(0xFF424242) : empty,
				new ClipDrawable(buffered == null ? new ColorDrawable(0xFF9E9E9E) : buffered, Gravity.LEFT, ClipDrawable.HORIZONTAL),
				new ClipDrawable(watched == null ? new ColorDrawable(0xFFFF8F00) : watched, Gravity.LEFT, ClipDrawable.HORIZONTAL) });
		// ProgressBar finds its layers by these ids and sets the level of the two clip layers,
		// which show only the left share of their drawable. Each id must name the layer at its
		// index.
		layers.setId(0, android.R.id.background);
		layers.setId(1, android.R.id.secondaryProgress);
		layers.setId(2, android.R.id.progress);
		return layers;
	}

	private static String formatTime(int millis) {
		// Negative input shows as 0:00. 125000 ms gives 125 s and "2:05", with seconds padded to
		// two digits and minutes unbounded, so 3600000 ms gives "60:00".
		int seconds = Math.max(millis, 0) / 1000;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	private void showPlayButton(boolean play) {
		playPauseButton.setImageDrawable(ThemeManager.getDrawable(play
				? ThemeElementTypes.VIDEO_PLAYER_CONTROLS_PLAY_BUTTON_BACKGROUND
				: ThemeElementTypes.VIDEO_PLAYER_CONTROLS_PAUSE_BUTTON_BACKGROUND));
	}

	public void displayPlayPauseButton(boolean display) {
		playPauseButton.setVisibility(display ? VISIBLE : GONE);
	}

	public void setVideoSource(String url) {
		videoView.setVideoURI(Uri.parse(url));
	}

	public void start() {
		videoView.start();
		showPlayButton(false);
		// Removing first keeps a single loop running when start is called while a refresh is
		// already pending.
		handler.removeCallbacks(updateProgress);
		handler.post(updateProgress);
	}

	/**
	 * Plays the video again from its start.
	 */
	public void replay() {
		// Seeking before start makes playback begin at the start rather than at the last position.
		videoView.seekTo(0);
		start();
	}

	/**
	 * How much of the video was played, from 0 to 1.
	 */
	public float getVideoProgress() {
		int length = videoView == null ? 0 : videoView.getDuration();
		// A duration of 0 or less gives 0. The result is capped at 1 in case the position runs
		// past the duration.
		return length <= 0 ? 0f : Math.min(1f, videoView.getCurrentPosition() / (float) length);
	}

	public void setOnCloseListener(View.OnClickListener listener) {
		closeButton.setOnClickListener(listener);
	}

	public void setOnCompletionListener(OnVideoCompleted listener) {
		onCompleted = listener;
	}

	public void release() {
		// Dropping the pending refresh keeps the runnable from touching the player after playback
		// stops.
		handler.removeCallbacks(updateProgress);
		if (videoView != null) {
			videoView.stopPlayback();
		}
		// Later completion or error callbacks then reach no listener.
		onCompleted = null;
	}
}
