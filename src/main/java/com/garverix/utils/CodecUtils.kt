package com.garverix.utils

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.MessageDigest

/**
 * Null, empty or an unsupported charset all give ""; spaces become '+' per form encoding.
 */
fun String?.urlEncode(charset: Charset = Charsets.UTF_8): String {
    if (this.isNullOrEmpty()) return ""
    return try {
        URLEncoder.encode(this, charset.name())
    } catch (e: UnsupportedEncodingException) {
        ""
    }
}

fun String?.urlDecode(charset: Charset = Charsets.UTF_8): String {
    if (this.isNullOrEmpty()) return ""
    return try {
        URLDecoder.decode(this, charset.name())
    } catch (e: UnsupportedEncodingException) {
        ""
    }
}

fun String?.base64Encode(charset: Charset = Charsets.UTF_8): String {
    if (this.isNullOrEmpty()) return ""
    // NO_WRAP keeps the result on one line with no trailing newline.
    return Base64.encodeToString(this.toByteArray(charset), Base64.NO_WRAP)
}

fun String?.base64Decode(charset: Charset = Charsets.UTF_8): String {
    if (this.isNullOrEmpty()) return ""
    return String(Base64.decode(this.toByteArray(charset), Base64.NO_WRAP), charset)
}

fun String?.md5(charset: Charset = Charsets.UTF_8): String {
    if (this.isNullOrEmpty()) return ""
    val md = MessageDigest.getInstance("MD5")
    // Signum 1 keeps the digest positive; BigInteger drops leading zeros, so padStart restores 32
    // hex digits, e.g. "0f3a…" not "f3a…".
    return BigInteger(1, md.digest(this.toByteArray(charset))).toString(16).padStart(32, '0')
}
