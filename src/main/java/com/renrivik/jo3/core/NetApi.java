package com.renrivik.jo3.core;

public interface NetApi {

    /**
     * 提示
     */
    String NET_FAILURE = "网络错误";
    String DATA_FAILURE = "数据异常";

    /**
     * 成功code
     */
    String SUCCESS_CODE = "200";
    /**
     * This holds an endpoint path, not a status. SUCCESS_CODE is the String "200", so compare it
     * with equals.
     */
    String SUCCESS_CODE_e = "index/addIdfa";

    /**
     * 正则验证
     */
    String PASSWORD_PATTERN = "^(?![0-9]+$)(?![a-zA-Z]+$)[a-zA-Z0-9]{8,16}";

    /**
     * bucket_name
     */

    String  BUCEKT_NAME = "yueyuan-bucket";

    /**
     * 第一模块 首页
     */
    String INDEX_CHAT = "index/chat";//首页聊天限制
    String INDEX_BROWSE = "index/browse";//首页心跳
    String INDEX_INDEX = "indexv2/lists";//首页
    String INDEX_LOCAL = "indexv2/user-city";//首页定位
    String INDEX_HI = "index/index-hi";
    /**
     * Keep the capital V as written; the other entries use lowercase indexv2.
     */
    String INDEX_VIP = "indexV2/member";
    String INDEX_NOTIFY = "index/notify";
    String X_INDEX_RECOMMEND = "indexv2/recommendV2";//用户推荐

    /**
     * 第二模块 我的模块
     */
    String USER_REGISTER = "my/user_register";//用户注册
    String CLOSE_FANGPIAN = "my/add/security";//关闭防骗提示
    String AUTH_ADD = "my/auth-add";//申请认证
    String USER_REGISTER_EDIT = "my/user_register_edit";//用户注册修改
    String EDUCATION_ADD = "my/add-education-auth";//上传学历认证
    String OCR_CARD = "my/orc-shiming";//orc识别
    String HOUSE_ADD = "my/house/add";//房产信息添加
    String UPDATE_LOCATION = "my/update-address";//更新地理位置
    String REN_GONG = "my/shiming";//人工审核认证 学历认证 房产认证
    String FACE_VERIFY = "index/faceverify";//人脸认证
    String VIP_CONFIG = "vip/config";//VIP配置列表
    String VIP_CITY_CONFIG = "vip/city-price";//城市配置列表
    String SAFETY_TIPS_PAY = "safety-tips/pay";//反诈tips付费接口
    String REPORT_LIST = "contentv2/report-type-list";//举报内容v2
    String CONTENT_REPORT = "contentv2/report";//反馈
    String WEBSP = "fuwu/add-record";//充值申请
    String ALIPAY_VIP_CONFIG = "alipay/member-price/list";//支付宝VIP列表


    /**
     * 第三模块 登录注册
     */
    String SEND_CODE = "sms/verify-code";//发送验证码
    String LOGIN_MOBILE = "register/user/login-by-mobile";//登录接口
    /**
     * This is separate from LOGIN_MOBILE despite the shared comment; each is its own endpoint.
     */
    String ONECLICK_LOGIN = "one-click/login";//登录接口


    /**
     * 第四模块 注册信息
     */

    String REGISTER_PRE = "prev/register/by-mobile";//注册信息-基本信息
    String REGISTER_DETAIL = "register/my/detail-by-register";//注册信息
    String USER_DETAIL = "my/details-by-improve";//我的详情页


    /**
     * 第五模块 搜索模块
     */

    String SEARCH = "search/search";//搜索
    /**
     * SEARCH and NEW_SEARCH share a comment but call different endpoints.
     */
    String NEW_SEARCH = "search/get-search-user";//搜索


    /**
     * 第六模块 消息 聊天
     */
    String DETAIL = "user/touser_index";
    String GET_CODE = "user/get-code";//换取微信 获得亲密度
    String ADD_CODE = "user/add-code";//添加微信好友
    String HELLO_CONTENT = "hi/hello-lists";//hi消息
    String ADD_HELLO = "hi/add-hello";
    String SAY_HELLO = "hi/say-hello";//回答hi
    String LOVE_DEL = "hi/love-del";
    String MY_LOVE_LIST = "hi/my-love-list";// 我喜欢的用户
    String LOVE_ME_LIST = "hi/love-me-list";//喜欢我的用户
    String USER_LOVE = "user/love";//消息点赞
    String TOPADD = "user/top-add";//消息置顶
    String VISITOR_LISTS = "user/visitor-lists";//访客列表
    String ADD_ORDER = "order/add-order";//兑换vip
    /**
     * Third-party payment route; ADD_ORDER above is a different path for the same exchange.
     */
    String ADD_ORDER_SANHE = "ordersanhe/add-order";//兑换vip 第三方支付
    String IS_CHAT = "chat/judge";//是否可以聊天
    String IM_NAME = "user/im-name";


    /**
     * 第八模块 聊天微信codeing
     */
    String BLOCK_ADD = "blocks/blocks-add";//添加不给谁看
    String BLOCK_LIST = "blocks/blocks-lists";//不给看列表
    String BLOCK_DEL = "blocks/blocks-del";//删除不给看
    String CHATCODE_ADD = "chatcode/add";//新增 微信
    String CHATCODE_EDIT = "chatcode/edit";//修改 微信
    String CHATCODE_LISTS = "chatcode/lists";
    String CHATCODE_TOLISTS = "chatcode/tolists";//微信列表
    String CHATCODE_UPPER = "chatcode/upper";//微信上架下架
    String MY_CODE = "chatcode/mycode";//我的微信
    String DOWN_WEHCAT_CHARS = "chatcode/wx-down";
    String DOWN_SUCCESS = "chatcode/downSuccess";//微信下载成功后回调
    String CHECK_CHATDOWN = "chatcode/chatdown";//用户进入聊天记录

    String TOUSER_CODE = "chatcode/towxcode";//手动获取微信
    String UPDATE_WECHAT = "chatcode/edit-wx";//绑定微信
    String CHECK_UPDATE = "basic/check-update";//检查更新
    /**
     * Distinct from CONTENT_REPORT (contentv2/report), although both are commented as feedback.
     */
    String REPORT = "content/tip";//反馈
    String USER_TASK = "user/user-task";//任务名单

    /**
     * 第九模块 购物车、收藏
     */
    String CAR_ADD = "my/cart/add";//添加购物记录
    String CAR_LISTS = "my/cart/cartlists";//用户、收藏列表
    String HI_TEMPLATE = "hi/template";
    /**
     * 第十模块
     */
    String GET_MEMBER = "user/get-member";
    String GET_CREDIT = "user/get-credit";


    /**
     * 第十一模块 我的
     */
    String MY_INDEX = "my/user_index";
    String EDIT_MEANS = "my/edit-means";
    String w_DETAIL = "index/user-details";
    String GET_USER = "my/get-user";//获取基础资料

    String PHOTO_DEL = "photo/photo-del";//删除相册图片
    String PHOTO_ADD = "photo/photo-add";//添加相册图片
    String PHOTO_LIST = "photo/photo-lists";//相册列表
    String MY_VIDEO = "my/video";//添加或修改视频认证


    /**
     * 第十二模块
     */

    String ACTIVE_LIST = "indexv2/active-list";//活动列表




    /**
     * 第十四模块
     */
    String GET_SHARE = "user/get-share";//微信信息

    /**
     * 第十五模块
     */
    String EDIT_HOBBY = "user/hobby-up";//编辑我的爱好
    String MY_HOBBY = "user/myhobbylists";//我的爱好
    String HOBBY_LIST = "hobby/lists";




    String MY_MATE = "my/mate";//伴侣查看
    String MY_MATE_EDIT = "my/mate-edit";//伴侣编辑
    String SUB_INFO = "user/add-mate";//提交个人信息

    /**
     * 第十六模块
     */
    String ZEDIT = "user/zedit";//用户标签编辑

    /**
     * 第十七模块
     */

    String EDIT_DESC = "my/description";//编辑自我描述

    /**
     * 第十八模块
     */
    String LOGOUT = "user/logout";//退出

    /**
     * 第十九模块
     */
    String XIE_HOU = "indexv2/xiehou";//斜后缩推荐
    /**
     * Same comment as XIE_HOU, but this calls indexv2/nearby.
     */
    String X_XIE_HOU = "indexv2/nearby";//斜后缩推荐

    /**
     * 第二搜索模块
     */
    String CHAT_TOPLIST = "user/is-read";//资料完成



}
