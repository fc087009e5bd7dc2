/*
 * Authentication dialog for an HTTP response that shows two list entries whose labels are read as
 * username and password. On submit it replies to the response's session with them and removes
 * itself. While submitting, the keypad keys carry one set of help indices, otherwise another. All
 * other features go to the base page.
 */
package cip.service;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.comp.ComponentEvents;
import cip.comp.ItemContainer;
import cip.menu.AuthenticationPage;
import cip.menu.MenuItemData;
import cip.menu.Options;
import cip.menu.SoftKey;
import device.http.HttpClientResponse;

public class HttpDataDialog extends AuthenticationPage
{
    /**
     * Kept so the submit handler can reply on the same response's session.
     */
    private HttpClientResponse response;

    HttpDataDialog(String name, ComponentEvents listener, HttpClientResponse response, String caption, Feature icon)
    {
        // The numeric arguments are passed through unchanged; the response's file name fills one
        // of the option slots.
        super(name, listener, caption, icon,
              3015, 3018,
              new Options(3035, 3036, 3037, "", "", response.getFileName(), true, true, false),
              3021, 3034);
        this.response = response;
    }

    @Override
    protected void onFeatureInvoked(Feature feature, int mask)
    {
        Object data = feature.getData();

        // equals is called on the feature's data, so a feature with null data throws here.
        if(data.equals(SoftKey.KEY_23))
        {
            // Entry 0 holds the username and entry 1 the password; both must be ItemContainers
            // with MenuItemData, or the casts throw.
            String username = ((MenuItemData)((ItemContainer)getListItem(0)).getFeature().getData()).getLabel();
            String password = ((MenuItemData)((ItemContainer)getListItem(1)).getFeature().getData()).getLabel();

            response.getSession().replyAuthentication(response, username, password);
            // Removed only after the reply is sent; a reply that throws leaves the dialog open.
            removeMe();
        }
        else
        {
            super.onFeatureInvoked(feature, mask);
        }
    }


    @Override
    protected void setSubmitting(boolean submitting)
    {
        // true sets keys 0 to 9 to 3022 through 3031, star to 3033 and pound to 3032; false sets
        // them to 3000 through 3009, star to 3011 and pound to 3010, the same values HttpInputPage
        // applies.
        if (submitting)
        {
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(3022);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(3023);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(3024);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(3025);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(3026);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(3027);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(3028);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(3029);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(3030);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(3031);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(3033);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(3032);
        }
        else
        {
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(3000);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(3001);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(3002);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(3003);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(3004);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(3005);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(3006);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(3007);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(3008);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(3009);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(3011);
            getApplicationProxy().getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(3010);
        }
    }
}
