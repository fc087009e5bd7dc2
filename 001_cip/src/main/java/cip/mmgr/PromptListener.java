/*
 * Reacts to the three reservations of an MMFullDisplay, recognizing each by equality with its
 * leftIcon, promptText and rightIcon fields. A grant shows the display's current audio or stream
 * graphic in the icon's toggle, or has the display build or redraw its slider. A request change
 * hides the item and cancels the reservation; for the prompt it also disposes the slider renderer
 * and clears it, so the next grant builds a new one. Queue and release events are ignored.
 */
package cip.mmgr;

import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.ListenerToggle;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;

/**
 * The listener for prompts on the queue.
 */
class PromptListener implements ReservationListener
{
    
    final MMFullDisplay display;
    
    PromptListener(MMFullDisplay display)
    {
        this.display = display;
    }

    @Override
    public void onQueued(Reservation res, ResourceQueue queue)
    {
    }

    @Override
    public void onReleased(Reservation res, ResourceQueue queue)
    {
    }

    @Override
    public void onGranted(Reservation res, ResourceQueue queue)
    {
        // Called when a reservation is granted, and called directly by the display to refresh an
        // icon that is already shown.
        if (res.equals(display.leftIcon))
        {
            // Icon reservations use ListenerToggle queues, and the cast throws ClassCastException
            // for any other kind. A null wrapper means nothing is drawn.
            ListenerToggle toggle = (ListenerToggle) queue;
            
            AnimatedGraphicWrapper wrapper = toggle.getListener();
            if (wrapper != null)
            {
                wrapper.show();
                wrapper.setAnimation(display.audioRoute);
            }
        }
        else if (res.equals(display.promptText))
        {
            display.createRenderer();
        }
        else if (res.equals(display.rightIcon))
        {
            ListenerToggle toggle = (ListenerToggle) queue;
            
            AnimatedGraphicWrapper wrapper = toggle.getListener();
            if (wrapper != null)
            {
                
                wrapper.show();
                wrapper.setAnimation(display.streamRoute);
            }
        }
    }

    @Override
    public void onRequestChanged(Reservation res, ResourceQueue queue, boolean enable)
    {
        // The enable flag is not read, so every request change hides the item and cancels its
        // reservation.
        if (res.equals(display.leftIcon))
        {
            ListenerToggle toggle = (ListenerToggle) queue;
            toggle.getListener().hide();            
            res.cancel();
        }
        else if (res.equals(display.promptText))
        {
            display.previewRenderer.hide();
            display.previewRenderer.dispose();
            display.previewRenderer = null;
            res.cancel();
        }
        else if (res.equals(display.rightIcon))
        {
            ListenerToggle toggle = (ListenerToggle) queue;
            toggle.getListener().hide();            
            res.cancel();
        }

    }
    
}
