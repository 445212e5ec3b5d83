/*
 * Binder returned by BookDownloadService.onBind, giving a bound client the service instance
 * itself.
 */
package com.tallavia.books.network;

import android.os.Binder;

public final class DownloadServiceBinder extends Binder {

    public final BookDownloadService service;

    public DownloadServiceBinder(final BookDownloadService service) {
        super();
        this.service = service;
    }
}
