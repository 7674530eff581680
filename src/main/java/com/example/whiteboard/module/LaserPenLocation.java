/*
 * Plain holder for the pen position as two strings; nothing here parses them or checks the 0..1
 * range.
 */
package com.example.whiteboard.module;

/**
 * Current drawn position of the laser pen (relative 0..1).
 */
public class LaserPenLocation {
    private String laserPenX;
    private String laserPenY;

    public String getLaserPenX() {
        return laserPenX;
    }

    public void setLaserPenX(String laserPenX) {
        this.laserPenX = laserPenX;
    }

    public String getLaserPenY() {
        return laserPenY;
    }

    public void setLaserPenY(String laserPenY) {
        this.laserPenY = laserPenY;
    }
}
