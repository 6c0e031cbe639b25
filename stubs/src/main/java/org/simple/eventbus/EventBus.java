// Stand-in for the simple EventBus library: the app's message bus. register() collects the
// @Subscriber methods of an object (private ones and superclasses' too), post() calls every one
// whose parameter type accepts the event and whose tag matches, on the thread its mode asks.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Unlike the library, this stub has no sticky events: nothing is kept for later subscribers, and
 * there is no way to post or register for a sticky event.
 */
public class EventBus {

    /** Tag of posts and subscribers that name none. */
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus sDefault = new EventBus();

    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<Subscription>();
    /** MAIN deliveries posted off the main thread, waiting for the main Handler. */
    private final Queue<Runnable> mMainQueue = new ConcurrentLinkedQueue<Runnable>();
    private final ExecutorService mAsyncExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "EventBus-async");
            t.setDaemon(true);
            return t;
        }
    });

    private final Runnable mDrainOne = new Runnable() {
        @Override
        public void run() {
            Runnable delivery = mMainQueue.poll();
            if (delivery != null) {
                delivery.run();
            }
        }
    };

    public static EventBus getDefault() {
        return sDefault;
    }

    /** Deliveries queued for the main thread and not run yet; clearing it drops them. */
    public Queue<Runnable> getEventQueue() {
        return mMainQueue;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                if (s.subscriber == subscriber) {
                    return;
                }
            }
            List<Method> found = new ArrayList<Method>();
            Class<?> clazz = subscriber.getClass();
            while (clazz != null && !isFrameworkClass(clazz.getName())) {
                for (Method method : clazz.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation == null || method.getParameterTypes().length != 1
                            || isOverridden(method, found)) {
                        continue;
                    }
                    method.setAccessible(true);
                    found.add(method);
                    mSubscriptions.add(new Subscription(subscriber, method,
                            method.getParameterTypes()[0], annotation.tag(), annotation.mode()));
                }
                clazz = clazz.getSuperclass();
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (mSubscriptions) {
            for (Subscription s : mSubscriptions) {
                if (s.subscriber == subscriber) {
                    s.active = false;
                    mSubscriptions.remove(s);
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Subscription s : mSubscriptions) {
            if (!s.tag.equals(tag) || !s.eventType.isInstance(event)) {
                continue;
            }
            final Object e = event;
            switch (s.mode) {
                case POST:
                    s.invoke(e);
                    break;
                case ASYNC:
                    mAsyncExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            s.invoke(e);
                        }
                    });
                    break;
                default:
                    if (onMain) {
                        s.invoke(e);
                    } else {
                        mMainQueue.offer(new Runnable() {
                            @Override
                            public void run() {
                                s.invoke(e);
                            }
                        });
                        new Handler(Looper.getMainLooper()).post(mDrainOne);
                    }
                    break;
            }
        }
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    /** A superclass method already registered through a subclass override must not run twice. */
    private static boolean isOverridden(Method method, List<Method> found) {
        if (Modifier.isPrivate(method.getModifiers())) {
            return false;
        }
        for (Method m : found) {
            if (!Modifier.isPrivate(m.getModifiers()) && m.getName().equals(method.getName())
                    && m.getParameterTypes()[0] == method.getParameterTypes()[0]) {
                return true;
            }
        }
        return false;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final String tag;
        final ThreadMode mode;
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, Class<?> eventType, String tag, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.tag = tag;
            this.mode = mode;
        }

        void invoke(Object event) {
            if (!active) {
                return;
            }
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
