package cip.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/**
 * Reset requests through ModuleControl as the call agent makes them: a requested reset waits
 * (isPending) until the calls have ended, then openSession tells the reset service it is ready.
 */
public class ResetControlTest {

    /**
     * JUnit makes a new instance for each test, so each test sees only its own statuses.
     */
    private final List<SystemStatus> seen = new ArrayList<SystemStatus>();

    private ResetService service() {
        ResetService reset = new ResetService();
        reset.addStatusListener(new StatusListener() {
            public void statusChanged(SystemStatus status) { seen.add(status); }
        });
        return reset;
    }

    @Test
    public void hardResetWaitsForTheCallsThenGoesPending() {
        ResetService reset = service();
        reset.requestHardReset();   // the hard reset request
        // The last status seen is the one that the request caused.
        SystemStatus requested = seen.get(seen.size() - 1);
        assertEquals(ResetState.HARD_RESET_REQUESTED, requested.resetState);
        assertTrue(requested.isPending());

        // No call is running, so opening the session turns the requested reset into a pending one.
        reset.openSession();
        assertEquals(ResetState.HARD_RESET_PENDING, seen.get(seen.size() - 1).resetState);
    }

    @Test
    public void socketClosedStopsRegistrationWithoutAReset() {
        ResetService reset = service();
        // A closed socket leaves soft mode with no reset and nothing pending.
        reset.socketClosed();
        SystemStatus status = seen.get(seen.size() - 1);
        assertEquals(ResetState.NO_RESET, status.resetState);
        assertTrue(status.isSoftMode());
        assertFalse(status.isPending());
    }
}
