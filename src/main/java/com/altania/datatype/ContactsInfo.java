package com.altania.datatype;

import java.util.List;

/**
 * 常用联系人：序号、姓名、号码列表、邮箱（由联系人JSON解析）
 */
public class ContactsInfo {
    public int index;
    public String name;
    public List<ContactsPhoneInfo> phoneNumbers;
    public String email;

    public ContactsInfo() {
    }

    public ContactsInfo(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public List<ContactsPhoneInfo> getPhoneNumbers() {
        return phoneNumbers;
    }

    public String getEmail() {
        return email;
    }
}
