/*
 * Stand-in for the Umeng social SDK: SocializeEntity, the shared item a share reports on (its
 * descriptor and the text shared).
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String mDescriptor;
    private final String mShareContent;

    public SocializeEntity(String descriptor, String shareContent) {
        mDescriptor = descriptor;
        mShareContent = shareContent;
    }

    public String getDescriptor() {
        return mDescriptor;
    }

    public String getShareContent() {
        return mShareContent;
    }
}
