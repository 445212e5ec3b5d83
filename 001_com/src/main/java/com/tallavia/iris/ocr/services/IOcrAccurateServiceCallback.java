package com.tallavia.iris.ocr.services;

import android.os.IInterface;
import android.os.RemoteException;

import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableLine;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableRectangle;

import java.util.List;

/**
 * Binder callback for recognition progress: a new page, zones with their rectangles, lines, and a
 * renamed image file. Zones and lines carry flags for picture, graphics and text bulk content.
 */
public interface IOcrAccurateServiceCallback extends IInterface {

    public void ocrNewPage(int pageIndex) throws RemoteException;

    public void ocrZone(long imageToken, List<ParcelableRectangle> segments,
                        boolean hasPicture, boolean hasGraphics, boolean hasTextBulk)
            throws RemoteException;

    public void ocrLine(ParcelableLine line, boolean hasPicture,
                        boolean hasGraphics, boolean hasTextBulk)
            throws RemoteException;

    public void ocrImageFileRenamed(String filePath)
            throws RemoteException;

}
