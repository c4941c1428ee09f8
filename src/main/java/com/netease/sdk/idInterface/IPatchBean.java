package com.netease.sdk.idInterface;

import java.io.Serializable;

/**
 * Marker of the web SDK's data beans (filled from / written to JSON).
 */
public interface IPatchBean extends Serializable {
}
