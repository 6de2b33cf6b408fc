package carebackend;

import com.google.gson.JsonObject;

/** System endpoints: the app version and the service configuration, both from the data file. */
final class SystemRoutes {

	private SystemRoutes() {
	}

	static void register(Backend b) {
		b.get("/system/check_version.json", SystemRoutes::checkVersion);
		b.get("/system/config.json", SystemRoutes::config);
	}

	/** AppVersion: revision, revision_name, force_update, url, description (data "app_version"). */
	private static Object checkVersion(Req r) {
		return r.backend().data().getAsJsonObject("app_version");
	}

	/** ServiceType.ResponseData: service_types, service_help_url, cash_rule_url, this_time. */
	private static Object config(Req r) {
		JsonObject data = r.backend().data();
		JsonObject o = new JsonObject();
		o.add("service_types", data.get("service_types"));
		o.add("service_help_url", data.get("service_help_url"));
		o.add("cash_rule_url", data.get("cash_rule_url"));
		o.addProperty("this_time", System.currentTimeMillis());
		return o;
	}
}
