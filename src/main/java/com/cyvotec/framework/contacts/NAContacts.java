/*
 * Top-level container for one contact source: a group list, a contact list and an account,
 * serialized as a JSON object with groupList and contactList arrays. seteNSrcTarget copies the
 * target into both lists. It must run before jsonParser so the lists key entries by mid (MOBILE)
 * or by gid. The no-arg constructor leaves the target null, which makes both lists key by gid.
 */
package com.cyvotec.framework.contacts;

import kr.co.cyvotec.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class NAContacts {


    public enum ENSrcTarget{
        MOBILE,
        GROUPWARE
    }

    private static final String JID_GROUPLIST = "groupList";
    private static final String JID_CONTACTLIST = "contactList";

    public CGroupList groupList = new CGroupList();
    public CContactList contactList = new CContactList();
    public ContactAccount contactAccount = new ContactAccount();

    private ENSrcTarget eNSrcTarget;

    public NAContacts(){

    }

    public NAContacts(ENSrcTarget srcTarget){
        this.seteNSrcTarget(srcTarget);
    }

    /**
     * A null object returns at once. Each list's parser ignores a null array and keeps its
     * previous entries.
     */
    public void jsonParser(JSONObject jData){

        if( jData == null ) return;

        JSONArray joData1 = Util.getJSONArray(jData, JID_GROUPLIST);
        JSONArray joData2 = Util.getJSONArray(jData, JID_CONTACTLIST);

        groupList.jsonParser(joData1);
        contactList.jsonParser(joData2);
    }

    public JSONObject toJSONObject(){
        JSONObject jData = new JSONObject();

        try {
            jData.put(JID_GROUPLIST, groupList.toJSONArray());
            jData.put(JID_CONTACTLIST, contactList.toJSONArray());

        } catch (Exception e) { }

        return jData;
    }

    /**
     * True only when both lists hold no entries; the account is not checked.
     */
    public boolean isEmpty(){

        if( groupList.getGroupList().size() == 0 && contactList.getContactList().size() == 0 ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Empties both lists; contactAccount and the target are kept.
     */
    public void removeAll(){
        groupList.removeAll();
        contactList.removeAll();
    }

    public ENSrcTarget geteNSrcTarget() {
        return eNSrcTarget;
    }

    /**
     * Passes the target to both lists so that later parsing and put calls use the same key.
     */
    public void seteNSrcTarget(ENSrcTarget eNSrcTarget) {
        this.eNSrcTarget = eNSrcTarget;
        groupList.seteNSrcTarget(eNSrcTarget);
        contactList.seteNSrcTarget(eNSrcTarget);
    }
}
