// Stand-in for the XDR runtime that the generated message classes import: the message interface.
package XDR;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IMessage {
  int GetID();

  String GetName();

  int GetLength() throws XDRException;

  int GetMaxLength() throws XDRException;

  void Save(OutputStream stream) throws IOException, XDRException;

  byte[] Save() throws IOException, XDRException;

  void Load(InputStream stream) throws IOException, XDRException;

  int Load(byte[] stream, int offset) throws IOException, XDRException;

  void SetSubMessageFlag(boolean subMessage);

  boolean GetSubMessageFlag();
}
