/*
 * Serves JSON over the JDK's built-in HTTP server, routing each request by the part of its path
 * after the base URL's path. A login attempt maps its authenticator id plus channel user id to a
 * lasting numeric userId and records a fresh sessionId for it. An order attempt is accepted only
 * when its sessionId maps to the posted userId. One shared counter yields both user and order ids,
 * and null fields in request bodies are dropped first.
 */
package gameserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's REST server (not rebuilt): a small HTTP server on the host, port and
 * path of the URL it is started with (the manifest's GARVIRIX_SERVER_URL). GET currencies/USD
 * answers 200; POST login-attempts gives a channel account the server's own userId and a new
 * sessionId; POST order-attempts makes an order for a sessionId that was issued to that userId.
 */
public class GameServer {
    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer server;
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger();

    private GameServer(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            try {
                answer(exchange, exchange.getRequestURI().getPath().substring(uri.getPath().length()));
            } finally {
                exchange.close();
            }
        });
    }

    public static GameServer start(String baseUrl) throws IOException {
        GameServer gameServer = new GameServer(baseUrl);
        gameServer.server.start();
        return gameServer;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        if (method.equals("GET") && path.equals("currencies/USD")) {
            Map<String, Object> currency = new LinkedHashMap<>();
            currency.put("code", "USD");
            currency.put("symbol", "$");
            send(exchange, 200, currency);
        } else if (method.equals("POST") && path.equals("login-attempts")) {
            Map<String, Object> attempt = read(exchange);
            Object channelUserId = attempt.get("authenticatorUserId");
            if (channelUserId == null || attempt.get("authenticatorId") == null
                    || attempt.get("authenticatorToken") == null || attempt.get("channelAppId") == null) {
                send(exchange, 400, error("channel ids missing"));
                return;
            }
            String userId = userIds.computeIfAbsent(attempt.get("authenticatorId") + ":" + channelUserId,
                    account -> String.valueOf(10000 + lastId.incrementAndGet()));
            String sessionId = UUID.randomUUID().toString();
            sessions.put(sessionId, userId);
            attempt.put("userId", userId);
            attempt.put("sessionId", sessionId);
            attempt.put("authenticatorAccessToken", attempt.get("authenticatorToken"));
            send(exchange, 201, attempt);
        } else if (method.equals("POST") && path.equals("order-attempts")) {
            Map<String, Object> order = read(exchange);
            Object sessionId = order.get("sessionId");
            if (sessionId == null || !Objects.equals(sessions.get(sessionId.toString()), order.get("userId"))) {
                send(exchange, 401, error("unknown session"));
                return;
            }
            order.put("id", "order-" + lastId.incrementAndGet());
            send(exchange, 201, order);
        } else {
            send(exchange, 404, error("no such resource"));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(HttpExchange exchange) throws IOException {
        Map<String, Object> body = JSON.readValue(exchange.getRequestBody(), LinkedHashMap.class);
        body.values().removeIf(Objects::isNull);
        return body;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("error", message);
        return error;
    }

    private static void send(HttpExchange exchange, int status, Map<String, Object> body) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
