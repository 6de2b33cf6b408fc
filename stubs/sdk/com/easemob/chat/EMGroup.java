/*
 * Stand-in for the Easemob chat SDK: a group the signed-in user has joined.
 */
package com.easemob.chat;

public class EMGroup {

    private String group_id;
    private String group_name;
    private String description;

    public String getGroupId() {
        return group_id;
    }

    public String getGroupName() {
        return group_name;
    }

    public String getDescription() {
        return description;
    }
}
