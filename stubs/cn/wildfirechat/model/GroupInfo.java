package cn.wildfirechat.model;

/** Stand-in for the Wildfire IM client (cn.wildfirechat, not served): an IM group. */
public class GroupInfo {
    public String target;
    public String name;
    public String portrait;

    public GroupInfo(String target, String name, String portrait) {
        this.target = target;
        this.name = name;
        this.portrait = portrait;
    }
}
