/*
 * Mirrors a native R2d window as a node in a tree. Each node keeps its handle, bounds, layer and
 * children, and registers with R2d as a top-level window or, when it has a parent, as an overlay.
 * The main constructor creates the native window hidden and wraps its surface; the root
 * constructor adopts an existing handle and makes no surface. Position, size and visibility calls
 * reach R2d only for nodes with a parent and a non-zero handle. destroy removes children from the
 * last one first before releasing the node's own window.
 */
package cip.g3.display;

import cip.sys.MessageQueueManager;

import java.util.Vector;

public class WindowNode {
    private String name;
    private int handle;
    private WindowNode parent;
    private Rect bounds;
    private Rect localRect;
    private boolean visible = true;
    private int layer;
    private Vector children;
    private GraphicEventDispatcher queueEntry;
    protected Surface surface;

    WindowNode(String name,WindowNode parent,Rect bounds,int layer) {
        this(name,parent,bounds,layer,null);
    }

    WindowNode(String name,WindowNode parent,Rect bounds,int layer,MessageQueueManager queue) {
        this.handle = 0;
        this.parent = parent;
        this.name = name;
        this.layer = layer;
        // The handle is still 0 at this point, so setBounds only records bounds and localRect, and
        // createWindow below uses them.
        setBounds(bounds);

        children = new Vector();
        if(this.parent != null){

            this.parent.addChild(this);
                R2d.addOverlay(this);
            }
        else{
            R2d.addWindow(this);
        }

        // A top-level window passes 0 as its native parent. The size comes from localRect and the
        // position from bounds.
        handle = R2d.createWindow(this.name,
                this,
                this.parent == null ? 0 : this.parent.getHandle(),
                this.bounds.getX(),
                this.bounds.getY(),
                localRect.getWidth(),
                localRect.getHeight(),
                this.layer);
        // visible starts true, so hide sends a real change for child windows. A top-level node
        // keeps visible true and makes no R2d call.
        hide();
        // The surface is adopted with manageMemory true, so Surface.invalidate leaves this window
        // surface alone.
        surface = new Surface(R2d.getWindowSurface(handle),
                true,
                this);
    }

    //called only when root wnd is constructed
    protected WindowNode(int handle) {
        // The root gets only a name, handle and layer; its bounds, children and surface are first
        // set by reattach.
        this.name = "Root";
        this.handle = handle;
        this.parent = null;
        this.layer = 0;
        this.queueEntry = null;
        R2d.addWindow(this);
    }

    /**
     * Adopts a new native handle, reads its origin and extent back from R2d into bounds, starts an
     * empty child list without destroying earlier children, and wraps the new window's surface.
     */
    void reattach(int who){
        this.handle = who;

        Point orig=R2d.getWindowOrigin(who);
        Size wh=R2d.getWindowExtent(who);

        setBounds(new Rect(orig,wh));

        children = new Vector();
        surface = new Surface(R2d.getWindowSurface(this.handle),true,this);
    }

    void addChild(WindowNode child) {
        // The explicit lock pairs with destroy, which reads size and lastElement as one step under
        // the same lock.
        synchronized(children) {
            children.addElement(child);
        }
    }

    void removeChild(WindowNode child) {
        synchronized(children) {
            children.removeElement(child);
        }
    }

    //Used in positioning;
    public void setBounds(Rect r) {
        bounds = new Rect(r);
        // localRect has the same size at origin 0,0; bounds at (40,30) of size 100 by 50 give a
        // localRect at (0,0) of size 100 by 50.
        localRect = new Rect(0,0,r.getWidth(),r.getHeight());
        if(parent != null) {
            setPosition(r.getLocation());
            setSize(r.toSize());
        }
    }

    private void setPosition(Point orig) {
        if((handle != 0) && (parent != null)) {
            R2d.setWindowOrigin(handle,orig.getX(),orig.getY());
        }
    }

    private void setSize(Size wh) {
        if((handle != 0) && (parent != null))
            R2d.setWindowExtent(handle,wh.width,wh.height);
    }

    void destroy() {
        if(parent != null){
            parent.removeChild(this);
            R2d.removeOverlay(this);
        }
        else {
            R2d.removeWindow(this);
        }
        WindowNode temp = null;
        // The last child is picked under the lock but destroyed outside it. Each child's destroy
        // calls removeChild on this node, shrinking the list, which is what ends the loop.
        while(true) {
            synchronized(children) {
                if(children.size() > 0) {
                    temp = (WindowNode)children.lastElement();
                }
                else
                    temp = null;
            }
            if(temp == null)
                break;
            else
                temp.destroy();
        }
        // Only child windows destroy their native window; a top-level node keeps its handle.
        if((handle != 0) && (parent != null)) {
            R2d.destroyWindow(handle);
            handle = 0;
        }
    }

    private void applyVisible(boolean newValue) {
        // Unchanged values and top-level nodes are ignored. With a zero handle the flag still
        // changes but R2d is not called.
        if((parent != null) && (this.visible != newValue)) {
            this.visible = newValue;
            if(handle != 0)
                R2d.showWindow(handle,visible);
        }
    }

    public void show() { applyVisible(true); }

    public void hide() { applyVisible(false); }

    public Surface getSurface() { return surface; }

    protected Point getPosition() {
        // Without a native window the position reads as the origin rather than the stored bounds.
        return (handle != 0) ? R2d.getWindowOrigin(handle): Point.ORIGIN;
    }

    public Rect getBounds() { return bounds; }

    public Rect getLocalRect(){
        return localRect;
    }

    int getHandle() { return handle; }

    public void invalidate() {
        if(handle != 0) {
            R2d.invalidateWholeWindow(handle);
        }
    }

    public void placeAt(Rect r,Point offset) {
        // Invalidates the area starting at r's corner shifted by offset, passing r's right and
        // bottom unshifted; an x of 10 with offset 5 starts at 15.
        if(handle != 0) {
            R2d.invalidateWindow(handle,
                    r.getX()+offset.getX(),
                    r.getY()+offset.getY(),
                    r.getRight(),
                    r.getBottom());
        }
    }
    public void resize(Rect r) {
        // Invalidates the region given by r's position and size; the window's extent itself is not
        // changed.
        if(handle != 0){
            R2d.invalidateWindow(handle,
                                           r.getX(),
                                           r.getY(),
                                           r.getWidth(),
                                           r.getHeight());
        }
    }

    public void setLayer(int level) {
        // setZOrder runs before layer is updated so that the previous level can still be passed to
        // R2d.
        this.setZOrder(level,this.layer);
        this.layer = level;
    }

    public void setZOrder(int level, int oldLevel){
        R2d.setWindowAlpha(handle,level,oldLevel);
    }
    // event: 0 press, 1 release, 2 hover
    protected void dispatchEvent(int button,int event,Point point) {
        // Event codes other than 0, 1 and 2 are ignored.
        switch(event) {
            case 0:
                onPress(button,point);
                break;
            case 1:
                onRelease(button,point);
                break;
            case 2:
                onHover(point);
                break;
            default:
                break;
        }
    }

    protected void onPress(int btn,Point pt) { }
    protected void onRelease(int btn,Point pt) { }
    protected void onHover(Point pt) { }

    public void setEnabled(boolean enabled){
        if(handle != 0){
            // Does nothing while the handle is 0; otherwise passes 0 and the enabled flag to
            // R2d.setWindowZWrt.
            R2d.setWindowZWrt(handle,
                                        0,
                                        enabled);
        }
    }
}
