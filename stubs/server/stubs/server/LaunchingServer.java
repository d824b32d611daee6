// Stands in for the HSP launching server: the HTTP server the SDK asks, at its start and at each login, for the
// launching info of the game (server addresses, LINE channel id, launching state, web URLs). JDK HttpServer on
// 127.0.0.1, at the port assets/HSPConfiguration.xml names in HSP_ADDRESS_LAUNCHING. It also takes the game
// redirection requests (redirection.json) a game sends when it hands its member to another game.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class LaunchingServer {
  public static final int PORT = 18800;

  /** The game it serves; other games are not found. */
  public int gameNo = 10212;
  /** Server addresses by name: MFS, NOMAD, LIGHTHOUSE, LOGIN, PHOTO, IMAGE, IMAGE_RESIZE, NOTICE, GAME_REDIRECTION. */
  public final Map<String, String> servers = new LinkedHashMap<>();
  /** Web pages by name: TERMS_URL, and the SDK's web UI screens by their names (e.g. supports.notice). */
  public final Map<String, String> webUrls = new LinkedHashMap<>();
  public String serviceDomain = "LINEGAME";
  public String lineChannelId = "1000000001";
  /** 0 lets members in; 4, 5 and 6 are the platform's, the game's and the store platform's inspections. */
  public int launchingState;
  public String notice;
  /** When not 0, the HTTP status every request is answered with instead of the info. */
  public int errorStatus;
  /** The query of each redirection request taken, decoded. */
  public final List<String> redirections = new CopyOnWriteArrayList<>();

  private HttpServer server;

  public LaunchingServer start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
    server.createContext("/launching.json", this::answer);
    server.createContext("/redirection.json", this::redirect);
    server.start();
    return this;
  }

  public void stop() {
    server.stop(0);
  }

  private void answer(HttpExchange exchange) throws IOException {
    String query = exchange.getRequestURI().getQuery();
    int status = errorStatus;
    byte[] body = new byte[0];
    if (status == 0 && (query == null || !Arrays.asList(query.split("&")).contains("gameNo=" + gameNo))) {
      status = 404;
    } else if (status == 0) {
      status = 200;
      body = info().getBytes(StandardCharsets.UTF_8);
    }
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private void redirect(HttpExchange exchange) throws IOException {
    if (errorStatus == 0) {
      redirections.add(exchange.getRequestURI().getQuery());
    }
    exchange.sendResponseHeaders(errorStatus == 0 ? 200 : errorStatus, -1);
    exchange.close();
  }

  private String info() {
    try {
      return new JSONObject()
          .put("launchingState", launchingState)
          .put("notice", notice)
          .put("serviceDomain", serviceDomain)
          .put("idp", new JSONObject().put("line", lineChannelId))
          .put("servers", new JSONObject(servers))
          .put("webUrls", new JSONObject(webUrls))
          .toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
