/*
 * Holds a year and month pair as plain get/set int fields, both 0 until set.
 */
package com.fenrolor.popup;

/**
 * 驾龄POJO
 */
public class Date {
    private int year;
    private int month;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
