/*
 * Connection protocols Telnet, SSH and Raw, mapped by getCode to numeric codes 0, 1 and 2.
 */
package unnamed;

public enum TerminalProtocol {
    Telnet(0, "TELNET"), SSH(1, "SSH"), Raw(2, "RAW");
    private final int code;
    TerminalProtocol(final int code, final String name){
    	this.code = code; 
    	
    }
    public final int getCode(){return this.code;}

}
