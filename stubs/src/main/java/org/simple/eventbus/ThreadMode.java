// Stand-in for the simple EventBus library's ThreadMode: the thread a @Subscriber method runs on.
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main Looper: directly when posted there, otherwise queued for the main Handler. */
    MAIN,
    /** On the thread that called post. */
    POST,
    /** On a background executor. */
    ASYNC
}
