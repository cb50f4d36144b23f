/*
 * Builds an ad request URL from the Overlay partner and channel ids plus a device id, fetches it
 * over HTTP and routes the reply. The constructor fixes the device id, reusing one saved in an
 * AdStore or deriving and saving a new one, and appends it to the URL. handleResponse then calls
 * fetchUrl, which returns the body, or a string starting with Nodata on failure. A Nodata reply
 * shows a note whose Ok command exits the app, a reply starting with <root> goes to the overlay's
 * parser, and anything else sets Overlay's ad flags and default mode and level.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class AdLoader implements CommandListener {
   private Overlay overlay;
   private Command okCommand;
   /**
    * Starting value, which stays in the URL only if the constructor's load or derivation throws
    * before replacing it.
    */
   private static String imei = "358584031043" + Overlay.partnerId;
   /**
    * Ends with imei= so the constructor can append the device id; a null Overlay.adServerUrl falls
    * back to the built-in server address.
    */
   private String adUrl = (Overlay.adServerUrl != null ? Overlay.adServerUrl : "http://www.adserver.example/ads/adsreq.aspx") + "?Pid=" + Overlay.partnerId + "&Cid=" + Overlay.channelId + "&TotAds=2&imei=";
   private static String userAgent = "Nokiac5-00/061.005; Profile/MIDP-2.1 Configuration/CLDC-1.1";
   private int badRequestCount = 0;
   private int responseStatus = 0;
   private AdStore adStore;

   AdLoader(Overlay overlay) {
      this.overlay = overlay;

      try {
         this.adStore = new AdStore("pkpv007" + Overlay.partnerId);
         if (this.adStore.hasRecords()) {
            imei = this.adStore.load();
         } else {
            // derive a pseudo device id from the current time and the partner id
            Date now = new Date();
            long partnerValue = Long.parseLong(Overlay.partnerId);
            // With partner id 10, the offset is 10 * (10 + 5 + 3) = 180, added to the current time
            // in milliseconds; a partner id that is not a number throws here and skips saving.
            long seed = now.getTime() + partnerValue * (partnerValue + partnerValue / 2L + partnerValue / 3L);
            imei = String.valueOf(seed);
            imei = encodeImei(false, imei);
            // Saving the id lets later runs take the hasRecords branch and send the same id.
            this.adStore.save(imei);
         }
      } catch (Exception e) {
         System.out.println("In Add IMEI in Load Ads");
      }

      this.adUrl = this.adUrl + imei;
   }

   private static String encodeImei(boolean flag, String value) {
      String result = value;
      int length = result.length();
      char[] chars = result.toCharArray();

      try {
         // The bound parses as (15 - length) << 1, and odd indexes append chars[i + 1]. For a
         // 13-digit time such as 1234567890123 the bound is 4, so i = 1 and 3 append 3 and 5,
         // giving 15 characters. Values of 15 or more characters get nothing appended, and an
         // index past the end throws into the catch below.
         for(int i = 0; i < 15 - length << 1 && i <= chars.length - 1; ++i) {
            if (i % 2 != 0) {
               result = result + chars[i + 1];
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      if (result.length() < 15) {
         for(int i = 0; i < 15 - result.length(); ++i) {
            result = result + "0";
         }
      }

      System.out.println("return time IMEI = " + result + "devId len =" + result.length());
      return result;
   }

   protected final void handleResponse() {
      try {
         String response = this.fetchUrl(adUrl);
         // responseStatus is -1 only when getResponseCode threw in fetchUrl; then the 400 page
         // text with badRequestCount at 1 triggers one more fetch, and the status is set to 1 so
         // later fetches skip getResponseCode.
         if(responseStatus == -1) {
            if(response.equals("<h1>Bad Request (Invalid Header Name)</h1>") && badRequestCount == 1) {
               response = this.fetchUrl(adUrl);
               badRequestCount = -1;
            }

            this.responseStatus = 1;
         }

         // Only the exact string Nodata shows the note; the Nodata * returned on a read
         // IOException falls to the last branch below.
         if(response.equals("Nodata")) {
            this.showAddNote();
         } else {
            System.out.println("-----------------Response-----------");
            System.out.println("Actual Response===" + response);
            System.out.println("-----------------Response-----------");
            if(response.startsWith("<root>")) {
               this.overlay.applyResponse(response.replace('?', '*').replace('@', '^'));
               Overlay.rootHandler.process();
            } else {
               // Any other body, including an error page, sets these flags and copies the default
               // mode, pending mode and level into Overlay.
               Overlay.adsEnabled = true;
               Overlay.adsReady = true;
               Overlay.gameMode = Overlay.defaultMode;
               Overlay.pendingMode = Overlay.pendingDefault;
               Overlay.menuShown = true;
               Overlay.hasResults = true;
               Overlay.selectedLevel = Overlay.loadedLevel = Overlay.defaultLevel;
            }
         }
      } catch (NullPointerException e) {
         System.out.println("NullPointerException in getStream =" + e);
      } catch (Exception e) {
         System.out.println("Exception in getStream =" + e);
      }

   }

   protected final void showAddNote() {
      String note = "This is a Free application. It can run only when a proper network or GPRS connection is available. So please check your phone\'s permission or connection settings and try again.";

      try {
         Form addNoteForm = new Form("Note");
         // This is the only command on the form, so the note stays until Ok, which commandAction
         // turns into an app exit.
         this.okCommand = new Command("Ok", Command.OK, 5);
         addNoteForm.addCommand(this.okCommand);
         addNoteForm.append(note);
         addNoteForm.setCommandListener(this);
         this.overlay.display.setCurrent(addNoteForm);
      } catch (Exception e) {
         System.out.println("Exception in  showAddNote= " + e);
      }

   }

   protected final void showAlert(String title, String message) {
      try {
         Alert alert = new Alert(title, message, null, AlertType.CONFIRMATION);
         alert.setTimeout(2000);
         this.overlay.display.setCurrent(alert);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.okCommand) {
         Overlay.exitApp();
      }

   }

   private String fetchUrl(String url) {
      try {
         System.out.println(" Ads Request in getDataFromUrl() =  " + url);
         StringBuffer buffer = new StringBuffer();
         HttpConnection connection = null;

         long length;
         int responseCode = 0;

         try {
            try {
               connection = (HttpConnection)Connector.open(url);
            } catch (Exception e) {
               return "Nodata";
            }

            try {
               userAgent = System.getProperty("microedition.platform") + "; " + "Profile/" + System.getProperty("microedition.profiles") + " Configuration/" + System.getProperty("microedition.configuration");
            } catch (Exception e) {
               userAgent = "Nokiac5-00/061.005; Profile/MIDP-2.1 Configuration/CLDC-1.1";
            }

            // drop the java_build_version part from the user agent
            String[] parts = splitString(userAgent, ";");
            String filtered = "";

            // Example: platform;java_build_version=1.0.5; Profile/MIDP-2.1 Configuration/CLDC-1.1
            // splits into three tokens. The middle one is dropped and the rest are rejoined with
            // semicolons, keeping the untrimmed last token's leading space, to give platform;
            // Profile/MIDP-2.1 Configuration/CLDC-1.1;.
            for(int i = 0; i < parts.length; ++i) {
               if (!parts[i].startsWith("java_build_version") && !parts[i].equals("java_build_version=1.0.5")) {
                  filtered = filtered + parts[i] + ";";
               }
            }

            if (parts.length > 0 && filtered.length() > 0) {
               userAgent = filtered;
            }

            connection.setRequestProperty("User-Agent", userAgent);

            try {
               // The status code is read only while responseStatus is 0; once it is 1 or -1,
               // responseCode stays 0, so neither the 400 retry nor the 200 branch runs.
               if (this.responseStatus == 0) {
                  responseCode = connection.getResponseCode();
               }
            } catch (Exception e) {
               this.responseStatus = -1;
            }

            // On a first 400 the same url is requested once more and its result is returned;
            // badRequestCount stops further retries.
            if (responseCode == 400) {
               if (this.badRequestCount == 0) {
                  this.badRequestCount = 1;
                  connection.close();
                  return this.fetchUrl(this.adUrl);
               }
            } else if (responseCode == 200) {
               this.responseStatus = 1;
            }
         } catch (Exception e) {
            if (connection != null) {
               connection.close();
            }

            return "Nodata";
         }

         InputStream input = null;

         try {
            input = connection.openInputStream();
         } catch (IOException e) {
            if (connection != null) {
               connection.close();
            }

            return "Nodata";
         }

         int read;
         // With a known length, exactly that many reads are made, skipping end-of-stream results;
         // otherwise bytes are read until end of stream. Each byte becomes one char, so multi-byte
         // text is not decoded.
         if ((length = connection.getLength()) != -1L) {
            for(int i = 0; i < length; ++i) {
               if ((read = input.read()) != -1) {
                  buffer.append((char)read);
               }
            }
         } else {
            while((read = input.read()) != -1) {
               input.available();
               buffer.append((char)read);
            }
         }

         input.close();
         connection.close();
         System.out.println("Successs ====== " + buffer.toString());
         return buffer.toString();
      } catch (ConnectionNotFoundException e) {
         return "Nodata";
      } catch (SecurityException e) {
         return "Nodata";
      } catch (IOException e) {
         return "Nodata *";
      } catch (Exception e) {
         return "Nodata";
      }
   }

   /**
    * Splits on separator, trimming and dropping empty tokens; the last token is not trimmed. An empty
    * input gives an empty array.
    */
   protected static String[] splitString(String input, String separator) {
      Vector tokens = new Vector();

      int index;
      String token;
      for(index = input.indexOf(separator); index >= 0; index = input.indexOf(separator)) {
         // A token of only spaces passes this check before trimming, so it is kept as an empty
         // string; adjacent separators give an empty token that is skipped.
         if (!(token = input.substring(0, index)).equals("")) {
            tokens.addElement(token.trim());
         }

         input = input.substring(index + separator.length());
      }

      if (!input.equals("")) {
         tokens.addElement(input);
      }

      String[] result = new String[tokens.size()];
      if (tokens.size() > 0) {
         for(index = 0; index < tokens.size(); ++index) {
            result[index] = (String)tokens.elementAt(index);
         }

         return result;
      } else {
         return result;
      }
   }
}
