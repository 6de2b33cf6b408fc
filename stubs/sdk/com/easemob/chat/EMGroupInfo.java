/*
 * Stand-in for the Easemob chat SDK: an entry of the public-group catalogue (from the data file of the
 * backend stand-in). Serializable, as the app passes it in Intent extras.
 */
package com.easemob.chat;

import java.io.Serializable;

public class EMGroupInfo implements Serializable {

    private static final long serialVersionUID = 1L;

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
