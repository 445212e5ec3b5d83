package com.tallavia.iris.ocr;

/**
 * Identifies one zone of a page during recognition: its id, whether it is the last zone left to
 * recognize, and whether it is the last zone of the page.
 */
public class OcrZoneInfo {
    public static final int INVALID_ZONE_TO_PROCESS = -1;

    public int id;
    public boolean lastToDo;
    public boolean lastOfPage;

    public OcrZoneInfo() {
        this(INVALID_ZONE_TO_PROCESS, false, false);
    }

    public OcrZoneInfo(int id, boolean lastToDo, boolean lastOfPage) {
        this.id = id;
        this.lastToDo = lastToDo;
        this.lastOfPage = lastOfPage;
    }
}
