/*
 * Persists two strings, a version and a download link, as one record of two UTF values and
 * publishes the last values read in static fields. The constructor seeds the store when it is
 * empty and then loads it, so version and downloadUrl are filled by the time it returns. save and
 * load each open and close their own handle and print failures.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Holds the update notice's version and download link in a record store whose name ends with
 * Overlay.storeSuffix, so each suffix gets its own store.
 */
final class SysSettingsStore {
    private RecordStore store;
    /**
     * The name is built once per instance from Overlay.storeSuffix, so the suffix must be set
     * before construction; a later change does not move an existing instance to another store.
     */
    private String recordStoreName = new StringBuffer().append("sys001vimap").append(Overlay.storeSuffix).toString();
    /**
     * The field stays empty until a load succeeds; on a freshly seeded store, load then yields "0"
     * for both fields.
     */
    protected static String version = "";
    protected static String downloadUrl = "";

    /**
     * Seeds the store with "0" and "0" on first use, then loads, so version and downloadUrl are
     * filled as soon as construction ends.
     */
    SysSettingsStore(final Overlay overlay) {
        try {
            // This outer open stays open across save and load, which open and close their own
            // handles; the close after the try block balances it.
            this.store = RecordStore.openRecordStore(this.recordStoreName, true);
            if (!this.hasRecords()) {
                this.save("0", "0");
            }
            this.load();
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        // Releases the constructor's own open.
        try {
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

    protected final void save(final String version, final String downloadUrl) {
        try {
            this.store = RecordStore.openRecordStore(this.recordStoreName, true);
            final ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutStream = new DataOutputStream(byteOutStream);
            // The version is written first and read first in load, so changing either order
            // without the other would swap the two fields.
            dataOutStream.writeUTF(version);
            dataOutStream.writeUTF(downloadUrl);
            dataOutStream.flush();
            final byte[] data = byteOutStream.toByteArray();
            // The record the enumeration yields last is updated, so repeated saves keep a single
            // record.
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
        }
    }

    protected final void load() {
        try {
            this.store = RecordStore.openRecordStore(this.recordStoreName, true);
            final byte[] data = new byte[1500];
            final ByteArrayInputStream byteInStream = new ByteArrayInputStream(data);
            final DataInputStream dataInStream = new DataInputStream(byteInStream);
            // Ids 1 up to the record count are read into one buffer, and the last record read sets
            // both fields; reset rewinds to offset 0 between reads.
            for (int i = 1; i <= this.store.getNumRecords(); ++i) {
                this.store.getRecord(i, data, 0);
                version = dataInStream.readUTF();
                downloadUrl = dataInStream.readUTF();
                byteInStream.reset();
            }
            byteInStream.close();
            dataInStream.close();
            this.store.closeRecordStore();
        } catch (final Exception exception) {
            System.out.println(new StringBuffer().append("Problen in Read Setting DB=").append(exception).toString());
        }
    }
}
