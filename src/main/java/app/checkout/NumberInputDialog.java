/*
 * Full-screen numeric keypad that builds a number as a string in inputText and mirrors it into a
 * text field the user cannot type into. Every key gets its own NumberKeyListener with a fixed key
 * code. That listener edits inputText and updates the field; on confirm it passes the field text
 * and the deposit toggle state to presenter and dismisses the dialog. inputText must be set before
 * the view is created, because it seeds the field.
 */
package app.checkout;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaltavio.emenulib.R;

/**
 * 数字输入对话框。
 * <p>
 * 提供 0-9 数字键、小数点、退格键、清除键及
 * 押金单位切换开关（默认隐藏）。确认时通过 presenter
 * 将输入结果投递给调用方。
 *
 * @see FullScreenDialog  父类
 * @see NumberKeyListener 按键监听器
 */
public class NumberInputDialog extends FullScreenDialog {

    public static final int LAYOUT_ID = R.layout.dialog_number_def;

    /* ========== UI 组件 ========== */
    public Button dotButton;       // 小数点
    public Button button0;         // 数字 0
    public Button button1;         // 数字 1
    public Button button2;         // 数字 2
    public Button button3;         // 数字 3
    public Button button4;         // 数字 4
    public Button button5;         // 数字 5
    public Button button6;         // 数字 6
    public Button button7;         // 数字 7
    public Button button8;         // 数字 8
    public Button button9;         // 数字 9
    public Button clearButton;     // 清除按钮
    public EditText numField;      // 数字显示输入框
    public ToggleButton depositToggle; // 押金单位切换开关

    /* ========== 数据字段 ========== */

    /**
     * 当前输入的数字字符串。
     * {@code public} 以便数字键监听器访问。
     */
    public String inputText;

    /**
     * 小数分隔符。
     */
    public final String decimalSeparator = ".";

    public NumberInputDialog() {
    }

    /**
     * 创建对话框视图，绑定控件并注册监听器。
     *
     * @param inflater           布局填充器
     * @param container          父容器
     * @param savedInstanceState 恢复状态
     * @return 根视图
     */

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // 1. 填充布局
        View numberInputView = inflater.inflate(LAYOUT_ID, null);

        // 2. 绑定按钮控件
        dotButton = (Button) numberInputView.findViewById(R.id.B_dot);
        button0 = (Button) numberInputView.findViewById(R.id.B0);
        button1 = (Button) numberInputView.findViewById(R.id.B1);
        button2 = (Button) numberInputView.findViewById(R.id.B2);
        button3 = (Button) numberInputView.findViewById(R.id.B3);
        button4 = (Button) numberInputView.findViewById(R.id.B4);
        button5 = (Button) numberInputView.findViewById(R.id.B5);
        button6 = (Button) numberInputView.findViewById(R.id.B6);
        button7 = (Button) numberInputView.findViewById(R.id.B7);
        button8 = (Button) numberInputView.findViewById(R.id.B8);
        button9 = (Button) numberInputView.findViewById(R.id.B9);

        // 3. 押金单位切换开关（隐藏）
        depositToggle = (ToggleButton)
                numberInputView.findViewById(R.id.toggleButton_deposit_unit);
        // The toggle is hidden whenever it is present, so unless other code shows and checks it,
        // the confirm key reports "false" for the deposit unit.
        if (depositToggle != null) {
            depositToggle.setVisibility(View.GONE);
        }

        // 4. 清除按钮
        clearButton = (Button) numberInputView.findViewById(R.id.B_bs);
        // The B_bs button is relabelled as clear and wired to code 6, which empties the input,
        // while the separate B_bs1 button gets code 7, the one-character backspace.
        clearButton.setText("清除");

        // 5. 退格按钮（bs1）
        Button bs1 = (Button) numberInputView.findViewById(R.id.B_bs1);

        // 6. 展示小数分隔符
        dotButton.setText(decimalSeparator);

        // 7. 确认 / 取消
        Button ok = (Button) numberInputView.findViewById(R.id.B_ok);
        Button cancel = (Button) numberInputView.findViewById(R.id.B_cancel);
        // Command codes: 6 clear, 7 backspace, 8 decimal point, 9 confirm, 10 cancel.
        clearButton.setOnClickListener(new NumberKeyListener(this, 6));
        bs1.setOnClickListener(new NumberKeyListener(this, 7));
        dotButton.setOnClickListener(new NumberKeyListener(this, 8));
        ok.setOnClickListener(new NumberKeyListener(this, 9));
        cancel.setOnClickListener(new NumberKeyListener(this, 10));

        // 8. 数字显示框

        numField = (EditText) numberInputView.findViewById(R.id.numField);
        // The field shows the caller's inputText, and inputText is then emptied, so the first
        // digit starts a new number instead of appending to the shown value; for example, seeded
        // "12" followed by 5 shows "5".
        numField.setText(inputText);
        inputText = "";
        /** 设置标题 */
        TextView numberTitle = (TextView) numberInputView.findViewById(R.id.number_title);
        numberTitle.setText(title);
        // With touch focus disabled, tapping the field does not focus it, so entry goes through
        // the keypad buttons.
        numField.setInputType(InputType.TYPE_CLASS_TEXT);
        numField.setFocusableInTouchMode(false);

        // 10. 数字键监听器


        button0.setOnClickListener(new NumberKeyListener(this, 11));
        button1.setOnClickListener(new NumberKeyListener(this, 12));
        button2.setOnClickListener(new NumberKeyListener(this, 13));
        button3.setOnClickListener(new NumberKeyListener(this, 14));
        button4.setOnClickListener(new NumberKeyListener(this, 0));
        button5.setOnClickListener(new NumberKeyListener(this, 1));
        button6.setOnClickListener(new NumberKeyListener(this, 2));
        button7.setOnClickListener(new NumberKeyListener(this, 3));
        button8.setOnClickListener(new NumberKeyListener(this, 4));
        button9.setOnClickListener(new NumberKeyListener(this, 5));
        return numberInputView;
    }
}
