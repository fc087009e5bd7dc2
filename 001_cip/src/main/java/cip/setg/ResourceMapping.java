/*
 * Counts acquisitions. On the first acquire it dispatches eight key-to-image pairs, linking menu
 * style keys, font keys and a security constant to skin images. On the last release it dispatches
 * the same eight keys with no value. Both methods name the same keys in the same order, so a key
 * added to one belongs in the other.
 */
package cip.setg;

import cip.comp.ActivationCounter;
import cip.g3.display.SkinResources;
import cip.menu.Fonts2;
import cip.menu.GraphicMenuStyles;
import cip.menu.MenuStyles;
import cip.sec.SecurityConstants;

/**
 * Maps the menu style and icon keys to their skin images while in use.
 */
final class ResourceMapping extends ActivationCounter
{
    @Override
    protected void onFirstAcquire()
    {
        // The radio on and off images go to the GraphicMenuStyles default and alternate keys, and
        // the checked and unchecked images go to the MenuStyles pair.
        dispatchEventValue(GraphicMenuStyles.defaultStyle,
                           SkinResources.radioOnImage);

        dispatchEventValue(GraphicMenuStyles.alternateStyle,
                           SkinResources.radioOffImage);

        dispatchEventValue(MenuStyles.defaultStyle,
                           SkinResources.checkedImage);

        dispatchEventValue(MenuStyles.alternateStyle,
                           SkinResources.uncheckedImage);

        // Fonts2 first, second and third carry the locked, unlocked and authenticated images, and
        // SecurityConstants.first carries the certificate image.
        dispatchEventValue(Fonts2.first,
                           SkinResources.lockedImage);

        dispatchEventValue(Fonts2.second,
                           SkinResources.unlockedImage);

        dispatchEventValue(Fonts2.third,
                           SkinResources.authenticatedCmImage);

        dispatchEventValue(SecurityConstants.first,
                     SkinResources.certificateImage);
    }

    @Override
    protected void onLastRelease()
    {
        // Each call sends one key from onFirstAcquire without a value.
        dispatchEvent(GraphicMenuStyles.defaultStyle);

        dispatchEvent(GraphicMenuStyles.alternateStyle);

        dispatchEvent(MenuStyles.defaultStyle);

        dispatchEvent(MenuStyles.alternateStyle);

        dispatchEvent(Fonts2.first);

        dispatchEvent(Fonts2.second);

        dispatchEvent(Fonts2.third);

        dispatchEvent(SecurityConstants.first);

    }
}
