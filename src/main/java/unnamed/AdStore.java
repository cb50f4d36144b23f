package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Holds one string value (the generated device id of AdLoader) in the record store of the given
 * name.
 */
final class AdStore {
    private RecordStore store;
    private String recordStoreName;

    /**
     * Opens the store so hasRecords() can tell right away whether a value was saved before.
     */
    AdStore(final String name) {
        this.recordStoreName = name;
        try {
            this.store = RecordStore.openRecordStore(this.recordStoreName, true);
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * True when at least one record exists. Any RecordStoreException reads as false.
     */
    protected final boolean hasRecords() {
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

    /**
     * The value goes out with writeUTF; load() reads it back the same way.
     */
    protected final void save(final String value) {
        try {
            this.store = RecordStore.openRecordStore(this.recordStoreName, true);
            final ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutStream = new DataOutputStream(byteOutStream);
            dataOutStream.writeUTF(value);
            dataOutStream.flush();
            final byte[] data = byteOutStream.toByteArray();
            // Overwrites the last record id the enumeration yields, so only one record is kept.
            if (this.store.getNumRecords() >= 1) {
                final RecordEnumeration en = this.store.enumerateRecords(null, null, true);
                // Starts at 1 but is replaced by the first id the enumeration yields, since the
                // store is not empty here.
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
            // Any failure is printed and dropped, and the previously saved value stays.
            System.out.println(new StringBuffer().append("Problen in Write Setting DB=").append(exception).toString());
        }
    }

    /**
     * Returns the saved value, or "" when nothing could be read.
     */
    protected final String load() {
        String value = "";
        try {
            this.store = RecordStore.openRecordStore(this.recordStoreName, true);
            // A record over 1500 bytes does not fit and ends the read with an exception, returning
            // the value read so far.
            final byte[] data = new byte[1500];
            final ByteArrayInputStream byteInStream = new ByteArrayInputStream(data);
            final DataInputStream dataInStream = new DataInputStream(byteInStream);
            // Ids are read from 1 to the record count. Since save keeps one record, the last value
            // read is the one returned.
            for (int i = 1; i <= this.store.getNumRecords(); ++i) {
                this.store.getRecord(i, data, 0);
                value = dataInStream.readUTF();
                // reset() rewinds to the start of the buffer, so the next record's readUTF starts
                // at byte 0.
                byteInStream.reset();
            }
            byteInStream.close();
            dataInStream.close();
            this.store.closeRecordStore();
        } catch (final Exception exception) {
            System.out.println(new StringBuffer().append("Problen in Read Setting DB=").append(exception).toString());
        }
        return value;
    }
}
