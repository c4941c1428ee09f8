/*
 * Builds the rows of the discount list from the session's deduction info and writes a choice back
 * into the same model objects. Each voucher and each promotion becomes its own group, while all
 * red packets fold into one group, and source keeps the object each group came from. select uses
 * source to set isMark on those underlying objects, so the marks live in the session's models and
 * the next getGroups shows them.
 */
package deduction;

import java.util.ArrayList;

import app.model.Voucher;
import app.payment.model.DeductionInfo;
import app.session.SessionState;
import paymodel.HongbaoItem;

/** One card of the discount list: a voucher, a promotion, or the account's red packets as one group. */
public class DiscountGroup {
    public String name;
    public String tag;
    public String amount;
    public String deadline;
    public String msg;
    public boolean isUseable;
    public boolean isMark;
    public boolean hasChild;
    public boolean isMore;
    public boolean isNeedExpand;
    /** The voucher item, promotion or red-packet list this group stands for. */
    public Object source;

    /** The groups of the session's deductions, in the order vouchers, promotions, red packets. */
    public static ArrayList<DiscountGroup> getGroups() {
        ArrayList<DiscountGroup> groups = new ArrayList<>();
        // A missing session config gives an empty list, so select then marks nothing.
        DeductionInfo info = SessionState.config;
        if (info == null) {
            return groups;
        }
        if (info.voucherInfo != null && info.voucherInfo.vouchers != null) {
            for (Voucher.Item v : info.voucherInfo.vouchers) {
                DiscountGroup g = new DiscountGroup();
                g.name = v.voucherName;
                g.amount = v.voucherAmount;
                g.deadline = v.deadline;
                g.msg = v.msg;
                g.isUseable = v.useable;
                g.isMark = v.isMark;
                g.source = v;
                groups.add(g);
            }
        }
        if (info.promotionInfo != null && info.promotionInfo.promotions != null) {
            for (app.chooser.Promotion p : info.promotionInfo.promotions) {
                DiscountGroup g = new DiscountGroup();
                g.name = p.promotionName;
                // Only the RANDOM promotion type is kept as a tag; any other type leaves tag null.
                g.tag = "RANDOM".equals(p.promotionType) ? p.promotionType : null;
                g.amount = p.promotionAmount;
                g.deadline = p.deadline;
                g.msg = p.msg;
                g.isUseable = p.useable;
                g.isMark = p.isMark;
                g.source = p;
                groups.add(g);
            }
        }
        // All red packets become a single expandable group, added only when the list has at least
        // one item.
        if (info.hongbaoInfo != null && info.hongbaoInfo.hongbaos != null && !info.hongbaoInfo.hongbaos.isEmpty()) {
            DiscountGroup g = new DiscountGroup();
            g.amount = info.hongbaoInfo.hongbaoAmount;
            g.isUseable = info.hongbaoInfo.useable;
            g.hasChild = true;
            g.isNeedExpand = true;
            for (HongbaoItem h : info.hongbaoInfo.hongbaos) {
                // The group is marked if any packet is: with packets marked false, true, false the
                // OR gives true.
                g.isMark |= h.isMark;
            }
            g.source = info.hongbaoInfo;
            groups.add(g);
        }
        return groups;
    }

    /** Marks the deduction of group index and unmarks all others. */
    public static void select(int index) {
        // Groups are rebuilt from the session each time, so index must follow the order getGroups
        // returns now; an index matching no group, such as -1, unmarks every item.
        ArrayList<DiscountGroup> groups = getGroups();
        for (int i = 0; i < groups.size(); i++) {
            Object s = groups.get(i).source;
            boolean mark = i == index;
            if (s instanceof Voucher.Item) {
                ((Voucher.Item) s).isMark = mark;
            } else if (s instanceof app.chooser.Promotion) {
                ((app.chooser.Promotion) s).isMark = mark;
            } else if (s instanceof app.model.Hongbao) {
                // Selecting the red packet group marks every packet in it, and any other choice
                // unmarks them all.
                for (HongbaoItem h : ((app.model.Hongbao) s).hongbaos) {
                    h.isMark = mark;
                }
            }
        }
    }
}
