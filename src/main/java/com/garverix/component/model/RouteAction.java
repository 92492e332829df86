/*
 * Plain mutable holder of routing data, with a type code, URLs, a native identifier, extra
 * parameters and a login flag, and no behavior.
 */
package com.garverix.component.model;

public class RouteAction {

    /**
     * 签到路由参数
     * http路由参数
     */
    public int routeType;//路由类型，1为跳转http路由；2为跳转native页面
    public String routeUrl;
    public String h5Url;//对外暴露的路由，有些路由，客户端经过加密，需要在h5Url内拼接自己的地址，不需要客户端组装token,userId字段
    public String nativeIdentifier;//客户路由标识
    public String extParams;
    public int needLogin;

}
