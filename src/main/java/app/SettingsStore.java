/*
 * Keeps game progress in one binary record of a MIDP record store, opening the store at the start
 * of each save or load and closing it at the end. saveSettings serialises its arguments into a
 * byte array and either adds it or overwrites an existing record; loadSettings parses the same
 * layout back into the static unlock arrays, which other code reads directly. Failures are printed
 * and the store is closed, so callers see no error.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingsStore {
   public static boolean[] categoryUnlocked = new boolean[3];
   public static int[] levelStars = new int[90];
   public static boolean[] levelUnlocked = new boolean[30];
   private RecordStore recordStore;

   public SettingsStore(MainMenuCanvas menu) {
      try {
         this.recordStore = RecordStore.openRecordStore("vmsV000373", true);
      } catch (Exception e) {
      }

      this.hasRecords();
      this.closeAfterUse();
   }

   private boolean hasRecords() {
      try {
         return this.recordStore.getNumRecords() > 0;
      } catch (RecordStoreException e) {
         System.out.println(e);
         e.printStackTrace();
         return false;
      }
   }

   public final void saveSettings(boolean header, int value, int reserved, boolean[] flagValues, int count, String label) {
      try {
         this.recordStore = RecordStore.openRecordStore("vmsV000373", true);
         ByteArrayOutputStream bytes;
         DataOutputStream data = new DataOutputStream(bytes = new ByteArrayOutputStream());
         // Layout: boolean, value, int 0, one boolean per flag, count, UTF label; loadSettings
         // reads 30 then 3 booleans at the flag position, so the later fields line up only when
         // flagValues has 33 entries.
         data.writeBoolean(true);
         data.writeInt(value);
         data.writeInt(0);

         for(int i = 0; i < flagValues.length; ++i) {
            data.writeBoolean(flagValues[i]);
         }

         data.writeInt(count);
         data.writeUTF(label);
         data.flush();
         byte[] record = bytes.toByteArray();
         if (this.recordStore.getNumRecords() < 1) {
            this.recordStore.addRecord(record, 0, record.length);
         } else {
            // overwrite the last record in the store
            RecordEnumeration records = this.recordStore.enumerateRecords(null, null, true);
            // Ends as the id the enumeration yields last; with no comparator that order is up to
            // the implementation.
            int recordId = 1;

            while(records.hasNextElement()) {
               recordId = records.nextRecordId();
            }

            this.recordStore.setRecord(recordId, record, 0, record.length);
         }

         bytes.reset();
         bytes.close();
         data.close();
         this.recordStore.closeRecordStore();
      } catch (Exception e) {
         System.out.println("Problen in Write Setting DB=" + e);
         this.closeAfterUse();
      }
   }

   public final void loadSettings() {
      try {
         this.recordStore = RecordStore.openRecordStore("vmsV000373", true);
         // A record longer than 1500 bytes makes getRecord throw, which ends the load in the catch
         // below.
         byte[] buffer = new byte[1500];
         ByteArrayInputStream bytes = new ByteArrayInputStream(buffer);
         DataInputStream data = new DataInputStream(bytes);

         // Every record id from 1 to the count is parsed into the same static arrays, so the last
         // record read decides the values.
         for(int recordId = 1; recordId <= this.recordStore.getNumRecords(); ++recordId) {
            this.recordStore.getRecord(recordId, buffer, 0);
            data.readBoolean();
            data.readInt();
            data.readInt();

            for(int i = 0; i < levelUnlocked.length; ++i) {
               levelUnlocked[i] = data.readBoolean();
            }

            for(int i = 0; i < categoryUnlocked.length; ++i) {
               categoryUnlocked[i] = data.readBoolean();
            }

            data.readInt();
            data.readUTF();
            // Rewinds to offset 0, as no mark was set, so the next record copied into the buffer
            // is parsed from its start.
            bytes.reset();
         }

         bytes.close();
         data.close();
         this.recordStore.closeRecordStore();
      } catch (Exception e) {
         System.out.println("Problen in Read Setting DB=" + e);
         this.closeAfterUse();
      }
   }

   private void closeAfterUse() {
      try {
         this.recordStore.closeRecordStore();
      } catch (Exception e) {
      }
   }
}
