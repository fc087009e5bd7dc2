package cip.comp;

import cip.app.KeypadKey;
import cip.pool.Condition;

/**
 * Empty implementation of the ComponentControl interface; every method does nothing
 * and returns a neutral value.
 */
class NullControl implements ComponentControl {

    /**
     * Used for accessing functions of this class through this variable.
     */
    static NullControl instance = new NullControl();


    /**
     * Private constructor; use {@link #instance}.
     */
    private NullControl() {
    }

    /**
     * The handler is not kept, so no events ever reach it from this control.
     */
    @Override
    public void setHandler(ComponentEvents component) {
    }

    @Override
    public void setActive(boolean state) {

    }

    /**
     * Always refuses a change, so callers act as if nothing happened.
     */
    @Override
    public boolean canChange(boolean request, Condition locator) {

        return false;
    }

    /**
     * The lock state is not kept, so canChange still refuses afterwards.
     */
    @Override
    public void setLocked(boolean state) {

    }

    @Override
    public boolean accepts(Condition locator) {
        // No locator is ever accepted, so nothing is routed to this control.
        return false;

    }


    @Override
    public void resetState() {

    }

    /**
     * Remove and add always fail, so callers must tolerate false.
     */
    @Override
    public boolean tryRemove(boolean forceRemove, Condition ptr) {
        return false;
    }

    @Override
    public boolean tryAdd(boolean transition, Condition ptr) {
        return false;
    }

    @Override
    public void attachTo(KeypadKey invokedPanel) {

    }

    @Override
    public void detachFrom(KeypadKey key) {

    }

    @Override
    public void setPanel(KeypadKey key) {

    }

    /**
     * False even after setSelectedEntry, because that call is ignored too.
     */
    @Override
    public boolean hasEntry(String ID) {

        return false;
    }

    /**
     * The payload is discarded; nothing here reads it back.
     */
    @Override
    public void setPayload(Object data) {

    }

    @Override
    public void refresh() {

    }

    /**
     * This method is implemented empty.
     */
    @Override
    public void disposePage() {
    }

    @Override
    public void resetView() {
    }

    @Override
    public int getSelectedEntryIndex() {
        // Same value as when the first entry is selected, so the index alone cannot tell that
        // there are no entries.
        return 0;
    }

    /**
     * Empty implementation.
     *
     * @param ID ID
     */
    @Override
    public void setSelectedEntry(String ID) {

    }

    @Override
    public void moveToNext() {

    }


    /**
     * Empty implementation.
     */
    @Override
    public void moveToPrevious() {

    }


    /**
     * Empty implementation.
     */
    @Override
    public void scrollUp() {

    }

    /**
     * Empty implementation.
     */
    @Override
    public void scrollDown() {

    }

    /**
     * Empty implementation.
     */
    @Override
    public void moveToPreviousLeft() {

    }

    /**
     * Empty implementation.
     */
    @Override
    public void moveToPreviousRight() {

    }

    /**
     * Empty implementation.
     */
    @Override
    public void moveToNextLeft() {

    }

    /**
     * Empty implementation.
     */
    @Override
    public void moveToNextRight() {

    }


    /**
     * Empty implementation.
     */
    @Override
    public void goTop() {

    }

    /**
     * Empty implementation.
     */
    @Override
    public void selectCurrent() {

    }

    /**
     * Empty implementation.
     *
     * @return String
     */
    @Override
    public String getTitle() {
        // Returns an empty string rather than null, so callers can use the title directly.
        return "";
    }

    /**
     * Empty implementation.
     */
    @Override
    public void start() {

    }

    /**
     * Empty implementation.
     */
    @Override
    public void stop() {

    }

    /**
     * Empty implementation.
     *
     * @param title title
     */
    @Override
    public void setTitle(String title) {
    }

    /**
     * Empty implementation.
     */
    @Override
    public void show() {
    }


    /**
     * Empty implementation.
     */
    @Override
    public void hide() {

    }

    /**
     * Empty implementation.
     *
     * @param info info
     */
    @Override
    public void setFeature(BaseFeature info) {

    }


    /**
     * Empty implementation.
     *
     * @return BaseFeature
     */

    @Override
    public BaseFeature getFeature() {
        // Returns null, so callers must check for it before using the feature.
        return null;
    }

    /**
     * Empty implementation.
     *
     * @return AbstractComponent
     */
    @Override
    public AbstractComponent getContent() {
        // Null even after setContent, because setContent keeps nothing.
        return null;
    }

    @Override
    public void setContent(AbstractComponent content) {

    }

    /**
     * Neither the content nor the animation flag has any effect.
     */
    @Override
    public void setContentAnimated(AbstractComponent regionPtr, boolean moveContenttoHome) {

    }


    @Override
    public void setVisible(boolean regionVisible) {
    }

    /**
     * Empty implementation.
     */
    @Override
    public boolean containsItem(Condition ptr) {
        // False for every condition, matching accepts and tryAdd.
        return false;
    }

    @Override
    public ItemContainer[] getEntries() {
        // Returns null instead of an empty array, so callers must check for null before iterating.
        return null;
    }

    /**
     * Empty implementation.
     */
    @Override
    public int getFirstDisplayedEntry() {
        // Index 0 is returned even though there are no entries.
        return 0;
    }

    /**
     * Empty implementation.
     */
    @Override
    public ItemContainer getSelectedItem() {
        // Null although getSelectedEntryIndex reports 0, so callers check the item, not the index.
        return null;
    }

}
