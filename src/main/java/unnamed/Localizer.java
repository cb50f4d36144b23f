/*
 * Loads a locale's key=value strings from a UTF-8 resource under /locale/ into a static table that
 * getString serves. The constructor asks the settings store for a saved language choice. If there
 * is one, that language is loaded and SplashCanvas.languageNeeded is cleared; otherwise en-us is
 * loaded and the flag stays set. Any failure while reading falls back to loading en-us.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

import app.SplashCanvas;

public final class Localizer {
    private String localeCode = "";
    /**
     * Each loadLocale call replaces this static table wholesale, so getString reads only the most
     * recently loaded locale.
     */
    private static Hashtable strings;

    public Localizer(LanguageCanvas languageCanvas) {
        SplashCanvas.languageNeeded = true;
        localeCode = "en-us";
        // load must run before the branch, because it fills the static
        // SettingsStore.languageChosen and language that the branch reads.
        languageCanvas.settingsStore.load();
        if (SettingsStore.languageChosen) {
            localeCode = SettingsStore.language.toLowerCase();
            SplashCanvas.languageNeeded = false;
            loadLocale(localeCode);
        } else {
            localeCode = "en-us";
            loadLocale(localeCode);
        }
    }

    public final void loadLocale(String locale) {
        localeCode = locale;
        strings = new Hashtable();
        Reader inputReader = null;
        int rc;
        String line;
        String trimmedLine;
        String key;
        String value;

        try {
            InputStream inputStream = getClass().getResourceAsStream(
                    new StringBuffer()
                            .append("/locale/")
                            .append(localeCode)
                            .append(".properties")
                            .toString());
            inputReader = new InputStreamReader(inputStream, "UTF-8");
            boolean done = false;
            char newLine = '\n';
            char[] buffer = new char[1];
            StringBuffer sb = new StringBuffer();

            // Read one character at a time and parse each "key=value" line; the end of the
            // input ends the last line too
            while (!done) {
                rc = inputReader.read(buffer, 0, buffer.length);
                // The loop stops only on a -1 read with an empty buffer. Flushing a final
                // unterminated line empties sb, so the next -1 read ends the loop.
                if (rc != -1 || sb.length() > 0) {
                    if (rc == -1 || buffer[0] == newLine) {
                        line = sb.toString();
                        trimmedLine = line.trim();
                        // Comment lines, lines of two or fewer trimmed characters and lines
                        // without '=' are skipped. For "  Title = Hello \r" the key is "title" and
                        // the value "Hello", since trim also drops the carriage return; a later
                        // duplicate key replaces the earlier one.
                        if (!trimmedLine.startsWith("#")
                                && trimmedLine.length() > 2
                                && trimmedLine.indexOf('=') != -1) {
                            // The line is split at the first '=', so a value may itself contain
                            // '='.
                            key = trimmedLine.substring(0, trimmedLine.indexOf('=')).trim().toLowerCase();
                            value = trimmedLine.substring(trimmedLine.indexOf('=') + 1).trim();
                            strings.put(key, value);
                            System.out.println(
                                    new StringBuffer()
                                            .append("Loading setting: ")
                                            .append(key)
                                            .append("='")
                                            .append(value)
                                            .append("'")
                                            .toString());
                        }
                        sb.setLength(0);
                    } else {
                        sb.append(buffer[0]);
                    }
                } else {
                    done = true;
                }
            }
            try {
                inputReader.close();
                inputReader = null;
            } catch (IOException e) {
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error loading resources: ").append(e).toString());
            System.out.println("Start loading EN-US bydefaul");
            try {
                if (inputReader != null) {
                    inputReader.close();
                }
            } catch (IOException ex) {
            }
            // The fallback starts over with a fresh table, so strings parsed before the error are
            // discarded.
            loadLocale("en-us");
        }
    }

    public static String getString(String key) {
        String value;
        // The key is lowercased to match how keys were stored, so lookups ignore case; an unknown
        // key is logged and returned unchanged.
        if ((value = (String) strings.get(key.toLowerCase())) != null) {
            return value;
        } else {
            System.out.println(new StringBuffer()
                    .append("Attempt to get an unknown resource string: ")
                    .append(key)
                    .toString());
            return key;
        }
    }
}
