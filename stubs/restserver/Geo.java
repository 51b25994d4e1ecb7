// Stand-in for the app's REST server: distances and delivery areas ("lng,lat|lng,lat|..." polygons).
package restserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Geo {

    private Geo() {
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    /** The polygon's points as {lat, lng}. */
    static List<double[]> points(String polygon) {
        List<double[]> points = new ArrayList<>();
        for (String point : polygon.split("\\|")) {
            String[] parts = point.split(",");
            points.add(new double[]{Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim())});
        }
        return points;
    }

    /** Even-odd ray casting; points on an edge may fall either way. */
    static boolean contains(String polygon, double lat, double lng) {
        List<double[]> points = points(polygon);
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double[] a = points.get(i);
            double[] b = points.get(j);
            if ((a[0] > lat) != (b[0] > lat) && lng < (b[1] - a[1]) * (lat - a[0]) / (b[0] - a[0]) + a[1]) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** The cheapest of the store's delivery areas that holds the point; null when none does. */
    static JsonObject area(JsonObject store, double lat, double lng) {
        JsonObject best = null;
        for (JsonElement element : Json.array(store, "delivery_areas")) {
            JsonObject area = element.getAsJsonObject();
            if (contains(Json.str(area, "polygon"), lat, lng)
                    && (best == null || Json.num(area, "price", 0) < Json.num(best, "price", 0))) {
                best = area;
            }
        }
        return best;
    }

    static Double cheapestFee(JsonObject store) {
        Double cheapest = null;
        for (JsonElement area : Json.array(store, "delivery_areas")) {
            double price = Json.num(area.getAsJsonObject(), "price", 0);
            cheapest = cheapest == null || price < cheapest ? price : cheapest;
        }
        return cheapest;
    }
}
