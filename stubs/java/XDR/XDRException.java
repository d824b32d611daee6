// Stand-in for the XDR runtime that the generated message classes import: its checked exception.
package XDR;

public class XDRException extends Exception {
  public XDRException(String message) {
    super(message);
  }
}
