/*
 * Builds the retry delay schedule for a failing stream: after each error it waits 1, 2, 3, 4 and
 * then 5 seconds before the next attempt.
 */
package com.ixnolia.kwxxx.http;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * 重试法则
 */
public class RetryFunction implements Function<Flowable<Throwable>, Publisher<?>> {
    /**
     * Matches the retryWhen signature, so each timer emission triggers a resubscribe; nothing here
     * ends the retries.
     */
    @Override
    public Publisher<?> apply(Flowable<Throwable> throwableFlowable) throws Exception {

        // Mapping every error to 1 turns scan into a capped counter: the first 1 passes unchanged,
        // then 1+1=2 up to 4+1=5, and 5 stays 5.
        return throwableFlowable.map(new Function<Throwable, Integer>() {
            @Override
            public Integer apply(Throwable throwable) throws Exception {
                return 1;
            }
        }).scan(new BiFunction<Integer, Integer, Integer>() {
            @Override
            public Integer apply(Integer seconds, Integer increment) throws Exception {
                if (seconds < 5) {
                    return seconds + increment;
                }

                return 5;
            }
        }).flatMapSingle(new Function<Integer, SingleSource<?>>() {
            @Override
            public SingleSource<?> apply(Integer seconds) throws Exception {
                return Single.timer(seconds, TimeUnit.SECONDS);
            }
        });
    }
}
