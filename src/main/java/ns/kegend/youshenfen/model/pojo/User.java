/*
 * Holds a user's account data and profile. id, phone, tags, coin and createdTime can only be read.
 * Each editable profile field (name, nickname, avatar, gender, birthday, province, city, area,
 * industry, company, department and position) has a plain setter with no checks, so a profile edit
 * changes this object one field at a time.
 */
package ns.kegend.youshenfen.model.pojo;

/**
 * A user and the profile. gender: 0 unset, 1 male, 2 female; birthday in ms; tags comma-joined.
 */
public class User {

    private int id;
    private String phone;
    private String name;
    private String nickname;
    private String avatar;
    /**
     * The unset value 0 is also the int default, so a User that was never given a gender reads as
     * unset.
     */
    private int gender;
    /**
     * Callers must pass milliseconds: one day after the epoch start is 86,400,000, not 86,400.
     */
    private long birthday;
    /**
     * These are three separate strings with separate setters; nothing here checks that the city
     * lies in the province.
     */
    private String province;
    private String city;
    private String area;
    private String industry;
    private String company;
    private String department;
    private String position;
    /**
     * This field is comma-joined and can only be read here, unlike the profile strings above,
     * which each have a setter.
     */
    private String tags;
    private double coin;
    private long createdTime;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getTags() {
        return tags;
    }

    public double getCoin() {
        return coin;
    }

    public long getCreatedTime() {
        return createdTime;
    }
}
