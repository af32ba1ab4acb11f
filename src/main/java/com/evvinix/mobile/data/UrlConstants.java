/*
 * Holds every server address the app calls, as public static final strings grouped by feature,
 * with no state and no instance needed. Most endpoints are a relative path appended to BASE_URL, a
 * few use IP_URL, and several are full literals that follow neither base. Every field except
 * BASE_UR and HEADER_BASE_URL is a compile-time constant, so javac copies its value into the
 * classes that read it, and those classes must be recompiled after an address changes. Addresses
 * ending in "?parentuid=" expect the caller to append the id.
 */
package com.evvinix.mobile.data;

/**
 * 网络链接常量类
 */
public class UrlConstants {


    public static final String BASE_URL = "http://app.memorial.example/";
    /**
     * Holds the same host as BASE_URL today but is a separate constant, so changing BASE_URL
     * leaves UPLOAD_VIDEO, FRIENDS_BASE and the protocol and clause pages on this host.
     */
    public static final String IP_URL = "http://app.memorial.example/";

    /*测试网址*/
    public static final String TEST_URL = "https://staging.memorial.example/";

 /* 下载地址网址*/
    public static final String DOWNLOAD_WEB_URL = "http://download.memorial.example";
    /**
     * 活体墓园
     */
    public static final String ADD_REN_URL = "http://app.memorial.example/home/first/ren";
    /**
     * Like ADD_REN_URL above, this is a full literal rather than BASE_URL plus a path, so a host
     * change in BASE_URL does not reach it.
     */
    public static final String ADD_XIAN_URL = "http://app.memorial.example/home/first/xian";

    /*用户注册*/
    public static final String USER_ZHUCE_URL = BASE_URL + "home/loginin/register";
    /*用户信息*/
    public static final String USER_INFO_URL = BASE_URL + "home/userinfo/gexinxi";
    /*修改密码*/
    public static final String USER_XIUGAI_URL = BASE_URL + "home/loginin/xiugai";
    /*修改密码*/
    public static final String USER_CEHUAMIMA_URL = BASE_URL + "home/userinfo/xiugainei";
    /*忘记密码*/
    public static final String USER_XIUGAIMI_URL = BASE_URL + "home/loginin/gaimi";
    /*忘记密码验证码*/
    public static final String USER_XIUGAICODE_URL = BASE_URL + "home/loginin/xiugaicode";
    /*短信验证码*/
    public static final String USER_MESSAGE_URL = BASE_URL + "home/loginin/registercode";
    /**
     * 用户登录
     */
    public static final String LOGIN_URL = BASE_URL + "home/loginin/login";
    /**
     * 首页链接
     */
    public static final String HOME_LUNBO_URL = BASE_URL + "home/first/array";
    /**
     * The home/first group below pairs list paths with detail paths, such as shouguan with
     * shouguannei here and qifu with qifu2 further down.
     */
    public static final String HOME_SHIJIANLB_URL = BASE_URL + "home/first/shouguan";
    /*首页世间列表详情*/
    public static final String HOME_SHIJIANXQ_URL = BASE_URL + "home/first/shouguannei";
    public static final String HOME_QIFULB_URL = BASE_URL + "home/first/qifu";
    public static final String HOME_PUTILB_URL = BASE_URL + "home/first/culturelist";
    public static final String HOME_QIFUXQ_URL = BASE_URL + "home/first/qifu2";
    /**
     * Resolves to the same path as HOME_PUTI_CULTURE_URL; editing one constant does not update the
     * other.
     */
    public static final String HOME_PUTIXQ_URL = BASE_URL + "home/first/culture";
    /**
     * Resolves to the same path as SHOW_INHERIT_URL, and the two are independent constants.
     */
    public static final String HOME_CHUANCHENG_URL = BASE_URL + "home/first/select";
    /**
     * Resolves to the same path as ADD_INHERIT_URL, and the two are independent constants.
     */
    public static final String HOME_SHANGCHUANCC_URL = BASE_URL + "home/first/chuanchengjia";
    public static final String HOME_CHANGJIANQF_URL = BASE_URL + "home/first/qifujia";
    /*获取朴提文化*/
    public static final String HOME_PUTI_CULTURE_URL = BASE_URL + "home/first/culture";
    public static final String HOME_QIFULUNZHAN_URL = BASE_URL + "home/first/qifulunzhan";
    public static final String HOME_TRUMPET_URL = BASE_URL + "home/first/wenzi";
    /*活动规则*/
    public static final String USER_ACTIVITY_URL = BASE_URL + "home/first/huodong";
    /*传承接口*/
    public static final String ADD_INHERIT_URL = BASE_URL + "home/first/chuanchengjia";
    /*提交起福论*/
    public static final String ADD_QIFULUN_URL = BASE_URL + "home/first/qifulunjia";
    /*传承数据获取*/
    public static final String SHOW_INHERIT_URL = BASE_URL + "home/first/select";
    /*上传视频*/
    public static final String UPLOAD_VIDEO = IP_URL + "/home/userinfo/video";


    /*生命停止*/
    public static final String ALERT_LIFETIME_URL = BASE_URL + "home/lzx/shengping";
    /*photo详情页接口*/
    public static final String PHOTO_DETAIL_URL = BASE_URL + "home/lzx/photoadd";
    /*获取档案列表*/
    public static final String GET_DANGANLIST_URL = BASE_URL + "home/lzx/danganlist";

    /**
     * 临终关怀
     */
    /*个人信息*/
    public static final String ACCOUNT = "http://app.memorial.example/fenxiao/fenxiao/accountinfo";
    /*今日收入*/
    public static final String MONEY_TODAY = "http://app.memorial.example/fenxiao/fenxiao/income";
    /*可提现*/
    public static final String MONEY_NOW = "http://app.memorial.example/fenxiao/fenxiao/withdrawals";
    /*我的朋友*/
    public static final String MY_FRIENDS_LIST = "http://app.memorial.example//fenxiao/fenxiao/friends";
    /*分享购买*/
    public static final String SHARE_BUY_ORTHER = "https://mini.memorial.example/home/loginin/fenxiang?parentuid=";
    /*扫码祭拜*/
    public static final String SCAN_WORSHIP_QRCODE = "http://app.memorial.example/fenxiao/fenxiao/infos";
    /*微信支付*/
    public static final String SHARE_BUY_WEIXIN = "http://app.memorial.example/fenxiao/zhifu?parentuid=";
    /*****************************华丽分割线*****************************/
    /*个人信息*/
    public static final String ADD_INFORMATION = BASE_URL + "home/userinfo/updatesharestatus";
    /**
     * Sits beside ADD_INFORMATION under the same home/userinfo prefix; the two paths differ only
     * in their last segment.
     */
    public static final String GET_SHARESTATUS = BASE_URL + "home/userinfo/gsharestatus";
    /*上传头像*/
    public static final String UPDATE_PHOTO = BASE_URL + "home/userinfo/tupian";
    /*上传年票*/
    public static final String USE_TICKET_UPLOAD_CLASS = BASE_URL + "home/userinfo/upgrade";
    /*是否有券*/
    public static final String IS_HAVE_TICKET = BASE_URL + "home/userinfo/judgeticket";
    /*我的券列表*/
    public static final String MY_TICKET_LIST = BASE_URL + "home/userinfo/coupons";
    /*******   活体墓园  殡葬   *******/

    /* BASE_URL without its trailing slash */
    public static final String BASE_UR = BASE_URL.substring(0, BASE_URL.lastIndexOf("/"));
    public static final String HEADER_BASE_URL = BASE_UR + "../";
    /*简介*/
    public static final String ADD_LIVING_HOUSE_URL = BASE_URL + "home/index/shenghuoguan";
    /**
     * The living-house paths here and on the next two lines sit under home/index, next to
     * ADD_LIVING_HOUSE_URL above.
     */
    public static final String EDIT_SHOW_LIVING_HOUSE_URL = BASE_URL + "home/index/shengbian";
    public static final String EDIT_LIVING_HOUSE_URL = BASE_URL + "home/index/shengbianti";
    public static final String DELETE_LIVING_HOUSE_URL = BASE_URL + "home/index/dellivecemetery";
    /*祭祀*/
    public static final String ADD_PRODUCTION_URL = BASE_URL + "home/lzx/zuopinadd";
    /**
     * The production paths here and the leave-word paths that follow form list, add, edit and
     * delete sets under home/lzx.
     */
    public static final String GET_PRODUCTION_URL = BASE_URL + "home/lzx/zuopin";
    public static final String EDIT_PRODUCTION_URL = BASE_URL + "home/lzx/zuopinedit";
    public static final String DELETE_PRODUCTION_URL = BASE_URL + "home/lzx/zuopindel";
    public static final String GET_LEAVE_WORD_URL = BASE_URL + "home/lzx/liuyan";
    public static final String GET_LEAVE_WORD_LIST_URL = BASE_URL + "home/lzx/liuyanlist";
    public static final String ADD_LEAVE_WORD_URL = BASE_URL + "home/lzx/liuyanadd";
    public static final String EDIT_LEAVE_WORD_URL = BASE_URL + "home/lzx/liuyanedit";
    public static final String DELET_LEAVE_WORD_URL = BASE_URL + "home/lzx/liuyandel";
    /*墓地*/
    public static final String CHOOSE_ADD_MEMORIAL_HOUSE_URL = BASE_URL + "home/index/mudijia";
    /*相册*/
    public static final String ALBUM_LIST_URL = BASE_URL + "home/lzx/xiangce";
    /**
     * The album delete, add and detail paths share the home/lzx/xiangce prefix with
     * ALBUM_LIST_URL.
     */
    public static final String ALBUM_DELETE_URL = BASE_URL + "home/lzx/xiangcedel";
    public static final String ALBUM_ADD_URL = BASE_URL + "home/lzx/xiangcejia";
    public static final String ALBUM_DETAIL_URL = BASE_URL + "home/lzx/xiangcenei";
    /*检测更新*/
    public static final String CHECK_LATEST_VERSION = BASE_URL + "home/cem/aversiom";
    /*领取冥想*/
    public static final String GETPUTI_CULTURE_LIST2_URL = BASE_URL + "home/first/culturelist2";
    /*检测献花*/
    public static final String CHECK_XIANHUA_URL = BASE_URL + "qifu/qifu/xianhuainfo";
    /*购买香*/
    public static final String BUY_INCENSE_URL = BASE_URL + "qifu/qifu/insert";
    /*查看香*/
    public static final String CHECK_INCENSE_URL = BASE_URL + "qifu/qifu/search";

    /*祭祀礼品*/
    public static final String SHOP_FETE_FLOWER_URL = BASE_URL + "home/offer/jilist2";
    /**
     * Is kept alongside SHOP_FETE_FLOWER_URL; the two differ only by the "new" suffix on the path.
     */
    public static final String SHOP_FETE_FLOWER_URL_NEW = BASE_URL + "home/offer/jilist2new";
    public static final String SHOP_FETE_CANDLE_URL = BASE_URL + "home/offer/jilist4";
    public static final String SHOP_FETE_TRIBUTE_URL = BASE_URL + "home/offer/jilist1";
    /**
     * Is kept alongside SHOP_FETE_TRIBUTE_URL with a "new" suffix on the path, in the same way as
     * the flower pair above.
     */
    public static final String SHOP_FETE_TRIBUTE_URL_NEW = BASE_URL + "home/offer/jilist1new";
    public static final String SHOP_FETE_OBLATION_URL = BASE_URL + "home/offer/jilist3";
    public static final String SHOP_FETE_NO_BUY_URL = BASE_URL + "home/offer/jixiangqing";

    /*起福献花*/
    public static final String BUY_BLESS_URL = BASE_URL + "qifu/qifu/qifu";
    /**
     * Shares the qifu/qifu prefix with BUY_BLESS_URL and with the incense and flower-check paths
     * above.
     */
    public static final String GOTO_XIANHUA_URL = BASE_URL + "qifu/qifu/xianhua";
    /*祈福墙*/
    public static final String SHOW_PRAY_BACKGROUND_URL = BASE_URL + "qifu/qifu/background";
    /**
     * The prayer-wall background, barrage and article-list paths all sit under qifu/qifu.
     */
    public static final String SHOW_PRAY_BARRAGE_URL = BASE_URL + "qifu/qifu/barrage";
    public static final String SHOW_PRAY_LIST_URL = BASE_URL + "qifu/qifu/articlelist";

    /**
     * * ------------------------------------祭祀模块------------------------------------
     */

    public static final String LIVING_GET_OBLATION = BASE_URL + "home/three/shengfeizhan";
    /**
     * Points under home/offer, while LIVING_GET_OBLATION above points under home/three.
     */
    public static final String LIVING_GET_OBLATION_NEW = BASE_URL + "home/offer/find2";
    /*固定地点祭祀*/
    public static final String LIVING_FIXED_POSITION_BUY = BASE_URL + "home/three/dingdiangoumai2";
    public static final String LIVING_FIXED_POSITION_SURE_BUY = BASE_URL + "home/three/insfixedlog";
    public static final String MEMORIAL_BUY_OBLATION = BASE_URL + "home/offer/jimai1";
    public static final String MEMORIAL_GET_OBLATION = BASE_URL + "home/offer/jijipin";
    public static final String LIVING_BUY_OBLATION = BASE_URL + "home/offer/shengjimaip2";
    /**
     * Is kept beside LIVING_BUY_OBLATION, which uses the shengjimaip2 path instead of shengjimai.
     */
    public static final String LIVING_BUY_OBLATION_OLD = BASE_URL + "home/offer/shengjimai";
    public static final String MEMORIAL_ADD_DEPARTED = BASE_URL + "home/miss/adddeparted";
    /**
     * Shares the home/cemsss prefix with the activity module further down, where
     * EVENT_AND_FAMOUCE_LIST uses cemeterylist.
     */
    public static final String EVENT_AND_FAMOUCE = BASE_URL + "home/cemsss/cemetery";
    public static final String LIVING_OBLATION_POSITION = BASE_URL + "home/offer/shenggaibiao";
    /**
     * The two sign paths here share the home/sign prefix with GOTO_SIGN_TODAY and OPEN_CHEST in
     * the tradition block.
     */
    public static final String GET_LIST_SIGN = BASE_URL + "home/sign/signlist";
    public static final String GET_LUNAR_DETAIL = BASE_URL + "home/sign/sendyiji";
    public static final String LIVING_GET_OBLATION_LIST = BASE_URL + "home/offer/slidelist2";
    public static final String LIVING_PREVIEW_CLASS = BASE_URL + "home/choose/livepreview";
    /*签到参数接口*/
    public static final String LIVING_GET_CLASS = BASE_URL + "home/choose/livejudge";

    /*墓园管理*/
    public static final String UPDATE_LIVING_HOUSE_URL = BASE_URL + "home/index/museumcode";
    public static final String CHECK_LIVINGROOM_FIXED_URL = BASE_URL + "home/three/livingroomfixed";
    public static final String HEADER_LIVING_OBITUARY_URL = BASE_URL + "home/three/shengsitu";
    /*第三方登录与绑定*/
    public static final String CHECK_AUTHORIZATION_WAYS = BASE_URL + "home/thirdparty/thirdpartystatus";
    /**
     * The third-party paths on this and the next four lines all sit under home/thirdparty, after
     * CHECK_AUTHORIZATION_WAYS.
     */
    public static final String OTHER_LOGIN = BASE_URL + "home/thirdparty/tplogin";
    public static final String OTHER_BIND = BASE_URL + "home/thirdparty/searchinfo";
    public static final String UNNIND_USER_MESSAGE_URL = BASE_URL + "home/thirdparty/smsverification";
    public static final String DELETE_BIND = BASE_URL + "home/thirdparty/del";
    public static final String DELETE_BIND_PHONE = BASE_URL + "home/thirdparty/modifyphone";

    /*文股遗系*/
    public static final String GET_GUKHAK_NAVIGATION = BASE_URL + "home/tradition/navigation";
    public static final String TEACHER_DETAIL = BASE_URL + "home/tradition/teacherdetail";
    public static final String GET_ASK_LIST = BASE_URL + "home/tradition/videoanswer";
    public static final String GX_TOGETHOR_DETAIL = BASE_URL + "home/tradition/videodetail1";
    public static final String COMIT_TOGETHOR_RELATE = BASE_URL + "home/tradition/publish";
    public static final String GET_TOGETHOR_LIST = BASE_URL + "home/tradition/getpublish";
    public static final String DELETE_TOGETHOR = BASE_URL + "home/tradition/deletepublish";
    /**
     * Sits in this block but points under home/userinfo, not home/tradition.
     */
    public static final String REFUSE_MSG = BASE_URL + "home/userinfo/message";
    public static final String TEACHER_RECORMENT_VIDEO_LIST = BASE_URL + "home/tradition/teachervideo1";
    /**
     * Points under home/sign, not home/tradition like its neighbours.
     */
    public static final String GOTO_SIGN_TODAY = BASE_URL + "home/sign/appsign";
    public static final String GOTO_CANCLE_FOLLOW = BASE_URL + "home/tradition/attente";
    public static final String OPEN_CHEST = BASE_URL + "home/sign/openchest";
    public static final String ADD_ASK = BASE_URL + "home/tradition/addcomment";
    /**
     * The add-comment and add-reply paths on the lines after this one each come with a matching
     * delete path, split into text and voice variants.
     */
    public static final String DELETE_ASK = BASE_URL + "home/tradition/adddeletecomment";
    public static final String REPLY_ASK_WORDS = BASE_URL + "home/tradition/addreplytext";
    public static final String DELETE_REPLY_ASK_WORDS = BASE_URL + "home/tradition/adddeletetext";
    public static final String DELETE_REPLY_WORDS = BASE_URL + "home/tradition/deletetext";
    public static final String DELETE_REPLY_ASK_VOICE = BASE_URL + "home/tradition/adddeletevoice";
    public static final String REPLY_ASK_VOICE = BASE_URL + "home/tradition/addreplyvoice";
    public static final String REPLY_COMMENT_WORDS = BASE_URL + "home/tradition/replytext";
    public static final String REPLY_COMMENT_VOICE = BASE_URL + "home/tradition/replyvoice";
    public static final String DELETE_COMMENT = BASE_URL + "home/tradition/deletecomment";
    /**
     * Forms an upload and delete pair with DELETE_COMMENT_VOICE on the next line.
     */
    public static final String UPLOAD_COMMENT_VOICE = BASE_URL + "home/tradition/voice1";
    public static final String DELETE_COMMENT_VOICE = BASE_URL + "home/tradition/deletevoice";

    /* 活动模块*/
    public static final String EVENT_AND_FAMOUCE_LIST = BASE_URL + "home/cemsss/cemeterylist";
    /**
     * The activity paths from here to EVENT_SUBMIT_CONMENT all sit under home/cemsss.
     */
    public static final String EVENT_GET_INTRODUCT = BASE_URL + "home/cemsss/cemeterycontent";

    public static final String EVENT_ALBUM_LIST = BASE_URL + "home/cemsss/albumlist";
    public static final String EVENT_PHOTOS_LIST = BASE_URL + "home/cemsss/albumimg";
    public static final String EVENT_ARTICLE_LIST = BASE_URL + "home/cemsss/cemeteryarticle";
    public static final String EVENT_GET_ARTICLE = BASE_URL + "home/cemsss/article";

    /**
     * Reads leave-words, while the next line submits them.
     */
    public static final String EVENT_GET_LEAVE_WORD = BASE_URL + "home/cemsss/messagelist";
    public static final String EVENT_SUBMIT_LEAVE_WORD = BASE_URL + "home/cemsss/leavingamessage";

    /**
     * Lists comments, while the next line inserts one.
     */
    public static final String EVENT_SHOW_CONMENT = BASE_URL + "home/cemsss/commentlist";
    public static final String EVENT_SUBMIT_CONMENT = BASE_URL + "home/cemsss/insercomment";

    /**
     * Is the only address here under home/friend.
     */
    public static final String CREAT_MOMENTS_VIDEO = BASE_URL + "home/friend/insertvideo";


    /**
     * Is a prefix that ends in a slash, so callers append an endpoint name to it directly; it is
     * built from IP_URL, not BASE_URL.
     */
    public static final String FRIENDS_BASE = IP_URL + "home/userinfo/";


    /**
     * 协议网页
     */
    public static final String PROTOCOL_WEBVIEW_URL = IP_URL + "protocol" + ".html";
    /**
     * 条款网页
     */
    public static final String CLAUSE_WEBVIEW_URL = IP_URL + "clause" + ".html";

}
