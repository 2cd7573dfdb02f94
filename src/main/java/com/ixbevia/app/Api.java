/*
 * Holds the server addresses as constants that are built once, when the class loads, from HOST
 * plus a fixed path; callers pass them straight to their HTTP requests.
 */
package com.ixbevia.app;

// Server addresses. The host comes from the system property "api.host" (scheme included),
// the production host when unset; each path is "/api/" + the constant's name in lower case.
public class Api {
    /**
     * Static final, so it is read once at class load; setting "api.host" later changes nothing.
     * The host should end without "/": a host H gives LOGIN as H + "/api/login", and a trailing
     * slash would give "//api".
     */
    public static final String HOST = System.getProperty("api.host", "https://www.app-site.example");

    //登录与账号
    public static final String INTELLIGENT = HOST + "/api/intelligent";
    public static final String PHONELOGIN = HOST + "/api/phonelogin";
    public static final String LOGIN = HOST + "/api/login";
    public static final String PASSWORD = HOST + "/api/password";
    public static final String CHANGEPASSWORD = HOST + "/api/changepassword";
    public static final String USERAUTHOR = HOST + "/api/userauthor";
    public static final String LOGOUT = HOST + "/api/logout";
    public static final String UPDATEAPP = HOST + "/api/updateapp";

    //首页与课程
    public static final String SHOUYE = HOST + "/api/shouye";
    public static final String XUANKE = HOST + "/api/xuanke";
    public static final String MIANFEI = HOST + "/api/mianfei";
    public static final String RECOMMEND = HOST + "/api/recommend";
    public static final String SHARE = HOST + "/api/share";
    public static final String COURSEDETAILS = HOST + "/api/coursedetails";
    public static final String CHAPTER = HOST + "/api/chapter";
    public static final String HAVEBOUGHT = HOST + "/api/havebought";

    //学习、收藏与历史
    public static final String LERNING = HOST + "/api/lerning";
    public static final String HISTORY = HOST + "/api/history";
    public static final String ONEMINUTE = HOST + "/api/oneminute";
    public static final String COLLECTLINK = HOST + "/api/collectlink";
    public static final String COLLECT = HOST + "/api/collect";
    public static final String COLLECTUP = HOST + "/api/collectup";

    //订单
    public static final String BUY = HOST + "/api/buy";
    public static final String ORDERBUY = HOST + "/api/orderbuy";
    public static final String INQUIRY = HOST + "/api/inquiry";
    public static final String REMOVE = HOST + "/api/remove";

    //收货地址
    public static final String GETLOCATION = HOST + "/api/getlocation";
    /**
     * LOCATION, MODIFICATION and DELETE share the address group with GETLOCATION; GETLOCATION is
     * the list that LocationActivity loads.
     */
    public static final String LOCATION = HOST + "/api/location";
    public static final String MODIFICATION = HOST + "/api/modification";
    public static final String DELETE = HOST + "/api/delete";
}
