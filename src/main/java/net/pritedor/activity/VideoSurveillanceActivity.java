/*
 * Plays a camera's RTSP stream in a SurfaceView through LibVLC. onCreate checks the camera
 * settings held in UiHelper, builds pathUri for the chosen brand and starts the player; if the
 * settings are missing it opens CommunicationsActivity and finishes instead. The player is
 * released in onPause and onDestroy and rebuilt in onResume from the kept pathUri, with mLibVLC
 * being null as the sign that none exists. LibVLC reports frame sizes through setSurfaceSize,
 * which posts VideoSizeChanged to mHandler, and setSize scales the surface to fit the screen. A
 * separate countdown runs through countdownHandler, time and startTimer.
 */
package net.pritedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import net.pritedor.util.UiHelper;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaList;

public class VideoSurveillanceActivity extends Activity implements SurfaceHolder.Callback, IVideoPlayer
{
	// 在Activity中定义一个私有静态final的string变量uniqueId，作为当前Activity的一个唯一标识。
	private static final String uniqueId = "com.pritedor.activity.VideosurveillanceActivity";
	// 静态的VideoSurveillanceActivity实例，在onCreate中赋值
	private static VideoSurveillanceActivity instance = null;
	static final String TAG = VideoSurveillanceActivity.class.getSimpleName();
	
	private FrameLayout mLayout;
	private TextView mTextTitle;
	private TextView mTextShowInfo;
	private ImageView btnBack;
	private ImageView btnSize;
	
	/**
	 * While true, startTimer stops re-posting the countdown runnable.
	 */
	private boolean removeThread;

	/**
	 * Null means no player; releasePlayer sets it back to null, and onResume relies on that to
	 * decide whether to rebuild.
	 */
	LibVLC mLibVLC = null;
	private int mUiVisibility = -1;

	private int mCurrentSize = 0;

	/**
	 * Holds the last frame size passed to setSize; releasePlayer resets both to 0.
	 */
	private int mVideoHeight;
	private int mVideoWidth;
	private int mSarNum;
	private int mSarDen;
	/**
	 * Filled by buildPathUri in onCreate and reused by onResume; it stays null when the settings
	 * check fails, so no player is rebuilt.
	 */
	private String pathUri;

	// 屏幕尺寸设定
	private static final int SURFACE_16_9 = 4;

	private static final int SURFACE_4_3 = 5;

	private static final int SURFACE_ORIGINAL = 6;

	private static final int SURFACE_SIZE = 3;

	private static final int SURFACE_BEST_FIT = 0;

	private static final int SURFACE_FIT_HORIZONTAL = 1;

	private static final int SURFACE_FIT_VERTICAL = 2;

	private static final int SURFACE_FILL = 3;

	/**
	 * The message code that setSurfaceSize posts and that releasePlayer clears from mHandler.
	 */
	static final int VideoSizeChanged = -1;

	private SurfaceView surfaceView = null;
	private SurfaceHolder holder;
	
	//动态时间
	Handler countdownHandler = new Handler();

	/**
	 * Lowered by one on each startTimer call.
	 */
	int time = 20;

	Runnable countdownRunnable = new VideoSurveillanceCountdownRunnable(this);
	
	private View.OnClickListener backClickListener = new VideoSurveillanceCloseListener(this);

	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new VideoSurveillanceSeekListener(this);

	/**
	 * Registered with LibVLC's EventHandler in createPlayer and removed in releasePlayer; it also
	 * receives the size messages.
	 */
	private Handler mHandler = new VideoSurveillanceEventHandler(this);
	
	public static String getUniqueId()
	{
		return uniqueId;
	}
	

	/**
	 * Must run before createPlayer, because it sets holder and registers this activity for surface
	 * callbacks.
	 */
	private void initView()
	{
		// 播放窗口
		surfaceView = (SurfaceView) findViewById(R.id.main_surface);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		mLayout = (FrameLayout) findViewById(R.id.video_player_overlay);
		mTextTitle = (TextView) findViewById(R.id.video_player_title);
		btnBack = (ImageView) findViewById(R.id.video_player_back);
		btnSize = (ImageView) findViewById(R.id.video_player_size);
		btnSize.setVisibility(View.GONE);
		mTextShowInfo = (TextView) findViewById(R.id.video_player_showinfo);
		btnBack.setOnClickListener(backClickListener);
		mTextTitle.setText(getIntent().getStringExtra("name"));
	}

	/**
	 * Formats as m:ss, or h:mm:ss when there are hours, dropping leftover milliseconds; e.g.
	 * 3725000 gives 3725 s, so sec 5, min 2, hours 1, giving "1:02:05", while 65000 gives "1:05"
	 * with the minutes unpadded. The sign is kept separately, so -1500 gives "-0:01".
	 */
	public static String millisToString(long millis)
	{
		boolean negative = millis < 0;
		millis = Math.abs(millis);

		millis /= 1000;
		int sec = (int) (millis % 60);
		millis /= 60;
		int min = (int) (millis % 60);
		millis /= 60;
		long hours = millis;

		String time;
		// Locale.US fixes the digits used by the "00" pattern.
		DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
		format.applyPattern("00");
		if (hours > 0)
		{
			time = (negative ? "-" : "") + (int) hours + ":" + format.format(min) + ":" + format.format(sec);
		}
		else
		{
			time = (negative ? "-" : "") + min + ":" + format.format(sec);
		}
		return time;
	}

	/**
	 * 创建播放器，设置参数.
	 */
	private void createPlayer(String media)
	{
		try
		{
			// Any existing player is torn down first, so calling this twice leaves only one
			// instance registered and playing.
			releasePlayer();
			// Create a new media player
			mLibVLC = LibVLC.getInstance();
			mLibVLC.setHardwareAcceleration(0);
			mLibVLC.setSubtitlesEncoding("");
			mLibVLC.setAout(2);
			mLibVLC.setTimeStretching(true);
			mLibVLC.setChroma("RV32");
			mLibVLC.setVerboseMode(true);
			// Relies on instance, which onCreate sets before it calls this method.
			LibVLC.restart(instance);
			EventHandler.getInstance().addHandler(mHandler);
			holder.setFormat(PixelFormat.RGBX_8888);
			holder.setKeepScreenOn(true);
			MediaList list = mLibVLC.getMediaList();
			list.clear();
			// The list holds exactly one media item, so playIndex(0) plays the stream just built.
			list.add(new Media(mLibVLC, LibVLC.PathToURI(media)), false);
			mLibVLC.playIndex(0);
		}
		catch (Exception e)
		{
			Toast.makeText(this, "Error creating player!", Toast.LENGTH_LONG).show();
		}

	}

	/** 释放视频播放的资源. */
	final void releasePlayer()
	{
		// Without a player this does nothing, so onPause followed by onDestroy tears down only
		// once.
		if (mLibVLC == null)
			return;
		EventHandler.getInstance().removeHandler(mHandler);
		// A size change still queued would reach setSize with no holder.
		mHandler.removeMessages(VideoSizeChanged);
		mLibVLC.stop();
		mLibVLC.detachSurface();
		// Cleared here; onResume fetches it again before createPlayer.
		holder = null;
		mLibVLC.closeAout();
		mLibVLC.destroy();
		mLibVLC = null;

		mVideoWidth = 0;
		mVideoHeight = 0;
	}

	final void setSize(int width, int height)
	{
		mVideoWidth = width;
		mVideoHeight = height;
		// Very small sizes such as 0x0 or 1x1 stop here, though the fields have already been
		// updated.
		if (mVideoWidth * mVideoHeight <= 1)
			return;

		// get screen size
		int w = getWindow().getDecorView().getWidth();
		int h = getWindow().getDecorView().getHeight();

		// getWindow().getDecorView() doesn't always take orientation into
		// account, we have to correct the values
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// The width and height are swapped when they disagree with the orientation; e.g. a
		// 1920x1080 decor view in portrait becomes 1080x1920.
		if (w > h && isPortrait || w < h && !isPortrait)
		{
			int i = w;
			w = h;
			h = i;
		}

		// Fits the video inside the screen at its own aspect ratio: for a 1080x1920 screen and a
		// 1280x720 video, videoAR is 1.78 and screenAR is 0.56, so h becomes 1080/1.78 = 607 and w
		// stays 1080.
		float videoAR = (float) mVideoWidth / (float) mVideoHeight;
		float screenAR = (float) w / (float) h;

		if (screenAR < videoAR)
			h = (int) (w / videoAR);
		else
			w = (int) (h * videoAR);

		// force surface buffer size
		holder.setFixedSize(mVideoWidth, mVideoHeight);

		// set display size
		ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
		lp.width = w;
		lp.height = h;
		surfaceView.setLayoutParams(lp);
		surfaceView.invalidate();
	}


	/** 根据设置信息拼接视频播放的rtsp路径. */
	private void buildPathUri()
	{
		// Builds pathUri for the selected brand from the UiHelper fields. If cameraBrand is null or
		// matches no brand, pathUri keeps its previous value.
		if (UiHelper.cameraBrand != null)
		{
			if (UiHelper.cameraBrand.equals(getResources().getString(R.string.tips_video_brand_ipc)))
			{
				// A stream of "main" maps to 0 and any other value to 1.
				String streamNumber = "";
				if (UiHelper.cameraStream.equals("main"))
				{
					streamNumber = "0";
				}
				else
				{
					streamNumber = "1";
				}

				if (UiHelper.cameraAddress.indexOf("rtsp://") == -1)
				{
					pathUri = "rtsp://" + UiHelper.cameraAddress + ":" + UiHelper.cameraPort + "/user=" + UiHelper.cameraUserName + "&password=" + UiHelper.cameraPassword + "&channel=1" + "&stream=" + streamNumber + ".sdp";
				}
				else
				{
					pathUri = UiHelper.cameraAddress + ":" + UiHelper.cameraPort + "/user=" + UiHelper.cameraUserName + "&password=" + UiHelper.cameraPassword + "&channel=1" + "&stream=" + streamNumber + ".sdp";
				}
			}
			else if (UiHelper.cameraBrand.equals(getResources().getString(R.string.tips_video_brand_haikang)))
			{
				// Here the credentials sit before the host as user:password@.
				if (UiHelper.cameraAddress.indexOf("rtsp://") == -1)
				{
					// Here cameraStream is placed directly into the path, not mapped to 0 or 1.
					pathUri = "rtsp://" + UiHelper.cameraUserName + ":" + UiHelper.cameraPassword + "@" + UiHelper.cameraAddress + ":" + UiHelper.cameraPort + "/h264/ch1/" + UiHelper.cameraStream + "/av_stream";
				}
				else
				{
					pathUri = UiHelper.cameraUserName + ":" + UiHelper.cameraPassword + "@" + UiHelper.cameraAddress + ":" + UiHelper.cameraPort + "/h264/ch1/" + UiHelper.cameraStream + "/av_stream";
				}
			}
			else if (UiHelper.cameraBrand.equals(getResources().getString(R.string.tips_video_brand_dahua)))
			{
				String streamNumber = "";
				if (UiHelper.cameraStream.equals("main"))
				{
					streamNumber = "0";
				}
				else
				{
					streamNumber = "1";
				}
				// The Dahua path selects the stream through subtype, using the same 0 or 1
				// mapping.
				if (UiHelper.cameraAddress.indexOf("rtsp://") == -1)
				{
					pathUri = "rtsp://" + UiHelper.cameraUserName + ":" + UiHelper.cameraPassword + "@" + UiHelper.cameraAddress + ":" + UiHelper.cameraPort + "/cam/realmonitor?channel=1&subtype=" + streamNumber;
				}
				else
				{
					pathUri = UiHelper.cameraUserName + ":" + UiHelper.cameraPassword + "@" + UiHelper.cameraAddress + ":" + UiHelper.cameraPort + "/cam/realmonitor?channel=1&subtype=" + streamNumber;
				}
			}
		}
	}

	/** 进入这个Activity时，第一个调用的方法. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// These flags let the video show over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.videosurveillance);
		instance = this;

		initView();

		/* 判断地址、端口和cameraUserName都已设置，就开始播放 */
		if ((UiHelper.cameraAddress != null) && (UiHelper.cameraAddress.length() > 0) && (UiHelper.cameraPort > 0) && (UiHelper.cameraUserName != null) && (UiHelper.cameraUserName.length() > 0))
		{
			buildPathUri();
			createPlayer(pathUri);
		}
		else
		{
			/* 判断ipAddrPort和cameraUserName为空，显示提示信息 */
			Toast.makeText(this, R.string.tips_video_surveillance_no_setting, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, CommunicationsActivity.class);
			startActivity(intent);
			finish();

		}

	}

	@Override
	protected void onDestroy()
	{
		// The player is released before the activity is torn down.
		releasePlayer();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Finishing triggers onPause and onDestroy, and those release the player.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		releasePlayer();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The player released in onPause is made again for the same stream.
		if (mLibVLC == null && pathUri != null)
		{
			// A new holder is needed because releasePlayer nulled the field.
			holder = surfaceView.getHolder();
			createPlayer(pathUri);
		}
	}

	/** Handle resize of the surface view */
	@Override
	public void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den)
	{
		// Only width and height are forwarded; the visible size and aspect fields are dropped. The
		// resize is handed to mHandler instead of being done on the calling thread.
		Message msg = Message.obtain(mHandler, VideoSizeChanged, width, height);
		msg.sendToTarget();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		if (mLibVLC != null)
		{
			// This attaches the surface from the field, not from the parameter; the field is set
			// whenever a player exists.
			mLibVLC.attachSurface(this.holder.getSurface(), this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	private void showVideoTime(int current, int duration)
	{
	}

	/** 读秒开始. */
	public void startTimer()
	{
		try
		{
			// Each call lowers time and removes any queued runnable, so at most one stays pending;
			// it then queues another one second later unless removeThread is set.
			time--;
			countdownHandler.removeCallbacks(countdownRunnable);
			if (!removeThread)
				countdownHandler.postDelayed(countdownRunnable, 1000);
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage());
		}
	}

}
