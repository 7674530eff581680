package com.ixleria.android.player.model;

/**
 * Result of pinging the media host: its address, the round trip and the device's own address.
 */
public class PingInfo {
    private String ping_host_ip;
    private String ping_time;
    private String u_ip;

    public String getPing_host_ip() { return ping_host_ip; }
    public void setPing_host_ip(String ip) { ping_host_ip = ip; }
    public String getPing_time() { return ping_time; }
    public void setPing_time(String time) { ping_time = time; }
    public String getU_ip() { return u_ip; }
    public void setU_ip(String ip) { u_ip = ip; }
}
