package cip.callui;

import cip.g3.display.Size;

/**
 * The panel of a call row that draws nothing of its own; the sized rows extend it and only set
 * their height.
 */
class CallRowBase implements CallLayout
{
    final CallEditDisplay display;
    /**
     * Starts at Size.ZERO so getSize never returns null; the sized rows assign their height here.
     */
    Size size = Size.ZERO;

    CallRowBase(CallEditDisplay display)
    {
        this.display = display;
    }

    /**
     * Every hook is empty: this row reacts to no change and draws nothing.
     */
    public void resetLayout() {}
    public void onShowHeader() {}
    public void onShowDetail() {}
    public void onLeave() {}
    public void onUpdateTitle() {}
    public void onUpdateSubtitle() {}
    public void onUpdateBadge() {}
    public void onUpdateButton() {}
    public void refresh() {}
    public void setTime(long time) {}
    public void release() {}
    public void collapse() {}
    public void measure() {}
    public void beginFrame() {}
    public void drawFrame() {}

    public Size getSize()
    {
        return size;
    }
}
