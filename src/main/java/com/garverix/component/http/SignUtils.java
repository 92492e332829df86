/*
 * Produces HMAC-SHA1 signatures of strings, Base64-encoded without line wraps. sign fetches the
 * secret key, borrows an initialised Mac from a small shared pool or builds one, computes the
 * digest and hands the Mac back to the pool. The secret key is read once from TextProvider
 * services and cached, together with the SecretKeySpec made from it. Both lazy lookups lock on
 * SignInterceptor.class.
 */
package com.garverix.component.http;

import android.text.TextUtils;
import android.util.Base64;

import com.garverix.provider.TextProvider;

import java.nio.charset.Charset;
import java.security.Key;
import java.util.LinkedList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import me.quarevan.android.spi.ServiceLoader;

/**
 * 用于对与签名信息的处理
 *
 * @see SignInterceptor
 */
public class SignUtils {
    /**
     * 签名算法
     */
    private static final String ALGORITHM = "HmacSHA1";
    /**
     * 编码
     */
    private static final String ENCODING = "UTF-8";
    /**
     * TextProvider 中 secret key 的 key。<br>
     * 如果使用 XxxTextProvider 实现 {@link TextProvider} 接口请您记住：
     * <pre class="prettyprint">
     * public class XxxTextProvider implements TextProvider{
     *     {@literal @}Override
     *     public boolean isHold(String key) {
     *         return SignUtils.TEXT_PROVIDER_KEY.equals(key);
     *     }
     *
     *     {@literal @}Nullable
     *     {@literal @}Override
     *     public String get(String key) {
     *         return "xxx";
     *     }
     * }
     * </pre>
     */
    public static final String TEXT_PROVIDER_KEY = "http_sign_key";
    /**
     * 缓存的 {@link Mac}
     * <p>
     * {@link SignUtils#sign(String)} 可能会在不同线程中使用，
     * 这里使用 list 最多缓存 3 个 {@link Mac}
     */
    private static final LinkedList<Mac> MAC_CACHE = new LinkedList<>();
    /**
     * 用于对字符串编码
     */
    private static final Charset CHARSET = Charset.forName(ENCODING);
    /**
     * {@link Mac} 初始化需要用到的密钥
     */
    private static volatile Key key;
    /**
     * Secret key
     */
    private static volatile String secretKey;

    /**
     * 对指定的字符串进行签名
     *
     * @param data 需要进行签名的字符串
     * @return 签名后的字符串，如果密钥未正确配置或操作异常则可能返回 {@code null}
     */
    public static String sign(String data) {
        // When no provider supplies a key, getSecretKey caches an empty value, so every later call
        // returns null here without querying the providers again.
        if (TextUtils.isEmpty(getSecretKey())) {
            return null;
        }
        Mac mac = SignUtils.getMac();
        if (mac == null) {
            return null;
        }
        try {
            byte[] digest = mac.doFinal(data.getBytes(CHARSET));
            // The Mac goes back to the pool only after a successful doFinal; one that threw is
            // dropped.
            recycleMac(mac);
            return new String(Base64.encode(digest, Base64.NO_WRAP), CHARSET);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a pooled Mac if one is available; otherwise it builds a new one initialised with the
     * shared key. It returns null when the key is missing or a JCE call fails.
     */
    private static Mac getMac() {
        Mac mac;
        synchronized (MAC_CACHE) {
            if (!MAC_CACHE.isEmpty()) {
                mac = MAC_CACHE.remove();
            } else {
                mac = null;
            }
        }
        if (mac == null) {
            try {
                mac = Mac.getInstance(ALGORITHM);
                if (key == null) {
                    // Double-checked under the same class lock that getSecretKey takes; the nested
                    // call re-enters that monitor, which Java allows.
                    synchronized (SignInterceptor.class) {
                        if (key == null) {
                            String secretKey = getSecretKey();
                            if (TextUtils.isEmpty(secretKey)) {
                                return null;
                            }
                            key = new SecretKeySpec(secretKey.getBytes(CHARSET), ALGORITHM);
                        }
                    }
                }
                mac.init(key);
            } catch (Exception e) {
                return null;
            }
        }
        return mac;
    }

    private static void recycleMac(Mac mac) {
        mac.reset();
        synchronized (MAC_CACHE) {
            // Caps the pool at three. For example, if four threads sign at once, four Macs are
            // created and the last one returned is discarded.
            if (MAC_CACHE.size() < 3) {
                MAC_CACHE.add(mac);
            }
        }
    }

    private static String getSecretKey() {
        if (secretKey != null) {
            return secretKey;
        }
        synchronized (SignInterceptor.class) {
            if (secretKey != null) {
                return secretKey;
            }
            ServiceLoader<TextProvider> textProviders = ServiceLoader.load(TextProvider.class);
            // The first provider that claims the key and returns a non-empty value wins, and the
            // rest are not consulted.
            for (TextProvider textProvider : textProviders) {
                if (!textProvider.isHold(TEXT_PROVIDER_KEY)) {
                    continue;
                }
                String value = textProvider.get(TEXT_PROVIDER_KEY);
                if (!TextUtils.isEmpty(value)) {
                    secretKey = value;
                    break;
                }
            }
            if (secretKey == null) {
                secretKey = "";
            }
        }
        return secretKey;
    }
}
