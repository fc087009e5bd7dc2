package cip.sidecar;

import static org.junit.Assert.assertTrue;

import cip.sys.SystemStartTest;
import java.io.File;
import java.io.OutputStream;
import org.junit.Test;

/**
 * The whole program (in a child JVM, as SystemStartTest runs it) with an add-on module and a speed
 * dial on line key 7 and a second line on key 8 in the device configuration served from stubs/tftp: the
 * module shows both keys' labels (the line's although the module is online before its key's view exists),
 * and the key typed on the NativeIO stand-in dials the number (the SIP stand-in's log).
 */
public class AddOnModuleSpeedDialTest {

    @Test
    public void moduleKeyDialsItsSpeedDial() throws Exception {
        File work = SystemStartTest.tempFolder("sidecar");
        File data = new File(work, "data");
        // The replaced strings must match the served configuration exactly, indentation included;
        // a replace that finds nothing changes nothing, and the waits below then time out. Key 7
        // becomes a speed dial (featureID 2), key 8 a line (featureID 9), and module 1 a 7914.
        Process p = SystemStartTest.startChild(work, text -> text.replace("    </sipLines>",
                "      <line button=\"7\"><featureID>2</featureID>"
                + "<featureLabel>Speed 2001</featureLabel><speedDialNumber>2001</speedDialNumber></line>\n"
                + "      <line button=\"8\"><featureID>9</featureID><featureLabel>Line 1007</featureLabel>"
                + "<proxy>USECALLMANAGER</proxy><port>5060</port><name>1007</name></line>\n"
                + "    </sipLines>").replace("</directoryURL>", "</directoryURL>\n  <addOnModules><addOnModule idx=\"1\">"
                + "<deviceType>7914</deviceType><deviceLine>14</deviceLine><loadInformation>S00105000400"
                + "</loadInformation></addOnModule></addOnModules>"));
        try {
            // 90 s covers the child's startup; the later waits get 20 s.
            assertTrue("the module shows no speed dial label (" + data + ")",
                    SystemStartTest.await(new File(data, "screen.log"), "sidecar: text line 7 \"Speed 2001\"", 90));
            assertTrue("the module shows no line label (" + data + ")",
                    SystemStartTest.await(new File(data, "screen.log"), "sidecar: text line 8 \"Line 1007\"", 20));
            OutputStream keys = p.getOutputStream();
            keys.write("line7\n".getBytes());
            keys.flush();
            // Pressing key 7 must raise a feature event carrying the speed dial's number 2001.
            assertTrue("line key 7 dialled nothing (" + data + ")",
                    SystemStartTest.await(new File(data, "cc_adapter.log"), "ccFeatureEvent line/call/type 0 0 1 2001", 20));
        } finally {
            // Killed even when an assertion fails, so no child outlives the test.
            p.destroyForcibly();
        }
    }
}
