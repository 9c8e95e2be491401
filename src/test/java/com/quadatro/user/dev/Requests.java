package com.quadatro.user.dev;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The app's requests still in flight, for the start command and the tests to wait on. Each runs on RxJava's io scheduler
 * (DefaultTransform), from its subscription until its answer is handed to the main thread; the scheduler is watched
 * through RxJava's hook, the app's own code unchanged.
 */
public final class Requests {
    private static final Set<Subscription> running = ConcurrentHashMap.newKeySet();

    private Requests() {
    }

    /** Watches the io scheduler from now on, forgetting what an earlier app start left. */
    public static void watch() {
        RxJavaHooks.setOnIOScheduler(null);
        Scheduler io = watched(Schedulers.io());
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        running.clear();
    }

    public static boolean inFlight() {
        running.removeIf(Subscription::isUnsubscribed);   // done or cancelled
        return !running.isEmpty();
    }

    private static Scheduler watched(Scheduler io) {
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = io.createWorker();
                return new Worker() {
                    @Override
                    public Subscription schedule(Action0 action) {
                        Subscription request = worker.schedule(action);
                        running.add(request);
                        return request;
                    }

                    @Override
                    public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                        return worker.schedule(action, delay, unit);
                    }

                    @Override
                    public void unsubscribe() {
                        worker.unsubscribe();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return worker.isUnsubscribed();
                    }
                };
            }
        };
    }
}
