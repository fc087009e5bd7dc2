package cip.menu;

/**
 * View whose visibility follows the application's suspended state.
 */
public class ExitScreen extends cip.comp.ViewBase {
    
    public ExitScreen(cip.comp.ComponentControl control) {
        super(control);
    }
    
    @Override
    protected void onInitialize() {}
    
    @Override
    protected void onShow() {
        control.setVisible(getApplicationProxy().isSuspended());
    }
    
    @Override
    protected void onHide() {
        // Hiding the view marks the application as inactive for exit.
        getApplicationProxy().setStatus(cip.app.ApplicationStatus.EXIT_INACTIVE);
    }
    
    @Override
    protected void onFinish() {}
    
    public void exit() {
        cip.pool.Condition con = new cip.pool.Condition();
        // Waits for the control only while suspended, then releases the application in either
        // case.
        if(isActive() && control.waitFor(con))
            con.await();
        getApplicationProxy().release();
        opened = false;
    }

    /**
     * Exit always retained.
     */    
    @Override
    public boolean isRetained() {
        return true;
    }
    
    @Override
    public boolean isActive() {
        return getApplicationProxy().isSuspended();
    }
}
