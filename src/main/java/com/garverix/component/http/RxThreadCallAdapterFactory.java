/*
 * Sits in front of the RxJava call adapter factory registered after it. For the five RxJava return
 * types, it asks Retrofit for the next adapter and decorates that adapter's result with
 * subscribeOn and observeOn. Both use schedulers built once per factory instance from the
 * ExecutorUtils executors. Every other return type gets null, so Retrofit moves on to later
 * factories.
 */
package com.garverix.component.http;

import com.garverix.utils.ExecutorUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Wraps the next RxJava call adapter so that calls are made on the io executor and their results
 * arrive on the main thread.
 */
public class RxThreadCallAdapterFactory extends CallAdapter.Factory {

    private final Scheduler io = Schedulers.from(ExecutorUtils.io());
    private final Scheduler main = Schedulers.from(ExecutorUtils.main());

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> raw = getRawType(returnType);
        if (raw != Single.class && raw != Observable.class && raw != Flowable.class
                && raw != Maybe.class && raw != Completable.class) {
            // Null tells Retrofit that this factory declines the type. For example, a plain
            // Call<T> return type falls through to later factories.
            return null;
        }
        // nextCallAdapter only searches factories added after this one and throws
        // IllegalArgumentException when none matches, so a real RxJava adapter factory must come
        // later in the list.
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Object> next =
                (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this, returnType, annotations);
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return next.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                // The next adapter builds the stream. subscribeOn makes the call start on io, and
                // observeOn delivers its signals on main. Each branch casts separately because the
                // five base types share no common type with these operators.
                Object o = next.adapt(call);
                if (o instanceof Single) {
                    return ((Single<?>) o).subscribeOn(io).observeOn(main);
                } else if (o instanceof Observable) {
                    return ((Observable<?>) o).subscribeOn(io).observeOn(main);
                } else if (o instanceof Flowable) {
                    return ((Flowable<?>) o).subscribeOn(io).observeOn(main);
                } else if (o instanceof Maybe) {
                    return ((Maybe<?>) o).subscribeOn(io).observeOn(main);
                } else if (o instanceof Completable) {
                    return ((Completable) o).subscribeOn(io).observeOn(main);
                }
                // Anything else the next adapter returns is handed back untouched.
                return o;
            }
        };
    }
}
