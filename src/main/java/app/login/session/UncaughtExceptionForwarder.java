/*
 * Uncaught-exception handler that passes the dying thread and its throwable to the exception
 * manager's notifyException and adds no handling of its own.
 */
package app.login.session;

import com.garnetix.engine.manager.impl.ExceptionManagerImpl;

public class UncaughtExceptionForwarder implements Thread.UncaughtExceptionHandler {

    public final ExceptionManagerImpl manager;

    public UncaughtExceptionForwarder(ExceptionManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        this.manager.notifyException(t, e);
    }

}
