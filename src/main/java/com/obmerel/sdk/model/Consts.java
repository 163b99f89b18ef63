/*
 * Gathers the string and int values the SDK passes around into nested interfaces, one per concern:
 * action names, map keys, enum-like codes, request addresses, reflection names and configuration
 * keys. Fields of an interface are implicitly public, static and final, so each is a compile-time
 * constant that javac copies into every class using it; changing a value takes effect in a caller
 * only after that caller is recompiled. Values only matter as exact text or numbers matched
 * somewhere else, and the same word or number often recurs across interfaces with a different
 * meaning, so a value is only meaningful together with the interface it comes from.
 */
package com.obmerel.sdk.model;

public interface Consts {

    /**
     * Four lowercase event kind names; strings parsed at runtime must be compared with equals,
     * since == only holds for the same interned literal.
     */
    interface TrackingEvent {

        public static final String CRASH = "crash";
        public static final String CUSTOM = "custom";
        public static final String DEVICE = "device";
        public static final String INIT = "init";
    }

    /**
     * Action names are plain strings, so each must stay unique within this interface or two
     * actions become indistinguishable. The constant name and its text need not agree: GET_PHOTO
     * carries uploadProfile, and only the text is ever compared.
     */
    interface Action {

        public static final String INVALID_ACTION = "invalid_action";
        public static final String DEFAULT_RETURN = "default_return";
        public static final String LOGIN = "login";
        public static final String COPY = "copy";
        public static final String PASTE = "paste";
        public static final String PAY = "pay";
        public static final String SHARE = "share";
        public static final String NCIIC_CHECK = "nciicCheck";
        public static final String GVOICE = "gvoice";
        public static final String JPUSH = "jpush";
        public static final String UMENG = "umeng";
        public static final String YUNDUN = "yundun";
        public static final String TRACKING = "tracking";
        public static final String ACCOUNT_BIND = "accountBind";
        public static final String FORGOT_PASSWORD = "forgotPassword";
        public static final String RESET_PASSWORD = "resetPassword";
        public static final String UPLOAD_USER = "uploadUser";
        public static final String LOGOUT = "logout";
        public static final String GET_PHOTO = "uploadProfile";
        public static final String VERIFY_USER = "verifyUser";
        public static final String EXIT = "exit";
        /**
         * These on-prefixed names share the same string space as the actions above, so they must
         * not reuse an action's text.
         */
        public static final String EVENT_ENTER_GROUND = "onEnterGround";
        public static final String EVENT_NETWORK_CHANGED = "onNetworkChanged";
        public static final String EVENT_ORIENTATION_CHANGED = "onOrientationChanged";
        public static final String POST_EXCEPTION = "postException";

        /** 以下是插件API */
        public static final String IS_SDK_INITED = "isSdkInited";
        /**
         * IS_SDK_INITED here is isSdkInited, while Setting.IS_SDK_INITED is isSDKInited; the two
         * differ in case and are not interchangeable.
         */
        public static final String BASE_CONFIG = "baseConfig";
        public static final String GET_NETWORK_TYPE = "getNetworkType";
        public static final String GET_LOCATION = "getLocation";
        public static final String GET_NOTCH_HEIGHT = "getNotchHeight";
        public static final String DISPLAY_GAME_UI = "displayGameUI";
        public static final String CAPTCHA = "captcha";   //验证码
        public static final String SMS_SEND = "smsSend";
        public static final String VIBRATE = "vibrate";   //震动
        public static final String GETBATTERY = "getBattery";
        public static final String GET_APK_DIR = "getAPKDir";
        public static final String GET_APP_INFO = "getAppInfo"; //获取apk的信息
        public static final String INSTALL_APK = "installAPK";
    }

    /**
     * Parameter keys, matched case-sensitively, so a one-letter case change makes a different key.
     * Where two constants hold the same text they address the same map entry.
     */
    interface ParamKey {

        public static final String APP_ID = "appId";
        public static final String SIGN = "sign";
        public static final String SIGN_TYPE = "signType";
        public static final String IS_THIRD_LOGIN = "isThirdLogin";
        public static final String LOGINDATA = "loginData";
        public static final String LOGIN_TYPE = "loginType";
        public static final String OPENID = "openid";
        public static final String UNIONID = "unionid";
        public static final String HEADIMGURL = "headimgurl";
        public static final String NICKNAME = "nickname";
        public static final String SEX = "sex";
        public static final String PHONENO = "phoneNo";
        /**
         * IMEI and IMEI_TOJS differ only in letter case, so they name two separate entries.
         */
        public static final String IMEI = "IMEI";
        public static final String IMEI_TOJS = "imei";
        public static final String PLATFORM = "platform";
        public static final String MOBILE_MODE = "mobileMode";
        public static final String MOBILE_BRAND = "mobileBrand";
        public static final String OPERATOR = "mobileOperator";
        public static final String ABIS = "abis";
        public static final String VERSION = "version";
        public static final String IN_OR_OUT_INTERNET = "inOrOutInternet"; //判断启动器是在内网或者外网
        public static final String SDK_TAG = "sdkTag";
        public static final String ACCOUNT = "account";
        public static final String MOBILE = "mobile";
        public static final String REG_TYPE = "regType";
        public static final String PASSWORD = "password";
        /**
         * The field names and texts differ here: NEW_PWD is newPass and OLD_PWD is oldPass.
         */
        public static final String NEW_PWD = "newPass";
        public static final String OLD_PWD = "oldPass";
        public static final String LOCATION_X = "locationX";
        public static final String LOCATION_Y = "locationY";
        public static final String LOC_PERMISSION = "locPermission";
        public static final String PAY_METHOD = "payMethod";
        public static final String WARESID = "waresid";
        public static final String APPV_KEY = "appvKey";
        public static final String CHANNEL_ID = "channelId";
        public static final String REG_ID = "regId";
        public static final String VERSION_CODE = "versionCode";
        public static final String GAME_VERSION = "gameVersion";
        public static final String VERSION_NAME = "versionName";
        public static final String SDK_VERSION = "sdkVersion";
        public static final String PACKAGE_NAME = "packageName";
        public static final String CHANNEL_ACCOUNT = "channelAccount";
        public static final String TYPE = "type";
        public static final String SHARE_TYPE = "shareType";
        public static final String SHARE_SCENE = "shareScene";
        public static final String SHARE_TITLE = "shareTitle";
        public static final String SHARE_DESC = "shareDesc";
        public static final String SHARE_IMAGE_URL = "shareImageUrl";
        public static final String SHARE_WEB_URL = "shareWebUrl";
        public static final String SHARE_MODE = "shareMode";
        public static final String SHARE_ANDROID_URL = "shareAndroidUrl";
        public static final String SHARE_IOS_URL = "shareIosUrl";
        public static final String COPYDATA = "copyData";
        public static final String KEY = "key";
        public static final String ORDERNO = "orderNo";
        public static final String NOTIFYURL = "notifyUrl";
        public static final String ITEMNAME = "itemName";
        public static final String ITEMPRICE = "itemPrice";
        public static final String ITEMTYPE = "itemType";
        public static final String CONTENT = "content";
        public static final String JPUSH_TYPE = "jpushType";
        /**
         * The JPUSH_ prefix exists only in the field names; the texts are bare words such as tags
         * and alias.
         */
        public static final String JPUSH_REGISTRATION_ID = "registrationId";
        public static final String JPUSH_TAGS = "tags";
        public static final String JPUSH_SEQUENCE = "sequence";
        public static final String JPUSH_ALIAS = "alias";
        public static final String MIC_LV = "micLv";
        public static final String EVENT_ID_LIST = "eventIdList";
        public static final String CUSTOM_EVENT_ID = "customEventId";
        public static final String REQUEST_CODE = "requestCode";
        public static final String RESULT_CODE = "resultCode";
        public static final String NET_TYPE = "networkType";
        public static final String PROVIDER = "provider";
        public static final String ERROR_STACK = "stack";
        public static final String RECORD_TYPE = "recordType";
        public static final String MAIL = "email";
        public static final String LOGINMODE = "loginMode";
        public static final String LOGINTAG = "loginTag";
        public static final String ID_CARD = "idCard";
        public static final String REALNAME = "realName";
        public static final String IDNO = "idNo";
        public static final String GENDER = "gender";
        public static final String CODE_TYPE = "codeType";
        public static final String ROLE_ID = "roleId";
        public static final String USERID = "roleId";
        public static final String SERVER_ID = "serverId";
        public static final String PHOTO_PATH = "path";
        /**
         * Same text as TYPE, so in one map PHOTO_TYPE and TYPE read and write the same entry.
         */
        public static final String PHOTO_TYPE = "type";
        public static final String PHOTO_SIZE = "size";
        public static final String POINT = "point";                     //剩余积分
        public static final String GAME_ID = "gameId";
        public static final String NAME = "name";                       //姓名
        public static final String USER_ID = "userId";
        /**
         * Unlike its camelCase neighbours this key is snake_case and must be sent exactly as
         * access_token.
         */
        public static final String ACCESS_TOKEN = "access_token";       //令牌
        public static final String SOURCE_ID = "sourceId";
        public static final String GAME = "game";
        public static final String PAY_ID = "payId";                    //Pay 渠道 Id
        public static final String UMENG_EVENT = "umengEvent";
        public static final String THIRD_SDK_SESSION_ID = "sessionId";
        public static final String THIRD_SDK_USER_NAME = "ucusername";
        public static final String COUNTRY = "country";                 //国籍
        public static final String PROVINCE = "province";               //省份
        public static final String CITY = "city";                       //城市
        public static final String DISTRICT = "district";               //区县
        public static final String STREET = "street";                   //街道
        public static final String PERIOD = "period";                   //统计区间
        public static final String MSG_CODE = "msgCode";                //短信验证码
        public static final String CATEGORY = "category";               //向第三方申请验证码种类
        public static final String TOKEN = "token";                     //令牌
        /**
         * XL_OPENID and XL_NICKNAME differ from OPENID and NICKNAME only in letter case, so they
         * are separate keys.
         */
        public static final String XL_OPENID = "openId";                //闲聊用户 id
        public static final String XL_NICKNAME = "nickName";            //闲聊用户昵称
        public static final String XL_HEADIMGURL = "originalAvatar";    //闲聊用户头像
        public static final String DURATION = "duration";
        public static final String SHARE_ROOMID = "shareRoomId";
        public static final String SHARE_ROOMPARAM = "shareParam";
        public static final String FREE_MEMORY = "freeMemory";
        public static final String TOTAL_MEMORY = "totalMemory";
        public static final String MOBILE_NO = "mobileNo";
        public static final String USER_ID2 = "userId2";
        public static final String USER_ID3 = "userId3";
        public static final String ICON = "icon";
        public static final String ICON_STATUS = "iconStatus";
        /**
         * NOTCH_HEIGHT, like ORIENTATION and ROTATION above, has the same text as its Setting
         * counterpart; the interface it is taken from shows which use is meant.
         */
        public static final String NOTCH_HEIGHT = "notchHeight";
        public static final String ORIENTATION = "orientation";
        public static final String ROTATION = "rotation";
        public static final String APK_PATH = "apkPath";
        public static final String CHECKSUM = "checksum";
        public static final String DOWNLOAD_FILE_ID = "downloadFileID";
        public static final String UPLOAD_FILE_ID = "uploadFileID";
        public static final String UPLOAD_FLAG = "uploadFlag";
        public static final String SERVICE = "service";
        public static final String TIME = "time";
    }

    /**
     * 事件触发的通知
     */
    interface Event {

        /**
         * Only two lifecycle codes exist; 0 means foreground and 1 background, and no other int is
         * defined.
         */
        public static final int APP_ENTER_FOREGROUND = 0;
        public static final int APP_ENTER_BACKGROUND = 1;
    }

    /**
     * Numbered 1 to 5 with no 0, unlike ShareScene, which starts at 0.
     */
    interface LoginType {

        public static final int GUEST = 1;
        public static final int ACCOUNT = 2;
        public static final int WEIXIN = 3;
        public static final int THIRD = 4;
        public static final int XIANLIAO = 5;
    }

    /**
     * ON_RESUME and ON_PAUSE have the same text as ReflectName.METHOD_NAME_ONRESUME and
     * METHOD_NAME_ONPAUSE, but they are separate constants.
     */
    interface UmengEvent {
        public static final String ON_FIRST_LAUNCH = "onFirstLaunch";
        public static final String ON_RESUME = "onResume";
        public static final String ON_PAUSE = "onPause";
        public static final String COUNT = "count";
        public static final String CALCULATE = "calculate";
        public static final String ON_PROFILE_SIGN_IN = "onProfileSignIn";
        public static final String ON_PROFILE_SIGN_OFF = "onProfileSignOff";
        public static final String REPORT_ERROR = "reportError";
        public static final String LOCATION = "location";
        public static final String ON_KILL_PROCESS = "onKillProcess";
    }

    /**
     * Two registration kinds, 1 and 2; 0 is not assigned.
     */
    interface RegType {

        public static final int COMMON = 1;
        public static final int MOBILE = 2;
    }

    /**
     * Content kinds run from 1 to 4; 0 is not assigned.
     */
    interface ShareType {

        public static final int URL = 1;
        public static final int TEXT = 2;
        public static final int IMAGE = 3;
        public static final int GAME = 4;
    }

    /**
     * The two scenes are 0 and 1, starting from zero, unlike the share types above.
     */
    interface ShareScene {

        public static final int SESSION = 0;
        public static final int TIMELINE = 1;
    }

    /**
     * WEIXIN is 1 here and in PayMethod but 3 in LoginType, and XIANLIAO is 4 here but 5 in
     * LoginType, so these numbers cannot be passed between the interfaces.
     */
    interface ShareMode {

        public static final int WEIXIN = 1;
        public static final int ALIPAY = 2;
        public static final int QQ = 3;
        public static final int XIANLIAO = 4;
    }

    /**
     * Values jump from 1 to 3 and 2 is unassigned, so the methods cannot be treated as a
     * consecutive range.
     */
    interface PayMethod {

        public static final int IAPPPAY = 0;
        public static final int WEIXIN = 1;
        public static final int THIRD = 3;
    }

    /**
     * Five keys for a result map; they are short lowercase words and must match exactly on both
     * sides of the exchange.
     */
    interface ResultKey {

        public static final String ACTION = "action";
        public static final String CODE = "code";
        public static final String DATA = "data";
        public static final String RESULT = "result";
        public static final String MSG = "msg";
    }

    /**
     * OK is 0 and FAIL 1, while the specific outcomes are negative and run without gaps from -101
     * to -113, so the next free code is -114. CANCLE is spelt as shown, and its uses refer to that
     * spelling.
     */
    interface ResultCode {

        public static final int OK = 0;
        public static final int FAIL = 1;
        public static final int CANCLE = -101;
        public static final int APP_NOT_INSTALLED = -102; //app没安装
        public static final int COMM_ACCT_NOT_ALLOWED_PHONE_NUM = -103; //普通账号登录不允许通过手机号登录
        public static final int NOT_LOGIN = -104;   //未登录
        public static final int NOT_SIGN_AGREEMENT = -105;  //未签约
        public static final int HAS_NOT_EFFECT_GOODS = -106;//无有效商品
        public static final int VERIFY_FAIL_EXIT_GAME = -107; //玩家拒绝实名认证, 进行强制退出
        public static final int VERIFY_SUCC_CAN_GAME = -108; //验证成功,可以进入游戏
        public static final int VERIFY_FAIL_GO_VERIFY = -109; //验证失败,玩家选择下次再进行
        public static final int VERIFY_SUCC_NOT_ADULT = -110;//验证成功,未成年玩家限制游戏时长
        public static final int APP_NOT_SUPPORT = -111;//手机暂不安装www app
        public static final int PAYSTATE_UNKOWN = -112;//获取订单信息失败
        public static final int NOT_INSTALL_THIRD_SERVER = -113;  //有第三方sdk，但sdk服务器未返回接入标记，不能调起支付
    }

    /**
     * Each host is joined to its base with +, so both remain compile-time constants. Each base
     * ends with a slash that the appended path needs; without it the host and path would run
     * together.
     */
    interface SDKConfig {

        public static final String CENTER_BASE = "https://api.center.gamehub.example/";
        /** 中心登录器 */
        public static final String CENTER_HOST = CENTER_BASE + "obmerelCenter";
        /** 认证中心 */
        public static final String AUTH_BASE = "https://auth.server.gamehub.example/authService/";
        public static final String AUTH_HOST = AUTH_BASE + "auth";
        /** 登录日志上传 */
        public static final String TRACKING = "http://collect.gamehub.example/info";
        /** 游戏中心用来拉取第三方sdk帐户信息的路由地址 */
        public static final String THIRD_SDK_USER_CHECK = "http://usersdk.service.gamehub.example/ServiceUserSdk/GetUser";

    }

    /**
     * Short lowercase game identifiers, compared only as exact text.
     */
    interface GameName {

        public static final String FISH = "fish";
        public static final String NTCP = "ntcp";
        public static final String MJ = "mj";
    }

    /**
     * APP_NAME here is appName, but AppInfo.APP_NAME is appname; ORIENTATION and
     * SCREEN_ORIENTATION are two distinct keys.
     */
    interface Setting {

        public static final String APP_NAME = "appName";
        public static final String ORIENTATION = "orientation";
        public static final String WECHAT_AUTH_URL = "wechatAuthUrl";
        public static final String DEVICE_INFO = "deviceInfo";
        public static final String APP_INFO = "appInfo";
        public static final String IS_SDK_INITED = "isSDKInited";
        public static final String IS_ALL_PERMS_GRANTED = "isAllPermsGranted";
        public static final String IS_ENGINE_READY = "isEngineReady";
        public static final String SCREEN_ORIENTATION = "screenOrientation"; //动态获取屏幕的方向
        public static final String NOTCH_HEIGHT = "notchHeight";  //全屏幕手机刘海高度
        public static final String LOCATION_INFO = "locationInfo";
        public static final String ROTATION = "rotation";
        public static final String LOADED_COMPONENTS = "loadedComponents"; //系统中已经加载系统组件
    }



    /**
     * The MODULE_ values are simple capitalised names and MODULE_NAME_PREFIX ends with a dot, so
     * joining them gives a qualified name such as com.obmerel.sdk.module.JPush. Class and method
     * names are case-sensitive, so a string used for reflection must match the declared Java name
     * exactly.
     */
    interface ReflectName {

        /**
         * Because the class is named only as a string, the compiler cannot catch a rename or move
         * of that class; the string must be changed along with it.
         */
        public static final String CLASS_NAME_OBMEREL_SDK = "com.obmerel.sdk.impl.ObmerelSDKImpl";

        /** 渠道 SDK 模块 */
        public static final String MODULE_WEIXIN_SHARE = "WeiXinShare";
        public static final String MODULE_QQ_SHARE = "QQShare";
        public static final String MODULE_ALIPAY_SHARE = "AlipayShare";
        public static final String MODULE_WEIXIN_LOGIN = "WeiXinLogin";
        public static final String MODULE_WEIXIN_PAY = "WeiXinPay";
        public static final String MODULE_IAPPPAY = "IAppPay";
        public static final String MODULE_JPUSH = "JPush";
        public static final String MODULE_UMENG = "Umeng";
        public static final String MODULE_GVOICE = "GVoice";
        public static final String MODULE_YUNDUN = "YunDun";
        public static final String MODULE_THIRD_LOGIN = "ThirdSdkLogin";
        public static final String MODULE_THIRD_PAY = "ThirdSdkPay";
        public static final String MODULE_IANLIAO_SHARE = "XianLiaoShare";
        public static final String MODULE_XIANLIAO_LOGIN = "XianLiaoLogin";
        public static final String MODULE_TRACKING = "Tracking";
        public static final String MODULE_OBMEREL_LOGIN = "ObmerelLogin";
        public static final String MODULE_HYBRID_LOGIN = "HybridLogin";

        public static final String MODULE_NAME_PREFIX = "com.obmerel.sdk.module.";
        public static final String METHOD_NAME_INIT = "init";
        public static final String METHOD_NAME_DOACTION = "doAction";
        public static final String METHOD_NAME_PAY = "pay";
        public static final String METHOD_NAME_VERIFYUSER = "verifyUser";
        public static final String METHOD_NAME_UPLOADUSER = "uploadUser";
        public static final String METHOD_NAME_LOGIN = "login";
        public static final String METHOD_NAME_LOGOUT = "logout";
        public static final String METHOD_NAME_ONCREATE = "onCreate";
        public static final String METHOD_NAME_ONNEWINTENT = "onNewIntent";
        public static final String METHOD_NAME_ONRESUME = "onResume";
        public static final String METHOD_NAME_ONPAUSE = "onPause";
        public static final String METHOD_NAME_ONDESTROY = "onDestroy";
        public static final String METHOD_NAME_ONACTIVITYRESULT = "onActivityResult";
        public static final String METHOD_NAME_ONAPPCREATE = "onAppCreate";
        public static final String METHOD_NAME_ONATTACHEDTOWINDOW = "onAttachedToWindow";
        public static final String METHOD_NAME_EXIT = "exit";
    }

    /**
     * The prefix ends with a dot, so joined with a name it gives, for example,
     * com.obmerel.sdk.component.NotchComp; each name must match its class's simple name exactly.
     */
    interface ComponentName {
        /** 插件 SDK 组件名前缀 */
        public static final String COMPONENT_NAME_PREFIX = "com.obmerel.sdk.component.";
        public static final String DEVICE_INFO = "DeviceInfoComp";
        public static final String NOTCH = "NotchComp";
        public static final String LOCATION = "LocationComp";
        public static final String APP_INFO = "AppInfoComp";
    }

    /**
     * CENTER_LOGIN is login, the same text as Action.LOGIN and ReflectName.METHOD_NAME_LOGIN, and
     * SMS_SEND and TRACKING also reuse Action texts, so only the interface tells these values
     * apart.
     */
    interface ServiceName {

        public static final String REG = "register";
        public static final String WECHAT_AUTH = "weChatInfo";
        public static final String CENTER_LOGIN = "login";
        public static final String GAME_LOGIN = "gameLogin";
        public static final String PWD_SET = "userPasswordSet";
        public static final String FIND_PWD = "userFindPassWord";
        public static final String ID_CARD_SET = "userIdCardCheck";
        public static final String GET_UC_USER = "getUcUser";
        public static final String XIANLIAO_AUTH = "xianLiaoInfo";
        public static final String SMS_SEND = "smsSend";
        public static final String TRACKING = "tracking";
        public static final String GET_VIVO_USER = "getVivoUser";
        public static final String GET_MEIZU_USER = "getMeizuUser";
        public static final String GAME_ROLE_IP_INFO_GET = "gameRoleIpInfoGet";
    }

    /**
     * Apart from APP_NAME, which is the all-lowercase appname, every key here has exactly the same
     * text as its ParamKey namesake.
     */
    interface AppInfo {
        public static final String APP_NAME = "appname";
        public static final String IN_OR_OUT_INTERNET = "inOrOutInternet";
        public static final String IS_THIRD_LOGIN = "isThirdLogin";
        public static final String SDK_TAG = "sdkTag";
        public static final String SDK_VERSION = "sdkVersion";
        public static final String VERSION_CODE = "versionCode";
        public static final String VERSION_NAME = "versionName";
        public static final String REG_ID = "regId";
        public static final String PACKAGE_NAME = "packageName";
        public static final String PAY_ID = "payId";
        public static final String CHANNEL_ID = "channelId";
    }

    /**
     * IMEI here is the lowercase imei, the same text as ParamKey.IMEI_TOJS and not ParamKey.IMEI.
     */
    interface DeviceInfo {
        public static final String IMEI = "imei";
        public static final String MOBILE_MODE = "mobileMode";      //型号
    }

    interface ManifestHolder {
    }

    /**
     * As an int constant, CHECK_PERMISSION can serve as a case label in a switch.
     */
    interface RequestCode {
        //检查权限
        int CHECK_PERMISSION = 1000;
    }

    /**
     * The keys are prefixed with iapppay_, unlike ParamKey's bare appvKey and appId, and
     * WARES_ID_1 is an int value, not a key.
     */
    interface IAppPayConfig {

        public static final String APPV_KEY = "iapppay_appvKey";
        public static final String APP_ID = "iapppay_appId";
        public static final int WARES_ID_1 = 1;
    }

    /**
     * APP_SECRET holds weixin_appKey, so the field name and its text differ; the four weixin_
     * strings are lookup key names, and the remaining fields are fixed request addresses plus
     * scope and state strings.
     */
    interface WXConfig {

        public static final String APP_SECRET = "weixin_appKey";
        public static final String APP_ID = "weixin_appId";
        public static final String MCH_KEY = "weixin_mchKey";
        public static final String MCH_ID = "weixin_mchId";
        public static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
        public static final String SCOPE = "snsapi_userinfo";
        public static final String STATE = "obmerel_wechat_login";
        public static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";
        public static final String REFRESH_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token";
        public static final String AUTH_URL = "https://api.weixin.qq.com/sns/auth";
        public static final String PAY_APPLY_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    }

    /**
     * ACCESS_TOKEN_URL and REFRESH_ACCESS_TOKEN_URL hold the same address, and SCOPE has the same
     * text as WXConfig.SCOPE while STATE differs.
     */
    interface XLConfig {

        public static final String ACCESS_TOKEN_URL = "https://ssgw.updrips.com/oauth2/accessToken";
        public static final String SCOPE = "snsapi_userinfo";
        public static final String STATE = "obmerel_xianliao_login";
        public static final String USER_INFO_URL = "https://ssgw.updrips.com/resource/user/getUserInfo";
        public static final String REFRESH_ACCESS_TOKEN_URL = "https://ssgw.updrips.com/oauth2/accessToken";
        public static final String AUTH_URL = "";

        /**
         * Named like WXConfig's keys but prefixed xianliao_, and APP_SECRET again holds an appKey
         * text.
         */
        public static final String APP_ID = "xianliao_appId";
        public static final String APP_SECRET = "xianliao_appKey";
    }

    interface GVoiceConfig {

        /**
         * Key names prefixed gvoice_, using camelCase appKey and appId.
         */
        public static final String APP_ID = "gvoice_appId";
        public static final String APP_KEY = "gvoice_appKey";
    }

    interface YunDunConfig{
        /**
         * These keys are all lowercase (appkey, groupid), unlike the camelCase appKey in
         * GVoiceConfig, so the exact text matters.
         */
        public static final String APP_KEY = "yundun_appkey";
        public static final String GROUP_ID = "yundun_groupid";
    }
}
