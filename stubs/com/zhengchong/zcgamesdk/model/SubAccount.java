// Stand-in for the channel SDK's signed-in account (see ZCProxy).
package com.zhengchong.zcgamesdk.model;

public class SubAccount {
    private final String id;
    private final String name;

    public SubAccount(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
