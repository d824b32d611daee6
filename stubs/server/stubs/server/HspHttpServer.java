// Stands in for the HSP HTTP servers the launching info names PHOTO (profile photos: upload, download, delete),
// IMAGE and IMAGE_RESIZE (images, and copies resized to the size asked) and NOTICE (how many notices of a game came
// after a time). JDK HttpServer on 127.0.0.1 at an ephemeral port; tests put url() into LaunchingServer.servers.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

public final class HspHttpServer {
  /** Files by path: a photo uploaded to /hsp1_1/profiles/M/slots/S is served at /hsp1_1/profiles/M/slots/S/photo. */
  public final Map<String, byte[]> files = new ConcurrentHashMap<>();
  /** Each notice as "gameNo:time", time in the notice time stamp's units. */
  public final List<String> notices = new CopyOnWriteArrayList<>();
  /** When not 0, the HTTP status every request is answered with. */
  public volatile int errorStatus;

  private HttpServer server;

  public HspHttpServer start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::answer);
    server.start();
    return this;
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void answer(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Map<String, String> query = query(exchange.getRequestURI().getQuery());
    byte[] body = exchange.getRequestBody().readAllBytes();
    if (errorStatus != 0) {
      exchange.sendResponseHeaders(errorStatus, -1);
      exchange.close();
      return;
    }
    byte[] answer;
    if (path.endsWith("/notReadCnt.nhn")) {
      long time = Long.parseLong(query.get("time"));
      answer = Long.toString(notices.stream().map(n -> n.split(":"))
          .filter(n -> n[0].equals(query.get("gameNo")) && Long.parseLong(n[1]) > time).count()).getBytes();
    } else if (path.endsWith("@")) {
      answer = resize(files.get(URI.create(query.get("src")).getPath()), query);
    } else if (exchange.getRequestMethod().equals("POST")) {
      files.put(path + "/photo", filePart(body, exchange.getRequestHeaders().getFirst("Content-Type")));
      answer = (url() + path + "/photo").getBytes(StandardCharsets.UTF_8);
    } else if (exchange.getRequestMethod().equals("DELETE")) {
      answer = files.remove(path + "/photo") == null ? null : new byte[0];
    } else {
      answer = files.get(path);
    }
    exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null || answer.length == 0 ? -1 : answer.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(answer == null ? new byte[0] : answer);
    }
  }

  private static Map<String, String> query(String query) {
    Map<String, String> params = new HashMap<>();
    for (String param : query == null ? new String[0] : query.split("&")) {
      params.put(param.substring(0, param.indexOf('=')), param.substring(param.indexOf('=') + 1));
    }
    return params;
  }

  /** The content of the first part of a multipart/form-data body. */
  private static byte[] filePart(byte[] body, String contentType) {
    String text = new String(body, StandardCharsets.ISO_8859_1);
    String boundary = "\r\n--" + contentType.replaceAll(".*boundary=([^;]+).*", "$1");
    int start = text.indexOf("\r\n\r\n") + 4;
    return text.substring(start, text.indexOf(boundary, start)).getBytes(StandardCharsets.ISO_8859_1);
  }

  private static byte[] resize(byte[] image, Map<String, String> query) throws IOException {
    if (image == null) {
      return null;
    }
    int width = Integer.parseInt(query.get("width"));
    int height = Integer.parseInt(query.get("height"));
    BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    resized.createGraphics().drawImage(ImageIO.read(new ByteArrayInputStream(image)), 0, 0, width, height, null);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(resized, "png", out);
    return out.toByteArray();
  }
}
