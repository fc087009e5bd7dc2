package cip.logger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A level named on the command line (DEBUG ... OFF) decides which log calls pass a holder's check. */
public class LogLevelTest {

    /** SystemManager takes an argument as a level only when it parses back to the same name. */
    private static LogLevel argument(String arg) {
        LogLevel level = LogLevel.parse(arg);
        // parse gives a level for any text; only a level whose name matches the text, ignoring
        // case, is taken, so "W" and "verbose" yield null.
        return level.toString().equalsIgnoreCase(arg) ? level : null;
    }

    @Test
    public void argumentsNameLevelsExactly() {
        assertSame(LogLevel.DEBUG, argument("debug"));
        assertSame(LogLevel.OFF, argument("OFF"));
        assertSame(null, argument("W"));
        assertSame(null, argument("verbose"));
    }

    @Test
    public void aLevelLetsThroughOnlyWhatIsAsSevere() {
        // With WARN set, INFO is held back while WARNING and FATAL pass.
        LogLevel set = argument("WARN");
        assertFalse(LogLevel.INFO.includes(set));
        assertTrue(LogLevel.WARNING.includes(set));
        assertTrue(LogLevel.FATAL.isEnabledFor(set));
        assertTrue(LogLevel.TRACE.includes(argument("DEBUG")));
        // OFF holds back even EMERG.
        assertFalse(LogLevel.EMERG.includes(argument("OFF")));
    }
}
