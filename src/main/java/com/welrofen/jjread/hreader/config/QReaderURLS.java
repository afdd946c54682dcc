/*
 * Holds the base address and page URLs of the web bookstore, plus helpers that build an order-page
 * URL and absolute jump URLs. QR_BASE_URL has the same value as QReaderConstant.HREADER_BASE_URL,
 * but the two are separate constants, so changing one leaves the other as it is.
 */
package com.welrofen.jjread.hreader.config;

import android.text.TextUtils;

import com.welrofen.jjread.hreader.utils.HReaderLOG;

public class QReaderURLS {

    //服务端地址
    public final static String QR_BASE_URL = "https://books.example";



    public final static String QR_YM2 = "www.books.example";
    public final static String QR_YM3 = "203.0.113.7";
    public final static String QR_YM4 = "baidu.com";
    public final static String QR_YM5 = "partner.example";



    //书城首页
    public static final String QR_INDEX_PAGE = QR_BASE_URL + "/bookstore/index.html?";

    //搜索页地址
    public static final String QR_SERCH_PAGE = QR_BASE_URL + "/bookstore/search.html";

    //actionBar中分类入口
    public static final String QR_USER_FENLEI_URL = QR_BASE_URL + "/bookstore/fenlei";

    public static final String QR_AGREEMENT_URL = QR_BASE_URL + "/bookstore/agreement";
    public static final String QR_PRIVACY_URL = QR_BASE_URL + "/bookstore/privacy"; //隐私条款
    public static final String QR_FAQ_URL = QR_BASE_URL + "/bookstore/faq"; //常见问题


    //用户中心
    public static final String QR_USER_URL = QR_BASE_URL + "/bookstore/user.html";
    //签到入口
    public static final String QR_CHECK_IN_URL = QR_BASE_URL + "/bookstore/checkIn.html";


    //充值界面
    public static final String QR_RECHARGETYPE_URL = QR_BASE_URL + "/bookstore/recharge_type.html";

    /**
     * 书籍下单页url
     * @param bookId
     * @param chapterId
     * @return
     */
    public static String getBookOrderURL(String bookId, String chapterId) {
        // The ids are joined into the query as given: bookId 12 and chapterId 3 give QR_BASE_URL +
        // "/bookstore/book_order.html?bookId=12&chapterId=3".
        return QR_BASE_URL + "/bookstore/book_order.html?bookId="+bookId+"&chapterId="+chapterId;
    }

    //下单页地址
    public static final String QR_ORDER_PAGE = QR_BASE_URL + "/bookstore/book_order.html";



    /**
     * 设置正确的跳转url
     * @param url
     * @return
     */
    public static String getBookStoreJumpURL(String url) {
        if(!TextUtils.isEmpty(url)) {
            //相对路径时补全域名
            if(url.startsWith("http") || url.startsWith("https") || url.startsWith("HTTP") || url.startsWith("HTTPS")) {
                return url;
            } else {
                // Unlike QReaderConstant's version, this inserts the "/" itself, so
                // "bookstore/faq" becomes QR_BASE_URL + "/bookstore/faq"; null or empty input
                // comes back unchanged.
                url = QR_BASE_URL + "/"+url;
            }
        }
        HReaderLOG.E("readerTest", "getBookStoreJumpURL:" + url);
        return url;
    }

    //客服消息
    public final static String feedbackList = QR_BASE_URL + "/pages/feedbackList.html";

    //福利中心
    public final static String welfareCenter = QR_BASE_URL + "/pages/welfareCenter.html";

}
