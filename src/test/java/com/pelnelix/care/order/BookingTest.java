/*
 * Robolectric tests drive the booking screen through AppDriver, signed in as a customer with the
 * screen opened on a nurse's profile by openBooking, which every test calls first. The first test
 * works the time dialog: the hour counter, a refused past date, a refused start too close to now,
 * and the date, start and length that reach the booking's summary line. The other two work the
 * address picker: its first offer at the fix, a pan to a new centre, and a typed address.
 * pickDate, pickTime and text find views by id name, so each works only while its screen or dialog
 * is in front.
 */
package com.pelnelix.care.order;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.pelnelix.care.order.ui.LocationActivity;
import com.pelnelix.care.order.ui.ReservationCareActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import carebackend.OrderRoutes;
import carelauncher.AppDriver;

/**
 * The time dialog's rules and the address picker, on the booking screen a
 * customer opens from a nurse's profile; an order without an address is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	private void openBooking() {
		// Signs in with the customer account, the one InvitationTest finds saved as user 6 on the
		// orders it places.
		app = AppDriver.startSignedIn("13900000001", "123456");
		Seed.bookMsLi(app);
	}

	@Test
	public void theTimeDialogRefusesAPastDayAndAStartUnderAnHourAheadAndKeepsAtLeastAnHour() {
		openBooking();
		app.tap("reservation_care_time");
		// The start the dialog opened with; later steps check that refused picks and a change of
		// day both bring it back.
		String start = text("fragment_order_start_time");
		// Reducing at the opening count still leaves 1, so the length never drops under an hour;
		// then add, add, reduce traces 1 to 2 to 3 to 2.
		app.tap("fragment_order_hour_reduce");
		assertEquals("1", text("fragment_order_nurse_hour"));
		app.tap("fragment_order_hour_add");
		app.tap("fragment_order_hour_add");
		app.tap("fragment_order_hour_reduce");
		assertEquals("2", text("fragment_order_nurse_hour"));

		String today = text("fragment_order_date");
		// Yesterday is refused with a toast, and the date field keeps today's value.
		pickDate(-1);
		app.waitForToast("The date cannot be in the past");
		assertEquals(today, text("fragment_order_date"));

		Calendar now = Calendar.getInstance();
		// Picking the current hour and minute is less than an hour ahead, so it is refused; back
		// then leaves the picker with the start unchanged.
		pickTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		app.waitForToast("The start must be at least one hour from now");
		app.back();
		assertEquals(start, text("fragment_order_start_time"));

		// on a later day any time goes; a new day puts the start back to an hour after opening, shown as submitted
		pickDate(1);
		// 08:30 is accepted on tomorrow even if that time of day has already passed today.
		pickTime(8, 30);
		assertEquals("08:30", text("fragment_order_start_time"));
		Calendar day = pickDate(2);
		assertEquals(day(day), text("fragment_order_date"));
		assertEquals(start, text("fragment_order_start_time"));
		app.tap("fragment_order_ok");
		// Rebuilds the submitted range from the reset start; for example start "14:05" gives
		// "…14:05-16:05 (2 h)".
		String[] hm = start.split(":");
		GregorianCalendar submitted = new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH), Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
		// Locale.US keeps the digits and separators fixed whatever the device locale is.
		String from = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(submitted.getTime());
		submitted.add(Calendar.HOUR_OF_DAY, 2);
		// Only hours and minutes are shown for the end, so a start of 23:30 gives "01:30" with no
		// day change in the text.
		String to = new SimpleDateFormat("HH:mm", Locale.US).format(submitted.getTime());
		assertEquals(from + "-" + to + " (2 h)", text("reservation_care_time"));
	}

	@Test
	public void theAddressPickerStartsAtTheFixAndReturnsTheChosenAddressWithItsPoint() {
		openBooking();
		// Fills the category, subtype and time but not the address, so submit is refused with the
		// address toast.
		app.tap("reservation_care_category");
		app.pickRow("dialog_custom_panel_list", 0);
		app.tap("reservation_care_subtype");
		app.pickRow("dialog_custom_panel_list", 0);
		app.tap("reservation_care_time");
		app.tap("fragment_order_ok");
		app.tap("reservation_care_submit");
		app.waitForToast("Choose the address");

		app.tap("reservation_care_address");
		app.waitFor(LocationActivity.class);
		// The address text embeds the point with five decimals, here the fix 39.9087, 116.3975.
		String atFix = "Care City-Care City District 1 near 39.90870, 116.39750";
		app.waitFor("the fix's address offered", () -> Seed.shows(app, atFix), 10);
		BaiduMap map = ((MapView) app.find("activity_location_bmapView")).getMap();
		assertEquals(39.9087, map.getMapStatus().target.latitude, 1e-6);
		// A search with the field still empty is refused.
		app.menu("activity_location_search");
		app.waitForToast("Enter an address");

		// panning offers the new centre's address; picking it geocodes it to its point (the stand-in: the device's)
		map.moveTo(new LatLng(39.92, 116.41));
		String moved = "Care City-Care City District 1 near 39.92000, 116.41000";
		app.waitFor("the new centre's address offered", () -> Seed.shows(app, moved), 10);
		app.tap(moved);
		app.settle(300);
		app.menu("activity_location_search");
		app.waitFor(ReservationCareActivity.class);
		assertEquals(moved, text("reservation_care_address"));
		app.tap("reservation_care_submit");
		app.waitForToast("Invitation sent");
		// The orders are read while holding the backend's lock, as the other tests do. The saved
		// address is the panned one, but the point checked is still the fix.
		synchronized (app.backend) {
			OrderRoutes.Order o = OrderRoutes.orders(app.backend).values().iterator().next();
			assertEquals(moved, o.location.address);
			assertEquals(39.9087, o.location.lat, 1e-6);
			assertEquals(116.3975, o.location.lng, 1e-6);
		}
	}

	@Test
	public void aTypedAddressGoesBackOnlyOnceItsOwnPointIsFound() {
		openBooking();
		app.tap("reservation_care_address");
		app.waitFor(LocationActivity.class);
		app.waitFor("the suggestions near the fix", () -> ((ListView) app.find("activity_location_list")).getCount() > 0, 10);
		// a search at once, before the geocode has answered, is refused rather than sent with no point of its own
		app.type("location_activity_edit", "12 Garden Rd");
		app.menu("activity_location_search");
		app.waitForToast("Address not found, pick one from the list");
		// The second search is accepted and carries the typed text back unchanged as the booking's
		// address.
		app.menu("activity_location_search");
		app.waitFor(ReservationCareActivity.class);
		assertEquals("12 Garden Rd", text("reservation_care_address"));
	}

	/** Picks the day so many days from today in the date picker; returns it. */
	private Calendar pickDate(int days) {
		// Calendar.add rolls months and years over, so the last day of a month plus 1 is the first
		// of the next.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		app.tap("fragment_order_date");
		DatePickerDialog picker = (DatePickerDialog) app.dialog();
		picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// button1 is the platform id of a dialog's positive button.
		app.tap("button1");
		return day;
	}

	private void pickTime(int hour, int minute) {
		app.tap("fragment_order_start_time");
		TimePicker picker = (TimePicker) app.find("dialog_picker_time");
		picker.setHour(hour);
		picker.setMinute(minute);
		app.tap("dialog_positive_button");
	}

	private static String day(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	/**
	 * The view must be a TextView, or the cast throws.
	 */
	private String text(String id) {
		return ((TextView) app.find(id)).getText().toString();
	}
}
