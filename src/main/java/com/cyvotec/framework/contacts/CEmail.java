/*
 * Holds one email address with an integer type and reads and writes it as a JSON object with keys
 * emailName and type. Two emails are compared by both fields. setType also fills typeString with a
 * Korean label for types 0 through 4. jsonParser goes through setType, so parsed emails get the
 * label too.
 */
package com.cyvotec.framework.contacts;

import kr.co.cyvotec.util.Util;

import org.json.JSONObject;

public class CEmail {
    private static final String JID_EMAILNAME = "emailName";
    private static final String JID_TYPE = "type";

    /*
        이메일 type
     */
    private String emailName = "";
    private int type;
    private String typeString = "";

    public CEmail(){}
    public CEmail(JSONObject jData){
        jsonParser(jData);
    }

    public void jsonParser(JSONObject jData){

        if( jData == null ) return;

        String emailName = Util.getJsonStringData(jData, JID_EMAILNAME);
        // The default 2 gets the label 직장 in setType.
        int type = Util.getJsonIntData(jData, JID_TYPE, 2); // 기본 값 2

        this.setEmailName(emailName);
        this.setType(type);
    }

    /**
     * typeString is not written; it is rebuilt from type on the next parse.
     */
    public JSONObject toJSONObject(){
        JSONObject jData = new JSONObject();

        try {
            jData.put(JID_EMAILNAME, getEmailName());
            jData.put(JID_TYPE, getType());
        } catch (Exception e) { }

        return jData;
    }

    /**
     * @fn isEualToEmail()
     * @brief emailName,type 모두 같은지 비교
     * @param [in] email 비교대상
     */
    public boolean isEualToEmail(CEmail email){

        if( email == null ) return false;

        // Null names count as empty. Example: a null name and "" with type 1 on both sides return
        // true.
        String emailName1 = (this.getEmailName() == null)? "" : this.getEmailName();
        int type1 = this.type;
        String emailName2 = (email.getEmailName() == null)? "" : email.getEmailName();
        int type2 = email.type;

        if( emailName1.equals(emailName2) == true && type1 == type2 ){
            return true;
        }else{
            return false;
        }
    }

    public String getEmailName() {
        return emailName;
    }

    public void setEmailName(String emailName) {
        this.emailName = emailName;
    }

    public int getType() {
        return type;
    }

    /**
     * A value outside 0..4 leaves typeString as it was: "" on a new instance, or the label from
     * the previous type.
     */
    public void setType(int type) {
        this.type = type;

        switch( type ){

            case 0:
                typeString = "맞춤설정";
                break;

            case 1:
                typeString = "집";
                break;

            case 2:
                typeString = "직장";
                break;

            case 3:
                typeString = "기타";
                break;

            case 4:
                typeString = "개인";
                break;
        }
    }

    public String getTypeString(){
        return this.typeString;
    }


}
