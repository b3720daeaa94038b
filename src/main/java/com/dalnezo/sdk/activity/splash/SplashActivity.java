/*
 * Drives the launch screen from the privacy agreement to the game. onCreate shows the welcome
 * layout and then either asks for agreement or goes straight to the Mi login. The login callback
 * posts message 1000 to the handler, which polls every 200 ms until DalneZoApplication reports the
 * Mi splash as ended. It then builds the splash ad, asks for permissions on Android 6.0 and above,
 * and loads the ad. Ad dismissal, skip or error, a permission refusal and several failure paths
 * all end in enterUnityActivity. The readyToEnter flag is shared between the ad callbacks and
 * onResume/onPause, so entry waits until the screen is in the foreground.
 */
package com.dalnezo.sdk.activity.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.dalnezo.common.utils.protocol.WebActivity;
import com.dalnezo.start.DalneZoApplication;
import com.ymtx.hczzxtj.mi.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {

	/**
	 * Created only in the handler's 1000 case, so loadSplashAd must not run before that message is
	 * handled.
	 */
	private MMAdSplash splashAd;
	/**
	 * True while the activity is resumed, or after an ad has closed while it was paused. Example:
	 * in the foreground, onResume has already set it, so onAdDismissed enters the game at once. If
	 * the user left for the ad's target, onPause cleared it, onAdDismissed sets it, and the next
	 * onResume enters.
	 */
	private boolean readyToEnter = false;
	/**
	 * Passed to the ad config as its timeout; it is raised from 1000 to 3000 just before the ad is
	 * created.
	 */
	private int splashTimeout = 1000;

	private AlertDialog agreementDialog = null;
	private Activity activity = null;
	/**
	 * Built at field initialisation, so it is bound to the looper of the thread that constructs
	 * the activity, and its messages run there.
	 */
	private SplashHandler handler = new SplashHandler();
	private SharedPreferences.Editor editor = null;

	/**
	 * An empty result array yields true, so a request that returns no results counts as granted.
	 */
	private boolean allPermissionsGranted(int[] grantResults) {
		for (int result : grantResults) {
			if (result == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void requestRequiredPermissions() {
		List<String> permissions = new ArrayList<>();
		// Only permissions not yet held are requested.
		if (checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
			permissions.add("android.permission.READ_PHONE_STATE");
		}
		if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
			permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
		}
		// With both permissions already held no request is made and the ad loads directly;
		// otherwise request code 1024 must match the check in onRequestPermissionsResult.
		if (permissions.size() == 0) {
			loadSplashAd();
		} else {
			requestPermissions(permissions.toArray(new String[permissions.size()]), 1024);
		}
	}

	/**
	 * 进入游戏
	 */
	private void enterUnityActivity() {
		try {
			// The game activity is looked up by name. If the class is missing the error is only
			// printed and this screen stays open, since finish is never reached.
			activity.startActivity(new Intent(activity, Class.forName("com.dalnezo.unitybridge.UnityPlayerActivity")));
			activity.finish();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录后进入
	 */
	private void loginThenEnter() {
		try {
			// The platform is told about permissions and the stored agreement before miLogin
			// starts.
			MiCommplatform.getInstance().requestPermission(activity);
			MiCommplatform.getInstance().onUserAgreed(activity);
			// The listener ignores the result code, so the splash-ad flow, and then the game,
			// follows success, failure or cancel alike.
			MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
				@Override
				public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
					handler.sendEmptyMessage(1000);
				}
			});
		} catch (Exception e) {
			enterUnityActivity();
			e.printStackTrace();
		}
	}


	private void loadSplashAd() {
		// The splash layout replaces the welcome layout first so that splash_container exists for
		// the lookup below.
		setContentView(R.layout.ym_activity_splash);

		MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.imageWidth = 1080;
		adConfig.imageHeight = 1920;
		adConfig.viewWidth = 1080;
		adConfig.viewHeight = 1920;
		adConfig.setSplashActivity(this);
		adConfig.setSplashContainer(findViewById(R.id.splash_container));
		adConfig.splashAdTimeOut = this.splashTimeout;
		// Dismiss and skip share the readyToEnter rule, an error enters the game at once, and show
		// and click do nothing.
		splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
			@Override
			public void onAdShow() {
			}

			@Override
			public void onAdDismissed() {
				if (readyToEnter) {
					enterUnityActivity();
				} else {
					readyToEnter = true;
				}
			}

			@Override
			public void onAdSkip() {
				if (readyToEnter) {
					enterUnityActivity();
				} else {
					readyToEnter = true;
				}
			}

			@Override
			public void onAdClicked() {
			}

			@Override
			public void onError(MMAdError mmAdError) {
				enterUnityActivity();
			}
		});
	}


	private void showProtocolOrStart() {
		if (!isProtocolAgreed()) {
			// Shown only until an agreement is stored. The dialog cannot be cancelled by back or
			// by an outside touch, so one of its two buttons must end it.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DuiaAlertDialogBackground);
			View v = activity.getLayoutInflater().inflate(R.layout.ym_dialog_layout, null);

			TextView tv = v.findViewById(R.id.text5);
			tv.setClickable(true);
			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(activity, WebActivity.class);
					activity.startActivity(intent);
				}
			});
			final CheckBox agreeCheckBox = v.findViewById(R.id.select_all);
			TextView noButton = v.findViewById(R.id.dialog_no);
			noButton.setClickable(true);
			noButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Refusing stores false, so the dialog appears again on the next launch, and
					// closes this screen.
					saveProtocolAgreed(false);
					activity.finish();
				}
			});
			v.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// The checkbox must be ticked; otherwise a centred toast asks the user to read
					// and tick the policy, and the dialog stays open.
					if (!agreeCheckBox.isChecked()) {
						Toast toast = Toast.makeText(activity.getApplicationContext(), "请先阅读隐私协议并勾选", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					} else {
						saveProtocolAgreed(true);
						if (agreementDialog != null) {
							agreementDialog.dismiss();
						}
						loginThenEnter();
					}
				}
			});

			builder.setView(v).setCancelable(false);
			// The shown dialog is kept so the accept button and onDestroy can dismiss it.
			agreementDialog = builder.show();
			agreementDialog.setCanceledOnTouchOutside(false);
		} else {
			try {
				// 直接走登录步骤
				activity.runOnUiThread(new Runnable() {
					public void run() {
						loginThenEnter();
					}
				});
			} catch (Exception e) {
				enterUnityActivity();
				e.printStackTrace();
			}
		}
	}


	public void saveProtocolAgreed(boolean isAgree) {
		// Writes with commit, which is synchronous, to the same file and key that isProtocolAgreed
		// reads.
		editor = getSharedPreferences("ymtx_config", Context.MODE_PRIVATE).edit();
		editor.putBoolean("isAgreeProtocol", isAgree);
		editor.commit();
	}


	public boolean isProtocolAgreed() {
		// A missing key reads as false, so a fresh install always sees the dialog.
		return getSharedPreferences("ymtx_config", Context.MODE_PRIVATE).getBoolean("isAgreeProtocol", false);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before showProtocolOrStart, which uses activity throughout.
		this.activity = this;
		// Hides the navigation bar and lays content out full screen behind it.
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_IMMERSIVE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.ym_welcome_layout);
		showProtocolOrStart();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog and dropping queued messages stops the 200 ms polling from calling
		// into a destroyed activity.
		if (agreementDialog != null) {
			agreementDialog.dismiss();
		}
		if (handler != null) {
			this.handler.removeCallbacksAndMessages(null);
		}
	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming BACK and HOME keeps the user here until this screen finishes itself.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onPause() {
		super.onPause();
		// Clearing this lets an ad that closes in the background defer entry until onResume.
		this.readyToEnter = false;
	}


	@SuppressLint("NewApi")
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any denied permission, or a different request code, shows a toast and opens the game
		// without the ad.
		if ((requestCode == 1024) && (allPermissionsGranted(grantResults))) {
			loadSplashAd();
			return;
		}
		Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
		enterUnityActivity();
	}

	public void onResume() {
		super.onResume();
		if (this.readyToEnter) {
			// Entry happens here only when an ad closed while the activity was paused; otherwise
			// the flag is just set for later ad callbacks.
			enterUnityActivity();
		}
		this.readyToEnter = true;
	}


	private class SplashHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1000 is first sent by the login callback and then re-sent by this case
			// itself; 2000 enters the game at once.
			switch (msg.what) {
				case 1000:
					// 小米sdk闪屏结束后才加载开屏广告，否则继续等待
					if (DalneZoApplication.miSplashEnded) {
						// Once the Mi splash has ended, the ad gets a 3000 timeout and is created
						// and initialised before either path can reach loadSplashAd.
						splashTimeout = 3000;
						splashAd = new MMAdSplash(activity, "YOUR_SPLASH_AD_TAG_ID");
						splashAd.onCreate();

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// 6.0才用动态权限
							requestRequiredPermissions();
						} else {
							loadSplashAd();
						}
					} else {
						// 200ms后再次检测
						sendEmptyMessageDelayed(1000, 200);
					}
					break;

				case 2000:
					enterUnityActivity();
					break;
				default:
					break;
			}
		}
	}


}
