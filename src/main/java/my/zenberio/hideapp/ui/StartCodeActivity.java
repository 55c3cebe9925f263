/*
 * Lists the packages of the config entry whose index arrives in the "Position" extra. List item
 * clicks and context-menu ids 101, 102 and 105 launch an app, edit its start code in a
 * StartCodeEditor, or open its settings. The editor reports back through onUpdate, which refreshes
 * the list.
 */
package my.zenberio.hideapp.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import my.zenberio.hideapp.R;

public class StartCodeActivity extends Activity
	implements OnUpdateListener
{
	private ListView listView;
	private StartCodeListAdapter adapter;
	private int position;

	/**
	 * This activity is passed as both the context and the OnUpdateListener, so saving in the
	 * editor calls onUpdate.
	 */
	final void showStartCodeDialog(int position)
	{
		PackageInfo packageInfo = (PackageInfo) this.adapter.getItem(position);
		new StartCodeEditor(this, packageInfo.packageName, this).show();
	}
	
	/**
	 * position and type are ignored; the whole list is refreshed.
	 */
	@Override
	public final void onUpdate(int position, int type)
	{
		this.adapter.refresh();
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.start_code_activity);
		
		this.adapter = new StartCodeListAdapter(this);
		this.listView = (ListView) findViewById(R.id.start_code_activity_ListView);
		this.listView.setOnItemClickListener(new StartCodeItemClickListener(this));
		this.listView.setOnCreateContextMenuListener(new ContextMenuListener(this));
		
		// -1 when the extra is missing. If getConfig returns null, the adapter is still attached
		// but is not filled with apps.
		this.position = this.getIntent().getIntExtra("Position", -1);
		
		AppEntry appEntry = ConfigStore.getConfig(this.position);
		if(appEntry != null)
		{
			this.adapter.updateApps(appEntry.getPackageInfos());
		}
		this.listView.setAdapter(this.adapter);
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info;
		// Each id's list position comes from the AdapterContextMenuInfo; other ids return false.
		switch (item.getItemId())
		{
		case 101:
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			this.adapter.launch(info.position);
			return true;
		case 102:
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			this.showStartCodeDialog(info.position);
			return true;
		case 105:
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			this.adapter.openAppSettings(info.position);
			return true;
		}
		return false;
	}
}
