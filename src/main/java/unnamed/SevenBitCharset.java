/*
 * Lists the national 7-bit variants a session can choose, each with a column number and a German
 * display text. The column selects which replacements apply to the ASCII characters. Column 0 is
 * plain ASCII and has no constant, so the values start at 1.
 */
package unnamed;

/**
 * The 7-bit national character sets, one per column of CharMappings.table. getValue is the
 * column, whose entries replace the ASCII character of column 0.
 */
public enum SevenBitCharset {

	/**
	 * Each value is the ordinal plus one, from ASCII1965 (ordinal 0, value 1) to SPANISH3 (ordinal
	 * 36, value 37); a new constant has to keep that step.
	 */
	ASCII1965( 1, "ASCII 1965" ),
	ASCII1967( 2, "ASCII 1967" ),
	ASCII_UK( 3, "ASCII, Britisch (\u00a3 \u00ac \u00a6)" ),
	US_ASCII( 4, "US-ASCII" ),
	INVARIANT( 5, "ISO 646 invariant" ),
	ISO646_1967( 6, "ISO 646 1967" ),
	IRV1973( 7, "ISO 646 IRV 1973" ),
	IRV1991( 8, "ISO 646 IRV 1991" ),
	CANADIAN( 9, "Kanadisch-Franz\u00f6sisch (CSA Z243.4-1985 1)" ),
	CANADIAN2( 10, "Kanadisch-Franz\u00f6sisch (CSA Z243.4-1985 2)" ),
	CHINESE( 11, "Chinesisch (GB 1988-80)" ),
	CUBAN( 12, "Kubanisch (NC 99-10)" ),
	GERMAN( 13, "Deutsch (DIN 66003)" ),
	SPANISH( 14, "Spanisch" ),
	SPANISH2( 15, "Spanisch 2" ),
	FINNISH( 16, "Finnisch/Schwedisch (SEN 850200 B)" ),
	SWEDISH( 17, "Schwedisch" ),
	SWEDISH_NAMES( 18, "Schwedisch f\u00fcr Namen (SEN 850200 C)" ),
	FRENCH( 19, "Franz\u00f6sisch (NF Z 62-010 1973)" ),
	FRENCH_1982( 20, "Franz\u00f6sisch (NF Z 62-010 1982)" ),
	BRITISH( 21, "Britisch (BS 4730)" ),
	HUNGARIAN( 22, "Ungarisch (MSZ 7795.3)" ),
	ITALIAN( 23, "Italienisch (UNI 0204-70)" ),
	JAPANESE( 24, "Japanisch (JIS C 6220)" ),
	JAPANESE_OCR_B( 25, "Japanisch OCR-B (JIS C 6229)" ),
	NORWEGIAN( 26, "Norwegisch/D\u00e4nisch (NS 4551-1)" ),
	NORWEGIAN2( 27, "Norwegisch (NS 4551-2)" ),
	PORTUGUESE( 28, "Portugiesisch" ),
	PORTUGUESE2( 29, "Portugiesisch 2" ),
	YUGOSLAVIAN( 30, "Jugoslawisch (JUS I.B1.002)" ),
	IRISH( 31, "Irisch (IS 434)" ),
	T61( 32, "T.61" ),
	NATS_SEFI( 33, "Schwedisch/Finnisch (NATS-SEFI)" ),
	NATS_DANO( 34, "D\u00e4nisch/Norwegisch (NATS-DANO)" ),
	VIEWDATA( 35, "BS Viewdata" ),
	GERMAN2( 36, "Deutsch 2" ),
	SPANISH3( 37, "Spanisch 3" );

	private final int value;

	private final String description;

	private SevenBitCharset( int value, String description ) {
		this.value = value;
		this.description = description;
	}

	/**
	 * Use this, not ordinal(), as the column: ordinal() is always one lower.
	 */
	public final int getValue() {
		return this.value;
	}

	public final String getDescription() {
		return this.description;
	}
}
