package unnamed;

/**
 * Character tables indexed by the received byte: the DEC Special Graphics (line drawing) set and
 * the PC code page 437 glyphs shown under SCO ANSI.
 */
public final class CharsetTables {

    /** Identity, except 0x5F..0x7E: the DEC Special Graphics characters. */
    public static final int[] symbolCharMap = new int[256];

    /** Identity, except 0x01..0x1F and 0x80..0xFF: the code page 437 glyphs. */
    public static final int[] pcCharMap = new int[256];

    private static final String DEC_GRAPHICS =
        "\u00a0\u25c6\u2592\u2409\u240c\u240d\u240a\u00b0\u00b1\u2424\u240b\u2518\u2510\u250c\u2514\u253c"
        + "\u23ba\u23bb\u2500\u23bc\u23bd\u251c\u2524\u2534\u252c\u2502\u2264\u2265\u03c0\u2260\u00a3\u00b7";

    private static final String PC_CONTROLS =
        "\u0000\u263a\u263b\u2665\u2666\u2663\u2660\u2022\u25d8\u25cb\u25d9\u2642\u2640\u266a\u266b\u263c"
        + "\u25ba\u25c4\u2195\u203c\u00b6\u00a7\u25ac\u21a8\u2191\u2193\u2192\u2190\u221f\u2194\u25b2\u25bc";

    static {
        CharCodec cp437 = new CharCodec(Charset.CP437.getCode(), false);
        for (int i = 0; i < 256; i++) {
            symbolCharMap[i] = i >= 0x5F && i <= 0x7E ? DEC_GRAPHICS.charAt(i - 0x5F) : i;
            pcCharMap[i] = i < 0x20 ? PC_CONTROLS.charAt(i) : i >= 0x80 ? cp437.decodeChar(i) : i;
        }
    }
}
