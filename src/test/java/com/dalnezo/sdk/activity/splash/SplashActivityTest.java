/*
 * Robolectric tests of the launcher splash screen, steered through the "ymtx_config" preferences.
 * A first run shows the agreement dialog until its box is ticked and accepted. A later run skips
 * the dialog and starts the splash-ad flow, which waits for the game center's splash to end,
 * requests two permissions with code 1024 and finishes by starting the game activity. The main
 * looper is paused, so posted callbacks run only when a test idles it.
 */
package com.dalnezo.sdk.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.dalnezo.common.utils.protocol.WebActivity;
import com.dalnezo.start.DalneZoApplication;
import com.dalnezo.unitybridge.UnityPlayerActivity;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.ymtx.hczzxtj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/**
	 * The ad test grants these up front, and the denied test answers them in this order.
	 */
	private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

	private SharedPreferences prefs() {
		// Robolectric gives each test a fresh application, so these preferences start empty in
		// every test.
		return RuntimeEnvironment.getApplication().getSharedPreferences("ymtx_config", Context.MODE_PRIVATE);
	}

	/** A returning user's launch, run until the splash-ad flow asks for its permissions. */
	private ActivityController<SplashActivity> launchAgreed() {
		// commit writes synchronously, so the flag is in place before setup creates the activity.
		prefs().edit().putBoolean("isAgreeProtocol", true).commit();
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		// A zero duration runs only tasks already due, not delayed ones.
		idle(Duration.ZERO);
		return controller;
	}

	private void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	private void assertEnteredGame(SplashActivity splash) {
		// getNextStartedActivity removes the intent it returns, so a later call sees only newer
		// starts.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstRunAgreementDialog() {
		SplashActivity declined = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_no).performClick();
		// The default is true, so this passes only if false was actually stored.
		assertFalse(prefs().getBoolean("isAgreeProtocol", true));
		assertTrue(declined.isFinishing());

		// Declining shows the dialog again on the next launch.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The preferences are cleared after the dialog is up, so the contains check below proves
		// the unticked accept wrote nothing.
		prefs().edit().clear().commit();
		dialog.findViewById(R.id.dialog_yes).performClick();
		assertEquals("请先阅读隐私协议并勾选", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertFalse(prefs().contains("isAgreeProtocol"));

		((CheckBox) dialog.findViewById(R.id.select_all)).setChecked(true);
		dialog.findViewById(R.id.dialog_yes).performClick();
		// The default is false, so true here was written by the accept.
		assertTrue(prefs().getBoolean("isAgreeProtocol", false));
		assertFalse(dialog.isShowing());
		// The login's answer starts the splash-ad flow, which asks for its permissions.
		idle(Duration.ZERO);
		assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);
	}

	@Test
	public void privacyLinkOpensShippedPage() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// text5 is the privacy link inside the agreement dialog.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text5).performClick();
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.web_view);
		assertEquals("file:///android_asset/privacy.html", shadowOf(view).getLastLoadedUrl());
		// A positive byte count shows the asset is shipped and not empty.
		assertTrue(web.getAssets().open("privacy.html").available() > 0);
	}

	@Test
	public void returningUserSkipsDialogAndKeysAreSwallowed() {
		SplashActivity splash = launchAgreed().get();
		// Null means no alert dialog was shown in this test at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		assertEquals(1024, request.requestCode);
		assertEquals(2, request.requestedPermissions.length);

		// Back and home are consumed (true); other keys, such as volume up, fall through (false).
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
		assertFalse(splash.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void splashAdWaitsForMiSplashEnd() {
		// The game center's init answer runs first; then this test holds the Mi splash open.
		idle(Duration.ZERO);
		DalneZoApplication.miSplashEnded = false;
		SplashActivity splash = launchAgreed().get();
		// A full second passes with no request while the flag is false, so the flow is waiting.
		idle(Duration.ofSeconds(1));
		assertNull(shadowOf(splash).getLastRequestedPermission());

		DalneZoApplication.miSplashEnded = true;
		// The test expects the wait to notice the flag within 200 ms.
		idle(Duration.ofMillis(200));
		assertEquals(1024, shadowOf(splash).getLastRequestedPermission().requestCode);
	}

	@Test
	public void grantedShowsSplashAdThenGame() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		ActivityController<SplashActivity> controller = launchAgreed();
		SplashActivity splash = controller.get();
		ViewGroup container = (ViewGroup) splash.findViewById(R.id.splash_container);
		// The one child is the ad view placed in the splash container.
		assertEquals(1, container.getChildCount());

		// Away from the screen when the ad ends: the game waits until the screen is back.
		controller.pause();
		// 3000 ms is expected to outlast the ad, yet the game must not start while the activity is
		// paused.
		idle(Duration.ofMillis(3000));
		assertNull(shadowOf(splash).getNextStartedActivity());
		controller.resume();
		assertEnteredGame(splash);

		// In front when the ad ends: the game starts at once.
		splash = launchAgreed().get();
		idle(Duration.ofMillis(3000));
		assertEnteredGame(splash);
	}

	@Test
	public void deniedOrAdErrorGoesStraightToGame() {
		SplashActivity splash = launchAgreed().get();
		// -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED; one denial is enough to skip the
		// ad.
		splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[] {-1, 0});
		assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
		assertEnteredGame(splash);

		splash = launchAgreed().get();
		// An ad with no tag id answers with an error.
		ReflectionHelpers.setField(splash, "splashAd", new MMAdSplash(splash, ""));
		// Both permissions are granted, so the flow loads the swapped-in ad, and the idle below
		// runs its error answer.
		splash.onRequestPermissionsResult(1024, PERMISSIONS, new int[] {0, 0});
		idle(Duration.ZERO);
		assertEnteredGame(splash);
	}
}
