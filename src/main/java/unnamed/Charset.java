package unnamed;

/**
 * Each constant has a numeric code and a German description. The code is not the code page number:
 * for example, CP1252 has code 37.
 */
public enum Charset implements CodePage {

	CPUTF8( 0, "UTF-8" ), // UTF-8
	CP8859_1( 1, "ISO 8859 Latin-1, Westeurop\u00e4isch" ), // ISO 8859 Latin-1
	CP8859_2( 2, "ISO 8859 Latin-2, Mitteleurop\u00e4isch" ), // ISO 8859 Latin-2
	CP8859_3( 3, "ISO 8859 Latin-3, S\u00fcdeurop\u00e4isch" ), // ISO 8859 Latin-3
	CP8859_4( 4, "ISO 8859 Latin-4, Nprdeurop\u00e4isch" ), // ISO 8859 Latin-4
	CP8859_5( 5, "ISO 8859 Kyrillisch" ), // ISO 8859 Cyrillic
	CP8859_6( 6, "ISO 8859 Arabisch" ), // ISO 8859 Arabic
	CP8859_7( 7, "ISO 8859 Griechisch" ), // ISO 8859 Greek
	CP8859_8( 8, "ISO 8859 Hebr\u00e4isch" ), // ISO 8859 Hebrew
	CP8859_9( 9, "ISO 8859 Latin-5, T\u00fcrkisch" ), // ISO 8859 Latin-5
	CP8859_10( 10, "ISO 8859 Latin-6, Nordisch" ), // ISO 8859 Latin-6
	CP8859_11( 11, "ISO 8859 Thai" ), // ISO 8859 Thai
	/**
	 * There is no CP8859_12, so from here the code is one less than the ISO part number: 8859-13
	 * is 12, and 8859-16 is 15.
	 */
	CP8859_13( 12, "ISO 8859 Latin-7, Baltisch" ), // ISO 8859 Latin-7
	CP8859_14( 13, "ISO 8859 Latin-8, Keltisch" ), // ISO 8859 Latin-8
	CP8859_15( 14, "ISO 8859 Latin-9, Westeurop\u00e4isch" ), // ISO 8859 Latin-9
	CP8859_16( 15, "Latin-10, S\u00fcdosteurop\u00e4isch" ), // Latin-10
	// EBCDIC
	CP037( 16, "EBCDIC 037" ), // Codepage 37, EBCDIC Latin-1 (US/Canada and others)
	/**
	 * The EBCDIC and PC code pages continue the sequence after the ISO ones. Their codes are
	 * unrelated to the code page number: CP437 has code 17.
	 */
	CP437( 17, "Codepage 437 Englisch" ),
	CP500( 18, "EBCDIC 500" ), // Codepage 500, EBCDIC Latin-1 (including possible variation)
	CP737( 19, "Codepage 737 Griechisch" ),
	CP775( 20, "Codepage 775 Baltisch" ),
	CP850( 21, "Codepage 850 Westeurop\u00e4isch" ),
	CP852( 22, "Codepage 852 Mitteleurop\u00e4isch" ),
	CP855( 23, "Codepage 855 Kyrillisch" ),
	CP857( 24, "Codepage 857 T\u00fcrkisch" ),
	CP860( 25, "Codepage 860 Portugiesisch" ),
	CP861( 26, "Codepage 861 Isl\u00e4ndisch" ),
	CP862( 44, "Codepage 862 Hebr\u00e4isch" ), // 44, the first free code: 26 is CP861's
	CP863( 27, "Codepage 863 Kannadisches Franz\u00f6sisch" ),
	CP864( 28, "Codepage 864 Arabisch (IBM)" ),
	CP865( 29, "Codepage 865 Nordisch" ),
	CP866( 30, "Codepage 866 Russisch" ),
	CP869( 31, "Codepage 869 Griechisch" ),
	CP874( 32, "Codepage 874 Thai" ),
	CP875( 33, "EBCDIC CP875 Griechisch" ), // Codepage 875, EBCDIC Greek
	CP1026( 34, "EBCDIC CP875 T\u00fcrkisch" ), // Codepage 1026, EBCDIC Turkish (Latin -5)
	CP1250( 35, "Codepage 1250 Mitteleurop\u00e4isch" ),
	CP1251( 36, "Codepage 1251 Kyrillisch" ),
	CP1252( 37, "Codepage 1252 Westeurop\u00e4isch" ),
	CP1253( 38, "Codepage 1253 Griechisch" ),
	CP1254( 39, "Codepage 1254 T\u00fcrkisch" ),
	CP1255( 40, "Codepage 1255 Hebr\u00e4isch" ),
	CP1256( 41, "Codepage 1241 Arabisch" ),
	CP1257( 42, "Codepage 1257 Baltisch" ),
	CP1258( 43, "Codepage 1258 Vietnamesisch" );
	
	/**
	 * getCode returns this field, not ordinal(), so reordering the constants leaves their codes
	 * unchanged.
	 */
	private final int code;
	
	private final String description;
	
	private Charset( int code, String description ) {
		this.code = code;
		this.description = description;
	}
	
	@Override
	public final int getCode() {
		return this.code;
	}
	
	@Override
	public final String getDescription() {
	  return this.description; 
	}
}
