package com.tallavia.iris.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tallavia.prodigi.common.document.provider.DocumentProvider;

/**
 * The text viewer's connection to the Books reading service, which hands the book's pages through
 * a DocumentProvider.
 */
final class TextViewerBookConnection implements ServiceConnection {
    final TextViewerActivity activity;

    TextViewerBookConnection(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The Books process's provider is read through its proxy.
        activity.onBookOpened(DocumentProvider.asInterface(binder));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.onBookOpened(null);
    }
}
