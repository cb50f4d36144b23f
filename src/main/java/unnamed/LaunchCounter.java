/*
 * Keeps a single launch count as one four-byte int record in a MIDP record store and publishes the
 * last value read in the static launchCount. The constructor seeds the store with 0 when it has no
 * records; ExitCanvas then calls loadCount and afterwards saveCount. Each method opens and closes
 * its own handle, and failures are printed and end in closeAfterError.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class LaunchCounter {
    private RecordStore store;
    protected static int launchCount = 0;

    /**
     * On first use the store is empty, so a zero count is written.
     */
    public LaunchCounter(final ExitCanvas exitCanvas) {
        try {
            // Opened with create set, so the first run makes an empty store. saveCount opens it
            // again inside this open, and the close below balances this outer one.
            this.store = RecordStore.openRecordStore("rateitRMS373", true);
            if (!this.hasRecords()) {
                this.saveCount(0);
            }
            this.store.closeRecordStore();
        } catch (final Exception exception) {
        }
    }

    private boolean hasRecords() {
        try {
            final int num = this.store.getNumRecords();
            if (num > 0) {
                return true;
            }
            return false;
        } catch (final RecordStoreException exception) {
            System.out.println(exception);
            exception.printStackTrace();
            return false;
        }
    }

    public final void saveCount(final int count) {
        try {
            this.store = RecordStore.openRecordStore("rateitRMS373", true);
            final ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutStream = new DataOutputStream(byteOutStream);
            dataOutStream.writeInt(count);
            dataOutStream.flush();
            final byte[] data = byteOutStream.toByteArray();
            // The new value replaces the record whose id the enumeration returns last, so the
            // store keeps one record instead of growing by one per launch.
            if (this.store.getNumRecords() >= 1) {
                final RecordEnumeration en = this.store.enumerateRecords(null, null, true);
                int id = 1;
                while (en.hasNextElement()) {
                    id = en.nextRecordId();
                }
                this.store.setRecord(id, data, 0, data.length);
            } else {
                this.store.addRecord(data, 0, data.length);
            }
            byteOutStream.reset();
            byteOutStream.close();
            dataOutStream.close();
            this.store.closeRecordStore();
        } catch (final Exception exception) {
            System.out.println(new StringBuffer().append("Problen in Write Setting DB=").append(exception).toString());
            this.closeAfterError();
        }
    }

    public final void loadCount() {
        try {
            this.store = RecordStore.openRecordStore("rateitRMS373", true);
            final byte[] data = new byte[1500];
            final ByteArrayInputStream byteInStream = new ByteArrayInputStream(data);
            final DataInputStream dataInStream = new DataInputStream(byteInStream);
            // Each id from 1 up to the record count is read into the same buffer, and the last one
            // read sets launchCount; reset rewinds the stream to offset 0 before the next read.
            for (int i = 1; i <= this.store.getNumRecords(); ++i) {
                this.store.getRecord(i, data, 0);
                launchCount = dataInStream.readInt();
                byteInStream.reset();
            }
            byteInStream.close();
            dataInStream.close();
            this.store.closeRecordStore();
        } catch (final Exception exception) {
            System.out.println(new StringBuffer().append("Problen in Read Setting DB=").append(exception).toString());
            this.closeAfterError();
        }
    }

    /**
     * Any failure of the close itself is swallowed, so the error paths in saveCount and loadCount
     * cannot throw.
     */
    private void closeAfterError() {
        try {
            this.store.closeRecordStore();
        } catch (final Exception exception) {
        }
    }
}
