/*
 * Holds a mid and gid pair, converts it to and from a JSON object, and compares two pairs by both
 * ids.
 */
package com.cyvotec.framework.contacts;

import kr.co.cyvotec.util.Util;

import org.json.JSONObject;

public class CJoinGroupId {

    private static final String JID_MID = "mid";
    private static final String JID_GID = "gid";

    /**
     * Both ids are 0 after the no-arg constructor, while jsonParser passes -1 as the fallback for
     * each.
     */
    private int mid;
    private int gid;

    public CJoinGroupId(){}
    public CJoinGroupId(int mid, int gid){
        setMid(mid);
        setGid(gid);
    }

    public void jsonParser(JSONObject jData){

        // A null object leaves both ids as they were.
        if( jData == null ) return;

        // Data 파서
        int mid = Util.getJsonIntData(jData, JID_MID, -1);
        int gid = Util.getJsonIntData(jData, JID_GID, -1);

        this.setMid(mid);
        this.setGid(gid);
    }

    public JSONObject toJSONObject(){
        JSONObject jData = new JSONObject();

        try {
            jData.put(JID_MID, this.getMid());
            jData.put(JID_GID, this.getGid());
        } catch (Exception e) { }

        return jData;
    }

    /**
     * @fn isEualToJoinGroupId()
     * @brief mid,gid 모두 같은지 비교
     * @param [in] joinGroupId 비교대상
     */
    public boolean isEualToJoinGroupId(CJoinGroupId joinGroupId){

        if( joinGroupId == null ) return false;

        int gid = this.getGid();
        int mid = this.getMid();
        int gid1 = joinGroupId.getGid();
        int mid1 = joinGroupId.getMid();

        // Example: the pair (mid 3, gid 5) equals only another pair with mid 3 and gid 5; a null
        // argument has already returned false.
        return (gid1 == gid && mid1 == mid)? true : false;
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
}
