// Stand-in for the printer vendor's EscCommand, written from the ESC/POS command set, not the vendor's code.
package com.gprinter.command;

import android.graphics.Bitmap;

import java.util.Vector;

public class EscCommand {
    // Each enum's ordinal is the ESC/POS parameter value.
    public enum ENABLE { OFF, ON }

    public enum FONT { FONTA, FONTB }

    public enum JUSTIFICATION { LEFT, CENTER }

    private final Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    private void add(int... bytes) {
        for (int b : bytes) command.add((byte) b);
    }

    public void addInitializePrinter() {
        add(0x1B, '@');
    }

    public void addPrintAndFeedLines(byte n) {
        add(0x1B, 'd', n);
    }

    public void addPrintAndLineFeed() {
        add(0x0A);
    }

    public void addPrintAndFeedPaper(byte n) {
        add(0x1B, 'J', n);
    }

    public void addSelectJustification(JUSTIFICATION j) {
        add(0x1B, 'a', j.ordinal());
    }

    // ESC ! n: bit 0 font B, bit 3 emphasized, bit 4 double height, bit 5 double width, bit 7 underline.
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth, ENABLE underline) {
        add(0x1B, '!', font.ordinal() | emphasized.ordinal() << 3 | doubleHeight.ordinal() << 4
                | doubleWidth.ordinal() << 5 | underline.ordinal() << 7);
    }

    public void addSetQuadrupleModeForKanji(ENABLE e) {
        add(0x1C, 'W', e.ordinal());
    }

    public void addTurnEmphasizedModeOnOrOff(ENABLE e) {
        add(0x1B, 'E', e.ordinal());
    }

    public void addSelectCharacterFont(FONT font) {
        add(0x1B, 'M', font.ordinal());
    }

    public void addSelectDefualtLineSpacing() {
        add(0x1B, '2');
    }

    public void addCutPaper() {
        add(0x1D, 'V', 0);
    }

    public void addGeneratePlus(LabelCommand.FOOT foot, byte t1, byte t2) {
        add(0x1B, 'p', foot.value, t1, t2);
    }

    public void addText(String text) {
        GpUtils.add(command, text);
    }

    public void addUserCommand(byte[] bytes) {
        GpUtils.add(command, bytes);
    }

    // GS ( k with cn = 49 (QR code): fn 69 error correction, 67 module size, 80 store data, 81 print.
    private void qr(int fn, int n) {
        add(0x1D, '(', 'k', 3, 0, 0x31, fn, n);
    }

    public void addSelectErrorCorrectionLevelForQRCode(byte n) {
        qr(0x45, n);
    }

    public void addSelectSizeOfModuleForQRCode(byte n) {
        qr(0x43, n);
    }

    public void addStoreQRCodeData(String data) {
        byte[] d = GpUtils.gb(data);
        int len = d.length + 3;
        add(0x1D, '(', 'k', len & 0xFF, len >> 8, 0x31, 0x50, 0x30);
        GpUtils.add(command, d);
    }

    public void addPrintQRCode() {
        qr(0x51, 0x30);
    }

    // GS v 0 m xL xH yL yH d...: raster bit image, x in bytes, y in dots.
    public void addRastBitImage(Bitmap bitmap, int width, int mode) {
        byte[] r = GpUtils.toRaster(bitmap, width);
        int wb = (width + 7) / 8, h = r.length / wb;
        add(0x1D, 'v', '0', mode, wb & 0xFF, wb >> 8, h & 0xFF, h >> 8);
        GpUtils.add(command, r);
    }
}
