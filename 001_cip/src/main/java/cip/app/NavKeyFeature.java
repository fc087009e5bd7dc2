/*
 * Menu item bound to one navigation ButtonState, labelled with that state's string form and with
 * repeat turned off.
 */
package cip.app;

public class NavKeyFeature extends ListenerMenuItem {
   private final ButtonState navKey;

   public NavKeyFeature(ButtonState navKey) {
      super(navKey.toString(), true, 0, null);
      this.navKey = navKey;
      this.setRepeatEnabled(false);
   }

   public ButtonState getNavKey() {
      return this.navKey;
   }
}
