/*
 * Holds a contact's given, family and display names and converts them to and from a JSON object
 * with matching keys. Two names are compared by display name alone. All three fields start as
 * empty strings, but jsonParser overwrites them with whatever values it reads.
 */
package com.cyvotec.framework.contacts;

import kr.co.cyvotec.util.Util;

import org.json.JSONObject;

public class CName {
    private static final String JID_GIVENNAME = "givenName";
    private static final String JID_FAMILYNAME = "familyName";
    private static final String JID_DISPLAYNAME = "displayName";

    private String givenName = "";
    private String familyName = "";
    private String displayName = "";


    public void jsonParser(JSONObject jData){

        // A null object leaves all three names unchanged.
        if( jData == null ) return;

        String givenName = Util.getJsonStringData(jData, JID_GIVENNAME);
        String familyName = Util.getJsonStringData(jData, JID_FAMILYNAME);
        String displayName = Util.getJsonStringData(jData, JID_DISPLAYNAME);

        this.setGivenName(givenName);
        this.setFamilyName(familyName);
        this.setDisplayName(displayName);
    }

    /**
     * With org.json, putting a null value removes the key, so a name field set to null is missing
     * from the output.
     */
    public JSONObject toJSONObject(){
        JSONObject jData = new JSONObject();

        try {
            jData.put(JID_GIVENNAME, this.getGivenName());
            jData.put(JID_FAMILYNAME, this.getFamilyName());
            jData.put(JID_DISPLAYNAME, this.getDisplayName());
        } catch (Exception e) { }

        return jData;
    }

    /**
     * @fn isEualToName()
     * @brief displayName이 같은지 비교
     * @param [in] name 비교대상
     */
    public boolean isEualToName(CName name){

        if( name == null ) return false;

        // Only displayName is compared; the given and family names are ignored. Null counts as
        // empty, so a null displayName equals "".
        String displayName1 = (this.getDisplayName() == null)? "" : this.getDisplayName();
        String displayName2 = (name.getDisplayName() == null)? "" : name.getDisplayName();

        // Example: display names "Kim" and "Kim" match even if their family names differ.
        if( displayName1.equals(displayName2) == true ){
            return true;
        }else{
            return false;
        }
    }



    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


}
