package com.garverix.component.http;

import me.quarevan.android.spi.ServiceLoader;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Registers Retrofit factories discovered with ServiceLoader.
 */
public class RetrofitHelper {

    /**
     * 加载 {@link retrofit2.Converter.Factory} 添加到 {@link retrofit2.Retrofit.Builder}。
     *
     * @param builder              用于设置 {@link retrofit2.Converter.Factory}
     *                             的 {@link retrofit2.Retrofit.Builder}
     * @param factoryClass         {@link retrofit2.Converter.Factory} 的类型
     */
    public static void addConvertFactory(Retrofit.Builder builder,
                                         Class<? extends Converter.Factory> factoryClass) {
        // Retrofit asks converter factories in the order they were added and uses the first that
        // handles a type, so loader order decides which one wins.
        for (Converter.Factory factory : ServiceLoader.load(factoryClass)) {
            builder.addConverterFactory(factory);
        }
    }

    /**
     * 加载 {@link CallAdapter.Factory} 添加到 {@link retrofit2.Retrofit.Builder}。
     *
     * @param builder              用于设置 {@link CallAdapter.Factory}
     *                             的 {@link retrofit2.Retrofit.Builder}
     * @param factoryClass         {@link CallAdapter.Factory} 的类型
     */
    public static void addCallAdapter(Retrofit.Builder builder,
                                      Class<? extends CallAdapter.Factory> factoryClass) {
        // Call adapter factories are also tried in the order added, and the first match wins.
        for (CallAdapter.Factory factory : ServiceLoader.load(factoryClass)) {
            builder.addCallAdapterFactory(factory);
        }
    }
}
