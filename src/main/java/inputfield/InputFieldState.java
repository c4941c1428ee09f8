/*
 * The constructor sets every property of one input row from its type; the fields stay public and
 * mutable, so callers can adjust them afterwards.
 */
package inputfield;

import android.content.Context;
import android.text.InputType;

/**
 * How one input row (InputItemLayout) looks and behaves, by its type: 1 card number, 2 ID number,
 * 3 card type, 4 name, 5 CVV2, 6 validity, 7 mobile.
 */
public class InputFieldState {
    public final int type;
    public String keyText;
    public String hint;
    public String text;
    public int textColor;
    public int hintColor;
    public boolean editable = true;
    public boolean showTips;
    /** The tips icon's kind (TipsView.setType): 1 scan the card, 0 mobile, 5 CVV, 6 validity. */
    public int tipType = -6;
    public int maxLength;
    public int inputType;
    /** What the text is, for its grouping (ContentWithSpaceEditText). */
    public int contentType;
    public android.view.View.OnClickListener clickListener;

    public InputFieldState(int type, Context context) {
        this.type = type;
        contentType = type;
        // A type with no case, such as 0 or 8, keeps the defaults: editable, no tips, tipType -6,
        // maxLength and inputType 0, and null texts.
        switch (type) {
            case 1:
                keyText = "卡号";
                hint = "请输入银行卡号";
                inputType = InputType.TYPE_CLASS_NUMBER;
                maxLength = 23;
                showTips = true;
                tipType = 1;
                break;
            case 2:
                keyText = "身份证";
                hint = "请输入身份证号";
                // The ID number row sets no inputType, so it keeps 0.
                maxLength = 18;
                break;
            case 3:
                keyText = "卡类型";
                // Card type and validity (case 6) are the only rows with editable false; all
                // others stay editable.
                editable = false;
                break;
            case 4:
                keyText = "姓名";
                hint = "请输入持卡人姓名";
                break;
            case 5:
                keyText = "安全码";
                hint = "卡背面后三位";
                inputType = InputType.TYPE_CLASS_NUMBER;
                maxLength = 3;
                showTips = true;
                tipType = 5;
                break;
            case 6:
                keyText = "有效期";
                hint = "月/年";
                editable = false;
                showTips = true;
                tipType = 6;
                break;
            case 7:
                keyText = "手机号";
                hint = "银行预留手机号";
                // Phone class for the mobile number, up to 13 characters.
                inputType = InputType.TYPE_CLASS_PHONE;
                maxLength = 13;
                showTips = true;
                tipType = 0;
                break;
            default:
                break;
        }
    }
}
