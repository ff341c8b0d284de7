// Stand-in for the SUNMI printer SDK's bind failure.
package com.sunmi.peripheral.printer;

public class InnerPrinterException extends Exception {
}
