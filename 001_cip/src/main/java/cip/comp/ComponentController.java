/*
 * Acts as the controller of a model/view pair and keeps a table of child Bindings under their
 * model names, forming a tree through parent links. attach sends one action code to the view and
 * then to the model, and detach and reset send another code to the model and then the view, after
 * removing every child. handleAction turns incoming action codes into adding and starting
 * children, detaching and removing them, or passing a removal up to the parent. The notify methods
 * route an action to this controller's, a child's or the parent's view or model, with debug
 * tracing. setModel and setView must be called before attach, any notify call or any teardown,
 * because those paths use both without null checks.
 */
package cip.comp;

import cip.logger.LogLevel;
import java.util.Enumeration;
import java.util.Hashtable;

public class ComponentController {
    private ComponentModel model;
    private ComponentView view;
    /**
     * Created on the first addChild or getChildren call; until then every lookup treats the null
     * table as having no children.
     */
    private Hashtable children = null;
    private ComponentController parent = null;

    protected String name;
    /**
     * Shared by all controllers, so the module's trace initialization message is logged only by
     * the first controller constructed.
     */
    public static boolean traceEnabled = false;
    /**
     * Guards attach, detach, dispose and reset, so each runs its body only in the matching state;
     * a second attach sends nothing.
     */
    private boolean attached = false;

    public ComponentController(String name) {
        if(!traceEnabled){
            ComponentTrace.logService.logDebug("ComponentController", "?", "Initializing MVC comp module's trace mechanism ");
            traceEnabled = true;
        }
        this.name = name;
    }

    public void setModel(ComponentModel model) {
        this.model = model;
    }

    public void setView(ComponentView view) {
        this.view = view;
    }

    /**
     * The view is given this controller's name as the parameter, while the model gets null.
     */
    final void attach() {
        if(!attached){
            this.view.performAction(2097171, this, this.name);
            this.model.performAction(2097171, this, null);
            this.attached = true;
        }
    }

    /**
     * Children are only unlinked here through removeChild and are not detached themselves; model
     * and view are then notified in the reverse order of attach.
     */
    private final void detach() {
        if(attached){
            // A snapshot array is taken because removeChild changes the table while the loop runs.
            Object[] temp = childArray();
            for(int i = 0; i < temp.length; ++i){
                this.removeChild(((Binding)temp[i]).getModelName());
            }
            this.model.performAction(2097172, this, null);
            this.view.performAction(2097172, this, null);
            this.attached = false;
        }
    }

    /**
     * After detaching, the parent is sent code 2097173 with this name. The parent's handleAction
     * then calls detach on this controller again, which does nothing because attached is already
     * false, removes the entry and notifies its own model with 2097188.
     */
    public final void dispose() {
        if(attached){
            detach();
            if(this.parent != null){
                this.parent.handleAction(2097173, this, getName());
            }
            this.attached = false;
        }
    }

    /**
     * Same teardown as detach, except each child binding is stopped before it is removed from the
     * table.
     */
    final void reset() {
        if(attached){
            Object[] temp = childArray();
            for(int i = 0; i < temp.length; ++i){
                Binding comp = (Binding)temp[i];
                comp.stop();
                this.removeChild(comp.getModelName());
            }
            this.model.performAction(2097172, this, null);
            this.view.performAction(2097172, this, null);
            this.attached = false;
        }
    }

    /**
     * Scans every binding and compares getModelName rather than looking up the table key; returns
     * null when nothing matches, so callers must check.
     */
    protected final Binding getChild(String name) {
        Binding result = null;
        Object[] temp = childArray();
        for(int i = 0; i < temp.length; ++i){
            result = (Binding)temp[i];
            if(result.getModelName().equals(name)){
                return result;
            }
        }
        return null;
    }

    protected final void handleAction(int action, Object src, Object param){
        if(ComponentTrace.isLoggable(LogLevel.INFO)){
            String traceInfo = "ComponentController performAction: processing " + Integer.toHexString(action);
            ComponentTrace.logService.logWarning(getClass().getName(), "?", traceInfo);
        }
        switch(action){
        case 2097164:
            Binding comp = null;
            if(action==2097164){
                comp = (Binding)param;
                addChild(comp.getModelName(), comp);
                comp.start();
            }
            break;
        // Both codes detach the named child's controller and remove it; only 2097173 also tells
        // this model with 2097188 and the name. Unknown names are ignored.
        case 2097165:
        case 2097173:
            String name = (String)param;
            if(hasChild(name)){
                getChild(name).getController().detach();
                removeChild(name);
                if(action!=2097165){
                    model.performAction(2097188, this, name);
                }
            }
            break;
        // Adds and starts each binding in array order, then calls notifyChildUpdate once, on the
        // first binding's model only, and not at all for an empty array.
        case 2097179:
            Binding[] array = (Binding[])param;
            for(int i = 0; i < array.length; ++i){
                addChild(array[i].getModelName(), array[i]);
                array[i].start();
            }
            if(array.length > 0){
                array[0].getModel().notifyChildUpdate();
            }
            break;
        // Re-sent to the parent as 2097173 with the same src and param, so the parent removes the
        // child named by param; with no parent nothing happens.
        case 2101269:
            if(this.parent != null){
                this.parent.handleAction(2097173, src, param);
            }
            break;
        default:
            break;
        }
    }

    public final String getName() {
        return this.name;
    }

    /**
     * put replaces any binding already stored under the same name.
     */
    public final void addChild(String name, Binding comp) {
        if(children == null){
            children = new Hashtable();
        }
        children.put(name, comp);
        if(ComponentTrace.isLoggable(LogLevel.DEBUG)){
            String traceInfo = "Adding child " + name + " to parent " + this.name; 
            ComponentTrace.logService.logInfo(getClass().getName(), "?", traceInfo);
        }
        // Linking the child back to this controller is what lets its dispose or code 2101269 reach
        // this table later.
        comp.getController().setParent(this);
    }

    public final boolean hasChild(String name) {
        if(children == null || (children.get(name)) == null){
            return false;
        }
        return true;
    }

    public final boolean hasChildren() {
        if(children == null){
            return false;
        }
        return (children.size() > 0);
    }

    /**
     * Creating the table here ensures the returned enumeration is never null.
     */
    public final Enumeration getChildren(){
        if(children == null){
            children = new Hashtable();
        }
        return (children.elements());
    }

    /**
     * Returns a copy, so callers can remove children while looping over it; the result is an empty
     * array when no table exists yet.
     */
    public final Object[] childArray() {
        Object[] array;
        if(children != null){
            array = new Object[children.size()];
            Enumeration e = children.elements();
            int i = 0;
            while(e.hasMoreElements()){
                array[i++] = e.nextElement();
            }
        }else{
            array = new Object[0];
        }
        return array;
    }

    /**
     * Returns the removed binding, or null when the name is unknown. The trace message reads the
     * child's parent before the link is cleared.
     */
    public final Binding removeChild(String name) {
        Binding comp = null;
        if(children != null){
            comp = (Binding)children.remove(name);
            if(comp != null){
                if(ComponentTrace.isLoggable(LogLevel.DEBUG)){
                    String traceInfo = "Removing child " + name  + " from parent " + comp.getController().getParent().getName();
                    ComponentTrace.logService.logInfo(getClass().getName(), "?", traceInfo);
                }
                comp.getController().setParent((ComponentController)null);
            }
        }
        return comp;
    }
    
    public void setParent(ComponentController parent){
        this.parent = parent;
    }
    
    public ComponentController getParent(){
        return this.parent;
    }
    
    protected void notifyView(int action, Object src, Object param){
        if(ComponentTrace.isLoggable(LogLevel.DEBUG)){
            String traceInfo = "Notifying view of controller with name " + getName() + "  event "+ Integer.toHexString(action);
            ComponentTrace.logService.logInfo(getClass().getName(), "?", traceInfo);
        }
        this.view.performAction(action, src, param);
    }
    
    /**
     * A missing child is skipped with no message.
     */
    protected void notifyChildView(int action, Object src, Object param, String childName){
        Binding comp = getChild(childName);
        if(comp != null){
            if(ComponentTrace.isLoggable(LogLevel.DEBUG)){
                String traceInfo = "Notifying child view with name " + comp.getModelName() + "  event "+ Integer.toHexString(action);
                ComponentTrace.logService.logInfo(getClass().getName(), "?", traceInfo);
            }
            comp.getView().performAction(action, src, param);
        }
    }

    /**
     * Reaches only the direct parent's own view, through its notifyView, and not any higher level.
     */
    protected void notifyParentView(int action, Object src, Object param){
        if(this.parent != null){
            if(ComponentTrace.isLoggable(LogLevel.DEBUG)){
                String traceInfo = "Notifying parent view with controller name " + this.parent.getName() + "  event "+ Integer.toHexString(action);
                ComponentTrace.logService.logInfo(getClass().getName(), "?", traceInfo);
            }
            this.parent.notifyView(action, src, param);
        }
    } 
    
    protected void notifyModel(int action, Object src, Object param){
        if(ComponentTrace.isLoggable(LogLevel.DEBUG)){
            String traceInfo = "Notifying model of controller with name " + getName() + "  event "+ Integer.toHexString(action);
            ComponentTrace.logService.logInfo(getClass().getName(), "?", traceInfo);
        }
        this.model.performAction(action, src, param);
    }
    
    /**
     * The trace line is written even when no child with that name exists and nothing is sent.
     */
    protected void notifyChildModel(int action, Object src, Object param, String childName){
        if(ComponentTrace.isLoggable(LogLevel.DEBUG)){
            String traceInfo = "Notifying child model with name " + childName + "  event "+ Integer.toHexString(action);
            ComponentTrace.logService.logInfo(getClass().getName(), "?", traceInfo);
        }
        Binding comp = getChild(childName);
        if(comp != null){
            comp.getModel().performAction(action, src, param);
        }        
    }

    protected void notifyParentModel(int action, Object src, Object param){
        if(this.parent != null){
            if(ComponentTrace.isLoggable(LogLevel.DEBUG)){
                String traceInfo = "Notifying parent model with controller name " + this.parent.getName() + "  event "+ Integer.toHexString(action);
                ComponentTrace.logService.logInfo(getClass().getName(), "?", traceInfo);
            }
            this.parent.notifyModel(action, src, param);
        }
    } 
}
