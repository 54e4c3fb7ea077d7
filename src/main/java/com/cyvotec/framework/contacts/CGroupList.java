/*
 * Holds groups in a map keyed by mid when the target is MOBILE and by gid otherwise, with JSON
 * array conversion and lookups. jsonParser and put both read the target to choose the key, so it
 * must be set before either is called. Unlike the contact list, the target is not passed down to
 * each parsed group. findMid is a direct key lookup, while findGid scans every value, so it works
 * whichever key is in use.
 */
package com.cyvotec.framework.contacts;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CGroupList{
    Map<Integer,CGroup> groupList = new HashMap<Integer,CGroup>();

    private NAContacts.ENSrcTarget eNSrcTarget;

    public CGroupList(){

    }

    public CGroupList(Map<Integer,CGroup> groupList)
    {
        addAll(groupList);
    }

    public void jsonParser(JSONArray jaData)
    {
        if( jaData == null ) return;

        // Cleared only for non-null input; a null array keeps the current groups.
        groupList.clear();

        try{
            for( int i = 0; i < jaData.length(); i++ ) {
                JSONObject jData = (JSONObject) jaData.get(i);
                CGroup data = new CGroup();
                data.jsonParser(jData);

                // Duplicate keys overwrite. Under GROUPWARE, two groups that both parse to gid -1
                // leave only the later one.
                int key = (this.geteNSrcTarget() == NAContacts.ENSrcTarget.MOBILE)? data.getMid() : data.getGid();
                groupList.put(key, data);
            }

        }catch (JSONException e){ e.printStackTrace(); }
    }

    public JSONArray toJSONArray(){

        JSONArray array = new JSONArray();
        try {
            Iterator<Integer> it = groupList.keySet().iterator();
            if( it != null ){
                while(it.hasNext())
                {
                    Integer key = it.next();
                    CGroup data = groupList.get(key);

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

    /**
     * Returns the live map, so changes made through it skip the key rule in put.
     */
    public Map<Integer,CGroup> getGroupList(){
        return groupList;
    }

    public void removeAll(){
        this.getGroupList().clear();
    }

    /**
     * Matches by mid only when the map is keyed by mid (target MOBILE). Under any other target the
     * key is a gid, so this returns the group whose gid equals the argument.
     */
    public CGroup findMid(int mid){
        return groupList.get(mid);
    }

    /**
     * Returns the first match in HashMap order, or null if none matches; the cost grows with the
     * number of groups.
     */
    public CGroup findGid(int gid){

        Set<Integer> keySet = groupList.keySet();
        for( Integer key : keySet ){
            CGroup data = groupList.get(key);
            if( data.getGid() == gid ) return data;
        }

        return null;
    }

    public void put(CGroup group){

        if( this.geteNSrcTarget() == NAContacts.ENSrcTarget.MOBILE )
            groupList.put(group.getMid(), group);
        else
            groupList.put(group.getGid(), group);
    }

    public void addAll(Map<Integer,CGroup> map){
        groupList.putAll(map);
    }

    public int size(){
        return groupList.size();
    }

    public void clear(){
        groupList.clear();
    }
}
