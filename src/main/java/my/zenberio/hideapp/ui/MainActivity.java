/*
 * A calculator screen: keypad buttons edit an expression field at its cursor, and a Calculator
 * turns that expression into text for a result field. A tap, a long press and an upward swipe on
 * the same key give different inputs. The OK key tries four strings in order as start codes
 * through tryStartCode: the expression, the expression plus "#", the result, and the result plus
 * "#". A match opens another screen or app and finishes this one; with no match the result stays
 * on screen. Angle mode, unary-minus priority and the expression are written to a PrefsHelper by
 * saveState and read back in onCreate.
 */
package my.zenberio.hideapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

public class MainActivity extends Activity implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener
{
	EditText inputEdit;
	EditText resultEdit;
	boolean radianMode;
	MyButton angleToggleButton;
	PrefsHelper settings;
	SearchHistory history;
	/**
	 * Re-read on every onResume; while it is null or empty, tryStartCode never matches the first
	 * branch.
	 */
	String startCode;
	
	/**
	 * The position where the finger went down; onTouch compares downY with the release point to
	 * detect an upward swipe.
	 */
	float downX;
	float downY;
	/**
	 * Time of the last letter swipe on a digit key, so a swipe within 1000 ms can cycle to the
	 * next letter instead of adding one.
	 */
	long lastDigitTime;
	/**
	 * Set just before finish() after a start code launches, so the saveState run by onPause does
	 * not store the code as the saved expression.
	 */
	boolean finishing;
	
	/**
	 * These fields are final and set from constants, so onMenuItemSelected can use them as case
	 * labels; only their distinctness matters.
	 */
	private final int recordMenuId = Menu.FIRST;
	private final int negateMenuId = Menu.FIRST + 1;
	private final int toggleAngleMenuId = Menu.FIRST + 3;
	private final int helpMenuId = Menu.FIRST + 4;
	private final int aboutMenuId = Menu.FIRST + 5;
	private final int exitMenuId = Menu.FIRST + 9;

	Calculator calculator = new Calculator();

	/**
	 * Returns the shown result so onClick can also try it as a start code.
	 */
	private String evaluateAndShow(String expression)
	{
		String result = calculator.evaluate(expression);
		resultEdit.setText(result);

		return result;
	}
	
	/**
	 * Shows the result of the current expression; an empty expression shows no result.
	 */
	static void refreshDisplay(MainActivity activity)
	{
		String expression = activity.inputEdit.getText().toString();
		activity.resultEdit.setText(expression.isEmpty() ? "" : activity.calculator.evaluate(expression));
	}

	/**
	 * The 0 key's top label names the mode a further toggle would switch to. Because that label
	 * starts with "→", onTouch ignores swipes on that key.
	 */
	private void toggleAngleMode()
	{
		this.radianMode = !this.radianMode;
		this.calculator.setRadians(this.radianMode);
		if (this.radianMode)
		{
			this.angleToggleButton.setTopText("\u2192deg");
			Toast.makeText(this.getApplicationContext(),"已转换到弧度制", Toast.LENGTH_SHORT).show();
		}
		else
		{
			this.angleToggleButton.setTopText("\u2192rad");
			Toast.makeText(this.getApplicationContext(),"已转换到角度制", Toast.LENGTH_SHORT).show();
		}
		// Re-evaluates so the shown result matches the new angle mode; unlike refreshDisplay, this
		// passes an empty expression to the evaluator too.
		String expression = this.inputEdit.getText().toString();
		String result = this.calculator.evaluate(expression);
		this.resultEdit.setText(result);
	}
	
	/**
	 * With all false, a selection is removed; with no selection, the one character before the
	 * cursor is removed. At position 0 nothing changes. Any exception is ignored.
	 */
	private void deleteInput(boolean all)
	{
		try
		{
			if (all)
			{
				this.inputEdit.setText("");
			}
			else
			{
				int start = this.inputEdit.getSelectionStart();
				int end = this.inputEdit.getSelectionEnd();
				if (end > start)
				{
					this.inputEdit.getText().delete(start, end);
				}
				else if (start > 0)
				{
					this.inputEdit.getText().delete(start - 1, start);
				}
			}
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * "rad" and "minus" are always written; the expression is skipped while finishing is set.
	 * commit() then persists all of them.
	 */
	final void saveState()
	{
		this.settings.putBoolean("rad", this.radianMode);
		if (!this.finishing)
		{
			this.finishing = false;
			this.settings.putString("expression", this.inputEdit.getText().toString());
		}
		this.settings.putInt("minus", this.calculator.getUnaryPriority());
		this.settings.commit();
	}
	
	/**
	 * Replaces the selection with the text and puts the cursor after it. For example, in "12+3"
	 * with "12" selected, inserting "7" gives "7+3" with the cursor at 1. Any exception leaves the
	 * field unchanged.
	 */
	private void insertText(String insert)
	{
		try
		{
			int start = this.inputEdit.getSelectionStart();
			int end = this.inputEdit.getSelectionEnd();
			this.inputEdit.getText().replace(start, end, insert);
			this.inputEdit.setSelection(start + insert.length());
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Saves state before clearing, so the stored expression and the history entry both get the
	 * text as it was.
	 */
	private void clearAll()
	{
		this.saveState();
		this.history.add(this.inputEdit.getText().toString());
		this.history.save();
		this.deleteInput(true);
	}
	
	/**
	 * Returns true only after startActivity was called without throwing. The stored own code opens
	 * ConfigActivity. Otherwise, if the remote flag is nonzero, the code is looked up as an action
	 * and as a package. The action is tried first, and if it throws, the package is tried. The
	 * package matching this app opens its config screen through an action; any other package opens
	 * through its launch intent.
	 */
	private boolean tryStartCode(String expression)
	{
		if (!TextUtils.isEmpty(this.startCode) && this.startCode.equals(expression))
		{
			Intent intent = new Intent(this, ConfigActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			return true;
		}
		else if (ConfigManager.getIntRemote("IntConfig", "Config_StartCodeEnabled") != 0)
		{
			// 首先判断用户自定义启动代码
			String action = ConfigManager.getStringRemote("Action", expression);
			String packageName = ConfigManager.getStringRemote("StartCode", expression);
			if (!TextUtils.isEmpty(action))
			{
				try
				{
					Intent intent = new Intent();
					intent.setAction(action);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.startActivity(intent);
					return true;
				}
				catch (Throwable e)
				{
				}
			}
			// 如果用户自定义启动代码对应的Package为空，则直接判定输入的启动代码无效！
			if (TextUtils.isEmpty(packageName))
			{
				return false;
			}
			if (packageName.equals("my.zenberio.hideapp"))
			{
				// 获取配置界面信息
				try
				{
					Intent intent = new Intent();
					intent.setAction("my.zenberio.hideapp.HIDE_APP_CONFIG_ACTIVITY");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.startActivity(intent);
					return true;
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				try
				{
					// 启动应用程序
					Intent intent = this.getPackageManager().getLaunchIntentForPackage(packageName);
					// getLaunchIntentForPackage gives null when the package has no launch
					// activity, and the method then returns false.
					if (intent != null)
					{
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						this.startActivity(intent);
						return true;
					}
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	/**
	 * Taps insert symbols or function names at the cursor; the clear, delete and OK keys run their
	 * own handling.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.main_input_zs:
			this.insertText("^");
			break;
		case R.id.main_input_zkh:
			this.insertText("(");
			break;
		case R.id.main_input_ykh:
			this.insertText(")");
			break;
		case R.id.main_input_clear:
			this.clearAll();
			break;
		case R.id.main_input_del:
			this.deleteInput(false);
			break;
		case R.id.main_input_kf:
			this.insertText("√");
			break;
		case R.id.main_input_add:
			this.insertText("+");
			break;
		case R.id.main_input_1:
			this.insertText("1");
			break;
		case R.id.main_input_2:
			this.insertText("2");
			break;
		case R.id.main_input_3:
			this.insertText("3");
			break;
		case R.id.main_input_sin:
			this.insertText("sin(");
			break;
		case R.id.main_input_sub:
			this.insertText("-");
			break;
		case R.id.main_input_4:
			this.insertText("4");
			break;
		case R.id.main_input_5:
			this.insertText("5");
			break;
		case R.id.main_input_6:
			this.insertText("6");
			break;
		case R.id.main_input_cos:
			this.insertText("cos(");
			break;
		case R.id.main_input_multiply:
			this.insertText("*");
			break;
		case R.id.main_input_7:
			this.insertText("7");
			break;
		case R.id.main_input_8:
			this.insertText("8");
			break;
		case R.id.main_input_9:
			this.insertText("9");
			break;
		case R.id.main_input_tan:
			this.insertText("tan(");
			break;
		case R.id.main_input_div:
			this.insertText("/");
			break;
		case R.id.main_input_dot:
			this.insertText(".");
			break;
		case R.id.main_input_0:
			this.insertText("0");
			break;
		// selectedAll is true for any non-empty selection that reaches the end of the text, not
		// only one starting at 0. For example, with "123" and 1..3 selected, it is true.
		case R.id.main_input_ok:
			String expression = this.inputEdit.getText().toString();
			int start = this.inputEdit.getSelectionStart();
			int end = this.inputEdit.getSelectionEnd();
			boolean selectedNone = end <= start;
			boolean selectedAll = !selectedNone && expression.length() == end;
			if (!TextUtils.isEmpty(expression) && !selectedAll)
			{
				if (this.tryStartCode(expression))
				{
					// finishing is set before finish() so the onPause that follows does not save
					// the code as the expression.
					this.finishing = true;
					this.finish();
					break;
				}
				else
				{
					// Appending "#" lets a code typed without its trailing "#" match a code stored
					// with it.
					if (this.tryStartCode(expression + "#"))
					{
						this.finishing = true;
						this.finish();
						break;
					}
					// 如果没有设置启动代码，或者启动代码未启用，则计算表达式
					String result = this.evaluateAndShow(expression);
					if (this.tryStartCode(result))
					{
						this.finishing = true;
						this.finish();
						break;
					}
					else
					{
						if (this.tryStartCode(result + "#"))
						{
							this.finishing = true;
							this.finish();
							break;
						}
					}
				}
				break;
			}
			
			// 输入空或全选模式，连接启动代码#
			this.insertText("#");
			this.resultEdit.setText("");
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main);

		int[] ids = new int[]
		{ R.id.main_input_zs, R.id.main_input_zkh, R.id.main_input_ykh, R.id.main_input_clear, R.id.main_input_del,
				R.id.main_input_kf, R.id.main_input_add, R.id.main_input_1, R.id.main_input_2, R.id.main_input_3,
				R.id.main_input_sin, R.id.main_input_sub, R.id.main_input_4, R.id.main_input_5, R.id.main_input_6,
				R.id.main_input_cos, R.id.main_input_multiply, R.id.main_input_7, R.id.main_input_8, R.id.main_input_9,
				R.id.main_input_tan, R.id.main_input_div, R.id.main_input_dot, R.id.main_input_0, R.id.main_input_ok };
		// Every key gets all three listeners; each id must be a Button.
		for (int id : ids)
		{
			Button button = (Button) this.findViewById(id);
			button.setOnClickListener(this);
			button.setOnLongClickListener(this);
			button.setOnTouchListener(this);
		}
		
		// The 0 key doubles as the angle toggle, and this cast requires it to be a MyButton in the
		// layout.
		this.angleToggleButton = (MyButton)this.findViewById(R.id.main_input_0);
		
		this.inputEdit = (EditText) this.findViewById(R.id.main_input_bds_edit);
		this.inputEdit.setBackground(null);
		this.inputEdit.addTextChangedListener(new MainTextWatcher(this));
		this.resultEdit = (EditText) this.findViewById(R.id.main_input_jsjg_edit);
		
		this.settings = ConfigStore.getHelper(this);
		this.history = new SearchHistory(this.settings);
		
		if (ConfigStore.isIntConfigEnabled("Config_Notification"))
		{
			BootBroadcast.showNotification(this.getApplicationContext());
		}
		
		// The unary-minus priority defaults to the calculator's lowPriority when none is saved.
		this.calculator.setUnaryPriority(this.settings.getInt("minus", this.calculator.lowPriority));
		this.radianMode = this.settings.getBoolean("rad");
		this.calculator.setRadians(this.radianMode);
		if(this.radianMode)
		{
			this.angleToggleButton.setTopText("\u2192deg");
		}
		else
		{
			this.angleToggleButton.setTopText("\u2192rad");
		}
		
		// The restored expression is selected in full, so the next keypress or OK replaces it.
		String expression = this.settings.getString("expression", "");
		this.inputEdit.setText(expression);
		this.inputEdit.setSelection(0, expression.length());
		
		this.history.load();
	}

	/**
	 * The angle item's title here is replaced in onPrepareOptionsMenu each time the menu opens.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, this.recordMenuId, 0, "记录");
		menu.add(0, this.negateMenuId, 0, "负号设置");
		menu.add(0, this.toggleAngleMenuId, 0, "切换到弧度制");
		menu.add(0, this.helpMenuId, 0, "帮助");
		menu.add(0, this.aboutMenuId, 0, "关于");
		menu.add(0, this.exitMenuId, 0, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Back finishes on key release, and the event is still passed to super.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			this.finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Returning true consumes the long press, so onClick does not also run for the same press.
	 */
	public boolean onLongClick(View v)
	{
		switch (v.getId())
		{
		case R.id.main_input_zs:
			this.insertText("^");
			break;
		case R.id.main_input_zkh:
			this.insertText("(");
			break;
		case R.id.main_input_ykh:
			// Wraps the whole expression in brackets with the cursor at the end, so "1+2" becomes
			// "(1+2)". On an empty field it inserts ")".
			String expression = this.inputEdit.getText().toString();
			if (!TextUtils.isEmpty(expression))
			{
				expression = "(" + expression + ")";
				this.inputEdit.setText(expression);
				this.inputEdit.setSelection(expression.length());
			}
			else
			{
				this.insertText(")");
			}
			break;
		case R.id.main_input_clear:
			this.clearAll();
			break;
		case R.id.main_input_del:
			this.deleteInput(true);
			break;
		case R.id.main_input_kf:
			this.insertText("ln(");
			break;
		case R.id.main_input_add:
			this.insertText("lg(");
			break;
		case R.id.main_input_1:
			this.insertText("1");
			break;
		case R.id.main_input_2:
			this.insertText("2");
			break;
		case R.id.main_input_3:
			this.insertText("3");
			break;
		case R.id.main_input_sin:
			this.insertText("asin(");
			break;
		case R.id.main_input_sub:
			this.insertText("π");
			break;
		case R.id.main_input_4:
			this.insertText("4");
			break;
		case R.id.main_input_5:
			try
			{
				// When the field holds exactly this literal, the Debug config flag is toggled with
				// a toast and the text is left unchanged. Otherwise, or if anything throws, "5" is
				// typed.
				if ("33284".equals(this.inputEdit.getText().toString()))
				{
					if (ConfigStore.isIntConfigEnabled("Debug"))
					{
						ConfigStore.setIntConfig("Debug", false);
						Toast.makeText(this.getApplicationContext(), "调试模式已关闭", Toast.LENGTH_SHORT).show();
					}
					else
					{
						ConfigStore.setIntConfig("Debug", true);
						Toast.makeText(this.getApplicationContext(), "调试模式已启用", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					this.insertText("5");
				}
			} catch (Exception ex)
			{
				this.insertText("5");
			}
			break;
		case R.id.main_input_6:
			this.insertText("6");
			break;
		case R.id.main_input_cos:
			this.insertText("acos(");
			break;
		case R.id.main_input_multiply:
			this.insertText("e");
			break;
		case R.id.main_input_7:
			this.insertText("7");
			break;
		case R.id.main_input_8:
			this.insertText("8");
			break;
		case R.id.main_input_9:
			this.insertText("9");
			break;
		case R.id.main_input_tan:
			this.insertText("atan(");
			break;
		case R.id.main_input_div:
			this.insertText("/");
			break;
		case R.id.main_input_dot:
			this.insertText("%");
			break;
		case R.id.main_input_0:
			this.toggleAngleMode();
			break;
		case R.id.main_input_ok:
			this.insertText("#");
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * The handled items and the rest all return super's result.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId())
		{
		case recordMenuId:
			if (this.history.items.isEmpty())
			{
				Toast.makeText(this.getApplicationContext(), "没有历史记录", Toast.LENGTH_SHORT).show();
				break;
			}

			// A null from formatEntries is treated like an empty history.
			String[] entries = this.history.formatEntries();
			if (entries == null)
			{
				Toast.makeText(this.getApplicationContext(), "没有历史记录", Toast.LENGTH_SHORT).show();
				break;
			}

			new AlertDialog.Builder(this)
					.setItems(entries, new SuggestionClickListener(this))
					.setTitle("历史记录:")
					.setPositiveButton("清空", new ClearClickListener(this))
					.setNegativeButton("取消", null).show();
			break;
		// Option 1, minus binding after the power, is pre-checked only when the priority equals
		// lowPriority and differs from highPriority; any other value pre-checks option 0.
		case negateMenuId:
			boolean lowPriorityChosen = this.calculator.getUnaryPriority() != this.calculator.highPriority
					&& this.calculator.getUnaryPriority() == this.calculator.lowPriority;
			new AlertDialog.Builder(this).setSingleChoiceItems(
					new String[]
					{ "2^-3^2=2^((-3)^2)", "2^-3^2=2^(-(3^2))" }, lowPriorityChosen ? 1 : 0,
					new OptionClickListener(this)).setTitle("负号设置:").show();
			break;
		case toggleAngleMenuId:
			this.toggleAngleMode();
			break;
		case helpMenuId:
			InfoDialog helpDialog = new InfoDialog(this);
			helpDialog.showInfo(
					"help",
					"<table>" +
					"<tr><td>2^-lg(4)^2*5</td><td>=</td><td>(2^(-(log(4)^2)))*5</td></tr>"+
					"<tr><td>-2^-lg(4)^2*5</td><td>=</td><td>-((2^(-(log(4)^2)))*5)</td></tr>"+
					"<tr><td>2^-lg(4)^2</td><td>=</td><td>2^(-(log(4)^2))</td></tr>"+
					"<tr><td>-2^-lg(4)^2</td><td>=</td><td>-(2^(-(log(4)^2)))</td></tr>"+
					"<tr><td>2^-3^2</td><td>=</td><td>2^(-(3^2)) != 2^((-3)^2)</td></tr>" +
					"<tr><td>2^-3^2*4</td><td>=</td><td>(2^(-(3^2)))*4</td></tr>"+
					"</table>");
			break;
		case aboutMenuId:
			// Fixed fallback shown when the package info lookup fails.
			String currVersion = "2.3";
			try
			{
				currVersion = this.getPackageManager().getPackageInfo("my.zenberio.hideapp", 0).versionName;
			} catch (PackageManager.NameNotFoundException e)
			{
			}
			String desc = "计算器<br/><br/>版本: " + currVersion
					+ "<br/>作者: Example Author<br/>联系: QQ000000000<br/>";
			InfoDialog aboutDialog = new InfoDialog(this);
			aboutDialog.showInfo("关于", desc);
			break;
		case exitMenuId:
			this.finish();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * State is saved before super.onPause, so it is written on every pause, including the one
	 * finish() causes.
	 */
	protected void onPause()
	{
		this.saveState();
		super.onPause();
	}

	/**
	 * The title names the mode a toggle would switch to, based on radianMode at the moment the
	 * menu opens.
	 */
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem item = menu.findItem(this.toggleAngleMenuId);
		if (this.radianMode)
		{
			item.setTitle("切换到角度制");
		}
		else
		{
			item.setTitle("切换到弧度制");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * While "one" is unset and there is no own start code, a dialog asks for one. Within this
	 * method the flag is set only once a code exists, so the prompt comes back on each resume
	 * until then.
	 */
	protected void onResume()
	{
		boolean firstShow = !this.settings.getBoolean("one");
		if (firstShow)
		{
			String selfStartCode = ConfigStore.getSelfStartCode();
			if (TextUtils.isEmpty(selfStartCode))
			{
				View dialogView = LayoutInflater.from(this).inflate(R.layout.start_code_input, null);
				EditText startCodeView = (EditText)dialogView.findViewById(R.id.start_code_input_edit);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("设置启动代码");
				builder.setView(dialogView);
				builder.setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new ConfigSaveClickListener(this, startCodeView));
				builder.create().show();
			}
			else
			{
				this.settings.putBoolean("one", true);
				this.settings.commit();
			}
		}
		// Re-read here so a code changed while this screen was away is used by the next
		// tryStartCode.
		this.startCode = ConfigStore.getSelfStartCode();
		super.onResume();
	}

	/**
	 * Returns false so the button's own touch handling still runs. Only an upward swipe longer
	 * than the button's height acts; a top label that is empty or starts with "→" is ignored.
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			this.downX = event.getX();
			this.downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			try
			{
				// An upward swipe longer than the button's height inserts its top text
				if (this.downY - event.getY() > v.getMeasuredHeight())
				{
					String topText = ((MyButton)v).getTopText();
					if(TextUtils.isEmpty(topText) || topText.startsWith("→"))
					{
						break;
					}
					switch (v.getId())
					{
					case R.id.main_input_kf:
					case R.id.main_input_add:
					case R.id.main_input_1:
					case R.id.main_input_sin:
					case R.id.main_input_cos:
					case R.id.main_input_tan:
					case R.id.main_input_div:
						// Function keys insert their top label followed by "(".
						this.insertText(topText + "(");
						break;
					case R.id.main_input_2:
					case R.id.main_input_3:
					case R.id.main_input_4:
					case R.id.main_input_5:
					case R.id.main_input_6:
					case R.id.main_input_7:
					case R.id.main_input_8:
					case R.id.main_input_9:
						// Text up to the cursor; any exception here or below is caught and
						// printed.
						String input = this.inputEdit.getText().toString().substring(0, this.inputEdit.getSelectionStart());
						long now = System.currentTimeMillis();
						long diff = now - this.lastDigitTime;
						// Updated on every digit swipe, whichever branch follows.
						this.lastDigitTime = System.currentTimeMillis();
						if(!TextUtils.isEmpty(input))
						{
							// Swiping a digit key types its first letter by default. If the
							// character before the cursor is one of this key's letters and the
							// previous swipe was under 1000 ms ago, that character is replaced by
							// the next letter; after the key's last letter it wraps to the first.
							// For example, with top text "abc" and "…a" typed, a quick swipe gives
							// "…b".
							int index = topText.indexOf(input.charAt(input.length() - 1)) + 1;
							if(index == 0)
							{
								this.insertText(topText.substring(0, 1));
							}
							else if(index == topText.length() && diff < 1000)
							{
								this.deleteInput(false);
								this.insertText(topText.substring(0, 1));
							}
							else if(diff < 1000)
							{
								this.deleteInput(false);
								this.insertText(topText.substring(index, index + 1));
							}
							else
							{
								this.insertText(topText.substring(0, 1));
							}
						}
						else
						{
							this.insertText(topText.substring(0, 1));
						}
						break;
					case R.id.main_input_sub:
					case R.id.main_input_multiply:
					case R.id.main_input_dot:
					case R.id.main_input_ok:
						// These keys insert their whole top label as it is.
						this.insertText(topText);
						break;
					}
				}
			}
			catch (Throwable ex)
			{
				ex.printStackTrace();
			}
			break;
		}
		return false;
	}
}
