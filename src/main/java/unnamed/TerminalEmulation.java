/*
 * Two terminal emulations, each pairing a numeric code with a display name; the codes are 0 and 2,
 * not consecutive.
 */
package unnamed;

public enum TerminalEmulation {

    ANSI(0, "ANSI"), SCOANSI(2, "SCOANSI");
    public final int getCode(){
        return code;
    }
    public final String getName(){
    	return name;
    }
    private TerminalEmulation(final int code, final String name){
        this.code = code;
        this.name=name;
    }
    private final int code;
    private final String name;

}
