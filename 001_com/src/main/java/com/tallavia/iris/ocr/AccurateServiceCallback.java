/*
 * Receives the remote accurate-OCR service's results for one page and assembles them into the
 * controller's RemotePage. ocrNewPage must come first, because it creates the page that ocrZone
 * and ocrLine write into. Zone rectangles and recognized lines collect in two buffers. These are
 * flushed into the page as one zone whenever ocrZone reports a new zone or ocrLine reports a new
 * paragraph. When the flushed zone is the last one, the controller is told the accurate pass is
 * done. Every callback prints a runtime failure's stack trace and then rethrows it.
 */
package com.tallavia.iris.ocr;

import com.tallavia.iris.ocr.segmentation.PageSegmentationParser;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableLine;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableRectangle;
import com.tallavia.iris.ocr.services.IOcrAccurateServiceCallback;

import java.util.List;
import java.util.Vector;

final class AccurateServiceCallback extends IOcrAccurateServiceCallback.Stub
{
    /**
     * Owner of ocrAccSegPage, savingPath and listener, which these callbacks read and write.
     */
    final OcrDualController controller;
    /**
     * Zone id from the latest ocrZone call, cast from long to int; it is -1 until the first one
     * arrives.
     */
    private int ocrAccZoneId;
    /**
     * Lines received since the last flush; at flush time they are joined with whatever rectangles
     * are buffered.
     */
    private final Vector<ParcelableLine> ocrAccZoneLines = new Vector<ParcelableLine>();
    private final Vector<ParcelableRectangle> ocrAccZoneRects = new Vector<ParcelableRectangle>();
    /**
     * Set from the latest ocrZone call; a flush made while it is true triggers accurateOcrDone.
     */
    private boolean ocrAccZoneLastZone;

    AccurateServiceCallback(OcrDualController ocrdualcontroller) {
        this.controller = ocrdualcontroller;
        ocrAccZoneId = -1;
        ocrAccZoneLastZone = false;
    }

    @Override
    public final void ocrNewPage(int i)
    {
        try
        {
            OcrDualController ocrdualcontroller = controller;
            // Each new page replaces the previous RemotePage and takes its dpi from the service's
            // argument.
            RemotePage page = new RemotePage(new PageSegmentationParser());
            ocrdualcontroller.ocrAccSegPage = page;
            controller.ocrAccSegPage.setSourcePath(controller.savingPath);
            controller.ocrAccSegPage.getImageInfo().dpi = i;
        }catch (RuntimeException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    @Override
    public final void ocrZone(long l, List<ParcelableRectangle> list, boolean islastzone, boolean newzone, boolean newtablezone)
            {
                try
                {
                    // Rectangles keep accumulating until a flush, so several ocrZone calls without
                    // newzone merge into one zone.
                    ocrAccZoneRects.addAll(list);
                    ocrAccZoneId = (int)l;
                    ocrAccZoneLastZone = islastzone;
                    if(newzone)
                    {
                        // RemotePage.add builds its own Zone and Line objects from the buffers, so
                        // clearing them afterwards leaves the page's content in place.
                        controller.ocrAccSegPage.add(ocrAccZoneId, false, newtablezone, ocrAccZoneRects, ocrAccZoneLines, ocrAccZoneLastZone);
                        ocrAccZoneRects.clear();
                        ocrAccZoneLines.clear();
                        if(ocrAccZoneLastZone)
                            controller.accurateOcrDone();
                    }
                }catch (RuntimeException ex) {
                    ex.printStackTrace();
                    throw ex;
                }
            }

    @Override
    public final void ocrLine(ParcelableLine parcelableline, boolean newparagraph, boolean newzone, boolean isTableZone)
            {
                try
                {
                    // A line with empty text is rejected with an exception instead of being
                    // buffered.
                    if(parcelableline.getText().isEmpty()) {
                        throw new RuntimeException("Line with empty text");
                    }
                    ocrAccZoneLines.add(parcelableline);
                    if(newparagraph)
                    {
                        controller.ocrAccSegPage.add(ocrAccZoneId, newzone, isTableZone, ocrAccZoneRects, ocrAccZoneLines, ocrAccZoneLastZone);
                            ocrAccZoneLines.clear();
                            ocrAccZoneRects.clear();
                            if(ocrAccZoneLastZone)
                                controller.accurateOcrDone();
                    }
                }catch (RuntimeException ex) {
                    ex.printStackTrace();
                    throw ex;
                }
            }

    @Override
    public final void ocrImageFileRenamed(String filename)
            {
                try
                {
                    controller.savingPath = filename;
                    // The page does not exist yet if a rename arrives before ocrNewPage.
                    if(controller.ocrAccSegPage != null)
                        controller.ocrAccSegPage.setSourcePath(filename);
                    if(controller.listener != null)
                        controller.listener.onOcrImageFileRenamed(filename);
                }catch (RuntimeException ex) {
                    ex.printStackTrace();
                    throw ex;
                }
            }
}
