package carebackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Main screen endpoints: the nurses near a point (GET /users/nurse_list.json), as the app's main.model.Nurse
 * and Location read them.
 */
final class MainRoutes {

	private MainRoutes() {
	}

	static void register(Backend b) {
		b.get("/users/nurse_list.json", MainRoutes::nurseList);
	}

	/**
	 * oauth_token (guest allowed), location_lat, location_lng, page (default 1), size (default 50) →
	 * {"users": [Nurse...]}: the nurses (accounts with is_auth) nearest first, each with its distance in
	 * whole metres.
	 */
	private static Object nurseList(Req r) {
		r.needSession();
		double lat = r.doubleParam("location_lat", 0);
		double lng = r.doubleParam("location_lng", 0);
		int page = Math.max(1, r.intParam("page", 1));
		int size = Math.max(1, r.intParam("size", 50));
		List<Account> nurses = new ArrayList<Account>();
		for (Account a : r.backend().store().accounts()) {
			if (a.is_auth)
				nurses.add(a);
		}
		nurses.sort(Comparator.comparingDouble(a -> metres(lat, lng, a.lat, a.lng)));
		JsonArray users = new JsonArray();
		for (int i = (page - 1) * size; i < nurses.size() && i < page * size; i++) {
			Account a = nurses.get(i);
			JsonObject location = new JsonObject();
			location.addProperty("lat", a.lat);
			location.addProperty("lng", a.lng);
			location.addProperty("address", a.location);
			location.addProperty("distance", Math.round(metres(lat, lng, a.lat, a.lng)));
			JsonObject nurse = new JsonObject();
			nurse.addProperty("id", a.id);
			nurse.addProperty("first_name", a.first_name);
			nurse.addProperty("last_name", a.last_name);
			nurse.addProperty("gender", a.gender);
			nurse.addProperty("avatar_url", a.avatar_url);
			nurse.add("nurse_data", r.backend().gson().toJsonTree(a.nurse_data));
			nurse.add("location", location);
			users.add(nurse);
		}
		JsonObject o = new JsonObject();
		o.add("users", users);
		return o;
	}

	/** Great-circle distance in metres between two lat/lng points. */
	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
