/*
 * Lists the code pages a session can pick, each with a numeric code and a display text. The code,
 * not the declaration position, matches the index in CharCodec.NAMES that selects the JDK charset,
 * so 0 gives UTF-8, 17 gives IBM437 and 44 gives IBM862.
 */
package unnamed;

/**
 * Terminal character sets a session can select. Each constant holds a fixed code, returned by
 * getCode, and a readable description, returned by getDescription.
 */
public enum EnglishCharset implements CodePage {

    CPUTF8(0, "UTF-8"),
    CP8859_1(1, "ISO 8859 Latin-1, Westeurope"),
    CP8859_2(2, "ISO 8859 Latin-2, Middleeurope"),
    CP8859_3(3, "ISO 8859 Latin-3, Southeurope"),
    CP8859_4(4, "ISO 8859 Latin-4, Nordeurope"),
    CP8859_5(5, "ISO 8859 Kyrillian"),
    CP8859_6(6, "ISO 8859 Arabian"),
    CP8859_7(7, "ISO 8859 Greek"),
    CP8859_8(8, "ISO 8859 Hebrew"),
    CP8859_9(9, "ISO 8859 Latin-5, Turkish"),
    CP8859_10(10, "ISO 8859 Latin-6, Nordic"),
    CP8859_11(11, "ISO 8859 Thai"),
    CP8859_13(12, "ISO 8859 Latin-7, Baltic"),
    CP8859_14(13, "ISO 8859 Latin-8, Celtic"),
    CP8859_15(14, "ISO 8859 Latin-9, Westeurope"),
    CP8859_16(15, "Latin-10, Southeurope"),
    CP037(16, "EBCDIC 037"),
    CP437(17, "Codepage 437 English"),
    CP500(18, "EBCDIC 500"),
    CP737(19, "Codepage 737 Greek"),
    CP775(20, "Codepage 775 Baltic"),
    CP850(21, "Codepage 850 Westeurope"),
    CP852(22, "Codepage 852 Middleeurope"),
    CP855(23, "Codepage 855 Cyrillic"),
    CP857(24, "Codepage 857 Turkish"),
    CP860(25, "Codepage 860 Portuguese"),
    CP861(26, "Codepage 861 Icelandic"),
    CP862(44, "Codepage 862 Hebrew"), // 44, the first free code: 26 is CP861's
    /**
     * From here on the ordinal is one above the code, because CP862 sits in between: CP863 has
     * ordinal 28 and code 27.
     */
    CP863(27, "Codepage 863 Kanadian French"),
    CP864(28, "Codepage 864 Arabic (IBM)"),
    CP865(29, "Codepage 865 Nordic"),
    CP866(30, "Codepage 866 Russian"),
    CP869(31, "Codepage 869 Greek"),
    CP874(32, "Codepage 874 Thai"),
    CP875(33, "EBCDIC CP875 Greek"),
    CP1026(34, "EBCDIC CP875 Turkish"),
    CP1250(35, "Codepage 1250 Middleeurope"),
    CP1251(36, "Codepage 1251 Cyrillic"),
    CP1252(37, "Codepage 1252 Westeurope"),
    CP1253(38, "Codepage 1253 Greek"),
    CP1254(39, "Codepage 1254 Turkish"),
    CP1255(40, "Codepage 1255 Hebrew"),
    CP1256(41, "Codepage 1241 Arabic"),
    CP1257(42, "Codepage 1257 Baltic"),
    CP1258(43, "Codepage 1258 Vietnamese");
    
	/**
	 * The code is set by hand and is not always equal to ordinal(). Callers that store or
	 * compare a code page should use getCode rather than the declaration position.
	 */
	private EnglishCharset(final int code, final String description){
		this.code = code;
		this.description = description;
	}
	
	@Override
	public final int getCode(){return this.code;}
	
	@Override
	public final String getDescription(){return this.description;}
	
	/**
	 * The codes run from 0 to 44 with no gaps, and each is used once.
	 */
	private final int code;
	/**
	 * Display text only; charset lookup goes by code, never by this text.
	 */
	private final String description;
    
}
