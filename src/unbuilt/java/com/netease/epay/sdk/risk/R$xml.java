/*
 * Holds one int identifier for the xml resource named file_paths.
 */
package com.netease.epay.sdk.risk;

public final class R$xml {


   public static final int file_paths = 2132082688;

   private R$xml() {
   }
}
