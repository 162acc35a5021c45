/*
 * Serves the app's JSON API and images from one JDK HttpServer on a loopback port; start() creates
 * it once per JVM and points the obrania.server property at it. Each API request body is parsed as
 * JSON, with an empty body giving an empty object. Requests are dispatched by path name under a
 * lock on the instance, so the in-memory maps change one request at a time, and unknown names give
 * 404. sendotp stores a four-digit code per phone, which login consumes while creating or reusing
 * a user with a new id. order stores a copy of the request with created_at, and ongoing and
 * history filter those orders by user, payment status and start date. order() and otp() let tests
 * read that state under the same lock, order() as a copy.
 */
package com.obrania.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * STAND-IN, not the real back end: a small working replacement for the app's server
 * (HitUrl.BASEURL and BASEURL_IMAGE), so that the app can be run and tested here. It answers
 * only the endpoints the app calls, on the JDK's HTTP server, on loopback. Services, car types,
 * banners, support text and known users come from backend.json beside it; users, OTPs and orders
 * are kept in memory. Sign-in is a plain stand-in: the OTP is random and written to this log in
 * place of an SMS. The payment gateway and the merchant's pages are in Gateway, on the same
 * server.
 */
public class Backend {
    /** The system property that points the app's addresses at a server. */
    public static final String SETTING = "obrania.server";
    private static final String API = "/backend/api/v2/";
    private static Backend running;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, JsonObject> usersByPhone = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private int lastUserId = 100;
    private int lastOrderId = 5000;
    public final Gateway gateway;
    public final String address;

    /**
     * Starts the stand-in once, on a free loopback port, and sets the setting to its address;
     * later calls answer the one already running.
     */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            running = new Backend();
            System.setProperty(SETTING, running.address);
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Back end stand-in at " + start().address + " (set -D" + SETTING + " to it)");
    }

    private Backend() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                Backend.class.getResourceAsStream("/backend.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext(API, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(API.length());
            String body = read(exchange);
            JsonObject request = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonObject answer;
            synchronized (this) {
                answer = answer(name, request);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/backend/public/storage/", exchange -> {
            exchange.getRequestBody().close();
            send(exchange, 200, "image/png", placeholder(exchange.getRequestURI().getPath()));
        });
        gateway = new Gateway(this, server);
        server.start();
        address = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    private JsonObject answer(String name, JsonObject request) {
        switch (name) {
            case "services":
                return success("Services", data.get("services"));
            case "slider":
                return success("Banners", data.get("sliders"));
            case "support": {
                JsonArray support = new JsonArray();
                support.add(data.get("support"));
                return success("Support", support);
            }
            case "sendotp": {
                String phone = text(request, "phone");
                if (phone.isEmpty()) {
                    return result(false, "Please enter your phone number");
                }
                String otp = String.format("%04d", random.nextInt(10000));
                otps.put(phone, otp);
                System.out.println("[backend] OTP for " + phone + ": " + otp);
                return result(true, "OTP sent to " + phone);
            }
            case "login": {
                String phone = text(request, "phone");
                if (!otps.containsKey(phone) || !otps.get(phone).equals(text(request, "otp"))) {
                    return result(false, "Invalid OTP");
                }
                otps.remove(phone);
                JsonObject user = usersByPhone.get(phone);
                if (user == null) {
                    user = new JsonObject();
                    for (String key : new String[]{"email", "name", "address", "aadhar_no", "state", "country", "pincode"}) {
                        user.addProperty(key, "");
                    }
                    for (JsonElement known : data.getAsJsonArray("users")) {
                        if (phone.equals(text(known.getAsJsonObject(), "phone"))) {
                            user = known.getAsJsonObject().deepCopy();
                        }
                    }
                    user.addProperty("phone", phone);
                    user.addProperty("user_id", String.valueOf(++lastUserId));
                    usersByPhone.put(phone, user);
                }
                return success("Login successful", user);
            }
            case "cars": {
                JsonElement cars = data.getAsJsonObject("cars").get(text(request, "id"));
                return cars == null ? result(false, text(data, "noCars")) : success("Car types", cars);
            }
            case "order":
                return placeOrder(request);
            case "ongoing":
                return bookings(text(request, "user_id"), true);
            case "history":
                return bookings(text(request, "user_id"), false);
            case "order_update": {
                JsonObject order = orders.get(text(request, "order_id"));
                if (order == null) {
                    return result(false, "No such order");
                }
                order.addProperty("paymentStatus", text(request, "paymentStatus"));
                return result(true, "Payment status saved");
            }
            default:
                return null;
        }
    }

    private JsonObject placeOrder(JsonObject request) {
        if (!usersByPhone.values().stream().anyMatch(user -> text(user, "user_id").equals(text(request, "user_id")))) {
            return result(false, "Please login again");
        }
        int cars = 0;
        if (request.has("carList")) {
            for (JsonElement car : request.getAsJsonArray("carList")) {
                cars += car.getAsJsonObject().get("productQuantity").getAsInt();
            }
        }
        if (cars == 0) {
            return result(false, "Please choose at least one car");
        }
        JsonObject order = request.deepCopy();
        int id = ++lastOrderId;
        order.addProperty("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        orders.put(String.valueOf(id), order);
        JsonObject answer = result(true, "Order placed");
        answer.addProperty("orderId", id);
        return answer;
    }

    /**
     * Ongoing: the user's orders not declined whose start date has not passed, with their cars.
     * History: one row per car of the user's other orders.
     */
    private JsonObject bookings(String userId, boolean ongoing) {
        JsonArray list = new JsonArray();
        for (JsonObject order : orders.values()) {
            if (!text(order, "user_id").equals(userId)) {
                continue;
            }
            String status = text(order, "paymentStatus");
            boolean declined = !status.equals("Pending") && !status.equals("Success");
            LocalDate start = LocalDate.parse(text(order, "start_date"), DateTimeFormatter.ofPattern("y-M-d"));
            if (ongoing != (!declined && !start.isBefore(LocalDate.now()))) {
                continue;
            }
            JsonArray cars = new JsonArray();
            for (JsonElement carType : order.getAsJsonArray("carList")) {
                for (JsonElement details : carType.getAsJsonObject().getAsJsonArray("carDetailsList")) {
                    JsonObject car = new JsonObject();
                    car.addProperty("carName", text(details.getAsJsonObject(), "carName"));
                    car.addProperty("carNo", text(details.getAsJsonObject(), "carNumber"));
                    if (ongoing) {
                        car.addProperty("created_at", text(order, "created_at"));
                        cars.add(car);
                    } else {
                        car.addProperty("date", start.toString());
                        car.addProperty("serviceDone", declined ? "Cancelled" : "Done");
                        car.addProperty("reason", declined ? status : "");
                        list.add(car);
                    }
                }
            }
            if (ongoing) {
                JsonObject booking = new JsonObject();
                booking.addProperty("totalCar", text(order, "totalCar"));
                booking.addProperty("totalAmount", text(order, "totalAmount"));
                booking.add("cars", cars);
                list.add(booking);
            }
        }
        if (list.size() == 0) {
            return result(false, ongoing ? "No ongoing bookings" : "No past bookings");
        }
        return success(ongoing ? "Ongoing bookings" : "Past bookings", list);
    }

    /** The stored order with this id, or null. */
    public synchronized JsonObject order(String orderId) {
        JsonObject order = orders.get(orderId);
        return order == null ? null : order.deepCopy();
    }

    /** The OTP last sent to this phone, as the SMS would carry it: what this log shows. */
    public synchronized String otp(String phone) {
        return otps.get(phone);
    }

    private static JsonObject success(String message, JsonElement data) {
        JsonObject answer = result(true, message);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        return answer;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A solid square whose colour follows the path, so that different images look different. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The pairs of a form body or query, as key=value&key=value, decoded. */
    static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> pairs = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                pairs.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return pairs;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
