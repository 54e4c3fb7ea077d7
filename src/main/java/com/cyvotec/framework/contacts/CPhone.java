/*
 * Holds one phone number with a display name and an Android phone type code, and reads and writes
 * it as a JSON object. setType maps the ContactsContract.CommonDataKinds.Phone type constants to
 * Korean labels in typeString, and jsonParser sets the type through it so parsed phones get a
 * label. toJSONObject writes only the number and the type, so displayName does not survive a round
 * trip. Two phones are compared by number and type.
 */
package com.cyvotec.framework.contacts;

import android.provider.ContactsContract;

import kr.co.cyvotec.util.Util;

import org.json.JSONObject;

public class CPhone {
    private static final String JID_NUMBER = "number";
    private static final String JID_DISPLAYNAME = "displayName";
    private static final String JID_TYPE = "type";

    /*
        전화번호 type
     */
    private int type;

    private String number = "";
    private String displayName = "";

    /**
     * Package-visible and derived from the type in setType; it is neither parsed nor written to
     * JSON.
     */
    String typeString = "";

    public void jsonParser(JSONObject jData){
        if( jData == null ) return;

        // Data 파서
        String number = Util.getJsonStringData(jData, JID_NUMBER);
        String displayName = Util.getJsonStringData(jData, JID_DISPLAYNAME);
        // The default 2 equals Phone.TYPE_MOBILE, which setType labels 휴대전화.
        int type = Util.getJsonIntData(jData, JID_TYPE, 2); // 휴대폰, 기본 값 2

        this.setNumber(number);
        this.setDisplayName(displayName);
        this.setType(type);
    }

    public JSONObject toJSONObject(){
        JSONObject jData = new JSONObject();

        try {
            // Only these two keys are written, so displayName and typeString are not part of the
            // output.
            jData.put(JID_NUMBER, this.getNumber());
            jData.put(JID_TYPE, this.getType());
        } catch (Exception e) { }

        return jData;
    }

    /**
     * @fn isEualToPhone()
     * @brief number,type 모두 같은지 비교
     * @param [in] phone 비교대상
     */
    public boolean isEualToPhone(CPhone phone){

        if( phone == null ) return false;

        // The number text must match exactly, so "010-1234" and "0101234" differ; null counts as
        // "".
        String number1 = (this.getNumber() == null)? "" : this.getNumber();
        int type1 = this.type;
        String number2 = (phone.getNumber() == null)? "" : phone.getNumber();
        int type2 = phone.type;

        if( number1.equals(number2) == true && type1 == type2 ){
            return true;
        }else{
            return false;
        }
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getType() {
        return type;
    }

    /**
     * Type codes not listed below leave typeString at its previous label, or "" on a new instance.
     */
    public void setType(int type) {
        this.type = type;

        switch( type ){
            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                typeString = "맞춤설정";
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                typeString = "집(팩스)";
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                typeString = "직장 팩스";
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                typeString = "집";
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                typeString = "호출기";
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                typeString = "휴대전화";
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                typeString = "기타";
                break;

            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                typeString = "직장";
                break;
        }
    }

    public String getTypeString(){
        return this.typeString;
    }


}
