package com.melrevo.football;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.easemob.chat.EMChatManager;
import com.talridex.util.ToolUtil;
import com.talridex.util.UpdataUtil;
import com.talridex.util.WebRequestUtil;
import com.zalbefen.MiChat.core.http.MCHttpCallBack;
import com.zalbefen.MiChat.core.http.MCHttpResp;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.brivoto.kq.KqApplication;
import cn.brivoto.kq.R;

/**
 * The server address and the signed-in player. The player (uid, nickname, icon, sex, city) is
 * kept in the app's settings file (ToolUtil), so it survives restarts; logging out removes "uid".
 * A visitor is a start with no member signed in: no "uid" stored, or uid "0"; getPlayerId() is 0.
 * Nickname, icon, sex and city come from the profile reply (action 2062) after signing in.
 */
public class AppConfig {
	/**
	 * The id is kept as a string and read back through getPlayerId(); a missing or non-numeric
	 * value counts as id 0, the visitor.
	 */
	private static final String KEY_UID = "uid";
	private static final String KEY_NAME = "nickname";
	private static final String KEY_ICON = "icon";
	// "sex" itself holds the nearby-users filter (FoundFragment, NewLoginNearsActivity)
	private static final String KEY_SEX = "player_sex";
	private static final String KEY_CITY = "city";

	private static AppConfig instance;

	/**
	 * Created lazily under the class lock so every caller shares one instance; the player itself
	 * lives in the settings file, not in this object.
	 */
	public static synchronized AppConfig getInstance() {
		if (instance == null) instance = new AppConfig();
		return instance;
	}

	private Context context() {
		return KqApplication.getContext();
	}

	/** Address of the request for one action: the server address with the action code. */
	public String makeUrl(int code) {
		// For example makeUrl(2062) gives the server_url string followed by "?app_action=2062";
		// callers also send the same code as the app_action form field.
		return context().getString(R.string.server_url) + "?app_action=" + code;
	}

	public boolean hasStoredUid() {
		// A stored "0" counts as a uid here, so this can be true while isVisitor() is also true.
		return ToolUtil.getValue(String.class, KEY_UID).length() > 0;
	}

	public boolean isVisitor() {
		return getPlayerId() == 0;
	}

	/** Signs in as uid ("0" signs in as a visitor), its chat account too, and loads that player's profile. */
	public void signIn(String uid) {
		// The old profile goes first so the previous player's name and icon never show under the
		// new uid while 2062 is still pending.
		clearProfile();
		ToolUtil.putValue(String.class, KEY_UID, uid);
		// Must come after the uid is stored, because chatLogin() reads the id back from the
		// settings.
		chatLogin();
		refreshProfile();
	}

	/** Forgets the member; until the next sign-in the app runs as a visitor. */
	public void signOut() {
		clearProfile();
		ToolUtil.remove(KEY_UID);
		EMChatManager.getInstance().logout();
	}

	/** The chat account is the player's id (a visitor has none). */
	public void chatLogin() {
		if (isVisitor()) EMChatManager.getInstance().logout();
		else EMChatManager.getInstance().login(String.valueOf(getPlayerId()));
	}

	private void clearProfile() {
		ToolUtil.remove(KEY_NAME);
		ToolUtil.remove(KEY_ICON);
		ToolUtil.remove(KEY_SEX);
		ToolUtil.remove(KEY_CITY);
	}

	/** Asks the server for the signed-in player's profile (2062) and keeps name, icon, sex, city. */
	public void refreshProfile() {
		if (isVisitor()) return;
		// Captured now so the reply can be checked against whoever is signed in when it arrives.
		final String uid = String.valueOf(getPlayerId());
		List<NameValuePair> pair = new ArrayList<NameValuePair>();
		pair.add(new BasicNameValuePair("app_action", "2062"));
		pair.add(new BasicNameValuePair("app_platform", "0"));
		pair.add(new BasicNameValuePair("app_version", UpdataUtil.getAppVersion(context())));
		pair.add(new BasicNameValuePair("u_uid", uid));
		pair.add(new BasicNameValuePair("u_user_id", uid));
		new WebRequestUtil(context()).execute(false, makeUrl(2062), pair, new MCHttpCallBack() {
			@Override
			public void onSuccess(MCHttpResp resp) {
				super.onSuccess(resp);
				// A result_code other than "0" or a missing "user" object also drops the reply,
				// leaving the fields that signIn cleared empty.
				JSONObject user = resp.getJson().optJSONObject("user");
				// a reply for an account that is no longer the signed-in one is dropped
				if (!"0".equals(resp.getJson().optString("result_code")) || user == null
						|| !uid.equals(String.valueOf(getPlayerId()))) return;
				ToolUtil.putValue(String.class, KEY_NAME, user.optString("nickname"));
				ToolUtil.putValue(String.class, KEY_ICON, user.optString("icon"));
				ToolUtil.putValue(String.class, KEY_SEX, user.optString("sex"));
				JSONObject city = user.optJSONObject("city");
				// The city arrives as an object; only its "name" is kept, and "" when the object
				// is absent.
				ToolUtil.putValue(String.class, KEY_CITY, city == null ? "" : city.optString("name"));
			}
		});
	}

	public int getPlayerId() {
		try {
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, so both fall through to 0.
			return Integer.parseInt(ToolUtil.getValue(String.class, KEY_UID));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getName() {
		return ToolUtil.getValue(String.class, KEY_NAME);
	}

	public String getIcon() {
		return ToolUtil.getValue(String.class, KEY_ICON);
	}

	/** "1" man, "2" woman, "" unknown. */
	public String getSex() {
		return ToolUtil.getValue(String.class, KEY_SEX);
	}

	public String getCity() {
		return ToolUtil.getValue(String.class, KEY_CITY);
	}

	/** Push channel of this device; there is no push service, so none. */
	public String getChannelId() {
		return "";
	}

	public double getLat() {
		Location l = lastLocation();
		// With no known position this reports 0, which callers cannot tell apart from a real fix
		// at 0.
		return l == null ? 0 : l.getLatitude();
	}

	public double getLon() {
		Location l = lastLocation();
		return l == null ? 0 : l.getLongitude();
	}

	/** The device's last known position, null when no provider knows one or it is not allowed. */
	private Location lastLocation() {
		try {
			LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
			// Only enabled providers are asked. The first one holding a fix wins, in the order
			// returned, not the newest fix.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null) return l;
			}
		} catch (RuntimeException e) {
			// no location permission
		}
		return null;
	}
}
