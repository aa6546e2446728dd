package com.rest;

/**
 * The server's address and the web pages the app links to. The address is the setting
 * app.server.url, this machine by default.
 */
public class WebServices {

    public static String BaseUrl() {
        String url = System.getProperty("app.server.url", "http://localhost:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    private static String page(String name) {
        return BaseUrl() + "pages/" + name;
    }

    public static String GetFaqBoard() {
        return page("faq-board");
    }

    public static String GetTnc() {
        return page("terms-conditions");
    }

    public static String GetBankTncAffiliate() {
        return page("tnc-bank-affiliate");
    }

    public static String GetPaytmTnc() {
        return page("tnc-paytm");
    }

    public static String GetHelpDesk() {
        return page("help-desk");
    }

    public static String GetTdsInfo() {
        return page("tds");
    }

    public static String GetFaqBoardTournament() {
        return page("faq-board-tournament");
    }
}
