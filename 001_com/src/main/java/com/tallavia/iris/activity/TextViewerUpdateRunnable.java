/*
 * Sets the text view's content from the reader's current text when run.
 */
package com.tallavia.iris.activity;

final class TextViewerUpdateRunnable implements Runnable {
    final TextViewerActivity activity;


    private TextViewerUpdateRunnable(TextViewerActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only makes this constructor reachable.
     */
    TextViewerUpdateRunnable(TextViewerActivity activity, byte b) {
        this(activity);
    }


    public void run() {
        String txt = this.activity.currentText;
        this.activity.textView.setContent(this.activity.reader.getText());
    }
}
