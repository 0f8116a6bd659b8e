/*
 * Holds one submitted form entry for JSON and Java serialization: up to three person sections
 * (user, first person, second person), a list of photo label/value pairs, and single values such
 * as form title, promo code, login details, IP and device token. Person sections are filled one
 * pair at a time through addData, which creates each PersonInfo on first use and appends to it
 * afterwards, while addPhotoData appends to photoDetail. Each field's JSON key comes from its
 * @SerializedName, so renaming a Java field leaves the wire format unchanged.
 */
package com.fennevex.testpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class EntryDetailDto implements Serializable {
    @SerializedName("first_person")
    @Expose
    PersonInfo firstPerson;
    @SerializedName("second_person")
    @Expose
    PersonInfo secondPerson;
    @SerializedName("photo_detail")
    @Expose
    ArrayList<LabelValue> photoDetail = new ArrayList<>();
    String head = "";
    @SerializedName("user")
    @Expose
    PersonInfo User;

    /**
     * Routes one label/value pair to the person section chosen by key. The head text is used only
     * when that section is still null, so later calls keep the first label. Example: addData(USER,
     * "A", "Name", "x") then addData(USER, "B", "Age", "3") leaves User labelled "A" and holding
     * [Name=x, Age=3]. A PHOTO key matches no case, so nothing is stored.
     */
    public void addData(KEYS key, String head, String label, String data){
        switch (key){
            case USER:
                if(User==null){
                    User=new PersonInfo(head);
                }
                User.addData(label, data);
                break;
            case FIRST_PERSON:
                if(firstPerson==null){
                    firstPerson=new PersonInfo(head);
                }
                firstPerson.addData(label, data);
                break;
            case SECOND_PERSON:
                if(secondPerson==null){
                    secondPerson=new PersonInfo(head);
                }
                secondPerson.addData(label, data);
                break;
        }
    }
    public void addPhotoData(KEYS key, String label, String data){
        // The list starts empty, but setPhotoDetail(null) or a JSON null can clear it, so it is
        // recreated before appending.
        if(photoDetail==null){
            photoDetail=new ArrayList<>();
        }
        photoDetail.add(new LabelValue(label, data));
    }

    @SerializedName("form_title")
    @Expose
    String formTitle;

    public String getFormTitle() {
        return formTitle;
    }

    public void setFormTitle(String formTitle) {
        this.formTitle = formTitle;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this DTO.
     */
    public ArrayList<LabelValue> getPhotoDetail() {
        return photoDetail;
    }

    public void setPhotoDetail(ArrayList<LabelValue> photoDetail) {
        this.photoDetail = photoDetail;
    }
    /**
     * Gson's default enum handling writes this under previous_history as the constant's name, YES
     * or NO.
     */
    @SerializedName("previous_history")
    @Expose
    YESNO anyPreviousHistory;

    public YESNO getAnyPreviousHistory() {
        return anyPreviousHistory;
    }

    public void setAnyPreviousHistory(YESNO anyPreviousHistory) {
        this.anyPreviousHistory = anyPreviousHistory;
    }

    @SerializedName("promocode_used")
    @Expose
    String Promocode;

    public String getPromocode() {
        return Promocode;
    }

    public void setPromocode(String promocode) {
        Promocode = promocode;
    }

    @SerializedName("loggedin_user_email")
    @Expose
    String loggedinUserEmail;

    public String getLoggedinUserEmail() {
        return loggedinUserEmail;
    }

    public void setLoggedinUserEmail(String loggedinUserEmail) {
        this.loggedinUserEmail = loggedinUserEmail;
    }

    @SerializedName("loggedin_username")
    @Expose
    String loggedinUsername;

    public String getLoggedinUsername() {
        return loggedinUsername;
    }

    public void setLoggedinUsername(String loggedinUsername) {
        this.loggedinUsername = loggedinUsername;
    }

    @SerializedName("user_logged_in")
    @Expose
    YESNO userLoggedIn;

    public YESNO getUserLoggedIn() {
        return userLoggedIn;
    }

    public void setUserLoggedIn(YESNO userLoggedIn) {
        this.userLoggedIn = userLoggedIn;
    }

    @SerializedName("user_ip")
    @Expose
    String userIp;

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    @SerializedName("device_token")
    @Expose
    String DeviceToken;

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public PersonInfo getFirstPerson() {
        return firstPerson;
    }

    public void setFirstPerson(PersonInfo firstPerson) {
        this.firstPerson = firstPerson;
    }

    public PersonInfo getSecondPerson() {
        return secondPerson;
    }

    public void setSecondPerson(PersonInfo secondPerson) {
        this.secondPerson = secondPerson;
    }

    public PersonInfo getUser() {
        return User;
    }

    public void setUser(PersonInfo user) {
        User = user;
    }

}
