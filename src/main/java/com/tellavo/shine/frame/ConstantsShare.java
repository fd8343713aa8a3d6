/*
 * Singleton wrapper over ShareSDK that posts to QQ, QZone, Sina Weibo, Douban, WeChat friends and
 * WeChat Moments. Each method builds a fresh ShareParams and fills fixed text, image and link
 * fields. It then looks up the target platform by its NAME through ShareSDK.getPlatform, attaches
 * the caller's listener and calls share(). The methods come in three groups: local-image overloads
 * taking picPath, app-promotion overloads with a fixed remote icon and app link, and _B variants
 * that share a caller-supplied URL. The class holds no state, so results reach the caller only
 * through the PlatformActionListener.
 */
package com.tellavo.shine.frame;

import android.content.Context;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.Serializable;

/**
* 单例,第三方分享
 */
public class ConstantsShare implements Serializable{

	/**
	 * Returns the single instance held by ShareHolder; the JVM initializes the holder class once,
	 * on first access, so creation is lazy and needs no locking.
	 */
	public static ConstantsShare getInstance(){
		return ShareHolder.INSTANCE;
	}
	
	private static class ShareHolder{
		static final ConstantsShare INSTANCE = new ConstantsShare();
	}
	
	/**
	 * Called by Java serialization after an object is read; returning getInstance() swaps the
	 * freshly deserialized copy for the singleton, so only one instance stays in use.
	 */
	private Object readResolve() {  
	    return getInstance();  
	}
	
	/**
	 * Private, so instances come only from the holder.
	 */
	private ConstantsShare(){
		
	}
	/**
	 * 分享图片 qq好友
	 */
	public void share_QQFriend(Context context,String picPath,PlatformActionListener paListener) {
		// Only the local image path is set, so the picture goes out with no title, text or link.
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setImagePath(picPath);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		// share() reports completion, error or cancel through this listener, so the listener has
		// to be attached before the call.
		qq.setPlatformActionListener(paListener);
		qq.share(sp);
	}
	/**
	 * 分享图片 qq空间
	 */
	public void share_Qzone(Context context,String picPath,PlatformActionListener paListener) {
		// Unlike the QQ image share, QZone also gets a title, message text, title link and site
		// fields alongside the image.
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle("分享");
		sp.setText("来自#shine# 亮出你的#范儿# 整出你的型");
		sp.setTitleUrl("http://app.example/");
		sp.setImagePath(picPath);
		
		sp.setSite("Shine");
		sp.setSiteUrl("http://app.example/");
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(paListener);
		qzone.share(sp);
	}
	/**
	 * 分享图片 新浪微博
	 */
	
	public void share_Sine(Context context,String picPath,PlatformActionListener paListener) {
		// Only the message text and the local image path are filled for the Weibo post.
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setText("来自#shine# 亮出你的#范儿# 整出你的型");
		sp.setImagePath(picPath);
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(paListener);
		weibo.share(sp);
	}
	
	/**
	 * 分享图片 豆瓣
	 */
	public void share_DouBan(Context context,String picPath,PlatformActionListener paListener) {
		// The Douban image share uses the same two fields as the Weibo one: text and local image
		// path.
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setText("来自#shine# 亮出你的#范儿# 整出你的型");
		sp.setImagePath(picPath);
		Platform douban = ShareSDK.getPlatform(Douban.NAME);
		douban.setPlatformActionListener(paListener);
		douban.share(sp);
	}
	
	/**
	 * 分享图片 微信好友
	 */
	public void share_WxFriend(Context context,String picPath,PlatformActionListener paListener) {
		QZone.ShareParams sp = new QZone.ShareParams();
		// SHARE_IMAGE makes WeChat send the picture itself rather than a link card; the image path
		// carries the content.
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setTitle("Shine");
		sp.setImagePath(picPath);
		Platform wxFiend = ShareSDK.getPlatform(Wechat.NAME);
		wxFiend.setPlatformActionListener(paListener);
		wxFiend.share(sp);
	}
	
	/**
	 * 分享图片 微信朋友圈
	 */
	public void share_WxCircle(Context context,String picPath,PlatformActionListener paListener) {
		QZone.ShareParams sp = new QZone.ShareParams();
		// Same image setup as the WeChat friend share, sent to the Moments platform instead.
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setTitle("Shine");
		sp.setImagePath(picPath);
		Platform circle = ShareSDK.getPlatform(WechatMoments.NAME);
		circle.setPlatformActionListener(paListener);
		circle.share(sp);
	}
	
	/**
	 * 分享 qq好友
	 */
	public void share_QQFriend(Context context,PlatformActionListener paListener) {
		// Promotion overloads use a remote icon URL instead of a local file, with the app home
		// page as the title link.
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle("快来和我一起晒出你的范儿！");
		sp.setTitleUrl("http://www.app.example/");
		sp.setText("Shine-很有个性潮流...");
		sp.setImageUrl("http://cdn.example/icon.png");
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(paListener);
		qq.share(sp);
	}
	
	/**
	 * 分享　qq空间
	 */
	public void share_Qzone(Context context,PlatformActionListener paListener) {
		QZone.ShareParams sp = new QZone.ShareParams();
		// The title is left empty and the promotional line goes into the text field instead.
		sp.setTitle("");
		sp.setTitleUrl("http://www.app.example/");
		sp.setText("快来和我一起晒出你的范儿！");
		sp.setImageUrl("http://cdn.example/icon.png");
		sp.setSite("Shine");
		sp.setSiteUrl("http://www.app.example/");
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(paListener);
		qzone.share(sp);
	}
	
	/**
	 * 分享　新浪微博
	 */
	public void share_Sine(Context context,PlatformActionListener paListener) {
		// Weibo gets only the long promotional text and the remote icon, with no link field.
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setText("Shine-很有个性潮流穿搭分享社区,最有范儿的穿衣指南，穿的美的和想穿的美的都赶紧来吧!");
		sp.setImageUrl("http://cdn.example/icon.png");
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(paListener);
		weibo.share(sp);
	}
	
	/**
	 * 分享　微信好友
	 */
	public void share_WxFriend(Context context,PlatformActionListener paListener) {
		QZone.ShareParams sp = new QZone.ShareParams();
		// SHARE_WEBPAGE makes WeChat send a link card: setUrl gives the target page and the image
		// URL supplies its thumbnail.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle("快来和我一起晒出你的范儿！");
		sp.setText("Shine-很有个性潮流穿搭分享社区,最有范儿的穿衣指南，穿的美的和想穿的美的都赶紧来吧!");
		sp.setImageUrl("http://cdn.example/icon.png");
		sp.setUrl("http://www.app.example/");
		Platform wxFiend = ShareSDK.getPlatform(Wechat.NAME);
		wxFiend.setPlatformActionListener(paListener);
		wxFiend.share(sp);
	}
	
	/**
	 * 分享　微信朋友圈
	 */
	public void share_WxCircle(Context context,PlatformActionListener paListener) {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle("快来和我一起晒出你的范儿！");
		sp.setText("Shine-很有个性潮流穿搭分享社区,最有范儿的穿衣指南，穿的美的和想穿的美的都赶紧来吧!");
		sp.setImageUrl("http://cdn.example/icon.png");
		sp.setUrl("http://www.app.example/");
		Platform circle = ShareSDK.getPlatform(WechatMoments.NAME);
		circle.setPlatformActionListener(paListener);
		circle.share(sp);
	}
	
	/**
	 * 分享　豆瓣
	 */
	public void share_DouBan(Context context,PlatformActionListener paListener) {
		// Douban receives only text and the remote icon, like the Weibo promotion share.
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setText("Shine-很有个性潮流穿搭分享社区,最有范儿的穿衣指南，穿的美的和想穿的美的都赶紧来吧!");
		sp.setImageUrl("http://cdn.example/icon.png");
		Platform douban = ShareSDK.getPlatform(Douban.NAME);
		douban.setPlatformActionListener(paListener);
		douban.share(sp);
	}
	
	/**
	 * 分享指定链接　微信朋友圈
	 */
	public void share_WxCircle_B(Context context,String URL,PlatformActionListener paListener) {
		// Matches the promotional Moments share except that the card opens the caller's URL.
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle("快来和我一起晒出你的范儿！");
		sp.setText("Shine-很有个性潮流穿搭分享社区,最有范儿的穿衣指南，穿的美的和想穿的美的都赶紧来吧!");
		sp.setImageUrl("http://cdn.example/icon.png");
		sp.setUrl(URL);
		Platform circle = ShareSDK.getPlatform(WechatMoments.NAME);
		circle.setPlatformActionListener(paListener);
		circle.share(sp);
	}
	
	/**
	 * 分享指定链接　微信好友
	 */
	public void share_WxFriendB(Context context,String URL,PlatformActionListener paListener) {
		// Matches the promotional WeChat friend share except that the card opens the caller's URL.
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle("快来和我一起晒出你的范儿！");
		sp.setText("Shine-很有个性潮流穿搭分享社区,最有范儿的穿衣指南，穿的美的和想穿的美的都赶紧来吧!");
		sp.setImageUrl("http://cdn.example/icon.png");
		sp.setUrl(URL);
		Platform wxFiend = ShareSDK.getPlatform(Wechat.NAME);
		wxFiend.setPlatformActionListener(paListener);
		wxFiend.share(sp);
	}
	
	/**
	 * 分享指定链接　qq好友
	 */
	public void share_QQFriend_B(Context context,String URL,PlatformActionListener paListener) {
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle("快来和我一起晒出你的范儿！");
		// The caller's URL becomes the title link, and the text is left empty, so only the title
		// and icon describe it.
		sp.setTitleUrl(URL);
		sp.setText("");
		sp.setImageUrl("http://cdn.example/icon.png");
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(paListener);
		qq.share(sp);
	}
	
	/**
	 * 分享指定链接　qq空间
	 */
	public void share_Qzone_B(Context context,String URL,PlatformActionListener paListener) {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle("");
		// The caller's URL is used for both the title link and the site link below.
		sp.setTitleUrl(URL);
		sp.setText("快来和我一起晒出你的范儿！");
		sp.setImageUrl("http://cdn.example/icon.png");
		sp.setSite("Shine");
		sp.setSiteUrl(URL);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(paListener);
		qzone.share(sp);
	}
}
