package cn.brivoto.kq;

import android.app.Application;
import android.content.Context;

import com.melrevo.football.AppConfig;

/**
 * The app process: gives AppConfig/ToolUtil their context and signs in. There is no sign-in
 * screen; a start with no player stored signs in as the account the setting signin_account
 * names, otherwise the stored player's profile is refreshed.
 */
public class KqApplication extends Application {
	private static KqApplication instance;

	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before AppConfig is used below, so getContext is already valid while signing in.
		instance = this;
		AppConfig config = AppConfig.getInstance();
		// No stored player means a fresh sign-in. Otherwise the stored player is reused: chat
		// login first, then the profile refresh.
		if (!config.hasStoredUid()) {
			config.signIn(getString(R.string.signin_account));
		} else {
			config.chatLogin();
			config.refreshProfile();
		}
	}
}
