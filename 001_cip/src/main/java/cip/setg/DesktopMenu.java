/*
 * Lets the user pick a desktop image from a list downloaded through the TFTP service. On each
 * resume the list file is fetched into a temp file, and loadImageList parses it. It rebuilds the
 * list from a fixed default entry, a second fixed entry when the property commits immediately, and
 * one entry per downloaded image, then fetches the image at savedIndex. Choosing an entry either
 * downloads it first or selects it at once, marks the change provisionally pending, and switches
 * the soft keys to commit, revert or hide. createFeatures completes the change once the property's
 * sequence reaches 2. The remoteHost and remotePath stored by startTransfer are what
 * cancelTransfer later cancels.
 */
package cip.setg;

import cip.app.ButtonState;
import cip.app.Feature;
import cip.comp.ComponentEvents;
import cip.comp.ComponentModel;
import cip.comp.ObservableValue;
import cip.menu.GraphicMenuStyles;
import cip.menu.SoftKey;
import cip.menu.ResolvableValue;
import cip.menu.ViewComponent;
import cip.io.FilePaths;
import cip.io.FileUtil;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.mmgr.IMediaRingerRequestListener;
import cip.pool.ValueHolder;
import cip.sys.SystemManager;
import cip.tftp.TftpServiceApi;
import cip.setg.TransferListener;
import codec.xml.XmlDocument;
import codec.xml.XmlImageItem;
import codec.xml.XmlImageListObject;
import codec.xml.XmlNodeFactory;
import codec.xml.XmlParseException;
import codec.xml.XmlParser;
import codec.xml.XmlSingleElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

class DesktopMenu extends PropertySettingFeature {

    /**
     * List positions at or above this index must be downloaded before they can be selected. It is
     * 1, or 2 when a fixed entry occupies position 1.
     */
    int firstEditableIndex = 1;
    private boolean tnDesktopEnabled = false;
    private TransferListener transferListener;
    private TftpServiceApi tftpClient;
    private final String desktopFolder;
    final String listPath;
    /**
     * Local temp file that the list download writes to and loadImageList reads back. It is deleted
     * after each parse.
     */
    private String downloadPath = FileUtil.tempName();
    private FileInputStream inputStream = null;
    private IMediaRingerRequestListener ringerListener = null;
    private ComponentEvents listOwner;
    private ViewComponent activeItem;
    ViewComponent highlightedItem;
    /**
     * True from startTransfer until cancelTransfer. While set, KEY_5 cancels the download instead
     * of reverting, and pause and terminate also cancel it.
     */
    boolean transferPending = false;
    private String remoteHost;
    private String remotePath;
    boolean pendingOverwrite = false;
    private boolean suspended = false;
    /**
     * Set when KEY_25 hides the app during a pending change. It makes CLOSE show the app again and
     * makes createFeatures finish the change without refreshing status.
     */
    private boolean appHidden = false;
    /**
     * List index of the image fetched right after the list loads. It is reset to
     * firstEditableIndex on suspend and on every component event.
     */
    int savedIndex = -1;
    DesktopProperty desktopProperty = null;
    private String selectedDesktopName = null;
    /**
     * The value firstEditableIndex has when only the default entry is fixed. It is also the
     * default starting point for re-adding entries in reorderDesktops.
     */
    private final int baseIndex = 1;

    DesktopMenu(String theFeatureName, String theLabel,
                String theDesktopFolder, ComponentEvents theListener,
                String name, Feature previous) {
        super(theFeatureName, theLabel, "", name, previous);
        listOwner = theListener;
        desktopProperty = (DesktopProperty) getSettingProperty();
        // With immediate commit, position 1 holds a fixed entry, so editable entries start at 2.
        if (desktopProperty.isCommitImmediately()) {
            tnDesktopEnabled = true;
            firstEditableIndex = firstEditableIndex + 1;
        }
        savedIndex = firstEditableIndex;
        transferListener = new TransferListener(this);
        // The TFTP client is looked up once here and used for every download and cancel.
        tftpClient =
                (TftpServiceApi)SystemManager.getService(TftpServiceApi.class).getInterface(TftpServiceApi.class);

        desktopFolder = theDesktopFolder;
        // For a folder "Blue" this gives "Desktops", separator, "Blue", separator, "List.xml";
        // onResume requests this file.
        listPath =
                "Desktops" + FilePaths.getSeparator() + desktopFolder + FilePaths.getSeparator() +
                "List.xml";
    }

    @Override
    protected void createFeatures() {

        if (shown) {
            // KEY_7 can drop firstEditableIndex back to 1, so the fixed-entry offset is re-applied
            // here while the property still commits immediately.
            if (firstEditableIndex == baseIndex &&
                desktopProperty.isCommitImmediately()) {
                tnDesktopEnabled = true;
                firstEditableIndex = firstEditableIndex + 1;
            }
            // Sequence 2 marks a finished selection. Setting it back to 0 first keeps this block
            // from running again on the next call.
            if (desktopProperty.getSequence() == 2) {
                desktopProperty.setSequence(0);
                ProvisionalManagerHolder.getInstance().setPending(false);
                if (appHidden) {

                    // When hidden, a CLOSE data change is fed in and the list reordered, with no
                    // status or soft key refresh.
                    onDataChanged(new ObservableValue("", true, 0,
                                                      SoftKey.CLOSE), 0);
                    applyChanges();
                } else {
                    // While the settings app is active, the child model is notified with KEY_5 and
                    // the name recorded by onEventPerformed, instead of the list being reordered
                    // here.
                    if (Settings.isSettingsActive()) {
                        notifyChildModel(6291459,
                                         this,
                                         new ObservableValue("", true, 0,
                                                      SoftKey.KEY_5),
                                         selectedDesktopName);
                    } else {
                        applyChanges();
                    }
                    setStatus(createStatus(Phrases.getPhrase(693)));
                    setMainFeatures();
                }
            }
        }
    }

    /**
     * Soft keys shown while a download runs.
     */
    protected Feature[] transferFeatures() {
        return SoftKeyLayouts.okKeys;
    }

    protected void applyHelp() {
        (getApplicationProxy().getNavigationFeature(ButtonState.DISABLED)).setHelpIndex(1230);

        (getApplicationProxy().getNavigationFeature(ButtonState.ALTERNATE)).setHelpIndex(1231);
    }

    final void setMainFeatures() {
        // Slot 0 is always KEY_0. With no pending change, slot 2 is CLOSE and slot 1 stays empty.
        // With a pending change, slots 1 to 3 are KEY_7 (commit), KEY_5 (revert) and KEY_25
        // (hide), which onItemSelected handles.
        Feature[] fe = new Feature[4];
        fe[0] = SoftKey.createButton(SoftKey.KEY_0,
                                       1015);
        if (!ProvisionalManagerHolder.getInstance().isPending()) {
            fe[1] = null;
            fe[2] = SoftKey.createButton(SoftKey.CLOSE, 1016);
        } else {
            fe[1] = SoftKey.createButton(SoftKey.KEY_7, 1046);
            fe[2] = SoftKey.createButton(SoftKey.KEY_5, 1047);
            fe[3] = SoftKey.createButton(SoftKey.KEY_25, 1141);
        }
        setDynamicFeatures(fe);
    }


    @Override
    public String getDisplayValue() {

        return "";
    }

    @Override
    protected void onItemSelected(Feature feature, int index) {

        // Branch order matters: KEY_5 cancels a running download before it can count as a revert,
        // and CLOSE reopens a hidden app before it can close the menu.
        if (feature.getData().equals(SoftKey.KEY_0) && shown) {
            highlightedItem = (ViewComponent) getListItem(childName);
            // Example: with firstEditableIndex 2, items 0 and 1 are selected at once, while item 3
            // is first downloaded into a new file name with pendingOverwrite set.
            if (getListItemNumber(childName) >= firstEditableIndex) {
                pendingOverwrite = true;
                startTransfer(((ResolvableValue) highlightedItem.getFeature().getData()).defaultKey,
                              FileUtil.newFileName(),
                              Phrases.getPhrase(689));
            } else {
                if (SettingsLog.isLoggable(LogLevel.DEBUG)) {
                    SettingsLog.loggerInterface.debug(getClass().getName(), "?",
                                                 "Highlited number is " +
                                                 getListItemNumber(childName));
                }
                this.selectDesktop(((ResolvableValue) highlightedItem.getFeature().getData()).defaultKey,
                                   ((ResolvableValue) highlightedItem.getFeature().getData()).key);
            }
        } else if (feature.getData().equals(SoftKey.KEY_0)) {
            onReset();

        } else if (feature.getData().equals(SoftKey.KEY_7)) {
            ProvisionalManagerHolder.getInstance().setPending(false);
            getSettingProperty().commit();
            // Committing an editable entry clears the offset; createFeatures restores it when
            // needed.
            if (getListItemNumber(childName) >= firstEditableIndex) {
                firstEditableIndex = 1;
            }
            this.close();
        } else if (feature.getData().equals(SoftKey.KEY_5) && transferPending) {
            this.cancelTransfer();
        } else if (feature.getData().equals(SoftKey.KEY_5) && shown) {
            // The provisional selection is reverted before the pending flag is cleared.
            getSettingProperty().revert();
            ProvisionalManagerHolder.getInstance().setPending(false);
            this.close();
        } else if (feature.getData().equals(SoftKey.CLOSE) && appHidden) {
            showApp();
            setStatus(createStatus(Phrases.getPhrase(693)));
            setMainFeatures();
            appHidden = false;
        } else if (feature.getData().equals(SoftKey.CLOSE) && shown) {
            this.close();
        } else if (feature.getData().equals(SoftKey.KEY_25)) {
            hideApp();
            setStatus(createStatus(Phrases.getPhrase(697)));
            // Only slot 2 is filled, so the hidden state offers just CLOSE.
            Feature[] fe = new Feature[3];
            fe[2] = SoftKey.createButton(SoftKey.CLOSE, 1016);
            setDynamicFeatures(fe);
            appHidden = true;
        } else {
            super.onItemSelected(feature, index);
        }
    }


    /**
     * The previous active entry returns to alternate style and the highlighted entry takes default
     * style. The property is updated with sequence 1, the entry's defaultKey and the given path
     * and name. Setting the pending flag brings up the commit and revert keys.
     */
    void selectDesktop(String path, String name) {
        int index = indexOfDesktop(childName);
        // isFirst holds only for the fixed entry at position 1, which exists only when
        // tnDesktopEnabled is set.
        boolean isFirst = tnDesktopEnabled && index == 1;
        if (activeItem != null) {
            activeItem.setFeatureStateByFlag(GraphicMenuStyles.alternateStyle);
        }
        activeItem = (ViewComponent) getListItem(childName);
        desktopProperty.setSequence(1);
        desktopProperty.update(((ResolvableValue) activeItem.getFeature().getData()).defaultKey,
                               path, name, isFirst);
        activeItem.setFeatureStateByFlag(GraphicMenuStyles.defaultStyle);
        ProvisionalManagerHolder.getInstance().setPending(true);
        setMainFeatures();
    }


    /**
     * On success the list is rebuilt from the fixed entries plus one entry per image item, and a
     * fetch of the image at savedIndex starts. On a missing file or a parse error, only the fixed
     * entries are rebuilt and a different status phrase is shown. The temp file is deleted on both
     * paths.
     */
    final void loadImageList() {
        XmlParser xmlparser;
        XmlDocument xmldoc = null;
        FileInputStream li = null;
        try {

            xmlparser =
XmlNodeFactory.create(new XmlSingleElement("CiscoIPPhoneImageList", XmlImageListObject.class));
            li = new FileInputStream(FilePaths.resolvePath(downloadPath));
            xmldoc = xmlparser.parse(li, true);
            xmlparser.reset();
            xmlparser = null;
            closeQuietly(li);
            // A parsed document of any other type skips the rebuild, so the list keeps its old
            // entries.
            if (xmldoc.getClass().equals(XmlImageListObject.class)) {
                setStatus(createStatus(Phrases.getPhrase(693)));
                XmlImageListObject imageList = (XmlImageListObject) xmldoc;
                imageList.getImageItemCount();

                // Entries are appended, so clearing and adding the fixed entries first puts them
                // at positions 0 and 1.
                this.refreshList();
                this.ensureDefaultEntry();
                for (Iterator it =
                     imageList.getImageItemIter();
                     it.hasNext();) {


                    XmlImageItem item = (XmlImageItem) it.next();
                    String path = item.getUrl();
                    String name = item.getImage();
                    // The image string becomes addDesktopItem's first argument (the entry name),
                    // and the URL becomes its second.
                    addDesktopItem(name, path);
                }
                ViewComponent savedItem = (ViewComponent) getListItem(savedIndex);
                // When no entry exists at savedIndex, no image download starts.
                if (savedItem != null) {
                    startTransfer(((ResolvableValue) savedItem.getFeature().getData()).key,
                                  FileUtil.tempName(),
                                  Phrases.getPhrase(688));
                }
            }
            (new File(FilePaths.resolvePath(downloadPath))).delete();
            setList(list.getEntries());

            // Returning here skips the fallback below, which runs only after a caught exception.
            return;
        } catch (FileNotFoundException ex) {

            // li is still null when opening the file fails, so nothing is closed here.
            if (SettingsLog.isLoggable(LogLevel.INFO)) {
                SettingsLog.loggerInterface.info(getClass().getName(), "?",
                                             "Could not find " + downloadPath +
                                             "imageList");
            }
        } catch (XmlParseException ex) {
            closeQuietly(li);

            if (SettingsLog.isLoggable(LogLevel.DEBUG)) {

                SettingsLog.loggerInterface.debug(getClass().getName(), "?",
                                             ex.getMessage());
            }
            closeQuietly(li);
        }
        refreshList();
        ensureDefaultEntry();
        setStatus(createStatus(Phrases.getPhrase(692)));
        (new File(FilePaths.resolvePath(downloadPath))).delete();
        setList(list.getEntries());
    }

    /**
     * Logs an IOException instead of throwing it, so the cleanup that follows still runs.
     */
    private void closeQuietly(InputStream li) {
        try {
            li.close();
        } catch (IOException ex) {
            if (SettingsLog.isLoggable(LogLevel.CRIT)) {
                SettingsLog.loggerInterface.critical(getClass().getName(), "?",
                                              "DeskTop List File Close exception!");
            }
        }
    }

    /**
     * Callers clear the list first, because the entries are then addressed by positions 0 and 1.
     */
    private void ensureDefaultEntry() {
        // create the default entry
        addDesktopItem("/images/TN-Desktop.png",
                       "/images/Desktop.png");
        ((ResolvableValue) ((ViewComponent) getListItem(0)).getFeature().getData()).resolve("/images/TN-Desktop.png",
                                                                                             true);
        ((ViewComponent) getListItem(0)).getFeature().changed();
        if (tnDesktopEnabled) {
            ensureDesktopEntry();
        }
    }


    /**
     * Must run right after the default entry is added, so the new item lands at position 1 and is
     * resolved there.
     */
    final void ensureDesktopEntry() {
        addDesktopItem("TN-Desktop", "Desktop");
        ((ResolvableValue) ((ViewComponent) getListItem(1)).getFeature().getData()).resolve("TN-Desktop",
                                                                                              false);
        ((ViewComponent) getListItem(1)).getFeature().changed();
    }


    /**
     * Cleanup on terminate.
     */
    @Override
    protected void onTerminate() {
        // A running download is cancelled and an uncommitted choice is reverted before the list is
        // emptied.
        super.onTerminate();
        if (transferPending) {
            this.cancelTransfer();
        }
        if (ProvisionalManagerHolder.getInstance().isPending()) {
            getSettingProperty().revert();
            ProvisionalManagerHolder.getInstance().setPending(false);
        }
        refreshList();
    }


    /**
     * Every entry's component is released before the elements are cleared, and the empty list is
     * then pushed to the view.
     */
    private void refreshList() {
        for (ValueHolder it =
             list.getEntries().cursor();
             it.hasValue();) {
            ((ViewComponent) it.getValue()).release();
        }
        list.getElements().clearElements();
        setList(list.getElements());
    }


    private void addDesktopItem(String path, String name) {

        // Text up to and including the first colon is dropped, so "a:b.png" becomes "b.png". A
        // string without a colon stays whole, because indexOf returns -1 and substring(0) keeps
        // everything.
        path = path.substring(path.indexOf(":") + 1);
        name = name.substring(name.indexOf(":") + 1);


        ViewComponent vc =
new ViewComponent(path, new ResolvableValue(path, name),
                  DesktopItemFactory.class, "",
                  getApplicationProxy().getAppContext(), 1140);

        int state = GraphicMenuStyles.alternateStyle.getValue();
        // The entry whose second argument equals the property's current path becomes activeItem
        // and is drawn in default style.
        if (name.equals(desktopProperty.getPath())) {
            activeItem = vc;
            state = GraphicMenuStyles.defaultStyle.getValue();
        }
        vc.setFeatureState(state);

        // activate the thumbnail
        vc.getComponent().activate();

        // supply the listener
        vc.getComponent().setListener(listOwner);

        list.addElement(vc);
    }


    /**
     * With immediate commit, the list is rebuilt so the fixed entry sits at position 1 and is
     * highlighted. Every other entry keeps its order and is reset to alternate style. At least one
     * entry must exist, since element 0 is put back first.
     */
    private void reorderDesktops() {

        // first pull them all off the list and switch them to
        // alternate state. if there is a desktop entry remember
        // that there is
        if (desktopProperty.isCommitImmediately()) {
            int len = list.getElements().size();
            int startAt = baseIndex;
            Vector tempList = new Vector(len);
            for (int i = 0; i < len; i++) {
                ViewComponent vc =
                        (ViewComponent) list.getElements().getElement(i);

                // An existing fixed entry at position 1 is skipped when re-adding, so it is not
                // duplicated. Example: [default, TN-Desktop, a, b] gives startAt 2 and a list with
                // a fresh fixed entry; [default, a, b] gives startAt 1 and [default, TN-Desktop,
                // a, b].
                if (i == 1 &&
                    (((ResolvableValue) vc.getFeature().getData()).key).equals("TN-Desktop")) {
                    startAt = 2;
                }

                vc.setFeatureState(GraphicMenuStyles.alternateStyle.getValue());
                tempList.addElement(vc);
            }

            // now put them back into the list in the order expected

            // drop all and start over
            list.getElements().clearElements();
            list.addElement(tempList.get(0));

            // put in the desktop entry always
            addDesktopItem("TN-Desktop", "Desktop");
            ((ResolvableValue) ((ViewComponent) getListItem(1)).getFeature().getData()).resolve("TN-Desktop",
                                                                                                  false);
            ((ViewComponent) getListItem(1)).getFeature().changed();
            // highlight the desktop entry
            notifyHighliteThisToView(((ViewComponent) getListItem(1)).getName());

            for (int i = startAt; i < tempList.size(); i++) {
                list.addElement(tempList.get(i));
            }
        }

    }

    @Override
    protected void onReset() {
        // The list is rebuilt with only the fixed entries before the menu is opened.
        bound = true;

        refreshList();

        this.ensureDefaultEntry();
        setList(list.getElements());
        openMe();
        applyHelp();
    }

    private void applyChanges() {
        bound = true;
        reorderDesktops();
        setList(list.getElements());
    }

    @Override
    protected void onResume(int reason) {
        super.onResume(reason);
        // Each resume fetches the list again into downloadPath.
        startTransfer(listPath, downloadPath,
                      Phrases.getPhrase(688));
    }

    @Override
    protected void onSuspend() {
        super.onSuspend();
        // Resetting savedIndex makes the next list load fetch the first editable image.
        savedIndex = firstEditableIndex;
    }


    /**
     * Linear scan of the entries by name; returns -1 when no entry matches.
     */
    private int indexOfDesktop(String key) {
        int i = 0;
        for (ValueHolder it =
             list.getEntries().cursor();
             it.hasValue(); i++) {
            if (((ViewComponent) it.getValue()).getName().equals(key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected Feature createExtraFeature() {
        return null;
    }

    @Override
    protected void onClose(String label) {
    }

    @Override
    public void onOpen(String label) {
        // When already shown, opening only records the highlighted entry; onItemSelected and
        // selectDesktop look items up by childName.
        if (!shown) {
            super.onOpen(label);
        } else {
            bound = true;
            childName = label;
        }
    }

    private void cancelTransfer() {

        transferPending = false;
        // Uses the host, path and listener stored by the last startTransfer, and stops the
        // notification with id 1 that it started.
        tftpClient.cancel(remoteHost, remotePath, transferListener);
        getApplicationProxy().stopNotification(1);
        setStatus(createStatus(Phrases.getPhrase(693)));
        setMainFeatures();
    }

    /**
     * The first two arguments go to download in this order. onResume passes the list path first
     * and the local downloadPath second. The soft keys stay on the transfer set until
     * cancelTransfer restores them.
     */
    void startTransfer(String host, String path, String notify) {

        this.remoteHost = host;
        this.remotePath = path;
        transferPending = true;

        getApplicationProxy().startNotificationNoTimeout(notify, 1, 1);
        setDynamicFeatures(transferFeatures());
        tftpClient.download(remoteHost, remotePath, transferListener);
    }

    void close() {
        this.removeMe();
    }

    @Override
    public void onPause() {
        suspended = true;
        // A running download is cancelled on pause; onUnpause only restores soft keys and help.
        if (transferPending) {
            cancelTransfer();
        }
        setStatus(createStatus(Phrases.getPhrase(693)));
    }


    @Override
    public void onUnpause() {
        suspended = false;
        setMainFeatures();
        applyHelp();
    }

    @Override
    public void onUnhandled(int event, Object source, Object data) {
        // revert
        onReset();
        // show the thumb
        ViewComponent lLowPath = (ViewComponent)getListItem(1);
        // After the reset, the entry at position 1 is highlighted when it exists.
        if (lLowPath != null) {
            notifyHighliteThisToView(lLowPath.getName());
        }
    }

    @Override
    public void onEventPerformed(int event, Object source, Object data) {
        // Records the source's name for createFeatures to pass to the child model.
        savedIndex = firstEditableIndex;
        selectedDesktopName = ((ComponentModel)source).getName();
    }
}
