package com.netease.loginapi.expose;

/** Marker of classes whose methods keep their names in a shrunk build. */
public interface MethodReserved {
}
