// Stand-in for the printer vendor's LabelCommand, written from the TSPL command language, not the vendor's code.
package com.gprinter.command;

import android.graphics.Bitmap;

import java.nio.charset.Charset;
import java.util.Vector;

public class LabelCommand {
    // Each enum value carries the TSPL parameter it stands for.
    public enum FOOT {
        F2(0), F5(1);
        final int value;
        FOOT(int value) { this.value = value; }
    }

    public enum DIRECTION {
        FORWARD(0);
        final int value;
        DIRECTION(int value) { this.value = value; }
    }

    public enum MIRROR {
        NORMAL(0);
        final int value;
        MIRROR(int value) { this.value = value; }
    }

    public enum RESPONSE_MODE {
        ON("ON");
        final String value;
        RESPONSE_MODE(String value) { this.value = value; }
    }

    /**
     * Only DNESITY4 is defined here, unlike the vendor's enum, which runs from DNESITY0 to
     * DNESITY15.
     */
    public enum DENSITY {
        DNESITY4(4);
        final int value;
        DENSITY(int value) { this.value = value; }
    }

    public enum FONTTYPE {
        SIMPLIFIED_CHINESE("TSS24.BF2"), TRADITIONAL_CHINESE("TST24.BF2"), KOREAN("K");
        final String value;
        FONTTYPE(String value) { this.value = value; }
    }

    /**
     * Only 0 and 90 are defined here, unlike the vendor's enum, which also has ROTATION_180 and
     * ROTATION_270.
     */
    public enum ROTATION {
        ROTATION_0(0), ROTATION_90(90);
        final int value;
        ROTATION(int value) { this.value = value; }
    }

    /**
     * Only MUL_1 is defined here, unlike the vendor's enum, which goes up to MUL_10.
     */
    public enum FONTMUL {
        MUL_1(1);
        final int value;
        FONTMUL(int value) { this.value = value; }
    }

    /**
     * Only OVERWRITE and OR are defined here, unlike the vendor's enum, which also has XOR.
     */
    public enum BITMAP_MODE {
        OVERWRITE(0), OR(1);
        final int value;
        BITMAP_MODE(int value) { this.value = value; }
    }

    /**
     * Only LEVEL_L is defined here, unlike the vendor's enum, which also has the M, Q and H
     * levels.
     */
    public enum EEC {
        LEVEL_L("L");
        final String value;
        EEC(String value) { this.value = value; }
    }

    public enum BARCODETYPE {
        CODE128("128");
        final String value;
        BARCODETYPE(String value) { this.value = value; }
    }

    public enum READABEL {
        EANBEL(1);
        final int value;
        READABEL(int value) { this.value = value; }
    }

    private final Vector<Byte> command = new Vector<>();

    public Vector<Byte> getCommand() {
        return command;
    }

    private void line(String s) {
        GpUtils.add(command, s + "\r\n");
    }

    public void addSize(int width, int height) {
        line("SIZE " + width + " mm," + height + " mm");
    }

    public void addGap(int gap) {
        line("GAP " + gap + " mm,0 mm");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        line("DIRECTION " + direction.value + "," + mirror.value);
    }

    public void addQueryPrinterStatus(RESPONSE_MODE mode) {
        line("SET RESPONSE " + mode.value);
    }

    public void addReference(int x, int y) {
        line("REFERENCE " + x + "," + y);
    }

    public void addDensity(DENSITY density) {
        line("DENSITY " + density.value);
    }

    public void addTear(EscCommand.ENABLE enable) {
        line("SET TEAR " + enable.name());
    }

    public void addCls() {
        line("CLS");
    }

    public void addOffset(int offset) {
        line("OFFSET " + offset + " mm");
    }

    private void text(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xMul, FONTMUL yMul, byte[] data) {
        GpUtils.add(command, "TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + ","
                + xMul.value + "," + yMul.value + ",\"");
        GpUtils.add(command, data);
        line("\"");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xMul, FONTMUL yMul, String text) {
        text(x, y, font, rotation, xMul, yMul, GpUtils.gb(text));
    }

    public void addUnicodeText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xMul, FONTMUL yMul,
                               String text, String encoding) {
        // An empty encoding means the default, GB18030.
        text(x, y, font, rotation, xMul, yMul, encoding.isEmpty() ? GpUtils.gb(text) : text.getBytes(Charset.forName(encoding)));
    }

    // BITMAP x,y,width in bytes,height in dots,mode,data; in TSPL a 0 bit is a printed dot.
    public void addBitmap(int x, int y, BITMAP_MODE mode, int width, Bitmap bitmap) {
        byte[] r = GpUtils.toRaster(bitmap, width);
        for (int i = 0; i < r.length; i++) r[i] = (byte) ~r[i];
        int wb = (width + 7) / 8;
        GpUtils.add(command, "BITMAP " + x + "," + y + "," + wb + "," + r.length / wb + "," + mode.value + ",");
        GpUtils.add(command, r);
        line("");
    }

    // Sent as a plain, uncompressed BITMAP: no compression library is needed.
    public void addZLibNoTrembleBitmapheight(int x, int y, int width, Bitmap bitmap) {
        addBitmap(x, y, BITMAP_MODE.OVERWRITE, width, bitmap);
    }

    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        line("QRCODE " + x + "," + y + "," + level.value + "," + cellWidth + ",A," + rotation.value + ",\"" + data + "\"");
    }

    public void add1DBarcode(int x, int y, BARCODETYPE type, int height, READABEL readable, ROTATION rotation, String data) {
        line("BARCODE " + x + "," + y + ",\"" + type.value + "\"," + height + "," + readable.value + ","
                + rotation.value + ",2,2,\"" + data + "\"");
    }

    private void dmatrix(int x, int y, int width, int height, String options, String data) {
        line("DMATRIX " + x + "," + y + "," + width + "," + height + "," + options + "\"" + data + "\"");
    }

    public void addDMATRIX(int x, int y, int width, int height, String data) {
        dmatrix(x, y, width, height, "", data);
    }

    public void addDMATRIX(int x, int y, int width, int height, ROTATION rotation, String data) {
        dmatrix(x, y, width, height, "r" + rotation.value + ",", data);
    }

    public void addDMATRIX(int x, int y, int width, int height, int moduleSize, String data) {
        dmatrix(x, y, width, height, "x" + moduleSize + ",", data);
    }

    public void addDMATRIX(int x, int y, int width, int height, int escape, int moduleSize, String data) {
        dmatrix(x, y, width, height, "c" + escape + ",x" + moduleSize + ",", data);
    }

    public void addPrint(int sets) {
        line("PRINT " + sets);
    }

    public void addPrint(int sets, int copies) {
        line("PRINT " + sets + "," + copies);
    }

    public void addSound(int level, int interval) {
        line("SOUND " + level + "," + interval);
    }

    public void addCashdrwer(FOOT foot, int t1, int t2) {
        line("CASHDRAWER " + foot.value + "," + t1 + "," + t2);
    }
}
