package com.netease.loginapi.library.vo;

/** Reply of a token-to-ticket request for the mobile security center (GetMobileSecureCenterUrlCallback). */
public class RToken2Ticket4Masc extends RToken2Ticket {
}
