package com.garverix.component.http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts a response body with the next converter factory and runs an {@link Interceptor} over
 * the result. A factory added earlier wraps the ones after it, so its interceptor runs later.
 */
public class InterceptorConvertFactory extends Converter.Factory {

    private final Interceptor interceptor;

    public InterceptorConvertFactory(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        final Converter<ResponseBody, ?> next = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                return interceptor.intercept(next.convert(value));
            }
        };
    }
}
