package com.tallavia.stubs.start;

import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Stand-in for Android's service binding, in the start: before a bind goes on as Robolectric binds,
 * the {@link Host} creates the service that the intent names, if it is not running, and hands the
 * binder of its onBind for that intent (README: "Start").
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowBindingContext extends ShadowContextImpl {
    static Host host;

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        if (host != null) {
            host.bind(service);
        }
        return super.bindService(service, connection, flags);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent service, int flags, Executor executor, ServiceConnection connection) {
        if (host != null) {
            host.bind(service);
        }
        return super.bindService(service, flags, executor, connection);
    }
}
