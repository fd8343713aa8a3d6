/*
 * Holds shared numeric and string constants plus the in-memory and stored user profile. The
 * top-level ints identify dialogs and clothing categories, the strings name server modules, and
 * BundleKey gives the keys and request codes passed between screens. UserData keeps the current
 * user in static fields and stores profile data in private SharedPreferences files: UserData for
 * the profile, setting for the guide flag and tag label, and saveimg, dayfocus and OneLoginPage
 * for single values. None of its setters assign the static fields; they only write to storage.
 */
package com.tellavo.shine.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tellavo.shine.network.bean.FragmentInfoBean;
import com.tellavo.shine.network.bean.UserDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功 能：常量
 */
public interface Constants {
	public static final int DLG_NETWORK = 4000;
	public static final int DLG_ERROR_NONETWORK = 4001;
	public static final int DLG_ERROR_NETWORK_ERROR = 4002;
	public static final int DLG_ERROR_NETWORK_MISSING_PARAM = 4003;
	
	/**
	 * Clothing slots are numbered 0 to 8 with no gaps.
	 */
	public static final int CLOTHES_TABLE = 0;//桌面
	public static final int CLOTHES_SHOES = 1;//鞋子
	public static final int CLOTHES_SKIRT = 2;//上衣
	public static final int CLOTHES_TROUSERS = 3;//裤子
	public static final int CLOTHES_COAT = 4;//外套
	public static final int CLOTHES_WHOLE = 5;//全身
	public static final int CLOTHES_BAG = 6;//包
	public static final int CLOTHES_NECKLACE = 7;//项链
	public static final int CLOTHES_WARDROBE = 8;//顶部
	
	public static final String MODULE = "clothes";
	public static final String MODULE2 = "user";
	public static final String MODULE3 = "matches";
	public static final String MODULE4 = "vote";
	public static final String MODULE5 = "same";
	public static final String MODULE6 = "suggest";

	/**
	 * All the int codes in BundleKey are distinct: 1000 to 1003, 2000, 3000, 4000, 4200, 5000,
	 * 6000, 7000, 8000, 9000 and 10000.
	 */
	public interface BundleKey {

		public static final String UploadBean = "uploadbean";
		public static final String PhotoUpload = "upload";
		public static final String CollocationBean = "collocationbean";
		public static final String ClothBean = "clothbean";
		public static final String ClothIndex = "clothindex";
		public static final String PhotoPath = "picpath";
		public static final String ImageShow = "imageShow";
		public static final String Module = "module";
		public static final String ModuleId = "module_id";
		public static final String Class = "class";
		public static final String ClassTitle = "classTitle";
		public static final String Color = "color";
		public static final String GUIDTYPE = "guidtype";
		public static final String WenDaType = "wendatype";
		public static final String keyWords = "keywords";
		public static final String Notice = "notice";
		public static final String Tag ="tag";
		
		public static final int inputTabe = 4200;
		
		public static final int Collocation = 1000; // 搭配 
		/**
		 * Derived from Collocation: ChatColl is 1000*10 = 10000 and Chatwardrobe is 1000*9 = 9000,
		 * both clear of the 1001 to 1003 ask codes.
		 */
		public static final int ChatColl = Collocation*10; // 搭配列表
		public static final int Chatwardrobe = Collocation*9; // 我的衣橱/ 我的搭配(好友)
	    public static final int AskSame = Collocation +1; //我在问同款
		public static final int AskSuggest = Collocation +2; //我在问建议
		public static final int AskVote = Collocation +3; //我在问投票
		
		public static final int ClothItem = 2000;// 单品列表
		public static final int MoreClothItem = 3000; // 更多
		/**
		 * InfoData is 2000*4 = 8000 and ClothTable is 2000*2 = 4000.
		 */
		public static final int InfoData = ClothItem*4; // 品牌 多个 classtpe
		public static final int ClothTable = ClothItem*2; // 桌面
		public static final int ClothItemBrand = 5000; //品牌
		public static final int ClothItemColor = 6000; // 颜色
		public static final int ClothItemType = 7000; // 类型
		
	}

	/**
	 * A class nested in an interface is implicitly public and static, so these fields form one
	 * global copy shared by the whole process.
	 */
	public class UserData {

		public static String UserName = null;
		public static String Pic = null;
		public static String Sex = null;
		public static int Score = 0;
		public static String Access_token = null;
		public static String Device_token = null; // 设备推送标识
		public static String UserLocation = null;
		public static int TitlePx = 0;
		public static int id = -1;
		/**
		 * ClipBitmapClass.saveImage checks this flag to decide whether to make the extra folder.
		 */
		public static boolean shineDirectory = false; // 设置目录
		public static boolean isFour = true;
		public static float CacheFile = -1;
		
		/**
		 * Resets only the identity fields; Score, Device_token, TitlePx, shineDirectory, isFour
		 * and CacheFile keep their values.
		 */
		public static void InitUserData() {
			UserName = null;
			Pic = null;
			Sex = null;
			Access_token = null;
			UserLocation = null;
			id = -1;
		}
		
		/**
		 * Reads the profile file in private mode (0) and fills a new bean without touching the
		 * static fields. Missing keys give token null, id -1, name "" and score 0. The picture
		 * list always holds one entry, which is "" when no picture was stored.
		 */
		public static UserDetailInfo getUserData(Context ctx) {
			UserDetailInfo loginbean = new UserDetailInfo();
			SharedPreferences settings = ctx.getSharedPreferences("UserData", 0);
			loginbean.setAccess_token(settings.getString("Access_token", null));
			loginbean.setId(settings.getInt("Id", -1));
			loginbean.setDevice_token(settings.getString("Device_token", null));
			loginbean.setHeight(settings.getString("Height", null));
			loginbean.setUsername(settings.getString("UserName", ""));
			loginbean.setScore(settings.getInt("score", 0));
			List<String> pic = new ArrayList<String>();
			pic.add(settings.getString("Pic", ""));
			loginbean.setPic(pic);
			
			return loginbean;
		}

		/**
		 * Device_token comes from the static field, not the bean, and is written only when
		 * non-null, so a token stored earlier survives. The picture is written only for a
		 * non-empty list; otherwise the previous one stays. commit writes synchronously.
		 */
		public static void setUserData(Context ctx, UserDetailInfo userDetailInfo) {

			SharedPreferences settings = ctx.getSharedPreferences("UserData", 0);
			Editor editor = settings.edit();
			editor.putString("Access_token", userDetailInfo.getAccess_token());
			editor.putInt("Id", userDetailInfo.getId());
			if (UserData.Device_token != null) {
				editor.putString("Device_token", UserData.Device_token);
			}
			editor.putString("Height", userDetailInfo.getHeight());
			editor.putString("UserName", userDetailInfo.getUsername());
			editor.putInt("score", userDetailInfo.getScore());
			if (userDetailInfo.getPic() != null
					&& userDetailInfo.getPic().size() > 0) {
				editor.putString("Pic", userDetailInfo.getPic().get(0));

			}
			editor.commit();

		}

		/**
		 * Unlike the other overload, this one takes the token and id from the static fields rather
		 * than the bean, and it does not write score, so the stored score stays.
		 */
		public static void setUserData(Context ctx, FragmentInfoBean userDetailInfo) {

			SharedPreferences settings = ctx.getSharedPreferences("UserData", 0);
			Editor editor = settings.edit();
			editor.putString("Access_token", UserData.Access_token);
			editor.putInt("Id", UserData.id);
			if (UserData.Device_token != null) {
				editor.putString("Device_token", UserData.Device_token);
			}
			editor.putString("Height", userDetailInfo.getHeight() + "");
			editor.putString("UserName", userDetailInfo.getUsername());
			if (userDetailInfo.getPic() != null
					&& userDetailInfo.getPic().size() > 0) {
				editor.putString("Pic", userDetailInfo.getPic().get(0));

			}
			editor.commit();

		}

		/**
		 * Removes every key in the profile file, then resets the static identity fields through
		 * InitUserData.
		 */
		public static void clearUserData(Context ctx) {
			SharedPreferences settings = ctx.getSharedPreferences("UserData", 0);
			Editor editor = settings.edit();
			editor.clear();
			editor.commit();
			InitUserData();

		}

		/**
		 * Clearing the setting file removes both the guide flag and the tag label, after which
		 * getGuide returns 0 and getTagLabel returns "". Like clearUserData, it also resets the
		 * static identity fields.
		 */
		public static void clearGuid(Context ctx) {
			SharedPreferences settings = ctx.getSharedPreferences("setting", 0);
			Editor editor = settings.edit();
			editor.clear();
			editor.commit();
			InitUserData();

		}
		
		public static void setGuide(Context ctx,int guide){
			SharedPreferences settings = ctx.getSharedPreferences("setting",	0);
			Editor editor = settings.edit();
			editor.putInt("isguide",guide);
			editor.commit();
		}
		
		public static int getGuide(Context ctx){
			SharedPreferences sharedPreferences=ctx.getSharedPreferences("setting", 0);
			int guide=sharedPreferences.getInt("isguide", 0);
			
			return guide;
		}
		
		public static void setSaveImg(Context ctx,int save){
			SharedPreferences settings = ctx.getSharedPreferences("saveimg",	0);
			Editor editor = settings.edit();
			editor.putInt("save",save);
			editor.commit();
		}
		
		public static int getSaveImg(Context ctx){
			SharedPreferences sharedPreferences=ctx.getSharedPreferences("saveimg", 0);
			int guide=sharedPreferences.getInt("save", 0);
			
			return guide;
		}
		
		public static void setTagLabel(Context ctx,String tag){
			SharedPreferences settings = ctx.getSharedPreferences("setting",	0);
			Editor editor = settings.edit();
			editor.putString("tagLabel",tag);
			editor.commit();
		}
		
		public static String getTagLabel(Context ctx){
			SharedPreferences sharedPreferences=ctx.getSharedPreferences("setting", 0);
			String tag=sharedPreferences.getString("tagLabel", "");
			return tag;
		}
		
		/**
		 * Stores an empty string instead of removing the key; getTagLabel returns "" in both
		 * cases.
		 */
		public static void clearTagLabel(Context ctx) {
			SharedPreferences settings = ctx.getSharedPreferences("setting", 0);
			Editor editor = settings.edit();
			editor.putString("tagLabel", "");
			editor.commit();
		}
		
		
		public static void setDayFocus(Context ctx,String value){
			SharedPreferences settings = ctx.getSharedPreferences("dayfocus",	0);
			Editor editor = settings.edit();
			editor.putString("focus",value);
			editor.commit();
		}
		
		public static String getDayFocus(Context ctx){
			SharedPreferences sharedPreferences=ctx.getSharedPreferences("dayfocus", 0);
			String tag=sharedPreferences.getString("focus", "");
			return tag;
		}
		
		/**
		 * Marks the given page name as seen by storing true under it; getFirstPage returns false
		 * for any name that was never marked.
		 */
		public static void setFirstPage(Context ctx,String page) {
			SharedPreferences settings = ctx.getSharedPreferences("OneLoginPage", 0);
			Editor editor = settings.edit();
			editor.putBoolean(page,true);
			editor.commit();
		}
		
		public static boolean getFirstPage(Context ctx,String page) {
			SharedPreferences settings = ctx.getSharedPreferences("OneLoginPage", 0);
			return settings.getBoolean(page, false);
			
		}

	}
}
