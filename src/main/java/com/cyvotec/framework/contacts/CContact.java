/*
 * Represents one contact and moves it to and from JSON. A contact has ids, a name, an
 * organization, an account, and keyed maps of phones, emails, addresses and group memberships.
 * jsonParser clears the four maps and refills them from JSON arrays. It keys phones, emails and
 * addresses by their type, and group entries by mid or gid depending on eNSrcTarget, so that field
 * must be set before parsing. toJSONObject writes the same keys back, turning each map into an
 * array. isEqualToContact matches identity by mid and uid, while isEqualToData compares content.
 */
package com.cyvotec.framework.contacts;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kr.co.cyvotec.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CContact {
	private static final String JID_MID = "mid";
	private static final String JID_GID = "gid";
	private static final String JID_UID = "uid";
	private static final String JID_NAME = "name";
	private static final String JID_ACCOUNTNAME = "accountName";
	private static final String JID_ACCOUNTTYPE = "accountType";

	private static final String JID_ORGANIZATION = "organization";
	private static final String JID_JOINGROUPIDLIST = "joinGroupIdList";
	private static final String JID_PHONELIST = "phoneList";
	private static final String JID_EMAILLIST = "emailList";
	private static final String JID_ADDRESSLIST = "addressList";

	/**
	 * Chooses which id keys the group map: MOBILE uses mid, and anything else, null included, uses
	 * gid.
	 */
	private NAContacts.ENSrcTarget eNSrcTarget;

	private int mid = -1; // 모바일 아이디
	private int gid = -1; // 그룹웨어 아이디
	private String uid = "N"; // 유저 아이디.
	private CName name = new CName();
	private COrganization organization = new COrganization();
	/**
	 * Keyed by phone type, so when two phones share a type only the last one parsed is kept; the
	 * email and address maps behave the same way.
	 */
	private Map<Integer, CPhone> phoneList = new HashMap<Integer, CPhone>();
	private Map<Integer, CEmail> emailList = new HashMap<Integer, CEmail>();
	private Map<Integer, CAddress> addressList = new HashMap<Integer, CAddress>();
	private Map<Integer, CJoinGroupId> joinGroupIdList = new HashMap<Integer, CJoinGroupId>();
	/**
	 * Package-private and replaced as a whole by setContactAccount.
	 */
	ContactAccount contactAccount = new ContactAccount();

	public CContact() {
	}

	/**
	 * Use this constructor before jsonParser so that group entries get keyed by the intended id.
	 */
	public CContact(NAContacts.ENSrcTarget eNSrcTarget) {
		this.seteNSrcTarget(eNSrcTarget);
	}

	public ContactAccount getContactAccount() {
		return contactAccount;
	}

	public void setContactAccount(ContactAccount contactAccount) {
		this.contactAccount = contactAccount;
	}

	public void jsonParser(JSONObject jsonObject) {

		if (jsonObject == null) {
			return;
		}

		// Clearing first makes a parse replace the map entries rather than merge with them; name
		// and organization are handed to their own parsers instead.
		phoneList.clear();
		emailList.clear();
		addressList.clear();
		joinGroupIdList.clear();

		try {
			int mid = -1;
			int gid = -1;
			String uid = "N";

			// Missing mid or gid fall back to -1, the same as the field defaults.
			mid = Util.getJsonIntData(jsonObject, JID_MID, -1);
			gid = Util.getJsonIntData(jsonObject, JID_GID, -1);
			uid = Util.getJsonStringData(jsonObject, JID_UID);

			setMid(mid);
			setGid(gid);

			// A null or empty uid becomes "N", the placeholder the field starts with and the value
			// toJSONObject writes for null.
			setUid((uid == null || uid.equals("") ? "N" : uid));

			String accountName = Util.getJsonStringData(jsonObject,
					JID_ACCOUNTNAME);
			String accountType = Util.getJsonStringData(jsonObject,
					JID_ACCOUNTTYPE);
			this.getContactAccount().setAccountName(accountName);
			this.getContactAccount().setAccountType(accountType);

			JSONObject nameObject; // 이름

			nameObject = Util.getJSONObject(jsonObject, JID_NAME);
			name.jsonParser(nameObject);

			JSONObject organizationObject; // 회사정보
			organizationObject = Util.getJSONObject(jsonObject, JID_ORGANIZATION);
			this.organization.jsonParser(organizationObject);

			JSONArray joinGroupIdJsonArray;
			joinGroupIdJsonArray = Util
					.getJSONArray(jsonObject, JID_JOINGROUPIDLIST);

			for (int i = 0; i < joinGroupIdJsonArray.length(); i++) {
				JSONObject joinGroupIdDataJsonObject;
				// A non-object element makes this cast throw ClassCastException, which the
				// JSONException catch below does not cover.
				joinGroupIdDataJsonObject = (JSONObject) joinGroupIdJsonArray.get(i);

				CJoinGroupId joinGroupIdData = new CJoinGroupId();
				joinGroupIdData.jsonParser(joinGroupIdDataJsonObject);

				// 모바일 데이터는 mid, 그 외는 gid 를 키로 사용
				int key;
				// Example: an entry with mid 7 and gid 30 is stored under 7 for MOBILE contacts
				// and under 30 otherwise; entries that share a key overwrite each other.
				if (geteNSrcTarget() == NAContacts.ENSrcTarget.MOBILE)
					key = joinGroupIdData.getMid();
				else
					key = joinGroupIdData.getGid();

				this.joinGroupIdList.put(key, joinGroupIdData);
			}

			JSONArray phoneJsonArray;
			phoneJsonArray = Util.getJSONArray(jsonObject, JID_PHONELIST);

			for (int i = 0; i < phoneJsonArray.length(); i++) {
				JSONObject phoneDataJsonObject;
				phoneDataJsonObject = (JSONObject) phoneJsonArray.get(i);

				CPhone phoneData = new CPhone();
				phoneData.jsonParser(phoneDataJsonObject);

				// The phone type becomes the key, so JSON with two type-2 phones leaves one entry.
				int key = phoneData.getType();

				this.phoneList.put(key, phoneData);
			}

			JSONArray addressJsonArray;
			addressJsonArray = Util.getJSONArray(jsonObject, JID_ADDRESSLIST);

			for (int i = 0; i < addressJsonArray.length(); i++) {
				JSONObject addressDataJsonObject;
				addressDataJsonObject = (JSONObject) addressJsonArray.get(i);

				CAddress addressData = new CAddress();
				addressData.jsonParser(addressDataJsonObject);

				int key = addressData.getType();

				this.addressList.put(key, addressData);
			}

			JSONArray emailJsonArray;
			emailJsonArray = Util.getJSONArray(jsonObject, JID_EMAILLIST);

			for (int i = 0; i < emailJsonArray.length(); i++) {
				JSONObject emailDataJsonObject;
				emailDataJsonObject = (JSONObject) emailJsonArray.get(i);

				CEmail emailData = new CEmail();
				emailData.jsonParser(emailDataJsonObject);

				int key = emailData.getType();

				this.emailList.put(key, emailData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject toJSONObject() {


		JSONObject result = new JSONObject();

		try {
			result.put(JID_MID, this.getMid());
			result.put(JID_GID, this.getGid());
			// A null uid is written as "N", mirroring the parse rule.
			result.put(JID_UID, (this.getUid() == null ? "N" : this.getUid()));
			result.put(JID_NAME, name.toJSONObject());
			String accountName = this.getContactAccount().getAccountName();
			String accountType = this.getContactAccount().getAccountType();
			// A null or empty account name or type is written as "N", so the JSON never carries an
			// empty account field.
			result.put(JID_ACCOUNTNAME, (accountName == null || accountName.length() == 0 ? "N" : accountName));
			result.put(JID_ACCOUNTTYPE, (accountType == null || accountType.length() == 0 ? "N" : accountType));

			result.put(JID_ORGANIZATION, this.getOrganization().toJSONObject());

			Iterator<Integer> joinGroupIdListIterator = this.joinGroupIdList
					.keySet().iterator();
			if (joinGroupIdListIterator != null) {
				JSONArray joinGroupIdJsonArray = new JSONArray();

				while(joinGroupIdListIterator.hasNext()) {
					// The array follows HashMap key iteration order, not insertion order.
					int key = joinGroupIdListIterator.next();
					joinGroupIdJsonArray.put(joinGroupIdList.get(key).toJSONObject());
				}

				result.put(JID_JOINGROUPIDLIST, joinGroupIdJsonArray);

			}

			Iterator<Integer> phoneListIterator = this.phoneList.keySet()
					.iterator();
			if (phoneListIterator != null) {
				JSONArray phoneJsonArray = new JSONArray();
				while (phoneListIterator.hasNext()) {
					int key = (int) phoneListIterator.next();
					CPhone phoneData = this.phoneList.get(key);

					phoneJsonArray.put(phoneData.toJSONObject());
				}

				result.put(JID_PHONELIST, phoneJsonArray);
			}

			Iterator<Integer> emailListIterator = this.emailList.keySet()
					.iterator();
			if (emailListIterator != null) {
				JSONArray emailJsonArray = new JSONArray();
				while (emailListIterator.hasNext()) {
					int key = (int) emailListIterator.next();
					CEmail emailData = this.emailList.get(key);

					emailJsonArray.put(emailData.toJSONObject());
				}

				result.put(JID_EMAILLIST, emailJsonArray);
			}

			Iterator<Integer> addressListIterator = this.addressList.keySet()
					.iterator();
			if (addressListIterator != null) {
				JSONArray addressJsonArray = new JSONArray();
				while (addressListIterator.hasNext()) {
					int key = (int) addressListIterator.next();
					CAddress addressData = this.addressList.get(key);

					addressJsonArray.put(addressData.toJSONObject());
				}

				result.put(JID_ADDRESSLIST, addressJsonArray);
			}

		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Two contacts are the same record when both mid and uid match; gid and content are ignored.
	 */
	public boolean isEqualToContact(CContact contact) {

		// 고유키인 mid와 uid 기준으로
		if (getMid() != contact.getMid()
				|| (getUid().compareTo(contact.getUid()) != 0))
			return false;

		return true;
	}

	/**
	 * Compares content in a fixed order: account, name, organization, group ids, phones, emails,
	 * addresses. It returns false at the first mismatch. Any exception, such as a null account
	 * name on either side, also yields false.
	 */
	public boolean isEqualToData(CContact contact) {
		try {
			String accountName = getContactAccount().getAccountName();
			String accountType = getContactAccount().getAccountType();

			if(!((accountName.compareTo(contact.getContactAccount().getAccountName()) == 0) && (accountType.compareTo(contact.getContactAccount().getAccountType()) == 0)))
				return false;

			if(!getName().isEualToName(contact.getName()))
				return false;

			// organization
			if (!getOrganization().isEualToOrganization(contact.getOrganization()))
				return false;

			// CContactGroup
			if (joinGroupIdList.size() == contact.getJoinGroupIdList().size()) {
				Iterator<CJoinGroupId> joinGroupIdIterator = contact.getJoinGroupIdList().values().iterator();
				while (joinGroupIdIterator.hasNext()) {
					CJoinGroupId otherJoinGroupId = joinGroupIdIterator.next();
					// Looks up this contact's entry by the other entry's mid or gid, chosen by
					// this contact's eNSrcTarget, so both maps must be keyed the same way.
					CJoinGroupId ownJoinGroupId = joinGroupIdList.get(geteNSrcTarget() == NAContacts.ENSrcTarget.MOBILE ? otherJoinGroupId.getMid() : otherJoinGroupId.getGid());
					if(ownJoinGroupId != null && otherJoinGroupId.isEualToJoinGroupId(ownJoinGroupId)) {
						continue;
					} else {
						return false;
					}
				}
			} else {
				return false;
			}

			// phone
			if (phoneList.size() == contact.getPhoneList().size()) {
				Iterator<CPhone> phoneIterator = contact.getPhoneList().values().iterator();
				while (phoneIterator.hasNext()) {
					CPhone otherPhone = phoneIterator.next();
					int type = otherPhone.getType();
					boolean isPersonPhone = (type == 2 || type == 3 || type == 4);

					if(isPersonPhone) {
						CPhone ownPhone = phoneList.get(type);
						if(ownPhone != null && otherPhone.isEualToPhone(ownPhone)) {
							continue;
						} else {
							return false;
						}
					}
				}
			} else {
				return false;
			}

			// emailList
			if (emailList.size() == contact.getEmailList().size()) {
				Iterator<CEmail> emailIterator = contact.getEmailList().values().iterator();
				while (emailIterator.hasNext()) {
					CEmail otherEmail = emailIterator.next();
					int type = otherEmail.getType();
					// Only email type 2 is compared by value; other types count only toward the
					// size check.
					boolean isPersonEmail = type == 2;
					if(isPersonEmail) {
						CEmail ownEmail = emailList.get(type);
						if(ownEmail != null && otherEmail.isEualToEmail(ownEmail)) {
							continue;
						} else {
							return false;
						}
					}
				}
			} else {
				return false;
			}

			// addresslist
			if (addressList.size() == contact.getAddressList().size()) {
				Iterator<CAddress> addressIterator = contact.getAddressList().values().iterator();
				while (addressIterator.hasNext()) {
					CAddress otherAddress = addressIterator.next();
					int type = otherAddress.getType();
					// Only address types 1 and 2 are compared by value; types 0 and 3 count only
					// toward the size check.
					boolean isPersonAddress = type == 1 || type == 2;
					if(isPersonAddress) {
						CAddress ownAddress = addressList.get(type);
						if(ownAddress != null && otherAddress.isEualToAddress(ownAddress)) {
							continue;
						} else {
							return false;
						}
					}
				}
			} else {
				return false;
			}

			return true;
		} catch (Exception e) {}

		return false;
	}

	public NAContacts.ENSrcTarget geteNSrcTarget() {
		return eNSrcTarget;
	}

	public void seteNSrcTarget(NAContacts.ENSrcTarget eNSrcTarget) {
		this.eNSrcTarget = eNSrcTarget;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public CName getName() {
		return name;
	}

	public void setName(CName name) {
		this.name = name;
	}

	public Map<Integer, CJoinGroupId> getJoinGroupIdList() {
		return joinGroupIdList;
	}

	public COrganization getOrganization() {
		return organization;
	}

	public void setOrganization(COrganization organization) {
		this.organization = organization;
	}

	public Map<Integer, CPhone> getPhoneList() {
		return phoneList;
	}

	/**
	 * putAll merges into the existing map instead of replacing it, so earlier entries under other
	 * keys remain; the email and address setters behave the same way.
	 */
	public void setPhoneList(Map<Integer, CPhone> phoneList) {
		this.phoneList.putAll(phoneList);
	}

	public Map<Integer, CEmail> getEmailList() {
		return emailList;
	}

	public void setEmailList(HashMap<Integer, CEmail> emailList) {
		this.emailList.putAll(emailList);
	}

	public Map<Integer, CAddress> getAddressList() {
		return addressList;
	}

	public void setAddressList(HashMap<Integer, CAddress> addressList) {
		this.addressList.putAll(addressList);
	}

	/**
	 * Clears the four maps but keeps the ids, name, organization and account.
	 */
	public void removeAll() {
		phoneList.clear();
		emailList.clear();
		addressList.clear();
		joinGroupIdList.clear();
	}

	/**
	 * After this the name and all four maps are null, so any later call that touches them,
	 * jsonParser and toJSONObject included, throws NullPointerException or returns partial data;
	 * treat the object as finished.
	 */
	public void destroy() {
		removeAll();

        name = null;
        phoneList = null;
        emailList = null;
        addressList = null;
        joinGroupIdList = null;

		System.gc();
	}
}
