/*
 * Popup description sent with a server result: a style code, a title and a list of buttons, each
 * pairing a label with a RouteAction.
 */
package com.garverix.component.model;

import java.util.List;

public class PopupExtData {

    public int popupStyle; /**1:从Action点击关闭显示2:扫码显示*/
    public String popupTitle;
    public List<ButtonsBean> buttons;

    public static class ButtonsBean {
        public String buttonTitle;
        public RouteAction routeAction;
    }

}
