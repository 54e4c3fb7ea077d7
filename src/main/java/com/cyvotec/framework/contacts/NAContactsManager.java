/*
 * Keeps four in-memory contact sets and moves data between them and the device address book
 * reached through ContactsContract: the phone's own groups and contacts, a reference copy
 * persisted to an encoded file, the set received from the groupware side as JSON, and a record of
 * changes made during export. loadNAContactsData fills the phone set from the Groups, RawContacts
 * and Data tables, while loadMobileReferContacts and loadGwRecvContactsData fill the reference and
 * received sets. The process methods then reconcile the sets by mid and uid. processContactsExport
 * writes groupware groups and contacts into the provider through insertGroup, insertContact,
 * updateGroup, updateContact and the membership helpers, and mirrors those writes into the
 * in-memory sets. All provider, account and file access goes through mContext, so a context must
 * be set before any of these calls.
 */
package com.cyvotec.framework.contacts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.cyvotec.framework.jni.NaonJNI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kr.co.cyvotec.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is instance state shared by all methods, and nothing here is synchronized. The
 * reconcile methods read what the load methods left behind, so they depend on those loads having
 * run first.
 */
public class NAContactsManager {

    private static final String Tag = "CContactManager";

    /**
     * File name inside the contacts directory passed to Util.LoadByteFile and Util.WriteByteFile.
     * The reference set is stored there as encoded JSON text.
     */
    private static final String SAVED_MOBILE_CONTACTS_FILE = "refer_contacts.dat";

    /**
     * Eager singleton built with the no-argument constructor, so its mContext stays null until
     * setContext is called. The public constructors still allow separate instances, each with its
     * own four sets.
     */
    private static final NAContactsManager INSTANCE = new NAContactsManager();

    /** 전화번호부 데이터 */
	private NAContacts mMobileContacts = new NAContacts(NAContacts.ENSrcTarget.MOBILE);

    /** 전화번호부 데이터 */
    private NAContacts mMobileReferContacts = new NAContacts(NAContacts.ENSrcTarget.MOBILE);

	/** 전화번호부 데이터 */
	private NAContacts mGwRecvContacts = new NAContacts(NAContacts.ENSrcTarget.GROUPWARE);

    /** 이벤트가 있을 경우만 정보를 넣는다. */
    private NAContacts mContactInfoUpdateData = new NAContacts(NAContacts.ENSrcTarget.MOBILE);
    

    /**
     * Must be non-null before any provider, account or file method runs, because each of them
     * calls it directly.
     */
    Context mContext;

    /** 전화번호부 업데이트 + 동기화를 위해서 필요함 */
    ContactAccount  mDefaultContactAccount = null;

    /** 전화번호부 리스너를 받아 주기 위해서 인터페이스 */
    public interface LoadContactDataListener {
        /**
         * Receives a percentage from fetchContactsList: an in-loop value per cursor row, then 100
         * once the pass ends, on whichever thread ran the load.
         */
        void onProgressUpdate(int progress);
    }

    /** 전화번호부 리스너를 받아 주기 위해서 */
    private LoadContactDataListener mLoadContactDataListener = null;

    /**
     * Stored and returned only; no method in this class reads it.
     */
    private String contactsVer;    // 전화번호부 버전


    /**
     * Callers sharing this instance also share all four contact sets and the chosen default
     * account.
     */
    public static NAContactsManager getInstance(){
        return INSTANCE;
    }


    /**
     * Leaves mContext null, so setContext must follow before any use.
     */
    public NAContactsManager(){}


    public NAContactsManager(final Context context) {
        mContext = context;
    }


    /**
     * Replaces the context; later resolver, account and file calls use the new one.
     */
    public void setContext(final Context context){
        mContext = context;
    }

    /**
     * 실제 모바일 전화번호부
     * @return 실제 모바일 전화번호부 정보
     */
    public NAContacts getMobileContacts() {
		// The field itself is returned, not a copy, so changes made by the caller show up in later
		// reconciliation.
		return mMobileContacts;
	}

    /**
     * 그룹웨어에서 받은 데이터
     */
	public NAContacts getGwRecvContacts() {
		// Filled by loadGwRecvContactsData; processContactsExport rewrites the mid and uid of its
		// groups in place.
		return mGwRecvContacts;
	}

    /**
     * 그룹웨어에 맞추기 위해 업데이트 된 데이터
     */
	public NAContacts getContactInfoUpdateData() {
		// Cleared at the start of each processContactsExport, then holds copies of the groups and
		// contacts that export created or matched to phone entries.
		return mContactInfoUpdateData;
	}


    /**
     * 전화번호부 데이터의 버전을 조회한다.
     * @return 전화번호부 버전
     */
    public String getContactsVer() {
        return contactsVer;
    }


    /**
     * 전화번호부 데이터의 버전을 설정한다.
     * @param contactsVer 전화번호부 버전
     */
    public void setContactsVer(String contactsVer) {
        this.contactsVer = contactsVer;
    }



    /**
     * 그룹계정을 조회한다.
     * @param selectGroupId  그룹식별자
     * @return ContactAccount 전화번호부 계정 정보
     */
    private ContactAccount getGroupAccount(int selectGroupId) {

        // The group id is an int joined straight into the clause, so no argument array is needed.
        // A deleted or missing group yields no row and the method returns null.
        String selection = ContactsContract.Contacts.Entity.DELETED + "= 0 " +
                "AND " + ContactsContract.Groups._ID + " = " + selectGroupId;

        String[] projection = {
                ContactsContract.Groups._ID,
                ContactsContract.Groups.ACCOUNT_NAME,
                ContactsContract.Groups.ACCOUNT_TYPE,
                ContactsContract.Groups.DELETED,
        };

        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.Groups.CONTENT_URI,
                projection, selection,
                null, null);

        // 쿼리 결과에 사용할 변수
        String account_name  = null;
        String account_type  = null;

        ContactAccount contactAccount = null;
        // Only the first row is read; Groups._ID is the row key, so at most one row can match.
        if(cursor.moveToFirst()) {

            account_name = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.Groups.ACCOUNT_NAME));

            account_type = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.Groups.ACCOUNT_TYPE));

            contactAccount = new ContactAccount();
            contactAccount.setAccountName(account_name);
            contactAccount.setAccountType(account_type);
        }
        cursor.close();

        return contactAccount;
    }


    /**
     * 그룹계정을 조회한다.
     * @return  ArrayList<ContactAccount> 전화번호부 계정 리스트
     */
    public ArrayList<ContactAccount>  getContactAccountEx1() {

        // Builds the list from AccountManager, not from contact data, so accounts that hold no
        // contacts are included too.
        ArrayList<ContactAccount> list = new ArrayList<>();

        AccountManager am = AccountManager.get(mContext);
        Account[] accountArray = am.getAccounts();

        for (int i = 0; i < accountArray.length; i++) {

            String account = accountArray[i].name;
            String type = accountArray[i].type;

            // First pass: an account whose name contains the vnd.sec.contact.phone marker wins
            // outright and is returned as a one-element list.
            if(account.contains("vnd.sec.contact.phone")) {

                ContactAccount contactAccount = new ContactAccount();
                contactAccount.setAccountName(account);
                contactAccount.setAccountType(type);

                list.add(contactAccount);

                // Returning here skips the second pass, so no mail accounts are added when a
                // marker account exists.
                return list;
            }
        }

        // Second pass, reached only when no marker account exists. It collects every account whose
        // name contains @gmail.com and whose type is com.google, in AccountManager order. With
        // neither kind present, the list comes back empty.
        for (int i = 0; i < accountArray.length; i++) {

            String account = accountArray[i].name;
            String type = accountArray[i].type;

            if(account.contains("@gmail.com") && type.equals("com.google")) {
                ContactAccount contactAccount = new ContactAccount();
                contactAccount.setAccountName(account);
                contactAccount.setAccountType(type);

                list.add(contactAccount);
            }
        }

        return list;
    }


    /**
     * 그룹계정을 조회한다.
     * @return  ContactAccount 전화번호부 계정
     */
    public ContactAccount  getContactAccountEx2() {

        // Works from the groups already loaded into mMobileContacts, not from the provider, so
        // fetchGroupList must have run or nothing is found. It uses the same precedence as
        // getContactAccountEx1: a marker-named account first, then an @gmail.com account of type
        // com.google.
        for(Integer gid : mMobileContacts.groupList.getGroupList().keySet()) {

            CGroup cGroup = mMobileContacts.groupList.getGroupList().get(gid);

            String account = cGroup.getContactAccount().getAccountName();
            String type = cGroup.getContactAccount().getAccountType();

            // The account name is read straight from a provider column into the group, so it may
            // be null; the check keeps contains from being called on null.
            if(account != null && account.contains("vnd.sec.contact.phone")) {
                return cGroup.getContactAccount();
            }
        }

        // Second scan, reached only when no group carries the marker account. The first qualifying
        // group's account is returned, and map iteration order decides which one when several
        // qualify.
        for(Integer gid : mMobileContacts.groupList.getGroupList().keySet()) {

            CGroup cGroup = mMobileContacts.groupList.getGroupList().get(gid);

            String account = cGroup.getContactAccount().getAccountName();
            String type = cGroup.getContactAccount().getAccountType();

            if(account != null && account.contains("@gmail.com") && "com.google".equals(type)) {
                return cGroup.getContactAccount();
            }
        }

        // A null here leaves mDefaultContactAccount null in loadNAContactsData.
        return null;
    }


    /**
     * 그룹계정을 조회한다.
     * @return  ArrayList<ContactAccount> 전화번호부 계정 리스트
     */
    public ArrayList<ContactAccount> getContactAccountEx() {
        // map_name serves as a seen-set keyed by account name. Each distinct name yields one
        // ContactAccount carrying the type of the first raw contact seen with it. A later raw
        // contact with the same name but another type adds nothing.
        Map<String, String> map_name = new HashMap<>();
        ArrayList<ContactAccount> accountList = new ArrayList<>();

        String[] projection = {
            ContactsContract.RawContacts.CONTACT_ID,
            ContactsContract.RawContacts.ACCOUNT_NAME,
            ContactsContract.RawContacts.ACCOUNT_TYPE};

        // Only raw contacts not flagged as deleted count.
        String selection = ContactsContract.RawContacts.DELETED + " = 0 " ;

        ContentResolver rawcontact = mContext.getContentResolver();
        Cursor cursor = rawcontact.query(ContactsContract.RawContacts.CONTENT_URI,
                projection, selection,
                null, null);

        // 쿼리 결과에 사용할 변수
        int contact_id = 0;
        String account_name  = null;
        String account_type  = null;

        while (cursor.moveToNext())
        {
            contact_id =  cursor.getInt(cursor.getColumnIndex(
                ContactsContract.RawContacts.CONTACT_ID));

            account_name = cursor.getString(cursor.getColumnIndex(
                ContactsContract.RawContacts.ACCOUNT_NAME));

            account_type = cursor.getString(cursor.getColumnIndex(
                ContactsContract.RawContacts.ACCOUNT_TYPE));

            Log.d(Tag, "// ------------------------------------------");
            Log.d(Tag, "<<< contactId : " + contact_id);
            Log.d(Tag, "<<< accountName : " + account_name);
            Log.d(Tag, "<<< accountType : " + account_type);

            Log.d(Tag, "<<< contactId : " + contact_id );

            // HashMap accepts a null key, so all raw contacts with no account name collapse into a
            // single entry whose name is null.
            if (!map_name.containsKey(account_name)) {
                map_name.put(account_name, account_type);

                ContactAccount contactAccount = new ContactAccount();
                contactAccount.setAccountName(account_name);
                contactAccount.setAccountType(account_type);

                accountList.add(contactAccount);
            }
        }

        cursor.close();
        map_name.clear();

        return accountList;
    }


    /**
     * 그룹계정을 조회한다.
     * @return  계정
     */
    public ContactAccount getContactAccountWithId(long contactId){

        // Returns the account of one raw contact that belongs to contactId. It returns null when
        // the contact has no raw contact or the query throws, because the empty catch only skips
        // to the finally block.
        String[] projection = {
            ContactsContract.RawContacts.ACCOUNT_NAME,
            ContactsContract.RawContacts.ACCOUNT_TYPE
        };

        ContentResolver rawcontact = mContext.getContentResolver();
        Cursor cursor = null;
        ContactAccount contactAccount = null;

        try {
            cursor = rawcontact.query(ContactsContract.RawContacts.CONTENT_URI,
                    projection, RawContacts.CONTACT_ID + "=?",
                    new String[]{String.valueOf(contactId)}, null);

            // When a contact merges raw contacts from several accounts, only the first row the
            // provider returns is used; no sort order is given.
            if (cursor != null &&  cursor.getCount() > 0){
                cursor.moveToFirst();

                contactAccount = new ContactAccount();

                String accountName = cursor.getString(
                        cursor.getColumnIndex(RawContacts.ACCOUNT_NAME));
                String accountType = cursor.getString(
                        cursor.getColumnIndex(RawContacts.ACCOUNT_TYPE));
                contactAccount.setAccountName(accountName);
                contactAccount.setAccountType(accountType);

                Log.d(Tag, "<<< accountName : " + accountName);
                Log.d(Tag, "<<< accountType : " + accountType);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contactAccount;
    }


	/**
	 * 그룹 추가
	 */
    public int insertGroup(CGroup cGroup)
    {
        // 그룹 계정을 설정한다.
        ContactAccount contactAccount = cGroup.getContactAccount();

        // Builds a new Groups row in the account carried by cGroup; the name is the only content
        // taken from the group.
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Groups.TITLE, cGroup.getName());
        values.put(ContactsContract.Groups.DELETED, 0);
        // The group is created with GROUP_VISIBLE 0 and version 0.
        values.put(ContactsContract.Groups.GROUP_VISIBLE, 0);

        values.put(ContactsContract.Groups.VERSION, 0);

        // RawContacts.ACCOUNT_NAME and ACCOUNT_TYPE are the same account_name and account_type
        // column names the Groups table uses, so these constants address the group's own account
        // columns.
        values.put(ContactsContract.RawContacts.ACCOUNT_NAME,
                contactAccount.getAccountName());

        values.put(ContactsContract.RawContacts.ACCOUNT_TYPE,
                contactAccount.getAccountType());

        Uri insertedUri =
                mContext.getContentResolver().insert(
                        ContactsContract.Groups.CONTENT_URI, values);

        // -1 is the result when the provider returns no URI.
        int newRowId = - 1;

        if(insertedUri != null) {
            // The new row id is the URI's last path segment; a URI ending in /57 gives 57.
            // processContactsExport stores this value as the group's mid.
            newRowId  = Integer.valueOf(insertedUri.getLastPathSegment());
        }

        Log.i(Tag, ">>>> group newRowId ==> " + newRowId);

        return newRowId;
    }


    /**
     * 인서트 테스트 이다. ^^
     */
    public void insertGroupTest() {
        // Inserts a fixed-name group through insertGroup and discards the returned row id.
        CGroup cGroup = new CGroup();
        cGroup.setName("뉴그룹1");
        insertGroup(cGroup);
    }


    /**
     * 그룹 삭제
     */
    public boolean deleteGroup(int group_id)
    {
        // The id is appended to the Groups content URI, so group_id 12 targets only the Groups row
        // whose _id is 12.
        Uri uri = Uri.withAppendedPath(
                ContactsContract.Groups.CONTENT_URI,
                "" + group_id);
  
        mContext.getContentResolver().delete(uri, null, null); 

        // true is returned even when no row was deleted, because the count from delete is ignored.
        return true;
    }


    /**
     * 컨텍 단일 인서트 
     */
    public int insertContact(CContact cContact )
    {
        // 전화번호부 계정을 설정한다.
        ContactAccount contactAccount = cContact.getContactAccount();

        // Each field is pulled from its map by a fixed key that equals an Android type constant.
        // Phone keys 2, 3 and 4 are Phone.TYPE_MOBILE, TYPE_WORK and TYPE_FAX_WORK. Email key 2 is
        // Email.TYPE_WORK. Address keys 1 and 2 are StructuredPostal.TYPE_HOME and TYPE_WORK. This
        // matches how fetchContactsList keys its maps by type.
        CName         cName   = cContact.getName();
        COrganization organization = cContact.getOrganization();
        // office holds key 2 and is written below with TYPE_MOBILE, and mobile holds key 3 and is
        // written with TYPE_WORK. updateContact selects rows with this same pairing, so the two
        // methods must change together.
        CPhone        office = cContact.getPhoneList().get(2);
        CPhone        mobile = cContact.getPhoneList().get(3);
        CPhone        fax    = cContact.getPhoneList().get(4);      // 팩스
        CEmail        email = cContact.getEmailList().get(2);   // 이메일
        CAddress      office_addr = cContact.getAddressList().get(2);
        CAddress      home_addr = cContact.getAddressList().get(1);

        // Every row goes into one applyBatch call, so the raw contact and its data rows are
        // submitted together.
        ArrayList<android.content.ContentProviderOperation> operations =
            new ArrayList<android.content.ContentProviderOperation>();

        // Create our RawContact
        android.content.ContentProviderOperation.Builder builder =
                android.content.ContentProviderOperation
        .newInsert(ContactsContract.RawContacts.CONTENT_URI)
        .withValue(RawContacts.ACCOUNT_TYPE, contactAccount.getAccountType())
        .withValue(RawContacts.ACCOUNT_NAME, contactAccount.getAccountName());

        // The raw contact insert must stay first. Each data row below uses
        // withValueBackReference(RAW_CONTACT_ID, 0), which fills RAW_CONTACT_ID with the id
        // produced by operation 0 of this batch. Reordering would link the data rows to another
        // result.
        operations.add(builder.build());

        // Create a Data record for name
        if(cName != null) {
            builder = android.content.ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                    ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(
                    ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                    cName.getDisplayName());

            operations.add(builder.build());
        }

        // Create a Data record for company details
        if(organization != null) {
            // Organization rows are written with TYPE_WORK. updateContact's organization selection
            // has no type, so it rewrites every organization row of the contact.
            builder = android.content.ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                    ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .withValue(
                    ContactsContract.CommonDataKinds.Organization.COMPANY,
                    organization.getCompany())
                .withValue(
                    ContactsContract.CommonDataKinds.Organization.DEPARTMENT,
                    organization.getDepartment())
                .withValue(
                    ContactsContract.CommonDataKinds.Organization.TITLE,
                    organization.getTitle())
                .withValue(
                    ContactsContract.CommonDataKinds.Organization.TYPE,      
                    android.provider.ContactsContract.CommonDataKinds.Organization.TYPE_WORK);

            operations.add(builder.build());
        }

        // Create a Data record for phone number
        if(office != null) {
            // Null entries are skipped, so a contact without a key-2 phone simply gets no such
            // row.
            builder = android.content.ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    office.getNumber())
                .withValue(
                    ContactsContract.CommonDataKinds.Phone.TYPE, 
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);

            operations.add(builder.build());
        }

        // Create a Data record for phone number
        if(mobile != null) {
            builder = android.content.ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    mobile.getNumber())
                .withValue(
                    ContactsContract.CommonDataKinds.Phone.TYPE, 
                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK);

            operations.add(builder.build());
        }

        // Create a Data record for phone number
        if(fax != null) {
            builder = android.content.ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    fax.getNumber())
                .withValue(
                    ContactsContract.CommonDataKinds.Phone.TYPE, 
                    ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
     
            operations.add(builder.build());
        }

        // Create a Data record for email
        if(email != null) {
            // The email's own type is written here, while updateContact matches emails by
            // TYPE_WORK only.
            builder = android.content.ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                    ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(
                    ContactsContract.CommonDataKinds.Email.DATA,
                    email.getEmailName())
                .withValue(
                    ContactsContract.CommonDataKinds.Email.TYPE, 
                    email.getType());
     
            operations.add(builder.build());
        }
   
        // Create a Data record for address
        if(office_addr != null) {
            // Email.RAW_CONTACT_ID is the same raw_contact_id column as Data, so the back
            // reference links this address like the other rows. FORMATTED_ADDRESS is the same
            // data1 column that fetchContactsList reads as StructuredPostal.DATA.
            builder = android.content.ContentProviderOperation
                .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                    ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                .withValue(
                    ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
                    office_addr.getAddress())
                .withValue(
                    ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                    office_addr.getPostCode())
                .withValue(
                    ContactsContract.CommonDataKinds.StructuredPostal.TYPE, 
                    office_addr.getType());

            operations.add(builder.build());
        }

        // Create a Data record for address
        if(home_addr != null) {
            builder = android.content.ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                    ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                .withValue(
                    ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
                    home_addr.getAddress())
                .withValue(
                    ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                    home_addr.getPostCode())
                .withValue(
                    ContactsContract.CommonDataKinds.StructuredPostal.TYPE, 
                    home_addr.getType());

            operations.add(builder.build());
        }

        // -1 comes back when the batch throws or yields no results.
        int newRowId = -1;

        try {
            ContentProviderResult[] results =
                mContext.getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, operations);

            if(results.length > 0) {
                // results[0] belongs to the raw contact insert, so this is a raw contact id, not a
                // contact id. A URI ending in 203 yields 203, and callers pass it through
                // getContactId(int) before using it as a mid.
                newRowId  = Integer.valueOf(results[0].uri.getLastPathSegment());
                Log.i(Tag, ">>>> insert newRowId ==> " + newRowId);
            }
        } catch(Exception ex){
            // Exceptions are printed and swallowed, so the caller sees only the -1.
            ex.printStackTrace();
        }

        return newRowId;
    }


    /**********************************************************
     - RAW_CONTACTS   > CONTACT_ID 과 연결 된다.
       - CONTACT_ID

     - ContactsContract.Data > RAW_CONTACTS_ID 와 연결 된다.
       - RAW_CONTACTS_ID

     DATA ==>   (table  > ContactsContract.Data )
       ContactsContract.Data.CONTACT_ID    
       ContactsContract.Data.RAW_CONTACT_ID 
       ContactsContract.Data.HAS_PHONE_NUMBER
       mime_type  > ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                    'vnd.android.cursor.item/name'
                    ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
          > vnd.android.cursor.item/group_membership
       data1        > ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
       GroupMembership_group_row_id
                    > ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID

     RAW_CONTACTS ==>   (table  > ContactsContract.RAW_CONTACTS )
       _id          > ContactsContract.RAW_CONTACTS._ID,    
       CONTACT_ID   > ContactsContract.RAW_CONTACTS.CONTACT_ID
       VERSION		> ContactsContract.RAW_CONTACTS.VERSION

    **********************************************************/

    /**
     * RawContactId를 통해서 컨텍 아이디 구하기
     */
    private int getContactId(int rawContactsId)
    {
        // Maps a raw contact id to its aggregate contact id by reading a Data row of that raw
        // contact. A raw contact that has no data rows gives -1 even if it exists.
        String selectWhere = 
          ContactsContract.Data.RAW_CONTACT_ID 
            + " = ?";

        String[] selectWhereParams = 
            new String[]{String.valueOf(rawContactsId)};

        String[] projection = {
  ContactsContract.Data.CONTACT_ID,
  ContactsContract.Data.RAW_CONTACT_ID
        };

        ContentResolver resolver = mContext.getContentResolver();

        Cursor cursor = resolver.query(
          ContactsContract.Data.CONTENT_URI,
          projection, // Which columns to return
          selectWhere,       // Which rows to return
          selectWhereParams, // Selection arguments
          null 
        );

        int contact_id = -1;

        // Only the first row is read, since every Data row of one raw contact carries the same
        // CONTACT_ID.
        if ( cursor.moveToNext() ) {
            contact_id = cursor.getInt(cursor.getColumnIndex(
                            ContactsContract.Data.CONTACT_ID));
        }

        cursor.close();

        return contact_id;
    }


    /**
     * 컨텍 아이디를 통해서 RawContactId 구하기
     */
    private int getRawContactId(int contacts_id)
    {
        // Reverse lookup through Data: it returns the RAW_CONTACT_ID of the first data row for the
        // contact. For a contact aggregated from several raw contacts, only one is returned,
        // chosen by provider order.
        String selectWhere = 
            ContactsContract.Data.CONTACT_ID 
             + " = ?";

        String[] selectWhereParams = 
            new String[]{String.valueOf(contacts_id)};

        String[] projection = {
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.RAW_CONTACT_ID
        };

        ContentResolver resolver = mContext.getContentResolver();

        Cursor cursor = resolver.query(
                ContactsContract.Data.CONTENT_URI,
                projection, // Which columns to return
                selectWhere,       // Which rows to return
                selectWhereParams, // Selection arguments
                null);

        // -1 when the contact has no data rows; addJoinGroupList and deleteJoinGroupList treat
        // that as failure.
        int _id = -1;

        if ( cursor.moveToNext() ) {
            _id = cursor.getInt(cursor.getColumnIndex(
                    ContactsContract.Data.RAW_CONTACT_ID));
        }

        cursor.close();

        return _id;
    }


    /**
     *  컨텍에 그룹 추가
     * >> GroupMembership.GROUP_ROW_ID  
     * > ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID
     * > ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
     
     * > vnd.android.cursor.item/group_membership  
     */

    private boolean addJoinGroupList(CContact cContact)
    {
        Log.d(Tag, "Call addJoinGroupList ~~~~~~ ");

        try {
            // The contact's mid is taken as a contact id and converted to a raw contact id,
            // because membership rows belong to a raw contact.
            int raw_id     = getRawContactId(cContact.getMid());
            if (raw_id == -1) {
                return false;
            }

            // Only the map values are used. Each entry's mid is written as the Groups row id, so a
            // contact joined to groups 5 and 9 gets two membership rows.
            Map<Integer, CJoinGroupId> groupList = cContact.getJoinGroupIdList();

            if (groupList.isEmpty() == false) {
                for (Integer gid: groupList.keySet()) {
                    CJoinGroupId cJoinGroupId = groupList.get(gid);

                    Log.d(Tag, "<< Add cJoinGroupId ==> "
                       + cContact.getMid() + ", "
                       + raw_id + ", " + cJoinGroupId.getMid());

                    // Each group gets its own insert rather than a batch, so a failure partway
                    // leaves the memberships already inserted in place.
                    ContentValues values = new ContentValues();

                    values.put(
            ContactsContract.Data.RAW_CONTACT_ID,
            raw_id);

                    values.put(
        ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,
        cJoinGroupId.getMid());

                    // This literal MIME type equals GroupMembership.CONTENT_ITEM_TYPE, the value
                    // deleteJoinGroupList matches on.
                    values.put(
            ContactsContract.Data.MIMETYPE,
            "vnd.android.cursor.item/group_membership"
            );

                    // Rows are inserted without first looking for an existing membership, so
                    // joining a group twice gives two rows; processContactsExport therefore
                    // deletes memberships before adding them.
                    Uri insertedUri =
                        mContext.getContentResolver().insert(
                            ContactsContract.Data.CONTENT_URI,
                            values);

                    if (insertedUri != null) {
                        Log.d("getLastPathSegment :",
                          "" + insertedUri.getLastPathSegment());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // false for a missing raw contact or any exception; true otherwise, even when some
            // inserts returned a null URI.
            return false;
        }

        return true;
    }


    /**
     *  컨텍에 그룹 삭제
     */
    private int deleteJoinGroupList(CContact cContact)
    {
        Log.d(Tag, "Call deleteJoinGroupList ~~~~~~ ");

        try {
            // Uses the same raw contact resolution as addJoinGroupList, so both act on the same
            // raw contact for a given mid.
            int raw_id = getRawContactId(cContact.getMid());
            if (raw_id == -1) {
                return -1;
            }

            Map<Integer, CJoinGroupId> groupList = cContact.getJoinGroupIdList();

            if (groupList.isEmpty() == false) {
                for (Integer gid : groupList.keySet()) {
                    CJoinGroupId cJoinGroupId = groupList.get(gid);

                    Log.d(Tag, "<< delete cJoinGroupId ==> " + cContact.getMid() + ", "
                            + raw_id + ", " + cJoinGroupId.getMid());

                    // Each delete removes only the membership for one listed group; memberships to
                    // groups not in the list stay. The raw id and group mid are ints placed
                    // straight into the clause, while the MIME type goes through the argument
                    // array.
                    String deleteWhere =
                            ContactsContract.Data.MIMETYPE + " = ?"
                                    + " AND " +
                                    ContactsContract.Data.RAW_CONTACT_ID + " = " + raw_id
                                    + " AND " +
                                    ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " = "
                                    + cJoinGroupId.getMid();

                    String[] selectWhereParams =
                            new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE};

                    // 삭제한 레코드수를 리턴한다.
                    int deleteCode =
                            mContext.getContentResolver().delete(ContactsContract.Data.CONTENT_URI,
                                    deleteWhere,
                                    selectWhereParams
                            );
                    Log.d(Tag, ">>> delete result : " + deleteCode);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 0 is returned both on success and after a caught exception; only a missing raw contact
        // gives -1, and processContactsExport does not read the result.
        return 0;
    }


    /**
     * 그룹 업데이트
     */
    private void updateGroup(final CGroup cGroup)
    {
        // cGroup must be non-null on entry, because its mid is read here before the check below.
        String group_id = String.valueOf(cGroup.getMid());

        ArrayList <
            android.content.ContentProviderOperation > operations =
            new ArrayList<android.content.ContentProviderOperation>();

        android.content.ContentProviderOperation.Builder builder = null;

        // Update the group title
        if(cGroup != null) {
            // Only TITLE changes, and the selection on _ID touches at most one row; the account
            // and visibility stay as they were.
            builder = android.content.ContentProviderOperation
                .newUpdate(ContactsContract.Groups.CONTENT_URI)
                .withSelection(
                    ContactsContract.Groups._ID + "=?",
                    new String[]{ group_id })
                .withValue(ContactsContract.Groups.TITLE, cGroup.getName());

            operations.add(builder.build());
        }

        // Failures are logged and swallowed, so callers get no signal and the in-memory group
        // keeps its new name.
        try {
            ContentProviderResult[] results =
                mContext.getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, operations);
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.i(Tag, ">>>> update Exception ==> " + exception.getMessage());
        }
    }


    /**
     * 업데이트 테스트 이다. ^^
     */
    public void updateGroupTest() {
        // Renames the Groups row with _id 30 to a fixed name; if no such row exists, the update
        // changes nothing.
        CGroup cGroup = new CGroup();
        cGroup.setMid(30);
        cGroup.setName("모바일");

        updateGroup(cGroup);
    }



    /**
     * 컨텍 업데이트
     */
    private void updateContact(CContact cContact)
    {
        Log.d(Tag, "Call updateContact ~~~~~~ ");

        CName         cName   = cContact.getName();
        Map<Integer, CJoinGroupId>  cJoinGroupId = cContact.getJoinGroupIdList();
        COrganization organization = cContact.getOrganization();
        // Uses the same fixed keys as insertContact. Key 2 is matched as TYPE_MOBILE, key 3 as
        // TYPE_WORK and key 4 as TYPE_FAX_WORK, mirroring what insertContact wrote.
        CPhone        office = cContact.getPhoneList().get(2);
        CPhone        mobile = cContact.getPhoneList().get(3);
        CPhone        fax    = cContact.getPhoneList().get(4);      // 팩스
        CEmail        email = cContact.getEmailList().get(2);   // 이메일
        CAddress      office_addr = cContact.getAddressList().get(2);
        CAddress      home_addr   = cContact.getAddressList().get(1);

        // The contact's mid is used as CONTACT_ID in every selection, so an update touches all raw
        // contacts and data rows aggregated under that contact.
        String contact_id = String.valueOf(cContact.getMid());

        ArrayList<android.content.ContentProviderOperation> operations =
                new ArrayList<android.content.ContentProviderOperation>();

        // Sets account name and type on each raw contact of the contact to the account carried by
        // cContact.
        android.content.ContentProviderOperation.Builder builder = android.content.ContentProviderOperation
            .newUpdate(android.provider.ContactsContract.RawContacts.CONTENT_URI)
            .withSelection(RawContacts.CONTACT_ID + "=?", new String[]{ contact_id });

        builder.withValue(RawContacts.ACCOUNT_TYPE,
                cContact.getContactAccount().getAccountType());

        builder.withValue(RawContacts.ACCOUNT_NAME,
                cContact.getContactAccount().getAccountName());

        operations.add(builder.build());

        // Create a Data record for name
        if (cName != null) {
            // These are updates only: a field whose row does not exist yet, such as a fax added
            // later, matches nothing and is not created.
            builder = ContentProviderOperation
                .newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(
                    ContactsContract.Data.CONTACT_ID + "=? AND "
                    + ContactsContract.Data.MIMETYPE  + " = ?",      
                    new String[]{ contact_id,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE })
                .withValue(
                    ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                    cName.getDisplayName());

            operations.add(builder.build());
        }

        // Create a Data record for company details
        if (organization != null) {
            builder = ContentProviderOperation
                .newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(
                    ContactsContract.Data.CONTACT_ID + "=? AND "
                    + ContactsContract.Data.MIMETYPE  + " = ?", 
                    new String[]{ contact_id,
                        ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE })
                .withValue(
                    ContactsContract.CommonDataKinds.Organization.COMPANY,
                    organization.getCompany())
                .withValue(
                    ContactsContract.CommonDataKinds.Organization.DEPARTMENT,
                    organization.getDepartment())
                .withValue(
                    ContactsContract.CommonDataKinds.Organization.TITLE,
                    organization.getTitle());

            operations.add(builder.build());
        }

        // Create a Data record for phone number office
        if(office != null) {
            // Rows are matched by contact, MIME type and phone type, so a contact with two numbers
            // of one type gets both set to the same number.
            builder = ContentProviderOperation
                .newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(
                    ContactsContract.Data.CONTACT_ID + "=? AND "
                    + ContactsContract.Data.MIMETYPE  + " = ? AND "
                    + ContactsContract.CommonDataKinds.Phone.TYPE + "=?", 
                    new String[] { contact_id,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)})
                .withValue(
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    office.getNumber());
      
            operations.add(builder.build());
        }

        // Create a Data record for phone number mobile
        if (mobile != null) {
            builder = ContentProviderOperation
                .newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(
                    ContactsContract.Data.CONTACT_ID + "=? AND "
                    + ContactsContract.Data.MIMETYPE  + " = ? AND "
                    + ContactsContract.CommonDataKinds.Phone.TYPE + "=?", 
                    new String[] { contact_id,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_WORK)})
                .withValue(
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    mobile.getNumber());
      
            operations.add(builder.build());
        }

        // Create a Data record for phone number fax
        if (fax != null) {
            builder = ContentProviderOperation
                .newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(
                    ContactsContract.Data.CONTACT_ID + "=? AND "
                    + ContactsContract.Data.MIMETYPE  + " = ? AND "
                    + ContactsContract.CommonDataKinds.Phone.TYPE 
                    + "=?", 
                    new String[] { contact_id,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK)})
                .withValue(
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    fax.getNumber());

            operations.add(builder.build());

        }

        // Create a Data record for email
        if (email != null){
            // Emails are matched by TYPE_WORK regardless of email.getType(), in line with
            // fetchContactsList keeping only work emails.
            builder = ContentProviderOperation
                .newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(
                    ContactsContract.Data.CONTACT_ID + "=? AND "
                    + ContactsContract.Data.MIMETYPE  + " = ? AND "
                    + ContactsContract.CommonDataKinds.Email.TYPE + "=?", 
                    new String[] { contact_id,
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                        String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_WORK)})
                .withValue(
                    ContactsContract.CommonDataKinds.Email.DATA,
                    email.getEmailName());

            operations.add(builder.build());
        }

        // Create a Data record for address
        if (office_addr != null) {
            // Addresses are matched by the entry's own type, so an office_addr of type 2 updates
            // only TYPE_WORK postal rows.
            builder = ContentProviderOperation
                .newUpdate(android.provider.ContactsContract.Data.CONTENT_URI)
                .withSelection(
                    ContactsContract.Data.CONTACT_ID + "=? AND "
                    + ContactsContract.Data.MIMETYPE  + " = ? AND "
                    + ContactsContract.CommonDataKinds.StructuredPostal.TYPE + "=?", 
                    new String[] { contact_id,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                        String.valueOf(office_addr.getType())})
                .withValue(
                    ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
                    office_addr.getAddress())
                .withValue(
                    ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                    office_addr.getPostCode());

            operations.add(builder.build());
        }

        // Create a Data record for address
        if (home_addr != null) {
            builder = ContentProviderOperation
                .newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(
                    ContactsContract.Data.CONTACT_ID + "=? AND "
                    + ContactsContract.Data.MIMETYPE  + " = ? AND "
                    + ContactsContract.CommonDataKinds.StructuredPostal.TYPE + "=?", 
                    new String[] { contact_id,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                        String.valueOf(home_addr.getType())})
                .withValue(
                    ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
                    home_addr.getAddress())
                .withValue(
                    ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                    home_addr.getPostCode());

            operations.add(builder.build());
        }

        // Every update runs in one batch; the result array is discarded, and exceptions are logged
        // and swallowed.
        try {
            ContentProviderResult[] result =
                mContext.getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, operations);

        } catch (Exception exception) {
            exception.printStackTrace();

            Log.i(Tag, ">>>> update Exception ==> " + exception.getMessage());
        }
    }



    /** Raw 컨텍 아이디로 컨텍 아이디를 구한다.
     * @param context
     */
    private static long getContactId(Context context, long rawContactId) {
        // Maps a raw contact id to its contact id through RawContacts rather than Data, so a raw
        // contact with no data rows still resolves. It returns -1 when no row matches or the query
        // throws. Calls with a single int argument resolve to the other getContactId overload.
        long contactId = -1;
        
        Cursor cursor = null;
        try {
          cursor = context.getContentResolver().query(
            RawContacts.CONTENT_URI, 
            new String[]{RawContacts.CONTACT_ID},
            "_id=" + rawContactId,
            null,
            null);
          
          if(cursor.moveToFirst()) {
             contactId = 
                 cursor.getLong(cursor.getColumnIndex(RawContacts.CONTACT_ID));
          }

        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if(cursor != null) {
               cursor.close();
            }
        }
        return contactId;
    }
    

    /** 전화번호부 데이터를 읽어온다
     */
    public void loadNAContactsData(){
        // Rebuilds mMobileContacts from scratch in a fixed order. It clears the set, loads groups
        // and picks the default account from them. It then drops other accounts' groups, loads
        // contacts and drops other accounts' contacts.
        mMobileContacts.removeAll();
        fetchGroupList();
        // The choice depends on the loaded groups, so fetchGroupList must run first. The result
        // must be non-null, because both filters below read its account name.
        mDefaultContactAccount = getContactAccountEx2();

        //////////////////////////////////////////////////////////////////
        // 다른 계정의 정보는 제외한다.
        //////////////////////////////////////////////////////////////////
        for (Iterator<Integer> i =
                 mMobileContacts.groupList.getGroupList().keySet().iterator();
             i.hasNext();) {
            // Removal goes through this iterator, which keeps the iteration over the key set
            // valid.
            int mid = i.next().intValue();
            CGroup cGroup = mMobileContacts.groupList.getGroupList().get(mid);

            Log.i(Tag, "groupList ==> " + cGroup.getMid() + "," + cGroup.getGid() + "/" + cGroup.getName());
            Log.i(Tag, ">> getAccountName : " + cGroup.getContactAccount().getAccountName());
            Log.i(Tag, ">> getAccountType : " + cGroup.getContactAccount().getAccountType());

            // Groups are kept by account name alone, so accounts that share a name but differ in
            // type would both stay.
            if (!cGroup.getContactAccount().getAccountName().equals(
                    mDefaultContactAccount.getAccountName())) {

                i.remove();
            }
        }

        // Contacts are fetched after the group filter. A contact whose memberships all point at
        // groups dropped above ends up with an empty join list in fetchContactsList and is skipped
        // there.
        fetchContactsList();

        for (Iterator<Integer> i =
                 mMobileContacts.contactList.getContactList().keySet().iterator();
             i.hasNext();) {

            Log.i(Tag, "##########################################");

            int mid = i.next().intValue();
            CContact cContact = mMobileContacts.contactList.getContactList().get(mid);

            Log.i(Tag, "mid / displayName ==> " + cContact.getMid() + " / " + cContact.getName().getDisplayName());
            Log.i(Tag, ">> getAccountName : " + cContact.getContactAccount().getAccountName());
            Log.i(Tag, ">> getAccountType : " + cContact.getContactAccount().getAccountType());

            // 소속그룹 정보
            for (CJoinGroupId cJoingroupId: cContact.getJoinGroupIdList().values()) {
                Log.i(Tag, ">> 소속그룹 : " + cJoingroupId.getMid() );
            }

            // 전화번호
            for(CPhone cPhone: cContact.getPhoneList().values()){
                Log.i(Tag, ">> 전화번호 : " + cPhone.getNumber() + ", " + cPhone.getTypeString());
            }

            // 주소
            for(CAddress cAddress: cContact.getAddressList().values()){
                Log.i(Tag, ">> 주소 : " + cAddress.getAddress() + ", " + cAddress.getTypeString());
            }

            // A contact's account comes from its first raw contact; contacts whose account name
            // differs from the default are removed through the iterator.
            if(!cContact.getContactAccount().getAccountName().equals(
                    mDefaultContactAccount.getAccountName())) {
                i.remove();

                Log.i(Tag, "<<<<<<<< deleted" );
            }
        }
    }


    /**
     * 기본그룹여부를 확인한다.
     * @param sourceGroup
     * @return CGroup 모바일그룹
     */
    private CGroup findMobileDefaultGroup(CGroup sourceGroup) {

        // Only these fixed names count as default groups, plus ICE when the default account name
        // equals the marker exactly; any other name returns null without a scan. A groupware group
        // named Family maps to the phone's existing Family group instead of creating a second one.
        if(sourceGroup.getName().equals("Friends")
                || sourceGroup.getName().equals("Coworkers")
                || sourceGroup.getName().equals("Family")
                || sourceGroup.getName().equals("My Contacts")
                || (mDefaultContactAccount.getAccountName()
                .equals("vnd.sec.contact.phone")
                && sourceGroup.getName().equals("ICE"))){

            // The first phone group with the same name is returned, so map order decides when
            // several match.
            for (Integer gid : mMobileContacts.groupList.getGroupList().keySet()) {
                int mid = gid;
                CGroup cGroup = mMobileContacts.groupList.getGroupList().get(mid);

                if(cGroup.getName().equals(sourceGroup.getName())) {
                    return cGroup;
                }
            }
        }

        return null;

    }


    /**
     * 그룹웨어의 미지정 그룹(gid 0)을 찾는다.
     */
    private CGroup findGWUnclassifiedGroup() {
        // Looks up gid 0 in the reference set, so the result depends on loadMobileReferContacts
        // having run.
        return mMobileReferContacts.groupList.findGid(0);
    }



    /**
     * SQLite를 호출해서 전화번호부 그룹 정보를 가져온다.
     * @return 그룹정보
     */
    private boolean fetchGroupList() {
        Map<Integer, Map<Integer,String>> groupList = new HashMap<Integer, Map<Integer,String>>();

        // _id
        // account_name
        // account_type [com.google]
        // deleted [0]
        // version [0]
        // dirty [0]
        // title [Friends]
        // notes []
        // group_is_read_only [0]
        // system_id []
        // should_sync [0]
        // star_id []

        String[] projection = {
            android.provider.ContactsContract.Groups._ID,
            android.provider.ContactsContract.Groups.TITLE,
            android.provider.ContactsContract.Groups.ACCOUNT_NAME,
            android.provider.ContactsContract.Groups.ACCOUNT_TYPE,
            android.provider.ContactsContract.Groups.DELETED,
            android.provider.ContactsContract.Groups.GROUP_VISIBLE
        };

        // Deleted groups are excluded by the query; the deleted == 1 test below repeats this as a
        // second guard.
        String selection =
            android.provider.ContactsContract.Groups.DELETED + "= 0 ";

        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(
            android.provider.ContactsContract.Groups.CONTENT_URI, 
            projection,
            selection,
            null,
            null);

        // This one value is stamped as the uid of every group loaded here. processContactsExport
        // compares uids to decide whether a groupware entry belongs to this device.
        String strDeviceUUID = NaonJNI.getDeviceUUID(mContext);

        while (cursor.moveToNext()) {
            CGroup cGroup = new CGroup();
            int mid = cursor.getInt(cursor.getColumnIndex(ContactsContract.Groups._ID));
            String groupName = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
            int deleted = cursor.getInt(cursor.getColumnIndex(ContactsContract.Groups.DELETED));

            if(deleted == 1) {
                Log.i(Tag, "deleted ==> " + groupName + ", " + mid);
                continue;
            }

            // 그룹이름에 이상한게 들어와서 정리해준다.
            // Group: Personal
            if(groupName.contains("Group:")) {
                // Strips a label prefix, so "Group: Personal" becomes "Personal": indexOf finds
                // "Group:", 6 is its length, and trim removes the space.
                groupName =
                    groupName.substring(groupName.indexOf("Group:") + 6).trim();
            }

            // 단말기 새로운 버전에 이름이 있다. Favorite_
            if(groupName.contains("Favorite_")) {
                // Any title containing Favorite_ collapses to the single name Favorite, so several
                // such groups would end up with one shared name.
                groupName = "Favorite";
            }


            // 단말기 새로운 버전에 이름이 있다. Starred in Android
            if(groupName.contains("Starred in Android")) {
                // These groups are left out of mMobileContacts entirely, so they take no part in
                // syncing or membership lookups.
                Log.i(Tag, "예외처리 ==> " + groupName + ", " + mid);
                continue;
            }

            cGroup.setMid(mid);
            // gid -1 marks a group not yet matched to a groupware entry; processContactsInit and
            // processContactsExport set other values later.
            cGroup.setGid(-1);                  // 임시로 입력해준다.
            cGroup.setUid(String.format("%s", strDeviceUUID));
            cGroup.setName(groupName);

            //계정을 읽는다.
            String account_name  = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.ACCOUNT_NAME));
            String account_type  = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.ACCOUNT_TYPE));
            cGroup.getContactAccount().setAccountName(account_name);
            cGroup.getContactAccount().setAccountType(account_type);

            // Elsewhere this map is read and written with mid as the key, for example
            // getGroupList().get(mid) in processContactsInit.
            mMobileContacts.groupList.put(cGroup);
        }

        cursor.moveToLast();

        if(cursor != null) {
           cursor.close();
           cursor = null;
        }

        return true;
    }


    /**
     * 전화번호 리스너를 설정한다.
     * @param loadContactDataListener
     */
    public void setLoadContactDataListener(LoadContactDataListener loadContactDataListener) {
        this.mLoadContactDataListener = loadContactDataListener;
    }


    /**
     * SQLite를 호출해서 전화번호부 정보를 가져온다.
     * @return 그룹정보 결과값
     */
    private boolean fetchContactsList() {

        // The outer query reads all Data rows sorted by display name, not one row per contact. A
        // contact with several data rows therefore passes through the loop once per row and is
        // rebuilt each time.
        String[] projection = {
            "contact_id", ContactsContract.Data.DISPLAY_NAME
        };

        // 표시이름 순으로 정렬한다.
        String sortOrder = ContactsContract.Data.DISPLAY_NAME
                         + " COLLATE LOCALIZED ASC";

        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(
            ContactsContract.Data.CONTENT_URI,
            projection,   // Which columns to return
            null,         // Which rows to return (all rows)
            null,         // Selection arguments (none)
            sortOrder);   // Put them in ascending order

        // The same device value is stamped as uid on each contact, as in fetchGroupList.
        String strDeviceUUID = NaonJNI.getDeviceUUID(mContext);

        int i = 0;
        // count is the number of data rows, so progress follows rows: with 200 rows, after 50 the
        // listener gets (int)(50/200*100) = 25. Each report uses i before it is incremented, so
        // with 100 rows the last in-loop value is 99, and 100 comes after the loop.
        int count = cursor.getCount();

        while (cursor.moveToNext()) {

            if(mLoadContactDataListener != null && count > 0) {
                mLoadContactDataListener.onProgressUpdate(
                        (int) ((float) i / count * 100.0));
                i++;
            }

            // A fresh contact per row; the source target is copied from the contact list so the
            // object reports the phone source.
            CContact cContact = new CContact();
            cContact.seteNSrcTarget(mMobileContacts.contactList.geteNSrcTarget());

            // _id [12]
            // data_set [com.google.android.gm]
            // raw_contact_id [12]
            // mimetype_id [13]
            // is_primary [0]
            // is_super_primary [0]
            // data_version [0]
            // data1
            // data2
            // data3
            // data4 []
            // data5 []

            // 컨텍의 순번
            int contact_id   = cursor.getInt(cursor.getColumnIndex("contact_id"));

            Log.i(Tag, "######## " + contact_id + "/0 #############################");
            if(contact_id == 4){
                Log.i(Tag,"this is break");
            }

            // gid -1 until reconciliation assigns a real value.
            cContact.setMid(contact_id);
            cContact.setGid(-1);            // 임시로 입력해준다.
            cContact.setUid(String.format("%s", strDeviceUUID));

            // 전화번호에서 계정을 가져온다
            {
                // The account comes from the contact's first raw contact. Contacts of other
                // accounts are filtered later in loadNAContactsData, not here.
                ContactAccount contactAccount = getContactAccountWithId(contact_id);
                cContact.setContactAccount(contactAccount);
            }

            { // Fetch Groups
                // Selects every group_membership Data row of this contact, ordered by group row
                // id.
                String selection =
                    ContactsContract.Data.MIMETYPE + " = ?" + " AND " +
                    ContactsContract.Data.CONTACT_ID + " = ?";

                String[] selectArgs =
                {
                    ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
                    String.valueOf(contact_id)
                };

                String groupSortOrder = ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID;

                Cursor pCur = resolver.query(
                  ContactsContract.Data.CONTENT_URI,
                  null, // Which columns to return
                  selection, // Which rows to return
                  selectArgs, // Selection arguments
                  groupSortOrder);
                
                cContact.getJoinGroupIdList().clear();

                // With no membership rows, the contact is joined to the phone group whose mid is
                // 0, if mMobileContacts has one, and the join is stored under key 0.
                if(pCur.getCount() <= 0) {
                    CGroup cGroup =
                       mMobileContacts.groupList.findMid(0);

                    if(cGroup != null) {
                        CJoinGroupId cJoinGroupId = new CJoinGroupId();
                        cJoinGroupId.setGid(-1);            // 임시로 입력해준다.
                        cJoinGroupId.setMid(cGroup.getMid());
                        cContact.getJoinGroupIdList().put(0, cJoinGroupId);
                    }

                } else {

                    // Each membership row names a Groups row id; it is kept only if that id is
                    // among the loaded groups.
                    while (pCur.moveToNext()) {

                        int gid = pCur.getInt(pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID));

                        CGroup cGroup =
                              mMobileContacts.groupList.findMid(gid);

                        if(cGroup != null) {
                            {
                                CJoinGroupId cJoinGroupId = new CJoinGroupId();
                                cJoinGroupId.setGid(-1);            // 임시로 입력해준다.
                                cJoinGroupId.setMid(cGroup.getMid());
                                // Joins are keyed by group row id, so duplicate membership rows
                                // for one group give a single entry. Memberships to groups missing
                                // from mMobileContacts, such as skipped or filtered ones, are
                                // dropped.
                                cContact.getJoinGroupIdList().put(gid, cJoinGroupId);
                            }
                        }
                    }
                }

                pCur.close();

                // A contact left with no usable group is discarded before any name, phone or
                // address query runs, so only contacts in a loaded group reach mMobileContacts.
                if(cContact.getJoinGroupIdList().size() == 0) {
                    cContact.removeAll();
                    continue;
                }
            }


            /////////////////////////////////////////////////////////////////////
            // 컨텍의 이름을 설정한다.
            /////////////////////////////////////////////////////////////////////
            if(true) {

                // Name rows of this contact ordered by given name. Only the first is read, so with
                // several name rows the one with the lowest given name in sort order wins.
                String selection =
                    ContactsContract.Data.MIMETYPE + " = ?" + " AND " +
                    ContactsContract.Data.CONTACT_ID + " = ?";

                String[] selectArgs =
                {
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                    contact_id + ""
                };

                String nameSortOrder =
                      ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME;

                Cursor pCur = resolver.query(
                  ContactsContract.Data.CONTENT_URI,
                  null, // Which columns to return
                  selection, // Which rows to return
                  selectArgs, // Selection arguments
                  nameSortOrder);

                // 컨택에 맞는 이름을 구해온다.
                if (pCur.moveToNext()) {
                  
                  // Do something with Names
                  String givenName = pCur.getString(
                    pCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                  
                  String familyName = pCur.getString(
                    pCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                  
                  String displayName = pCur.getString(
                    pCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
                  
                  // A contact with no name row keeps whatever name a new CContact starts with.
                  CName cName = new CName();
                  cName.setGivenName(givenName);
                  cName.setFamilyName(familyName);
                  cName.setDisplayName(displayName);
                  cContact.setName(cName);

                  Log.d(Tag, "이름: (" + givenName + " - " + familyName + ")" + ", " + displayName);
                }

                pCur.close();

            }


            ///////////////////////////////////////////////////////////////////////////////
            // 근무처 정보 설정
            ///////////////////////////////////////////////////////////////////////////////
            if(true){
                // Unlike the name block, this loops over every organization row and calls
                // setOrganization each time, so the last row in COMPANY order is the one kept.
                String selection =
                    ContactsContract.Data.MIMETYPE + " = ?" + " AND " +
                    ContactsContract.Data.CONTACT_ID + " = ?";

                String[] selectArgs =
                {
                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
                    contact_id + ""
                };

                String orgSortOrder =
                   ContactsContract.CommonDataKinds.Organization.COMPANY;

                Cursor pCur = resolver.query(
                  ContactsContract.Data.CONTENT_URI,
                  null, // Which columns to return
                  selection, // Which rows to return
                  selectArgs, // Selection arguments
                  orgSortOrder);

                // 컨택에 맞는 근무처 정보를 구해온다.
                while (pCur.moveToNext()) {

                    String company = pCur.getString(
                           pCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));

                    String department = pCur.getString(
                            pCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT));

                    String title = pCur.getString(
                            pCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));

                    COrganization cOrganization = new COrganization();
                    cOrganization.setCompany(company);
                    cOrganization.setDepartment(department);
                    cOrganization.setTitle(title);

                    cContact.setOrganization(cOrganization);
                }

                pCur.close();
            }


            /////////////////////////////////////////////////////////////////////
            // 컨텍의 전화번호 설정
            /////////////////////////////////////////////////////////////////////
            if(true) {
                // 컨텍 프로젝션
                String projectionPhone[] = {
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.TYPE
                };

                // 컨텍에 해당되는 번호를 읽어 들여온다.
                String phoneWhere =
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contact_id;

                      
                // Columns are read by position, following projectionPhone: index 1 is the number,
                // 2 the display name and 3 the type.
                Cursor phoneCursor = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projectionPhone,
                    phoneWhere,
                    null,
                    null);
                      
                // The lists are cleared before filling, so each pass over the contact starts
                // empty.
                cContact.getPhoneList().clear();
                while (phoneCursor.moveToNext()) {

                    // 전화번호
                    String number = phoneCursor.getString(1);

                    // 표시이름
                    String displayName = phoneCursor.getString(2);

                    // 번호 타입
                    int phoneType  = phoneCursor.getInt(3);

                    // Only work, mobile and work-fax numbers are kept. Their type values 3, 2 and
                    // 4 become the map keys that insertContact and updateContact look up, and a
                    // second number of the same type goes under the same key as the first.
                    boolean bValid = false;
                    if((phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK)        //근무처
                       || (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)   //휴대폰
                       || (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK))//근무처팩스 
                    {

                        bValid = true;
                    }

                    if(bValid) {
                        CPhone cPhone = new CPhone();
                        cPhone.setDisplayName(displayName);
                        cPhone.setNumber(number);
                        cPhone.setType(phoneType);
                        cContact.getPhoneList().put(phoneType, cPhone);

                        Log.d(Tag, "전화번호[]: " + number + "," +
                            displayName + "," + phoneType
                            + "[" + cPhone.getTypeString() + "], "
                            + contact_id + "/0");
                    }
                }

                phoneCursor.close();
            }

            /////////////////////////////////////////////////////////////////////
            // 컨택의 이메일 설정 
            /////////////////////////////////////////////////////////////////////
            if(true) {
                String projectionEmail[] = {
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Email.DATA,
                    ContactsContract.CommonDataKinds.Email.TYPE
                };

                String emailWhere =
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + contact_id;
              
                Cursor emailCursor = resolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    projectionEmail,
                    emailWhere,
                    null,
                    null);
                      
                cContact.getEmailList().clear();
                // Email columns by position, following projectionEmail: 1 is the address and 2 the
                // type.
                while(emailCursor.moveToNext()) {
                    String emailName = emailCursor.getString(1);
                    int    type      =  emailCursor.getInt(2);
                    boolean bValid = false;
                    // Only TYPE_WORK emails, value 2, are kept and keyed by type, so the email
                    // ends up under key 2, where insertContact and updateContact read it.
                    if(type == ContactsContract.CommonDataKinds.Email.TYPE_WORK ) {
                        bValid = true;
                    }
                    if(bValid) {
                        CEmail cEmail = new CEmail();
                        cEmail.setEmailName(emailName);
                        cEmail.setType(type);
                        cContact.getEmailList().put(type,cEmail);
                    }
                }

                emailCursor.close();
            }
                    

            /////////////////////////////////////////////////////////////////////
            // 컨택 주소 설정
            /////////////////////////////////////////////////////////////////////
            if(true) {
                String addrWhere =
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = " + contact_id;
                      
                // Postal rows are read with every column; StructuredPostal.DATA is the formatted
                // address.
                Cursor addrCursor = resolver.query(
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                    null,
                    addrWhere,
                    null,
                    null);
                      
                cContact.getAddressList().clear();
                while(addrCursor.moveToNext()) {
                    String address  =  addrCursor.getString(
                        addrCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));

                    int     type    = addrCursor.getInt(
                        addrCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));

                    String  postCode = addrCursor.getString(
                        addrCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));

                    boolean bValid = false;
                    // Home (1) and work (2) addresses are kept, each under its type as key; other
                    // address types are ignored.
                    if((type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK)
                        || (type == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME)) {
                        bValid = true;
                    }
                    if(bValid) {
                        CAddress cAddress = new CAddress();
                        cAddress.setAddress(address);
                        cAddress.setPostCode(postCode);
                        cAddress.setType(type);

                        cContact.getAddressList().put(type, cAddress);
                    }
                }

                addrCursor.close();
            }

            // The finished contact goes to contactList.put; a contact reached through several data
            // rows is put once per row.
            mMobileContacts.contactList.put(cContact);
        }

        if(cursor != null) {
           cursor.close();
           cursor = null;
        }

        // The final 100 is sent only when a listener is set and the query returned at least one
        // row.
        if(mLoadContactDataListener != null && count > 0) {
            mLoadContactDataListener.onProgressUpdate(100);
        }

        return true;
    }


    /**
     * 그룹웨어가 모바일폰을 올려놓은 전화번호부 데이터만 읽어온다.
     */
    public void loadMobileReferContacts() {
        try {
            // Cleared first, so a missing file leaves the reference set empty rather than stale.
            mMobileReferContacts.removeAll();

            // Reads the reference file from the contacts directory; a null result means there was
            // nothing to load.
            byte[] contactData = Util.LoadByteFile(
                            mContext, "contacts", SAVED_MOBILE_CONTACTS_FILE);

            if(contactData == null) {
                return;
            }
            String strValue = new String(contactData);
            // The file holds text produced by Util.GetSeedEncPass in saveMobileReferContacts.
            // Util.GetSeedDec turns it back into JSON text before parsing.
            strValue = Util.GetSeedDec(strValue);

            Log.i(Tag, "loadMobileReferContacts ==>   " + "\n\n" + strValue + "\n\n");

            JSONObject jsonObj = new JSONObject(strValue);
            // Only JSONException is caught; other exceptions from the Util calls or the parser
            // reach the caller.
            mMobileReferContacts.jsonParser(jsonObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 그룹웨어에서 받은 전화번호부 정보를 로드한다.
     * @param contactsJsonString
     */
    public void loadGwRecvContactsData(String contactsJsonString)
    {
        // Null or empty input returns before removeAll, so previously received data stays in
        // place.
        if((contactsJsonString == null) // 데이터가 없는 경우 1 
            || (contactsJsonString.length() == 0)) { 
            return;
        }

        try {
            // Cleared only once the input is non-empty. Text that fails to parse leaves the set
            // empty, since the JSONObject constructor throws before jsonParser runs.
            mGwRecvContacts.removeAll();
            JSONObject jsonObj = new JSONObject(contactsJsonString);
            mGwRecvContacts.jsonParser(jsonObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 그룹웨어에 저장할 전화번호부 JSON 데이터를 저장내 파일로 저장하자 ^^
     * @param contactList
     */
    public void saveMobileReferContacts(JSONObject contactList)
    {
        // A null argument returns without touching the file.
        if(contactList == null) {
            return;
        }

        Log.i(Tag, ">> contactList.toJSONObject :" + "\n "
              + contactList.toString());

        String contentJsonStr  = contactList.toString();
        // The JSON text goes through Util.GetSeedEncPass and is written as bytes;
        // loadMobileReferContacts reverses this with Util.GetSeedDec.
        contentJsonStr = 
            new String(Util.GetSeedEncPass(contentJsonStr));

        // getBytes here and new String when loading both use the platform default charset, so
        // writing and reading must happen under the same default.
        Util.WriteByteFile(mContext,
                "contacts", SAVED_MOBILE_CONTACTS_FILE,
                contentJsonStr.getBytes(), false);
    }


    /**
     * 전화번호부를 디버깅을 위해서 JSON 형태로 저장한다.
     * @param contactList JSON 전화번호부 정보
     * @param fileName 파일 이름
     */
    public void saveDebugData(JSONObject contactList, final String fileName) {
        // Uses the same encode-and-write path as saveMobileReferContacts but with a
        // caller-supplied name in the same directory, so passing refer_contacts.dat would replace
        // the reference file.
        if(contactList == null) {
            return;
        }

        Log.i(Tag, ">> contactList.toJSONObject :" + "\n "
              + contactList.toString());

        String contentJsonStr  = contactList.toString();
        contentJsonStr = 
            new String(Util.GetSeedEncPass(contentJsonStr));

        Util.WriteByteFile(mContext,
                "contacts", fileName,
                contentJsonStr.getBytes(), false);
    }


    /**
     * 그룹웨어 모바일 피드백 정보 반영한다.
     * @return 연락처초기화 성공여부
     */
    public boolean processContactsInit() {

        // Brings the reference set in line with the freshly loaded phone set without touching the
        // provider. New phone entries are copied in, gids are adjusted for known ones, and entries
        // no longer on the phone are removed.
        CGroupList   mobileGroupList = mMobileContacts.groupList;
        CGroupList   referGroupList  = mMobileReferContacts.groupList;

        CContactList mobileContactList = mMobileContacts.contactList;
        CContactList referContactList =  mMobileReferContacts.contactList;

        // 저장하기 위해서 이전 정보를 처리 해준다.
        if(mobileGroupList.getGroupList().isEmpty()
            && mobileContactList.getContactList().isEmpty()) {
            // Returns false without changes when the phone set holds neither groups nor contacts,
            // as it does before loadNAContactsData has run.
            return false;
        } 
        
        ///////////////////////////////////////////////////////////////////////////
        // 그룹의 정보를 읽어온다.
        ///////////////////////////////////////////////////////////////////////////
        for (CGroup cGroup : mobileGroupList.getGroupList().values()){
            Integer mid = cGroup.getMid();

            //있는지 체크한다.
            CGroup cReferGroup = referGroupList.getGroupList().get(mid);
            // The reference entry is looked up by the phone group's mid.
            if(cReferGroup != null) {
                // 단말 저장 데이터가 있는 경우
                if(cReferGroup.getGid() == 0) {
                    // A reference gid of 0 is copied onto the phone group; any other reference gid
                    // resets the phone group to -1. The reference entry itself is left unchanged.
                    cGroup.setGid(cReferGroup.getGid());
                } else {
                    cGroup.setGid(-1);
                }

            } else{
                // A group unknown to the reference set is copied by round-tripping through
                // toJSONObject and jsonParser, giving a separate object that later edits to the
                // phone group do not reach.
                CGroup cNewGroup = new CGroup();
                cNewGroup.jsonParser(cGroup.toJSONObject());
                referGroupList.getGroupList().put(mid, cNewGroup);
            }
        }


        ///////////////////////////////////////////////////////////////////////////
        // 연락처의 정보를 읽어온다.
        ///////////////////////////////////////////////////////////////////////////
        for (CContact cContact : mobileContactList.getContactList().values()) {
            Integer mid = cContact.getMid();

            //있는지 체크한다.
            CContact cReferContact =
                    referContactList.getContactList().get(mid);
            if(cReferContact != null) {
                // 단말 저장 데이터가 있는 경우
                if(cReferContact.getGid() == 0) {
                    cContact.setGid(cReferContact.getGid());
                } else {
                    cContact.setGid(-1);
                }

            } else{
                // Contacts use the same JSON round trip, and the copy is created with the MOBILE
                // source target.
                CContact cNewContact = new CContact(NAContacts.ENSrcTarget.MOBILE);
                cNewContact.jsonParser(cContact.toJSONObject());
                referContactList.getContactList().put(mid, cNewContact);
            }
        }


        ///////////////////////////////////////////////////////////////////////////
        // 지워진 그룹을 지워준다.
        ///////////////////////////////////////////////////////////////////////////
        for (Iterator<Integer> i =
          referGroupList.getGroupList().keySet().iterator();
            i.hasNext();) {

            int mid = i.next().intValue();

            // A reference key absent from the phone set means that phone entry no longer exists,
            // so the reference copy is dropped.
            if(!mobileGroupList.getGroupList().containsKey(mid)) {
                referGroupList.getGroupList().remove(mid);
                // The removal goes through the map, not the iterator, so a new iterator is taken
                // from the start. Kept keys are scanned again, which changes nothing because they
                // pass the test again.
                i = referGroupList.getGroupList().keySet().iterator();
            }
        }


        ///////////////////////////////////////////////////////////////////////////
        // 지워진 연락처을 지워준다.
        ///////////////////////////////////////////////////////////////////////////
        for (Iterator<Integer> i =
             referContactList.getContactList().keySet().iterator();
             i.hasNext();) {

            int mid = i.next().intValue();

            if(!mobileContactList.getContactList().containsKey(mid)) {
                referContactList.getContactList().remove(mid);
                // Same restart after removal as for groups.
                i = referContactList.getContactList().keySet().iterator();
            }
        }

        return true;
    }


    /**
     *  그룹웨어 연락처를 모바일 전화번호부에 반영한다.
     * @return 연락처 Export 성공여부
     */
    public boolean processContactsExport() {
        // 디버깅을 위해 수신 데이터를 저장한다.
        saveDebugData(mGwRecvContacts.toJSONObject(),
                "debug_export_GwRecvContacts.txt");

        // The change record starts empty on each export and collects the groups and contacts this
        // run creates or maps.
        mContactInfoUpdateData.removeAll();

        CGroupList   mobileGroupList = mMobileContacts.groupList;
        CGroupList   referGroupList  = mMobileReferContacts.groupList;
        CGroupList   gwGroupList     = mGwRecvContacts.groupList;

        CContactList mobileContactList = mMobileContacts.contactList;
        CContactList referContactList  = mMobileReferContacts.contactList;
        CContactList gwContactList     = mGwRecvContacts.contactList;

        //그룹 Update
        final String strDeviceUUID = NaonJNI.getDeviceUUID(mContext);

        // Groups are processed before contacts. The contact pass turns each join's gid into its
        // group's mid, and the insert branch here rewrites gwGroup's mid in place to the new phone
        // row id.
        for (CGroup gwGroup : gwGroupList.getGroupList().values()) {

            Integer mid = gwGroup.getMid();
            // Both the phone and reference sets are searched by the groupware entry's mid.
            CGroup mobileGroup = mobileGroupList.findMid(mid);  // 모바일 기존 데이터
            CGroup referGroup  = referGroupList.findMid(mid);   // 클라우드 기존 데이터

            // 그룹웨어의 고유값이 다른경우 새로운 그룹웨어 계정으로 인식하여야 한다.
            boolean bInsert = (mobileGroup == null);
            // An entry counts as new when the phone has no group with that mid or the uids differ.
            // A mid that exists on this phone but carries another install's uid is treated as a
            // new group.
            if(!bInsert) {
                if((mobileGroup.getMid() != gwGroup.getMid())
                        || !mobileGroup.getUid().equals(gwGroup.getUid())) {
                    bInsert = true;
                }
            }

            // 1. 모바일에 그룹정보가 없다면 신규 입력이다.
            if(bInsert) {          // 신규 입력

                // 계정을 설정한다.
                {
                    // New groups go into the default account chosen in loadNAContactsData.
                    // String.valueOf turns a null name or type into the text "null".
                    ContactAccount contactAccount = new ContactAccount();
                    contactAccount.setAccountName(String.valueOf(mDefaultContactAccount.getAccountName()));
                    contactAccount.setAccountType(String.valueOf(mDefaultContactAccount.getAccountType()));

                    gwGroup.setContactAccount(contactAccount);
                }

                // 기본그룹명 여부를 체크한다.
                CGroup findMobileDefaultGroup = findMobileDefaultGroup(gwGroup);
                // A name-matched default group is reused instead of inserted. The groupware group
                // takes the phone group's mid and this device's uid, and the phone group takes the
                // groupware gid.
                if(findMobileDefaultGroup != null) {
                    gwGroup.setMid(findMobileDefaultGroup.getMid());
                    gwGroup.setUid(String.format("%s", strDeviceUUID));
                    findMobileDefaultGroup.setGid(gwGroup.getGid());

                    // 모바일에 반영된 데이터이다.
                    CGroup mobileUpdateGroup = new CGroup();
                    // A copy of the matched phone group, now carrying the groupware gid, goes into
                    // the change record; the reference set is not updated on this path.
                    mobileUpdateGroup.jsonParser(findMobileDefaultGroup.toJSONObject());
                    mContactInfoUpdateData.groupList.put(mobileUpdateGroup);

                } else {

                    // 그룹웨어 그룹을 입력한다.
                    int gid = insertGroup(gwGroup);
                    // gwGroup's mid becomes the new Groups row id, or -1 when insertGroup got no
                    // URI back.
                    gwGroup.setMid(gid);
                    gwGroup.setUid(String.format("%s", strDeviceUUID));

                    // 모바일 정보에 반영한다.
                    {
                        // 모바일의 고유번호를 생성한다.
                        CGroup mobileGroup1 = new CGroup();
                        // The phone-set entry is keyed by the new row id and carries the groupware
                        // gid, the device uid and the default account.
                        mobileGroup1.jsonParser(gwGroup.toJSONObject());
                        mobileGroup1.setMid(gid);
                        mobileGroup1.setGid(gwGroup.getGid());
                        mobileGroup1.setUid(String.format("%s", strDeviceUUID));
                        mobileGroup1.setContactAccount(gwGroup.getContactAccount());
                        mobileGroupList.getGroupList().put(gid, mobileGroup1);

                        // 클라우드에 반영된 데이터이다.
                        CGroup cloudGroup = new CGroup();
                        // The reference set and the change record each get their own JSON copy of
                        // the new phone entry, so the three sets do not share objects.
                        cloudGroup.jsonParser(mobileGroup1.toJSONObject());
                        referGroupList.getGroupList().put(gid, cloudGroup);

                        // 그룹웨어에 반영된 데이터이다.
                        CGroup gwCopyGroup = new CGroup();
                        gwCopyGroup.jsonParser(mobileGroup1.toJSONObject());
                        mContactInfoUpdateData.groupList.put(gwCopyGroup);
                    }
                }

            } else {
                //// 2. 이름이 틀릴 경우 업데이트 이다.

                // 모바일과 그룹웨어가 같고 이름이 틀린경우 이름을 업데이트 해준다.
                if((mobileGroup.getMid() == gwGroup.getMid())
                        && mobileGroup.getUid().equals(gwGroup.getUid())) {

                    // With matching mid and uid, only a name change triggers work. The outer mid
                    // and uid test repeats the bInsert test, so it holds whenever this branch
                    // runs.
                    if(!mobileGroup.getName().equals(gwGroup.getName())) {
                        mobileGroup.setGid(gwGroup.getGid());
                        mobileGroup.setName(String.valueOf(gwGroup.getName()));
                        // The provider row is renamed before the reference set is touched.
                        // updateGroup swallows its errors, so the in-memory sets change even if
                        // the rename failed.
                        updateGroup(mobileGroup);

                        // 클라우드 데이터도 맞춰 준다.
                        if(referGroup == null) {
                            // referGroup이 null인 경우는 모바일 그룹의 mid를 key값으로 사용하고
                            // 전송된 그룹정보 데이터 값을 넣어주어야 한다.
                            CGroup cloudGroup = new CGroup();
                            // With no reference entry, a new one is built from the renamed phone
                            // group and keyed by that group's mid.
                            cloudGroup.jsonParser(mobileGroup.toJSONObject());
                            cloudGroup.setGid(gwGroup.getGid());
                            cloudGroup.setName(String.valueOf(gwGroup.getName()));

                            referGroupList.getGroupList().put(
                                    mobileGroup.getMid(), cloudGroup);

                        } else {
                            // An existing reference entry is updated in place with the groupware
                            // gid and name.
                            referGroup.setGid(gwGroup.getGid());
                            referGroup.setName(String.valueOf(gwGroup.getName()));
                        }
                    }
                }
            }
        }

        ///////////////////////////////////////////////////////////////////////////
        // 1. Update / Insert
        ///////////////////////////////////////////////////////////////////////////
        //연락처 Update
        for (CContact gwContact : gwContactList.getContactList().values()) {
            // Contacts are matched by mid in both the phone and reference sets.
            Integer mid = gwContact.getMid();
            CContact mobileContact = mobileContactList.getContactList().get(mid);
            CContact referContact   = referContactList.getContactList().get(mid);

            // 그룹웨어 연락처를 복사한다.
            CContact _gwContact = new CContact();
            // _gwContact is a working copy, so the received set keeps its original join list while
            // the copy's joins are rewritten.
            _gwContact.jsonParser(gwContact.toJSONObject());
            _gwContact.getJoinGroupIdList().clear();

            // 그룹웨어 소속그룹의 gid를 그룹의 mid로 바꿔 넣는다.
            for (CJoinGroupId gwJoinContactGroupId : gwContact.getJoinGroupIdList().values()) {

                // 모바일의 그룹 정보를 찾아서 입력하자 ^^
                CGroup gwGroup = gwGroupList.findGid(gwJoinContactGroupId.getGid());

                // Each join's gid is looked up among the groupware groups, whose mids the group
                // pass has already set to phone Groups row ids. A join with gid 7 whose group got
                // row id 41 becomes a join keyed 41 with gid -1. findGid must find every joined
                // gid, because its result is used without a null check.
                CJoinGroupId _gwJoinGroupId = new CJoinGroupId();
                _gwJoinGroupId.setMid(gwGroup.getMid());
                _gwJoinGroupId.setGid(-1);

                _gwContact.getJoinGroupIdList().put(
                        _gwJoinGroupId.getMid(), _gwJoinGroupId);
            }

            // Same rule as for groups: no phone contact with this mid, or a different uid, means
            // insert.
            boolean bInsert =
                    (mobileContact == null)
                            || (mobileContact.getMid() != gwContact.getMid())
                            || !mobileContact.getUid().equals(gwContact.getUid());

            if (bInsert) { // 신규 추가

                // 계정을 설정한다.
                {
                    // Inserted contacts go into the default account, as new groups do.
                    ContactAccount contactAccount = new ContactAccount();
                    contactAccount.setAccountName(String.valueOf(mDefaultContactAccount.getAccountName()));
                    contactAccount.setAccountType(String.valueOf(mDefaultContactAccount.getAccountType()));

                    _gwContact.setContactAccount(contactAccount);
                }

                // 정보를 입력시켜 줌.
                int contactId = insertContact(_gwContact);

                //이전의 인서트된 아이디로 가지고 온다.
                contactId = getContactId(contactId);

                // 모바일 CContact 업데이트
                {
                    // contactId is the raw contact id from insertContact turned into a contact id
                    // by getContactId(int); a failed insert stays -1 through both steps.
                    CContact newCMobileContact = new CContact(NAContacts.ENSrcTarget.MOBILE);
                    newCMobileContact.jsonParser(_gwContact.toJSONObject());
                    newCMobileContact.setMid(contactId);
                    newCMobileContact.setGid(_gwContact.getGid());
                    newCMobileContact.setUid(String.format("%s", strDeviceUUID));
                    newCMobileContact.setContactAccount(
                            _gwContact.getContactAccount());
                    // The phone entry must carry the new mid before addJoinGroupList, which finds
                    // the raw contact from that mid.
                    mobileContactList.getContactList().put(contactId, newCMobileContact);

                    //소속그룹 설정해준다.
                    addJoinGroupList(newCMobileContact);

                    // 클라우드 CContact 업데이트
                    CContact newCloudContact = new CContact(NAContacts.ENSrcTarget.MOBILE);
                    // The reference copy and the change-record copy are separate JSON copies of
                    // the new phone entry.
                    newCloudContact.jsonParser(newCMobileContact.toJSONObject());
                    referContactList.getContactList().put(contactId, newCloudContact);

                    // 그룹웨어 업데이트
                    CContact newGWContact = new CContact(NAContacts.ENSrcTarget.MOBILE);
                    newGWContact.jsonParser(newCMobileContact.toJSONObject());
                    mContactInfoUpdateData.contactList.put(newGWContact);
                }

            } else {

                // 2. Update
                // 단말기 데이터의 MID, UID가 같은 경우 기존 데이터를 업데이트 한다.
                if ((mobileContact.getMid() == gwContact.getMid())
                     && mobileContact.getUid().equals(gwContact.getUid())) {

                    // 중요데이터를 비교한다.
                    if (mobileContact.isEqualToData(_gwContact) == false) {

                        Log.d(Tag, "* mobile contact : "
                                + mobileContact.getName().getDisplayName());

                        Log.d(Tag, "* gw contact : "
                                + _gwContact.getName().getDisplayName());

                        // 소속그룹 정보
                        for (CJoinGroupId joingroupId: mobileContact.getJoinGroupIdList().values()) {
                            Log.d(Tag, ">> mobile joinGroupId mid,gid : " + joingroupId.getMid()
                                    + "," + joingroupId.getGid());
                        }

                        // 소속그룹 정보
                        for (CJoinGroupId joingroupId: _gwContact.getJoinGroupIdList().values()) {
                            Log.d(Tag, ">> gw joinGroupId mid,gid : " + joingroupId.getMid()
                                    + "," + joingroupId.getGid());
                        }

                        // 그룹 조인을 먼저 삭제를 해 줘야 한다.
                        deleteJoinGroupList(mobileContact);

                        // 모바일에 반영된 데이터이다.
                        updateContact(_gwContact);

                        // 소속그룹을 설정한다.
                        addJoinGroupList(_gwContact);

                        // Old memberships are deleted, the contact rows updated and the new
                        // memberships added, in that order. addJoinGroupList inserts rows without
                        // checking for existing ones, so without the delete the old groups would
                        // stay joined alongside the new ones. The JSON built here then overwrites
                        // the phone entry in place.
                        JSONObject cObj = _gwContact.toJSONObject();
                        // 모바일 파일 업데이트
                        mobileContact.jsonParser(cObj);

                        // 클라우드에 반영된 데이터이다.
                        if (referContact == null) {
                            // referContact가 null인 경우 전송된 연락처정보 데이터의 mid값으로
                            // referContact 에 입력을 해주어야 한다.
                            CContact newCloudContact = new CContact(NAContacts.ENSrcTarget.MOBILE);
                            // The new reference entry is keyed by the mid read back from the copy,
                            // which is gwContact's mid.
                            newCloudContact.jsonParser(_gwContact.toJSONObject());
                            referContactList.getContactList().put(
                                    newCloudContact.getMid(), newCloudContact);
                        } else {
                            // An existing reference entry is overwritten in place from the same
                            // JSON as the phone entry.
                            referContact.jsonParser(cObj);
                        }
                    }
                }

                // The working copy is cleared only on the update path.
                _gwContact.removeAll();
            }
        }

        // true is returned even when provider writes failed, since the helpers log and swallow
        // their exceptions.
        return true;
    }


    /**
     * 모바일 참조 전화번호부를 파일로 저장한다.
     * @return 연락처 Export 업데이트 성공여부
     */
    public boolean processContactsExportInfoUpdate(){
        // Persists the reference set as it stands and returns true without reporting whether the
        // write succeeded.
        saveMobileReferContacts(mMobileReferContacts.toJSONObject());
        return true;
    }


    /**
     * 그룹에 모바일의 Gid 업데이트
     * @return 연락처 Import 성공여부
     */
    public boolean processContactsImportInfoUpdate(){
        // Copies groupware gids back into the reference set and then saves it; neither the phone
        // set nor the provider is touched.
        CGroupList   referGroupList     = mMobileReferContacts.groupList;
        CGroupList   gwGroupList        = mGwRecvContacts.groupList;

        CContactList referContactList   = mMobileReferContacts.contactList;
        CContactList gwContactList      = mGwRecvContacts.contactList;

        // 그룹을 업데이트 한다.
        for (CGroup gwGroup : gwGroupList.getGroupList().values()) {

            // Matching is by mid, and the gid is copied only when the uids agree.
            Integer searchMid = gwGroup.getMid();  // Update 하기전
            CGroup referGroup = referGroupList.getGroupList().get(searchMid);            // 기존 모바일

            // 모바일에 그룹의 정보가 있는경우 업데이트 해준다.
            if(referGroup != null)
            {
                //uid 다르면 다른 모바일이 설치된 경우이다.
                if(referGroup.getUid().equals(gwGroup.getUid())) {
                    referGroup.setGid(gwGroup.getGid());
                }
            }
        }

        // 연락처를 업데이트 한다.
        for (CContact gwContact : gwContactList.getContactList().values()) {

            Integer searchMid = gwContact.getMid();// Update 하기전
            CContact referContact = referContactList.getContactList().get(searchMid);   // 기존 모바일

            // 모바일에 연락처 정보가 있는경우 업데이트 해준다.
            if(referContact == null) {
                // Groupware contacts with no reference entry are skipped, not added.
                continue;
            }

            //uid 다르면 다른 모바일이 설치된 경우이다.
            if(referContact.getUid().equals(gwContact.getUid())) {
                referContact.setGid(gwContact.getGid());
            }
        }

        // 파일로 저장한다 ^^
        saveMobileReferContacts(mMobileReferContacts.toJSONObject());

        return true;
    }


    /**
     * 연락처 Import 처리
     * @return 연락처 Import 성공여부
     */
    public boolean processContactsImport(){
        // Returns true and changes nothing.
        return true;
    }


    /**
     * Builds a sample contact, inserts it, converts the raw contact id to a contact id and joins
     * the contact to the group with mid 28.
     */
    public void insertContactTest() {
        CContact cContact = new CContact();

        CName cName = cContact.getName();
        cName.setDisplayName("가다라");

        COrganization cOrganization = cContact.getOrganization();
        cOrganization.setCompany("(주)예시회사");
        cOrganization.setDepartment("모바일팀");
        cOrganization.setTitle("부장");

        CPhone cPhoneOffice = new CPhone();
        cPhoneOffice.setNumber("01000000000");
        cPhoneOffice.setType(2);
        cContact.getPhoneList().put(cPhoneOffice.getType(), cPhoneOffice);

        CPhone cPhoneMobile = new CPhone();
        cPhoneMobile.setNumber("0200000001");
        cPhoneMobile.setType(3);
        cContact.getPhoneList().put(cPhoneMobile.getType(), cPhoneMobile);

        // 팩스 번호
        CPhone cPhoneFax = new CPhone();
        cPhoneFax.setNumber("0200000002");
        cPhoneFax.setType(4);
        cContact.getPhoneList().put(cPhoneFax.getType(), cPhoneFax);

        CEmail cEmail = new CEmail();
        cEmail.setEmailName("aaa@test.example");
        cEmail.setType(3);
        cContact.getEmailList().put(cEmail.getType(), cEmail);

        // 주소
        CAddress cAddress = new CAddress();
        cAddress.setAddress("서울시 예시구 예시동 1 예시아파트 101-101");
        cAddress.setPostCode("110222");
        cAddress.setType(3);
        cContact.getAddressList().put(cAddress.getType(), cAddress);

        // 계정을 설정한다.
        ContactAccount contactAccount = cContact.getContactAccount();
        contactAccount.setAccountName("sampleuser@gmail.com");
        contactAccount.setAccountType("com.google");


        // lastRowId is a raw contact id; getContactId(int) converts it through the Data table.
        int lastRowId = insertContact(cContact);
        int contactsId =  getContactId(lastRowId);
        cContact.setMid(contactsId);

        // Memberships are added only after the insert, because addJoinGroupList needs the
        // contact's mid to find its raw contact.
        cContact.getJoinGroupIdList().clear();
        CJoinGroupId newGroupId = new CJoinGroupId(28, -1);
        cContact.getJoinGroupIdList().put(newGroupId.getMid(), newGroupId);

        addJoinGroupList(cContact);

        Log.d(Tag, "*** >>>>>> insert contactId : " + contactsId);
    }


    /**
     * Applies fixed values to contact 134 through updateContact; only rows that already exist for
     * that contact change.
     */
    public void updateContactTest() {
        int contacId = 134;
        CContact cContact = new CContact();
        cContact.setMid(contacId);

        CName cName = cContact.getName();
        cName.setDisplayName("테스트1");

        // 계정을 설정한다.
        ContactAccount contactAccount = cContact.getContactAccount();
        contactAccount.setAccountName("sampleuser@gmail.com");
        contactAccount.setAccountType("com.google");

        // 그룹ID를 설정한다.
        cContact.getJoinGroupIdList().clear();
        // updateContact does not write memberships, so the join set here has no effect on the
        // provider.
        CJoinGroupId newGroupId = new CJoinGroupId(28, -1);
        cContact.getJoinGroupIdList().put(newGroupId.getMid(), newGroupId);

        COrganization cOrganization = cContact.getOrganization();
        cOrganization.setCompany("(주)예시회사");
        cOrganization.setDepartment("모바일팀");
        cOrganization.setTitle("대리");

        CPhone cPhoneOffice = new CPhone();
        cPhoneOffice.setNumber("01000000001");
        cPhoneOffice.setType(2);
        cContact.getPhoneList().put(cPhoneOffice.getType(), cPhoneOffice);

        CPhone cPhoneMobile = new CPhone();
        cPhoneMobile.setNumber("0200000003");
        cPhoneMobile.setType(3);
        cContact.getPhoneList().put(cPhoneMobile.getType(), cPhoneMobile);

        // 팩스 번호
        CPhone cPhoneFax = new CPhone();
        cPhoneFax.setNumber("0200000004");
        cPhoneFax.setType(4);
        cContact.getPhoneList().put(cPhoneFax.getType(), cPhoneFax);

        CEmail cEmail = new CEmail();
        cEmail.setEmailName("tester@company.example");
        cEmail.setType(3);
        cContact.getEmailList().put(cEmail.getType(), cEmail);

        // 주소
        CAddress cAddress = new CAddress();
        cAddress.setAddress("서울시 예시구 예시동 1 예시아파트 APT 101-101");
        cAddress.setPostCode("110222");
        cAddress.setType(3);
        cContact.getAddressList().put(cAddress.getType(), cAddress);

        updateContact(cContact);
    }

}
