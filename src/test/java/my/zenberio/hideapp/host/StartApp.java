// The start, run by the README's start command and left out of the plain test run. It does the
// hosts' part and no more: as the Xposed framework it loads the class that assets/xposed_init
// names and calls it for the system server ("android"); as Android it starts the app's launcher
// activity, writes the screen to target/screen-main.png and prints the texts on it.
package my.zenberio.hideapp.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import my.zenberio.hideapp.ui.MyButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Throwable {
		TestHost.installDataDirectory();
		Context context = TestHost.context();

		String hookClass;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("xposed_init")))) {
			hookClass = in.readLine().trim();
		}
		XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
		param.packageName = "android";
		param.classLoader = StartApp.class.getClassLoader();
		((IXposedHookLoadPackage) Class.forName(hookClass).getDeclaredConstructor().newInstance())
				.handleLoadPackage(param);

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen-main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		System.out.println("== " + activity.getTitle() + " (" + launch.getComponent().getClassName() + ")");
		print(screen);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("== 对话框: " + shadowOf(dialog).getTitle());
		System.out.println("== screen written to target/screen-main.png");
	}

	private static void print(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		} else if (view instanceof MyButton) {
			String top = ((MyButton) view).getTopText();
			System.out.println("[" + ((MyButton) view).getText() + "]" + (top == null ? "" : " " + top));
		} else if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText());
		}
	}
}
