/*
 * Builds request descriptors for the Shine server: each public static method turns its arguments
 * into a full endpoint URI and, for some requests, a list of name-value pairs, then wraps them in
 * a Netpath with an integer code and returns it as a NetworkPath. Every method goes through
 * getUri, which reads the base domain from BaseApplication.applicationContext, so that context
 * must be set before any call. Most methods add the caller's token as an "access-token" query
 * parameter, turning null into an empty string first. Filters and ids go either into the query or
 * into the pair list, and lists are flattened into indexed keys such as tag[0][x]. The class keeps
 * no state, so calls can come in any order.
 */
package com.tellavo.shine.network;

import android.net.Uri;

import com.tellavo.shine.R;
import com.tellavo.shine.frame.BaseApplication;
import com.tellavo.shine.network.bean.UploadClothItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds only static factory methods and no fields. Overloads are told apart by parameter count and
 * types alone: User_info has one-, two-, three- and four-argument forms and Clothes has three
 * forms, so a new overload must not repeat an existing signature.
 */
public class ApiUtils implements UrlAttr {

	private static Uri getUri(String url, String otherUrl) {
		// Reading the string resource needs the application context, so calling any factory before
		// it is set throws IllegalAccessError, not a NullPointerException.
		if (BaseApplication.applicationContext == null) {
			throw new IllegalAccessError();
		}
		StringBuilder stringBuilder = new StringBuilder();
		String urlHead = "http://";
		String domainName;
		if (otherUrl == null || otherUrl.length() <= 0) {
			domainName = BaseApplication.applicationContext
					.getString(R.string.connection_shine_formal);
		} else {
			domainName = otherUrl;
		}
		if (!domainName.startsWith(urlHead)) {
			stringBuilder.append(urlHead);
		}
		stringBuilder.append(domainName);
		// A slash is added only when the domain lacks one, so a domain that already ends in "/"
		// does not produce a double slash before the path.
		if (!domainName.endsWith("/")) {
			stringBuilder.append("/");
		}
		// The path is joined by plain string concatenation before Uri.parse. Callers that build
		// "clothes/" + id therefore put the id into the path exactly as given, while values added
		// later through appendQueryParameter are encoded by Uri.Builder.
		stringBuilder.append(url);
		return Uri.parse(stringBuilder.toString());
	}

	/**
	 * Returns "20" when the given size is null or empty and otherwise returns the value unchanged.
	 * For example, "" gives "20" and "50" gives "50".
	 */
	private static String checkPageSize(String PageSize) {
		return (PageSize == null || PageSize.length() < 1) ? "20"
				: PageSize;
	}

	/**
	 * Sends the six login fields as pairs to the "user" endpoint with code 8. No access token is
	 * added, because this request sends no token.
	 */
	public static NetworkPath login(String device_token, String login_type,
			String sns_sid, String sns_token, String username, String pic) {
		Uri uri = getUri("user", null);

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_token", device_token));
		params.add(new BasicNameValuePair("login_type", login_type));
		params.add(new BasicNameValuePair("sns_sid", sns_sid));
		params.add(new BasicNameValuePair("sns_token", sns_token));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("pic", pic));

		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Token-only form of the "user-info" request. Nothing goes in a pair list, and it is built
	 * with code 2 and the token in the query.
	 */
	public static NetworkPath User_info(String access_token) {
		Uri uri = getUri("user-info", null);
		if (access_token == null) {
			access_token = "";
		}
		uri = uri.buildUpon().appendQueryParameter("access-token", access_token)
				.build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Looks up a user either by uid or by username. username must not be null because its length
	 * is read. An empty username sends uid, and any non-empty username sends username and leaves
	 * uid out, so ("t","7","") queries uid=7 and ("t","7","amy") queries username=amy.
	 */
	public static NetworkPath User_info(String access_token, String uid,
			String username) {
		Uri uri = getUri("user-info", null);
		if (access_token == null) {
			access_token = "";

		}
		if (username.length() < 1) {
			uri = uri.buildUpon()
					.appendQueryParameter("access-token", access_token)
					.appendQueryParameter("uid", uid).build();
		} else {
			uri = uri.buildUpon()
					.appendQueryParameter("access-token", access_token)
					.appendQueryParameter("username", username).build();
		}

		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Sends three profile fields as pairs with code 8, with the token kept in the query. The age
	 * argument goes out under the key "birth[value]", not an age key.
	 */
	public static NetworkPath User_info(String access_token, String sex,
			String height, String age) {
		Uri uri = getUri("user-info", null);
		if (access_token == null) {
			access_token = "";
		}
		uri = uri.buildUpon().appendQueryParameter("access-token", access_token)
				.build();
		// Each key is wrapped as name[value], the same pattern the map-based overload below
		// produces for most keys.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sex[value]", sex));
		params.add(new BasicNameValuePair("height[value]", height));
		params.add(new BasicNameValuePair("birth[value]", age));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Sends any set of profile fields, one pair per map entry, with code 8. infoData must not be
	 * null. The pairs come out in HashMap iteration order, not insertion order.
	 */
	public static NetworkPath User_info(String access_token,
			HashMap<String, String> infoData) {
		Uri uri = getUri("user-info", null);
		if (access_token == null) {
			access_token = "";
		}
		uri = uri.buildUpon().appendQueryParameter("access-token", access_token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Set<String> keySet = infoData.keySet();
		Iterator<String> iter = keySet.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = infoData.get(key);
			// "wardrobe_open" is the only key sent with an [open] suffix, and every other key gets
			// [value]. So {"sex":"1","wardrobe_open":"0"} yields sex[value]=1 and
			// wardrobe_open[open]=0.
			if (key.equals("wardrobe_open")) {
				params.add(new BasicNameValuePair(key + "[open]",
						value));
			} else {
				params.add(new BasicNameValuePair(key + "[value]",
						value));
			}
		}
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Fetches categories with the token and fcat as query parameters and code 2.
	 */
	public static NetworkPath Category(String access_token, String fcat) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("category", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("fcat", fcat).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Query-only request to "element" that passes type and value through unchanged.
	 */
	public static NetworkPath Element(String access_token, String type,
			String value) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("element", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("type", type)
				.appendQueryParameter("value", value).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Sends the module and raw file name as pairs with code 8. The argument spelled "modoule" is
	 * sent under the key "module".
	 */
	public static NetworkPath File(String access_token, String modoule,
			String raw_name) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("file", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("module", modoule));
		params.add(new BasicNameValuePair("raw_name", raw_name));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Targets a caller-given host, not the default domain: getUri("", url) gives the normalised
	 * url with a trailing slash and an empty path. A null or empty url falls back to the default
	 * domain. The key, token and file go as pairs with code 16, and no access-token query is
	 * added, so the token travels only as the "token" pair.
	 */
	public static NetworkPath QiNiu(String url, String key, String token,
			String file) {
		Uri uri = getUri("", url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("file", file));
		NetworkPath path = new Netpath(uri.toString(), 16, params);
		return path;
	}

	/**
	 * Updates an existing clothes item at "clothes/" + id with code 6. The fields match the create
	 * form except that no pic pair is sent.
	 */
	public static NetworkPath ClothesPut(String access_token, String id,
			String description, List<String> tags, String brand, String color,
			String category, String price, String url, String is_clothes,
			String seen) {
		String token = (access_token == null) ? "" : access_token;
		// A null or empty is_clothes or seen becomes "1" before it is sent, so those two pairs
		// always carry a value.
		is_clothes = (is_clothes == null || is_clothes.length() < 1) ? "1"
				: is_clothes;
		seen = (seen == null || seen.length() < 1) ? "1" : seen;
		Uri uri = getUri("clothes/" + id, null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("description", description));
		params.add(new BasicNameValuePair("brand", brand));
		params.add(new BasicNameValuePair("color", color));
		if (tags != null) {
			// The counter starts at -1 and is raised before use, so the first tag is index 0. For
			// ["a","b"] the pairs are tag[0]=a and tag[1]=b, and a null list adds no tag pairs.
			int count = -1;
			Iterator<String> iterator = tags.iterator();
			while (iterator.hasNext()) {
				String tag = iterator.next();
				count++;
				params.add(new BasicNameValuePair("tag[" + count + "]", tag));
			}
		}
		// The remaining fields are added after the tags, so the pair order is description, brand,
		// color, the tags, then category, price, url, is_clothes and seen.
		params.add(new BasicNameValuePair("category", category));
		params.add(new BasicNameValuePair("price", price));
		params.add(new BasicNameValuePair("url", url));
		params.add(new BasicNameValuePair("is_clothes", is_clothes));
		params.add(new BasicNameValuePair("seen", seen));
		NetworkPath path = new Netpath(uri.toString(), 6, params);
		return path;
	}

	/**
	 * Creates a clothes item at "clothes" with code 8, using plain string tags. It follows the
	 * same defaults and ordering as ClothesPut.
	 */
	public static NetworkPath Clothes(String access_token, String pic,
			String description, List<String> tags, String brand, String color,
			String category, String price, String url, String is_clothes,
			String seen) {
		String token = (access_token == null) ? "" : access_token;
		is_clothes = (is_clothes == null || is_clothes.length() < 1) ? "1"
				: is_clothes;
		seen = (seen == null || seen.length() < 1) ? "1" : seen;
		Uri uri = getUri("clothes", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// pic is the only optional field here: a null or empty pic leaves its pair out, while the
		// other fields are sent even when null.
		if (pic != null && pic.length() > 0) {
			params.add(new BasicNameValuePair("pic", pic));
		}
		params.add(new BasicNameValuePair("description", description));
		params.add(new BasicNameValuePair("brand", brand));
		params.add(new BasicNameValuePair("color", color));
		if (tags != null) {
			int count = -1;
			Iterator<String> iterator = tags.iterator();
			while (iterator.hasNext()) {
				String tag = iterator.next();
				count++;
				params.add(new BasicNameValuePair("tag[" + count + "]", tag));
			}
		}
		params.add(new BasicNameValuePair("category", category));
		params.add(new BasicNameValuePair("price", price));
		params.add(new BasicNameValuePair("url", url));
		params.add(new BasicNameValuePair("is_clothes", is_clothes));
		params.add(new BasicNameValuePair("seen", seen));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Creates a clothes item whose tags carry a position. Each tag expands into four indexed
	 * pairs. Both tag lists erase to List, so this overload differs from the string-tag one only
	 * by its final String parameter, and without it the two signatures would clash.
	 */
	public static NetworkPath Clothes(String access_token, String pic,
			String description, List<UploadClothItemBean> tags, String brand,
			String color, String category, String price, String url,
			String is_clothes, String seen, String t) {
		String token = (access_token == null) ? "" : access_token;
		is_clothes = (is_clothes == null || is_clothes.length() < 1) ? "1"
				: is_clothes;
		seen = (seen == null || seen.length() < 1) ? "1" : seen;
		Uri uri = getUri("clothes", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (pic != null && pic.length() > 0) {
			params.add(new BasicNameValuePair("pic", pic));
		}
		params.add(new BasicNameValuePair("description", description));
		params.add(new BasicNameValuePair("brand", brand));
		params.add(new BasicNameValuePair("color", color));
		if (tags != null) {
			int count = -1;
			Iterator<UploadClothItemBean> iterator = tags.iterator();
			while (iterator.hasNext()) {
				UploadClothItemBean tag = iterator.next();
				count++;
				// One bean at index 0 produces tag[0][value], tag[0][x], tag[0][y] and tag[0][d],
				// so n beans give 4n tag pairs.
				params.add(new BasicNameValuePair("tag[" + count + "][value]", tag.getValue()));
				params.add(new BasicNameValuePair("tag[" + count + "][x]", tag.getX()));
				params.add(new BasicNameValuePair("tag[" + count + "][y]", tag.getY()));
				params.add(new BasicNameValuePair("tag[" + count + "][d]", tag.getD()));
			}
		}
		params.add(new BasicNameValuePair("category", category));
		params.add(new BasicNameValuePair("price", price));
		params.add(new BasicNameValuePair("url", url));
		params.add(new BasicNameValuePair("is_clothes", is_clothes));
		params.add(new BasicNameValuePair("seen", seen));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Lists clothes for a category, with the token, category and flag in the query and code 2.
	 */
	public static NetworkPath Clothes(String access_token, String uid,
			String category, String flag) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("clothes", null);
		// uid is added only when it is non-null and non-empty. Otherwise the query has just
		// access-token, category and flag.
		if (uid != null && uid.length() >= 1) {
			uri = uri.buildUpon().appendQueryParameter("access-token", token)
					.appendQueryParameter("uid", uid)
					.appendQueryParameter("category", category)
					.appendQueryParameter("flag", flag).build();
		} else {
			uri = uri.buildUpon().appendQueryParameter("access-token", token)
					.appendQueryParameter("category", category)
					.appendQueryParameter("flag", flag).build();
		}

		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;

	}

	/**
	 * Reads one clothes item. The id appears both in the path and again as an "id" query
	 * parameter.
	 */
	public static NetworkPath ClothesItem(String access_token, String id) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("clothes/" + id, null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("id", id).build();

		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Creates a match from a photo and a mixed list of placed items, with code 8. Each list entry
	 * is sent either as a clothes entry or as a text tag, depending on whether it has a value.
	 */
	public static NetworkPath Match(String access_token, String pic,
			String description, List<UploadClothItemBean> clothes,
			String seen_size, String seen) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("match", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pic", pic));
		params.add(new BasicNameValuePair("description", description));
		if (clothes != null) {
			int count = -1;
			// The clothes counter and the text counter run independently, so each sequence is
			// numbered from 0. For example, [cloth, text "hi", cloth] gives clothes[0], tag[0]
			// with value hi, then clothes[1].
			int countText = -1;
			Iterator<UploadClothItemBean> iterator = clothes
					.iterator();
			while (iterator.hasNext()) {
				UploadClothItemBean cloth = iterator.next();
				// items without a text value are clothes, the rest are text tags
				if(cloth.getValue() == null){
					 // A clothes entry sends its id and position (x, y, d). Its value is null here
					 // and is never sent.
					 count++;
					params.add(new BasicNameValuePair("clothes[" + count + "]"
							+ "[id]", cloth.getId()));
					params.add(new BasicNameValuePair("clothes[" + count + "]"
							+ "[x]", cloth.getX()));
					params.add(new BasicNameValuePair("clothes[" + count + "]"
							+ "[y]", cloth.getY()));
					params.add(new BasicNameValuePair("clothes[" + count + "]"
							+ "[d]", cloth.getD()));
				}else{
					// A text tag sends its value and position but no id.
					countText++;
					params.add(new BasicNameValuePair("tag[" + countText + "]"
							+ "[value]", cloth.getValue()));
					params.add(new BasicNameValuePair("tag[" + countText + "]"
							+ "[x]", cloth.getX()));
					params.add(new BasicNameValuePair("tag[" + countText + "]"
							+ "[y]", cloth.getY()));
					params.add(new BasicNameValuePair("tag[" + countText + "]"
							+ "[d]", cloth.getD()));
				}
			}
		}
		// Empty or null seen_size and seen default to "1". They are added after the list, so they
		// are always the last two pairs.
		seen_size = (seen_size == null || seen_size.length() < 1) ? "1"
				: seen_size;
		seen = (seen == null || seen.length() < 1) ? "1" : seen;
		params.add(new BasicNameValuePair("seen_size", seen_size));
		params.add(new BasicNameValuePair("seen", seen));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Edits the match at "match/" + id with code 6. It uses the same list splitting and seen
	 * defaults as Match, but sends no pic pair.
	 */
	public static NetworkPath MatchPut(String access_token, String id,
			String description, List<UploadClothItemBean> clothes,
			String seen_size, String seen) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("match/" + id, null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("description", description));
		if (clothes != null) {
			// Uses the same two independent counters as Match, so clothes and text tags are each
			// numbered from 0.
			int count = -1;
			int countText = -1;
			Iterator<UploadClothItemBean> iterator = clothes
					.iterator();
			while (iterator.hasNext()) {
				UploadClothItemBean cloth = iterator.next();
				if(cloth.getValue() == null){
					 count++;
					params.add(new BasicNameValuePair("clothes[" + count + "]"
							+ "[id]", cloth.getId()));
					params.add(new BasicNameValuePair("clothes[" + count + "]"
							+ "[x]", cloth.getX()));
					params.add(new BasicNameValuePair("clothes[" + count + "]"
							+ "[y]", cloth.getY()));
					params.add(new BasicNameValuePair("clothes[" + count + "]"
							+ "[d]", cloth.getD()));
				}else{
					countText++;
					params.add(new BasicNameValuePair("tag[" + countText + "]"
							+ "[value]", cloth.getValue()));
					params.add(new BasicNameValuePair("tag[" + countText + "]"
							+ "[x]", cloth.getX()));
					params.add(new BasicNameValuePair("tag[" + countText + "]"
							+ "[y]", cloth.getY()));
					params.add(new BasicNameValuePair("tag[" + countText + "]"
							+ "[d]", cloth.getD()));
				}
			}
		}
		// The seen defaults are applied after the list loop, which puts these pairs at the end,
		// matching Match.
		seen_size = (seen_size == null || seen_size.length() < 1) ? "1"
				: seen_size;
		seen = (seen == null || seen.length() < 1) ? "1" : seen;
		params.add(new BasicNameValuePair("seen_size", seen_size));
		params.add(new BasicNameValuePair("seen", seen));
		NetworkPath path = new Netpath(uri.toString(), 6, params);
		return path;
	}

	/**
	 * Removes the match whose id is in the path, with code 5 and only the token in the query.
	 */
	public static NetworkPath MatchDelete(String access_token, String id) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("match/" + id, null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();

		NetworkPath path = new Netpath(uri.toString(), 5);
		return path;
	}

	/**
	 * Lists matches with the token and flag. uid is added only when it is non-null and non-empty,
	 * and the same rule is used by the clothes and collection lists.
	 */
	public static NetworkPath Match(String access_token, String uid, String flag) {

		if (access_token == null) {
			access_token = "";
		}
		Uri uri = getUri("match", null);
		if (uid != null && uid.length() >= 1) {
			uri = uri.buildUpon()
					.appendQueryParameter("access-token", access_token)
					.appendQueryParameter("uid", uid)
					.appendQueryParameter("flag", flag).build();
		} else {
			uri = uri.buildUpon()
					.appendQueryParameter("access-token", access_token)
					.appendQueryParameter("flag", flag).build();
		}
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Reads one match by id in the path, with code 2.
	 */
	public static NetworkPath MatchItem(String access_token, String id) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("match/" + id, null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Reads the vote whose id is in the path. The token is null-guarded twice, and the second
	 * check always sees a non-null value.
	 */
	public static NetworkPath Vote(String access_token, String id) {

		if (access_token == null) {
			access_token = "";
		}
		Uri uri = getUri("vote/" + id, null);
		String token = (access_token == null) ? "" : access_token;
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

    /**
     * Fetches the article banner, with only the token in the query.
     */
    public static NetworkPath Banner(String access_token) {

        String token = (access_token == null) ? "" : access_token;
        Uri uri = getUri("article/banner", null);
        uri = uri.buildUpon().appendQueryParameter("access-token", token)
                .build();
        NetworkPath path = new Netpath(uri.toString(), 2);
        return path;
    }

	/**
	 * Casts a vote with vote_id and vote_item_id pairs and code 8. type must not be null because
	 * isEmpty is called on it. An empty type leaves the "type" pair out, and any other value is
	 * sent.
	 */
	public static NetworkPath VoteCast(String access_token, String id,
			String vote_item_id, String type) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("vote-cast", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("vote_id", id));
		params.add(new BasicNameValuePair("vote_item_id", vote_item_id));
		if (!type.isEmpty()) {
			params.add(new BasicNameValuePair("type", type));
		}
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Reads the suggestion whose id is in the path.
	 */
	public static NetworkPath Suggest(String access_token, String id) {

		Uri uri = getUri("suggest/" + id, null);
		String token = (access_token == null) ? "" : access_token;
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Two-argument form of VoteCast that reads cast data for a vote, with vote_id in the query and
	 * code 2 instead of pairs.
	 */
	public static NetworkPath VoteCast(String access_token, String vote_id) {

		Uri uri = getUri("vote-cast", null);
		String token = (access_token == null) ? "" : access_token;
		uri = uri
				.buildUpon()
				.appendQueryParameter("access-token", token)
				.appendQueryParameter("vote_id", vote_id)
				.build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Reads the "same" entry whose id is in the path.
	 */
	public static NetworkPath Same(String access_token, String id) {

		Uri uri = getUri("same/" + id, null);
		String token = (access_token == null) ? "" : access_token;
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;

	}

	/**
	 * Four-argument... no: this three-argument form posts a same-beg request with code 8. The id
	 * argument is sent under the key "module_id".
	 */
	public static NetworkPath SameBeg(String access_token, String id,
			String module) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("same-beg", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("module_id", id));
		params.add(new BasicNameValuePair("module", module));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Two-argument form that reads same-beg entries for a given id, sent as the "same_id" query
	 * parameter.
	 */
	public static NetworkPath SameBeg(String access_token, String id) {

		Uri uri = getUri("same-beg", null);
		String token = (access_token == null) ? "" : access_token;
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("same_id", id)
				.build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Deletes with code 5. The id is used twice, once in the path and again as the same_id query
	 * parameter, and module is also added.
	 */
	public static NetworkPath SameBegDelete(String access_token, String module,
			String id) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("same-beg/" + id, null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("module", module)
				.appendQueryParameter("same_id", id).build();
		NetworkPath path = new Netpath(uri.toString(), 5);
		return path;
	}

	/**
	 * Four-argument listing form of Collection, told apart from the three-argument add form below
	 * only by its parameter count. Only access_token, uid and flag are read.
	 */
	public static NetworkPath Collection(String access_token, String uid,
			String flag, String kong) {
		if (access_token == null) {
			access_token = "";
		}
		Uri uri = getUri("collection", null);
		if (uid != null && uid.length() >= 1) {

			uri = uri.buildUpon()
					.appendQueryParameter("access-token", access_token)
					.appendQueryParameter("uid", uid)
					.appendQueryParameter("flag", flag).build();
		} else {
			uri = uri.buildUpon()
					.appendQueryParameter("access-token", access_token)
					.appendQueryParameter("flag", flag).build();
		}
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Lists dapei items. The type argument is sent under the query key "order", not "type".
	 */
	public static NetworkPath Dapei(String access_token, String type,
			String flag) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("dapei", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("order", type)
				.appendQueryParameter("flag", flag).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Lists wenwen entries with the token and flag in the query.
	 */
	public static NetworkPath Wenwen(String access_token, String flag) {

		Uri uri = getUri("wenwen", null);
		String token = (access_token == null) ? "" : access_token;
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("flag", flag).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;

	}

	/**
	 * Posts a reply to the item named by module and module_id, addressed to to_id, with code 8.
	 */
	public static NetworkPath Reply(String access_token, String module,
			String module_id, String to_id, String content) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("reply", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("module", module));
		params.add(new BasicNameValuePair("module_id", module_id));
		params.add(new BasicNameValuePair("to_id", to_id));
		params.add(new BasicNameValuePair("content", content));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Does the same as the five-argument Reply and adds a "link" pair after content.
	 */
	public static NetworkPath Reply(String access_token, String module,
			String module_id, String to_id, String content, String link) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("reply", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("module", module));
		params.add(new BasicNameValuePair("module_id", module_id));
		params.add(new BasicNameValuePair("to_id", to_id));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("link", link));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Uses code 8 with an empty pair list. The token in the query is the only data sent.
	 */
	public static NetworkPath Duiba(String access_token) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("duiba", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Four-argument listing form of Reply. The module, module_id and flag go into the query with
	 * code 2, not into pairs.
	 */
	public static NetworkPath Reply(String access_token, String module,
			String module_id, String flag) {

		Uri uri = getUri("reply", null);
		String token = (access_token == null) ? "" : access_token;
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("module", module)
				.appendQueryParameter("module_id", module_id)
				.appendQueryParameter("flag", flag).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Deletes the reply whose id is in the path, with code 5.
	 */
	public static NetworkPath ReplyDelete(String access_token, String id) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("reply/" + id, null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		NetworkPath path = new Netpath(uri.toString(), 5);
		return path;
	}

	/**
	 * Fetches the "follow/recuser" list with only the token.
	 */
	public static NetworkPath FollowRecuser(String access_token) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("follow/recuser", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Follows a user, sending uid as a pair with code 8.
	 */
	public static NetworkPath Follow(String access_token, String uid) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("follow", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;

	}

	/**
	 * Lists follows for uid. flag must not be null because its length is read. An empty flag
	 * leaves it out, while uid is always added, even when null or empty.
	 */
	public static NetworkPath FollowList(String access_token, String uid,
			String flag) {

		if (access_token == null) {
			access_token = "";
		}
		Uri uri = getUri("follow", null);
		if (flag.length() > 0) {
			uri = uri.buildUpon()
					.appendQueryParameter("access-token", access_token)
					.appendQueryParameter("uid", uid)
					.appendQueryParameter("flag", flag).build();
		} else {
			uri = uri.buildUpon()
					.appendQueryParameter("access-token", access_token)
					.appendQueryParameter("uid", uid).build();
		}
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Unfollows the user whose uid is in the path, with code 5.
	 */
	public static NetworkPath FollowDelete(String access_token, String uid) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("follow/" + uid, null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		NetworkPath path = new Netpath(uri.toString(), 5);
		return path;

	}

	/**
	 * Follows the same flag rule as FollowList: an empty flag is left out of the query, and uid is
	 * always sent.
	 */
	public static NetworkPath FansList(String access_token, String uid,
			String flag) {

		if (access_token == null) {
			access_token = "";
		}
		Uri uri = getUri("fans", null);
		if (flag.length() > 0) {
			uri = uri.buildUpon()
					.appendQueryParameter("access-token", access_token)
					.appendQueryParameter("uid", uid)
					.appendQueryParameter("flag", flag).build();
		} else {
			uri = uri.buildUpon()
					.appendQueryParameter("access-token", access_token)
					.appendQueryParameter("uid", uid).build();
		}
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Sends a reward score for the item named by module and module_id, with code 8.
	 */
	public static NetworkPath Reward(String access_token, String module,
			String module_id, String score) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("reward", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("module", module));
		params.add(new BasicNameValuePair("module_id", module_id));
		params.add(new BasicNameValuePair("score", score));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Likes the item named by module and module_id, sent as pairs with code 8.
	 */
	public static NetworkPath Like(String access_token, String module,
			String module_id) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("like", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("module", module));
		params.add(new BasicNameValuePair("module_id", module_id));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Lists likes, with module and module_id passed in the query and code 2.
	 */
	public static NetworkPath LikeList(String access_token, String module,
			String module_id) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("like", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("module", module)
				.appendQueryParameter("module_id", module_id).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Removes a like, with the id in the path and module in the query, using code 5.
	 */
	public static NetworkPath LikeDelete(String access_token, String module,
			String id) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("like/" + id, null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("module", module).build();
		NetworkPath path = new Netpath(uri.toString(), 5);
		return path;
	}

	/**
	 * Three-argument form of Collection that adds the item named by module and module_id, sent as
	 * pairs with code 8.
	 */
	public static NetworkPath Collection(String access_token, String module,
			String module_id) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("collection", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("module", module));
		params.add(new BasicNameValuePair("module_id", module_id));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;

	}

	/**
	 * Removes a collection entry, with the id in the path and module in the query, using code 5.
	 */
	public static NetworkPath CollectionDelete(String access_token,
			String module, String id) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("collection/" + id, null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("module", module).build();
		NetworkPath path = new Netpath(uri.toString(), 5);
		return path;
	}

	/**
	 * Fetches the wenda list with only the token in the query.
	 */
	public static NetworkPath Wenda_List(String access_token) {
		Uri uri = getUri("wenda-list", null);
		String token = (access_token == null) ? "" : access_token;
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Searches wenda by keywords and flag, both passed in the query.
	 */
	public static NetworkPath Wenda(String access_token, String keywords,
			String flag) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("wenda", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("keywords", keywords)
				.appendQueryParameter("flag", flag).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;

	}

	/**
	 * Requests the clothes report for a city and day, with flag in the query as well.
	 */
	public static NetworkPath Clothes_report(String access_token, String city,
			String day, String flag) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("clothes-report", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("city", city).appendQueryParameter("day", day)
				.appendQueryParameter("flag", flag).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Deletes the clothes item whose id is in the path, with code 5.
	 */
	public static NetworkPath Clothes_Delete(String access_token, String id) {
		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("clothes/" + id, null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		NetworkPath path = new Netpath(uri.toString(), 5);
		return path;

	}

	/**
	 * Lists weibo entries with the token and flag in the query.
	 */
	public static NetworkPath Weibo(String access_token, String flag) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("weibo", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("flag", flag).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Requests the weather for a city, with code 2.
	 */
	public static NetworkPath Weather(String access_token, String city) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("weather", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("city", city).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;

	}

	/**
	 * Reads the template whose id is in the path.
	 */
	public static NetworkPath Template(String access_token, String id) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("template/" + id, null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;

	}

	/**
	 * Lists articles of the given type.
	 */
	public static NetworkPath Article(String access_token, String type) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("article", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("type", type).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;

	}

	/**
	 * Lists messages with the token and flag in the query.
	 */
	public static NetworkPath Message(String access_token, String flag) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("message", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("flag", flag).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;

	}

	/**
	 * Deletes the message whose id is in the path, with code 5.
	 */
	public static NetworkPath MessageDelete(String access_token, String id) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("message/" + id, null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		NetworkPath path = new Netpath(uri.toString(), 5);
		return path;

	}

	/**
	 * Sends only the mobile number as a pair with code 8. No access token is added.
	 */
	public static NetworkPath Sms(String mobile) {

		Uri uri = getUri("sms", null);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Query-only request to "user" with no access token. The check_username argument goes under
	 * the key "func".
	 */
	public static NetworkPath User(String check_username, String username) {

		Uri uri = getUri("user", null);
		uri = uri.buildUpon().appendQueryParameter("func", check_username)
				.appendQueryParameter("username", username).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;

	}

	/**
	 * Eight-argument login. Unlike the six-argument form, it adds password and sex pairs, and all
	 * eight pairs are always added in the order shown.
	 */
	public static NetworkPath login(String device_token, String login_type,
			String sns_sid, String password, String sns_token,
			String username, String pic, String sex) {

		Uri uri = getUri("user", null);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_token", device_token));
		params.add(new BasicNameValuePair("login_type", login_type));
		params.add(new BasicNameValuePair("sns_sid", sns_sid));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("sns_token", sns_token));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("pic", pic));
		params.add(new BasicNameValuePair("sex", sex));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Four-argument login that sends only the device and sns fields, without username or pic.
	 */
	public static NetworkPath login(String device_token, String login_type,
			String sns_sid, String sns_token) {

		Uri uri = getUri("user", null);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("device_token", device_token));
		params.add(new BasicNameValuePair("login_type", login_type));
		params.add(new BasicNameValuePair("sns_sid", sns_sid));
		params.add(new BasicNameValuePair("sns_token", sns_token));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Two-String overload of User_info that sends a new password as "password[value]" with code 8.
	 * It passes access_token to the query as given, without the empty-string substitution the
	 * other overloads make.
	 */
	public static NetworkPath User_info(String access_token, String password) {

		Uri uri = getUri("user-info", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", access_token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("password[value]", password));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Reads user-info filtered by one caller-chosen query key and value, with code 2. access_token
	 * is passed unchanged here as well.
	 */
	public static NetworkPath User_infoF(String access_token, String key,
			String value) {

		Uri uri = getUri("user-info", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", access_token)
				.appendQueryParameter(key, value).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Fetches wenwen-center data for the user given as uid.
	 */
	public static NetworkPath WenWen(String access_token, String userId) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("wenwen-center", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("uid", userId).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}

	/**
	 * Creates a vote with a title, a description and one picture per item, with code 8.
	 */
	public static NetworkPath Vote(String access_token, String title,
			String description, Map<Integer, String> picIdMap) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("vote", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("description", description));
		if (picIdMap != null && picIdMap.size() > 0) {
			// Values are read with get(i) for i from 0 to size-1, so the map keys are taken as
			// consecutive indexes from 0. A map {0:"p",1:"q"} gives vote_item[0][pic]=p and
			// vote_item[1][pic]=q. A null or empty map adds no items.
			for (int i = 0; i < picIdMap.size(); i++) {
				params.add(new BasicNameValuePair("vote_item" + "[" + i + "]"
						+ "[pic]", picIdMap.get(i)));
			}
		}
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Creates a "same" entry with pic, description and title pairs, using code 8.
	 */
	public static NetworkPath Same(String access_token, String picId,
			String description, String title) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("same", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pic", picId));
		params.add(new BasicNameValuePair("description", description));
		params.add(new BasicNameValuePair("title", title));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Creates a suggestion with pic and description pairs, using code 8.
	 */
	public static NetworkPath Suggest(String access_token, String picId,
			String description) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("suggest", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.build();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pic", picId));
		params.add(new BasicNameValuePair("description", description));
		NetworkPath path = new Netpath(uri.toString(), 8, params);
		return path;
	}

	/**
	 * Query-only request to "zaqizaba". The signin argument is sent under the key "func".
	 */
	public static NetworkPath zaqizaba(String access_token, String signin) {

		String token = (access_token == null) ? "" : access_token;
		Uri uri = getUri("zaqizaba", null);
		uri = uri.buildUpon().appendQueryParameter("access-token", token)
				.appendQueryParameter("func", signin).build();
		NetworkPath path = new Netpath(uri.toString(), 2);
		return path;
	}
}
