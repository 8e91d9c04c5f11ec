package cn.wildfirechat.model;

/** Stand-in for the Wildfire IM client (cn.wildfirechat, not served): an IM user. */
public class UserInfo {
    public String uid;
    public String displayName;
    public String portrait;

    public UserInfo(String uid, String displayName, String portrait) {
        this.uid = uid;
        this.displayName = displayName;
        this.portrait = portrait;
    }
}
