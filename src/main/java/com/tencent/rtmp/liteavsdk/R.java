package com.tencent.rtmp.liteavsdk;

/**
 * 应用名称对应的 Android 资源ID 文件
 */

public final class R {
    private R() {
    }

    /**
     * String 类型的 R 变量
     *
     * @see R
     */
    public static final class string {
        private string() {
        }

        public static final int app_name;// R.string.app_name

        static {
            app_name = 0x7f100044;
        }
    }
}
