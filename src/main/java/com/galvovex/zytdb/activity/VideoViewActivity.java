/*
 * Plays the video addressed by the "url" extra in full-screen landscape with a MediaController.
 * Playback starts only once the VideoView reports it is prepared; from then it loops and the
 * loading view is hidden. Touching the screen shows or hides the title bar, and the back image
 * closes the activity.
 */
package com.galvovex.zytdb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galvovex.zytdb.R;

public class VideoViewActivity extends BaseActivity{
	private final static String TAG = "VideoViewActivity";
	private boolean isPressing = false;
	private View loadingBar, titleBar;
	private VideoView mViedoView;
	private MediaController mController;
	private Intent intent;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request must come before setContentView, because Android rejects window
		// features once content has been set.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);  
		// 去除标题栏
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_view);
		//横屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		mViedoView = (VideoView) findViewById(R.id.show_video_view);
		mController = new MediaController(this);
		loadingBar = findViewById(R.id.layout_loading_video);
		titleBar = findViewById(R.id.video_title);
		titleBar.setAlpha(0.8f);
		intent = getIntent();
		// Requires the launching intent to carry extras with a "url" string; the Uri is built from
		// it as given.
		String strVideoPath = intent.getExtras().getString("url");
		Uri uri = Uri.parse(strVideoPath);
		ImageView back = (ImageView) findViewById(R.id.special_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mViedoView.setVideoURI(uri);
		mViedoView.setMediaController(mController);
		// The controller and the view are linked in both directions so that the on-screen controls
		// drive this VideoView.
		mController.setMediaPlayer(mViedoView);
		mViedoView.requestFocus();
		
		// start() is called only after preparation, because before that the player has no loaded
		// media to play.
		mViedoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				//重复播放
				mp.setLooping(true);
				loadingBar.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN toggles, so one tap switches the bar once instead of again on release.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			Log.e(TAG, "触摸屏幕");
			toggleTitleBarVisiblity();
			break;
		}
		// Returning false leaves the event unconsumed, so later events of the same gesture are not
		// delivered here; this is why the toggle hangs on the down event alone.
		return false;
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}

	private void  toggleTitleBarVisiblity(){
		// isShown is false whenever the bar or any ancestor is hidden, so in that case it is made
		// visible.
		if(titleBar.isShown()){
			titleBar.setVisibility(View.INVISIBLE);
		}else{
			titleBar.setVisibility(View.VISIBLE);
		}
	}
	
}
