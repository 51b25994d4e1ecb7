// Stand-in for the app's REST server: opening hours, whether a store is open now, and the times for scheduled orders.
package restserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

/**
 * A store's "business_hours" give each day ("monday" ...) a list of ["HH:mm", "HH:mm"] shifts; a
 * shift is open from its opening up to, not including, its closing.
 */
final class Hours {

    /**
     * The day names the app compares with DateHelper.getDayName, from Sunday (Calendar.SUNDAY)
     * to Saturday.
     */
    static final String[] DAY_NAMES = {"Domingo", "Segunda-feira", "Terça-feira", "Quarta-feira", "Quinta-feira",
            "Sexta-feira", "Sábado"};

    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm", Locale.US);

    private Hours() {
    }

    /** The app's name of a day: DayOfWeek counts from Monday, the names from Sunday. */
    static String dayName(DayOfWeek day) {
        return DAY_NAMES[day.getValue() % 7];
    }

    /** The day's shifts as [opening, closing] pairs. */
    static JsonArray shifts(JsonObject store, DayOfWeek day) {
        return Json.array(Json.object(store, "business_hours"), day.name().toLowerCase(Locale.ROOT));
    }

    private static LocalTime time(JsonElement shift, int index) {
        return LocalTime.parse(shift.getAsJsonArray().get(index).getAsString(), HH_MM);
    }

    private static boolean inShift(JsonElement shift, LocalTime time) {
        return !time.isBefore(time(shift, 0)) && time.isBefore(time(shift, 1));
    }

    static boolean isOpen(JsonObject store, ZonedDateTime when) {
        for (JsonElement shift : shifts(store, when.getDayOfWeek())) {
            if (inShift(shift, when.toLocalTime())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every day of the week from Sunday. A day is open, and so is its shift, while the store is
     * inside that shift now.
     */
    static JsonArray businessHours(JsonObject store, ZonedDateTime now) {
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            DayOfWeek day = DayOfWeek.SUNDAY.plus(i);
            boolean today = day == now.getDayOfWeek();
            boolean dayOpen = false;
            JsonArray shifts = new JsonArray();
            for (JsonElement shift : shifts(store, day)) {
                boolean shiftOpen = today && inShift(shift, now.toLocalTime());
                dayOpen |= shiftOpen;
                shifts.add(Json.obj("open", shiftOpen, "opening", HH_MM.format(time(shift, 0)),
                        "closing", HH_MM.format(time(shift, 1))));
            }
            days.add(Json.obj("day", dayName(day), "open", dayOpen, "shifts", shifts));
        }
        return days;
    }

    /**
     * The days, from today, with the times an order can be scheduled for: every interval inside a
     * shift, no earlier than the minimum notice and leaving the interval before closing.
     */
    static JsonArray availableDays(JsonObject store, ZonedDateTime now) {
        JsonArray days = new JsonArray();
        if (Json.integer(Json.object(store, "settings"), "accept_scheduled_orders", 0) != 1) {
            return days;
        }
        JsonObject rules = Json.object(store, "scheduling");
        int notice = Json.integer(rules, "min_minutes_ahead", 60);
        int interval = Json.integer(rules, "interval_minutes", 30);
        ZonedDateTime earliest = now.plusMinutes(notice);
        for (int offset = 0; offset <= Json.integer(rules, "days_ahead", 6); offset++) {
            LocalDate date = now.toLocalDate().plusDays(offset);
            JsonArray hours = new JsonArray();
            for (JsonElement shift : shifts(store, date.getDayOfWeek())) {
                int closing = time(shift, 1).toSecondOfDay() / 60;
                for (int minute = time(shift, 0).toSecondOfDay() / 60; minute + interval <= closing; minute += interval) {
                    LocalTime slot = LocalTime.of(minute / 60, minute % 60);
                    if (!date.atTime(slot).atZone(now.getZone()).isBefore(earliest)) {
                        hours.add(HH_MM.format(slot));
                    }
                }
            }
            if (hours.size() > 0) {
                days.add(Json.obj("date", Json.date(date.atStartOfDay(now.getZone())), "hours", hours));
            }
        }
        return days;
    }

    /** Whether an order may be scheduled for the time: one of the available times of its day. */
    static boolean isSchedulable(JsonObject store, ZonedDateTime now, ZonedDateTime when) {
        String day = Json.date(when.toLocalDate().atStartOfDay(now.getZone()));
        String time = HH_MM.format(when.toLocalTime().truncatedTo(ChronoUnit.MINUTES));
        for (JsonElement element : availableDays(store, now)) {
            JsonObject available = element.getAsJsonObject();
            if (Json.str(available, "date").equals(day)) {
                for (JsonElement hour : Json.array(available, "hours")) {
                    if (hour.getAsString().equals(time)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
