package model;

/**
 * 设备用户体征信息：身高(cm)、体重(kg)、生日(yyyyMMdd)、年龄、性别
 */
public class UserInfo {
    public int height;
    public float weight;
    public int birthday;
    public int age;
    public int gender;

    public int getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public int getBirthday() {
        return birthday;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }
}
