/*
 * Sets up the process before any activity starts. attachBaseContext installs multidex. onCreate
 * then stores the singleton reference and turns on debug logging. It starts Umeng analytics,
 * ControlManager and the Mi game center and ads SDKs, then runs hidden-API reflection. It
 * registers itself as the Mi splash listener, and onMiSplashEnd raises the static flag that the
 * splash activity polls before loading its ad.
 */
package com.dalnezo.start;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import lib.game.channel.mi.MiSdkManager;
import lib.game.channel.mi.MiSplashListener;
import lib.game.core.common.ControlManager;
import lib.game.core.common.LogUtil;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.ymtx.hczzxtj.mi.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DalneZoApplication extends Application implements MiSplashListener {
	private static final String TAG = DalneZoApplication.class.getSimpleName();
	private static DalneZoApplication instance;
	/**
	 * The shown code only ever sets this to true, once the Mi splash ends.
	 */
	public static boolean miSplashEnded = false;

	private void disableHiddenApiWarning() {
		// The two reflection steps sit in separate try blocks, so a failure in the first is only
		// logged and the second still runs.
		try {
			Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class).setAccessible(true);
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}
		try {
			Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			Method m = activityThreadClass.getDeclaredMethod("currentActivityThread");
			m.setAccessible(true);
			Object currentActivityThread = m.invoke(null);
			Field mHiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			// Marks the hidden-API warning as already shown on the current ActivityThread.
			mHiddenApiWarningShown.setBoolean(currentActivityThread, true);
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}

	public static DalneZoApplication getInstance() {
		return instance;
	}

	private void initUmeng() {
		// Follows LogUtil.debug, which onCreate sets to true before calling here.
		UMConfigure.setLogEnabled(LogUtil.debug);
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs secondary dex files before onCreate, so classes outside the main dex can load.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		LogUtil.debug = true;
		initUmeng(); // 友盟
		ControlManager.getInstance().init(this);
		// Passing this as the listener is what routes onMiSplashEnd here.
		MiSdkManager.getInstance().initGameCenter(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", this); // 小米
		MiSdkManager.getInstance().initAds(this, "YOUR_MI_APP_ID", getString(R.string.app_name)); // 小米
		disableHiddenApiWarning();
	}

	@Override
	public void onMiSplashEnd() {
		LogUtil.d(TAG, "onMiSplashEnd callback");
		miSplashEnded = true;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
