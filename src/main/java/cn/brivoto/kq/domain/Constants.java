/*
 * Holds app-wide string constants: a version code, a sign key, a debug switch, help sentences
 * built from a shared prefix and suffix, and descriptors, app keys and share text for social login
 * and sharing.
 */
package cn.brivoto.kq.domain;

public class Constants {

	public static final String APP_VERSION = "55"; // 版本号
	
	public static final String KEY_SIGN = "$";
	
	/**
	 * Config groups the debug-mode switch, which is off.
	 */
	public static class Config {
		// 是否调试模式
		public static final boolean DEVELOPER_MODE = false;
	}
	
	/**
	 * TIPS and END_TIPS wrap each help address into a full sentence, as TENCENT_OPEN_URL and
	 * PERMISSION_URL show.
	 */
	private static final String TIPS = "请移步官方网站 "; //$NON-NLS-1$

	private static final String END_TIPS = ", 查看相关说明."; // end text

	public static final String TENCENT_OPEN_URL = TIPS
			+ "http://wiki.connect.qq.com/android_sdk使用说明" + END_TIPS; //$NON-NLS-1$ 

	public static final String PERMISSION_URL = TIPS
			+ "http://wiki.connect.qq.com/openapi权限申请" + END_TIPS; //$NON-NLS-1$ 

	/**
	 * LOGINDESCRIPTOR and DESCRIPTOR are plain identifier strings for the login and share setups.
	 */
	public static final String LOGINDESCRIPTOR = "com.umeng.login";
	/** 综合分享接入的APP_ID, APP_KEY与回调地址 **/
	public static final String DESCRIPTOR = "com.umeng.share";
	//QQ与QQ空间
	public static final String QQAPP_ID = "YOUR_QQ_APP_ID";
	public static final String QQAPP_KEY = "YOUR_QQ_APP_KEY";

	public static final String QQTARGET_URL = "http://www.umeng.com/social";
	
	/**微信的AppId和AppSerect **/
	public static final String WXAPP_ID = "YOUR_WX_APP_ID";
	public static final String WXAPP_SECRET = "YOUR_WX_APP_SECRET";
	// 友盟分享内容
	public static final String 	SOCIAL_LINK = "http://www.umeng.com/social";
	
	public static final String SOCIAL_TITLE = "友盟社会化组件帮助应用快速整合分享功能";
	
	/**
	 * The share body ends with SOCIAL_LINK appended, so changing that link also changes this text.
	 */
	public static final String SOCIAL_CONTENT = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，我们简化了社交平台的接入，为开发者提供坚实的基础服务：（一）支持各大主流社交平台，（二）支持图片、文字、gif动图、音频、视频；@好友，关注官方微博等功能（三）提供详尽的后台用户社交行为分析。"
			+ Constants.SOCIAL_LINK;

	public static final String SOCIAL_IMAGE = "http://www.umeng.com/images/pic/banner_module_social.png";
}
