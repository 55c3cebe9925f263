/*
 * Runs a calculator screen whose input doubles as a launcher. Keypad buttons insert tokens at the
 * input field's cursor, and the OK button evaluates the expression into the result field. It also
 * checks both the input and the result as start codes that open the configuration screen, an
 * activity action or another app's launch intent. Each keypad button has click, long-click and
 * touch listeners: a tap inserts one token, a long press inserts an alternate token or runs a
 * command, and an upward swipe inserts the button's top label. Angle mode and unary-minus priority
 * are kept in the Calculator, restored from prefs in onCreate and written back by saveState before
 * the screen finishes or is cleared.
 */
package my.zenberio.hideapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import my.zenberio.config.ConfigManager;
import my.zenberio.expression.Calculator;
import my.zenberio.hideapp.R;
import my.zenberio.prefs.PrefsHelper;

public class HideInputActivity extends Activity implements android.view.View.OnClickListener,
        android.view.View.OnLongClickListener, android.view.View.OnTouchListener {

    EditText inputEdit;

    EditText resultEdit;

    /**
     * Opens ConfigActivity when typed exactly; it is reloaded on every resume and ignored when
     * empty.
     */
    String startCode;

    /**
     * Mirrors the Calculator's angle setting; the two are flipped together in toggleAngleMode and
     * set together in onCreate.
     */
    boolean radianMode;

    /**
     * The "0" button, whose top label names the mode a long press on it would switch to.
     */
    MyButton degreeButton;

    PrefsHelper prefs;

    SearchHistory history;

    /**
     * Touch-down position recorded by onTouch and compared with the lift point to detect an upward
     * swipe.
     */
    float touchStartX;

    float touchStartY;

    /**
     * Time of the last swipe on a digit button from 2 to 9; it decides whether the next swipe
     * cycles the letter or appends a new one.
     */
    long lastTapTime;

    /**
     * These ids must stay distinct, because onMenuItemSelected and onPrepareOptionsMenu look items
     * up by them.
     */
    private final int MENU_HISTORY = 1;

    private final int MENU_NEGATE = 2;

    private final int MENU_DEGREE = 4;

    private final int MENU_HELP = 5;

    private final int MENU_ABOUT = 6;

    private final int MENU_EXIT = 10;

    Calculator calculator = new Calculator();

    /**
     * Returns the shown result so onClick can also test it as a start code.
     */
    private String calculate(String expr) {
        String r = calculator.evaluate(expr);
        resultEdit.setText(r);
        return r;
    }

    /**
     * The button label always names the opposite mode. The current input is evaluated again so the
     * shown result matches the new mode.
     */
    private void toggleAngleMode() {
        radianMode = !radianMode;
        calculator.setRadians(radianMode);
        if (radianMode) {
            degreeButton.setTopText("→deg");
            Toast.makeText(getApplicationContext(), "已转换到弧度制", Toast.LENGTH_SHORT).show();
        } else {
            degreeButton.setTopText("→rad");
            Toast.makeText(getApplicationContext(), "已转换到角度制", Toast.LENGTH_SHORT).show();
        }
        String text = inputEdit.getText().toString();
        String result = calculator.evaluate(text);
        resultEdit.setText(result);
    }

    /**
     * When all is true the field is emptied. Otherwise a selection is removed, or with a bare
     * cursor the character just before it; with the cursor shown as |, "12|3" becomes "1|3", and
     * at position 0 nothing changes. Exceptions are swallowed.
     */
    private void deleteInput(boolean all) {
        try {
            if (all) {
                inputEdit.setText("");
            } else {
                int start = inputEdit.getSelectionStart();
                int end = inputEdit.getSelectionEnd();
                if (end > start) {
                    inputEdit.getText().delete(start, end);
                } else if (start > 0) {
                    inputEdit.getText().delete(start - 1, start);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes the angle mode under "rad" and the unary priority under "minus", the keys onCreate
     * reads back.
     */
    final void saveState() {
        prefs.putBoolean("rad", radianMode);
        prefs.putInt("minus", calculator.getUnaryPriority());
        prefs.commit();
    }

    /**
     * Replaces the selection, or inserts at a bare cursor, then puts the cursor after the new
     * text: with the cursor shown as |, inserting "+" into "12|3" gives "12+|3". Any exception is
     * ignored.
     */
    private void insertText(String text) {
        try {
            int start = inputEdit.getSelectionStart();
            int end = inputEdit.getSelectionEnd();
            inputEdit.getText().replace(start, end, text);
            inputEdit.setSelection(start + text.length());
        } catch (Exception ex) {
        }
    }

    /**
     * The text is added to history before the field is emptied; clearing it first would store an
     * empty entry.
     */
    private void clearAll() {
        saveState();
        history.add(inputEdit.getText().toString());
        history.save();
        deleteInput(true);
    }

    /**
     * Returns true only when an activity was started. The app's own start code is checked first
     * and opens ConfigActivity. Otherwise nothing more happens when the remote
     * Config_StartCodeEnabled value is 0. After that the text serves as a key for both an action
     * and a package name, and the action is tried before the package.
     */
    private boolean handleStartCode(String text) {
        if (!TextUtils.isEmpty(startCode) && startCode.equals(text)) {
            Intent i = new Intent(this, ConfigActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            return true;
        }
        if (ConfigManager.getIntRemote("IntConfig", "Config_StartCodeEnabled") == 0) {
            return false;
        }
        String action = ConfigManager.getStringRemote("Action", text);
        String packageName = ConfigManager.getStringRemote("StartCode", text);
        // A failed action launch falls through to the package lookup instead of returning.
        if (!TextUtils.isEmpty(action)) {
            try {
                Intent intent = new Intent();
                intent.setAction(action);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            } catch (Throwable ex) {

            }
        }
        if (!TextUtils.isEmpty(packageName)) {
            // The app's own package is opened through its configuration action instead of a launch
            // intent.
            if (packageName.equals("my.zenberio.hideapp")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("my.zenberio.hideapp.HIDE_APP_CONFIG_ACTIVITY");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    // A package with no launch intent gives false.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
            return false;
        }
        return false;
    }

    private void saveAndFinish() {
        saveState();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hide_input_zs:
                insertText("^");
                break;
            case R.id.hide_input_zkh:
                insertText("(");
                break;
            case R.id.hide_input_ykh:
                insertText(")");
                break;
            case R.id.hide_input_clear:
                clearAll();
                break;
            case R.id.hide_input_del:
                deleteInput(false);
                break;
            case R.id.hide_input_kf:
                insertText("√");
                break;
            case R.id.hide_input_add:
                insertText("+");
                break;
            case R.id.hide_input_1:
                insertText("1");
                break;
            case R.id.hide_input_2:
                insertText("2");
                break;
            case R.id.hide_input_3:
                insertText("3");
                break;
            case R.id.hide_input_sin:
                insertText("sin(");
                break;
            case R.id.hide_input_sub:
                insertText("-");
                break;
            case R.id.hide_input_4:
                insertText("4");
                break;
            case R.id.hide_input_5:
                insertText("5");
                break;
            case R.id.hide_input_6:
                insertText("6");
                break;
            case R.id.hide_input_cos:
                insertText("cos(");
                break;
            case R.id.hide_input_multiply:
                insertText("*");
                break;
            case R.id.hide_input_7:
                insertText("7");
                break;
            case R.id.hide_input_8:
                insertText("8");
                break;
            case R.id.hide_input_9:
                insertText("9");
                break;
            case R.id.hide_input_tan:
                insertText("tan(");
                break;
            case R.id.hide_input_div:
                insertText("/");
                break;
            case R.id.hide_input_dot:
                insertText(".");
                break;
            case R.id.hide_input_0:
                insertText("0");
                break;
            case R.id.hide_input_ok:
                String text = inputEdit.getText().toString();
                int start = inputEdit.getSelectionStart();
                int end = inputEdit.getSelectionEnd();
                // A non-empty selection that reaches the end of the text, such as the whole input,
                // is treated like an empty field.
                boolean selectAll = end > start && text.length() == end;
                if (TextUtils.isEmpty(text) || selectAll) {
                    // "#" replaces that selection, or is added to an empty field, and the old
                    // result is cleared without evaluating.
                    insertText("#");
                    resultEdit.setText("");
                    break;
                }
                // Try the input and its result as start codes, with and without a trailing '#'
                if (handleStartCode(text)) {
                    // A successful launch saves state and closes the calculator.
                    saveAndFinish();
                    break;
                }
                if (handleStartCode(text + "#")) {
                    saveAndFinish();
                    break;
                }
                // The expression is evaluated only after both raw-input forms fail. For example,
                // input "1200+34" that evaluates to "1234" launches if "1234" or "1234#" is a
                // start code.
                String result = calculate(text);
                if (handleStartCode(result)) {
                    saveAndFinish();
                    break;
                }
                if (handleStartCode(result + "#")) {
                    saveAndFinish();
                    break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_input_activity);
        // 绑定事件
        int[] ids = new int[] { R.id.hide_input_zs, R.id.hide_input_zkh,
                R.id.hide_input_ykh, R.id.hide_input_clear, R.id.hide_input_del,
                R.id.hide_input_kf, R.id.hide_input_add, R.id.hide_input_1, R.id.hide_input_2,
                R.id.hide_input_3, R.id.hide_input_sin, R.id.hide_input_sub, R.id.hide_input_4,
                R.id.hide_input_5, R.id.hide_input_6, R.id.hide_input_cos,
                R.id.hide_input_multiply, R.id.hide_input_7, R.id.hide_input_8, R.id.hide_input_9,
                R.id.hide_input_tan, R.id.hide_input_div, R.id.hide_input_dot, R.id.hide_input_0,
                R.id.hide_input_ok };
        // Every keypad button gets all three listeners; the ids here must match the cases handled
        // in onClick, onLongClick and onTouch.
        for (int id : ids) {
            Button bt = (Button) findViewById(id);
            bt.setOnClickListener(this);
            bt.setOnLongClickListener(this);
            bt.setOnTouchListener(this);
        }
        // The "0" button is also the angle-mode button, so the layout must give it the MyButton
        // type for this cast to succeed.
        degreeButton = (MyButton) findViewById(R.id.hide_input_0);
        inputEdit = (EditText) findViewById(R.id.hide_input_bds_edit);
        inputEdit.setBackground(null);
        inputEdit.addTextChangedListener(new HideInputTextWatcher(this));
        resultEdit = (EditText) findViewById(R.id.hide_input_jsjg_edit);
        prefs = ConfigStore.getHelper(this);
        history = new SearchHistory(prefs, "startCodeHistory");

        // When nothing is saved, unary priority defaults to the calculator's low priority, and the
        // button label is set to match the restored angle mode.
        calculator.setUnaryPriority(prefs.getInt("minus", calculator.lowPriority));
        radianMode = prefs.getBoolean("rad");
        calculator.setRadians(radianMode);
        if (radianMode) {
            degreeButton.setTopText("→deg");
        } else {
            degreeButton.setTopText("→rad");
        }
        // History is loaded once here, so the history menu can list earlier entries.
        history.load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_HISTORY, 0, "记录");
        menu.add(0, MENU_NEGATE, 0, "负号设置");
        menu.add(0, MENU_DEGREE, 0, "切换到弧度制");
        menu.add(0, MENU_HELP, 0, "帮助");
        menu.add(0, MENU_ABOUT, 0, "关于");
        menu.add(0, MENU_EXIT, 0, "退出");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing Back saves state and finishes the activity, and super is still called
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveState();
            saveAndFinish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.hide_input_zs:
                insertText("^");
                break;
            case R.id.hide_input_zkh:
                insertText("(");
                break;
            case R.id.hide_input_ykh:
                // Wraps the whole input in parentheses and moves the cursor to the end, so "2+3"
                // becomes "(2+3)"; an empty input just gets ")".
                String text = inputEdit.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    String wrapped = "(" + text + ")";
                    inputEdit.setText(wrapped);
                    inputEdit.setSelection(wrapped.length());
                } else {
                    insertText(")");
                }
                break;
            case R.id.hide_input_clear:
                clearAll();
                break;
            case R.id.hide_input_del:
                deleteInput(true);
                break;
            case R.id.hide_input_kf:
                insertText("ln(");
                break;
            case R.id.hide_input_add:
                insertText("lg(");
                break;
            case R.id.hide_input_1:
                insertText("1");
                break;
            case R.id.hide_input_2:
                insertText("2");
                break;
            case R.id.hide_input_3:
                insertText("3");
                break;
            case R.id.hide_input_sin:
                insertText("asin(");
                break;
            case R.id.hide_input_sub:
                insertText("π");
                break;
            case R.id.hide_input_4:
                insertText("4");
                break;
            case R.id.hide_input_5:
                // A fixed input code toggles debug mode
                try {
                    // Any other input, or an exception while reading or writing the flag, falls
                    // back to inserting "5" as a tap would.
                    if ("33284".equals(inputEdit.getText().toString())) {
                        if (ConfigStore.isIntConfigEnabled("Debug")) {
                            ConfigStore.setIntConfig("Debug", false);
                            Toast.makeText(getApplicationContext(), "调试模式已关闭", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            ConfigStore.setIntConfig("Debug", true);
                            Toast.makeText(getApplicationContext(), "调试模式已启用", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        insertText("5");
                    }
                } catch (Exception ex) {
                    insertText("5");
                }
                break;
            case R.id.hide_input_6:
                insertText("6");
                break;
            case R.id.hide_input_cos:
                insertText("acos(");
                break;
            case R.id.hide_input_multiply:
                insertText("e");
                break;
            case R.id.hide_input_7:
                insertText("7");
                break;
            case R.id.hide_input_8:
                insertText("8");
                break;
            case R.id.hide_input_9:
                insertText("9");
                break;
            case R.id.hide_input_tan:
                insertText("atan(");
                break;
            case R.id.hide_input_div:
                insertText("/");
                break;
            case R.id.hide_input_dot:
                insertText("%");
                break;
            case R.id.hide_input_0:
                // A long press on "0" switches angle mode instead of inserting a digit.
                toggleAngleMode();
                break;
            case R.id.hide_input_ok:
                // A long press on OK only inserts "#" and evaluates nothing.
                insertText("#");
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ABOUT:
                // Shown when the package info lookup fails.
                String version = "2.3";
                try {
                    version = getPackageManager().getPackageInfo("my.zenberio.hideapp", 0).versionName;
                } catch (PackageManager.NameNotFoundException ex) {
                }
                // Uses line-break markup that InfoDialog renders.
                String about = "计算器" + "<br/><br/>" + "版本: " + version + "<br/>作者: EXAMPLEDEV" + "<br/>联系: QQ100000000"
                        + "<br/>";
                InfoDialog dialog = new InfoDialog(this);
                dialog.showInfo("关于", about);
                break;
            case MENU_EXIT:
                saveAndFinish();
                break;
            case MENU_HELP:
                dialog = new InfoDialog(this);
                // The examples show how unary minus binds under the low-priority setting, which
                // onCreate also uses as the default.
                String help = "<table>" +
                        "<tr><td>2^-lg(4)^2*5</td><td>=</td><td>(2^(-(log(4)^2)))*5</td></tr>" +
                        "<tr><td>-2^-lg(4)^2*5</td><td>=</td><td>-((2^(-(log(4)^2)))*5)</td></tr>" +
                        "<tr><td>2^-lg(4)^2</td><td>=</td><td>2^(-(log(4)^2))</td></tr>" +
                        "<tr><td>-2^-lg(4)^2</td><td>=</td><td>-(2^(-(log(4)^2)))</td></tr>" +
                        "<tr><td>2^-3^2</td><td>=</td><td>2^(-(3^2)) != 2^((-3)^2)</td></tr>" +
                        "<tr><td>2^-3^2*4</td><td>=</td><td>(2^(-(3^2)))*4</td></tr>" +
                        "</table>";
                dialog.showInfo("help", help);
                break;
            case MENU_DEGREE:
                toggleAngleMode();
                break;
            case MENU_NEGATE:
                // Option 1 is preselected only when the priority equals lowPriority and differs
                // from highPriority; any other value preselects option 0. HideInputDialogListener
                // applies the choice.
                boolean lowPriorityChosen = calculator.getUnaryPriority() != calculator.highPriority
                        && calculator.getUnaryPriority() == calculator.lowPriority;
                new AlertDialog.Builder(this).setSingleChoiceItems(
                        new String[] { "2^-3^2=2^((-3)^2)", "2^-3^2=2^(-(3^2))" },
                        lowPriorityChosen ? 1 : 0, new HideInputDialogListener(this))
                        .setTitle("负号设置:").show();
                break;
            case MENU_HISTORY:
                // An empty list and a null formatted array both show the same no-history toast.
                if (history.items.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "没有历史记录", Toast.LENGTH_SHORT).show();
                    break;
                }
                String[] items = history.formatEntries();
                if (items == null) {
                    Toast.makeText(getApplicationContext(), "没有历史记录", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Picking an entry goes to HideInputPickListener, and the positive button clears
                // the list through HideInputClearListener.
                new AlertDialog.Builder(this).setItems(items, new HideInputPickListener(this))
                        .setTitle("历史记录:").setPositiveButton("清空", new HideInputClearListener(this))
                        .setNegativeButton("取消", null).show();
                break;
            default:
                break;
        }
        // super is called for every item, including those handled above.
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is shown, so the degree item's title follows the current mode.
        MenuItem item = menu.findItem(MENU_DEGREE);
        if (radianMode) {
            item.setTitle("切换到角度制");
        } else {
            item.setTitle("切换到弧度制");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Reloaded on each resume, so a code changed on the configuration screen applies on
        // return.
        startCode = ConfigStore.getSelfStartCode();
        super.onResume();
    }

    // Swiping up over a button inserts the text shown on its top label
    @Override
    @SuppressWarnings("deprecation")
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false in every case, so the button's own click and long-click handling still
        // run.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                try {
                    // A swipe counts when the finger lifts more than one button height above where
                    // it went down. With a 100-pixel button, a down at y=150 and an up at y=30
                    // gives 120, which counts.
                    if (touchStartY - event.getY() > v.getMeasuredHeight()) {
                        String topText = ((MyButton) v).getTopText();
                        // Empty labels and labels starting with "→", such as the mode label on
                        // "0", insert nothing.
                        if (TextUtils.isEmpty(topText) || topText.startsWith("→") || topText.length() <= 0) {
                            break;
                        }
                        switch (v.getId()) {
                            case R.id.hide_input_kf:
                            case R.id.hide_input_add:
                            case R.id.hide_input_1:
                            case R.id.hide_input_sin:
                            case R.id.hide_input_cos:
                            case R.id.hide_input_tan:
                            case R.id.hide_input_div:
                                // These buttons insert their label followed by an opening
                                // parenthesis.
                                insertText(topText + "(");
                                break;
                            case R.id.hide_input_2:
                            case R.id.hide_input_3:
                            case R.id.hide_input_4:
                            case R.id.hide_input_5:
                            case R.id.hide_input_6:
                            case R.id.hide_input_7:
                            case R.id.hide_input_8:
                            case R.id.hide_input_9:
                                // Quick repeated swipes cycle through the label's letters
                                String text = inputEdit.getText().toString().substring(0, inputEdit.getSelectionStart());
                                long now = System.currentTimeMillis();
                                long interval = now - lastTapTime;
                                // Updated on every swipe in this group before the early exits, so
                                // the interval always runs from the previous swipe on any button
                                // in the group.
                                lastTapTime = System.currentTimeMillis();
                                if (TextUtils.isEmpty(text)) {
                                    insertText(topText.substring(0, 1));
                                    break;
                                }
                                // Only text before the cursor is checked. With a label such as
                                // "abc", a swipe after "x" inserts "a", and a swipe within a
                                // second then replaces "a" with "b", then "b" with "c". A quick
                                // swipe after "c" wraps back to "a", while after more than a
                                // second a new "a" is appended instead.
                                char lastChar = text.charAt(text.length() - 1);
                                int nextIndex = topText.indexOf(lastChar) + 1;
                                if (nextIndex == 0) {
                                    insertText(topText.substring(0, 1));
                                    break;
                                }
                                if (nextIndex == topText.length() && interval < 1000) {
                                    deleteInput(false);
                                    insertText(topText.substring(0, 1));
                                    break;
                                }
                                if (interval < 1000) {
                                    deleteInput(false);
                                    insertText(topText.substring(nextIndex, nextIndex + 1));
                                } else {
                                    insertText(topText.substring(0, 1));
                                }
                                break;
                            case R.id.hide_input_sub:
                            case R.id.hide_input_multiply:
                            case R.id.hide_input_dot:
                            case R.id.hide_input_ok:
                                // These buttons insert the label unchanged.
                                insertText(topText);
                                break;
                            case R.id.hide_input_clear:
                            case R.id.hide_input_del:
                            case R.id.hide_input_zs:
                            case R.id.hide_input_zkh:
                            case R.id.hide_input_ykh:
                            // The remaining buttons ignore swipes.
                            case R.id.hide_input_0:
                                break;
                        }
                    }
                } catch (Throwable ex) {
                    // Failures, such as a view that is not a MyButton, are printed, and the event
                    // is still passed on.
                    ex.printStackTrace();
                }
                break;
        }
        return false;
    }
}
