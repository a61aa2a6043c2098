/* Stand-in for the Tuya home SDK (not served): see com.tuya.smart.home.sdk.TuyaHomeSdk. */
package com.tuya.smart.android.common.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The SDK's background pools: one that drops work when full, one that runs it on the caller. */
public class TuyaExecutor {
    private static final TuyaExecutor INSTANCE = new TuyaExecutor();
    private final ThreadPoolExecutor mDiscard = new ThreadPoolExecutor(1, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(64), new ThreadPoolExecutor.DiscardPolicy());
    private final ThreadPoolExecutor mCallerRuns = new ThreadPoolExecutor(1, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(64), new ThreadPoolExecutor.CallerRunsPolicy());

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    public void excutorDiscardPolicy(Runnable runnable) {
        mDiscard.execute(runnable);
    }

    public void excutorCallerRunsPolicy(Runnable runnable) {
        mCallerRuns.execute(runnable);
    }
}
