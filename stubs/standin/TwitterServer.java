package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * STAND-IN for Twitter's OAuth and REST API, which can't be reached here. It answers
 * oauth/request_token, oauth/authenticate (a redirect to the app's callback with a verifier),
 * oauth/access_token and 1.1/statuses/update_with_media.json, where it keeps the posted text and
 * image and answers with the new status. twitter4j is pointed at it through its system
 * properties (urlProperties).
 */
public final class TwitterServer {
    private final HttpServer server;
    private String lastText;
    private byte[] lastImage;
    private String failure;

    public TwitterServer() throws IOException {
        // Port 0 lets the system pick a free port, which urlProperties reads back from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/oauth/request_token", exchange -> token(exchange, "oauth_callback_confirmed=true"));
        server.createContext("/oauth/access_token", exchange -> token(exchange, "user_id=1&screen_name=photomaker"));
        server.createContext("/oauth/authenticate", this::authenticate);
        server.createContext("/1.1/statuses/update_with_media.json", this::update);
        server.start();
    }

    /** The twitter4j settings that send its requests here. */
    public String[][] urlProperties() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return new String[][] {
                { "twitter4j.restBaseURL", base + "1.1/" },
                { "twitter4j.oauth.requestTokenURL", base + "oauth/request_token" },
                { "twitter4j.oauth.accessTokenURL", base + "oauth/access_token" },
                { "twitter4j.oauth.authenticationURL", base + "oauth/authenticate" } };
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String lastText() {
        return lastText;
    }

    public synchronized byte[] lastImage() {
        return lastImage;
    }

    /** The next status update is refused with this message. */
    public synchronized void failNextUpdate(String message) {
        failure = message;
    }

    private void token(HttpExchange exchange, String extra) throws IOException {
        Multipart.body(exchange);
        String answer = "oauth_token=" + UUID.randomUUID() + "&oauth_token_secret=" + UUID.randomUUID() + "&" + extra;
        Multipart.answer(exchange, 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
    }

    private void authenticate(HttpExchange exchange) throws IOException {
        // The verifier is a fresh random UUID, and the empty body makes answer send length -1,
        // which means no body.
        exchange.getResponseHeaders().set("Location", "twitter-callback:///?oauth_verifier=" + UUID.randomUUID());
        Multipart.answer(exchange, 302, "text/plain", new byte[0]);
    }

    private void update(HttpExchange exchange) throws IOException {
        byte[] body = Multipart.body(exchange);
        String refusal;
        // Reading and clearing failure under one lock means that failNextUpdate refuses exactly
        // one update, even when requests overlap.
        synchronized (this) {
            refusal = failure;
            failure = null;
        }
        try {
            if (refusal != null) {
                String error = new JSONObject().put("errors", new JSONArray()
                        .put(new JSONObject().put("code", 187).put("message", refusal))).toString();
                Multipart.answer(exchange, 403, "application/json", error.getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] status = Multipart.part(exchange, body, "status");
            synchronized (this) {
                lastText = status == null ? null : new String(status, StandardCharsets.UTF_8);
                lastImage = Multipart.part(exchange, body, "media[]");
            }
            // created_at is fixed, and id is the current time in milliseconds, so two updates in
            // the same millisecond get the same id.
            String json = new JSONObject().put("id", System.currentTimeMillis()).put("text", lastText())
                    .put("created_at", "Wed Dec 16 12:00:00 +0000 2026").toString();
            Multipart.answer(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
