/*
 * Holds a company, department and title, converts them to and from a JSON object, and compares two
 * organizations field by field. Its fields start as null, unlike the empty strings in the name
 * holder. A new instance serialized without parsing therefore gives an empty JSON object, since
 * org.json drops keys whose value is null.
 */
package com.cyvotec.framework.contacts;

import kr.co.cyvotec.util.Util;

import org.json.JSONObject;

public class COrganization {
    private static final String JID_COMPANY = "company";
    private static final String JID_DEPARTMENT = "department";
    private static final String JID_TITLE = "title";

    private String company;
    private String department;
    private String title;

    public void jsonParser(JSONObject jData){

        // A null object leaves the fields unchanged.
        if( jData == null ) return;

        String company = Util.getJsonStringData(jData, JID_COMPANY);
        String department = Util.getJsonStringData(jData, JID_DEPARTMENT);
        String title = Util.getJsonStringData(jData, JID_TITLE);

        this.setCompany(company);
        this.setDepartment(department);
        this.setTitle(title);
    }

    /**
     * Keys with null values are left out of the result.
     */
    public JSONObject toJSONObject(){
        JSONObject jData = new JSONObject();

        try {
            jData.put(JID_COMPANY, this.getCompany());
            jData.put(JID_DEPARTMENT, this.getDepartment());
            jData.put(JID_TITLE, this.getTitle());
        } catch (Exception e) { }

        return jData;
    }

    public boolean isEualToOrganization(COrganization organization){

        if( organization == null ) return false;

        // Each null field is read as "", so null and "" match. Example: company "A", department
        // null, title "" equals company "A", department "", title null.
        String company1 = (this.getCompany() == null)? "" : this.getCompany();
        String department1 = (this.getDepartment() == null)? "" : this.getDepartment();
        String title1 = (this.getTitle() == null)? "" : this.getTitle();

        String company2 = (organization.getCompany() == null)? "" : organization.getCompany();
        String department2 = (organization.getDepartment() == null)? "" : organization.getDepartment();
        String title2 = (organization.getTitle() == null)? "" : organization.getTitle();

        // All three fields must match; any single difference returns false.
        if( company1.equals(company2) == true && department1.equals(department2) == true && title1.equals(title2) == true  ){
            return true;
        }else{
            return false;
        }
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
