package com.tallavia.books.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * This service is used to access the content of a book from another activity.
 */
public class BooksReadingService extends Service {
    /** The log tag for this class */
    static final String logTag = BooksReadingService.class.getName();

    /**
     * Sets the book to read.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        // Create the service object to communicate with the activity.
        return new BookPageProvider(this, intent.getStringExtra("filename"));
    }
}
