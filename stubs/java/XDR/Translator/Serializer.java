// Stand-in for the XDR runtime that the generated message classes import: the field serializer.
// Big-endian; a string is its int32 byte length and its bytes (null is saved as empty);
// a nested message is marked as a sub-message, so it carries no id. A buffer too short for a field fails with
// XDRException.
package XDR.Translator;

import XDR.IMessage;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Serializer {
  private Serializer() {
  }

  public static int GetIntLength(int value) {
    return 4;
  }

  public static int GetLongLength(long value) {
    return 8;
  }

  public static int GetShortLength(short value) {
    return 2;
  }

  public static int GetByteLength(byte value) {
    return 1;
  }

  public static int GetBooleanLength(boolean value) {
    return 1;
  }

  public static int GetDoubleLength(double value) {
    return 8;
  }

  public static int GetStringLength(String value, String charset) throws XDRException {
    return 4 + bytes(value, charset).length;
  }

  public static int GetStringMaxLength(String value, String charset) throws XDRException {
    return GetStringLength(value, charset);
  }

  public static int GetMessageLength(IMessage message) throws XDRException {
    message.SetSubMessageFlag(true);
    return message.GetLength();
  }

  public static void SaveInt(DataOutputStream stream, int value) throws IOException {
    stream.writeInt(value);
  }

  public static void SaveLong(DataOutputStream stream, long value) throws IOException {
    stream.writeLong(value);
  }

  public static void SaveShort(DataOutputStream stream, short value) throws IOException {
    stream.writeShort(value);
  }

  public static void SaveByte(DataOutputStream stream, byte value) throws IOException {
    stream.writeByte(value);
  }

  public static void SaveBoolean(DataOutputStream stream, boolean value) throws IOException {
    stream.writeBoolean(value);
  }

  public static void SaveDouble(DataOutputStream stream, double value) throws IOException {
    stream.writeDouble(value);
  }

  public static void SaveString(DataOutputStream stream, String value, String charset)
      throws IOException, XDRException {
    byte[] data = bytes(value, charset);
    stream.writeInt(data.length);
    stream.write(data);
  }

  public static void SaveMessage(DataOutputStream stream, IMessage message)
      throws IOException, XDRException {
    message.SetSubMessageFlag(true);
    message.Save(stream);
  }

  public static void SaveInt(ByteBuffer buffer, int value) {
    buffer.putInt(value);
  }

  public static void SaveLong(ByteBuffer buffer, long value) {
    buffer.putLong(value);
  }

  public static void SaveShort(ByteBuffer buffer, short value) {
    buffer.putShort(value);
  }

  public static void SaveByte(ByteBuffer buffer, byte value) {
    buffer.put(value);
  }

  public static void SaveBoolean(ByteBuffer buffer, boolean value) {
    buffer.put((byte) (value ? 1 : 0));
  }

  public static void SaveDouble(ByteBuffer buffer, double value) {
    buffer.putDouble(value);
  }

  public static void SaveString(ByteBuffer buffer, String value, String charset) throws XDRException {
    byte[] data = bytes(value, charset);
    buffer.putInt(data.length);
    buffer.put(data);
  }

  public static void SaveMessage(ByteBuffer buffer, IMessage message) throws IOException, XDRException {
    message.SetSubMessageFlag(true);
    buffer.put(message.Save());
  }

  public static int LoadInt(DataInputStream stream) throws IOException {
    return stream.readInt();
  }

  public static long LoadLong(DataInputStream stream) throws IOException {
    return stream.readLong();
  }

  public static short LoadShort(DataInputStream stream) throws IOException {
    return stream.readShort();
  }

  public static byte LoadByte(DataInputStream stream) throws IOException {
    return stream.readByte();
  }

  public static boolean LoadBoolean(DataInputStream stream) throws IOException {
    return stream.readBoolean();
  }

  public static double LoadDouble(DataInputStream stream) throws IOException {
    return stream.readDouble();
  }

  public static String LoadString(DataInputStream stream, String charset) throws IOException, XDRException {
    byte[] data = new byte[length(stream.readInt())];
    stream.readFully(data);
    return string(data, charset);
  }

  public static void LoadMessage(DataInputStream stream, IMessage message) throws IOException, XDRException {
    message.SetSubMessageFlag(true);
    message.Load(stream);
  }

  public static int LoadInt(ByteBuffer buffer) throws XDRException {
    return holding(buffer, 4).getInt();
  }

  public static long LoadLong(ByteBuffer buffer) throws XDRException {
    return holding(buffer, 8).getLong();
  }

  public static short LoadShort(ByteBuffer buffer) throws XDRException {
    return holding(buffer, 2).getShort();
  }

  public static byte LoadByte(ByteBuffer buffer) throws XDRException {
    return holding(buffer, 1).get();
  }

  public static boolean LoadBoolean(ByteBuffer buffer) throws XDRException {
    return holding(buffer, 1).get() != 0;
  }

  public static double LoadDouble(ByteBuffer buffer) throws XDRException {
    return holding(buffer, 8).getDouble();
  }

  public static String LoadString(ByteBuffer buffer, String charset) throws XDRException {
    int size = length(LoadInt(buffer));
    if (size > buffer.remaining()) {
      throw new XDRException("Serializer.LoadString() - Invalid string length");
    }
    byte[] data = new byte[size];
    buffer.get(data);
    return string(data, charset);
  }

  public static void LoadMessage(ByteBuffer buffer, IMessage message) throws IOException, XDRException {
    message.SetSubMessageFlag(true);
    buffer.position(buffer.position() + message.Load(buffer.array(), buffer.position()));
  }

  /** The buffer, which must hold the size of a field more: a short one is a truncated message. */
  private static ByteBuffer holding(ByteBuffer buffer, int size) throws XDRException {
    if (size > buffer.remaining()) {
      throw new XDRException("Serializer - Message truncated");
    }
    return buffer;
  }

  private static int length(int size) throws XDRException {
    if (size < 0) {
      throw new XDRException("Serializer.LoadString() - Invalid string length");
    }
    return size;
  }

  private static Charset charset(String name) throws XDRException {
    try {
      return name == null || name.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(name);
    } catch (IllegalArgumentException e) {
      throw new XDRException("Serializer - Unsupported charset " + name);
    }
  }

  private static byte[] bytes(String value, String charset) throws XDRException {
    return value == null ? new byte[0] : value.getBytes(charset(charset));
  }

  private static String string(byte[] data, String charset) throws XDRException {
    return new String(data, charset(charset));
  }
}
