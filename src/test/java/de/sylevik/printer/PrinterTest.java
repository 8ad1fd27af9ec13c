/*
 * Robolectric tests that drive the print task end to end against the in-process printer of
 * InnerPrinterManager. bindOn sets the manufacturer and calls SunmiPrinter.bind, and print queues
 * texts and waits for the task. Each test then inspects the bytes the device received, the
 * listener outcome and the latest Toast. Idling the main looper is needed because both the bind
 * callback and onPostExecute are posted there. InnerPrinterManager is a shared singleton, so
 * resetDevice restores its flags after every test.
 */
package de.sylevik.printer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.sunmi.peripheral.printer.InnerPrinterManager;

import de.sylevik.printer.async.*;
import de.sylevik.printer.sunmi.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    private final InnerPrinterManager device = InnerPrinterManager.getInstance();
    private String outcome;

    private void bindOn(String manufacturer) {
        ShadowBuild.setManufacturer(manufacturer);
        SunmiPrinter.bind(RuntimeEnvironment.getApplication());
        // bindService posts onConnected to the main looper, so idling runs it before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print(String... texts) throws Exception {
        AsyncEscPosPrinter printer = new AsyncEscPosPrinter(
                new SunmiPrinterConnection(), 203, 48f, 32, new SunmiCharsetEncoding());
        for (String text : texts) {
            printer.addTextToPrint(text);
        }
        // get() only waits for doInBackground; onPostExecute is posted to the main looper, so the
        // idle below is what sets outcome and shows the Toast.
        new AsyncSunmiEscPosPrint(RuntimeEnvironment.getApplication(),
                new AsyncEscPosPrint.OnPrintFinished() {
            public void onError(AsyncEscPosPrinter p, int codeError) {
                outcome = "error " + codeError;
            }

            public void onSuccess(AsyncEscPosPrinter p) {
                outcome = "success";
            }
        }).execute(printer).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetDevice() {
        // dropService also calls onDisconnected on the bound callback, so the next test starts
        // unbound.
        device.dropService();
        device.printerPresent = true;
        device.acceptsData = true;
    }

    @Test
    public void printsTextsInTheBackground() throws Exception {
        bindOn("SUNMI");
        print("Grüße", "5 €");
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (String text : new String[]{"Grüße\n", "5 €\n"}) {
            // Each text is expected as these five command bytes followed by the text, a newline
            // and UTF-8 encoding; for example "Grüße\n" gives 8 bytes (ü and ß take two each) and
            // "5 €\n" gives 6 (€ takes three).
            expected.write(new byte[]{0x1C, 0x26, 0x1C, 0x43, (byte) 0xFF});
            expected.write(text.getBytes("UTF-8"));
        }
        assertArrayEquals(expected.toByteArray(), device.received.toByteArray());
        assertEquals("success", outcome);
    }

    @Test
    public void reportsFailuresWithTheirCodeAndAToast() throws Exception {
        // Printing before any bind is expected to fail while connecting (code 2); after binding, a
        // device that rejects data is expected to fail while printing (code 3), each with its own
        // Toast text.
        print("Hello");
        assertEquals("error " + AsyncEscPosPrint.FINISH_NO_PRINTER, outcome);
        assertEquals("Sunmi printer service is not available.", ShadowToast.getTextOfLatestToast());
        bindOn("SUNMI");
        device.acceptsData = false;
        print("Hello");
        assertEquals("error " + AsyncEscPosPrint.FINISH_PRINTER_DISCONNECTED, outcome);
        assertEquals("Sunmi printer rejected the data.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindsOnlyOnSunmiDevicesWithPrinterAndSendsOnlyWhenConnected() throws Exception {
        SunmiPrinterConnection connection = new SunmiPrinterConnection();
        assertThrows(EscPosConnectionException.class, () -> connection.send(0));
        bindOn("Google");
        // Three binds check one condition each: a non-Sunmi manufacturer, then a Sunmi device
        // without a printer, then a lowercase "sunmi" with a printer, which alone is expected to
        // be available.
        assertFalse(SunmiPrinter.isAvailable());
        device.printerPresent = false;
        bindOn("SUNMI");
        assertFalse(SunmiPrinter.isAvailable());
        device.dropService();
        device.printerPresent = true;
        bindOn("sunmi");
        assertTrue(SunmiPrinter.isAvailable());
        // With nothing buffered, the service (set to reject) is not contacted.
        device.acceptsData = false;
        connection.connect().send(0);
    }
}
