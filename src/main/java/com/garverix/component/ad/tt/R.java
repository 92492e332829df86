package com.garverix.component.ad.tt;

/**
 * 头条广告sdk相关资源id文件。
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int ad_splash_wait_time_format = 0x7f0c001b;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ad_splash_bg_wait_time = 0x7f060056;
    }

    public static final class layout {
        private layout() {
        }

        public static final int ad_splash_skip_textview = 0x7f0a001e;
    }

}
