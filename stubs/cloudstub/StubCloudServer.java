/*
 * Stand-in for the cloud server (not the real one, which commands the devices and is not rebuilt
 * here). It answers the paths of BLApiUrls.APPFront over HTTP POST on localhost and keeps scenes,
 * scene runs, timers and linkage rules in memory, one set per family (the familyid header).
 * Every reply is computed from what was stored. It checks no licence key and is no licence server.
 */
package cloudstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubCloudServer {
    private static final int BAD_REQUEST = 400;
    private static final int NOT_LOGGED_IN = 401;
    private static final int NO_LICENSE = 403;
    private static final int NOT_FOUND = 404;

    /** What one family holds. */
    private static final class Family {
        int version;
        final Map<String, JSONObject> scenes = new LinkedHashMap<String, JSONObject>();
        final Map<String, JSONObject> running = new LinkedHashMap<String, JSONObject>();
        final List<JSONObject> history = new ArrayList<JSONObject>();
        final Map<String, JSONObject> timers = new LinkedHashMap<String, JSONObject>();
        final Map<String, JSONObject> linkages = new LinkedHashMap<String, JSONObject>();
        boolean linkageOn;
    }

    /** A refused request: its error code and message. */
    private static final class Refused extends Exception {
        final int error;

        Refused(int error, String msg) {
            super(msg);
            this.error = error;
        }
    }

    private final Map<String, Family> families = new HashMap<String, Family>();
    private final HttpServer server;
    private int nextId;

    private StubCloudServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The default executor handles one exchange at a time, so the state needs no locks.
        server.createContext("/appfront/v1/", this::handle);
        server.start();
    }

    /** Starts a server on localhost; port 0 takes a free one. */
    public static StubCloudServer start(int port) throws IOException {
        return new StubCloudServer(port);
    }

    /** The address to give BLApiUrls.setServer. */
    public String address() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubCloudServer stub = start(Integer.parseInt(args[0]));
        System.out.println("stand-in cloud server at " + stub.address());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        try {
            String familyId = exchange.getRequestHeaders().getFirst("familyid");
            String identity = exchange.getRequestHeaders().getFirst("identity");
            if (familyId == null || identity == null) {
                throw new Refused(BAD_REQUEST, "identity and familyid are required");
            }
            // identity is Base64 of a JSON object that names the user and the login session.
            JSONObject user = new JSONObject(new String(Base64.getDecoder().decode(identity), "UTF-8"));
            if (user.optString("userid").isEmpty() || user.optString("loginsession").isEmpty()) {
                throw new Refused(NOT_LOGGED_IN, "identity names no userid and loginsession");
            }
            Family family = families.get(familyId);
            if (family == null) {
                family = new Family();
                families.put(familyId, family);
            }
            String path = exchange.getRequestURI().getPath().substring("/appfront/v1/".length());
            String body = read(exchange.getRequestBody());
            JSONObject answer = "scene/detail".equals(path) ? detail(family, new JSONArray(body))
                    : answer(path, family, new JSONObject(body));
            reply = answer.put("error", 0).toString();
        } catch (Refused e) {
            reply = error(e.error, e.getMessage());
        } catch (JSONException e) {
            reply = error(BAD_REQUEST, e.getMessage());
        }
        byte[] out = reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
        stream.close();
    }

    private static String error(int error, String msg) {
        return "{\"error\":" + error + ",\"msg\":" + JSONObject.quote(msg) + "}";
    }

    private JSONObject answer(String path, Family family, JSONObject body) throws Refused, JSONException {
        JSONObject reply = new JSONObject();
        if ("scene/add".equals(path)) {
            String id = newId();
            JSONObject moduleInfo = body.getJSONObject("moduleinfo").put("moduleid", id);
            family.scenes.put(id, new JSONObject().put("moduleid", id).put("moduleinfo", moduleInfo)
                    .put("devinfo", body.opt("devinfo")).put("subdevinfo", body.opt("subdevinfo")));
            return reply.put("moduleid", id).put("version", ++family.version);
        } else if ("scene/modify".equals(path)) {
            JSONObject moduleInfo = body.getJSONObject("moduleinfo");
            String id = moduleInfo.optString("moduleid");
            scene(family, id).put("moduleinfo", moduleInfo);
            return reply.put("moduleid", id).put("version", ++family.version);
        } else if ("scene/move".equals(path)) {
            scene(family, body.optString("moduleid")).getJSONObject("moduleinfo").put("roomid", body.getString("roomid"));
            return reply.put("version", ++family.version);
        } else if ("scene/delete".equals(path)) {
            family.scenes.remove(scene(family, body.optString("moduleid")).getString("moduleid"));
            return reply.put("version", ++family.version);
        } else if ("scene/control".equals(path)) {
            JSONObject scene = scene(family, body.optString("moduleid"));
            String taskId = newId();
            family.running.put(taskId, new JSONObject().put("moduleid", scene.get("moduleid")).put("taskid", taskId));
            family.history.add(new JSONObject().put("moduleid", scene.get("moduleid")).put("taskid", taskId)
                    .put("tasktime", String.valueOf(System.currentTimeMillis()))
                    .put("name", scene.getJSONObject("moduleinfo").opt("name")).put("result", "started")
                    .put("nextdelay", 0));
            return reply.put("data", new JSONObject().put("taskid", taskId));
        } else if ("scene/cancel".equals(path)) {
            found(family.running.remove(body.optString("taskid")), "taskid");
            return reply;
        } else if ("scene/current".equals(path)) {
            return reply.put("data", new JSONObject().put("tasklist", new JSONArray(family.running.values())));
        } else if ("scene/history".equals(path)) {
            List<JSONObject> entries = new ArrayList<JSONObject>();
            for (JSONObject entry : family.history) {
                if (entry.getString("moduleid").equals(body.optString("moduleid"))) {
                    entries.add(entry);
                }
            }
            int from = Math.min(body.optInt("skip"), entries.size());
            int to = Math.min(from + body.optInt("step"), entries.size());
            return reply.put("data", new JSONObject().put("count", entries.size())
                    .put("scenelist", new JSONArray(entries.subList(from, to))));
        } else if ("timer/add".equals(path)) {
            String id = newId();
            family.timers.put(id, body.put("jobid", id));
            return reply.put("jobid", id);
        } else if ("timer/modify".equals(path)) {
            String id = body.optString("jobid");
            found(family.timers.get(id), "jobid");
            family.timers.put(id, body);
            return reply.put("jobid", id);
        } else if ("timer/delete".equals(path)) {
            found(family.timers.remove(body.optString("jobid")), "jobid");
            return reply;
        } else if ("timer/query".equals(path)) {
            JSONArray list = new JSONArray();
            for (JSONObject timer : family.timers.values()) {
                boolean match = body.has("sceneid")
                        ? body.getString("sceneid").equals(timer.optString("sceneid", null))
                        : body.optString("did").equals(timer.optString("did", null))
                                && (!body.has("subdid") || body.getString("subdid").equals(timer.optString("subdid", null)));
                if (match) {
                    list.put(timer);
                }
            }
            return reply.put(body.has("sceneid") ? "scenetimers" : "devtimers", list);
        } else if ("linkage/add".equals(path)) {
            String id = newId();
            family.linkages.put(id, body.put("ruleid", id));
            return reply.put("ruleid", id);
        } else if ("linkage/delete".equals(path)) {
            found(family.linkages.remove(body.optString("ruleid")), "ruleid");
            return reply;
        } else if ("linkage/query".equals(path)) {
            JSONArray modules = new JSONArray();
            JSONArray devinfo = new JSONArray();
            for (JSONObject scene : family.scenes.values()) {
                modules.put(scene.get("moduleinfo"));
                if (scene.has("devinfo")) {
                    devinfo.put(scene.get("devinfo"));
                }
            }
            return reply.put("linkages", new JSONArray(family.linkages.values())).put("modules", modules)
                    .put("devinfo", devinfo);
        } else if ("linkage/upsettrigger".equals(path)) {
            if (body.optString("license").isEmpty()) {
                throw new Refused(NO_LICENSE, "license is required");
            }
            family.linkageOn = true;
            return reply;
        } else if ("linkage/deltrigger".equals(path)) {
            family.linkageOn = false;
            return reply;
        }
        throw new Refused(NOT_FOUND, "unknown path " + path);
    }

    private JSONObject detail(Family family, JSONArray ids) throws Refused, JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            list.put(scene(family, ids.getString(i)));
        }
        return new JSONObject().put("scenedetail", list);
    }

    private static JSONObject scene(Family family, String id) throws Refused {
        return found(family.scenes.get(id), "moduleid");
    }

    private static JSONObject found(JSONObject stored, String key) throws Refused {
        if (stored == null) {
            throw new Refused(NOT_FOUND, "unknown " + key);
        }
        return stored;
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
