/*
 * Holds one poem's author line, title and text for list display.
 */
package com.yc.attention.entity;

import java.io.Serializable;

public class TangPoetryEntity implements Serializable {
    public String name;
    public String title;
    public String value;
}
