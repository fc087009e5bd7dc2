/*
 * Sets up the user and network locale properties once for the class, applies their built-in
 * defaults, and checks what those defaults provide: phrases and their formats, keypad letter lists
 * and the ringing cadence. The last test feeds the network locale two locale jars made by the jar
 * helper, through onFileComplete. A jar without the tones file leaves the state FAILED and the
 * tones unchanged, while a jar with the tones file is applied. Every test shares the same static
 * properties and property manager.
 */
package cip.l10n;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cip.logger.LogService;
import cip.pool.ObjectFactory;
import cip.logger.TraceLogger;
import cip.props.Property;
import cip.props.PropertyManager;
import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.sys.TestModules;
import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;

/** The user and network locale as the localization module loads them: built-in defaults, then a locale jar. */
public class LocalizationTest {

    private static UserLocaleProperty user;
    private static NetworkLocaleProperty network;

    @BeforeClass
    public static void loadDefaults() {
        // Log output is dropped; the XML codec's log holder registers its category when it loads.
        TestModules.quietTrace();
        LogService log = new TraceLogger(message -> { });
        SystemManager.registerService(LogService.class, c -> log);
        SystemManager.setPropertyManager(new PropertyManager());
        Property.addProperty("device.settings.config.localization.userlocale.charset", new StringProperty("UTF-8"));
        user = new UserLocaleProperty();
        network = new NetworkLocaleProperty();
        Property.addProperty(LocalizationManager.USER_LOCALE, user);
        Property.addProperty(LocalizationManager.NETWORK_LOCALE, network);
        // The items are added unpersisted beforehand, as no settings store runs here.
        for (LocaleProperty locale : new LocaleProperty[] {user, network}) {
            for (LocalePropertyEntry item : locale.getItems()) {
                // Each item listed by a locale is registered under its name as a fresh instance of
                // its property class.
                Property.addProperty(item.name, (Property) ObjectFactory.create(item.propertyClass));
            }
        }
        // Both applyLocale calls must return false for the class setup to pass.
        assertFalse(user.applyLocale());
        assertFalse(network.applyLocale());
    }

    @Test
    public void screenTextsComeFromTheBuiltInDictionary() {
        assertTrue(user.isReady());
        assertFalse(user.versionOffset());
        assertEquals("Loading locale", Phrases.getPhrase(756));
        assertEquals("From Ann", Phrases.INBOUND_FORMAT.format("Ann"));
    }

    @Test
    public void phraseFormsFillEveryPattern() {
        // Each form is checked with its own argument types: an int and a char, an int for
        // getPhrase, one string, two strings, and an int with a string.
        assertEquals("3 new calls", Phrases.PHRASE_313.format(3, 's'));
        assertEquals("Receiver size 20 ms", Phrases.PHRASE_745.getPhrase(20));
        assertEquals("host-1:", Phrases.PHRASE_462.format("host-1"));
        assertEquals("a b", Phrases.PHRASE_605.format("a", "b"));
        assertEquals("2 x", Phrases.PHRASE_606.format(2, "x"));
    }

    @Test
    public void keypadLettersFollowTheLocale() {
        KateProperty kate = (KateProperty) Property.getProperty("device.localization.kate");
        // Keys 2 and 9 give their letter groups in each list, and key 10 in the Equation list
        // gives the operator symbols.
        assertEquals("abc", kate.getListItem("Alpha", 2));
        assertEquals("wxyz", kate.getListItem("Alpha", 9));
        assertEquals("ABC", kate.getListItem("Upper", 2));
        assertEquals("def", kate.getListItem("Lower", 3));
        assertEquals("*+-/", kate.getListItem("Equation", 10));
    }

    @Test
    public void localeJarIsAppliedAllOrNothing() throws Exception {
        TonesProperty tones = (TonesProperty) Property.getProperty("device.localization.tones");
        // The built-in ringing cadence is 2000 and 4000, then six zeros.
        assertArrayEquals(new short[] {2000, 4000, 0, 0, 0, 0, 0, 0}, tones.getCadenceTimes(TonesProperty.ringingTone));

        // A jar without the tones file fails and leaves the built-in tones.
        network.setLocale(new LocaleId("Testland", "1"));
        network.onFileComplete(false, jar(null));
        // The failed jar must leave the cadence as it was: the first value stays 2000.
        assertEquals(LocaleProperty.FAILED, network.getState());
        assertEquals(2000, tones.getCadenceTimes(TonesProperty.ringingTone)[0]);

        network.setLocale(new LocaleId("Testland", "2"));
        // The XML holds one ringing tone whose single on part lasts 1000, so the cadence then
        // starts at 1000.
        network.onFileComplete(false, jar("<tones><tone type=\"ringing\" desc=\"34\" c1=\"1\"><part m=\"on\" t=\"1000\"/></tone></tones>"));
        assertEquals(LocaleProperty.READY, network.getState());
        assertEquals(1000, tones.getCadenceTimes(TonesProperty.ringingTone)[0]);
    }

    /**
     * Writes a temp jar with one entry and returns its absolute path. With null, the entry is
     * resources/xml/other.xml holding an empty tones element; otherwise it is
     * resources/xml/g3-tones.xml holding the given text.
     */
    private static String jar(String tonesXml) throws Exception {
        File file = File.createTempFile("ipc-sip", ".jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new JarEntry(tonesXml == null ? "resources/xml/other.xml" : "resources/xml/g3-tones.xml"));
            out.write((tonesXml == null ? "<tones/>" : tonesXml).getBytes("UTF-8"));
        }
        return file.getAbsolutePath();
    }
}
