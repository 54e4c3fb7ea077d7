package kr.co.cyvotec.naonmsgr.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.webkit.CookieManager;

import com.cyvotec.framework.contacts.NAContactsBackupActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.cyvotec.naonmsgr.StandIns;
import kr.co.cyvotec.naonmsgr.datastore.DataStore;
import kr.co.cyvotec.naonmsgr.view.main.UIMain;
import standin.ContactsProvider;
import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class ContactsBackupTest {
	static final String PHONE = "vnd.sec.contact.phone";	// the phone's own account (Samsung)

	// the phone's contacts go to the groupware; later the groupware's copy comes back into the phone:
	// a contact deleted on the phone returns with its groups, one changed on the phone takes the copy's number
	@Test
	public void contactsGoToTheGroupwareAndComeBack() throws Exception {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		long coworkers = group(r, "동료"), family = group(r, "가족");
		long park = contact(r, PHONE, "박지성", "010-1234-5678", coworkers);
		long choi = contact(r, PHONE, "최민수", "010-2222-3333", coworkers, family);
		long jung = contact(r, "jung@gmail.com", "정대만", "010-7777-8888");	// another account: left alone
		StandIns s = new StandIns("1").start();
		try {
			Device d = s.login("hong", "hong123");
			backup(d, "REQ_CONTACTS_IMPORT");	// the phone's contacts to the groupware
			String kept = s.gw.contacts.get("M100");
			assertTrue(kept, kept.contains("박지성") && kept.contains("최민수") && !kept.contains("정대만"));

			r.delete(RawContacts.CONTENT_URI, RawContacts._ID + "=" + choi, null);
			ContentValues number = new ContentValues();
			number.put(CommonDataKinds.Phone.NUMBER, "010-9999-0000");
			r.update(Data.CONTENT_URI, number, Data.RAW_CONTACT_ID + "=" + park + " AND " + Data.MIMETYPE + "='" + CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'", null);
			backup(d, "REQ_CONTACTS_EXPORT");	// the groupware's copy into the phone

			long back = rawContact(r, "최민수");
			assertEquals("[010-2222-3333]", values(r, back, CommonDataKinds.Phone.CONTENT_ITEM_TYPE).toString());
			assertEquals("[" + coworkers + ", " + family + "]", values(r, back, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE).toString());
			assertEquals("[010-1234-5678]", values(r, park, CommonDataKinds.Phone.CONTENT_ITEM_TYPE).toString());
			assertEquals("[" + coworkers + "]", values(r, park, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE).toString());
			try (Cursor c = r.query(RawContacts.CONTENT_URI, new String[] { RawContacts.ACCOUNT_NAME }, RawContacts._ID + "=" + jung, null, null)) {
				c.moveToFirst();
				assertEquals("jung@gmail.com", c.getString(0));
			}
			assertTrue(s.gw.contactsExportInfo.get("M100").contains("최민수"));	// what the phone took, told back
		} finally {
			s.stop();
		}
	}

	// taking the groupware's copy in merges by phone (uid) and group name: contacts another phone sent are added, not
	// written over the phone's own of the same number (mid); a default group name joins the phone's group, another is made;
	// without the groupware the screen says it failed and closes
	@Test
	public void takingContactsInMergesByPhoneAndGroupName() throws Exception {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		long family = group(r, "Family");
		long park = contact(r, PHONE, "박지성", "010-1234-5678", family);
		StandIns s = new StandIns("1").start();
		try {
			Device d = s.login("hong", "hong123");
			s.gw.contacts.put("M100", "{\"groupList\":[{\"mid\":1,\"gid\":11,\"uid\":\"other\",\"name\":\"Family\"},"
					+ "{\"mid\":2,\"gid\":12,\"uid\":\"other\",\"name\":\"거래처\"}],\"contactList\":[{\"mid\":1,\"gid\":21,\"uid\":\"other\","
					+ "\"name\":{\"displayName\":\"윤서연\"},\"joinGroupIdList\":[{\"mid\":1,\"gid\":11},{\"mid\":2,\"gid\":12}],"
					+ "\"phoneList\":[{\"number\":\"010-5555-1212\",\"type\":2}]}]}");
			backup(d, "REQ_CONTACTS_EXPORT");

			assertEquals("[010-1234-5678]", values(r, park, CommonDataKinds.Phone.CONTENT_ITEM_TYPE).toString());
			long yoon = rawContact(r, "윤서연");
			long client;
			try (Cursor c = r.query(Groups.CONTENT_URI, new String[] { Groups._ID }, Groups.TITLE + "='거래처' AND " + Groups.ACCOUNT_NAME + "=?", new String[] { PHONE }, null)) {
				assertTrue(c.moveToFirst());
				client = c.getLong(0);
			}
			assertEquals("[" + family + ", " + client + "]", values(r, yoon, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE).toString());

			s.gw.stop();
			start(d, "REQ_CONTACTS_IMPORT");
			assertTrue(d.waitFor(() -> d.show().contains("주소록 가져오기 실패"), 30000));
			assertTrue(d.waitFor(() -> d.top() instanceof UIMain, 10000));
		} finally {
			s.stop();
		}
	}

	/** Runs the backup screen until it closes. */
	static void backup(Device d, String mode) {
		start(d, mode);
		assertTrue(d.waitFor(() -> d.top() instanceof UIMain, 30000));
	}

	/** Nothing in the app starts the backup screen: it is started from the main screen with the extras it reads; the user says yes. */
	static void start(Device d, String mode) {
		String domain = DataStore.MobileDomain;
		Intent intent = new Intent(d.app(), NAContactsBackupActivity.class).putExtra("CONTACTS_REQUEST_MODE", mode)
				.putExtra("mobileDomain", domain).putExtra("empId", DataStore.getLoginUser().getUser().getEmpIDString())
				.putExtra("contactsCode", 1).putExtra("cookie", CookieManager.getInstance().getCookie("http://" + domain));
		d.top().startActivityForResult(intent, 100);
		d.pump();
		d.dialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	static long group(ContentResolver r, String title) {
		ContentValues v = new ContentValues();
		v.put(Groups.TITLE, title);
		v.put(Groups.ACCOUNT_NAME, PHONE);
		v.put(Groups.ACCOUNT_TYPE, PHONE);
		return ContentUris.parseId(r.insert(Groups.CONTENT_URI, v));
	}

	static long contact(ContentResolver r, String account, String name, String mobile, long... groups) {
		ContentValues v = new ContentValues();
		v.put(RawContacts.ACCOUNT_NAME, account);
		v.put(RawContacts.ACCOUNT_TYPE, account.equals(PHONE) ? PHONE : "com.google");
		long id = ContentUris.parseId(r.insert(RawContacts.CONTENT_URI, v));
		data(r, id, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name, null);
		data(r, id, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, mobile, CommonDataKinds.Phone.TYPE_MOBILE);
		for (long g : groups)
			data(r, id, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, g, null);
		return id;
	}

	static void data(ContentResolver r, long rawContactId, String mimetype, Object data1, Integer data2) {
		ContentValues v = new ContentValues();
		v.put(Data.RAW_CONTACT_ID, rawContactId);
		v.put(Data.MIMETYPE, mimetype);
		v.put(Data.DATA1, String.valueOf(data1));
		v.put(Data.DATA2, data2);
		r.insert(Data.CONTENT_URI, v);
	}

	static long rawContact(ContentResolver r, String name) {
		try (Cursor c = r.query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID }, Data.DISPLAY_NAME + "=?", new String[] { name }, null)) {
			assertTrue(name, c.moveToFirst());
			return c.getLong(0);
		}
	}

	static List<String> values(ContentResolver r, long rawContactId, String mimetype) {
		List<String> l = new ArrayList<>();
		try (Cursor c = r.query(Data.CONTENT_URI, new String[] { Data.DATA1 }, Data.RAW_CONTACT_ID + "=" + rawContactId + " AND " + Data.MIMETYPE + "=?",
				new String[] { mimetype }, Data.DATA1)) {
			while (c.moveToNext())
				l.add(c.getString(0));
		}
		return l;
	}
}
