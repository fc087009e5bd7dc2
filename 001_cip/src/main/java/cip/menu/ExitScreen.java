/*
 * An exit view that is visible only while the application proxy holds focus. When it is stopped,
 * it asks to close the application as inactive. On exit, it may wait on a condition the control
 * accepts, then reports that the focus loss is complete.
 */
package cip.menu;

public class ExitScreen extends cip.comp.ViewBase {
    
    public ExitScreen(cip.comp.ComponentControl control) {
        super(control);
    }
    
    @Override
    protected void onInitialize() {}
    
    @Override
    protected void resumeMe() {
        super.resumeMe();
        // Visibility follows focus at each resume, so a resumed but unfocused application keeps
        // this view hidden.
        control.setVisible(getApplicationProxy().hasFocus());
    }
    
    @Override
    protected void stopMe() {
        // Hiding the view closes the application, marked inactive for exit.
        getApplicationProxy().requestToClose(cip.app.ApplicationStatus.EXIT_INACTIVE);
    }
    
    @Override
    protected void releaseResources() {}
    
    public void exit() {
        cip.pool.Condition con = new cip.pool.Condition();
        // The wait happens only while focus is held and the control accepts the condition.
        // Otherwise the focus loss is reported at once without blocking.
        if(isActive() && control.accepts(con))
            con.await();
        getApplicationProxy().loseFocusComplete();
        opened = false;
    }

    /**
     * Exit always retained.
     */    
    @Override
    protected boolean shouldReleaseProxy() {
        return true;
    }
    
    public boolean isActive() {
        return getApplicationProxy().hasFocus();
    }
}
