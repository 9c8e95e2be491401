/*
 * Process-wide registry of activities held through weak references, so being listed here does not
 * keep an activity alive. Callers register each activity with addActivity. finishActivity and
 * getActivity match entries by exact class name, and exitApp finishes every live activity before
 * ending the process.
 */
package com.quadatro.user.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppManager {
    private static AppManager mAppManager;

    private AppManager() {

    }

    public static AppManager getInstance() {
        if (mAppManager == null) {
            synchronized (AppManager.class) {
                if (mAppManager == null) {
                    mAppManager = new AppManager();
                }
            }
        }
        return mAppManager;
    }

    /**
     * Insertion order is kept, so getActivity returns the earliest registered live instance of a
     * class.
     */
    private List<WeakReference<Activity>> st = new ArrayList<>();


    public void addActivity(WeakReference<Activity> weakReference) {
        st.add(weakReference);
    }

    public void finishActivity(Class<?> cls) {
        Iterator<WeakReference<Activity>> iterator = st.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> weakReference = iterator.next();
            // Class names are compared rather than using instanceof, so a subclass of cls does not
            // match. Every live match is finished and removed, not only the first.
            if (weakReference.get() != null && weakReference.get().getClass().getName().equals(cls.getName())) {
                weakReference.get().finish();
                iterator.remove();
            }
        }
    }

    public Activity getActivity(Class<?> cls) {
        for (WeakReference<Activity> weakReference : st) {
            if (weakReference.get() != null && weakReference.get().getClass().getName().equals(cls.getName())) {
                return weakReference.get();
            }
        }
        return null;
    }

    public void finishAllActivities() {
        Iterator<WeakReference<Activity>> iterator = st.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> weakReference = iterator.next();
            if (weakReference.get() != null) {
                weakReference.get().finish();
                iterator.remove();
            }
        }
    }

    public void exitApp() {
        try {
            finishAllActivities();
            // System.exit(0) follows in case the process is still running, and any exception
            // thrown along the way is caught and ignored.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
        }
    }
}
