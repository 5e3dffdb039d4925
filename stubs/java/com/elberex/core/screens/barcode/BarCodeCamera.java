// Stand-in for the device camera that reads bar codes (these machines have none): the scanner
// opens it with a reader, and each code shown to it while it is open goes to that reader.
package com.elberex.core.screens.barcode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The camera of the bar-code scanner: {@link #show} holds a code up to it.
 */
public final class BarCodeCamera {

    private static Function1<String, Unit> reader;

    private BarCodeCamera() {
    }

    public static void open(Function1<String, Unit> reader) {
        BarCodeCamera.reader = reader;
    }

    public static void close() {
        reader = null;
    }

    /**
     * The open camera reads the code; a closed one, nothing.
     */
    public static void show(String code) {
        if (reader != null) {
            reader.invoke(code);
        }
    }
}
