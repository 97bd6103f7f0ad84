/*
 * The constructor builds a 256-entry table from byte to char by decoding each byte alone with the
 * chosen JDK charset, so decodeChar is a single array lookup. The charset code indexes NAMES, and
 * EnglishCharset's codes match those positions: 17 gives IBM437 and 44 gives IBM862.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Turns a received byte into the character of a session's charset. The code is that of Charset /
 * EnglishCharset; where the JDK has no such charset, ISO-8859-1 is used. In 7-bit mode the 8th bit is
 * dropped first.
 */
public final class CharCodec {

    /** JDK charset names by code. */
    private static final String[] NAMES = {
        "UTF-8", "ISO-8859-1", "ISO-8859-2", "ISO-8859-3", "ISO-8859-4", "ISO-8859-5",
        "ISO-8859-6", "ISO-8859-7", "ISO-8859-8", "ISO-8859-9", "ISO-8859-10", "x-iso-8859-11",
        "ISO-8859-13", "ISO-8859-14", "ISO-8859-15", "ISO-8859-16", "IBM037", "IBM437", "IBM500",
        "x-IBM737", "IBM775", "IBM850", "IBM852", "IBM855", "IBM857", "IBM860", "IBM861", "IBM863",
        "IBM864", "IBM865", "IBM866", "IBM869", "x-IBM874", "x-IBM875", "IBM1026", "windows-1250",
        "windows-1251", "windows-1252", "windows-1253", "windows-1254", "windows-1255",
        "windows-1256", "windows-1257", "windows-1258", "IBM862"
    };

    private final char[] table = new char[256];

    private final boolean sevenBit;

    public CharCodec(int charsetCode, boolean sevenBit) {
        this.sevenBit = sevenBit;
        // A name the JDK lacks falls back to ISO-8859-1; a code outside 0..44 throws
        // ArrayIndexOutOfBoundsException here.
        java.nio.charset.Charset cs = java.nio.charset.Charset.isSupported(NAMES[charsetCode])
            ? java.nio.charset.Charset.forName(NAMES[charsetCode]) : StandardCharsets.ISO_8859_1;
        for (int b = 0; b < 256; b++) {
            // Each byte is decoded on its own, so under UTF-8 every byte from 0x80 up becomes the
            // replacement character U+FFFD.
            table[b] = new String(new byte[] {(byte) b}, cs).charAt(0);
        }
    }

    public char decodeChar(int b) {
        // Example: in 7-bit mode, 0xC1 is masked to 0x41, so the result is the same as for 0x41.
        return table[sevenBit ? b & 0x7F : b & 0xFF];
    }
}
