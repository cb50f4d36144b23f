package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.StartMidlet;

/**
 * Ad overlay: requests ads through AdLoader, draws the top and bottom ad bars, opens an ad's link
 * when its bar is tapped, and shows UpdateCanvas when a reply announces a newer version.
 *
 * A reply reads, after AdLoader's swap of '?' and '@' for '*' and '^':
 * <root><toptext>..</toptext><toplink>..</toplink><bottomtext>..</bottomtext>
 * <bottomlink>..</bottomlink><version>..</version><download>..</download></root>
 * where each tag may be missing and version/download come only with an update notice.
 */
public final class Overlay {
    static String partnerId = "1";
    static String channelId = "YOUR_CID";
    static String storeSuffix = "373";
    // Set by AdLoader when a reply is not a <root> reply.
    static boolean adsEnabled;
    static boolean adsReady;
    static boolean menuShown;
    static boolean hasResults;
    static int gameMode;
    static int defaultMode;
    static int pendingMode;
    static int pendingDefault;
    static int selectedLevel;
    static int loadedLevel;
    static int defaultLevel;
    public static boolean topPressed;
    public static boolean bottomPressed;
    // The one instance; AdLoader hands each <root> reply to it.
    static Overlay rootHandler;
    static AdLoader adLoader;
    // The MIDlet attribute Ad-Server-URL; when set, AdLoader sends its requests there.
    static String adServerUrl;
    private static StartMidlet midlet;
    Display display;
    // The ads of the last reply, made live by process().
    private String replyTopText;
    private String replyTopLink;
    private String replyBottomText;
    private String replyBottomLink;
    private String replyVersion;
    private String replyDownload;
    // The ads on show.
    private static String topText;
    private static String topLink;
    private static String bottomText;
    private static String bottomLink;
    private static int width;
    private static int top;
    private static int bottom;
    private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static int color = 0xFFFFFF;

    /**
     * Must run before begin(), which hands rootHandler to AdLoader; rootHandler is null until this
     * constructor sets it.
     */
    public Overlay(StartMidlet midlet) {
        Overlay.midlet = midlet;
        this.display = Display.getDisplay(midlet);
        adServerUrl = midlet.getAppProperty("Ad-Server-URL");
        rootHandler = this;
    }

    /**
     * The starting bounds of the bars, until a canvas sets its own with setBounds.
     */
    public static void init(int width, int height, int top, int bottom) {
        setBounds(width, height, top, bottom);
    }

    public static void begin() {
        adLoader = new AdLoader(rootHandler);
        requestAds();
    }

    /**
     * The request runs on its own thread, so the screen keeps going while the server answers.
     */
    public static void requestAds() {
        new Thread(new Runnable() {
            public void run() {
                adLoader.handleResponse();
            }
        }).start();
    }

    /**
     * Keeps the ads and the update notice of a <root> reply; a missing tag gives null.
     */
    void applyResponse(String response) {
        this.replyTopText = readTag(response, "toptext");
        this.replyTopLink = readTag(response, "toplink");
        this.replyBottomText = readTag(response, "bottomtext");
        this.replyBottomLink = readTag(response, "bottomlink");
        this.replyVersion = readTag(response, "version");
        this.replyDownload = readTag(response, "download");
    }

    /**
     * Puts the ads of the last reply on show; a newer version than this MIDlet's is stored in
     * SysSettingsStore and UpdateCanvas is shown.
     */
    void process() {
        topText = this.replyTopText;
        topLink = this.replyTopLink;
        bottomText = this.replyBottomText;
        bottomLink = this.replyBottomLink;
        // The update check runs only when the reply carries a version. The stored pair is read
        // back before UpdateCanvas is built.
        if (this.replyVersion != null && isNewer(this.replyVersion, midlet.getAppProperty("MIDlet-Version"))) {
            SysSettingsStore sysSettingsStore = new SysSettingsStore(this);
            sysSettingsStore.save(this.replyVersion, this.replyDownload);
            sysSettingsStore.load();
            this.display.setCurrent(new UpdateCanvas(this));
        }
    }

    /**
     * The text between <name> and </name>, with AdLoader's '*' and '^' turned back into '?' and
     * '@'.
     */
    private static String readTag(String response, String name) {
        int start = response.indexOf("<" + name + ">");
        int end = response.indexOf("</" + name + ">");
        if (start < 0 || end < 0) {
            return null;
        }
        // start + name.length() + 2 skips the opening tag: for "toptext" that is 7 + 2 = 9
        // characters, the length of "<toptext>".
        return response.substring(start + name.length() + 2, end).replace('*', '?').replace('^', '@');
    }

    /**
     * Compares dotted version numbers part by part; a missing part counts as 0.
     */
    private static boolean isNewer(String version, String current) {
        String[] a = AdLoader.splitString(version, ".");
        String[] b = AdLoader.splitString(current, ".");
        for (int i = 0; i < a.length || i < b.length; ++i) {
            // Parts compare as numbers, so 1.10 is newer than 1.9, and 1.2 equals 1.2.0. A part
            // that is not a number throws NumberFormatException to the caller.
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /**
     * The top bar starts at y = top and the bottom bar ends at y = bottom; both are width wide.
     */
    public static void setBounds(int width, int height, int top, int bottom) {
        Overlay.width = width;
        Overlay.top = top;
        Overlay.bottom = bottom;
    }

    public static void setFont(Font font) {
        Overlay.font = font;
    }

    public static void setColor(int color) {
        Overlay.color = color;
    }

    public static void paintTop(Graphics g) {
        if (hasTopAd()) {
            g.setColor(color);
            // The bar is one font line high, with its top at y = top.
            g.fillRect(0, top, width, getTopHeight());
            g.setColor(0x000000);
            g.setFont(font);
            g.drawString(topText, width / 2, top, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public static void paintBottom(Graphics g) {
        if (hasBottomAd()) {
            g.setColor(color);
            // Filled from bottom minus the bar height up to bottom, with the text's bottom edge on
            // y = bottom.
            g.fillRect(0, bottom - getBottomHeight(), width, getBottomHeight());
            g.setColor(0x000000);
            g.setFont(font);
            g.drawString(bottomText, width / 2, bottom, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    /**
     * Returns 0 without an ad, so layouts can subtract the bar height whether or not an ad is on
     * show.
     */
    public static int getTopHeight() {
        return hasTopAd() ? font.getHeight() : 0;
    }

    public static int getBottomHeight() {
        return hasBottomAd() ? font.getHeight() : 0;
    }

    public static boolean hasTopAd() {
        return topText != null;
    }

    public static boolean hasBottomAd() {
        return bottomText != null;
    }

    public static void setTopPressed(boolean pressed) {
        topPressed = pressed;
    }

    public static void setBottomPressed(boolean pressed) {
        bottomPressed = pressed;
    }

    public static void openTopAd() {
        showScreen(topLink);
    }

    public static void openBottomAd() {
        showScreen(bottomLink);
    }

    /**
     * Hands the url to the platform, e.g. the browser.
     */
    public static void showScreen(String url) {
        try {
            // Any exception, such as ConnectionNotFoundException, is printed and ignored.
            midlet.platformRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * destroyApp shows the end-time ad, which ends the MIDlet.
     */
    public static void exitApp() {
        midlet.destroyApp(true);
    }
}
