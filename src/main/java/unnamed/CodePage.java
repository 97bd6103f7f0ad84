/*
 * Contract for a code page: a numeric code plus a readable description.
 */
package unnamed;

public interface CodePage {

  public int  getCode();
	
  public String getDescription(); 	
}
