package com.tallavia.iris.events;

import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * What the capture and reading parts ask of the screen that hosts them: show a message.
 */
public interface ActivityEvents {

    void showMessage(OcrMessage message, boolean shortMessage);
}
