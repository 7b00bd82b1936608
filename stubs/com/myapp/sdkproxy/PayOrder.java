// Stand-in for the game host framework: the game's order, amount in fen.
package com.myapp.sdkproxy;

public class PayOrder {
    private final String id;
    private final String code;
    private final String name;
    private final String desc;
    private final int amount;

    public PayOrder(String id, String code, String name, String desc, int amount) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.desc = desc;
        this.amount = amount;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getAmount() {
        return amount;
    }
}
