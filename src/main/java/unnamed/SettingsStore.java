/*
 * Persists the language choice as one record holding a boolean flag followed by a UTF string, and
 * publishes the last values read in the static languageChosen and language fields. The constructor
 * seeds the store with false and en-us when it is empty; Localizer later calls load and reads the
 * static fields. save and load each open and close their own handle and print any failure.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import app.SplashCanvas;

public final class SettingsStore {
    private RecordStore store;
    public static boolean languageChosen;
    public static String language;

    public SettingsStore(SplashCanvas canvas) {
        try {
            store = RecordStore.openRecordStore("vmsV0013373", true);
        } catch (Exception exception) {
        }
        // hasRecords returns false on a RecordStoreException as well as on an empty store, so
        // either case triggers the seed write.
        if (!hasRecords()) {
            save(false, "en-us");
        }
        // Releases the constructor's own open.
        try {
            store.closeRecordStore();
        } catch (Exception exception) {
        }
    }

    private boolean hasRecords() {
        try {
            int num = store.getNumRecords();
            if (num > 0) {
                return true;
            } else {
                return false;
            }
        } catch (RecordStoreException exception) {
            System.out.println(exception);
            exception.printStackTrace();
            return false;
        }
    }

    public final void save(boolean flag, String language) {
        try {
            store = RecordStore.openRecordStore("vmsV0013373", true);
            ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
            DataOutputStream dataOutStream = new DataOutputStream(byteOutStream);
            dataOutStream.writeBoolean(flag);
            dataOutStream.writeUTF(language);
            dataOutStream.flush();
            byte data[] = byteOutStream.toByteArray();
            // The record the enumeration yields last is overwritten, so the store holds one record
            // rather than one per save.
            if (store.getNumRecords() >= 1) {
                RecordEnumeration en = store.enumerateRecords(null, null, true);
                int id = 1;
                while (en.hasNextElement()) {
                    id = en.nextRecordId();
                }
                store.setRecord(id, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            byteOutStream.reset();
            byteOutStream.close();
            dataOutStream.close();
            store.closeRecordStore();
        } catch (Exception exception) {
            System.out.println(new StringBuffer().append("Problen in Write Setting DB=").append(exception).toString());
        }
    }

    public final void load() {
        try {
            store = RecordStore.openRecordStore("vmsV0013373", true);
            byte data[] = new byte[1500];
            ByteArrayInputStream byteInStream = new ByteArrayInputStream(data);
            DataInputStream dataInStream = new DataInputStream(byteInStream);
            // The last record read wins. readBoolean then readUTF must match the write order in
            // save, and reset rewinds to offset 0 before each further record.
            for (int i = 1; i <= store.getNumRecords(); i++) {
                store.getRecord(i, data, 0);
                languageChosen = dataInStream.readBoolean();
                language = dataInStream.readUTF();
                byteInStream.reset();
            }
            byteInStream.close();
            dataInStream.close();
            store.closeRecordStore();
        } catch (Exception exception1) {
            System.out.println(new StringBuffer().append("Problen in Read Setting DB=").append(exception1).toString());
        }
    }
}
