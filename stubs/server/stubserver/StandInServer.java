package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the vehicle office's server, which can't be had here: it answers the app's calls
 * (UserWebService) over HTTP on this machine from the users, licences, vehicles, violations and app
 * version in its data file, which it holds in memory together with the bindings made and the
 * feedback received. Each reply is {"status": true or false, "msg": text, "data": result}.
 * Run alone: mvn -q test-compile exec:java  (port 8765, the app's server_url; args: port, data file)
 */
public class StandInServer {

	/** The port in the app's server_url setting. */
	public static final int PORT = 8765;

	private final JsonObject data;
	private final Map<String, String> captchas = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private HttpServer server;

	public StandInServer(Path dataFile) throws IOException {
		data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		new StandInServer(Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json")).start(port);
		System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
	}

	/** The data it serves, as it stands now. */
	public JsonObject data() {
		return data;
	}

	/** The captcha code last issued to the client id, as its image shows it. */
	public synchronized String captcha(String clientid) {
		return captchas.get(clientid);
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String call = exchange.getRequestURI().getPath().substring(1);
		JsonObject app = data.getAsJsonObject("app");
		byte[] body;
		if (call.equals(app.get("apppath").getAsString())) {
			body = Files.readAllBytes(Paths.get(app.get("apkfile").getAsString()));
			exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		} else {
			Map<String, String> fields = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				int at = pair.indexOf('=');
				if (at > 0) {
					fields.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
				}
			}
			body = reply(call, fields, exchange.getRequestHeaders().getFirst("Host")).toString()
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		}
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private JsonObject reply(String call, Map<String, String> p, String host) throws IOException {
		String hpzl = p.get("hpzl"), hphm = p.get("hphm");
		JsonObject user = find(data.getAsJsonArray("users"), "userid", p.get("userid"));
		switch (call) {
		case "login": {
			JsonObject found = find(data.getAsJsonArray("users"), "username", p.get("username"), "password",
					p.get("password"));
			if (found == null) {
				return fail("用户名或密码错误");
			}
			JsonObject reply = found.deepCopy();
			reply.remove("username");
			reply.remove("password");
			return ok(reply);
		}
		case "androidAppVersion": {
			JsonObject app = data.getAsJsonObject("app");
			JsonObject version = new JsonObject();
			version.add("appversion", app.get("appversion"));
			version.addProperty("appurl", "http://" + host + "/" + app.get("apppath").getAsString());
			return ok(version);
		}
		case "feedback": {
			JsonObject feedback = new JsonObject();
			feedback.addProperty("content", p.get("content"));
			feedback.addProperty("clientid", p.get("clientid"));
			data.getAsJsonArray("feedback").add(feedback);
			return ok(null);
		}
		case "getDriver": {
			JsonObject licence = user == null ? null
					: find(data.getAsJsonArray("licences"), "jszh", user.get("drvlicense").getAsString());
			return licence == null ? fail("未绑定驾驶证") : ok(licence);
		}
		case "getViolationList":
			return ok(filter(data.getAsJsonArray("licenceViolations"), "jszh", p.get("jszh")));
		case "addUserDriver":
			if (user == null || find(data.getAsJsonArray("licences"), "jszh", p.get("jszh"), "dabh", p.get("dabh")) == null) {
				return fail("驾驶证号或档案编号不正确");
			}
			user.addProperty("drvlicense", p.get("jszh"));
			user.addProperty("docNum", p.get("dabh"));
			return ok(null);
		case "delUserDriver":
			if (user == null || !user.get("drvlicense").getAsString().equals(p.get("jszh"))) {
				return fail("未绑定该驾驶证");
			}
			user.addProperty("drvlicense", "");
			user.addProperty("docNum", "");
			return ok(null);
		case "getVehicle":
			return ok(filter(data.getAsJsonArray("vehicles"), "hpzl", hpzl, "hphm", hphm));
		case "addUserVehicle": {
			if (user == null || find(data.getAsJsonArray("vehicles"), "hpzl", hpzl, "hphm", hphm) == null) {
				return fail("没有找到该机动车");
			}
			JsonArray bound = user.getAsJsonArray("vehicle");
			if (find(bound, "hpzl", hpzl, "hphm", hphm) != null) {
				return fail("该机动车已绑定");
			}
			JsonObject vehicle = new JsonObject();
			vehicle.addProperty("hpzl", hpzl);
			vehicle.addProperty("hphm", hphm);
			bound.add(vehicle);
			return ok(null);
		}
		case "delUserVehicle": {
			JsonObject vehicle = user == null ? null : find(user.getAsJsonArray("vehicle"), "hpzl", hpzl, "hphm", hphm);
			if (vehicle == null) {
				return fail("未绑定该机动车");
			}
			user.getAsJsonArray("vehicle").remove(vehicle);
			return ok(null);
		}
		case "getVehicleViolationList":
			return ok(filter(data.getAsJsonArray("vehicleViolations"), "hpzl", hpzl, "hphm", hphm));
		case "fetchCaptchaImage": {
			String code = String.format("%04d", random.nextInt(10000));
			captchas.put(p.get("clientid"), code);
			return ok(new JsonPrimitive(Base64.getEncoder().encodeToString(captchaImage(code))));
		}
		case "getVehicleViolationListAnonymous": {
			String code = captchas.get(p.get("clientid"));
			if (code == null || !code.equals(p.get("captcha"))) {
				return fail("验证码错误");
			}
			JsonObject vehicle = find(data.getAsJsonArray("vehicles"), "hpzl", hpzl, "hphm", hphm);
			if (vehicle == null || p.get("clsbdh").length() != 6 || p.get("fdjh").length() != 4
					|| !vehicle.get("clsbdh").getAsString().endsWith(p.get("clsbdh"))
					|| !vehicle.get("fdjh").getAsString().endsWith(p.get("fdjh"))) {
				return fail("没有找到该机动车,请核对车辆信息");
			}
			return ok(filter(data.getAsJsonArray("vehicleViolations"), "hpzl", hpzl, "hphm", hphm));
		}
		default:
			return fail("没有这个调用: " + call);
		}
	}

	/** The entries whose fields hold the given values; fields: each name followed by its value. */
	private static JsonArray filter(JsonArray list, String... fields) {
		JsonArray found = new JsonArray();
		for (JsonElement element : list) {
			boolean matches = true;
			for (int i = 0; i < fields.length; i += 2) {
				JsonElement value = element.getAsJsonObject().get(fields[i]);
				matches &= value != null && value.getAsString().equals(fields[i + 1]);
			}
			if (matches) {
				found.add(element);
			}
		}
		return found;
	}

	private static JsonObject find(JsonArray list, String... fields) {
		JsonArray found = filter(list, fields);
		return found.size() == 0 ? null : found.get(0).getAsJsonObject();
	}

	private static JsonObject ok(JsonElement result) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", true);
		reply.addProperty("msg", "");
		reply.add("data", result);
		return reply;
	}

	private static JsonObject fail(String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", false);
		reply.addProperty("msg", msg);
		return reply;
	}

	/** Segments a to g of each digit, as bits 0 to 6: top, upper right, lower right, bottom, lower left, upper left, middle. */
	private static final int[] DIGITS = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };

	/** The code as a PNG, 70 x 30, each digit drawn in seven segments. */
	private static byte[] captchaImage(String code) throws IOException {
		BufferedImage image = new BufferedImage(70, 30, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 70; x++) {
			for (int y = 0; y < 30; y++) {
				image.setRGB(x, y, 0xFFFFFF);
			}
		}
		int[][] segments = { { 0, 0, 10, 2 }, { 9, 0, 2, 12 }, { 9, 11, 2, 11 }, { 0, 20, 10, 2 }, { 0, 11, 2, 11 },
				{ 0, 0, 2, 12 }, { 0, 10, 10, 2 } };
		for (int i = 0; i < code.length(); i++) {
			int bits = DIGITS[code.charAt(i) - '0'];
			for (int s = 0; s < 7; s++) {
				if ((bits & (1 << s)) != 0) {
					int[] r = segments[s];
					for (int x = 0; x < r[2]; x++) {
						for (int y = 0; y < r[3]; y++) {
							image.setRGB(6 + i * 16 + r[0] + x, 4 + r[1] + y, 0x1A3C8C);
						}
					}
				}
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
