/*
 * Runnable example under Robolectric that binds SunmiPrinter, prints one text through
 * AsyncSunmiEscPosPrint and dumps what the device received. The system properties manufacturer and
 * text choose the device maker (default SUNMI) and the text (default Hello). The listener only
 * writes the outcome to standard output. It follows the same bind, wait and idle order as the
 * tests.
 */
package de.sylevik.printer.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sunmi.peripheral.printer.InnerPrinterManager;

import de.sylevik.printer.async.AsyncEscPosPrint;
import de.sylevik.printer.async.AsyncEscPosPrinter;
import de.sylevik.printer.async.AsyncSunmiEscPosPrint;
import de.sylevik.printer.sunmi.SunmiCharsetEncoding;
import de.sylevik.printer.sunmi.SunmiPrinter;
import de.sylevik.printer.sunmi.SunmiPrinterConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The library's example, not a test: a host app prints -Dtext; see the README. */
@RunWith(RobolectricTestRunner.class)
public class SunmiPrintExample {
    @Test
    public void print() throws Exception {
        ShadowBuild.setManufacturer(System.getProperty("manufacturer", "SUNMI"));
        SunmiPrinter.bind(RuntimeEnvironment.getApplication());
        // Runs the posted onConnected so the bind has completed before printing starts.
        shadowOf(Looper.getMainLooper()).idle();

        AsyncEscPosPrint.OnPrintFinished onPrintFinished = new AsyncEscPosPrint.OnPrintFinished() {
            @Override
            public void onError(AsyncEscPosPrinter printer, int codeError) {
                System.out.println("Print failed, error code " + codeError);
            }

            @Override
            public void onSuccess(AsyncEscPosPrinter printer) {
                System.out.println("Printed.");
            }
        };
        new AsyncSunmiEscPosPrint(RuntimeEnvironment.getApplication(), onPrintFinished)
                .execute(new AsyncEscPosPrinter(new SunmiPrinterConnection(), 203, 48f, 32,
                        new SunmiCharsetEncoding()).addTextToPrint(System.getProperty("text", "Hello")))
                .get();
        // get() only waits for the background print; this idle runs onPostExecute and with it the
        // listener.
        shadowOf(Looper.getMainLooper()).idle();

        // Every byte is written as two hex digits, for example 0x1C as 1C, and then the whole
        // buffer, command bytes included, is decoded as UTF-8.
        byte[] received = InnerPrinterManager.getInstance().received.toByteArray();
        System.out.print("Printer received:");
        for (byte b : received) {
            System.out.printf(" %02X", b);
        }
        System.out.println("\nAs UTF-8: " + new String(received, "UTF-8"));
    }
}
