/*
 * Carries only the MsonClass annotation and declares no members.
 */
package app.cardpay;

import com.asdgbc.mson.annotation.MsonClass;

@MsonClass
public final class MsonPlaceholderBean {
}
