/*
 * Plays one video with LibVLC onto a video SurfaceView and a subtitle SurfaceView. The video can
 * come from a file path extra, a content URI extra, or the intent's data URI. onCreate works out
 * the source and its display name, builds the controller overlay with its volume and brightness
 * seek bars, and sets an initial window brightness before calling startPlayback. startPlayback
 * releases any earlier player through releasePlayer before it builds a new LibVLC and MediaPlayer.
 * VLC events drive the overlay and a one-second progress loop, and onNewVideoLayout stores the
 * frame geometry that updateVideoLayout combines with the static scaleMode to size the surfaces.
 * Gestures and the volume keys share volumeLevel and brightnessLevel, where a negative value means
 * "read the current system value on next use".
 */
package grant.standard.vob.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import filepicker.FilePickerDialog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.AndroidUtil;

import app.ads.AdsHelper;

import state.SharedState;

import u.DocumentPicker;

import v.MediaControllerOverlay;
import v.OverlayControlListener;

import util.MessageUtil;
import util.Prefs;

public class VOBPlayerActivity extends AppCompatActivity implements IVLCVout.Callback, IVLCVout.OnNewVideoLayoutListener {
    public static final String TAG = "VOBPlayerActivity";
    /**
     * These source fields and scaleMode are static, so they outlive any single activity instance.
     * onCreate overwrites only the field that matches the intent's source, and startPlayback
     * checks that same field before it opens the media.
     */
    public static String selectedFilePath;
    public static String selectedFileUri;
    public static String fileName;
    public static int scaleMode;
    public String subtitlePath;
    public Uri subtitleUri;
    public DocumentPicker documentPicker;
    /**
     * Any negative value means no seek is pending. onResume loads the stored position into this
     * field, and the Playing event seeks to it once and then sets it to -1.
     */
    public int resumePosition = -11111;
    public LibVLC libVlc = null;
    public MediaPlayer mediaPlayer = null;
    public ParcelFileDescriptor mediaDescriptor = null;
    public SurfaceView videoSurface = null;
    public SurfaceView subtitleSurface = null;
    public FrameLayout surfaceFrame = null;
    /**
     * These hold the frame geometry reported by onNewVideoLayout. releasePlayer sets width and
     * height back to 0, and updateVideoLayout treats a zero product as an unknown size and leaves
     * the scaling to VLC.
     */
    public int videoHeight;
    public int videoWidth;
    public int visibleHeight;
    public int visibleWidth;
    public int sarNum;
    public int sarDen;
    /**
     * updateVideoLayout compares this value with the decor view's width and height to decide
     * whether the two should be swapped.
     */
    public int orientation;
    /**
     * The value -1 makes the edge-drag volume gesture re-read the stream volume. ACTION_UP in
     * onTouchEvent resets it to -1 after each touch.
     */
    public int volumeLevel = -1;
    public AudioManager audioManager;
    public int maxVolume;
    public GestureDetector gestureDetector;
    /**
     * A negative value makes the next brightness drag take its starting point from the window's
     * current screenBrightness. ACTION_UP resets it to -1.0f.
     */
    public float brightnessLevel = -1.0f;
    /**
     * Both seek bars set this flag while a finger is on them. While it is true, progressUpdater
     * keeps currentTime at its last value instead of reading the player time.
     */
    public boolean isSeeking = false;
    /**
     * onScroll sets this flag around its own setProgress call, so the brightness listener changes
     * the window without popping up the controls.
     */
    public boolean brightnessUpdating = false;
    /**
     * Both values are kept in the units returned by MediaPlayer.getTime and getLength, and both
     * are passed unchanged to the overlay's updateProgress.
     */
    public int currentTime = 0;
    public int duration = 0;
    
    // views
    public View rootView;
    public View loadingView;
    public TextView overlayInfoText;
    
    // Custom MediaController Overlay
    public MediaControllerOverlay controlOverlay;
    
	public AdsHelper adManager = null;

    // BatteryReceiver
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                if (controlOverlay != null) {
                    // The level is multiplied before the division so integer math keeps the
                    // precision; level 45 with scale 50 gives 4500 / 50 = 90%. A missing scale
                    // extra defaults to 100.
                    String percentText = level * 100 / scale + "%";
                    TextView batteryText = controlOverlay.batteryText;
                    if (batteryText != null) {
                        batteryText.setText(percentText);
                    }
                    // The colour thresholds compare the raw EXTRA_LEVEL value: 50 and above is
                    // green, 30 to 49 is yellow, and anything lower is red.
                    if (level >= 50) {
                        controlOverlay.batteryText.setTextColor(Color.GREEN);
                    } else if (level >= 30) {
                        controlOverlay.batteryText.setTextColor(Color.YELLOW);
                    } else {
                        controlOverlay.batteryText.setTextColor(Color.RED);
                    }
                }
            }
        }
    };

    /**
     * Created with no looper argument while the activity is being built, so posted runnables run
     * on the thread that constructs the activity.
     */
    public Handler progressHandler = new Handler();
    
    /**
     * The runnable reposts itself every 1000 ms, refreshing the progress bar and the clock text.
     * The chain ends when mediaPlayer is null or has been released.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
	        if (mediaPlayer == null) {
		        return;
	        }
	        // A player that is released but still referenced shows a full progress bar and does
	        // not repost.
	        if (mediaPlayer.isReleased()) {
	            controlOverlay.updateProgress(duration, duration);
		        return;
	        }
            if (!isSeeking) {
	            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
	                currentTime = (int) mediaPlayer.getTime();
	            }
            }
            
            // When the player is paused or a seek bar is being dragged, the last stored
            // currentTime is shown again.
            controlOverlay.updateProgress(currentTime, duration);
            // Sync System Clock
            java.text.DateFormat dateFormat = DateFormat.getTimeFormat(VOBPlayerActivity.this);
            String timeStr = dateFormat.format(new Date(System.currentTimeMillis()));
            controlOverlay.setCurrentTime(timeStr);
            progressHandler.postDelayed(progressUpdater, 1000);
        }
    };

    /**
     * Message 0 hides the info text. Every sender removes pending 0 messages first, so only the
     * most recent 2500 ms delay takes effect.
     */
    public Handler hideInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (overlayInfoText.getVisibility() == View.VISIBLE) {
                    overlayInfoText.setVisibility(View.INVISIBLE);
                }
            }
        }
    };
    
    public final SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			controlOverlay.showControls();
			// The requested level is written and then read back, because AudioManager can adjust
			// it. The overlay then shows the level that actually took effect.
			volumeLevel = progress;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
			volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			controlOverlay.updateVolume(volumeLevel);
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
            // This shares the isSeeking flag with playback progress, so currentTime stops updating
            // while the volume bar is held.
            isSeeking = true;
            controlOverlay.showControls();
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeeking = false;
		}
    };
    
    public final SeekBar.OnSeekBarChangeListener brightnessSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// When the change comes from a gesture, brightnessUpdating is true and the controls
			// stay as they are.
			if (!brightnessUpdating) {
				controlOverlay.showControls();
			}
            int scaledBrightness = progress;
			// Progress 0 is raised to 1 so the window brightness never reaches 0. For example,
			// progress 40 gives 0.40 and progress 0 gives 0.01. The clamp below keeps the value
			// within 0.01 to 1.0.
			if (scaledBrightness == 0) {
				scaledBrightness = 1;
			}
            WindowManager.LayoutParams params = getWindow().getAttributes();
            brightnessLevel = scaledBrightness / 100.0f;
            params.screenBrightness = brightnessLevel;
            if (params.screenBrightness > 1.0f) {
                params.screenBrightness = 1.0f;
            } else if (params.screenBrightness < 0.01f) {
                params.screenBrightness = 0.01f;
            }
            getWindow().setAttributes(params);
            controlOverlay.updateBrightness();
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
            controlOverlay.showControls();
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeeking = false;
		}
    };

	public OverlayControlListener controlListener = new OverlayControlListener() {
		@Override
		public void onPlayPauseClick() {
			// Taps are ignored when there is no live player, for example after the Stopped event
			// has released it.
			if (mediaPlayer == null || mediaPlayer.isReleased()) {
				return;
			}
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				controlOverlay.showPaused();
			} else {
				mediaPlayer.play();
				controlOverlay.showPlaying();
			}
		}
	};

	/**
	 * Opens a file picker rooted at appDir. The chosen path is kept in subtitlePath and attached
	 * to the current player right away.
	 */
	public void showSubtitleDialog(final String appDir) {
	    FilePickerDialog dialog = new FilePickerDialog(this);
	    dialog.setOptions(false, false);
	    dialog.title = getString(R.string.prompt_subtitle);
	    dialog.positiveText = getString(R.string.okay);
	    dialog.negativeText = getString(R.string.cancel);
	    dialog.setActivePath(appDir);
	    dialog.onFileSelectedListener = new FilePickerDialog.OnFileSelectedListener() {
		    @Override
		    public void onFileSelected(String path, File file) {
		        if (path.toLowerCase(Locale.getDefault()).endsWith("") || path.toLowerCase(Locale.getDefault()).endsWith(".sub")) {
			        // startPlayback attaches this stored path again on SDK 28 and below, so the
			        // subtitle survives a player rebuild.
			        subtitlePath = path;
			        if (mediaPlayer != null) {
			            mediaPlayer.addSlave(Media.Slave.Type.Subtitle, path, true);
	                }
		        } else {
			        MessageUtil.showMessage(VOBPlayerActivity.this, getString(R.string.prompt_wrong_sub));
		        }
		    }
	    };
	    dialog.onCancelListener = new DialogInterface.OnCancelListener() {
		    @Override
		    public void onCancel(DialogInterface dialog) {
		        dialog.cancel();
		    }
	    };
	    dialog.build();
	    dialog.show();
	}

	public MediaPlayer.EventListener vlcEventListener = new MediaPlayer.EventListener() {
	    @Override
	    public void onEvent(MediaPlayer.Event ev) {
	        switch (ev.type) {
		        case MediaPlayer.Event.Opening: {
			        controlOverlay.showLoading();
			        break;
		        }
		        // This is where duration is read, the progress loop starts and any pending resume
		        // seek is applied. The file name is shown for 2500 ms through the overlay's
		        // infoHandler.
		        case MediaPlayer.Event.Playing: {
			        if (controlOverlay != null) {
			            controlOverlay.showPlaying();
			            controlOverlay.playPauseView.setVisibility(View.INVISIBLE);
			            controlOverlay.loadingView.setVisibility(View.INVISIBLE);
			            controlOverlay.showControls();
			            // show the file name for a moment
			            controlOverlay.infoText.setVisibility(View.VISIBLE);
			            controlOverlay.infoText.setText(fileName);
			            controlOverlay.infoHandler.removeMessages(0);
			            controlOverlay.infoHandler.sendEmptyMessageDelayed(0, 2500);
	                }
	                
	                if (mediaPlayer != null) {
	                    // duration is read again on every Playing event, so it follows the length
	                    // the player reports once playback runs.
	                    duration = (int) mediaPlayer.getLength();
	                }
	                
	                // start progress messages
	                progressHandler.post(progressUpdater);
	                
	                // The seek only happens if the player is actually playing. resumePosition is
	                // cleared either way, so each load seeks at most once.
	                if (resumePosition >= 0) {
			            if (mediaPlayer != null && !mediaPlayer.isReleased() && mediaPlayer.isPlaying()) {
				            currentTime = resumePosition;
				            mediaPlayer.setTime(currentTime);
				            controlOverlay.showControls();
				        }
			            resumePosition = -1;
			        }
			        break;
		        }
		        case MediaPlayer.Event.Paused: {
			        if (controlOverlay != null) {
			            controlOverlay.showPaused();
	                }
			        break;
		        }
		        case MediaPlayer.Event.Stopped: {
			        // The player is freed as soon as it stops. The overlay then shows the end
			        // state with a full bar and disabled buttons until startPlayback enables them
			        // again.
			        releasePlayer();
			        if (controlOverlay != null) {
			            controlOverlay.showEnded();
			            controlOverlay.updateProgress(duration, duration);
			            controlOverlay.setControlButtonEnable(false);
	                }
			        break;
		        }
		        case MediaPlayer.Event.EndReached: {
			        
			        break;
		        }
		        case MediaPlayer.Event.EncounteredError: {
			        
			        break;
		        }
	        }
	    }
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The title feature has to be requested before setContentView for it to take effect.
	    requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(
	        WindowManager.LayoutParams.FLAG_FULLSCREEN,
	        WindowManager.LayoutParams.FLAG_FULLSCREEN
	    );
	    setContentView(R.layout.activity_vob_video_player);
	    rootView = findViewById(R.id.player_root);
	    rootView.setKeepScreenOn(true);

	    documentPicker = new DocumentPicker(this);
	    
	    // There are three source forms, checked in this order: a plain path extra, a content URI
	    // extra, and the intent's data URI. startPlayback branches in the same order to build the
	    // Media.
	    if (getIntent().hasExtra("SELECTED_FILE")) {
	        selectedFilePath = getIntent().getExtras().getCharSequence("SELECTED_FILE").toString();
	        String path = selectedFilePath + "";
	        String name;
	        if (path == null) {
	            name = null;
	        } else {
	            int length = path.length();
	            for (int index = 0; index < length; index++) {
	                // Any NUL character in the path throws before the name is cut out.
	                if (path.charAt(index) == '\0') {
	                    throw new IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it");
	                }
	            }
	            // the part after the last '/' or '\'
	            name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	        }
	        fileName = name;
	    } else if (getIntent().hasExtra("SELECTED_FILE_URI")) {
	        selectedFileUri = getIntent().getExtras().getCharSequence("SELECTED_FILE_URI").toString();
	        DocumentFile file = DocumentFile.fromSingleUri(this, Uri.parse(selectedFileUri));
	        if (file != null) {
	            fileName = "" + file.getName();
	        }
	    } else {
		    Intent intent = getIntent();
	        if (intent != null) {
		        Uri contentUri = intent.getData();
		        // With no data URI, a non-cancelable dialog is shown and its OK button finishes
		        // the activity. The return also skips overlay setup and playback.
		        if (contentUri == null) {
		        	 String message = getString(R.string.prompt_cannot_open_file);
					 AlertDialog.Builder cannotOpenFileAlert = new AlertDialog.Builder(VOBPlayerActivity.this)
		                                    .setCancelable(false)
		                                    .setMessage(message)
		                                    .setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														VOBPlayerActivity.this.finish();
												    }
												}
											);
					 cannotOpenFileAlert.create().show();
					 return;
			    }
		        String uriString = contentUri.toString();
		        selectedFileUri = uriString;
		        DocumentFile file = DocumentFile.fromSingleUri(this, contentUri);
		        if (file != null) {
		            fileName = "" + file.getName();
		        }
	        }
	    }
	    // Stored for updateVideoLayout, which uses it to detect when the decor dimensions are
	    // reported swapped.
	    orientation = getResources().getConfiguration().orientation;
	    overlayInfoText = findViewById(R.id.videoview_overlay_info);
	    loadingView = findViewById(R.id.video_loading);
	    
	    // init audio manager
	    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    
		// The overlay's view is added on top of the root layout, after the surfaces from the
		// content layout.
		controlOverlay = new MediaControllerOverlay(this);
	    ((ViewGroup) rootView).addView(controlOverlay.getView());
	    controlOverlay.setListener(controlListener);
	    controlOverlay.setCanReplay(true);
	    controlOverlay.setMediaTitle(fileName);
	    controlOverlay.setIsFavorite(false);
	    controlOverlay.setMaximumVolume(maxVolume);
	    controlOverlay.favoriteButton.setVisibility(View.GONE);
	    controlOverlay.setAutoHide(false);
	    controlOverlay.setAutoHide(true);
	    controlOverlay.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        controlOverlay.toggleControls();
		    }
	    });
	    
	    controlOverlay.getVolumeSeekBar().setOnSeekBarChangeListener(volumeSeekListener);
	    controlOverlay.getBrightnessSeekBar().setOnSeekBarChangeListener(brightnessSeekListener);
	    
        // Initialize brightness UI from system settings (0..255 mapped to 0..100)
        int progress = 0;
        try {
            float systemBrightness = Settings.System.getFloat(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // For example, a system value of 255 gives 255 / 2.55 = 100, and 128 gives 50.19,
            // which truncates to 50.
            progress = (int) (systemBrightness / 2.55);
            controlOverlay.getBrightnessSeekBar().setProgress(progress);
            controlOverlay.updateBrightness();
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        
        // apply the initial brightness to the window
        brightnessLevel = progress / 100.0f;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // These are the same clamp rules as brightnessSeekListener, so the window and the seek bar
        // start out agreeing.
        params.screenBrightness = brightnessLevel;
        if (params.screenBrightness > 1.0f) {
            params.screenBrightness = 1.0f;
        } else if (params.screenBrightness < 0.01f) {
            params.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(params);
        controlOverlay.updateBrightness();

	    // The detector is fed from onTouchEvent and gets first claim on every touch.
	    gestureDetector = new GestureDetector(this, new PlayerGestureListener());
	    
	    // initialize vlc player
		startPlayback();
		
		adManager = new AdsHelper(this);
        adManager.promoContainer = null;
        adManager.enabled = true;
        adManager.loadAds();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adManager != null) {
		    adManager.resume();
		}
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// If a stored position is non-negative, startPlayback is called again. It returns early
		// when the player is already playing; otherwise it rebuilds the player and the Playing
		// event seeks to resumePosition.
		resumePosition = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE).getInt("LAST_KNOWN_PLAYING_POSITION", -1);
		if (resumePosition >= 0) {
		    startPlayback();
	    }
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adManager != null) {
	        adManager.pause();
	    }
	    // This pairs with the registerReceiver in onResume. Without it, the receiver would stay
	    // registered after the activity leaves the foreground.
	    unregisterReceiver(batteryReceiver);
	}

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    // The counter only advances after the default back handling has run.
	    advanceAppCounter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taps, double taps and scrolls that the detector consumes never reach the ACTION_UP reset
		// below.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		    case MotionEvent.ACTION_UP: {
		        // Resetting both sentinels makes the next drag start from the current system
		        // volume and window brightness. The info text is hidden 2500 ms after the finger
		        // lifts.
		        volumeLevel = -1;
		        brightnessLevel = -1.0f;
		        hideInfoHandler.removeMessages(0);
		        hideInfoHandler.sendEmptyMessageDelayed(0, 2500);
		        break;
		    }
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				// The change is always one step from the real current stream volume, and
				// adjustVolume clamps it. Returning true keeps the default volume-key handling
				// from running.
				volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				volumeLevel--;
				adjustVolume();
				return true;
			}
			case KeyEvent.KEYCODE_VOLUME_UP: {
				volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				volumeLevel++;
				adjustVolume();
				return true;
			}
			default: {
				return super.onKeyDown(keyCode, event);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (adManager != null) {
		    adManager.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mediaPlayer != null && !mediaPlayer.isReleased()) {
	        // The position has to be saved before releasePlayer, which stops the player and sets
	        // it to null. It is saved under the key that onResume reads.
	        Prefs.putInt(this, "LAST_KNOWN_PLAYING_POSITION", (int) mediaPlayer.getTime());
	    }
	    releasePlayer();
		if (adManager != null) {
		    adManager.stop();
	    }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adManager != null) {
		    adManager.destroy();
		}
		// This only runs when the source was not a plain path. In that case, a cache file named
		// after the media, if one exists, is deleted.
		if (!getIntent().hasExtra("SELECTED_FILE") && fileName != null) {
		    File file = new File(getCacheDir(), fileName);
			if (file.exists()) {
				String filePath = file.getAbsolutePath();
				try {
					File fileToDelete = new File(filePath);
					if (fileToDelete.exists()){
				        new File(filePath).delete();
				    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Writing -1 means a later launch does not seek.
		Prefs.putInt(this, "LAST_KNOWN_PLAYING_POSITION", -1);
	}

	public final void updateVideoLayout() {
	    if (mediaPlayer == null) {
			return;
		}
		// get screen size
		int width = getWindow().getDecorView().getWidth();
		int height = getWindow().getDecorView().getHeight();
		// A zero width or height means the decor view has not been laid out yet, so nothing is
		// sized.
		if (width * height == 0) {
			return;
		}
		// tell VLC the window size
		mediaPlayer.getVLCVout().setWindowSize(width, height);
		SurfaceView surface;
		SurfaceView subSurface;
		FrameLayout surfaceFrame;
		surface = videoSurface;
		subSurface = subtitleSurface;
		surfaceFrame = this.surfaceFrame;
		if (surface == null) {
			return;
		}
		ViewGroup.LayoutParams lp = surface.getLayoutParams();
		// When the frame size is unknown or the activity is in picture-in-picture, the surfaces
		// fill their parent. The scaling is then left to VLC through setScale and setAspectRatio,
		// chosen by scaleMode.
		if (videoWidth * videoHeight == 0 || isInPictureInPictureMode()) {
			// Case of OpenGL
			lp.width  = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surface.setLayoutParams(lp);
            lp = surfaceFrame.getLayoutParams();
            lp.width  = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceFrame.setLayoutParams(lp);
            if (videoWidth * videoHeight == 0) {
	            switch (scaleMode) {
		            case 0: {
			            mediaPlayer.setAspectRatio(null);
						mediaPlayer.setScale(0);
			            break;
		            }
		            case 1:   
		            case 2: {
	                    Media.VideoTrack currentTrack = mediaPlayer.getCurrentVideoTrack();
	                    if (currentTrack != null) {
		                    // orientations 5 and 6 are rotated by 90 degrees
		                    boolean orientationChanged = currentTrack.orientation == 5 || currentTrack.orientation == 6;
		                    if (scaleMode == 1) {
		                        int videoWidth = currentTrack.width;
		                        int videoHeight = currentTrack.height;
		                        if (orientationChanged) {
		                            videoWidth = currentTrack.height;
		                            videoHeight = currentTrack.width;
                                }
		                        int videoSarNum = currentTrack.sarNum;
		                        int videoSarDen = currentTrack.sarDen;
		                        // Example: on a 1920x1080 window, a 720x576 track with SAR 16:15
		                        // gives scaledWidth 720 * 16 / 15 = 768. Since 1.78 >= 768 / 576 =
		                        // 1.33, scale = 1920 / 768 = 2.5, which fills the width and crops
		                        // the height. The integer SAR math happens before the conversion
		                        // to float.
		                        float scaledWidth = videoSarNum != videoSarDen ? videoWidth * videoSarNum / videoSarDen : videoWidth;
		                        float scaledHeight = videoHeight;
		                        float scale;
		                        if (((float) width / (float) height) >= scaledWidth / scaledHeight) {
		                            scale = (float) width / scaledWidth;
                                } else {
		                            scale = (float) height / scaledHeight;
                                }
						        mediaPlayer.setScale(scale);
	                            mediaPlayer.setAspectRatio(null);
		                        // This break leaves the switch, so scale mode 1 never reaches the
		                        // aspect-string code for mode 2.
		                        break;
						    }
		                    // Mode 2 clears the scale and passes an aspect string built from the
		                    // window width and height, with height first for rotated tracks.
		                    mediaPlayer.setScale(0);
	                        String aspect = "";
	                        if (!orientationChanged) {
	                            aspect = aspect + width;
	                            aspect = aspect + "";
	                            aspect = aspect + height;
	                        } else {
	                            aspect = aspect + height;
	                            aspect = aspect + "";
	                            aspect = aspect + width;
	                        }
	                        mediaPlayer.setAspectRatio(aspect);
	                    }
		                break;
		            }
		            case 3: {
			            mediaPlayer.setAspectRatio("16:9");
						mediaPlayer.setScale(0);
			            break;
		            }
		            case 4: {
			            mediaPlayer.setAspectRatio("4:3");
						mediaPlayer.setScale(0);
			            break;
		            }
		            case 5: {
			            mediaPlayer.setAspectRatio(null);
						// Scale 1 shows the video at its native pixel size.
						mediaPlayer.setScale(1);
			            break;
		            }
	            }
            }
			return;
		}
		// If the surface was left filling its parent by the branch above, VLC's own scaling is
		// reset so it does not stack with the explicit sizes set here.
		if (lp.width == lp.height && lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
			mediaPlayer.setAspectRatio(null);
			mediaPlayer.setScale(0);
		}
		double displayWidth = width;
	    double displayHeight = height;
		boolean portrait = this.orientation == Configuration.ORIENTATION_PORTRAIT;
		// Example: orientation says portrait but the decor view reports 1920x1080, so the target
		// becomes 1080 wide by 1920 high.
		if ((width > height && portrait) || (width < height && !portrait)) {
			displayWidth = height;
	        displayHeight = width;
        }
        double visibleVideoWidth;
        double visibleVideoHeight;
		if (sarDen == sarNum) {
		    visibleVideoWidth = visibleWidth;
		    visibleVideoHeight = visibleHeight;
		} else {
		    // The sample aspect ratio stretches the visible width; 720 visible pixels at SAR 16:15
		    // become 768.
		    visibleVideoWidth = (double) visibleWidth * sarNum / sarDen;
		    visibleVideoHeight = visibleHeight;
        }
        double videoAR = visibleVideoWidth / visibleVideoHeight;
        double screenAR = displayWidth / displayHeight;
		switch (scaleMode) {
		    case 0: {
		        // Best fit: on a 1920x1080 screen (AR 1.78) with a 768x576 video (AR 1.33), the
		        // screen is not narrower, so the width becomes 1080 * 1.33 = 1440, giving
		        // 1440x1080 with side bars.
		        if (screenAR < videoAR) {
		        	displayHeight = displayWidth / videoAR;
                } else {
	                displayWidth = displayHeight * videoAR;
                }
                break;
		    }
		    case 1: {
		    	// Fit screen covers the screen instead. For the same numbers, the height becomes
		    	// 1920 / 1.33 = 1440, giving 1920x1440, which overflows vertically.
		    	if (screenAR < videoAR) {
			        displayWidth = displayHeight * videoAR;
                } else {
	                displayHeight = displayWidth / videoAR;
                }
                break;
		    }
		    case 3: {
		        videoAR = 16.0 / 9.0;
	            if (screenAR < videoAR) {
	                displayHeight = displayWidth / videoAR;
                } else {
	                displayWidth = displayHeight * videoAR;
                }
                break;
		    }
		    case 4: {
		        videoAR = 4.0 / 3.0;
	            if (screenAR < videoAR) {
	                displayHeight = displayWidth / videoAR;
                } else {
	                displayWidth = displayHeight * videoAR;
                }
                break;
		    }
		    
		    case 5: {
		    	displayWidth = visibleVideoWidth;
		        displayHeight = visibleVideoHeight;
		        break;
		    }
		}
		// The surface is scaled so that only its visible part spans the display rectangle, with
		// any padding beyond it. For example, videoWidth 736, visibleWidth 720 and displayWidth
		// 1440 give ceil(736 * 1440 / 720) = 1472. Mode 2 matches no case, so it keeps the full
		// screen size and stretches.
		lp.width = (int) Math.ceil((double) videoWidth * displayWidth / (double) visibleWidth);
		lp.height = (int) Math.ceil((double) videoHeight * displayHeight / (double) visibleHeight);
		surface.setLayoutParams(lp);
		subSurface.setLayoutParams(lp);
		lp = surfaceFrame.getLayoutParams();
		// The frame takes the display rectangle rounded down, while the surfaces inside it are
		// rounded up.
		lp.width  = (int) Math.floor(displayWidth);
		lp.height = (int) Math.floor(displayHeight);
		surfaceFrame.setLayoutParams(lp);
		surface.invalidate();
		subSurface.invalidate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateVideoLayout();
		super.onConfigurationChanged(newConfig);
	    // The new orientation is recorded after the layout pass, so the updateVideoLayout call
	    // above still compares against the previous value.
	    orientation = newConfig.orientation;
	}

	public final void startPlayback() {
		// A player that is already playing is left alone. Otherwise any earlier player, library
		// and descriptor are released first, so only one set is ever live.
		if (mediaPlayer != null && !mediaPlayer.isReleased() && mediaPlayer.isPlaying()) {
			return;
		}
		releasePlayer();
		if (controlOverlay != null) {
		    controlOverlay.setControlButtonEnable(true);
	    }
		// The surfaces are looked up again each time because releasePlayer sets the fields to
		// null.
		surfaceFrame = findViewById(R.id.player_surface_frame);
		videoSurface = findViewById(R.id.player_surface);
		subtitleSurface = findViewById(R.id.subtitles_surface);
		// The subtitle surface is put above the video surface with a translucent format, so only
		// the subtitle text covers the picture.
		subtitleSurface.setZOrderMediaOverlay(true);
		subtitleSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		
		if (getIntent().hasExtra("SELECTED_FILE")) {
	        if (selectedFilePath == null) finish();
	    } else if (getIntent().hasExtra("SELECTED_FILE_URI")) {
	        if (selectedFileUri == null) finish();
	    } else {
	        if (selectedFileUri == null) finish();
	    }
		try {
		    ArrayList<String> options = new ArrayList<String>();
		    options.add("--audio-time-stretch");
		    options.add("");
		    libVlc = new LibVLC(this, options);
		    mediaPlayer = new MediaPlayer(libVlc);
		    mediaPlayer.setEventListener(vlcEventListener);
		    final IVLCVout vout = mediaPlayer.getVLCVout();
		    vout.setVideoView(videoSurface);
		    vout.setSubtitlesView(subtitleSurface);
		    // The activity receives onSurfacesCreated through the callback. Passing it to
		    // attachViews also makes it receive onNewVideoLayout, and both of those relayout the
		    // surfaces.
		    vout.addCallback(this);
		    vout.attachViews(this);
		    
		    Media media;
		    if (getIntent().hasExtra("SELECTED_FILE")) {
		        media = new Media(libVlc, Uri.parse(selectedFilePath));
		    } else if (getIntent().hasExtra("SELECTED_FILE_URI")) {
		        // The descriptor is kept in a field so that releasePlayer can close it once VLC
		        // has finished with it.
		        mediaDescriptor = getContentResolver().openFileDescriptor(Uri.parse(selectedFileUri), "");
		        FileDescriptor fd = mediaDescriptor.getFileDescriptor();
		        media = new Media(libVlc, fd);
		    } else {
		        mediaDescriptor = getContentResolver().openFileDescriptor(Uri.parse(selectedFileUri), "");
		        FileDescriptor fd = mediaDescriptor.getFileDescriptor();
		        media = new Media(libVlc, fd);
		    }
		    mediaPlayer.setMedia(media);
		    mediaPlayer.play();
		    // SDK 28 and below attach subtitlePath directly. Newer releases use subtitleUri: its
		    // content is streamed in 8 KiB chunks to the appDir path, and that path is then
		    // attached.
		    if (Build.VERSION.SDK_INT <= 28) {
		        if (subtitlePath != null) {
			        mediaPlayer.addSlave(Media.Slave.Type.Subtitle, subtitlePath, true);
                }
		    } else {
		        if (subtitleUri != null) {
		            String appDir = getFilesDir().toString() + "";
		            File subtitleFile = new File(appDir);
		            if (subtitleFile.exists()) {
		                subtitleFile.delete();
	                }
	                Uri uri = subtitleUri;
	                try (InputStream input = getContentResolver().openInputStream(uri)) {
						if (input != null) {
							try (OutputStream output = new FileOutputStream(subtitleFile)) {
								int read;
								byte[] bytes = new byte[1024 * 8];
								while ((read = input.read(bytes)) != -1) {
									output.write(bytes, 0, read);
								}
							}
						}
	                } catch (Exception exception) {
		                exception.printStackTrace();
	                }
	                mediaPlayer.addSlave(Media.Slave.Type.Subtitle, appDir, true);
                }
		    }
		} catch (Exception e) {
		    // Any failure while building or opening the media is logged and shown to the user as a
		    // cannot-open message.
		    e.printStackTrace();
		    MessageUtil.showMessage(this, getString(R.string.prompt_cannot_open_file));
		}
	}

	public final void releasePlayer() {
	    // Checking libVlc makes repeated calls harmless. The order is: stop, unhook the callback
	    // and views, release the player, then release the library.
	    if (libVlc == null) {
	        return;
	    }
	    mediaPlayer.stop();
	    mediaPlayer.getVLCVout().removeCallback(this);
	    mediaPlayer.getVLCVout().detachViews();
	    mediaPlayer.release();
	    mediaPlayer = null;
	    videoSurface = null;
	    subtitleSurface = null;
	    libVlc.release();
	    libVlc = null;
	    // The descriptor is closed only after the player and library have been released, so
	    // nothing still reads from it.
	    if (mediaDescriptor != null) {
	        try {
	            mediaDescriptor.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        mediaDescriptor = null;
	    }
	    // Zeroing these makes any layout pass before the next onNewVideoLayout take the
	    // unknown-size path.
	    videoWidth = 0;
	    videoHeight = 0;
	}

	@Override
	public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
	    // VLC reports the full frame size and, separately, the visible part plus the sample aspect
	    // ratio. updateVideoLayout needs both to size the surface and the frame.
	    this.videoWidth = width;
	    this.videoHeight = height;
	    this.visibleWidth = visibleWidth;
	    this.visibleHeight = visibleHeight;
	    this.sarNum = sarNum;
	    this.sarDen = sarDen;
	    updateVideoLayout();
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
        updateVideoLayout();
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
    }

	public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			controlOverlay.showControls();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			if (mediaPlayer == null) {
				return true;
			}
			// The mode cycles 0 through 5 and wraps from 5 back to 0. Because scaleMode is static,
			// the choice carries over to later launches in the same process.
			scaleMode += 1;
			if (scaleMode > 5) {
				scaleMode = 0;
			}
			if (scaleMode == 0) {
				showOverlayInfo(getString(R.string.size_best_fit));
			}
			if (scaleMode == 1) {
				showOverlayInfo(getString(R.string.size_fit_screen));
			}
			if (scaleMode == 2) {
				showOverlayInfo(getString(R.string.size_fill));
			}
			if (scaleMode == 3) {
				showOverlayInfo(getString(R.string.size_16_9));
			}
			if (scaleMode == 4) {
				showOverlayInfo(getString(R.string.size_4_3));
			}
			if (scaleMode == 5) {
				showOverlayInfo(getString(R.string.size_original));
			}
			updateVideoLayout();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (e1 == null || e2 == null) {
				return false;
			}
			float startX = e1.getX();
			float startY = e1.getY();
			int y = (int) e2.getRawY();
			Display display = getWindowManager().getDefaultDisplay();
			int windowWidth = display.getWidth();
			int windowHeight = display.getHeight();

			// Only vertical drags that start in the right fifth change the volume, and only those
			// in the left fifth change the brightness; the middle does nothing. An upward drag
			// makes percent positive.
			if (startX > windowWidth * 4.0 / 5) {
				float percent = (startY - y) / windowHeight;
				if (volumeLevel == -1) {
					volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					if (volumeLevel < 0) {
						volumeLevel = 0;
					}
				}
				// Example: a 500 px upward drag on a 2000 px window gives 0.25. With maxVolume 15
				// that adds (int)(3.75) = 3 steps, and the result is clamped to 0..maxVolume.
				int index = (int) (percent * maxVolume) + volumeLevel;
				if (index > maxVolume) {
					index = maxVolume;
				} else if (index < 0) {
					index = 0;
				}
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
				volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// The displayed percentage uses integer math; volume 7 of 15 shows 7 * 100 / 15 =
				// 46 %.
				showOverlayInfo(getString(R.string.volume) + "" + (volumeLevel * 100 / maxVolume) + " %");
			} else if (startX < windowWidth / 5.0) {
				float percent = (startY - y) / windowHeight;
				if (brightnessLevel < 0) {
					// A window value of 0 or less, such as the -1 that means no override, is
					// replaced by a starting point of 0.50.
					brightnessLevel = getWindow().getAttributes().screenBrightness;
					if (brightnessLevel <= 0.00f) {
						brightnessLevel = 0.50f;
					} else if (brightnessLevel < 0.01f) {
						brightnessLevel = 0.01f;
					}
				}
				WindowManager.LayoutParams layout = getWindow().getAttributes();
				// brightnessLevel is not updated inside this branch, so each scroll event adds the
				// total drag distance to the same starting value. The result is clamped to
				// 0.01..1.0.
				layout.screenBrightness = brightnessLevel + percent;
				if (layout.screenBrightness > 1.0f) {
					layout.screenBrightness = 1.0f;
				} else if (layout.screenBrightness < 0.01f) {
					layout.screenBrightness = 0.01f;
				}
				getWindow().setAttributes(layout);
				showOverlayInfo(getString(R.string.brightness) + "" + Math.round(layout.screenBrightness * 100f));
				brightnessUpdating = true;
				// This moves the seek bar to match. Its listener then re-applies the brightness as
				// progress / 100, which loses at most the fraction dropped by the int cast.
				controlOverlay.getBrightnessSeekBar().setProgress((int) (layout.screenBrightness * 100f));
				brightnessUpdating = false;
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
    }

	public final void adjustVolume() {
		// This clamps to 0..maxVolume and then reads the stream back. The percentage text appears
		// only while the overlay is hidden; otherwise the overlay's volume bar is updated.
		if (volumeLevel > maxVolume){
			volumeLevel = maxVolume;
		} else if (volumeLevel < 0) {
			volumeLevel = 0;
		}
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
		volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (!controlOverlay.isShown()) {
			showOverlayInfo(getString(R.string.volume) + "" + (volumeLevel * 100 / maxVolume) + " %");
		} else {
		    controlOverlay.updateVolume(volumeLevel);
		}
	}

	public final void showOverlayInfo(String text) {
		overlayInfoText.setVisibility(View.VISIBLE);
		overlayInfoText.setText(text);
		// Removing message 0 first restarts the 2500 ms hide timer on each call, so rapid updates
		// keep the text visible.
		hideInfoHandler.removeMessages(0);
	    hideInfoHandler.sendEmptyMessageDelayed(0, 2500);
	}

	public final void advanceAppCounter() {
		// The shared count cycles 0, 1, 2, 0. The interstitial is requested only when the count is
		// 0, which is the first of every three back presses.
		if (SharedState.getInstance().count == 0) {
			if (adManager != null) {
			    adManager.showInterstitial();
		    }
		}
		SharedState.getInstance().count += 1;
		if (SharedState.getInstance().count == 3) {
			SharedState.getInstance().count = 0;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean isInPictureInPictureMode() {
		// The check short-circuits, so the superclass method is only called on Nougat or later,
		// where it exists.
		return AndroidUtil.isNougatOrLater && super.isInPictureInPictureMode();
	}
}
