/*
 * Mutable data holder describing how one activity popup or banner is shown: display style,
 * content, position, close options, timing, container and size, plus a route to follow. Its two
 * nested beans hold the content links and the size ratios. equals and hashCode cover the same
 * fields, including the nested beans and the RouteAction, so two beans are equal only when every
 * field matches. Since all fields are public and mutable, changing one after the bean is put in a
 * HashSet or used as a HashMap key breaks later lookups.
 */
package com.garverix.component.model;

import java.util.Objects;

public class ActivityDataBean {

    /**
     * Plain int constants; nothing in this class checks any field against them, so any int can
     * still be stored.
     */
    public static final int NEVER = 0;
    public static final int FOREVER = 1;
    public static final int ONCE_UNLESS_RESTART = 2;

    public int activityId;

    //1图片弹窗 2底部浮动条 3首页底部四图
    public int displayStyle;

    //0无样式 1纯图
    public int contentType;

    /**
     * May be null; equals treats two null values as equal through Objects.equals.
     */
    public ContentDataBean contentData;


    //0居中
    //1上贴边
    //2左贴边
    //3右贴边
    //4下贴边
    public int position;

    /**
     * 0无样式 1有样式
     */
    public int hasBlackBackground;

    /**
     * 0无 1有
     */
    public int hasCloseButton;

    /**
     * 0不允许 1允许
     */
    public int clickBackgroundClose;

    //0以上的整数倍 如 2s
    public int autoCloseTime;

    public int closeWhenLeave;

    public int nextDisplayTime;

    //mountContainer容器标示
    public String containerIdentifier;

    /**
     * Ratios rather than pixel sizes; may be null, and two null sizes compare equal.
     */
    public SizeBean size;


    /**
     * Value object for the content links; each of the four strings may be null, and a null field
     * equals only a null field.
     */
    public static class ContentDataBean {
        public String imageUrl;
        public String h5Url;
        public String nativeIdentifier;
        public String extData;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses getClass rather than instanceof, so an instance of a subclass is never equal to
            // an instance of this class.
            if (o == null || getClass() != o.getClass()) return false;
            ContentDataBean that = (ContentDataBean) o;
            return Objects.equals(imageUrl, that.imageUrl) &&
                    Objects.equals(h5Url, that.h5Url) &&
                    Objects.equals(nativeIdentifier, that.nativeIdentifier) &&
                    Objects.equals(extData, that.extData);
        }

        @Override
        public int hashCode() {
            return Objects.hash(imageUrl, h5Url, nativeIdentifier, extData);
        }
    }

    public RouteAction routeAction;

    /**
     * Stored as a boolean even though the comment describes a 1 flag; it takes part in equals and
     * hashCode like the int fields.
     */
    public boolean isLdp; // 1 以floating形式展示




    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ActivityDataBean that = (ActivityDataBean) o;
        // Primitive fields are compared first so that a mismatch returns before the nested
        // objects' equals methods run.
        return activityId == that.activityId &&
                displayStyle == that.displayStyle &&
                contentType == that.contentType &&
                position == that.position &&
                hasBlackBackground == that.hasBlackBackground &&
                hasCloseButton == that.hasCloseButton &&
                clickBackgroundClose == that.clickBackgroundClose &&
                autoCloseTime == that.autoCloseTime &&
                closeWhenLeave == that.closeWhenLeave &&
                nextDisplayTime == that.nextDisplayTime &&
                isLdp == that.isLdp &&
                Objects.equals(contentData, that.contentData) &&
                Objects.equals(size, that.size) &&
                Objects.equals(containerIdentifier, that.containerIdentifier) &&
                Objects.equals(routeAction, that.routeAction);
    }


    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal beans always get equal hashes;
        // each call boxes the primitives into a new array.
        return Objects.hash(activityId, displayStyle, contentType, contentData, position, size, hasBlackBackground, hasCloseButton, clickBackgroundClose, autoCloseTime, closeWhenLeave, nextDisplayTime, containerIdentifier, routeAction, isLdp);
    }

    public static class SizeBean {
        /**
         * 宽度占整个屏幕的比例
         */
        public float wideRate;
        /**
         * 宽高比
         */
        public float wideHighRate;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SizeBean sizeBean = (SizeBean) o;
            // Float.compare is used instead of == so that NaN equals NaN and 0.0f differs from
            // -0.0f, which matches Float.hashCode used by Objects.hash.
            return Float.compare(sizeBean.wideRate, wideRate) == 0 &&
                    Float.compare(sizeBean.wideHighRate, wideHighRate) == 0;
        }
        @Override
        public int hashCode() {
            return Objects.hash(wideRate, wideHighRate);
        }
    }
}
