/*
 * Part of the tracking-server stand-in (see TrackingServer): the paths of one area of the app.
 * Accounts and group devices: a user's sub-accounts are the users whose "ParentUserId" is that
 * user, and their sub-accounts in turn; each account is one organisation (its OrgId). The devices
 * of an organisation are those owned by its account. A caller may list its own organisation's
 * devices and those of its sub-accounts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class GroupRoutes {
    /** Status of a refused request (Constant.State_7). */
    static final int REFUSED = 7;

    static void register(TrackingServer server) {
        // Every sub-account, nearest first, with the organisation of its parent account.
        server.route("/Api/User/GetSubUsers", request -> {
            JsonArray result = new JsonArray();
            for (JsonObject user : subUsers(server, request.user)) {
                JsonObject item = new JsonObject();
                item.add("OrgId", user.get("OrgId"));
                item.add("OrgName", user.get("OrgName"));
                item.add("ParentOrgId", userById(server, text(user, "ParentUserId")).get("OrgId"));
                result.add(item);
            }
            return TrackingServer.ok(result);
        });

        // One group (the organisation) with one page of its devices. Flag 1 lists online devices
        // only; Key keeps devices whose name or IMEI contains it; StatInfo.Online counts the
        // online devices of all pages.
        server.route("/Api/User/DeviceListForGroup", request -> {
            String orgId = request.string("OrgId");
            List<JsonObject> accounts = subUsers(server, request.user);
            accounts.add(0, request.user);
            JsonObject account = null;
            for (JsonObject user : accounts) {
                if (orgId.isEmpty() || text(user, "OrgId").equals(orgId)) {
                    account = user;
                    break;
                }
            }
            if (account == null) {
                return TrackingServer.reply(REFUSED, "The organization is not this account's", null);
            }
            boolean onlineOnly = request.integer("Flag", 0) == 1;
            String key = request.string("Key").toLowerCase();
            int page = Math.max(1, request.integer("page", 1));
            int pageSize = request.integer("pageSize", 20);
            if (pageSize < 1) {
                pageSize = 20;
            }
            JsonArray matching = new JsonArray();
            int online = 0;
            for (JsonElement e : server.array("devices")) {
                JsonObject device = e.getAsJsonObject();
                boolean isOnline = device.get("Online").getAsBoolean();
                if (!text(device, "UserId").equals(text(account, "UserId")) || (onlineOnly && !isOnline)) {
                    continue;
                }
                if (!text(device, "DeviceName").toLowerCase().contains(key) && !text(device, "IMEI").contains(key)) {
                    continue;
                }
                if (isOnline) {
                    online++;
                }
                JsonObject item = new JsonObject();
                item.add("DeviceId", device.get("DeviceId"));
                item.add("DeviceNumber", device.get("IMEI"));
                item.add("DeviceName", device.get("DeviceName"));
                item.add("Model", device.get("Model"));
                item.addProperty("Status", isOnline ? 1 : 0);
                matching.add(item);
            }
            JsonArray pageItems = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(matching.size(), page * pageSize); i++) {
                pageItems.add(matching.get(i));
            }
            JsonObject stat = new JsonObject();
            stat.addProperty("Online", online);
            JsonObject result = new JsonObject();
            result.add("GroupName", account.get("OrgName"));
            result.add("DeviceList", pageItems);
            result.add("StatInfo", stat);
            return TrackingServer.ok(result);
        });
    }

    /** The user's sub-accounts and theirs, level by level. */
    static List<JsonObject> subUsers(TrackingServer server, JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        List<String> parents = new ArrayList<>();
        parents.add(text(user, "UserId"));
        for (int i = 0; i < parents.size(); i++) {
            for (JsonElement e : server.array("users")) {
                JsonObject u = e.getAsJsonObject();
                if (parents.get(i).equals(text(u, "ParentUserId"))) {
                    result.add(u);
                    parents.add(text(u, "UserId"));
                }
            }
        }
        return result;
    }

    private static JsonObject userById(TrackingServer server, String userId) {
        for (JsonElement e : server.array("users")) {
            if (text(e.getAsJsonObject(), "UserId").equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A field as text; "" when absent or null. */
    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
