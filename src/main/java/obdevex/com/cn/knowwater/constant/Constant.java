/*
 * Gathers the app's fixed keys, status strings and server endpoints in one place. RTU_IP and
 * SERVER_IP are read from JVM system properties with built-in defaults, and every endpoint URL is
 * joined from SERVER_IP at class initialization. Setting knowwater.server.ip after Constant has
 * loaded therefore changes none of the URLs. Many URLs end in "?" or "/", so callers append query
 * parameters or an id straight after them.
 */
package obdevex.com.cn.knowwater.constant;

/**
 * 常量类
 * 用于用户持久化的用户信息
 */
public class Constant {
	public static final String SUCCESS = "success";
	public static final String FAILED = "failure";
	public static final String ERROR = "error";
	public static final String SERVER_VALUE = "sessionValue";
	public static final String SESSION_KEY = "sessionId";
	public static final String STAION = "STATION";
	/**
	 * Read once when the class loads; the knowwater.rtu.ip property must be set before the first
	 * use of Constant to take effect.
	 */
	public static final String RTU_IP = System.getProperty("knowwater.rtu.ip", "192.168.4.1");
	public static final int RTU_PORT = 2800;
	/**
	 * Same rule as RTU_IP: knowwater.server.ip is read once, and every URL below embeds the value
	 * it had then.
	 */
	public static final String SERVER_IP = System.getProperty("knowwater.server.ip", "203.0.113.10");
	public static final int SERVER_PORT  = 9831;
	/**
	 * The HTTP endpoints use port 9832, written into each string, not SERVER_PORT (9831); changing
	 * SERVER_PORT does not move them.
	 */
	public static final String  SPLASH = "http://" + SERVER_IP + ":9832/app/rest/app/ad/list?flag=start";
	public static final String APP_ID = "http://" + SERVER_IP + ":9832/app/rest/app/member/application/list?";
	public static final String APP_NET = "http://" + SERVER_IP + ":9832/app/";
	/**
	 * Same as APP_NET minus the trailing slash, for callers that append a path beginning with "/".
	 */
	public static final String APP_NET1 = "http://" + SERVER_IP + ":9832/app";
	public static final String LUNBO = "http://" + SERVER_IP + ":9832/app/rest/app/ad/list?flag=ApplicationAD";
	public static final String NEWS_LIST = "http://" + SERVER_IP + ":9832/app/rest/app/articleCategory/list/news";
	public static final String NEWS_PRODUCT = "http://" + SERVER_IP + ":9832/app/rest/app/articleCategory/list/product";
	public static final String MINE_PAGE = "http://" + SERVER_IP + ":9832/app/rest/app/member/info?";
	public static final int WATER_PORT = 8000;
	public static final String SEGMENT = "segment";
	public static final String WATELHISTOR = "waterHistory";
	public static final String WATELZONE = "waterZone";

	/**
	 * Ends with "/", so the caller appends the path segments that follow.
	 */
	public static final String LOGIN = "http://" + SERVER_IP + ":9832/app/rest/app/login/submit/";  //登录
	public static final String MINE_INFO = " http://" + SERVER_IP + ":9832/app/rest/app/member/edit?";
	public static final String NEWS_ARTICAL = " http://" + SERVER_IP + ":9832/app/rest/app/article/info/";
	public static final String APP_SUBMIT = " http://" + SERVER_IP + ":9832/app/rest/app/member/application/submit/";
	public static final String COLLECT = "http://" + SERVER_IP + ":9832/app/rest/app/member/attention/";
	public static final String MY_COLLECT = "http://" + SERVER_IP + ":9832/app/rest/app/member/myAttention/new?";
	/**
	 * Fixed query: page 1, 10 items, newest first by createDate.
	 */
	public static final String NEWS_CONTENT = "http://" + SERVER_IP + ":9832/app/rest/app/article/list/25?pageNumber=1&pageSize=10&orders[0].property=createDate&orders[0].direction=desc";
	/**
	 * Ends at "pageNumber=", so the caller appends the page number and any further parameters, for
	 * example "2&pageSize=10" for page 2.
	 */
	public static final String NEWS_CONTENT_L = "http://" + SERVER_IP + ":9832/app/rest/app/article/list/25?pageNumber=";
	public static final String MY_COMMENT = "http://" + SERVER_IP + ":9832/app/rest/app/member/myReview/new?";
	public static final String DELETE_COMMENT = "http://" + SERVER_IP + ":9832/app/rest/app/member/deleteReview/";
	public static final String COMMENt_ADD = "http://" + SERVER_IP + ":9832/app/rest/app/member/addReview?";
	public static final String ARTICAL_COMMENT = " http://" + SERVER_IP + ":9832/app/rest/app/article/reviewList/";
	public static final String INFO_EDIT = "http://" + SERVER_IP + ":9832/app/rest/app/member/save/";
	public static final String FEED_BACK = "http://" + SERVER_IP + ":9832/app/rest/app/member/addFeedback/";
	public static final String ABOUT_PRODUCT = "http://" + SERVER_IP + ":9832/app/rest/app/article/list/";
	public static final String SHARE_URL = "http://" + SERVER_IP + ":9832/app/rest/web/article/info/";
	/**
	 * Key names under which user and session values are stored and looked up; renaming a value
	 * here makes data saved under the old key unreachable.
	 */
	public static final String CODE = "password";
	public static final String USER_ID = "userId";
	public static final String PHONE = "phone";
	public static final String ME_ICON = "imagepath";
	public static final String NICK_NAME = "nick";
	public static final String SPLASH_INFO = "splash_image";
	public static final String IMAGE = "touxiang";
	public static final String IS_LOGIN = "isLogin";
	public static final String CITY = "currentCity";
	public static final String LAOD_TIME = "newTime";
	public static final String PAGE_NEW = "latest_page";
}
