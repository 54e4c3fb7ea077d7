/*
 * Holds contacts in a map keyed by an integer id and converts the whole set to and from a JSON
 * array. The source target chooses the key. MOBILE keys each contact by its mid. Any other target,
 * including an unset null one, keys it by its gid. Both jsonParser and put apply this rule, so the
 * target must be set before either is called. toJSONArray writes entries in HashMap iteration
 * order, not input order.
 */
package com.cyvotec.framework.contacts;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CContactList {
    /**
     * The key is the mid or the gid depending on eNSrcTarget; a second contact with the same key
     * replaces the first.
     */
    Map<Integer,CContact> contactList = new HashMap<Integer,CContact>();
    private NAContacts.ENSrcTarget eNSrcTarget;
    public CContactList(){}
    public CContactList(Map<Integer,CContact> map)
    {
        putAll(map);
    }

    public void jsonParser(JSONArray jaData)
    {
        if( jaData == null ) return;

        // Cleared only for non-null input, so a null array keeps the current contacts.
        contactList.clear();

        // A JSONException stops the loop; contacts already put stay in the map.
        try{
            for( int i = 0; i < jaData.length(); i++ ) {
                JSONObject jData = (JSONObject) jaData.get(i);
                CContact data = new CContact();
                // Set before parsing so the contact parses with the same target as the list.
                data.seteNSrcTarget(this.geteNSrcTarget());
                data.jsonParser(jData);

                // Example: with target GROUPWARE, two entries that both parse to gid 7 leave one
                // map entry, the later one.
                int key = (this.geteNSrcTarget() == NAContacts.ENSrcTarget.MOBILE)? data.getMid() : data.getGid();
                contactList.put(key, data);
            }

        }catch (JSONException e){ e.printStackTrace(); }
    }

    public JSONArray toJSONArray(){

        JSONArray array = new JSONArray();
        try {
            Iterator<Integer> it = contactList.keySet().iterator();
            if( it != null ){
                while(it.hasNext())
                {
                    Integer key = it.next();
                    CContact data = contactList.get(key);

                    array.put(data.toJSONObject());
                }
            }
        } catch (Exception e) { }

        return array;
    }

    public NAContacts.ENSrcTarget geteNSrcTarget() {
        return eNSrcTarget;
    }

    public void seteNSrcTarget(NAContacts.ENSrcTarget eNSrcTarget) {
        this.eNSrcTarget = eNSrcTarget;
    }

    public void removeAll(){

        Collection<CContact> collection = contactList.values();
        for( CContact contact : collection ){
            contact.removeAll();
        }
        contactList.clear();
    }

    /**
     * Returns the live map, so changes made through it skip the key rule in put.
     */
    public Map<Integer,CContact> getContactList(){
        return contactList;
    }

    public void put(CContact contact){

        if( this.geteNSrcTarget() == NAContacts.ENSrcTarget.MOBILE )
            contactList.put(contact.getMid(), contact);
        else
            contactList.put(contact.getGid(), contact);
    }

    public void putAll(Map<Integer,CContact> contactList){
        this.contactList.putAll(contactList);
    }

    public int size(){
        return contactList.size();
    }

    public void clear(){
        contactList.clear();
    }

}
