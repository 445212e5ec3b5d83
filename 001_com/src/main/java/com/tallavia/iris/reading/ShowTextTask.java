/*
 * Main-thread task that recomputes the lines inside the session's read rect, resets readOffset to
 * -1, shows the current text and syncs the position tracker and speech controller.
 */
package com.tallavia.iris.reading;

final class ShowTextTask implements Runnable {
    final WaitForReadReader owner;

    ShowTextTask(final WaitForReadReader waitforreadreader) {
        owner = waitforreadreader;
    }

    @Override
    public final void run() {


        owner.session.page.calculateLinesToRead(owner.session.readRect, false);

        owner.session.readOffset = -1;

        String s = owner.session.state.currentText();

        owner.session.view.textView.setText(s);
        owner.session.positionTracker.setReadPosition(owner.session.page.getCurrentReadPosition());
        owner.session.speechController.update();
    }
}
