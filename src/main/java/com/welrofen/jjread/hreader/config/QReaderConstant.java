/*
 * Holds the server endpoints and fixed values used across the reader. Most endpoints are
 * compile-time constant strings formed by joining a path onto HREADER_BASE_URL, so all of them
 * follow that base, while cover and config-file addresses use a separate image host. Besides
 * constants, it stores a log-file switch in preferences through QReaderPrefHelper, builds a cover
 * URL from a book id and turns relative bookstore paths into absolute URLs.
 */
package com.welrofen.jjread.hreader.config;

import android.os.Environment;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.app.QReaderPrefHelper;
import com.welrofen.jjread.hreader.utils.HReaderLOG;

import java.io.File;

public class QReaderConstant {

    //服务端地址
    public final static String HREADER_BASE_URL = "https://books.example";

    public final static int HREADER_SDK_P = 1;
    public final static int HREADER_SDK_V = 23100;
    public final static String HREADER_SDK_C = "xxyd01";

    /**
     * This is a non-static inner class, but its fields are compile-time constants, so they are
     * read as QReaderConstant.ProductType.X without any instance; the four codes 1 to 4 are all
     * distinct.
     */
    public class  ProductType{
        public final static int BOOK_CHAPTER = 1;//单章购买
        public final static int BOOK_ALL = 2;//买全本
        public final static int RECHARGE = 3; //充值
        public final static int VP_VIP = 4; //vip

    }

    /**
     * 推荐列表
     */
    public static final String HREADER_FIND_URL = HREADER_BASE_URL + "/api/recommend?withId=true";

    /**
     * 更多推荐
     */
    public static final String READMORE = HREADER_BASE_URL+"/h5/api/readmore?withId=1";


    /**
     * 今日推荐接口
     */
    public static final String RECOMMON_DAILY = HREADER_BASE_URL+"/h5/api/recommon_daily?withId=1";
    /**
     * 搜索跳转接口
     */
    public static final String SEARCH = HREADER_BASE_URL+"/h5/api/search";

    /**
     * 购买接口
     */
    public static final String apibuy = HREADER_BASE_URL+"/h5/api/buy";

    /**
     * 搜索推荐
     */
    public static final String apisearchRecommend = HREADER_BASE_URL+"/api/searchRecommend";

    /**
     * 分类接口
     */
    public static final String fenlei = HREADER_BASE_URL+"/h5/api/categories";

    /**
     * 分类列表接口
     */
    public static final String fenleiList = HREADER_BASE_URL+"/h5/api/fenleiList";

    /**
     * 用户通知
     */
    public static final String information = HREADER_BASE_URL+"/h5/api/information";
    /**
     * 收藏接口
     */
    public static final String favorite = HREADER_BASE_URL+"/h5/api/favorite";


    /**
     * 查询收藏接口
     */
    public static final String favoriteList = HREADER_BASE_URL+"/api/favorite";

    /**
     * 查询用户未读反馈数
     */
    public static final String userUnreadNum = HREADER_BASE_URL+"/h5/api/feedback/userUnreadNum";

    /**
     * 用户信息校验
     */
    public final static String HREADER_CHECK_USER_URL = HREADER_BASE_URL + "/user/user_info";

    /**
     * 获取书籍信息列表
     */
    public final static String HREADER_GET_BOOKINFO_URL = HREADER_BASE_URL + "/api/book";

    /**
     * 检测书籍目录更新
     */
    public final static String HREADER_CHAPLIST_CHECK = HREADER_BASE_URL + "/api/chapter_chk?withId=true";

    /**
     * 书籍目录信息下载
     */
    public final static String HREADER_CHAPLIST_DOWNLOAD = HREADER_BASE_URL + "/api/chapter";


    /**
     * 书籍目录状态
     */
    public final static String HREADER_CHAPLIST_SHELVES = HREADER_BASE_URL + "/api/book/status";


    /**
     * 书籍订阅列表
     */
    public final static String bookorder = HREADER_BASE_URL + "/api/book/order";


    /**
     * 下载书籍单章信息
     */
    public final static String HREADER_CHAPTER_ONE_URL = HREADER_BASE_URL + "/api/download";

    /**
     * 下载书籍单章信息
     */
    public final static String HREADER_CHAPTER_ONE_FURL = HREADER_BASE_URL + "/api/fDownload";

    /**
     * 听书日志上传
     */
    public final static String listenBookLog = HREADER_BASE_URL + "/api/listenBookLog";


    /**
     * 用户信息
     */
    public final static String userInfo = HREADER_BASE_URL + "/api/userInfo";


    /**
     * 查询支付渠道地址
     */
    public final static String pay_channel = HREADER_BASE_URL + "/recharge/pay_channel";


    /**
     * 支付选择充值商品地址
     */
    public final static String recharge_product = HREADER_BASE_URL + "/recharge/recharge_product";

    /**
     * 支付充值商品下单地址
     */
    public final static String recharge_order = HREADER_BASE_URL + "/recharge/recharge_order";

    /**
     * 支付vip商品 地址
     */
    public final static String vip_product = HREADER_BASE_URL + "/recharge/vip_product";

    /**
     * 设置是否写入log文件
     * @param isEnable 开关状态
     */
    public static void setLogFile(boolean isEnable){
        // The new value is logged first and then stored under the same key that getLogFile reads.
        HReaderLOG.E("readerTest", "setLogFile--:" + isEnable);
        QReaderPrefHelper.setBoolean("qr_logfile_key", isEnable);
    }

    public static boolean getLogFile(){
        // Returns false until setLogFile has stored a value.
        return QReaderPrefHelper.getBoolean("qr_logfile_key", false);
    }

    /**
     * Resolved once, when the class loads, as a folder directly under the external storage root;
     * the folder is not created here.
     */
    public static final File CACHE_FILE = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/freexiaoshuo");

    public static final String APP_ID ="YOUR_WECHAT_APP_ID";

    /**
     * Like the endpoints above, these search, login, report and service endpoints are plain paths
     * joined onto HREADER_BASE_URL.
     */
    public static final String HREADER_GET_SEARCH_HOT_KEY = HREADER_BASE_URL + "/api/searchkeys";

    public static final String HREADER_GET_SEARCH_AUTO_WORD = HREADER_BASE_URL + "/h5/api/searchInput";

    public static final String HREADER_weixinlogin = HREADER_BASE_URL + "/api/weixinlogin";

    public static final String HREADER_weixinlogout = HREADER_BASE_URL + "/api/logout";

    public static final String HREADER_BAOCUO = HREADER_BASE_URL + "/h5/api/baocuo";

    public static final String HREADER_CUIGENG = HREADER_BASE_URL + "/h5/api/cuigeng";

    public static final String HREADER_GET_KF = HREADER_BASE_URL + "/api/kf_config";

    //封面图片地址
    public static final String HREADER_COVER_URL = "https://images.books.example/";


    //新书城模块
    public final static String bookstore = HREADER_BASE_URL+"/api/bookstore";
    /**
     * A sub-path of the bookstore endpoint above.
     */
    public final static String bookstoremodule = HREADER_BASE_URL+"/api/bookstore/module";
    //弹窗
    public final static String appPopup = HREADER_BASE_URL+"/api/appPopup";
    //曝光统计
    public final static String exposureStatistics = HREADER_BASE_URL+"/api/exposureStatistics";
    //排行榜
    public final static String phb = HREADER_BASE_URL+"/api/phb";
    //手机登录
    public final static String phoneLogin = HREADER_BASE_URL+"/api/phoneLogin";
    //发送验证码
    public final static String sendVerificationCode = HREADER_BASE_URL+"/api/sendVerificationCode";
    //充值列表
    public final static String recharge_list = HREADER_BASE_URL+"/api/recharge_list";
    //求书
    public final static String insertAskBooks = HREADER_BASE_URL+"/api/insertAskBooks";
    //正则校验手机号
    public static final String REGEX_MOBILE = "^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(16[0-9])|(17[013678])|(18[0-9])|(19[0-9]))\\d{8}$";
    //搜索接口
    public final static String search = HREADER_BASE_URL+"/api/search";
    public final static String ipSearch = HREADER_BASE_URL+"/api/ipSearch";
    //标签
    public final static String tags = HREADER_BASE_URL+"/api/tags";
    //标签书
    public final static String tagBooks = HREADER_BASE_URL+"/api/tagBooks";


    /**
     * 订阅配置
     */
    public final static String order_config =  HREADER_BASE_URL + "/api/book/order_config";
    public final static String HREADER_REGISTER_URL = HREADER_BASE_URL + "/user/register";

    //云阙说明
    public static final String yunque_description =  "https://images.books.example/ykdesc.json";

    //检测版本
    public static final String CHECK_VERSION =  "https://images.books.example/ykvs.json";

    /**
     * 书籍封面图片URL
     * @param bookId
     * @return
     */
    public static String getBookCoverURL(String bookId) {
        // Cover files sit in a folder named after the book id: for id 123 the result ends in
        // /pic/123/123.jpg on the image host. File.separator is "/" on Android.
        String coverURL = "https://images.books.example/pic/"+bookId + File.separator + bookId+".jpg";
        HReaderLOG.E("readerTest", "bookcoverURL:" + coverURL);
        return coverURL;
    }

    /**
     * 设置正确的跳转url
     * @param url
     * @return
     */
    public static String getBookStoreJumpURL(String url) {
        // A null or empty url is returned unchanged and is still logged.
        if(!TextUtils.isEmpty(url)) {
            //相对路径时补全域名
            if(url.startsWith("http") || url.startsWith("https") || url.startsWith("HTTP") || url.startsWith("HTTPS")) {
                // Any value starting with "http" (which includes "https") or "HTTP" is treated as
                // absolute and returned as it is.
                return url;
            } else {
                // The path is appended with no separator, so it must begin with "/": "/h5/api/x"
                // becomes HREADER_BASE_URL + "/h5/api/x". QReaderURLS.getBookStoreJumpURL adds the
                // slash itself.
                url = HREADER_BASE_URL + url;
            }
        }
        HReaderLOG.E("readerTest", "getBookStoreJumpURL:" + url);
        return url;
    }

}
