package com.dalnezo.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.ymtx.hczzxtj.mi.R;

import lib.game.core.common.ControlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start, as Android runs it from the manifest: the application, then the launcher
 * activity, up to the first-run agreement dialog. With -Drobolectric.logging=stdout it prints the
 * app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsFromManifestToAgreementDialog() throws Exception {
		// The game center's init answers on the main thread, which runs once the launch starts.
		DalneZoApplication.miSplashEnded = false;
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof DalneZoApplication);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Robolectric.buildActivity(launcher, launch).setup();

		assertTrue(DalneZoApplication.miSplashEnded);
		assertEquals(0, ControlManager.getInstance().getControlNumber());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.dialog_yes).isShown());
	}
}
