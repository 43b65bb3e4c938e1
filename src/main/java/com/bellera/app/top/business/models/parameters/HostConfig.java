/*
 * Mutable holder for host endpoints, filled through setters. Each field is a String that stays
 * null until set, ports included, so a port must be parsed before it is used as a number.
 * TopHostManager reads Txn_url and Txn_port from this class; it treats a null Txn_url as no host
 * and trims the URL before using it.
 */
package com.bellera.app.top.business.models.parameters;

/**
 * Host addresses (HOST_CONFIG). Each URL is kept with its port and the IP it resolved to at
 * load time.
 */
public class HostConfig {

    /**
     * Txn_url is stored untrimmed. TopHostManager trims it, so "  host " still yields "host"
     * there, while any other reader sees the spaces.
     */
    private String Txn_url;
    /**
     * Kept as text and passed as is, with the URL, to NetworkCall.hostUrl by TopHostManager;
     * nothing checks that it is a number.
     */
    private String Txn_port;
    /**
     * Each _ip field sits beside its URL, but nothing keeps the two in step: setting a URL leaves
     * its IP as it was.
     */
    private String Txn_ip;
    private String Stream_url;
    private String Stream_port;
    private String Stream_ip;
    private String Portal_url;
    private String Portal_port;
    private String Portal_ip;
    /**
     * These three URLs have no port or IP fields of their own.
     */
    private String SENSEPASS_URL;
    private String SOCKET_SENSEPASS_URL;
    private String PAGO_URL;

    public String getTxn_url() {
        return Txn_url;
    }

    public void setTxn_url(String Txn_url) {
        this.Txn_url = Txn_url;
    }

    public String getTxn_port() {
        return Txn_port;
    }

    public void setTxn_port(String Txn_port) {
        this.Txn_port = Txn_port;
    }

    public String getTxn_ip() {
        return Txn_ip;
    }

    public void setTxn_ip(String Txn_ip) {
        this.Txn_ip = Txn_ip;
    }

    public String getStream_url() {
        return Stream_url;
    }

    public void setStream_url(String Stream_url) {
        this.Stream_url = Stream_url;
    }

    public String getStream_port() {
        return Stream_port;
    }

    public void setStream_port(String Stream_port) {
        this.Stream_port = Stream_port;
    }

    public String getStream_ip() {
        return Stream_ip;
    }

    public void setStream_ip(String Stream_ip) {
        this.Stream_ip = Stream_ip;
    }

    public String getPortal_url() {
        return Portal_url;
    }

    public void setPortal_url(String Portal_url) {
        this.Portal_url = Portal_url;
    }

    public String getPortal_port() {
        return Portal_port;
    }

    public void setPortal_port(String Portal_port) {
        this.Portal_port = Portal_port;
    }

    public String getPortal_ip() {
        return Portal_ip;
    }

    public void setPortal_ip(String Portal_ip) {
        this.Portal_ip = Portal_ip;
    }

    public String getSENSEPASS_URL() {
        return SENSEPASS_URL;
    }

    public void setSENSEPASS_URL(String SENSEPASS_URL) {
        this.SENSEPASS_URL = SENSEPASS_URL;
    }

    public String getSOCKET_SENSEPASS_URL() {
        return SOCKET_SENSEPASS_URL;
    }

    public void setSOCKET_SENSEPASS_URL(String SOCKET_SENSEPASS_URL) {
        this.SOCKET_SENSEPASS_URL = SOCKET_SENSEPASS_URL;
    }

    public String getPAGO_URL() {
        return PAGO_URL;
    }

    public void setPAGO_URL(String PAGO_URL) {
        this.PAGO_URL = PAGO_URL;
    }
}
