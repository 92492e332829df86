// Stand-in for the Baidu Mobads SDK: the banner size; the placeholder fills what its parent gives it.
package com.baidu.mobads;

public enum AdSize {
    Banner
}
