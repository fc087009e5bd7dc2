/*
 * Drives the prompt area: two icon slots and one text line, each shown only while a reservation on
 * a named system component is granted. The setters store content and request or withdraw the
 * matching reservation. onGranted binds the stored content to the granted queue, and
 * onRequestChanged hides it and cancels. Each synchronized block locks the slot's reservation (the
 * widget in setText), so storing and binding content do not interleave. Text that actually reaches
 * the screen is forwarded to all application-manager features.
 */
package cip.app;

import cip.comp.SystemProvider;
import cip.g3.display.AnimatedGraphic;
import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.DisplayWindow;
import cip.g3.display.ListenerToggle;
import cip.g3.display.R2d;
import cip.g3.display.Rect;
import cip.g3.display.SkinResources;
import cip.g3.display.TextGraphic;
import cip.g3.display.TouchContainer;
import cip.logger.LogLevel;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;
import cip.sys.Service;
import cip.sys.SystemManager;

final class PromptStatusData implements ReservationListener {
  private final Reservation leftReservation;

  /**
   * Icons last passed to setIcon, kept so that a later grant can bind them to the granted wrapper.
   */
  private AnimatedGraphic leftIcon;
  /**
   * Wrappers taken from the granted queues; onGranted assigns them and onRequestChanged hides
   * them.
   */
  private AnimatedGraphicWrapper leftGroup;
  private AnimatedGraphicWrapper rightGroup;
  private final Reservation rightReservation;
  private AnimatedGraphic rightIcon;
  private final Reservation textReservation;
  private TextGraphic textWidget;
  private final String id;

  private SystemProvider context;
  /**
   * Last text forwarded to the features. Because it starts empty, an empty prompt is never
   * forwarded.
   */
  private String text = "";
  private boolean mirrored = false;

  PromptStatusData(SystemProvider context, TouchContainer touchContainer, String id, int priority) {
    this.id = id;
    this.context = context;

    // When the locale check reports the default locale, the left and right icon slots are swapped
    // and the text uses alignment 0 instead of 1.
    mirrored = SkinResources.isDefaultLocale();

    // All three reservations use this object as listener and share one priority. The setters turn
    // their requests on and off.
    leftReservation =
      SystemManager.getComponent("application.prompt.icon.left").reserve(this, priority);
    rightReservation =
      SystemManager.getComponent("application.prompt.icon.right").reserve(this, priority);
    textReservation =
      SystemManager.getComponent("application.prompt.text").reserve(this, priority);

    textWidget =
      new TextGraphic(
        context,
        touchContainer,
        new Rect(SkinResources.softkeyLabelBounds),
        "",
        mirrored ? 0 : 1,
        2,
        SkinResources.colorHighlight,
        SkinResources.fontPrompt);

    textWidget.setSurface(SkinResources.screenBuffer);
    textWidget.setAlpha(R2d.getDisplayFlags());
    textWidget.show();
  }

  /**
   * Withdraws all three requests but keeps the reservations and the stored icons and text, so a
   * later setter can request again.
   */
  void hideHandles() {
    leftReservation.setRequested(false);
    textReservation.setRequested(false);
    rightReservation.setRequested(false);
  }

  /**
   * Disposes the graphics before releasing the reservations. After this, setText only logs an
   * error because textWidget is null.
   */
  void dispose() {
    if (leftIcon != null) {
      leftIcon.dispose();
      leftIcon = null;
    }
    if (rightIcon != null) {
      rightIcon.dispose();
      rightIcon = null;
    }
    if (textWidget != null) {
      textWidget.dispose();
      textWidget = null;
    }

    leftReservation.release();
    textReservation.release();
    rightReservation.release();
  }

  /* @see cip.sys.ReservationListener#onQueued */
  @Override
  public void onQueued(Reservation reservation, ResourceQueue queue) {
    if (AppLogging.isLoggable(LogLevel.INFO)) {
      AppLogging.logger.info(getClass().getName(), "?", "resourceAdded ( " + queue.getName() + " )");
    }
  }

  /* @see cip.sys.ReservationListener#onReleased */
  @Override
  public void onReleased(Reservation reservation, ResourceQueue queue) {
    if (AppLogging.isLoggable(LogLevel.INFO)) {
      AppLogging.logger.info(
        getClass().getName(), "?", "resourceRemoved ( " + queue.getName() + " )");
    }
  }

  /* @see cip.sys.ReservationListener#onGranted */
  @Override
  public void onGranted(Reservation reservation, ResourceQueue queue) {
    if (AppLogging.isLoggable(LogLevel.INFO)) {
      AppLogging.logger.info(getClass().getName(), "?", "reservationGranted ( " + queue.getName() + " )");
    }
    // The granted reservation is found by equality. Its own object is also the lock setIcon uses,
    // so swapping a stored icon and binding it cannot interleave.
    if (reservation.equals(leftReservation)) {
      synchronized (leftReservation) {
        // The granted queue is treated as a ListenerToggle. Its wrapper becomes this slot's
        // display target and gets the stored icon, which may be null.
        leftGroup = ((ListenerToggle) queue).getListener();
        if (AppLogging.isLoggable(LogLevel.INFO)) {
          AppLogging.logger.info(
            getClass().getName(), "?", "reservationGranted - setAG.left ( \"" + leftIcon + "\" )");
        }

        leftGroup.setAnimation(leftIcon);
        leftGroup.show();
      }
    } else if (reservation.equals(rightReservation)) {
      synchronized (rightReservation) {
        rightGroup = ((ListenerToggle) queue).getListener();
        if (AppLogging.isLoggable(LogLevel.INFO)) {
          AppLogging.logger.info(
            getClass().getName(),
            "?",
            "reservationGranted - setAG.right ( \"" + rightIcon + "\" )");
        }

        rightGroup.setAnimation(rightIcon);
        rightGroup.show();
      }
    } else if (reservation.equals(textReservation)) {
      // Text set while this reservation was inactive was only stored in the widget. It is drawn
      // now and forwarded to the features.
      synchronized (textReservation) {
        ((DisplayWindow) queue).getDrawInfo();
        if (AppLogging.isLoggable(LogLevel.INFO)) {
          AppLogging.logger.info(getClass().getName(),
            "?",
            "reservationGranted - render ( \"" + textWidget.getText() + "\" )");
        }

        textWidget.show();
        textWidget.redraw();

        notifyTextChanged(textWidget.getText());
      }
    }
  }

  /* @see cip.sys.ReservationListener#onRequestChanged */
  @Override
  public void onRequestChanged(Reservation reservation, ResourceQueue queue, boolean state) {
    if (AppLogging.isLoggable(LogLevel.INFO)) {
      AppLogging.logger.info(
        getClass().getName(), "?", "reservationRevoked ( " + queue.getName() + " )");
    }
    // The state argument is not read. Any change hides the slot's output, or forces a text
    // refresh, and then cancels the reservation.
    if (reservation.equals(leftReservation)) {
      leftGroup.hide();
    } else if (reservation.equals(rightReservation)) {
      rightGroup.hide();
    } else if (reservation.equals(textReservation)) {
      textWidget.forceRefresh();
    }
    reservation.cancel();
  }

  void setText(String text) {
    if (AppLogging.isLoggable(LogLevel.INFO)) {
      AppLogging.logger.info(getClass().getName(), "?", "setText ( \"" + text + "\" )");
    }

    if (textWidget == null) {
      AppLogging.logger.error(getClass().getName(), "setText", "textWidget is NULL");
      return;
    }

    synchronized (textWidget) {
      // Null never equals the widget text, so null always resets the widget to "". Example: "Call"
      // over a widget holding "" stores "Call", draws it if the reservation is active and requests
      // it. A later "" stores "" and withdraws the request.
      if (!textWidget.getText().equals(text)) {
        textWidget.setText((text == null) ? "" : text);
        if (textReservation.isActive()) {
          ((DisplayWindow) textReservation.getQueue()).getDrawInfo();
          if (AppLogging.isLoggable(LogLevel.INFO)) {
            AppLogging.logger.info(getClass().getName(),
              "?",
              "setText - render ( \"" + text + "\" )");
          }

          textWidget.show();
          textWidget.redraw();

          notifyTextChanged(textWidget.getText());
        }
      }
      // The request follows the content: true only for a non-empty string. It is reapplied even
      // when the text did not change.
      textReservation.setRequested((text == null) ? false : text.length() > 0);
    }
  }

  void setLeftIcon(AnimatedGraphic icon) {
    if (AppLogging.isLoggable(LogLevel.INFO)) {
      AppLogging.logger.info(getClass().getName(), "?", "setLeftIcon ( " + icon + " )");
    }

    // In mirrored mode the slots swap: the left icon goes to the right reservation and is kept in
    // rightIcon.
    if (mirrored) {
      setIcon(icon, rightReservation, true);
    } else {
      setIcon(icon, leftReservation, false);
    }
  }

  void setRightIcon(AnimatedGraphic icon) {
    if (AppLogging.isLoggable(LogLevel.INFO)) {
      AppLogging.logger.info(getClass().getName(), "?", "setRightIcon ( " + icon + " )");
    }

    if (mirrored) {
      setIcon(icon, leftReservation, false);
    } else {
      setIcon(icon, rightReservation, true);
    }
  }

  /**
   * Stores the icon for the slot and pushes it at once if the reservation is already active. The
   * reservation stays requested only while an icon is set, so a null icon withdraws the request.
   */
  private void setIcon(AnimatedGraphic icon, Reservation handle, boolean rightIcon) {
    synchronized (handle) {
      if (rightIcon) {
        this.rightIcon = icon;
      } else {
        this.leftIcon = icon;
      }

      if (handle.isActive()) {
        ListenerToggle toggle = (ListenerToggle) handle.getQueue();
        if (AppLogging.isLoggable(LogLevel.INFO)) {
          AppLogging.logger.info(getClass().getName(), "?", "setIcon - setAG ( " + icon + " )");
        }

        toggle.getListener().setAnimation(icon);
      }
      handle.setRequested(icon != null);
    }
  }

  @Override
  public String toString() {
    return "PromptStatusData (" + id + ")";
  }

  /**
   * Sends the text to every feature the application manager lists, each cast to TextListener, but
   * only when it differs from the last text sent. Null is rejected with NullPointerException.
   */
  private final void notifyTextChanged(String text) {
    if (text == null) throw new NullPointerException("Null String Argument");

    if (this.text.equals(text)) return;

    this.text = text;

    Service[] elements =
      SystemManager.getApplicationManager().getFeatures();

    for (int i=0; i < elements.length; ++i) {
      ((TextListener) elements[i]).setLabel(text);
    }
  }
}
