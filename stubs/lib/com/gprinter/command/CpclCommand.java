// Stand-in for the printer vendor's CpclCommand, written from the CPCL command language, not the vendor's code.
package com.gprinter.command;

import android.graphics.Bitmap;

import java.util.Vector;

public class CpclCommand {
    // The name is the CPCL command.
    public enum ALIGNMENT { CENTER, LEFT, RIGHT }

    public enum COMMAND { BARCODE }

    public enum CPCLBARCODETYPE {
        CODE128("128");
        final String value;
        CPCLBARCODETYPE(String value) { this.value = value; }
    }

    public enum TEXT_FONT {
        FONT_4(4, 0), FONT_13(55, 0);
        final int font, size;
        TEXT_FONT(int font, int size) { this.font = font; this.size = size; }
    }

    private final Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    private void line(String s) {
        GpUtils.add(command, s + "\r\n");
    }

    public void addInitializePrinter(int height, int quantity) {
        line("! 0 200 200 " + height + " " + quantity);
    }

    public void addJustification(ALIGNMENT alignment) {
        line(alignment.name());
    }

    public void addSetmag(int width, int height) {
        line("SETMAG " + width + " " + height);
    }

    public void addText(TEXT_FONT font, int x, int y, String text) {
        line("TEXT " + font.font + " " + font.size + " " + x + " " + y + " " + text);
    }

    // BARCODE-TEXT font size offset (size 0).
    public void addBarcodeText(int font, int offset) {
        line("BARCODE-TEXT " + font + " 0 " + offset);
    }

    // BARCODE type width ratio height x y data, narrow bar 1 dot, ratio 1.
    public void addBarcode(COMMAND cmd, CPCLBARCODETYPE type, int height, int x, int y, String data) {
        line(cmd.name() + " " + type.value + " 1 1 " + height + " " + x + " " + y + " " + data);
    }

    public void addBQrcode(int x, int y, String data) {
        line("B QR " + x + " " + y + " M 2 U 6\r\nMA," + data + "\r\nENDQR");
    }

    private String graphicsHeader(String cmd, int x, int y, int width, byte[] raster) {
        int wb = (width + 7) / 8;
        return cmd + " " + wb + " " + raster.length / wb + " " + x + " " + y + " ";
    }

    // EG: the raster as hexadecimal text.
    public void addEGraphics(int x, int y, int width, Bitmap bitmap) {
        byte[] r = GpUtils.toRaster(bitmap, width);
        StringBuilder sb = new StringBuilder(graphicsHeader("EG", x, y, width, r));
        for (byte b : r) sb.append(Character.toUpperCase(Character.forDigit(b >> 4 & 15, 16)))
                .append(Character.toUpperCase(Character.forDigit(b & 15, 16)));
        line(sb.toString());
    }

    // CG: the raster as binary bytes.
    public void addCGraphics(int x, int y, int width, Bitmap bitmap) {
        byte[] r = GpUtils.toRaster(bitmap, width);
        GpUtils.add(command, graphicsHeader("CG", x, y, width, r));
        GpUtils.add(command, r);
        line("");
    }

    public void addPrint() {
        line("PRINT");
    }
}
