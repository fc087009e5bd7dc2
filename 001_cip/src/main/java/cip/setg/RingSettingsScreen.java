package cip.setg;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.comp.ComponentEvents;
import cip.menu.GraphicMenuStyles;
import cip.menu.SoftKey;
import cip.menu.ViewComponent;
import cip.io.FilePaths;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.mmgr.IMediaRingerRequestListener;
import cip.mmgr.IMediaRingerRequestListener$Dispatcher;
import cip.mmgr.MediaRingerRequest;
import cip.pool.ResultHandle;
import cip.props.IPropertyListener;
import cip.sys.MessageHandler;
import cip.sys.MessageRouter;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.SystemManager;
import cip.tftp.TftpServiceApi;
import cip.tftp.TftpResponseListener;
import codec.xml.XmlDocument;
import codec.xml.XmlNodeFactory;
import codec.xml.XmlParseException;
import codec.xml.XmlParser;
import codec.xml.XmlSingleElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Settings screen that assigns a ring to a line. For line 0 the list starts with the built-in
 * rings (two, or three with a custom ring), followed by the rings of a ring list file fetched over
 * TFTP. Assignments stay pending until the user saves or cancels.
 */
class RingSettingsScreen extends PropertySettingFeature {

	/**
	 * Receives the events of the TFTP transfers started by this screen.
	 */
	private TftpResponseListener transferListener;

	/**
	 * tftpClient is requested from the SystemManager and used to perform file
	 * transfer using TFTP.
	 */
	private TftpServiceApi tftpClient;

	/**
	 * Name of the ring list file on the server.
	 */
	String ringLabel;

	/**
	 * Local path the ring list file is downloaded to.
	 */
	private String ringListPath;

	/**
	 * Line this screen assigns a ring to. For 0 the built-in rings are listed
	 * as well.
	 */
	private int lineIndex;

	/**
	 * Index of the ring currently assigned in the ring list.
	 */
	private int ringNumber;
	/**
	 * Parallel to the list items: entry i holds the file of list item i. Built-in entries 0 and 1
	 * stay null.
	 */
	private String[] ringFileNames;
	/**
	 * Parallel to the list items: entry i holds the label of list item i.
	 */
	private String[] ringDisplayNames;

	FileInputStream ringFileStream = null;

	/**
	 * Receives the media ringer request events.
	 */
	private IMediaRingerRequestListener mediaRingerListener;
	/**
	 * dispatcher for MediaManager request / response events.
	 */
	MessageHandler mediaRingerDispatcher;

	private ReservationListener resourceChangeListener;
	private MessageHandler resourceHandle;

	/**
	 * Ring assignments of the lines. Changes are committed or reverted together
	 * with the ring list.
	 */
	private LineRingProperty lineRingProperty = null;
	private IPropertyListener lineRingListener;
	/**
	 * Number of built-in rings at the top of the list: 2, or 3 when a custom
	 * ring is present.
	 */
	private int systemRingCount = 0;
	private ComponentEvents itemAction;
	private Reservation ringerResource;

	// Pending request of mediaManager.
	// Further play requests are ignored while it is set.
	MediaRingerRequest pendingRequest = null;
	// Variable to track the TFTP server transfer procedure.
	boolean transferActive = false;
	private String remoteFileName;
	private String localFileName;
	// Variable to track whether screen is suspended or activated.
	private boolean suspended = false;

	// Whether playing a ring is currently allowed.
	boolean ringerOn = true;
	Feature[] features;

	/*
	 * Set when the ring list has no free slot; only rings already in the ring
	 * list can then be chosen.
	 */
	private boolean noneSelected = false;

	/**
	 * Lower bound of systemRingCount, used when ring 0 has no custom path.
	 */
	private final int MIN_RING_COUNT = 2;
	private final int FULL_RING_COUNT = 3;
	/**
	 * Highest list position the custom ring can occupy; mergeCustomRing caps its copy start at
	 * MAX_CUSTOM_INDEX + 1 = 3.
	 */
	private final int MAX_CUSTOM_INDEX = 2;

	RingSettingsScreen(int lineIndex, int ringNumber, String ringFile,
			String ringLabel, ComponentEvents itemAction, String name, Feature back) {
		super(ringFile, "device.settings.rings.info", "", name, back);
		this.ringNumber = ringNumber;
		this.ringLabel = ringLabel;
		this.ringListPath = FilePaths.scratchpadPrefix + ringLabel;
		this.lineIndex = lineIndex;
		this.itemAction = itemAction;

		// Only line 0 shows built-in rings, so only its count depends on the custom ring.
		if (lineIndex == 0) {
			updateSystemRingCount();
		}

		lineRingProperty = (LineRingProperty) SystemManager.getPropertyManager()
				.getProperty("device.settings.rings.lines");
		// Add this object as a listener to the line ring property. This
		// object will be notified when any changes occurs at line ring
		// level.
		lineRingListener = new OwnerRefreshListener(this);
		// Must be registered before the first setData, and it is removed again in onClose.
		lineRingProperty.addListener(lineRingListener);
		// Render initially the ring name on right of Rings description.
		setData(getDisplayValue());

		transferListener = new RingtoneDownloadListener(RingSettingsScreen.this);

		// get required interfaces.
		tftpClient = (TftpServiceApi) SystemManager.getService(TftpServiceApi.class).getInterface(
				TftpServiceApi.class);

		mediaRingerListener = new RingerRequestListener(this);
		resourceChangeListener = new StateChangeListener(this);
	}

	/**
	 * Stops playback, transfers and pending requests. When not forced, it only shows notice 563
	 * and disables playing, and the screen stays open. A forced dismiss closes the screen unless
	 * it is suspended. The ringer resource must already have been requested.
	 */
	void dismissRingEditor(boolean forced) {
		if (!forced) {
			getApplicationProxy().startNotification(
					Phrases.getPhrase(563), 3000, 1);
			disableRingerAccess();
		}
		if (transferActive) {
			stopTransfer();
		}
		if (pendingRequest != null) {
			pendingRequest.stop();
		}
		if (!suspended && forced) {
			closeMe();
		}
		ringerResource.cancel();
	}

	/**
	 * handles this component's delegate change event and refreshes in full.
	 */
	@Override
	protected void createFeatures() {
		setData(getDisplayValue());
		// Action 2 on the ring list means the custom ring changed. The flag is reset first so that
		// the rebuild runs only once per change.
		if(shown && lineIndex==0){
			RingListProperty ringListProperty = (RingListProperty)getSettingProperty();
			if(ringListProperty.getAction()==2){
				ringListProperty.setAction(0);
				ProvisionalManagerHolder.getInstance().setPending(false);
				updateFeatures();
				rebuildList();
			}
		}
	}

	protected void refreshAll() {
		createFeatures();
	}

	@Override
	protected void refreshFeatures() {
		// Index 3 is filled only while changes are pending, so with nothing pending features[3]
		// stays null.
		features = new Feature[SoftKeyLayouts.confirmKeys.length];
		Feature listviewButtons[] = new Feature[SoftKeyLayouts.confirmKeys.length];
		if (ProvisionalManagerHolder.getInstance().isPending()) {
			features[2] = SoftKey.createButton(SoftKey.KEY_7, 1046);
			features[3] = SoftKey.createButton(SoftKey.KEY_7, 1046);
		} else {
			features[2] = SoftKey.createButton(SoftKey.CLOSE, 1016);
		}
		features[0] = SoftKey.createButton(SoftKey.KEY_0, 1015);
		if (shown) {
			// The list is read only once the screen is shown. Before that it may hold nothing to
			// select.
			features[0].setEnabled(list.getEntries().size() > 0);
		}
		features[1] = SoftKey.createButton(SoftKey.KEY_17, 1041);
		setDynamicFeatures(features);
	}

	protected Feature[] getTransferFeatures() {
		return SoftKeyLayouts.okKeys;
	}

	private void disableRingerAccess() {
		ringerOn = false;
		updateFeatures();
	}

	final  void updateRingerAccess() {
		// Playing follows ownership of the ringer resource, so it is re-enabled only while the
		// resource is active.
		if (ringerResource.isActive()) {
			ringerOn = true;
		} else {
			ringerOn = false;
		}
		updateFeatures();
	}

	private boolean hasRingerAccess() {
		// An empty list gives nothing to play, so play stays off even when the ringer is free.
		return ringerOn && list.getEntries().size() > 0;
	}

	protected void updateFeatures() {
		features = this.getButtonSet();
		features[1].setEnabled(hasRingerAccess());
		ViewComponent listItem = (ViewComponent) getListItem(childName);
		// The assign button is disabled while the highlighted item is greyed out (see
		// noneSelected). If nothing is selected, it only requires a non-empty list.
		features[0].setEnabled(list.getEntries().size() > 0
				&& (listItem == null || listItem.getFeature().isEnabled()));
		setDynamicFeatures(features);
	}

	protected Feature[] getButtonSet() {
		if (ProvisionalManagerHolder.getInstance().isPending()) {
			return SoftKeyLayouts.valueKeys;
		}
		return SoftKeyLayouts.valueEditKeys;
	}

	/**
	 * The label of the ring in the ring list slot assigned to this line.
	 */
	@Override
	public String getDisplayValue() {
		RingListProperty ringListProperty = (RingListProperty) getSettingProperty();
		String ringName = ringListProperty.getRing(
				lineRingProperty.getValue(lineIndex)).getRingName();
		return ringName;
	}

	/**
	 * Plays the ring at the given list position. Built-in rings are sent to
	 * the media manager directly, other rings are downloaded first.
	 */
	protected void handleRingAction(Feature feature, int num) {
		// Ignored while a download or a media request is running, so only one playback happens at
		// a time.
		if(feature.getData().equals(SoftKey.KEY_13) ){
			if (transferActive || pendingRequest != null) {
				return;
			} else {
				disableRingerAccess();
				// check for custom ring type and set
				// the ring name accordingly.
				if(num<systemRingCount){
					String systemRingName = "";
					int systemRingIndex = 0;
					if(num==0){
						systemRingIndex = 0;
					} else if(num ==2){
						systemRingIndex = 2;
						systemRingName = FilePaths
							.resolvePath(((RingListProperty) getSettingProperty())
								.getRing(0)
								.getCustomRingFile());
					}else{
						systemRingIndex = 1;
					}
					new MediaRingerRequest(
							(IMediaRingerRequestListener)mediaRingerDispatcher,
							2,
							2,
							systemRingIndex,
							systemRingName,
							0).start();
				} else {
					// The file name comes from the downloaded list. It is only used if its local
					// path stays inside the scratchpad.
					if (!isInScratchpad(ringFileNames[num])) {
						setStatus(createStatus(Phrases.getPhrase(372)));
						updateRingerAccess();
						return;
					}
					startUpload(ringFileNames[num], FilePaths.scratchpadPrefix
						+ ringFileNames[num], Phrases
						.getPhrase(370));
				}
			}
		}
	}

	/**
	 * Returns whether the local copy of the given ring file lies inside the
	 * scratchpad folder.
	 */
	private boolean isInScratchpad(String fileName) {
		if (fileName == null) {
			return false;
		}
		try {
			// Canonical paths resolve ".." and links. The separator is added so that a sibling
			// folder such as "scratchpad2" does not match the prefix "scratchpad".
			String base = new File(FilePaths.resolvePath(FilePaths.scratchpadPrefix))
					.getCanonicalPath();
			String target = new File(FilePaths.resolvePath(FilePaths.scratchpadPrefix
					+ fileName)).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return target.startsWith(base);
		} catch (IOException ioException) {
			return false;
		}
	}

	/**
	 * Handles the various key events that are sent on the view component.
	 */
	@Override
	protected void onItemSelected(Feature feature, int key) {
		// Plays the ring and stops the ring
		if (feature.getData().equals(SoftKey.KEY_13)) {
			// Plays the ring at the highlighted position.
			handleRingAction(feature, getListItemNumber(childName));
		} else if (feature.getData().equals(SoftKey.KEY_0) && shown) {
			// Assignment of the selected ring to the line.
		    System.out.println("SELECT number is "+ getListItemNumber(childName));
			assignRing(getListItemNumber(childName));
		} else if (feature.getData().equals(SoftKey.KEY_0)) {
			onReset();
		} else if (feature.getData().equals(SoftKey.KEY_7)) {
			System.out.println("Highlited number is "+ getListItemNumber(childName));
			ProvisionalManagerHolder.getInstance().setPending(false);

			// Saving with anything other than position 2 while a custom ring exists clears ring
			// slot 0, and the list goes back to two built-in rings.
			if(lineIndex==0 && getListItemNumber(childName)!=2 &&
					systemRingCount==FULL_RING_COUNT){
				// drop the custom ring when another ring was chosen
				((RingListProperty)getSettingProperty()).getRing(0).clearCustomRing();
				systemRingCount = MIN_RING_COUNT;
			}

			// Commits the ring list before the line assignments, so that a committed line never
			// points at an uncommitted slot.
			getSettingProperty().commit();
			lineRingProperty.setPropertyChanged();
			lineRingProperty.commit();
			releaseAndClose();
		} else if (feature.getData().equals(SoftKey.CANCEL) && transferActive) {
			stopTransfer();
			updateRingerAccess();
		} else if (feature.getData().equals(SoftKey.CANCEL) && shown) {
			getSettingProperty().revert();
			lineRingProperty.revert();
			setRingNumber(lineRingProperty.getValue(lineIndex));
			ProvisionalManagerHolder.getInstance().setPending(false);
			releaseAndClose();
		} else if (feature.getData().equals(SoftKey.CLOSE) && shown) {
			releaseAndClose();
		} else if (feature.getData().equals(SoftKey.KEY_17)) {
			// 0 is for None Ring
			if (lineIndex != 0 ) {
				// Remove the ring from the ring list if only this line uses it.
				RingListProperty ringListProperty = (RingListProperty) getSettingProperty();
				// A slot used only by this line is freed before the line is cleared to none (slot
				// 0).
				if (lineRingProperty.countValue(ringNumber) == 1) {
					ringListProperty.removeRing(ringNumber);
				}
				setRingNumber(0);
				getSettingProperty().commit();
				lineRingProperty.clearValue(lineIndex);
				lineRingProperty.commit();
			}
		} else {
			super.onItemSelected(feature, key);
		}
	}

	/**
	 * Parses the downloaded ring list file and fills the list with the
	 * built-in rings followed by the rings of the file.
	 */
	final  void loadRingList() {
		XmlParser parser;
		XmlDocument document;
		FileInputStream ringsFileSt = null;
		// Parsing of XML file
		try {
			parser = XmlNodeFactory.create(new XmlSingleElement(
					"CiscoIPPhoneRingList",
					XmlRingListObject.class));
			ringsFileSt = new FileInputStream(FilePaths
					.resolvePath(ringListPath));
			document = parser.parse(ringsFileSt, true);
			if (document.getClass().equals(XmlRingListObject.class)) {
				setStatus(createStatus(Phrases.getPhrase(368)));
				XmlRingItemElement ringItems[] = ((XmlRingListObject) document)
						.getRingItems();
				int ringCount = ringItems.length;
				// Array size = file rings + built-in rings. For example, 5 file rings with a
				// custom ring give 8 entries, with file rings at positions 3 to 7.
				ringFileNames = new String[ringCount + systemRingCount];
				ringDisplayNames = new String[ringCount + systemRingCount];
				// clean the list to avoid residual components
				clearList();
				// If it is line ring then add Chirp1 and Chirp2 values to the
				// arrays
				addSystemRings();
				// A line that shares its slot with other lines needs a free slot to take a new
				// ring. Without one, only existing rings stay enabled.
				if (lineRingProperty.countValue(ringNumber) > 1
						&& lineIndex != 0) {
					RingListProperty ringListProperty = (RingListProperty) getSettingProperty();
					// without a free slot only rings already in the list
					// can be chosen
					if(ringListProperty.findFreeIndex()== -1){
						noneSelected = true;
					}else{
						noneSelected = false;
					}
				}

				for (int i = systemRingCount; i < ringCount + systemRingCount; i++) {
					addRingItem(ringItems[i - systemRingCount].getDisplayName());
					ringFileNames[i] = ringItems[i - systemRingCount].getFileName();
					ringDisplayNames[i] = ringItems[i - systemRingCount].getDisplayName();
				}
			} else {
				// Unknown file format
				clearList();
				addSystemRings();
				setStatus(createStatus(Phrases.getPhrase(372)));
			}
			parser.reset();
			// The stream is closed before the delete. The exception paths close or skip it
			// separately.
			closeStream(ringsFileSt);
			// delete tmp stage file;
			new File(FilePaths.resolvePath(ringListPath)).delete();
			// allows to display rings
			setList(list.getEntries());
			return;
		} catch (XmlParseException xmlException) {
			if (SettingsLog.isLoggable(LogLevel.DEBUG))
				SettingsLog.loggerInterface.debug(getClass().getName(),
						"?", xmlException.getMessage());
			closeStream(ringsFileSt);
		} catch (FileNotFoundException fileException) {
			if (SettingsLog.isLoggable(LogLevel.DEBUG))
				SettingsLog.loggerInterface.debug(getClass().getName(),
						"?", fileException.getMessage());
		}
		// clean the list to avoid residual components
		clearList();
		// If it is line ring then add Chirp1 and Chirp2 values to the
		// arrays
		addSystemRings();
		// In an exception case log the status as read error
		setStatus(createStatus(Phrases.getPhrase(372)));
		// delete tmp stage file;
		new File(FilePaths.resolvePath(ringListPath)).delete();
		// allows to display rings
		setList(list.getEntries());
	}

	/**
	 * Private method closes opened stream
	 * 
	 * @param iStream
	 */
	private void closeStream(InputStream iStream) {
		try {
			iStream.close();
		} catch (IOException ioException) {
			if (SettingsLog.isLoggable(LogLevel.CRIT))
				SettingsLog.loggerInterface.critical(getClass().getName(),
						"?", "Ring List File Close exception!");
		}
	}

	/**
	 * num is a list position. It indexes ringDisplayNames and ringFileNames, which hold the same
	 * positions.
	 */
	private void assignRing(int num) {
		// get the ring name from the array
		String ringName = ringDisplayNames[num];
		System.out.println("  Display name and ringNumber "+ ringName+ " "+ ringNumber);
		// Must be looked up before the assignment changes, because getValueText reads the current
		// slot.
		ViewComponent oldComponent = findListItem(getDisplayValue());
		ViewComponent newComponent = findListItem(ringName);
		// In case of line rings
		if (lineIndex == 0) {
			// Deselect old and highlight the new rings
			swapHighlight(oldComponent, newComponent);
			((RingListProperty) getSettingProperty()).setRing(ringFileNames[num], ringName,
					ringNumber);
		} else {
			RingListProperty ringListProperty = (RingListProperty) getSettingProperty();
			// Rings are matched by label, so two entries with the same label resolve to the same
			// slot.
			int assignedNumber = ringListProperty.indexOf(ringName);
			// assignedNumber is the same as current assignment, no change will occur
			if (assignedNumber==ringNumber) {
				ProvisionalManagerHolder.getInstance().setPending(true);
				updateFeatures();
				return;
			}
			int tempNumber;
			// ring is not in the ring list yet
			if(assignedNumber==-1) {
				if(ringNumber!=0){
					// if more than one line uses the current ring
					if( lineRingProperty.countValue(ringNumber)>1){
						// take a free slot of the ring list
						tempNumber = ringListProperty.findFreeIndex();
						// With no free slot (-1) nothing changes, but the line is still written
						// back with the old number below.
						if( tempNumber!=-1){
							ringNumber = tempNumber;
							((RingListProperty) getSettingProperty()).setRing(ringFileNames[num], ringName,
									ringNumber);
							swapHighlight(oldComponent, newComponent);
						}
					} else { // only this line uses the current slot
						((RingListProperty) getSettingProperty()).setRing(ringFileNames[num], ringName,
								ringNumber);
						swapHighlight(oldComponent,newComponent);
					}
				}else {// currently assigned with none ring, take a free slot
					tempNumber = ringListProperty.findFreeIndex();
					if( tempNumber!=-1){
						ringNumber = tempNumber;
						((RingListProperty) getSettingProperty()).setRing(ringFileNames[num], ringName,
							ringNumber);
						swapHighlight(oldComponent,newComponent);
					}
				}
			} else {// ringName exists in the ring list at assignedNumber
					if(ringNumber!=0){
						// other lines still use the current slot, just switch
						if(lineRingProperty.countValue(ringNumber)>1) {
							ringNumber = assignedNumber;
							swapHighlight(oldComponent,newComponent);
						} else {// only this line used the slot, free it and switch
							// The slot is freed only because no other line uses it.
							ringListProperty.removeRing(ringNumber);
							ringNumber = assignedNumber;
							swapHighlight(oldComponent,newComponent);
						}
					} else{// currently unassigned
						ringNumber = assignedNumber;
						swapHighlight(oldComponent,newComponent);
					}
				}
		}
		// Records the assignment. It is committed on Save and reverted on Cancel or close.
		lineRingProperty.setValue(lineIndex,ringNumber);
		ProvisionalManagerHolder.getInstance().setPending(true);
		updateFeatures();
	}

	private void setRingNumber(int number) {
		this.ringNumber = number;
	}

	private void addSystemRings() {
		if (lineIndex == 0) {
			addRingItem("Chirp1");
			ringDisplayNames[0] = "Chirp1";
			addRingItem("Chirp2");
			ringDisplayNames[1] = "Chirp2";
			if(systemRingCount==FULL_RING_COUNT){
				addRingItem(((RingListProperty) getSettingProperty())
					.getRing(0)
					.getRingName());
				ringDisplayNames[2] = ((RingListProperty) getSettingProperty())
					.getRing(0)
					.getRingName();
				ringFileNames[2] = ((RingListProperty) getSettingProperty())
					.getRing(0)
					.getRingFile();
			}
		}
	}

	/**
	 * Called after the custom ring changed. It rebuilds the list with the custom ring at position
	 * 2 (1 for other lines), followed by the items after the old custom entry. The arrays grow by
	 * one. All copied items are first reset to the non-highlighted style.
	 */
	private void mergeCustomRing() {
		updateSystemRingCount();
		if(systemRingCount==FULL_RING_COUNT){
			String[] tmpRingDisplayNames = new String[ringDisplayNames.length+1];
			String[] tmpRingFileNames = new String[ringFileNames.length+1];
			ViewComponent viewItem;
			Vector<ViewComponent> tmpVector;
			// The loop indexes ringFileNames by item position, so the arrays must match the list
			// length.
			int	itemCount = list.getItems().size();
			int customStartIndex=2;
			tmpVector = new Vector<ViewComponent>(itemCount);

			for (int i = 0; i < itemCount; i++) {
				viewItem = (ViewComponent) (list.getItems().get(i));
				if(ringFileNames[i]!=null &&
						ringFileNames[i].equals("CustomRing.raw")){
					customStartIndex = i+1;
					if(customStartIndex>MAX_CUSTOM_INDEX+1){
						customStartIndex = MAX_CUSTOM_INDEX+1;
					}
				}
				viewItem.setFeatureState(GraphicMenuStyles.alternateStyle
						.getCode());
				tmpVector.addElement(viewItem);
			}
			list.getItems().clear();
			int ringStartIndex = -1;
			if (lineIndex == 0) {
				// insert chirp1,chirp2(always at same position)
				list.add(tmpVector.get(0));
				tmpRingDisplayNames[0] = ringDisplayNames[0];
				tmpRingFileNames[0] = ringFileNames[0];
				list.add(tmpVector.get(1));
				tmpRingDisplayNames[1] = ringDisplayNames[1];
				tmpRingFileNames[1] = ringFileNames[1];
				ringStartIndex = 2;
			} else {
				ringStartIndex = 1;
			}
			//custom ring
			addRingItem(((RingListProperty) getSettingProperty())
				.getRing(ringNumber)
				.getRingName());
			tmpRingDisplayNames[ringStartIndex] = ((RingListProperty) getSettingProperty())
				.getRing(ringNumber)
				.getRingName();
			tmpRingFileNames[ringStartIndex] = ((RingListProperty) getSettingProperty())
				.getRing(ringNumber)
				.getRingFile();
			((ViewComponent) getListItem(ringStartIndex)).getFeature().changed();
			notifyHighliteThisToView(((ViewComponent) getListItem(ringStartIndex)).getName());
			//tail
			ringStartIndex++;
			//add remaining items from vector
			for(int i=customStartIndex; i<tmpVector.size();i++){
				list.add(tmpVector.get(i));
				tmpRingDisplayNames[ringStartIndex] = ringDisplayNames[i];
				tmpRingFileNames[ringStartIndex] = ringFileNames[i];
				ringStartIndex++;
			}
			System.out.println("Final List size is "+list.getItems().size());
			ringDisplayNames = tmpRingDisplayNames;
			ringFileNames = tmpRingFileNames;
		}
	}

	/**
	 * A custom ring exists when slot 0 has a non-empty custom path.
	 */
	private void updateSystemRingCount() {
		if(!((RingListProperty) getSettingProperty()).getRing(0)
				.getCustomRingFile().equals("")) {
			// a custom ring is present
			systemRingCount= FULL_RING_COUNT;
		} else{
			systemRingCount = MIN_RING_COUNT;
		}
	}

	@Override
	protected void onTerminate() {
		super.onTerminate();
		if (pendingRequest != null) {
			pendingRequest.stop();
		}
		// An active resource is dismissed before release. The dismiss cannot close the screen
		// again, because the screen is already closing.
		if (ringerResource != null && ringerResource.isActive()) {
			dismissRingEditor(true);
			ringerResource.release();
		} else if (ringerResource != null) {
			ringerResource.release();
		}
		if (transferActive){
			stopTransfer();
		}
		lineRingProperty.removeListener(lineRingListener);
		getApplicationProxy().unsubscribe(mediaRingerDispatcher);
		getApplicationProxy().unsubscribe(resourceHandle);
		// Unsaved assignments are discarded on close.
		if (ProvisionalManagerHolder.getInstance().isPending()) {
			// Unsaved assignments are discarded.
			getSettingProperty().revert();
			lineRingProperty.revert();
			ProvisionalManagerHolder.getInstance().setPending(false);
		}
		// clean the list to avoid residual components
		clearList();
	}

	private void clearList() {
		// Deactivate all items and empty the list
		ResultHandle iterator = list.getEntries().iterator();
		while (iterator.hasNext()) {
			((ViewComponent) iterator.next()).getComponent()
					.deactivate();
		}
		list.getItems().clear();
		setList(list.getItems());

	}

	/*
	 * Adds a list item for the named ring, highlighted when it is the ring
	 * currently assigned.
	 */
	private void addRingItem(String ringItem) {
		// The item matching the current slot's label gets the default (highlighted) style, and all
		// others the alternate style.
		int category;
		String currRing = ((RingListProperty) getSettingProperty())
				.getRing(
						ringNumber).getRingName();
		if (ringItem.equals(currRing)) {
			category = GraphicMenuStyles.defaultStyle.getCode();
		} else {
			category = GraphicMenuStyles.alternateStyle.getCode();
		}

		ViewComponent Item = new ViewComponent(category, ringItem,
				null, RingItemFactory.class, "",
				getApplicationProxy().getAppContext(),
				1040);
		Item.getComponent().activate();
		Item.getComponent().setListener(itemAction);
		// Only set when the line shares its slot and no free slot exists.
		if (noneSelected) {
			// only rings already in the ring list can be chosen
			Item.getFeature().setEnabled(
					((RingListProperty) getSettingProperty()).indexOf(ringItem) != -1);
		}
		list.add(Item);
	}

	/**
	 * Subscribes to the media ringer and resource events.
	 */
	@Override
	protected void onSetup() {
		super.onSetup();
		mediaRingerDispatcher = getApplicationProxy().subscribe(
				IMediaRingerRequestListener.FAMILY, new IMediaRingerRequestListener$Dispatcher(mediaRingerListener));
		resourceHandle = getApplicationProxy().subscribe(
				ReservationListener.DEFAULT_FAMILY,
				new MessageRouter(resourceChangeListener));
	}

	/**
	 * Plays the pressed ring, or opens the list when it is not shown yet.
	 */
	@Override
	protected void onDataChanged(Object item, int index) {
		if (shown && hasRingerAccess()) {
			handleRingAction(SoftKey.createButton(SoftKey.KEY_13,
					1026), index);
		} else if (!shown) {
			onReset();
		} else {
			getApplicationProxy().startNotification(
					Phrases.getPhrase(563), 3000, 1);
		}
	}

	/**
	 * Requests the ringer resource and shows the list with the built-in rings.
	 */
	@Override
	protected void onReset() {
		if (ringerResource != null) {
			ringerResource.release();
		}
		// Priority 31. If the current owner's priority value is lower, playing stays off until the
		// resource state changes.
		ringerResource = SystemManager.getComponent(
				"mediamanager.ringer.resource").reserve(
				(ReservationListener) resourceHandle,
				31);
		Reservation resourceInUse = ringerResource
				.getQueue().peek();
		if (resourceInUse != null && resourceInUse.getPriority()<ringerResource.getPriority()) {
			// the ringer is held by a user with lower priority value,
			// so playing is disabled for now
			disableRingerAccess();
			getApplicationProxy().startNotification(
					Phrases.getPhrase(563), 3000, 1);
		} else {
			updateRingerAccess();
		}
		ringerResource.setRequested(true);
		if (lineIndex == 0) {
			updateSystemRingCount();
		}
		// Arrays are sized for the built-in rings only. loadRingList replaces them after the
		// download.
		ringDisplayNames = new String[systemRingCount];
		ringFileNames = new String[systemRingCount];
		bound = true;
		clearList();
		addSystemRings();
		setList(list.getItems());
		openMe();
	}

	private void rebuildList() {
		bound = true;
		//merge operation
		mergeCustomRing();
		setList(list.getItems());
	}

	/**
	 * Starts downloading the ring list.
	 */
	@Override
	protected void onResume(int i) {
		// The download result arrives through transferListener, which then loads the list.
		startUpload(ringLabel, ringListPath, Phrases
				.getPhrase(367));
		super.onResume(i);
		setHelpIndexes(true);
	}

	@Override
	protected void onSuspend() {
		setHelpIndexes(false);
		super.onSuspend();
	}

	/**
	 * Returns the list item labelled with the given ring name, or null.
	 */
	private ViewComponent findListItem(String ring) {
		ViewComponent component;
		ResultHandle iterator = list.getEntries().iterator();
		while (iterator.hasNext()) {
			component = (ViewComponent) iterator.next();
			if (component.getFeature().getLabel().equals(ring)) {
				return component;
			}
		}
		return null;
	}

	protected Feature getDefaultFeature() {
		return null;
	}

	protected void applyValue(String data) {
	}

	@Override
	public void onOpen(String name) {
		if(!shown){
			super.onOpen(name);
		} else {
			bound = true;
			this.childName = name;
			ViewComponent listItem = (ViewComponent) getListItem(childName);
			// the assign button follows the state of the selected item
			if (features[0] != null && listItem!=null) {
				features[0].setEnabled( listItem.getFeature().isEnabled());
				setDynamicFeatures(features);
			}
		}
	}

	/**
	 * The flag is cleared before the cancel call, so a callback during the cancel sees no active
	 * transfer.
	 */
	private void stopTransfer() {
		transferActive = false;
		tftpClient.cancelTransfer(remoteFileName, localFileName,
				transferListener);
		getApplicationProxy().stopNotification(1);
	}

	private void startUpload(String remoteFile, String localFile, String msg) {
		// Show a notification while the file is fetched over TFTP.
		remoteFileName = remoteFile;
		this.localFileName = localFile;
		transferActive = true;
		// Notice 1 has no timeout, and stopTransfer removes it.
		getApplicationProxy().startNotificationNoTimeout(msg,
				1, 1);
		setDynamicFeatures(getTransferFeatures());
		tftpClient.startTransfer(remoteFileName, localFileName, transferListener);
	}

	/**
	 * An active resource goes through the forced dismiss, which closes the screen itself.
	 * Otherwise the screen is closed here.
	 */
	private void releaseAndClose() {
		if (ringerResource.isActive()) {
			dismissRingEditor(true);
			ringerResource.release();
		} else {
			ringerResource.release();
			closeMe();
		}
	}

	@Override
	public void onPause() {
		// Set the suspended indicator to true.
		suspended = true;
		if (transferActive) {
			stopTransfer();
		}
		// The resource is released on suspend and requested again in resume.
		if (shown) {
			dismissRingEditor(true);
			ringerResource.release();
		}
	}

	@Override
	public void onUnpause() {
		suspended = false;
		updateFeatures();
		if (shown) {
			// request the ringer resource again as it
			// was released on suspend
			ringerResource = SystemManager.getComponent(
					"mediamanager.ringer.resource").reserve(
					(ReservationListener) resourceHandle,
					31);
			Reservation resourceInUse = ringerResource
					.getQueue().peek();
			// Unlike openList, an owner with an equal or higher priority value closes the screen.
			if (resourceInUse != null
					&& (resourceInUse.getPriority()>=ringerResource.getPriority())) {
				// another user holds the ringer, leave the screen
				getApplicationProxy().startNotification(
						Phrases.getPhrase(563), 3000, 1);
				closeMe();
			} else {
				ringerResource.setRequested(true);
			}
		}
		setHelpIndexes(true);
	}

	/**
	 * Moves the highlight from the old item to the new one.
	 */
	private void swapHighlight(ViewComponent oldComponent,
			ViewComponent newComponent) {
		// Mark the ring list as changed
		((RingListProperty) getSettingProperty())
				.setAction(1);
		if (oldComponent != null) {
			oldComponent
					.setFeatureState(GraphicMenuStyles.alternateStyle
							.getCode());
		}
		newComponent.setFeatureState(GraphicMenuStyles.defaultStyle
				.getCode());
	}

	/**
	 * The parameter shadows the shown field. It selects ring-screen help or default keypad help.
	 */
	private void setHelpIndexes(boolean shown) {
		if (shown) {
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_1)
					.setHelpIndex(1029);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_2)
					.setHelpIndex(1030);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_3)
					.setHelpIndex(1031);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_4)
					.setHelpIndex(1032);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_5)
					.setHelpIndex(1033);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_6)
					.setHelpIndex(1034);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_7)
					.setHelpIndex(1035);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_8)
					.setHelpIndex(1036);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_9)
					.setHelpIndex(1037);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_STAR)
					.setHelpIndex(1039);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_POUND)
					.setHelpIndex(1038);

			getButtonSet()[0].setHelpIndex(1027);
		} else {
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_1)
					.setHelpIndex(1001);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_2)
					.setHelpIndex(1002);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_3)
					.setHelpIndex(1003);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_4)
					.setHelpIndex(1004);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_5)
					.setHelpIndex(1005);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_6)
					.setHelpIndex(1006);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_7)
					.setHelpIndex(1007);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_8)
					.setHelpIndex(1008);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_9)
					.setHelpIndex(1009);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_STAR)
					.setHelpIndex(1011);
			getApplicationProxy().getKeypadFeature(KeypadKey.KEY_POUND)
					.setHelpIndex(1010);

			getButtonSet()[0].setHelpIndex(1015);
		}
	}

	/**
	 * Rebuilds the list once the ringer becomes free.
	 */
	public void resourceAvailable(int state, Object previousUser, Object presentUser) {
		onReset();
	}

	public void resourceRevoked(int state, Object previousUser, Object presentUser) {
		if (ringerResource != null) {
			if (ringerResource.isActive()) {
				dismissRingEditor(true);
				ringerResource.release();
			} else {
				ringerResource.release();
			}
		}
	}
}
