/*
 * Robolectric tests of the extra-services screen and of the invoice title and address screens it
 * opens. services() builds the screen as the price dialog would, then waits for the optional list.
 * The invoice tests drive each child screen by hand: they start it from the intent the parent
 * fired, act on it, then pass its result code and intent back with receiveResult, because
 * Robolectric does not carry results between activities by itself. The tests only check finishing
 * and the displayed results.
 */
package com.privolix.yika.zuche;

import static com.privolix.yika.zuche.OrderFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.privolix.yika.R;
import com.privolix.yika.TestSupport;
import com.privolix.yika.zuche.invoice.InvoiceAddActivity;
import com.privolix.yika.zuche.invoice.InvoiceAddressActivity;
import com.privolix.yika.zuche.invoice.InvoiceAddressAddActivity;
import com.privolix.yika.zuche.invoice.InvoiceTitleActivity;
import com.privolix.yika.zuche.order.OrderConfirmActivity;
import com.privolix.yika.zuche.order.SelectServiceActivity;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.selectcar.CarModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectServiceTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** The services screen as the price dialog opens it, for car 1 at store 101 over 3 days. */
	static SelectServiceActivity services() {
		ZuCheShortOrder order = storeOrder(101, 20, 3);
		// Only car_id is set on the car model; the rest of CarModel keeps its defaults.
		order.cardType = new CarModel();
		order.cardType.car_id = 1;
		Intent intent = intent(SelectServiceActivity.class).putExtra("zuche_order", order)
				.putExtra("sid", "101").putExtra("addressSid", "0");
		SelectServiceActivity a = start(SelectServiceActivity.class, intent);
		ListView optional = a.findViewById(R.id.service_list2);
		// Only the optional list is waited for; the required list is read at once afterwards, so
		// both are taken to be filled together.
		TestSupport.waitFor(() -> optional.getAdapter() != null);
		return a;
	}

	private static boolean ticked(View row) {
		return ((CheckBox) row.findViewById(R.id.service_btn)).isChecked();
	}

	@Test
	public void requiredListedOptionalTickedNextCarriesChosenServices() {
		SelectServiceActivity a = services();
		ListView required = a.findViewById(R.id.service_list);
		ListView optional = a.findViewById(R.id.service_list2);
		assertEquals(2, required.getAdapter().getCount());
		assertEquals("基本保险", text(row(required, 1), R.id.service_name));
		// 基本保险 costs ¥50 a day over the order's 3 days, so the total is 50 x 3 = ¥150.0, shown
		// with one decimal.
		assertEquals("¥50 x 3", text(row(required, 1), R.id.service_price_des));
		assertEquals("¥150.0", text(row(required, 1), R.id.service_price_necessary));
		assertEquals(3, optional.getAdapter().getCount());

		View noCompensation = row(optional, 0);
		View childSeat = row(optional, 1);
		assertEquals("不计免赔", text(noCompensation, R.id.service_name));
		((CheckBox) noCompensation.findViewById(R.id.service_btn)).performClick();
		// A row the list hands on to another service on scrolling shows that service's own tick.
		assertFalse(ticked(optional.getAdapter().getView(2, noCompensation, optional)));
		assertTrue(ticked(optional.getAdapter().getView(0, noCompensation, optional)));
		((CheckBox) childSeat.findViewById(R.id.service_btn)).performClick();
		((CheckBox) childSeat.findViewById(R.id.service_btn)).performClick();

		// The child seat was ticked and then unticked, so it must not appear in the ids that
		// getSerList joins with |.
		a.findViewById(R.id.shortlease_bottom_next).performClick();
		Intent confirm = next(a);
		assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		ZuCheShortOrder order = (ZuCheShortOrder) confirm.getSerializableExtra("zuche_order");
		assertEquals("1|2|3", order.getSerList());
		assertEquals("101", confirm.getStringExtra("sid"));
	}

	/** Saves the text on an add screen started from the list screen and hands the result back. */
	private static void save(Activity list, Intent opened, int request, String text) {
		Activity add = start(InvoiceAddActivity.class, opened);
		((EditText) add.findViewById(R.id.new_invoice_title)).setText(text);
		add.findViewById(R.id.base_title_right).performClick();
		assertTrue(add.isFinishing());
		shadowOf(list).receiveResult(opened, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
	}

	@Test
	public void invoiceTitlesAddEditDeleteAndChoose() {
		SelectServiceActivity services = services();
		services.findViewById(R.id.receipt_user_layout).performClick();
		Intent opened = next(services);
		InvoiceTitleActivity titles = start(InvoiceTitleActivity.class, opened);
		ListView list = titles.findViewById(R.id.invoice_title_list);

		titles.findViewById(R.id.bt_add_invoice_title).performClick();
		Intent add = next(titles);
		Activity empty = start(InvoiceAddActivity.class, add);
		empty.findViewById(R.id.base_title_right).performClick();
		// Saving with no text leaves the add screen open.
		assertFalse(empty.isFinishing());
		save(titles, add, 10, "深圳某某科技有限公司");
		titles.findViewById(R.id.bt_add_invoice_title).performClick();
		save(titles, next(titles), 10, "个人");
		assertEquals(2, list.getAdapter().getCount());

		// The title-bar right button puts the list into edit mode, where each row shows its edit
		// and delete controls.
		titles.findViewById(R.id.base_title_right).performClick();
		View first = row(list, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.invoice_edit_layout).getVisibility());
		first.findViewById(R.id.iv_item_edit).performClick();
		Intent edit = next(titles);
		// The edit intent carries the current title, so the form opens filled in.
		assertEquals("深圳某某科技有限公司", edit.getStringExtra("intent_invoice_title"));
		save(titles, edit, 11, "深圳某某集团有限公司");
		// Deleting row 1, 个人, leaves only the edited company title.
		row(list, 1).findViewById(R.id.iv_item_delete).performClick();
		assertEquals(1, list.getAdapter().getCount());

		// A new screen reads the titles kept in SQLite.
		titles = start(InvoiceTitleActivity.class, opened);
		list = titles.findViewById(R.id.invoice_title_list);
		assertEquals(1, list.getAdapter().getCount());
		tapRow(list, 0);
		// Tapping a title finishes the list with it as the result; fed back to services, it
		// becomes the receipt_user text.
		assertTrue(titles.isFinishing());
		shadowOf(services).receiveResult(opened, shadowOf(titles).getResultCode(), shadowOf(titles).getResultIntent());
		assertEquals("深圳某某集团有限公司", text(services, R.id.receipt_user));
	}

	@Test
	public void invoiceAddressesRefuseMissingFieldsAddEditDeleteAndChoose() {
		SelectServiceActivity services = services();
		services.findViewById(R.id.receipt_location_layout).performClick();
		Intent opened = next(services);
		assertEquals(InvoiceAddressActivity.class.getName(), opened.getComponent().getClassName());
		InvoiceAddressActivity addresses = start(InvoiceAddressActivity.class, opened);
		ListView list = addresses.findViewById(R.id.invoice_address_list);

		addresses.findViewById(R.id.bt_add_invoice_address).performClick();
		Intent add = next(addresses);
		InvoiceAddressAddActivity form = start(InvoiceAddressAddActivity.class, add);
		String[] fields = {"张三", "13800138000", "漕溪北路88号", "200030"};
		int[] ids = {R.id.invoice_name, R.id.invoice_phone, R.id.invoice_detail, R.id.invoice_code};
		String[] refusals = {"请输入收件人姓名", "请输入联系电话", "请输入详细地址", "请输入邮政编码"};
		// Each pass saves before filling field i, so the refusals must come in the order name,
		// phone, detail, postcode: the first empty field is the one named, and the form stays open
		// until all four are filled.
		for (int i = 0; i < ids.length; i++) {
			form.findViewById(R.id.base_title_right).performClick();
			assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
			assertFalse(form.isFinishing());
			((EditText) form.findViewById(ids[i])).setText(fields[i]);
		}
		form.findViewById(R.id.base_title_right).performClick();
		assertTrue(form.isFinishing());
		// The result is passed with code 1 and no data intent, yet the list shows the new address,
		// so the list must reload it itself rather than read it from the result.
		shadowOf(addresses).receiveResult(add, 1, null);
		assertEquals(1, list.getAdapter().getCount());
		// Only 漕溪北路88号 was typed, so the 上海市徐汇区 prefix is supplied by the form.
		assertEquals("上海市徐汇区漕溪北路88号", text(row(list, 0), R.id.tv_invoice_address_detail));

		addresses.findViewById(R.id.base_title_right).performClick();
		row(list, 0).findViewById(R.id.iv_invoice_address_edit).performClick();
		Intent edit = next(addresses);
		form = start(InvoiceAddressAddActivity.class, edit);
		// The edit form opens with the saved fields, and changing the name updates the same row
		// rather than adding one.
		assertEquals("张三", text(form, R.id.invoice_name));
		((EditText) form.findViewById(R.id.invoice_name)).setText("李四");
		form.findViewById(R.id.base_title_right).performClick();
		shadowOf(addresses).receiveResult(edit, 1, null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李四", text(row(list, 0), R.id.tv_invoice_address_name));

		tapRow(list, 0);
		assertTrue(addresses.isFinishing());
		// The chosen address returns serialized under intent_invoice_address; the parent shows its
		// full address in receipt_location.
		assertEquals("李四", ((com.privolix.yika.zuche.invoice.mode.InvoiceAddress) shadowOf(addresses)
				.getResultIntent().getSerializableExtra("intent_invoice_address")).name);
		shadowOf(services).receiveResult(opened, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals("上海市徐汇区漕溪北路88号", text(services, R.id.receipt_location));

		// A fresh list screen still holds the address; deleting it in edit mode empties the list.
		addresses = start(InvoiceAddressActivity.class, opened);
		list = addresses.findViewById(R.id.invoice_address_list);
		addresses.findViewById(R.id.base_title_right).performClick();
		row(list, 0).findViewById(R.id.iv_invoice_address_delete).performClick();
		assertEquals(0, list.getAdapter().getCount());
	}
}
