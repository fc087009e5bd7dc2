/*
 * Holds the phone display's skin as shared static state: fixed layout rectangles, points and
 * colors, plus images, animated icons, fonts and top-level windows that applySkin loads in a set
 * order. applySkin runs loadImages, loadIcons, loadFonts, loadWindows and then renderScreen, and
 * later steps read fields that earlier steps set, such as the throbber image and the root window.
 * Views are built on demand from these images by getView, which caches one per view class and id.
 * release disposes or invalidates the loaded resources, destroys the windows and empties the view
 * cache, after which applySkin must run again before the resources are used.
 */
package cip.g3.display;

import cip.l10n.Alignment;
import cip.l10n.LocaleRecord;
import cip.l10n.NamedInt;
import cip.l10n.SkinProperty;
import cip.logger.LogLevel;
import cip.pool.ResourceFileCopier;
import cip.props.PropertyException;
import cip.sys.SystemManager;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A repository for skin-related resources.
 */
public final class SkinResources
{
    /**
     * No instances: every member is static, so one skin is shared by all callers in the process.
     */
    private SkinResources() {} // prevent instance construction
    
    //// ONE-TIME ASSIGNMENTS
    final private static Hashtable viewCache = new Hashtable();
    
    //////////////////////////////////////////////////////////////
    //////////////////// RESOURCES ///////////////////////////////
    //////////////////////////////////////////////////////////////

    //// FIXED PALETTE
    public final static Color colorMuted = new Color(255, 153, 152, 170);
    public final static Color colorDefault = Color.black;
    public final static Color colorLight = new Color(255, 204, 187, 204);
    public final static Color colorPale = new Color(255, 221, 221, 238);
    public final static Color colorNone = Color.black;
    public final static Color colorShadow = new Color(255, 153, 136, 170);

    //// FIXED TASKBAR COMPONENTS
    public final static Point overviewCorner = new Point(300, 2);
    /**
     * Height of fontText, written by loadFonts and 0 until then. Static fields initialize in
     * textual order, so menuBounds, declared further down, is first built with this 0 as its
     * height.
     */
    public static int fontHeight = 0;
    public final static Point titleOffset = new Point(0, 22);
    /**
     * scrollOffset and indicatorOffset hold the same point, x 301, one pixel right of
     * overviewCorner's x of 300.
     */
    public final static Point scrollOffset = new Point(301, 1);
    public final static Point indicatorOffset = new Point(301, 1);
    public final static Point iconInset = new Point(15, 0);
    public final static Point shadowOffset = new Point(2, 2);

    //// FIXED SCREEN REGIONS
    public final static Rect screenBounds = new Rect(0, 0, 320, 234);
    /**
     * The screen is stacked top to bottom inside the 320x234 screenBounds: title bar 0–22, content
     * and menu rows 22–190, bottom bar 190–212, and touch buttons 213–234.
     */
    public final static Rect titleBarBounds = new Rect(0, 0, 320, 22);
    public final static Rect taskbarIconBounds = new Rect(0, 0, 39, 22);
    public final static Rect iconBounds = new Rect(9, 0, 18, 18);
    /**
     * contentBounds is 262 wide, the same width as taskbarBounds and statusBarBounds, and ends at
     * y 22 + 168 = 190, where bottomBarBounds begins.
     */
    public final static Rect contentBounds = new Rect(0, 22, 262, 168);
    public final static Rect titleTextBounds = new Rect(37, 0, 223, 22);
    public final static Rect titleBounds = new Rect(0, 0, 245, 22);
    /**
     * kateBounds spans x 260–320, so it reaches the screen's right edge and starts two pixels
     * inside contentBounds' right end at 262.
     */
    public final static Rect kateBounds = new Rect(260, 22, 60, 21);
    /**
     * bodyBounds covers y 22–191 at full width, while fullscreenBounds has the same 169-pixel
     * height but starts at y 0.
     */
    public final static Rect bodyBounds = new Rect(0, 22, 320, 169);
    public final static Rect fullscreenBounds = new Rect(0, 0, 320, 169);
    /**
     * The line halves leave a one-pixel gap at x 159: the left half spans 1–159 and the right half
     * 160–299, while lineBoundsFull spans 1–300 across both.
     */
    public final static Rect lineBoundsRight = new Rect(160, 1, 139, 21);
    public final static Rect lineBoundsLeft = new Rect(1, 1, 158, 21);
    public final static Rect lineBoundsFull = new Rect(1, 1, 299, 21);
    /**
     * Built from lineBoundsFull during class initialization, so it starts with the values 1, 1,
     * 299, 21.
     */
    public final static Rect lineBoundsCopy = new Rect(lineBoundsFull);
    /**
     * Eight 21-pixel rows stacked from y 22, so row n starts at 22 + 21·n. menuRow7 therefore
     * spans 169–190 and ends where bottomBarBounds begins. getMenuRows returns these rows in this
     * order.
     */
    public final static Rect menuRow0 = new Rect(0, 22, 320, 21);
    public final static Rect menuRow1 = new Rect(0, 43, 320, 21);
    public final static Rect menuRow2 = new Rect(0, 64, 320, 21);
    public final static Rect menuRow3 = new Rect(0, 85, 320, 21);
    public final static Rect menuRow4 = new Rect(0, 106, 320, 21);
    public final static Rect menuRow5 = new Rect(0, 127, 320, 21);
    public final static Rect menuRow6 = new Rect(0, 148, 320, 21);
    public final static Rect menuRow7 = new Rect(0, 169, 320, 21);
    /**
     * overviewBounds is 298 wide, leaving x 298–320 free, and ends at y 22 + 168 = 190.
     */
    public final static Rect overviewBounds = new Rect(0, 22, 298, 168);

    //// FIXED OVERVIEW COMPONENTS
    public final static Rect softkeyBounds = new Rect(0, 0, 296, 22);
    /**
     * These positions are relative to softkeyBounds' 296x22 strip: the back icon spans 15–37, the
     * label 37–296, and the menu icon 278–296 lies over the label's last 18 pixels.
     */
    public final static Rect backIconBounds = new Rect(15, 0, 22, 22);
    public final static Rect menuIconBounds = new Rect(278, 0, 18, 22);
    public final static Rect labelBounds = new Rect(37, 0, 259, 22);
    /**
     * listBounds spans x 15–298 and y 22–168. It fills overviewBounds' 298x168 area to the right
     * of the 15-pixel scrollbar and below the 22-pixel header row.
     */
    public final static Rect listBounds = new Rect(15, 22, 283, 146);
    public final static Rect dividerBounds = new Rect(0, 24, 298, 2);

    //// FIXED USER WIDGET COMPONENTS
    public final static Rect headerBounds = new Rect(15, 0, 24, 26);
    /**
     * Both rects share the origin 43,2, and callerIconBounds is 36 wide, twice the 18-pixel width
     * of callerIconSmall.
     */
    public final static Rect callerIconSmall = new Rect(43, 2, 18, 20);
    public final static Rect callerIconBounds = new Rect(43, 2, 36, 20);
    /**
     * The header variants end near the 296 right edge: wide spans 63–296, mid 41–294 and narrow
     * 81–296. bannerBounds (63–240) stops just before statusIconRight at 242–260.
     */
    public final static Rect headerWideBounds = new Rect(63, 0, 233, 26);
    public final static Rect headerMidBounds = new Rect(41, 0, 253, 26);
    public final static Rect headerNarrowBounds = new Rect(81, 0, 215, 26);
    public final static Rect avatarBounds = new Rect(63, 5, 80, 53);
    /**
     * The status icons are all 18x18 at y 4: left at 19–37, A at 43–61 and right at 242–260.
     */
    public final static Rect statusIconA = new Rect(43, 4, 18, 18);
    public final static Rect statusIconRight = new Rect(242, 4, 18, 18);
    public final static Rect statusIconLeft = new Rect(19, 4, 18, 18);
    public final static Rect bannerBounds = new Rect(63, 0, 177, 26);
    /**
     * The vertical scrollbar parts are arrowTop 0–14, the track 14–154 and arrowBottom 154–168,
     * which together fill scrollbarLeft's 168-pixel height exactly.
     */
    public final static Rect scrollbarLeft = new Rect(0, 0, 15, 168);
    public final static Rect scrollbarTrack = new Rect(0, 14, 15, 140);
    public final static Rect arrowTop = new Rect(0, 0, 15, 14);
    public final static Rect arrowBottom = new Rect(0, 154, 15, 14);
    /**
     * Bottom bar row at y 190–212: the left icon spans x 0–18, the label 22–298 and the right icon
     * 298–316.
     */
    public final static Rect bottomBarBounds = new Rect(0, 190, 320, 22);
    public final static Rect softkeyLeftIcon = new Rect(0, 190, 18, 18);
    public final static Rect softkeyLabelBounds = new Rect(22, 190, 276, 22);
    public final static Rect softkeyRightIcon = new Rect(298, 190, 18, 18);

    //// FIXED TASKBAR COMPONENTS
    // 74 pixels high, ending one pixel below the overview area
    public final static Rect taskbarBounds = new Rect(0, overviewBounds.getBottom() + 1 - 74, 262, 74);
    
    public final static Rect overviewTitleBounds = new Rect(0, 0, 202, 22);
    /**
     * x starts at overviewTitleBounds' width of 202, and the width is 262 − 202 = 60. The two
     * rects therefore tile the 262-pixel taskbar width without overlap.
     */
    public final static Rect taskbarRightBounds = new Rect(overviewTitleBounds.getWidth(), 0, 262 - overviewTitleBounds.getWidth(), 22);
    
    public final static Rect statusBarBounds = new Rect(0, 0, 262, 22);
    public final static Rect summaryBounds = new Rect(37, 0, 259, 40);

    //// FIXED TOUCH BUTTONS
    public final static Rect prevIconBounds = new Rect(37, 86, 18, 18);
    /**
     * In the same row near y 84–106 are the prev icon at 37–55, search at 57–276 and next at
     * 278–296. The dial icon at 17–35 sits left of prev.
     */
    public final static Rect nextIconBounds = new Rect(278, 86, 18, 18);
    public final static Rect dialIconBounds = new Rect(17, 86, 18, 18);
    public final static Rect searchBounds = new Rect(57, 84, 219, 22);
    /**
     * Not final: loadFonts replaces this field with a new Rect whose height is fontHeight. Before
     * that its height is the 0 that fontHeight holds during class initialization.
     */
    public static Rect menuBounds = new Rect(17, 0, 277, fontHeight);
    /**
     * Five touch buttons, filled in by the static block below.
     */
    public final static Rect[] buttonBoundsArray = new Rect[5];
    static {
        // Each button is 64 wide and 21 high at y 213, and x runs 0, 64, 128, 192, 256. The last
        // button ends at x 320, and the row ends at y 234, matching the screen's right and bottom
        // edges.
        int offset = 0;
        for (int i = 0; i < buttonBoundsArray.length; i++) {
            buttonBoundsArray[i] = new Rect(offset, 213, 64, 21);
            offset = offset + 64;
        }
    }
    /**
     * Built from softkeyLabelBounds (22, 190, 276, 22) during class initialization.
     */
    public final static Rect menuCopyBounds = new Rect(softkeyLabelBounds);

    //// FIXED HINTS
    public final static Rect headerAltBounds = new Rect(63, 0, 197, 26);
    public final static Rect headerAlt2Bounds = new Rect(41, 0, 217, 26);
    /** Buttons of an editable text entry (cip.menu.TextEntry): in the 36 pixels that headerAlt2Bounds leaves, clear at the left. */
    public final static Rect LEFT_ARROW_AREA = new Rect(258, 4, 18, 18);
    public final static Rect RIGHT_ARROW_AREA = new Rect(276, 4, 18, 18);
    /**
     * CLEAR_BUTTON_AREA holds the same values as statusIconLeft (19, 4, 18, 18).
     */
    public final static Rect CLEAR_BUTTON_AREA = new Rect(19, 4, 18, 18);
    public final static Rect logoBounds = new Rect(4, 4, 20, 20);
    /**
     * Text rows at x 30 start at y 4, 25, 45 and 65 (menuItemBounds, subtitleBounds,
     * listItemBounds, listItemAltBounds), and each is 21 high.
     */
    public final static Rect menuItemBounds = new Rect(30, 4, 210, 21);
    public final static Rect subtitleBounds = new Rect(30, 25, 145, 21);
    /**
     * timeBounds and dateBounds share x 178 and width 44 but sit at y 28 and y 143.
     */
    public final static Rect timeBounds = new Rect(178, 28, 44, 15);
    public final static Rect dateBounds = new Rect(178, 143, 44, 15);
    public final static Rect titleBarAltBounds = new Rect(30, 3, 190, 21);
    public final static Rect closeIconBounds = new Rect(223, 27, 18, 18);
    public final static Rect backIconLeftBounds = new Rect(5, 27, 18, 18);
    public final static Rect checkIconBounds = new Rect(5, 5, 18, 18);
    public final static Rect listItemBounds = new Rect(30, 45, 210, 21);
    public final static Rect listItemAltBounds = new Rect(30, 65, 210, 21);
    public final static Rect buttonShortBounds = new Rect(177, 68, 44, 15);
    public final static Rect rightIconBounds = new Rect(223, 67, 18, 18);
    /**
     * Right icon column at x 223–241, with icons at y 7 (top), 27 (close) and 67 (right).
     */
    public final static Rect topIconBounds = new Rect(223, 7, 18, 18);
    public final static Rect smallButtonBounds = new Rect(177, 8, 44, 15);
    public final static Rect textBoundsA = new Rect(30, 4, 145, 21);
    public final static Rect textBoundsB = new Rect(30, 25, 190, 21);
    public final static Rect iconSmallBounds = new Rect(30, 5, 18, 18);
    public final static Rect iconRightSmall = new Rect(202, 5, 18, 18);
    public final static Rect iconLeftSmall = new Rect(5, 5, 18, 18);
    public final static Rect labelWideBounds = new Rect(50, 3, 150, 21);

    //// FIXED COLORS
    public final static Color colorHighlight = Color.white;
    /**
     * renderScreen also fills the bottom bar with colorFocus.
     */
    public final static Color colorFocus = Color.alphaMask100;
    public final static Color colorBackground = Color.black;
    public final static Color colorBackgroundAlt = Color.black;
    public final static Color colorTextDark = Color.darkGray;
    public final static Color colorTextDarkAlt = Color.darkGray;
    public final static Color colorTextLight = Color.alphaWhite165;
    public final static Color colorTextNormal = Color.white;
    public final static Color colorTextMuted = Color.white;
    public final static Color colorTextDim = Color.white;
    public final static Color colorBorder = Color.black;
    public final static Color colorBorderAlt = Color.black;
    public final static Color colorSeparator = Color.black;
    public final static Color colorTitle = Color.white;
    public final static Color colorSubtitle = Color.white;
    public final static Color colorStatus = Color.black;
    public final static Color colorAlert = Color.black;

    //// FIXED ANIMATIONS
    public static AnimatedGraphic iconNoIcon;
    /**
     * These icons are built by loadIcons and are disposed and nulled by release, so they are null
     * before applySkin and after release.
     */
    public static AnimatedGraphic iconOnHook;
    public static AnimatedGraphic iconOffHook;
    public static AnimatedGraphic iconThrobber;
    public static AnimatedGraphic iconInUse;
    public static AnimatedGraphic iconRinging;
    public static AnimatedGraphic iconHold;
    public static AnimatedGraphic iconHoldReverting;
    public static AnimatedGraphic iconConnected;
    public static AnimatedGraphic iconWhisper;
    public static AnimatedGraphic iconIntercomOnHook;
    public static AnimatedGraphic iconIntercomConnected;
    public static AnimatedGraphic iconHandset;
    public static AnimatedGraphic iconHeadset;
    public static AnimatedGraphic iconSpeaker;
    public static AnimatedGraphic iconSpeakers;
    public static AnimatedGraphic iconSpeedDial;
    public static AnimatedGraphic iconBlank;
    public static AnimatedGraphic iconSecureCall;
    public static AnimatedGraphic iconAuthenticatedCall;
    public static AnimatedGraphic iconVideo;
    public static AnimatedGraphic iconMessageWaiting;
    public static AnimatedGraphic iconCallForwardAll;
    public static AnimatedGraphic iconStreamingRxTx;
    public static AnimatedGraphic iconStreamingRx;
    public static AnimatedGraphic iconStreamingTx;
    public static AnimatedGraphic iconUnregistered;
    public static AnimatedGraphic iconBlfAlerting;

    //// FIXED FONTS
    private static SkinProperty skinProperty;
    public static int dpiPrimary = 72;
    public static int dpiSecondary = 72;
    public static int dpiTertiary = 72;
    public static int dpiQuaternary = 72;
    public static Font fontMonospace12;
    public static Font fontMonospace16;
    /**
     * Eight slots that loadFonts fills from the skin's font definitions, indexed by each
     * LocaleRecord's id. resolveFont reads a slot through a font reference's value, and slots with
     * no definition stay null.
     */
    private static final Font[] fontTable = new Font[8];
    /**
     * fontTaskbar, fontTimer and fontMenuItemNumber alias the monospace fonts. The other role
     * fonts, except fontKemText's fallback, point at fontTable entries chosen by resolveFont.
     */
    public static Font fontTaskbar;
    public static Font fontOverview;
    public static Font fontMenuItem;
    public static Font fontText;
    public static Font fontTitle;
    public static Font fontKate;
    public static Font fontTimer;
    public static Font fontCallerId;
    public static Font fontSoftkey;
    public static Font fontPrompt;
    public static Font fontMenuItemNumber;
    public static Font fontKemText;
    public static Font fontUnicode19;
    /**
     * Alignment taken from the skin property in loadFonts and LEFT until then. isDefaultLocale
     * compares against it.
     */
    private static Alignment localeId = Alignment.LEFT;

    //// FIXED ROOT
    public final static Point originPoint = new Point(0, 0);
    public static Font fontUnicode8;
    public static Font fontUnicodeItalic12;
    /**
     * A 320x234 surface created by renderScreen the first time it runs. createView passes it as
     * the background of some views. release invalidates it and sets it to null.
     */
    public static Surface screenBuffer;
    public static CipImage throbberImage;
    public static CipImage sliderBar;
    public static CipImage sliderMarker;
    public static CipImage scrollBar;
    public static CipImage speedDialIcon;
    public static CipImage blankIcon;
    public static CipImage blfSpeedDialIcon;
    public static CipImage blfIdleIcon;
    public static CipImage blfDndIcon;
    public static CipImage highestPriorityIcon;
    public static CipImage highPriorityIcon;
    public static CipImage mediumPriorityIcon;
    public static CipImage lowPriorityIcon;
    public static CipImage blankIcon2;
    public static CipImage intercomWhisperIcon;
    public static CipImage intercomConnectedIcon;
    public static CipImage genericFeatureIcon;
    public static CipImage mobilityIcon;
    public static CipImage holdPlkIcon;
    public static CipImage conferenceIcon;
    public static CipImage transferIcon;

    /**
     * These images are reachable only through this class. createView hands them to views by
     * reference, and release invalidates them.
     */
    private static CipImage softKeyImage;
    private static CipImage softKeyDownImage;
    private static CipImage softKeyDisabledImage;
    private static CipImage softKeyMoreImage;
    private static CipImage callBubbleImage;
    private static CipImage callBubbleSelectedImage;
    private static CipImage callBubbleDialImage;
    private static CipImage lineViewImage;
    private static CipImage lineFullDisplayImage;
    public static CipImage checkedImage;
    public static CipImage uncheckedImage;
    public static CipImage radioOnImage;
    public static CipImage radioOffImage;
    public static CipImage lockedImage;
    public static CipImage unlockedImage;
    public static CipImage badImage;
    public static CipImage servicesIcon;
    public static CipImage directoriesIcon;
    public static CipImage helpIcon;
    public static CipImage settingsIcon;
    public static CipImage messagesIcon;
    public static CipImage authenticatedCmImage;
    public static CipImage certificateImage;
    public static CipImage atIcon;
    public static CipImage leftArrow;
    public static CipImage rightArrow;
    public static CipImage clearIcon;

    //// FIXED LAYOUTS
    private static TouchContainer screen;
    /**
     * Child containers of the root window, created by loadWindows and destroyed by release.
     */
    public static TouchContainer modeWindow;
    public static TouchContainer kateWindow;
    public static TouchContainer lineWindow;
    public static TouchContainer statusWindow;

    //////////////////////////////////////////////////////////////
    ///////////////////// FUNCTIONS //////////////////////////////
    //////////////////////////////////////////////////////////////

    public static void applySkin(CipImage bgImage)
    {
        // The order is required. loadIcons builds the throbber from throbberImage, which
        // loadImages sets, and renderScreen hands the buffer to the root window that loadWindows
        // stores. A RuntimeException from loadFonts ends the sequence before any windows exist.
        loadImages();
        loadIcons();
        loadFonts();
        loadWindows();
        // bgImage may be null, in which case the screen shows only the dark blue fill and the
        // bars.
        renderScreen(bgImage);
    }

    /**
     * Assigns a fresh CipImage to each shared image field on every call. Several of these are also
     * passed by reference into views that createView builds.
     */
    private static void loadImages()
    {
        // createView gives the three call-bubble images unchanged to line views and to
        // SurfaceSet5.
        callBubbleImage = new CipImage("/images/CallBubble.png", 8192);
        callBubbleSelectedImage = new CipImage("/images/CallBubbleSelected.png", 8192);
        callBubbleDialImage = new CipImage("/images/CallBubbleDial.png", 8192);
        softKeyImage = new CipImage("/images/SoftKey.png");
        softKeyDownImage = new CipImage("/images/SoftKeyKeyDown.png");
        softKeyDisabledImage = new CipImage("/images/SoftKeyDisabled.png");
        softKeyMoreImage = new CipImage("/images/SoftKeyMore.png");
        lineViewImage = new CipImage("/images/LineView.png", 8192);
        lineFullDisplayImage = new CipImage("/images/LineFullDisplay.png", 8192);
        sliderBar = new CipImage("/images/SliderBar.png");
        sliderMarker = new CipImage("/images/SliderMarker.png");
        scrollBar = new CipImage("/images/ScrollBar.png");
        // This must be set before loadIcons runs, because iconThrobber is built from this object
        // rather than from a path.
        throbberImage = new CipImage("/icons/throbber.png");
        checkedImage = new CipImage("/icons/checked.png");
        uncheckedImage = new CipImage("/icons/unchecked.png");
        radioOnImage = new CipImage("/icons/radioon.png");
        radioOffImage = new CipImage("/icons/radiooff.png");
        messagesIcon = new CipImage("/icons/Messages.png");
        settingsIcon = new CipImage("/icons/Settings.png");
        directoriesIcon = new CipImage("/icons/Directories.png");
        helpIcon = new CipImage("/icons/Help.png");
        lockedImage = new CipImage("/icons/locked.png");
        unlockedImage = new CipImage("/icons/unlocked.png");
        speedDialIcon = new CipImage("/icons/speeddial.png");
        blankIcon = new CipImage("/icons/Blank.png");
        blfSpeedDialIcon = new CipImage("/icons/BLF-Speeddial.png");
        blfIdleIcon = new CipImage("/icons/BLF-Idle.png");
        blfDndIcon = new CipImage("/icons/BLF-DND.png");
        badImage = new CipImage("/images/BadImage.png");
        servicesIcon = new CipImage("/icons/Services.png");
        authenticatedCmImage = new CipImage("/icons/AuthenticatedCM.png");
        certificateImage = new CipImage("/icons/Certificate.png");
        highestPriorityIcon = new CipImage("/icons/Highest.png");
        highPriorityIcon = new CipImage("/icons/High.png");
        mediumPriorityIcon = new CipImage("/icons/Medium.png");
        lowPriorityIcon = new CipImage("/icons/Low.png");
        // Same file as blankIcon but a separate object, so release invalidates each one on its
        // own.
        blankIcon2 = new CipImage("/icons/Blank.png");
        genericFeatureIcon = new CipImage("/icons/generic_feature.png");
        mobilityIcon = new CipImage("/icons/mobility1.png");
        holdPlkIcon = new CipImage("/icons/hold-plk.png");
        conferenceIcon = new CipImage("/icons/conference.png");
        transferIcon = new CipImage("/icons/transfer.png");
        atIcon = new CipImage("/icons/At-Icon.png");
        leftArrow = new CipImage("/icons/LeftArrow.png");
        rightArrow = new CipImage("/icons/RightArrow.png");
        clearIcon = new CipImage("/icons/Clear.png");
        intercomWhisperIcon = new CipImage("/icons/Intercom-Whisper.png");
        intercomConnectedIcon = new CipImage("/icons/Intercom-Connected.png");
    }

    /**
     * The four-argument constructor builds a single-image graphic, and the six-argument form adds
     * a frame count and one duration per frame. In every animated icon here the count equals the
     * array length. For example, hold has 4 frames lasting 600 + 200 + 200 + 200 = 1200 per cycle.
     */
    private static void loadIcons()
    {
        iconNoIcon = new AnimatedGraphic("NOICON", "/icons/noicon.png", 0, 1024);
        iconOnHook = new AnimatedGraphic("ONHOOK", "/icons/onhook.png", 0, 1024);
        iconOffHook = new AnimatedGraphic("OFFHOOK", "/icons/offhook.png", 0, 1024);
        // The throbber has 16 frames of 150 each, a 2400 cycle, and takes its frames from the
        // throbberImage already loaded instead of from a path.
        iconThrobber = new AnimatedGraphic("THROBBER", throbberImage, 16, new int[]{150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150}, 0, 1024);
        iconInUse = new AnimatedGraphic("INUSE", "/icons/inuse.png", 0, 1024);
        iconRinging = new AnimatedGraphic("RINGING", "/icons/ringin.png", 8, new int[]{100, 100, 100, 100, 100, 100, 100, 100}, 0, 1024);
        iconHold = new AnimatedGraphic("HOLD", "/icons/hold.png", 4, new int[]{600, 200, 200, 200}, 0, 1024);
        iconHoldReverting = new AnimatedGraphic("HOLD REVERTING", "/icons/reverting.png", 8, new int[]{100, 100, 100, 100, 100, 100, 100, 100}, 0, 1024);
        iconConnected = new AnimatedGraphic("CONNECTED", "/icons/connected.png", 0, 1024);
        iconWhisper = new AnimatedGraphic("WHISPER", "/icons/Intercom-Whisper.png", 0, 1024);
        iconIntercomOnHook = new AnimatedGraphic("INTERCOM_ONHOOK", "/icons/Intercom-Idle.png", 0, 1024);
        iconIntercomConnected = new AnimatedGraphic("INTERCOM_CONNECTED", "/icons/Intercom-Connected.png", 0, 1024);
        iconHandset = new AnimatedGraphic("HANDSET", "/icons/handset.png", 0, 1024);
        iconHeadset = new AnimatedGraphic("HEADSET", "/icons/headset.png", 0, 1024);
        iconSpeaker = new AnimatedGraphic("SPEAKER", "/icons/speaker.png", 0, 1024);
        iconSpeakers = new AnimatedGraphic("SPEAKERS", "/icons/speakers.png", 0, 1024);
        iconSpeedDial = new AnimatedGraphic("SPEEDDIAL", "/icons/speeddial.png", 0, 1024);
        iconBlank = new AnimatedGraphic("BLANK_ICON", "/icons/Blank.png", 0, 1024);
        iconAuthenticatedCall = new AnimatedGraphic("AUTHENTICATEDCALL", "/icons/AuthenticatedCall.png", 0, 1024);
        iconSecureCall = new AnimatedGraphic("SECURECALL", "/icons/SecureCall.png", 0, 1024);
        iconVideo = new AnimatedGraphic("VIEO", "/icons/vieo.png", 0, 1024);
        iconMessageWaiting = new AnimatedGraphic("MESSAGEWAITING", "/icons/MessageWaiting.png", 8, new int[]{400, 200, 200, 200, 200, 200, 200, 200}, 0, 1024);
        // Call forward all runs 400 + 400 + 800 = 1600 per cycle, and message waiting, above, runs
        // 400 + 7 × 200 = 1800.
        iconCallForwardAll = new AnimatedGraphic("CALLFORWARDALL", "/icons/callforwardall.png", 3, new int[]{400, 400, 800}, 0, 1024);
        // All three streaming icons share the same timing, 400 + 5 × 200 = 1400 per cycle over 6
        // frames.
        iconStreamingRxTx = new AnimatedGraphic("STREAMING_RX_TX", "/icons/StreamingRxTx.png", 6, new int[]{400, 200, 200, 200, 200, 200}, 0, 1024);
        iconStreamingRx = new AnimatedGraphic("STREAMING_RX", "/icons/StreamingRx.png", 6, new int[]{400, 200, 200, 200, 200, 200}, 0, 1024);
        iconStreamingTx = new AnimatedGraphic("STREAMING_TX", "/icons/StreamingTx.png", 6, new int[]{400, 200, 200, 200, 200, 200}, 0, 1024);
        iconUnregistered = new AnimatedGraphic("UNREGISTERED", "/icons/Unregistered.png", 0, 1024);
        iconBlfAlerting = new AnimatedGraphic("BLF_ALERTING", "/icons/BLF-Alerting.png", 8, new int[]{100, 100, 100, 100, 100, 100, 100, 100}, 0, 1024);
    }

    /**
     * Creates the fixed fonts first. It then reads the skin property, fills fontTable with the
     * locale fonts it defines, and resolves each UI role to one of those fonts. Finally it sets
     * fontHeight and menuBounds from fontText. A failure to read the property, or any exception
     * while building the locale fonts, is logged at CRIT when that level is enabled and rethrown
     * as a RuntimeException with the same message, which stops applySkin.
     */
    private static void loadFonts()
    {
        fontUnicode8 = Font.create("Unicode.font", 8, "normal");
        fontUnicodeItalic12 = Font.create("Unicode.font", 12, "italic");

        // Monospace.font must be copied out of the packaged resources before the Font.create calls
        // that name it. Unicode.font is used above without any copy step.
        ResourceFileCopier copier = ResourceFileCopier.getInstance();
        copier.copyResource("Monospace.font", "/resources/fonts/Monospace.font", true);

        fontMonospace12 = Font.create("Monospace.font", 12, "normal");
        fontMonospace16 = Font.create("Monospace.font", 16, "normal");
        fontUnicode19 = Font.create("Unicode.font", 19, "normal");
        fontMonospace12.setTabs(10, 3);
        fontMonospace16.setTabs(20, 5);
        fontUnicode19.setTabs(20, 5);
        // These three roles are fixed to monospace fonts and are never looked up in the skin
        // property.
        fontTaskbar = fontMonospace16;
        fontTimer = fontMonospace12;
        fontMenuItemNumber = fontMonospace12;

        try {
            // A PropertyException here becomes an unchecked RuntimeException, so callers of
            // applySkin do not have to declare it.
            skinProperty = (SkinProperty)SystemManager.getPropertyManager().getProperty("device.localization.skin");
        } catch (PropertyException ex) {
            if (R2dLog.isLoggable(LogLevel.CRIT)) {
                R2dLog.logCategory.critical("Skin", "?", "Unable to get SkinProperty: " + ex.getMessage());
            }
            throw new RuntimeException("Unable to get SkinProperty: " + ex.getMessage());
        }
        // Recorded for isDefaultLocale before any locale fonts are built, so an exception in the
        // block below leaves the alignment already set.
        localeId = skinProperty.getAlignment();

        Font defaultFont = null;
        try {
            // Requests definitions 0–7, but each record found is stored at its own getId() slot,
            // not at the loop index. An id outside 0–7 throws ArrayIndexOutOfBoundsException,
            // which the catch below turns into a RuntimeException.
            for (int localeRecordId = 0; localeRecordId < 8; localeRecordId++) {
                LocaleRecord localeRecord = skinProperty.getFontDefinition(new Integer(localeRecordId));
                // A missing definition returns null and leaves its slot empty.
                if (localeRecord != null) {
                    Font font = Font.create("Unicode.font", localeRecord.getStart(), localeRecord.getValues());
                    fontTable[localeRecord.getId()] = font;
                    // defaultFont is the first record found in request order. For example, with
                    // records only for 2 and 5, it is the font built from request 2.
                    if (defaultFont == null) { defaultFont = font; }
                    font.setTabs(localeRecord.getLength(), localeRecord.getFlags());
                }
            }
            // Roles without a font reference in the skin get defaultFont. kemtext instead falls
            // back to fontUnicode19.
            fontOverview = resolveFont("overview", defaultFont);
            fontMenuItem = resolveFont("menuitem", defaultFont);
            fontText = resolveFont("text", defaultFont);
            fontTitle = resolveFont("title", defaultFont);
            fontKate = resolveFont("kate", defaultFont);
            fontSoftkey = resolveFont("softkey", defaultFont);
            fontPrompt = resolveFont("prompt", defaultFont);
            fontCallerId = resolveFont("callerid", defaultFont);
            fontKemText = resolveFont("kemtext", fontUnicode19);

            // If fontText ends up null, either because there is no reference and no definitions or
            // because the reference points at an empty slot, getHeight throws NullPointerException
            // and the catch below reports it.
            fontHeight = fontText.getHeight();
            // menuBounds is replaced by a new Rect rather than changed in place, so a reference
            // taken before loadFonts still points at the earlier object.
            menuBounds = new Rect(17, 0, 277, fontHeight);

        } catch (Exception e) {
            if (R2dLog.isLoggable(LogLevel.CRIT)) {
                R2dLog.logCategory.critical("Skin", "?", "Error creating Skin fonts: " + e.getMessage());
            }
            throw new RuntimeException("Error creating Skin fonts: " + e.getMessage());
        }

        // When INFO is enabled, logs the chosen font for each role as one role=font line per role.
        if (R2dLog.isLoggable(LogLevel.INFO)) {
            StringBuffer buffy = new StringBuffer();
            buffy.append("taskbar=" + fontTaskbar);
            buffy.append("\n");
            buffy.append("overview=" + fontOverview);
            buffy.append("\n");
            buffy.append("menuitem=" + fontMenuItem);
            buffy.append("\n");
            buffy.append("text=" + fontText);
            buffy.append("\n");
            buffy.append("title=" + fontTitle);
            buffy.append("\n");
            buffy.append("kate=" + fontKate);
            buffy.append("\n");
            buffy.append("timer=" + fontTimer);
            buffy.append("\n");
            buffy.append("callerid=" + fontCallerId);
            buffy.append("\n");
            buffy.append("softkey=" + fontSoftkey);
            buffy.append("\n");
            buffy.append("prompt=" + fontPrompt);
            buffy.append("\n");
            buffy.append("menuitemnumber=" + fontMenuItemNumber);
            buffy.append("\n");
            buffy.append("kemtext=" + fontKemText);
            R2dLog.logCategory.info("Skin", "?", buffy.toString());
        }
    }

    /**
     * Looks up the skin's font reference for a UI role name. If there is none, it logs a warning
     * when WARN is enabled and returns defaultFont; otherwise it returns the fontTable entry at
     * the reference's value. A reference to an unfilled slot yields null, and a value outside 0–7
     * throws ArrayIndexOutOfBoundsException. It reads skinProperty, so it only works after
     * loadFonts has fetched it.
     */
    private static Font resolveFont(String uiComponentName, Font defaultFont)
    {
        Font result = null;
        NamedInt idReference = skinProperty.getFontReference(uiComponentName);
        if (idReference == null) {
            if (R2dLog.isLoggable(LogLevel.WARN)) {
                R2dLog.logCategory.warning("Skin", "?", "Font reference not found for UIComponent=" + uiComponentName);
            }
            result = defaultFont;
        } else {
            result = fontTable[idReference.value];
        }
        return result;
    }

    /**
     * Fetches the root window and creates four child containers on it: mode at overviewBounds,
     * kate at softkeyBounds, line at contentBounds and status at taskbarBounds. renderScreen and
     * release both use screen and these fields without null checks, so this must run first.
     */
    private static void loadWindows()
    {
        screen = R2d.getRootWindow();
        modeWindow = new TouchContainer("ModeWindow", screen, overviewBounds, 0);
        kateWindow = new TouchContainer("KateWindow", screen, softkeyBounds, 0);
        lineWindow = new TouchContainer("LineWindow", screen, contentBounds, 0);
        statusWindow = new TouchContainer("StatusWindow", screen, taskbarBounds, 0);
    }

    /**
     * Returns the view for a class and id pair. It builds the view with createView on the first
     * request and reuses the cached one afterwards, so callers share one instance per pair until
     * release. Matching depends on ClassIntKey's equals and hashCode. For a class that createView
     * does not handle, the view is null, and Hashtable.put throws NullPointerException for a null
     * value. A WidgetGroup for id 6 or an unlisted id keeps whatever screenBuffer held at its
     * first request.
     */
    public static Releasable getView(Class type, int baseResourceId)
    {
        ClassIntKey key = new ClassIntKey(type, baseResourceId);
        Object value = viewCache.get(key);
        if (value == null) {
            value = createView(type, baseResourceId);
            viewCache.put(key, value);
        }
        return (Releasable) value;
    }

    /**
     * Picks the images for a view class by id. Ids 1 to 5 select a colored set: 1 Tan with
     * Settings, 2 Yellow with Directories, 3 Purple with Services, 4 Orange with Help, 5 Green
     * with Messages. Other ids use the shared images from loadImages. Images named by path are
     * loaded anew for each view built, while shared images are passed by reference and are
     * invalidated by release. Any class other than the four tested returns null.
     */
    private static Releasable createView(Class type, int id)
    {
        Releasable view = null;
        Drawable bgImage = null;
        CipImage icon32Img = null;
        CipImage bubbleImg = null;
        CipImage bubbleSelectedImg = null;
        CipImage fullDisplayImg = null;
        Drawable subMenuImg = null;
        Drawable alphaImg = null;
        Drawable alphaSelImg = null;
        Drawable numImg = null;
        Drawable numSelImg = null;
        Drawable dialImg = null;
        Drawable dialSelImg = null;

        if (type == WidgetGroup.class) {
            switch (id) {
                case 6 :
                    // Id 6 draws over the shared screen buffer and sets only a selected-bubble
                    // image, leaving the other images null.
                    bgImage = screenBuffer;
                    bubbleImg = null;
                    bubbleSelectedImg = new CipImage("/images/LineOverviewView.png", 0);
                    fullDisplayImg = null;
                    icon32Img = null;
                    break;
                case 7 :
                    // Id 7 reuses the images that loadImages already holds and loads only its own
                    // CallView icon.
                    bgImage = lineViewImage;
                    bubbleImg = callBubbleImage;
                    bubbleSelectedImg = callBubbleSelectedImage;
                    fullDisplayImg = lineFullDisplayImage;
                    icon32Img = new CipImage("/icons/CallView.png", 0);
                    break;
                case 2 :
                    bgImage = new CipImage("/images/DirectoriesView.png", 8192);
                    bubbleImg = new CipImage("/images/DirectoriesBubble.png", 8192);
                    bubbleSelectedImg = new CipImage("/images/DirBubbleSelected.png", 8192);
                    fullDisplayImg = new CipImage("/images/Yellow/FullDisplay.png", 8192);
                    icon32Img = new CipImage("/icons/Directories.png", 0);
                    break;
                case 4 :
                    bgImage = new CipImage("/images/HelpView.png", 8192);
                    bubbleImg = new CipImage("/images/HelpBubble.png", 8192);
                    bubbleSelectedImg = new CipImage("/images/HelpBubbleSelected.png", 8192);
                    fullDisplayImg = new CipImage("/images/Orange/FullDisplay.png", 8192);
                    icon32Img = new CipImage("/icons/Help.png", 0);
                    break;
                case 5 :
                    bgImage = new CipImage("/images/MessagesView.png", 8192);
                    bubbleImg = new CipImage("/images/MessagesBubble.png", 8192);
                    bubbleSelectedImg = new CipImage("/images/MessagesBubbleSelected.png", 8192);
                    fullDisplayImg = new CipImage("/images/Green/FullDisplay.png", 8192);
                    icon32Img = new CipImage("/icons/Messages.png", 0);
                    break;
                case 3 :
                    bgImage = new CipImage("/images/ServicesView.png", 8192);
                    bubbleImg = new CipImage("/images/ServicesBubble.png", 8192);
                    bubbleSelectedImg = new CipImage("/images/ServicesBubbleSelected.png", 8192);
                    fullDisplayImg = new CipImage("/images/Purple/FullDisplay.png", 8192);
                    icon32Img = new CipImage("/icons/Services.png", 0);
                    break;
                case 1 :
                    bgImage = new CipImage("/images/SettingsView.png", 8192);
                    bubbleImg = new CipImage("/images/SettingsBubble.png", 8192);
                    bubbleSelectedImg = new CipImage("/images/SettingsBubbleSelected.png", 8192);
                    fullDisplayImg = new CipImage("/images/Tan/FullDisplay.png", 8192);
                    icon32Img = new CipImage("/icons/Settings.png", 0);
                    break;
                // Other ids (9, the Applications menu) get the shared screen buffer as background,
                // which every full page draws first, and the call view's row bubbles, as the other
                // view types fall back to their default images.
                default :
                    bgImage = screenBuffer;
                    bubbleImg = callBubbleImage;
                    bubbleSelectedImg = callBubbleSelectedImage;
                    break;
            }

            // The sub-menu, alpha, numeric and dial image locals are never assigned in this
            // method, so every WidgetGroup gets null for them and for the two trailing arguments.
            view = new WidgetGroup(bgImage, bubbleImg, bubbleSelectedImg, fullDisplayImg, icon32Img, subMenuImg, alphaImg, alphaSelImg, numImg, numSelImg, dialImg, dialSelImg, null, null);
        } else if (type == SurfaceSet4.class) {
            // Starts from the shared soft key set. Ids 1–5 swap in their colored copies, and any
            // other id keeps the shared images.
            CipImage d1 = softKeyImage;
            CipImage d2 = softKeyDownImage;
            CipImage d3 = softKeyDisabledImage;
            CipImage d4 = softKeyMoreImage;
            switch (id) {
                case 2 :
                    d1 = new CipImage("/images/Yellow/SoftKey.png");
                    d2 = new CipImage("/images/Yellow/SoftKeyKeyDown.png");
                    d3 = new CipImage("/images/Yellow/SoftKeyDisabled.png");
                    d4 = new CipImage("/images/Yellow/SoftKeyMore.png");
                    break;
                case 4 :
                    d1 = new CipImage("/images/Orange/SoftKey.png");
                    d2 = new CipImage("/images/Orange/SoftKeyKeyDown.png");
                    d3 = new CipImage("/images/Orange/SoftKeyDisabled.png");
                    d4 = new CipImage("/images/Orange/SoftKeyMore.png");
                    break;
                case 5 :
                    d1 = new CipImage("/images/Green/SoftKey.png");
                    d2 = new CipImage("/images/Green/SoftKeyKeyDown.png");
                    d3 = new CipImage("/images/Green/SoftKeyDisabled.png");
                    d4 = new CipImage("/images/Green/SoftKeyMore.png");
                    break;
                case 3 :
                    d1 = new CipImage("/images/Purple/SoftKey.png");
                    d2 = new CipImage("/images/Purple/SoftKeyKeyDown.png");
                    d3 = new CipImage("/images/Purple/SoftKeyDisabled.png");
                    d4 = new CipImage("/images/Purple/SoftKeyMore.png");
                    break;
                case 1 :
                    d1 = new CipImage("/images/Tan/SoftKey.png");
                    d2 = new CipImage("/images/Tan/SoftKeyKeyDown.png");
                    d3 = new CipImage("/images/Tan/SoftKeyDisabled.png");
                    d4 = new CipImage("/images/Tan/SoftKeyMore.png");
                    break;
                default :
                    break;
            }
            view = new SurfaceSet4(d1, d2, d3, d4);
        } else if (type == SurfaceSet5.class) {
            // SurfaceSet5 ignores the id, so every such view gets the same five shared line
            // images.
            CipImage d1 = lineViewImage;
            CipImage d2 = callBubbleImage;
            CipImage d3 = callBubbleSelectedImage;
            CipImage d4 = callBubbleDialImage;
            CipImage d5 = lineFullDisplayImage;
            view = new SurfaceSet5(d1, d2, d3, d4, d5);
        } else if (type == TripleIconUpdater.class) {
            // Every case assigns all three locals, which Java's definite-assignment rule requires
            // for the constructor call below. Id 6 passes null for all three.
            CipImage bubble;
            CipImage tab;
            CipImage icon;
            switch (id) {
                case 2 :
                    icon = directoriesIcon;
                    bubble = new CipImage("/images/Yellow/TaskBubble.png");
                    tab = new CipImage("/images/Yellow/TaskTab.png");
                    break;
                case 4 :
                    icon = helpIcon;
                    bubble = new CipImage("/images/Orange/TaskBubble.png");
                    tab = new CipImage("/images/Orange/TaskTab.png");
                    break;
                case 5 :
                    icon = messagesIcon;
                    bubble = new CipImage("/images/Green/TaskBubble.png");
                    tab = new CipImage("/images/Green/TaskTab.png");
                    break;
                case 3 :
                    icon = servicesIcon;
                    bubble = new CipImage("/images/Purple/TaskBubble.png");
                    tab = new CipImage("/images/Purple/TaskTab.png");
                    break;
                case 1 :
                    icon = SkinResources.settingsIcon;
                    bubble = new CipImage("/images/Tan/TaskBubble.png");
                    tab = new CipImage("/images/Tan/TaskTab.png");
                    break;
                case 6 :
                    icon = null;
                    bubble = null;
                    tab = null;
                    break;

                // Ids outside 1–6 get the call-view icon with the Blue bubble and tab, each loaded
                // anew for that view.
                default :
                    icon = new CipImage("/icons/CallView.png");
                    bubble = new CipImage("/images/Blue/TaskBubble.png");
                    tab = new CipImage("/images/Blue/TaskTab.png");
                    break;
            }
            view = new TripleIconUpdater(icon, bubble, tab);
        }

        return view;
    }

    /**
     * Frees resources in groups: animated icons, windows, shared images, fixed fonts, fontTable
     * entries, and then cached views. Each field is dereferenced without a null check, so this
     * must follow a completed applySkin. A second call with no applySkin in between throws
     * NullPointerException at iconNoIcon.
     */
    public static void release()
    {
        iconNoIcon.dispose();
        iconNoIcon = null;
        iconOnHook.dispose();
        iconOnHook = null;
        iconOffHook.dispose();
        iconOffHook = null;
        iconThrobber.dispose();
        iconThrobber = null;
        iconInUse.dispose();
        iconInUse = null;
        iconRinging.dispose();
        iconRinging = null;
        iconHold.dispose();
        iconHold = null;
        iconHoldReverting.dispose();
        iconHoldReverting = null;
        iconConnected.dispose();
        iconConnected = null;
        iconWhisper.dispose();
        iconWhisper = null;
        iconIntercomConnected.dispose();
        iconIntercomConnected = null;
        iconIntercomOnHook.dispose();
        iconIntercomOnHook = null;
        iconHandset.dispose();
        iconHandset = null;
        iconHeadset.dispose();
        iconHeadset = null;
        iconSpeaker.dispose();
        iconSpeaker = null;
        iconBlank.dispose();
        iconBlank = null;
        iconSpeedDial.dispose();
        iconSpeedDial = null;
        iconSecureCall.dispose();
        iconSecureCall = null;
        iconAuthenticatedCall.dispose();
        iconAuthenticatedCall = null;
        iconMessageWaiting.dispose();
        iconMessageWaiting = null;
        iconCallForwardAll.dispose();
        iconCallForwardAll = null;
        iconSpeakers.dispose();
        iconSpeakers = null;
        iconStreamingRxTx.dispose();
        iconStreamingRxTx = null;
        iconStreamingRx.dispose();
        iconStreamingRx = null;
        iconStreamingTx.dispose();
        iconStreamingTx = null;
        iconVideo.dispose();
        iconVideo = null;
        iconUnregistered.dispose();
        iconUnregistered = null;
        iconBlfAlerting.dispose();
        iconBlfAlerting = null;

        // The child containers are destroyed before screen is cleared. The root window itself is
        // only dropped, not destroyed.
        modeWindow.destroy();
        modeWindow = null;
        kateWindow.destroy();
        kateWindow = null;
        lineWindow.destroy();
        lineWindow = null;
        statusWindow.destroy();
        statusWindow = null;
        screen = null;

        softKeyImage.invalidate();
        softKeyImage = null;
        softKeyDisabledImage.invalidate();
        softKeyDisabledImage = null;
        softKeyDownImage.invalidate();
        softKeyDownImage = null;
        softKeyMoreImage.invalidate();
        softKeyMoreImage = null;
        sliderBar.invalidate();
        sliderBar = null;
        sliderMarker.invalidate();
        sliderMarker = null;
        lineViewImage.invalidate();
        lineViewImage = null;
        lineFullDisplayImage.invalidate();
        lineFullDisplayImage = null;
        scrollBar.invalidate();
        scrollBar = null;
        // Setting screenBuffer to null makes the next renderScreen allocate a new surface.
        screenBuffer.invalidate();
        screenBuffer = null;

        callBubbleImage.invalidate();
        callBubbleImage = null;
        callBubbleSelectedImage.invalidate();
        callBubbleSelectedImage = null;
        callBubbleDialImage.invalidate();
        callBubbleDialImage = null;
        checkedImage.invalidate();
        checkedImage = null;
        uncheckedImage.invalidate();
        uncheckedImage = null;
        radioOnImage.invalidate();
        radioOnImage = null;
        radioOffImage.invalidate();
        radioOffImage = null;
        lockedImage.invalidate();
        lockedImage = null;
        unlockedImage.invalidate();
        unlockedImage = null;
        // speedDialIcon is invalidated here but set to null only after the BLF icons.
        speedDialIcon.invalidate();
        blankIcon.invalidate();
        blankIcon = null;
        blfSpeedDialIcon.invalidate();
        blfSpeedDialIcon = null;
        blfIdleIcon.invalidate();
        blfIdleIcon = null;
        blfDndIcon.invalidate();
        blfDndIcon = null;
        speedDialIcon = null;
        badImage.invalidate();
        badImage = null;
        servicesIcon.invalidate();
        servicesIcon = null;
        highestPriorityIcon.invalidate();
        highestPriorityIcon = null;
        highPriorityIcon.invalidate();
        highPriorityIcon = null;
        mediumPriorityIcon.invalidate();
        mediumPriorityIcon = null;
        lowPriorityIcon.invalidate();
        lowPriorityIcon = null;
        blankIcon2.invalidate();
        blankIcon2 = null;
        genericFeatureIcon.invalidate();
        genericFeatureIcon = null;
        mobilityIcon.invalidate();
        mobilityIcon = null;
        holdPlkIcon.invalidate();
        holdPlkIcon = null;
        conferenceIcon.invalidate();
        conferenceIcon = null;
        transferIcon.invalidate();
        transferIcon = null;
        authenticatedCmImage.invalidate();
        authenticatedCmImage = null;
        certificateImage.invalidate();
        certificateImage = null;
        // Only the three fixed fonts are disposed here. Locale fonts are disposed through
        // fontTable below, and the role fields that point at either set are not changed.
        fontMonospace12.dispose(true);
        fontMonospace12 = null;
        fontMonospace16.dispose(true);
        fontMonospace16 = null;
        fontUnicode19.dispose(true);
        fontUnicode19 = null;
        atIcon.invalidate();
        atIcon = null;
        leftArrow.invalidate();
        leftArrow = null;
        rightArrow.invalidate();
        rightArrow = null;
        clearIcon.invalidate();
        clearIcon = null;
        intercomWhisperIcon.invalidate();
        intercomWhisperIcon = null;
        intercomConnectedIcon.invalidate();
        intercomConnectedIcon = null;
        messagesIcon.invalidate();
        messagesIcon = null;
        settingsIcon.invalidate();
        settingsIcon = null;
        directoriesIcon.invalidate();
        directoriesIcon = null;
        helpIcon.invalidate();
        helpIcon = null;

        // Disposes each filled slot once and clears it. Role fonts such as fontText point at these
        // same objects.
        for (int i = 0; i < fontTable.length; i++) {
            if (fontTable[i] != null) {
                fontTable[i].dispose(true);
                fontTable[i] = null;
            }
        }

        // Releases each cached view. clear then empties the cache, so getView builds new views
        // after the next applySkin.
        Enumeration enumy = viewCache.elements();
        while (enumy.hasMoreElements()) {
            Releasable releasable = (Releasable) enumy.nextElement();
            releasable.release();
            viewCache.remove(releasable);
        }
        viewCache.clear();
    }

    /**
     * Repaints the shared screen buffer: a dark blue fill, an optional background centered below
     * the title bar, and then the title and bottom bars. It then gives the buffer to the root
     * window and redraws it. screen is used without a check, so loadWindows must have run.
     */
    public static void renderScreen(CipImage background)
    {
        if (screenBuffer == null) {
            // Created once and reused. release sets it to null, so a fresh surface is made after
            // re-skinning.
            screenBuffer = new Surface(320, 234, 0);
        }
        // The fill comes first because the buffer is reused, and it covers whatever the previous
        // render left.
        screenBuffer.drawTo(Color.darkBlue);

        if (background != null) {
            Size bgSize = background.getSize();
            // A background wider than 320 or taller than 212 (234 − 22) is skipped entirely rather
            // than cropped.
            if (bgSize.getWidth() <= 320 && (bgSize.getHeight() + 22) <= 234) {
                // center the background in the area below the title bar
                int left = 0;
                int top = 22;
                // For example, a 200x100 image lands at x = (320 − 200) / 2 = 60 and y = 22 + (234
                // − 22 − 100) / 2 = 78. Integer division drops the half pixel on odd differences.
                int x = left + (320 - bgSize.getWidth()) / 2;
                int y = top + (234 - top - bgSize.getHeight()) / 2;
                background.drawTo(screenBuffer, new Point(x, y));
            }
        }

        // The bars are drawn after the background so they stay on top of it.
        screenBuffer.drawRect(titleBarBounds, Point.ORIGIN, Color.black, 0x00, 4);
        screenBuffer.drawRect(bottomBarBounds, Point.ORIGIN, colorFocus, 0x00, 4);
        screenBuffer.drawBitmap(bottomBarBounds.getX(), bottomBarBounds.getY(), bottomBarBounds.getWidth(), bottomBarBounds.getY(), 1, Color.black, 0x00);

        screen.setSurface(screenBuffer);
        screen.redraw();
    }

    /**
     * Returns a new array on each call, so a caller may reorder it, but its elements are the
     * shared static menu rows.
     */
    public final static Rect[] getMenuRows()
    {
        Rect[] rows = new Rect[8];
        rows[0] = menuRow0;
        rows[1] = menuRow1;
        rows[2] = menuRow2;
        rows[3] = menuRow3;
        rows[4] = menuRow4;
        rows[5] = menuRow5;
        rows[6] = menuRow6;
        rows[7] = menuRow7;
        return rows;
    }

    /**
     * True only when the alignment that loadFonts read from the skin is RIGHT. Before loadFonts
     * runs, localeId is LEFT, so this returns false.
     */
    public static boolean isDefaultLocale()
    {
        return localeId.equals(Alignment.RIGHT);
    }

    /**
     * Computes parentHeight − subWidth − subHeight + 2·insetY with no range check, so the result
     * can be negative. For example, (18, 18, 168, 4) gives 168 − 36 + 8 = 140.
     */
    public static int centerOffset(int subWidth, int subHeight, int parentHeight, int insetY)
    {
        return parentHeight - subWidth - subHeight + (2 * insetY);
    }
}
