package com.altania.datatype;

/**
 * 联系人的一个号码及其类型
 */
public class ContactsPhoneInfo {
    public String phoneNumber;
    public String phoneType;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoneType() {
        return phoneType;
    }
}
