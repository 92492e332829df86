/*
 * Maps a service type to the implementation classes registered for it, so other code can look up
 * every provider by type. The whole table is built once in the static initializer, and no code
 * here changes it afterwards. get is the only read path and returns a read-only view. Lists keep
 * registration order, and one class may appear under several keys.
 */
package me.quarevan.android.spi;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The class is package-private and final with a private constructor, so only this package reaches
 * it and it is never instantiated.
 */
final class ServiceRepository {

    /**
     * class -> List<Class>
     **/
    private static final HashMap<Class<?>, List<?>> REPOSITORY = new HashMap<>(10);

    private ServiceRepository() {
    }

    static {

        {
            // Each block puts the list into the map before filling it. This works because the map
            // holds the same list reference that is then appended to.
            List<Class<?>> list = new LinkedList<>();
            REPOSITORY.put(com.garverix.component.ad.banner.IBannerAdLoader.class, list);
            list.add(com.garverix.component.ad.baidu.BaiduBannerAdLoader.class);
            list.add(com.garverix.component.ad.tencent.TencentBannerAdLoader.class);
        }

        {
            List<Class<?>> list = new LinkedList<>();
            REPOSITORY.put(com.garverix.component.http.QzNetworkInterceptor.class, list);
            list.add(com.ixnolia.kwxxx.http.CommonInterceptor.class);
            list.add(com.garverix.component.http.SignInterceptor.class);
        }

        {
            List<Class<?>> list = new LinkedList<>();
            REPOSITORY.put(com.garverix.provider.TextProvider.class, list);
            list.add(com.ixnolia.kwxxx.provider.GameUrlTextProvider.class);
            list.add(com.ixnolia.kwxxx.provider.UrlTextProvider.class);
            list.add(com.ixnolia.kwxxx.provider.AppIdTextProvider.class);
            list.add(com.ixnolia.kwxxx.provider.AppVersionTextProvider.class);
            list.add(com.ixnolia.kwxxx.provider.HttpSignTextProvider.class);
        }

        {
            List<Class<?>> list = new LinkedList<>();
            REPOSITORY.put(com.garverix.component.sdk.core.ChildProcessAppLifecycle.class, list);
            list.add(com.garverix.component.context.AppLife.class);
        }

        {
            List<Class<?>> list = new LinkedList<>();
            REPOSITORY.put(com.garverix.component.ad.reward.IRewardAdLoader.class, list);
            list.add(com.garverix.component.ad.baidu.BaiduRewardLoader.class);
            list.add(com.garverix.component.ad.tencent.TencentRewardAdLoader.class);
            list.add(com.garverix.component.ad.tt.TtRewardLoader.class);
        }

        {
            List<Class<?>> list = new LinkedList<>();
            REPOSITORY.put(retrofit2.Converter.Factory.class, list);
            list.add(com.ixnolia.kwxxx.http.CheckResultConvertFactory.class);
            list.add(com.ixnolia.kwxxx.http.AutoLoginConvertFactory.class);
        }

        {
            // Callers iterating this list see ReleaseAppLife, then the app's AppLife, then the
            // component AppLife, in registration order.
            List<Class<?>> list = new LinkedList<>();
            REPOSITORY.put(com.garverix.component.sdk.core.MainProcessAppLifecycle.class, list);
            list.add(com.ixnolia.kwxxx.ReleaseAppLife.class);
            list.add(com.ixnolia.kwxxx.AppLife.class);
            // The same component AppLife class is also registered under ChildProcessAppLifecycle,
            // so it runs for both process kinds.
            list.add(com.garverix.component.context.AppLife.class);
        }

        {
            List<Class<?>> list = new LinkedList<>();
            REPOSITORY.put(com.garverix.component.webview.jsbridge.Function.class, list);
            list.add(com.garverix.component.webview.jsbridge.function.ClosePageFunction.class);
            list.add(com.garverix.component.webview.jsbridge.function.HasNativeMethodFunction.class);
            list.add(com.ixnolia.kwxxx.game.functions.ClosePageFunction.class);
            list.add(com.ixnolia.kwxxx.game.functions.AddPacketFunction.class);
            list.add(com.ixnolia.kwxxx.game.functions.GetPacketInfoFunction.class);
            list.add(com.ixnolia.kwxxx.game.functions.PlayRewardVideoFunction.class);
            list.add(com.ixnolia.kwxxx.game.functions.DrawMoneyFunction.class);
        }

        {
            List<Class<?>> list = new LinkedList<>();
            REPOSITORY.put(com.garverix.component.splash.SplashDelegate.class, list);
            list.add(com.garverix.component.ad.splash.AdSplashDelegate.class);
            list.add(com.ixnolia.kwxxx.config.ConfigSplashDelegate.class);
            list.add(com.ixnolia.kwxxx.user.UserSplashDelegate.class);
            list.add(com.ixnolia.kwxxx.game.GameSplashDelegate.class);
        }

        {
            List<Class<?>> list = new LinkedList<>();
            REPOSITORY.put(com.garverix.component.ad.splash.ISplashAdLoader.class, list);
            list.add(com.garverix.component.ad.baidu.BaiduSplashAdLoader.class);
            list.add(com.garverix.component.ad.tencent.TencentSplashAdLoader.class);
            list.add(com.garverix.component.ad.tt.TtSplashAdLoader.class);
        }

    }

    /**
     * Returns an unmodifiable view of the classes registered for a type, or an empty list for an
     * unknown type, so callers never get null or alter the table. For example,
     * get(ISplashAdLoader.class) yields the Baidu, Tencent and TtSplashAdLoader classes in that
     * order.
     */
    static List<?> get(Class<?> clz) {
        List<?> list = REPOSITORY.get(clz);
        if (list == null) {
            return Collections.emptyList();
        }

        return Collections.unmodifiableList(list);
    }
}
