// Stand-in for ShareSDK: a sign-in and share platform. There is no platform service: showUser signs in
// a local account of this platform, made from the platform name and an id kept per install in
// SharedPreferences (its avatar is a plain picture written to the app's files), and share accepts
// anything that has something to share. Outcomes reach the PlatformActionListener from the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.getToken() != null;
	}

	public void removeAccount() {
		db.set(null, null, null, null);
	}

	/**
	 * removeCookie is ignored here; in ShareSDK, passing true also clears the platform's saved web
	 * login cookies.
	 */
	public void removeAccount(boolean removeCookie) {
		removeAccount();
	}

	/** There is no platform app to sign in through, so SSO or not makes no difference. */
	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Signs in the local account of this platform and reports it (account is ignored). */
	public void showUser(String account) {
		final PlatformActionListener l = listener;
		Context context = ShareSDK.getContext();
		SharedPreferences prefs = context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
		String installId = prefs.getString("install_id", null);
		if (installId == null) {
			installId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("install_id", installId).commit();
		}
		String userId = name.toLowerCase() + "_" + installId;
		String token = UUID.nameUUIDFromBytes(userId.getBytes()).toString().replace("-", "");
		String userName = name + "用户" + installId.substring(0, 6);
		String icon;
		try {
			icon = writeIcon(context, userId);
		} catch (final IOException e) {
			post(new Runnable() {
				public void run() {
					l.onError(Platform.this, ACTION_USER_INFOR, e);
				}
			});
			return;
		}
		db.set(userId, token, userName, icon);
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", userId);
		res.put("nickname", userName);
		res.put("icon", icon);
		post(new Runnable() {
			public void run() {
				l.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}

	public void share(ShareParams sp) {
		final PlatformActionListener l = listener;
		final Throwable error;
		if (sp.imagePath != null && !new File(sp.imagePath).exists()) {
			error = new FileNotFoundException(sp.imagePath);
		} else if (sp.text == null && sp.imagePath == null && sp.imageUrl == null
				&& sp.url == null) {
			error = new IllegalArgumentException("nothing to share");
		} else {
			error = null;
		}
		post(new Runnable() {
			public void run() {
				if (error != null) {
					l.onError(Platform.this, ACTION_SHARE, error);
				} else {
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	private static String writeIcon(Context context, String userId) throws IOException {
		File file = new File(context.getFilesDir(), "sharesdk_" + userId + ".png");
		if (!file.exists()) {
			Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(0xff000000 | (userId.hashCode() & 0xffffff));
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		}
		return Uri.fromFile(file).toString();
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static class ShareParams {
		private int shareType;
		private String title;
		private String text;
		private String titleUrl;
		private String imagePath;
		private String imageUrl;
		private String url;
		private String site;
		private String siteUrl;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}
}
