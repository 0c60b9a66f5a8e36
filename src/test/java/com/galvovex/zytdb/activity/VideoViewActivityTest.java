/*
 * Checks VideoViewActivity in one pass. Opened with a url extra, it has no title, runs in
 * landscape and gives the url to its VideoView. Once the player is prepared it plays in a loop and
 * hides the loading layout. Each touch toggles the title bar between invisible and visible, and
 * the back button finishes the screen.
 */
package com.galvovex.zytdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.VideoView;

import com.galvovex.zytdb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
	private static final String CLIP = "file:///sdcard/news/clip.mp4";

	@Test
	public void playsTheUrlsVideoInALoopAndTogglesItsTitleBar() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("url", CLIP);
		VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.show_video_view));
		assertEquals(CLIP, video.getVideoURIString());

		// Robolectric's MediaPlayer shadow needs media info registered for a data source before
		// prepare can succeed. This registers a clip 1000 ms long with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(CLIP);
		player.prepare();
		// The test calls the view's prepared listener itself with its own prepared player, so it
		// can then check how the activity set that player up.
		video.getOnPreparedListener().onPrepared(player);
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_loading_video).getVisibility());

		View titleBar = activity.findViewById(R.id.video_title);
		// Both touches reuse one down event: the first hides the bar and the second shows it
		// again.
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		activity.onTouchEvent(touch);
		assertEquals(View.INVISIBLE, titleBar.getVisibility());
		activity.onTouchEvent(touch);
		assertEquals(View.VISIBLE, titleBar.getVisibility());

		activity.findViewById(R.id.special_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
