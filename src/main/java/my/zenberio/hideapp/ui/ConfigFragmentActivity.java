/*
 * Reads the Position extra and places the matching fragment as the whole content of the screen.
 */
package my.zenberio.hideapp.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * Hosts one configuration screen: the shared one (GlobalConfigFragment) for the "Position" -3,
 * else the configuration of the list row at that position (AppConfigFragment).
 */
public class ConfigFragmentActivity extends Activity
{
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A missing extra also yields -3, so the shared configuration opens.
		int position = this.getIntent().getIntExtra("Position", -3);
		Fragment fragment = position == -3 ? new GlobalConfigFragment() : new AppConfigFragment(position);
		// Replacing into android.R.id.content means this activity needs no layout of its own.
		this.getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}
}
