package cip.menu;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cip.comp.ComponentEvents;
import cip.comp.ItemContainer2;
import cip.l10n.KateProperty;
import cip.pool.NamedValue;
import cip.sys.SystemManager;

/**
 * A settings row's entry page: it loads the row's text (possibly before it is drawn) and hands
 * every edit to the row's model as data changed, the page being the TextSource the row reads.
 */
public class TextInputScreenTest {

    @Test
    public void editsOfTheLoadedTextReachTheRow() {
        // Services the page looks up, each provided as null.
        SystemManager.registerService(ItemContainer2.class, c -> null);
        SystemManager.registerService(cip.app.NotificationManager.class, c -> null);
        List<String> seen = new ArrayList<>();
        // The proxy records the edited text on every onEvent; all other calls return null.
        ComponentEvents row = (ComponentEvents) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ComponentEvents.class}, (p, m, a) -> {
                    if (m.getName().equals("onEvent")) {
                        seen.add(((TextSource) a[0]).getEditedText());
                    }
                    return null;
                });
        TextInputScreen page = new TextInputScreen(null, null);
        page.register(row);
        page.setValue(new InputRequest() {
            public String getDefaultText() { return "10.0.0"; }
            public boolean isSecret() { return false; }
            public NamedValue getResultType() { return KateProperty.NUMERIC; }
            public String getDisplayValue() { return "hostipaddress"; }
        });
        // The search text is appended to the loaded "10.0.0".
        page.setSearchText(".");
        page.typeCharacter('7');
        // Hiding drops the typed 7 and reports the text as it was.
        page.hide();
        // One event per step: appended text, typed char, then hide.
        assertEquals(List.of("10.0.0.", "10.0.0.7", "10.0.0."), seen);
    }
}
