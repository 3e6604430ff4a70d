/*
 * Part of the tracking-server stand-in (see TrackingServer): the paths of one area of the app.
 * Live map, vehicle choice and vehicle details. RefreshAll answers the devices the caller may pick
 * (its own and its sub-accounts', as DeviceListForGroup lists them); each
 * answer moves an online device a little and advances its location and receive times by
 * map.stepSeconds from map.startTime (seed.json), so every poll differs. Offline devices stay put.
 * A device is linked to one of map.vehicles by its VehicleId field.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class MapRoutes {
    /** Status of a refused request (Constant.State_7). */
    static final int REFUSED = 7;
    /** Degrees an online device moves north and east on each poll. */
    static final double STEP = 0.0002;

    static void register(TrackingServer server) {
        JsonObject map = server.data.getAsJsonObject("map");
        // IMEI -> how many polls have moved the device so far
        Map<String, Integer> ticks = new HashMap<>();

        server.route("/Api/User/RefreshAll", request -> {
            String only = request.string("DeviceNumber");
            JsonArray data = new JsonArray();
            List<JsonObject> devices = devicesOf(server, request.user);
            for (JsonObject subUser : GroupRoutes.subUsers(server, request.user)) {
                devices.addAll(devicesOf(server, subUser));
            }
            for (JsonObject device : devices) {
                String imei = device.get("IMEI").getAsString();
                if (!only.isEmpty() && !only.equals(imei)) {
                    continue;
                }
                boolean online = device.get("Online").getAsBoolean();
                int tick = ticks.getOrDefault(imei, 0);
                if (online) {
                    tick++;
                    ticks.put(imei, tick);
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                Date start = format.parse(map.get("startTime").getAsString());
                String time = format.format(new Date(start.getTime() + tick * map.get("stepSeconds").getAsLong() * 1000));
                JsonObject item = new JsonObject();
                item.addProperty("DeviceNumber", imei);
                item.addProperty("DeviceName", device.get("DeviceName").getAsString());
                item.addProperty("Lat", device.get("Lat").getAsDouble() + tick * STEP);
                item.addProperty("Lng", device.get("Lng").getAsDouble() + tick * STEP);
                item.addProperty("Status", device.get("Status").getAsString());
                item.addProperty("Online", online);
                item.addProperty("Speed", device.get("Speed").getAsFloat());
                item.addProperty("Direct", device.get("Direct").getAsFloat());
                item.addProperty("LocationType", 1);
                item.addProperty("LocationTime", time);
                item.addProperty("ReceiveTime", time);
                data.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("Data", data);
            return TrackingServer.ok(result);
        });

        server.route("/Api/User/FindDeviceList", request -> {
            JsonArray result = new JsonArray();
            for (JsonObject device : devicesOf(server, request.user)) {
                JsonObject item = new JsonObject();
                item.add("DeviceName", device.get("DeviceName"));
                item.add("DeviceNumber", device.get("IMEI"));
                result.add(item);
            }
            return TrackingServer.ok(result);
        });

        server.route("/Api/User/GetDeviceInfo", request -> {
            JsonObject device = ownDevice(server, request.user, request.string("DeviceNumber"));
            if (device == null) {
                return TrackingServer.reply(REFUSED, "No such device", null);
            }
            JsonObject result = new JsonObject();
            result.add("DeviceNumber", device.get("IMEI"));
            result.add("DeviceName", device.get("DeviceName"));
            JsonElement modelName = map.getAsJsonObject("modelNames").get(device.get("Model").getAsString());
            result.addProperty("ModelName", modelName == null ? "" : modelName.getAsString());
            result.addProperty("ICCID", text(device, "ICCID"));
            JsonObject vehicle = vehicle(map, text(device, "VehicleId"));
            result.addProperty("VehicleId", vehicle == null ? "" : vehicle.get("VehicleId").getAsString());
            result.addProperty("PlateNo", vehicle == null ? "" : vehicle.get("PlateNo").getAsString());
            result.addProperty("Owner", vehicle == null ? "" : vehicle.get("Owner").getAsString());
            result.addProperty("Phone", vehicle == null ? "" : vehicle.get("Phone").getAsString());
            return TrackingServer.ok(result);
        });

        server.route("/Api/User/EditDevice", request -> {
            JsonObject device = ownDevice(server, request.user, request.string("DeviceNumber"));
            if (device == null) {
                return TrackingServer.reply(REFUSED, "No such device", null);
            }
            String name = request.string("DeviceName").trim();
            if (name.isEmpty()) {
                return TrackingServer.reply(REFUSED, "The name is empty", null);
            }
            String vehicleId = request.string("VehicleId");
            if (vehicleId.isEmpty()) {
                device.remove("VehicleId");
            } else {
                JsonObject vehicle = vehicle(map, vehicleId);
                if (vehicle == null || !canSee(server, request.user, vehicle.get("OrgId").getAsString())) {
                    return TrackingServer.reply(REFUSED, "No such vehicle", null);
                }
                // a vehicle is linked to one device at a time
                for (JsonElement d : server.array("devices")) {
                    if (vehicleId.equals(text(d.getAsJsonObject(), "VehicleId"))) {
                        d.getAsJsonObject().remove("VehicleId");
                    }
                }
                device.addProperty("VehicleId", vehicleId);
            }
            device.addProperty("DeviceName", name);
            return TrackingServer.ok(null);
        });

        server.route("/Api/User/FindVehicleList", request -> {
            String orgId = request.string("OrgId");
            if (orgId.isEmpty()) {
                orgId = request.user.get("OrgId").getAsString();
            }
            if (!canSee(server, request.user, orgId)) {
                return TrackingServer.reply(REFUSED, "No such group", null);
            }
            JsonArray result = new JsonArray();
            for (JsonElement v : map.getAsJsonArray("vehicles")) {
                if (orgId.equals(v.getAsJsonObject().get("OrgId").getAsString())) {
                    JsonObject item = v.getAsJsonObject().deepCopy();
                    item.remove("OrgId");
                    result.add(item);
                }
            }
            return TrackingServer.ok(result);
        });
    }

    private static List<JsonObject> devicesOf(TrackingServer server, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        String userId = user.get("UserId").getAsString();
        for (JsonElement d : server.array("devices")) {
            if (userId.equals(text(d.getAsJsonObject(), "UserId"))) {
                list.add(d.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject ownDevice(TrackingServer server, JsonObject user, String imei) {
        for (JsonObject device : devicesOf(server, user)) {
            if (device.get("IMEI").getAsString().equals(imei)) {
                return device;
            }
        }
        return null;
    }

    private static JsonObject vehicle(JsonObject map, String vehicleId) {
        for (JsonElement v : map.getAsJsonArray("vehicles")) {
            if (v.getAsJsonObject().get("VehicleId").getAsString().equals(vehicleId)) {
                return v.getAsJsonObject();
            }
        }
        return null;
    }

    /** The caller's own org, or the org of an account below the caller (ParentUserId chain). */
    private static boolean canSee(TrackingServer server, JsonObject caller, String orgId) {
        String callerId = caller.get("UserId").getAsString();
        for (JsonElement u : server.array("users")) {
            JsonObject user = u.getAsJsonObject();
            if (!orgId.equals(user.get("OrgId").getAsString())) {
                continue;
            }
            for (int depth = 0; user != null && depth < 10; depth++) {
                if (callerId.equals(user.get("UserId").getAsString())) {
                    return true;
                }
                user = parent(server, text(user, "ParentUserId"));
            }
        }
        return false;
    }

    private static JsonObject parent(TrackingServer server, String userId) {
        for (JsonElement u : server.array("users")) {
            if (u.getAsJsonObject().get("UserId").getAsString().equals(userId)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
