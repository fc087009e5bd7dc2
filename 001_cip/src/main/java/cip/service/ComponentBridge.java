/*
 * Gives service code a narrow view of a ComponentScreen, with each method forwarding to the owner
 * and some adding guards. Notifications and prompts go out only while the owner is visible.
 * Listener events go out only once a view state exists. changeView chooses between replacing the
 * page and resetting it, then records the response as the new view state.
 */
package cip.service;

import cip.app.Feature;
import cip.app.StatusLine;
import cip.comp.AbstractComponent;
import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentEvents;
import cip.menu.TextEntry;
import cip.menu.ViewComponent;
import cip.pool.ItemQueue;
import cip.pool.ObjectList;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class ComponentBridge
{

    /**
     * The screen every call forwards to; set once in the constructor and never replaced.
     */
    final ComponentScreen owner;

    ComponentBridge(ComponentScreen owner)
    {
        this.owner = owner;
    }

    ApplicationProxy getProxy()
    {
        return owner.getApplicationProxy();
    }

    void pushFullData(Object data)
    {
        owner.setFullData(data);
    }

    void pushState(int state)
    {
        owner.setState(state);
    }

    MessageHandler createDialog(MessageFamily key, MessageSink sink)
    {
        return owner.getApplicationProxy().subscribe(key, sink);
    }

    /**
     * Hands the handler to the proxy's unsubscribe, the counterpart of the subscribe call in
     * createDialog.
     */
    void showDialog(MessageHandler dialog)
    {
        owner.getApplicationProxy().unsubscribe(dialog);
    }

    /**
     * Dropped silently when the owner is not visible; showAlert does the same but starts a
     * notification without a timeout.
     */
    void showPrompt(String label, int id, int msDelay)
    {
        if (owner.isVisible())
        {
            owner.getApplicationProxy().startNotification(label, id, msDelay);
        }
    }

    void showAlert(String label, int id, int msDelay)
    {
        if (owner.isVisible())
        {
            owner.getApplicationProxy().startNotificationNoTimeout(label, id, msDelay);
        }
    }

    /**
     * Stops the notification with this id, but only while the owner is visible.
     */
    void selectItem(int id)
    {
        if (owner.isVisible())
        {
            owner.getApplicationProxy().stopNotification(id);
        }
    }

    /**
     * Ignored when the owner refuses dynamic features; applyDynamicFeatures below has no such
     * check.
     */
    void setDynamicFeatures(Feature[] r)
    {
        if (owner.canSetDynamicFeatures())
        {
            owner.setDynamicFeatures(r);
        }
    }

    Feature[] getDynamicFeatures()
    {
        return owner.getDynamicFeatures();
    }

    void applyDynamicFeatures(Feature[] r)
    {
        owner.applyDynamicFeatures(r);
    }

    void refresh()
    {
        owner.refresh();
    }

    /**
     * The status line is built and set only when the owner allows a status.
     */
    void showStatus(String text)
    {
        if (owner.canShowStatus())
        {
            StatusLine status = owner.createStatus(text);
            owner.setStatus(status);
        }
    }

    void updateTitle(String title)
    {
        owner.setTitle(title);
    }

    /**
     * The listener is refreshed after the child is added, so the refresh already includes the new
     * child.
     */
    void addChild(Binding component)
    {
        owner.addChild(component);
        owner.listener.refresh();
    }

    void removeSelf()
    {
        owner.removeMe();
    }

    String getLabel()
    {
        return owner.getLabel();
    }

    String getCaption()
    {
        return owner.caption;
    }

    void setList(ObjectList list, boolean singleUse)
    {
        owner.setList(list, singleUse);
    }

    ItemQueue getListModel()
    {
        return owner.listModel;
    }

    void refreshView()
    {
        owner.redraw();
    }

    Object lookupListItem(String key)
    {
        return owner.getListItem(key);
    }

    ViewComponent findInput(String name)
    {
        return owner.findInput(name);
    }

    XsiResponse getViewState()
    {
        return owner.viewState;
    }

    boolean isRetainFocus()
    {
        return owner.isRetainFocus();
    }

    ComponentEvents getPageContext()
    {
        return owner.pageContext;
    }

    boolean isFeatureEnabled(int mask)
    {
        return owner.isFeatureEnabled(mask);
    }


    Feature getFeature()
    {
        return owner.getFeature();
    }

    boolean isActive()
    {
        return owner.isActive();
    }

    boolean isAttached()
    {
        return owner.isAttached();
    }

    void openChild(String feature)
    {
        owner.openChild(feature);
    }

    void deferFeature(Feature r, int mask)
    {
        owner.deferFeature(r, mask);
    }

    /**
     * The input field highlighted (the input page's <<) deletes the character before its caret.
     */
    void goBack()
    {
        ((TextEntry) owner.findInput(owner.caption).getComponent()).backspaceKey();
    }

    /**
     * Cancelling only refreshes the owner; no state is cleared here.
     */
    void cancel()
    {
        owner.refresh();
    }

    String getName()
    {
        return owner.getName();
    }

    /**
     * No listener event is sent before the first changeView has stored a view state; notifyAdded
     * also requires the owner to be requested.
     */
    public void notifyRemoved()
    {
        if (owner.viewState != null)
        {
            owner.listener.notifyRemoved(owner);
        }
    }

    public void notifyAdded()
    {
        if (owner.viewState != null &&
            owner.isRequested())
        {
            owner.listener.notifyAdded(owner);
        }
    }

    public void notifyChanged()
    {
        if (owner.viewState != null)
        {
            owner.listener.notifyChanged(owner);
        }
    }

    public void notifyClosed()
    {
        if (owner.viewState != null)
        {
            owner.listener.notifyClosed(owner);
        }
    }

    /**
     * Example: a stored view of mode 7 and new data of another mode builds a new screen; equal
     * modes only reset the current view; with no stored view yet, nothing is notified and the data
     * is only recorded. getFeature must be an ObservableValue on the replacing path, or the cast
     * throws before the store is cleared.
     */
    void changeView(XsiResponse data)
    {
        if (owner.viewState != null &&
            owner.viewState.getMode() != data.getMode())
        {
            // the new page opens on the data of its own response (the previous one's may be of another type)
            ((cip.comp.ObservableValue) getFeature()).setValueAndNotify(data, false);
            // and without the rows of the released one, which a page of another type would draw
            getListModel().getStore().clear();
            // The new screen gets the proxy's application context and the owner's feature, which
            // by now holds the new response.
            AbstractComponent newScreen = ItemFactory.createItem(data, getProxy().getAppContext(), getFeature());
            // Owners that retain focus use the variant that keeps focus on the new view.
            if (isRetainFocus())
            {
                owner.notifyFullRetainFocusChangeToView(newScreen);
            }
            else
            {
                owner.notifyFullChangeToView(newScreen);
            }
        }
        else if (owner.viewState != null)
        {
            // same mode: reset the current view using the new data
            owner.notifyFullResetToView();
        }
        // update the view state object
        owner.viewState = data;
    }
}
