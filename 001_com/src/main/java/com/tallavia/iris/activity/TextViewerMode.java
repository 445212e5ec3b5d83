package com.tallavia.iris.activity;

/**
 * What the text viewer shows: a document (EXTERNAL_DOC), or the capture licence error, in which
 * the settings panel and theme are left as they are.
 */
enum TextViewerMode {
    EXTERNAL_DOC, CAPTURE_LICENSE_ERROR
}
