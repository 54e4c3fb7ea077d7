/*
 * Holds one contact group with its mid, gid, uid and name, plus a ContactAccount, and converts it
 * to and from a JSON object. jsonParser and toJSONObject write "N" in place of an empty uid or
 * empty account fields. A round trip therefore turns a missing uid into "N". Equality checks mid,
 * gid and uid and ignores the name and the account.
 */
package com.cyvotec.framework.contacts;

import kr.co.cyvotec.util.Util;

import org.json.JSONObject;

public class CGroup {
    private static final String JID_MID = "mid";
    private static final String JID_GID = "gid";
    private static final String JID_UID = "uid";
    private static final String JID_NAME = "name";
    private static final String JID_ACCOUNTNAME = "accountName";
    private static final String JID_ACCOUNTTYPE = "accountType";

    /**
     * -1 marks an id not yet set; jsonParser also passes -1 as the fallback for each id.
     */
    private int mid = -1;
    private int gid = -1;
    private String uid = "N";
    private String name;

    /**
     * Created with the group so jsonParser can write the account name and type into it without a
     * null check; setContactAccount can replace it.
     */
    ContactAccount contactAccount = new ContactAccount();

    public ContactAccount getContactAccount() {
        return contactAccount;
    }

    public void setContactAccount(ContactAccount contactAccount) {
        this.contactAccount = contactAccount;
    }


    public void jsonParser(JSONObject jData){
        if( jData == null ) return;

        // Data 파서
        int mid = Util.getJsonIntData(jData, JID_MID, -1);
        int gid = Util.getJsonIntData(jData, JID_GID, -1);
        String uid = Util.getJsonStringData(jData, JID_UID);
        String name = Util.getJsonStringData(jData, JID_NAME);

        this.setMid(mid);
        this.setGid(gid);
        // A null or empty uid becomes "N", which keeps getUid non-null for isEqualToGroup.
        this.setUid((uid == null || uid.length() == 0)? "N" : uid);
        this.setName(name);

        //설정 계정 파싱
        String accountName = Util.getJsonStringData(jData, JID_ACCOUNTNAME);
        String accountType = Util.getJsonStringData(jData, JID_ACCOUNTTYPE);

        this.getContactAccount().setAccountName(accountName);
        this.getContactAccount().setAccountType(accountType);
    }

    public JSONObject toJSONObject(){
        JSONObject jData = new JSONObject();

        try {
            jData.put(JID_MID, this.getMid());
            jData.put(JID_GID, this.getGid());
            jData.put(JID_UID, (this.getUid() == null)? "N" : this.getUid());
            jData.put(JID_NAME, this.getName());

            //설정 계정 정보
            String name = this.getContactAccount().getAccountName();
            String type = this.getContactAccount().getAccountType();

            // Example: an account name of "" is written as "N"; the account object itself is not
            // changed.
            name = (name == null || name.length() == 0)? "N" : name;
            type = (type == null || type.length() == 0)? "N" : type;

            jData.put(JID_ACCOUNTNAME, name);
            jData.put(JID_ACCOUNTTYPE, type);
        } catch (Exception e) { }

        return jData;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Needs a non-null group and a non-null uid on this group, since equals is called on it. Two
     * groups with the same ids but different names compare equal.
     */
    public boolean isEqualToGroup(CGroup group){

        if( getMid() == group.getMid() && getGid() == group.getGid() && getUid().equals(group.getUid()) ){
            return true;
        }else{
            return false;
        }
    }
}
