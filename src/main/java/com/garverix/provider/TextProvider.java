package com.garverix.provider;

/**
 * Looks up strings by key. isHold reports whether the string for a key must be held.
 */
public interface TextProvider {
    String get(Object key);

    // 该 key 对应的字符串是否需要 hold 住
    boolean isHold(Object key);
}
