package com.jaltavio.emenulib.vo;

/**
 * A desk type (座台类型) from zuotlx.dat: f1 id, f2 name.
 */
public class DeskLX {
    private String id;
    private String name;

    public DeskLX(String id, String name) {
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
