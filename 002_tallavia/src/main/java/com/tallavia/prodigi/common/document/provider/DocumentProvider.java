/*
 * Carries the IDocumentProvider calls over a Binder. The constructor registers the object under
 * DESCRIPTOR, so in the same process asInterface finds it through queryLocalInterface and callers
 * invoke the subclass's methods directly, with no parcels. Across processes, asInterface wraps the
 * binder in Proxy. Proxy writes the interface token and the arguments, sends the call under a code
 * from 1 to 9, then reads an exception marker and the result. onTransact mirrors this on the
 * receiving side, so both sides must keep the same codes, argument order and result order, with
 * rects encoded by writeRect.
 */
package com.tallavia.prodigi.common.document.provider;

import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The binder through which a reading service hands the pages of a document to the text viewer:
 * the receiving side of IDocumentProvider (codes 1 getPageText, 2 getPageCount, 3 saveState,
 * 4 getLastPage, 5 getLastBounds, 6 getChapterNames, 7 getChapterPages, 8 getPageForChapter,
 * 9 getPageLabel), and asInterface for the viewer: the binder itself in the same process, a proxy
 * otherwise.
 */
public abstract class DocumentProvider extends Binder implements IDocumentProvider {
    /**
     * The token written by Proxy.request must equal this string, or enforceInterface on the
     * receiving side rejects the call.
     */
    static final String DESCRIPTOR = "com.tallavia.prodigi.common.document.provider.IDocumentProvider";

    public DocumentProvider() {
        // This registration is what lets queryLocalInterface return this object in its own
        // process.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. A local provider is returned as itself, and any other binder gets
     * a new Proxy on each call.
     */
    public static IDocumentProvider asInterface(IBinder binder) {
        if (binder == null)
            return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IDocumentProvider)
            return (IDocumentProvider) local;
        return new Proxy(binder);
    }

    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // An interface query is answered with the descriptor and needs no token check.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Codes outside 1 to 9 are left to Binder's default handling, so the switch below sees
        // only known codes.
        if (code < 1 || code > 9)
            return super.onTransact(code, data, reply, flags);

        // This consumes the token that Proxy.request wrote, so the reads that follow start at the
        // first argument.
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
        case 1:
            String text = getPageText(data.readInt());
            // The no-exception marker comes before each result, matching the readException in
            // Proxy.call.
            reply.writeNoException();
            reply.writeString(text);
            break;
        case 2:
            int count = getPageCount();
            reply.writeNoException();
            reply.writeInt(count);
            break;
        case 3:
            int page = data.readInt();
            // The page is read first, then a presence flag, and the rect only if the flag is
            // non-zero, the order in which Proxy.saveState writes them.
            saveState(page, data.readInt() != 0 ? Rect.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            break;
        case 4:
            int lastPage = getLastPage();
            reply.writeNoException();
            reply.writeInt(lastPage);
            break;
        case 5:
            Rect bounds = getLastBounds();
            reply.writeNoException();
            writeRect(reply, bounds);
            break;
        case 6:
            List<String> names = getChapterNames();
            reply.writeNoException();
            reply.writeStringList(names);
            break;
        case 7:
            // writeList records each element's type along with its value, and the proxy reads it
            // back with readArrayList and a class loader.
            List pages = getChapterPages();
            reply.writeNoException();
            reply.writeList(pages);
            break;
        case 8:
            int chapterPage = getPageForChapter(data.readString());
            reply.writeNoException();
            reply.writeInt(chapterPage);
            break;
        // After the range check, only code 9 reaches this branch.
        default:
            String label = getPageLabel(data.readInt());
            reply.writeNoException();
            reply.writeString(label);
        }
        return true;
    }

    /** A rect, or null, as a presence flag (1 or 0) followed by the rect. */
    static void writeRect(Parcel parcel, Rect rect) {
        if (rect != null) {
            parcel.writeInt(1);
            rect.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    private static final class Proxy implements IDocumentProvider {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        public IBinder asBinder() {
            return remote;
        }

        /**
         * Every request starts with the interface token that onTransact checks.
         */
        private static Parcel request() {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            return data;
        }

        private static Parcel request(int pageNumber) {
            Parcel data = request();
            data.writeInt(pageNumber);
            return data;
        }

        /** The provider's methods declare no RemoteException: a failed call is thrown unchecked. */
        private Parcel call(int code, Parcel data) {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
            } catch (RemoteException e) {
                reply.recycle();
                throw new RuntimeException(e);
            } catch (RuntimeException e) {
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
            return reply;
        }

        public String getPageText(int pageNumber) {
            Parcel reply = call(1, request(pageNumber));
            String text = reply.readString();
            reply.recycle();
            return text;
        }

        public int getPageCount() {
            Parcel reply = call(2, request());
            int count = reply.readInt();
            reply.recycle();
            return count;
        }

        public void saveState(int pageNumber, Rect bounds) {
            Parcel data = request(pageNumber);
            writeRect(data, bounds);
            // saveState's reply carries no result, so it is recycled at once.
            call(3, data).recycle();
        }

        public int getLastPage() {
            Parcel reply = call(4, request());
            int page = reply.readInt();
            reply.recycle();
            return page;
        }

        public Rect getLastBounds() {
            Parcel reply = call(5, request());
            // This mirrors writeRect: a zero flag means no rect was sent.
            Rect bounds = reply.readInt() != 0 ? Rect.CREATOR.createFromParcel(reply) : null;
            reply.recycle();
            return bounds;
        }

        public List<String> getChapterNames() {
            Parcel reply = call(6, request());
            // This reads the format that writeStringList wrote in case 6.
            List<String> names = reply.createStringArrayList();
            reply.recycle();
            return names;
        }

        public List getChapterPages() {
            Parcel reply = call(7, request());
            List pages = reply.readArrayList(DocumentProvider.class.getClassLoader());
            reply.recycle();
            return pages;
        }

        public int getPageForChapter(String chapterId) {
            Parcel data = request();
            // The chapter id follows the token, where case 8 reads it with readString.
            data.writeString(chapterId);
            Parcel reply = call(8, data);
            int page = reply.readInt();
            reply.recycle();
            return page;
        }

        public String getPageLabel(int pageNumber) {
            Parcel reply = call(9, request(pageNumber));
            String label = reply.readString();
            reply.recycle();
            return label;
        }
    }
}
