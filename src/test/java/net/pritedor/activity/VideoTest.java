package net.pritedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.LibVLC;

import net.pritedor.database.ControllerDatabase;
import net.pritedor.model.Controller;
import net.pritedor.util.UiHelper;

/** The home screen's video tile and the RTSP URL handed to libVLC. */
public class VideoTest extends AppTestBase {

	@Test
	public void tileOnWifiPlaysTheControllersCamera() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, 0);
		MainActivity main = openHome(storedWithCamera(R.string.tips_video_brand_haikang, "main"));
		main.findViewById(R.id.videosurveillance).performClick();
		ActivityController<VideoSurveillanceActivity> video = Robolectric.buildActivity(
				VideoSurveillanceActivity.class, started(main, VideoSurveillanceActivity.class)).setup();
		assertEquals("rtsp://admin:12345@127.0.0.1:554/h264/ch1/main/av_stream", playing());
		assertTrue(LibVLC.getInstance().isPlaying());

		// Leaving the screen for a moment and coming back plays the stream again; a video size
		// reported just before leaving is dropped with the player.
		video.get().setSurfaceSize(640, 480, 640, 480, 1, 1);
		video.pause();
		shadowOf(Looper.getMainLooper()).idle();
		video.resume();
		assertEquals("rtsp://admin:12345@127.0.0.1:554/h264/ch1/main/av_stream", playing());
		assertTrue(LibVLC.getInstance().isPlaying());

		// Back finishes the screen and releases the player.
		video.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(video.get().isFinishing());
		video.pause().stop().destroy();
		assertNull(video.get().mLibVLC);
	}

	@Test
	public void urlFollowsTheBrandAndStream() throws Exception {
		network(ConnectivityManager.TYPE_WIFI, 0);
		assertEquals("rtsp://127.0.0.1:554/user=admin&password=12345&channel=1&stream=1.sdp",
				play(storedWithCamera(R.string.tips_video_brand_ipc, "sub")));
		assertEquals("rtsp://admin:12345@127.0.0.1:554/cam/realmonitor?channel=1&subtype=0",
				play(storedWithCamera(R.string.tips_video_brand_dahua, "main")));
	}

	@Test
	public void mobileNetworkOpensOrPromptsAndNoNetworkShowsError() {
		MainActivity main = openHome(storedWithCamera(R.string.tips_video_brand_haikang, "sub"));

		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA);
		main.findViewById(R.id.videosurveillance).performClick();
		started(main, VideoSurveillanceActivity.class);

		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		main.findViewById(R.id.videosurveillance).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(main, R.string.video_network_prompt), shadowOf(prompt).getMessage());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		started(main, VideoSurveillanceActivity.class);

		connectivity().setActiveNetworkInfo(null);
		main.findViewById(R.id.videosurveillance).performClick();
		assertEquals(text(main, R.string.tips_socket_network_error), ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void withoutVideoSettingsItOpensCommunications() {
		network(ConnectivityManager.TYPE_WIFI, 0);
		Controller c = offlineController();
		new ControllerDatabase(RuntimeEnvironment.getApplication()).addController(c);
		MainActivity main = openHome(c);
		main.findViewById(R.id.videosurveillance).performClick();
		VideoSurveillanceActivity video = Robolectric.buildActivity(VideoSurveillanceActivity.class,
				started(main, VideoSurveillanceActivity.class)).setup().get();
		assertEquals(text(video, R.string.tips_video_surveillance_no_setting), ShadowToast.getTextOfLatestToast());
		started(video, CommunicationsActivity.class);
		assertTrue(video.isFinishing());
	}

	private static ShadowConnectivityManager connectivity() {
		return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	private static void network(int type, int subType) {
		connectivity().setBackgroundDataSetting(true);
		connectivity().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, subType, true, NetworkInfo.State.CONNECTED));
	}

	/** Stores a controller with camera settings in controller.db and reads it back as the controller list does. */
	private static Controller storedWithCamera(int brand, String stream) {
		Controller c = offlineController();
		c.setMonitorAddress("127.0.0.1");
		c.setMonitorNetworkPort("554");
		c.setMonitorChannel(stream);
		c.setMonitorBrand(RuntimeEnvironment.getApplication().getString(brand));
		c.setMonitorUserName("admin");
		c.setMonitorPassword("12345");
		ControllerDatabase db = new ControllerDatabase(RuntimeEnvironment.getApplication());
		db.deleteController(SN);
		db.addController(c);
		return (Controller) db.getAllControllers().get(0);
	}

	/** Opens the home screen on the controller and forgets what it started on its own. */
	private static MainActivity openHome(Controller c) {
		UiHelper.selectedController = c;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// CommunicationsActivity, for the missing door address
		}
		return main;
	}

	/** Taps the video tile on Wi-Fi and returns the URL libVLC was handed. */
	private static String play(Controller c) throws Exception {
		MainActivity main = openHome(c);
		main.findViewById(R.id.videosurveillance).performClick();
		Robolectric.buildActivity(VideoSurveillanceActivity.class,
				started(main, VideoSurveillanceActivity.class)).setup();
		return playing();
	}

	private static String playing() throws Exception {
		return LibVLC.getInstance().getMediaList().items.get(0).mrl;
	}
}
