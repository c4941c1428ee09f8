/*
 * Plain pair of a title and a description string.
 */
package app.payment.model;

/**
 * 标题与描述文案。
 */
public final class TitleDescInfo {
    public String title;
    public String desc;
}
