/*
 * Holds one grid mode: an id, the grid size and a best time that stays 0 until set.
 */
package com.yc.attention.entity;

import java.io.Serializable;

public class ModelEntity implements Serializable {
    public String id;
    public int number;
    public boolean isShow;
    public double time;

    public ModelEntity() { }

    public ModelEntity(String id, int number) {
        this.id = id;
        this.number = number;
    }

    public ModelEntity(String id, int number, boolean isShow) {
        this.id = id;
        this.number = number;
        this.isShow = isShow;
    }
}
